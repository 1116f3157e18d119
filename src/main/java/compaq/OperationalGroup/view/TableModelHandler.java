/*
 * Receives query results for one view and writes them into a WbemTableModel. The query builder is
 * expected to call preProcess, then getQueryStatement and columnsInfo, then processData for each
 * row, and finally endProcess. columnsInfo must come before processData because it sets
 * startColumn. A static flag shared by all handlers causes the associated_device_data table to be
 * rebuilt once after notifyViewTopoHasChanged.
 */
package compaq.OperationalGroup.view;

import compaq.OperationalGroup.FilterBuilder;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;
import compaq.datamodel.ServerQueryViewHandler;
import compaq.datamodel.WbemTableModel;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * The TableModelHandler is responsible for receiving query data and
 * putting the data inside the WbemTableModel.
 **/

public class TableModelHandler implements ServerQueryViewHandler {

  public static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("OperationalGroup.View");

  protected WbemTableModel table = null;
  protected FilterBuilder filter = null;
  protected TableDefinition tableDefinition = null;
  protected UserSession session = null;
  /**
   * processDone is false from preProcess until endProcess finishes. refreshSession is passed to
   * startUpdate negated.
   */
  protected boolean processDone = false;
  protected boolean refreshSession = false;

  /**
   * Starting column index after the timestamp columns
   */
  protected int startColumn = 3;

  private static String insertQuery = "insert into " +
                                      "associated_device_data " +
                                      "(deviceKey, " +
                                      "associatedDeviceKey, " +
                                      "associatedDeviceName, " +
                                      "associatedDeviceStatus, " +
                                      "associatedDeviceType) " +
                                      "select deviceKey, " +
	                              "associatedDeviceKey, " +
	                              "associatedDeviceName, " +
	                              "associatedDeviceStatus, " +
	                              "associatedDeviceType " +
                                      "from view_deviceAssociations";
  /**
   * The flag is static, so one rebuild serves every handler. It starts true, so the first
   * preProcess in the process rebuilds the table.
   */
  private static boolean needToReRunAssociationQuery = true;

  /**
   * Constructor that takes a WbemTableModel and associates a FilterBuilder.
   */
  public TableModelHandler(WbemTableModel table, FilterBuilder filter,
                           UserSession session) {
    this.table = table;
    this.filter = filter;
    this.session = session;
  }

  public boolean isProcessDone() {
    return processDone;
  }

  public static void notifyViewTopoHasChanged() {
    needToReRunAssociationQuery = true;
  }

  public boolean isRefreshSession() {
    return refreshSession;
  }

  public void setRefreshSession(boolean val) {
    refreshSession = val;
  }

  public void setFilterBuilder(FilterBuilder filter) {
    DebugOutput.log(viewDebug, 15, "TMHandler.Set filterBuilder to ".concat(String.valueOf((filter))));
    this.filter = filter;
  }

  public WbemTableModel getTableModel() {
    return table;
  }

  public void preProcess() {
    processDone = false;
    DebugOutput.log(viewDebug, 15, "TMHandler.enter preProcess Session ".concat(String.valueOf((session))));
    Connection c = null;
    Statement s = null;
    // Rebuild the associated device data after a topology change
    if (needToReRunAssociationQuery) {
        try {
            // The table is truncated and then refilled by insertQuery from
            // view_deviceAssociations, so its contents are replaced by the current association
            // rows.
            c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.TabelModelHandler:112");
            s = c.createStatement();
            s.executeUpdate("truncate table " +
                            "associated_device_data");
            s.close();
            s = null;
            s = c.createStatement();
            s.executeUpdate(insertQuery);
            s.close();
            s = null;
            DebugOutput.log(viewDebug, 15, "Executed preprocess query ".concat(String.valueOf((insertQuery))));
        } catch (SQLException sqle) {
            DebugOutput.log(viewDebug, 15, "Got an exception while preprocessing for associated device information : ".concat(String.valueOf((sqle))));
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (SQLException e) {
                }
            }
            if (c != null) {
                try {
                    DatabaseManager.theDatabase.releaseConnection(c);
                } catch (SQLException e) {}
            }
        }
        // The flag is cleared whether or not the SQL succeeded.
        needToReRunAssociationQuery = false;
    }
    table.startUpdate(!refreshSession);
    DebugOutput.log(viewDebug, 15, "TMHandler.exit preProcess Session ".concat(String.valueOf((session))));
  }

  public String getQueryStatement() {
    String retStr = "";
    // With no filter, the query is an empty string.
    if (filter != null) {
      retStr = filter.getQueryNoLock();
    }
    DebugOutput.log(viewDebug, 15, "TMHandler.GetQuery Session ".concat(String.valueOf((session))));
    return retStr;
  }

  public void columnsInfo(String[] columnNames) {
    int columnCount = columnNames.length;
    int timeColumns = 0;
    // Store the list of columns; timestamp columns are not stored
    // in the vector, only counted.
    Vector visibleColumns = new Vector();
    // Names equal to "timestamp", ignoring case, are only counted and never passed to the model.
    for(int column = 0; column < columnCount; column++) {
        if (!columnNames[column].equalsIgnoreCase("timestamp")) {
            visibleColumns.addElement(columnNames[column]);
        } else {
            timeColumns++;
        }
    }
    // Initialize update table in the model with the list of visible columns in correct order.
    table.initUpdateTable(visibleColumns, timeColumns);
    // processData treats positions 1 to timeColumns as the timestamp values. For example, two
    // timestamp columns give startColumn 3, the same as the default.
    startColumn = timeColumns + 1;
    DebugOutput.log(viewDebug, 15, "TMHandler.ColumnInfo Session ".concat(String.valueOf((session))));
  }

  /**
   * The row is reordered to key, data columns, timestamps. For example, with startColumn 3, [7,
   * t1, t2, a, b] becomes [7, a, b, t1, t2].
   */
  public void processData(Vector update) {
    System.currentTimeMillis();
    // The first element corresponds to instNo
    Object keyVal = update.elementAt(0);

    // A row whose first element is not an Integer is logged and dropped.
    if (keyVal instanceof Integer){
        Vector rowData = new Vector (update.size());
        int key = ((Integer)keyVal).intValue();
        // The key field corresponds to inst no value. It must be
        // First.
        rowData.addElement(keyVal);
        // The columns from startColumn on come next.

        for (int i = startColumn; i < update.size(); i++) {
            rowData.addElement(update.elementAt(i));
        }

        // Append the columns before startColumn at the end of the list
        for (int i = 1; i < startColumn; i++) {
            rowData.addElement(update.elementAt(i));
        }

        // Update the model. The model will handle UI notification if
        // needed.
        table.updateTableModel(key, rowData);
    } else {
        DebugOutput.log(viewDebug, 5, "TMHandler.processData: Invalid row data. Session ".concat(String.valueOf((session))));
    }
  }

  /**
   * processDone is set only after the model has notified its changes, found deleted rows and
   * completed the update, so isProcessDone reports true only once the refresh is fully applied.
   */
  public void endProcess(int opStatus) {
    table.notifyTableChanges();
    table.findDeleted();
    table.updateComplete();
    processDone = true;
    DebugOutput.log(viewDebug, 15, "TMHandler.ProcessCompleted Session ".concat(String.valueOf((session))));
  }
}
