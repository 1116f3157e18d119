package compaq.datamodel;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import compaq.OperationalGroup.view.View;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.IntVector;
import compaq.ui.View.TableView.DeviceIconViewRenderer;
import compaq.ui.View.TableView.MgmtProcPanel;
import compaq.ui.View.TableView.StatusRenderer;
import compaq.ui.View.TableView.WbemTableCellRenderer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class WbemTableModel extends AbstractTableModel implements PartialSendDataModel {
  public static final int CHUNK_SIZE = 50;
  public static final boolean PARTIAL_SEND = false;

  /**
   * Custom TableModelEvent types. They differ from Swing's INSERT, UPDATE and DELETE, so listeners
   * can tell update phases and reloads apart from row changes.
   */
  public static final int UPDATE_STARTED = 1000;
  public static final int UPDATE_COMPLETED = 1001;
  public static final int RELOAD_TABLE = 1002;

  int dataModelNumber;
  int rowCount;
  int columnCount;
  int timeColumnCount = 2;

  int IPColumn = 0;
  int IPXColumn = 0;
  int ProductTypeColumn = -1;
  int DeviceNameColumn = -1;
  int AssociatedDeviceNameColumn = -1;
  int AssociatedDeviceTypeColumn = -1;
  int MgmtProcStatusColumn = -1;
  int DeviceStatusColumn = -1;

  private String enclName = null;

  int numColsForIconView = 6;
  int curViewMode = 1;

  DefaultTableColumnModel detailsColumnModel = null;
  DefaultTableColumnModel iconsColumnModel = null;

  /*
   * some flags to communicate between the broker and client
   * 
   */
  int newRowStart;

  int totalRowCount;

  String[] columnNames;

  Vector dataVector;
  Vector columnsInfo;
  String name;
  boolean isClosed = false;
  String viewType = null;
  boolean columnClassesSet;
  boolean tableReady = false;
  boolean headerReady = false;

  DataModelReceiver myReceiver;
  Vector listenerList;

  // Session and view associated with this table model
  UserSession session = null;
  View view = null;

  IntVector rowCodes;
  int maxRowCode;

  Hashtable senders;


  public WbemTableModel(String name) {
        senders = new Hashtable(1);
        this.name = name;
        maxRowCode = 0;
        columnNames = null;
            dataVector = new Vector(500);
            rowCodes = new IntVector(500);

        dataModelNumber = DataModelId.getModelId();
        columnsInfo = new Vector(1, 1);

  }

  /**
   *
   * @return true if this DataModel is closed.
   */
  public boolean isClosed() {
    return isClosed;
  }

  /*
   * Free up any resourcds used by the DataModel.
   *
   */
  public void close() {
        // isClosed is set first so the other methods, which all check it, stop touching the
        // vectors that are cleared and nulled below.
        isClosed = true;

        DebugOutput.log(DataModelReceiver.dataModel, 15,
          "closing table model");
        // The receiver and senders are closed before the data is dropped, so none of them works on
        // a cleared model.
        if (myReceiver != null) {
          myReceiver.close();
          myReceiver = null;
        }

        if (senders != null && senders.size() > 0) {
          Enumeration e = senders.elements();
          while (e.hasMoreElements()) {
             DataModelSender s = (DataModelSender)e.nextElement();
             s.close();
          }
          senders.clear();
        }

        if (dataVector != null) {
          dataVector.removeAllElements();
        }
        if (columnsInfo != null) {
          columnsInfo.removeAllElements();
        }
        if (rowCodes != null) {
          rowCodes.removeAllElements();
        }

        columnNames = null;

    dataVector = null;

        rowCodes = null;

        columnsInfo = null;
  }


  public void destroy() {
        // close() has already nulled the data vectors, so the clears below find nothing. Senders
        // and item listeners are also dropped here, which close() keeps.
        close();
        dataModelNumber = 0;
        senders = null;

        if (dataVector != null) {
          dataVector.removeAllElements();
        }
        if (columnsInfo != null) {
          columnsInfo.removeAllElements();
        }
        if (rowCodes != null) {
          rowCodes.removeAllElements();
        }

        columnNames = null;
        listenerList = null;
  }

  /**
   * Note: we don't actually do any transmissions here
   *
   * @param session The UserSession associated with the client that needs
   * to be marked as being able to send data to
   */
  public void streamingToSession(Object session) {
  }

  /**
   * Clean up after client has exitted.
   *
   * @param session The UserSession associated with the client exitting
   */
  public synchronized void removeSession(Object session) {
    UserSession tmpSession = (UserSession)session;
    if (DataModelReceiver.dataModel.check(10)) {
      DebugOutput.log(DataModelReceiver.dataModel, 10, "removing session from table model " +
       tmpSession.getId());
    }

    // Senders are keyed by the session object itself, so the same instance passed to
    // addSessionToSenderList must be used here.
    DataModelSender s = (DataModelSender)senders.get(session);
    if (s != null) {
      s.close();
      senders.remove(session);
     }
  }


  public boolean sessionInSenderList(UserSession session) {
      return senders.containsKey(session);
  }

  /**
   * Add new client session to the list of clients that
   * dataChanges will be sent to.  Add new TableModelSender
   * object for each client session to store client specific
   * information such as the sender ID and the state
   *
   * @param session The UserSession associated with the client needing to be added
   */
  public synchronized void addSessionToSenderList(UserSession session) {
      if (senders != null && senders.containsKey(session)) {
          DataModelSender s = (DataModelSender)senders.get(session);
          s.close();
      }
      // Create unique sender ID and add client session as key
      DataModelSender sender = new TableModelSender(this, rowCount, CHUNK_SIZE, session);
      // Any existing sender for this session was closed above, so each session keeps exactly one
      // sender. The new sender starts from the current rowCount.
      senders.put(session, sender);

      DebugOutput.log(DataModelReceiver.dataModel, 10,
            "WbemTableModel: Add new tableModelSender for seesion " + session);
  }

  public void setSession(UserSession user) {
    session = user;
  }

  public UserSession getSession() {
    return session;
  }

  public void setView(View v) {
    view = v;
  }

  /**
   * Reload existing table model that is used by the broker
   *
   * @param colName Column names for the table
   * @param colInfo Column Information
   */
  public void reload(String[] colName, Vector colInfo) {
        tableReady = false;
        removeAllRows();
        setupHeader(colName, colInfo);
        fireTableChanged(new TableModelEvent(this, 0, 0,
        TableModelEvent.ALL_COLUMNS, RELOAD_TABLE));
  }

  /**
   * Contruct a Vector to hold column info as well
   * as the column names
   */
  public Vector getHeaderInfo() {
        Vector headerInfo = new Vector(3);
        headerInfo.addElement(getColumnNames());
        headerInfo.addElement(getColumnInfo());
        return headerInfo;
  }

  /**
   * used by table.
   *
   * @return rowCount
   */
  public int getRowCount() {
        return rowCount;
  }

  public String toString() {
        return new String(name);
  }

  /**
   * used by TableModelSender
   *
   * @return the total row count
   */
  public int getTotalRowCount() {
        return totalRowCount;
  }

  /**
   * used by TableModelView and TableModelSender
   *
   * @return the total item count
   */
  public int getTotalItemCount() {
    return totalRowCount;
  }

  /**
   * call this when the renderer finishes updating the
   * the rendering rectangle and calls the model
   */
  public void resetTableReady() {
        tableReady = false;
  }

  /**
   * used by TableModelView
   *
   * @return whether table is ready for display
   */
  public boolean isTableReady() {
        return tableReady;
  }

  /**
   * Used by DataModelReceiver
   *
   * @param session The UserSession associated with the client that needs
   * it's sender Id retrieved
   *
   * @return senderId for the client specified
   */
  public int getClientSenderId(UserSession session) {
      DataModelSender s = (DataModelSender)senders.get(session);
      if (s != null) {
         if (s instanceof TableModelSender)
           return ((TableModelSender)s).getSenderId();
      } else {
            if (DataModelReceiver.dataModel.check(5)) {
               DebugOutput.log(DataModelReceiver.dataModel, 5, "\ttablemodel, NO SENDER... created  ");
        }
      }
       // 0 is returned when there is no sender or when the sender is not a TableModelSender.
       return 0;
  }


  /**
   * When renderer has finished processing current update
   * it calls the Model to tell it that it is ready for
   * more data.
   */
  public void setClientIsReady(UserSession session, int senderId) {
      DataModelSender s = (DataModelSender)senders.get(session);
      if (s != null) {
         if (s instanceof TableModelSender) {
           TableModelSender ss = (TableModelSender) s ;
             // A ready signal carrying an old sender id is ignored, so a replaced sender cannot
             // mark the current one ready.
             if (ss.getSenderId() == senderId) {
               ss.setClientIsReady(true);
             } else if (DataModelReceiver.dataModel.check(5)) {
           DebugOutput.log(DataModelReceiver.dataModel, 5, "Invalid Sender Id");
             }

        }
      } else if (DataModelReceiver.dataModel.check(5)) {
        DebugOutput.log(DataModelReceiver.dataModel, 5, "tableModel, NO SENDER... created  ");
     }
  }

  /**
   * Returns total of items available.  For table contains
   * row count.  Used by REnderers to allocate number of views
   * needed.
   */
  public int getCurrentItemCount() {
    return rowCount;
  }

  /**
   * JComponents that use this model to update thier GUI
   * should add themselves as a listener so that a
   * ChangeEvent is fired when they can ask for data change
   * updates.
   *
   * @param listener Change listener to add to list of listeners
   */
  public void addNewItemListener(ChangeListener listener) {
    if (listenerList == null) {
      listenerList = new Vector(1);
    }
    listenerList.addElement(listener);
  }


  /**
   * Opposite of addNewItemListener
   *
   * @param listener the listener to be removed from the list
   */
  public void removeNewItemListener(ChangeListener listener) {
    // if no listeners yet, then ignore this.
    if (listenerList == null) { return; }

    listenerList.removeElement(listener);
    if (listenerList.size() == 0)
        listenerList = null;
  }

  /**
   * used by table.
   *
   * @return returns the column count
   */
  public int getColumnCount() {
    // View modes 2 and 4 show a fixed grid of numColsForIconView device columns, independent of
    // the data's columns.
    if ((curViewMode == 2) ||
        (curViewMode == 4)) {
      return numColsForIconView;
    } else {
      return columnCount;
    }
  }

  /**
   * @param names A String array containing the column names
   */
  public void setColumnNames(String[] names) {
        columnNames = names;
        columnCount = names.length;
  }


  public String[] getColumnNames() {
        return columnNames;
  }

  /**
   * used by table.
   *
   * @return the name of the column
   */
  public String getColumnName(int columnIndex) {
        // An out-of-range index gives null instead of an exception.
        try {
              return columnNames[columnIndex];
        } catch (ArrayIndexOutOfBoundsException aiooe) {
              return null;
        }
  }

  public Class getColumnClass(int columnIndex) {
        return java.lang.Object.class;
  }

  public Vector getDataVector() {
        if (isClosed) return null;
        return dataVector;
  }

  /**
   * used by table.
   *
   * @return the object at the intersection of row and col
   */
  public Object getValueAt(int row, int column) {

      // Not looking for data from a model in a closing state
        if (isClosed) return null;
        int mapRow;

        // In modes 2 and 4, rows at or beyond rowCount give null. The mapped row is replaced by
        // the plain row before use.
        if (curViewMode == 2) {
          mapRow = mapRowColForIconView(row, column);
          mapRow = row;
          if (mapRow >= getRowCount()) {
            return null;
          }
          Vector rowVector = getRow(mapRow);
          return rowVector.elementAt(column);
        } else if (curViewMode == 4) {
          mapRow = mapRowColForListView(row, column);
          mapRow = row;
          if (mapRow >= getRowCount()) {
            return null;
          }
          Vector rowVector = getRow(mapRow);
          return rowVector.elementAt(column);
        } else {
          Vector rowVector = getRow(row);
          return rowVector.elementAt(column);
        }
  }

  public Vector getRow(int row) {
        if (isClosed) return null;
    // rowCount can lag dataVector.size(), so rows appended but not yet announced give null here.
    if (row <  getRowCount()) {
        Vector rowVector = (Vector)dataVector.elementAt(row);
         return rowVector;
    } else {
       return null;
    }

  }

  /**
   * Helper functions to map the specified row/col onto another.
   * Use this so in the future, we can have other views such as
   * the particular view wants a specific mapping.
   * @param row Row in the data Vector
   * @param col Column in the data Vector
   *
   * @return The row that maps onto the view row
   */
  public int mapRowColForIconView(int row, int col) {
        return row;
  }

  /**
   * Helper functions to map the specified row/col onto another.
   * Use this so in the future, we can have other views such as
   * the particular view wants a specific mapping.
   * @param row Row in the data Vector
   * @param col Column in the data Vector
   *
   * @return The row that maps onto the view row
   */
  public int mapRowColForListView(int row, int col) {
           return row;
  }


  public void setCurViewMode(int viewMode) {
        curViewMode = viewMode;
  }

  public int getCurViewMode() {
        return curViewMode;
  }

  /**
   * process changes to the model from broker to the client
   * receiver
   *
   * @param update The DataModelUpdate sent to the client receiver
   */
  public synchronized void processChange(DataModelUpdate update) {
            // this event is no longer needed
            if (isClosed)
              return;

            // get the changes into a single variable
            Object ch = update.getChanges();
            Object[] changes = (Object[]) ch;

            // Process any data that has changed since the last update
            TableModelEvent event = (TableModelEvent)changes[0];

            if (event.getType() == event.DELETE) {
              // Remove all rows from the start row to the last row
              totalRowCount = 0;
              int startRow = event.getFirstRow();
              // lastRow is treated as exclusive, and rows are removed from the end backwards so
              // the lower indices stay valid. For example, firstRow 2 and lastRow 5 removes rows
              // 4, 3 and 2, each with its own DELETE event.
              for (int i = (event.getLastRow() -1); i >= startRow; --i)
                    removeRow(i);

            } else if (event.getType() == RELOAD_TABLE) {
            // remove al rows and re-initialize the table
              tableReady = false;
              removeAllRows();
                // For RELOAD_TABLE, changes[1] is the Vector built by getHeaderInfo: element 0
                // holds the column names and element 1 the column info.
                Vector headerInfo = (Vector)changes[1];

                String[] colName = (String[])headerInfo.elementAt(0);
                setupHeader((String[])headerInfo.elementAt(0), (Vector)headerInfo.elementAt(1));
                fireTableChanged(event);
            } else {
               Vector list = (Vector)changes[1];
                if (event.getType() == event.INSERT) {
                  Enumeration e = list.elements();
                  while (e.hasMoreElements()) {
              Vector o = (Vector)e.nextElement();
                    this.addRow(o);
                  }
                } else if (event.getType() == event.UPDATE) {
                  Enumeration e = list.elements();
                  // Replacement rows are written one after another from firstRow. Rows that would
                  // land past the end of dataVector are dropped, not appended.
                  int startRow = event.getFirstRow();
                  while (e.hasMoreElements()) {
                    Vector o = (Vector)e.nextElement();
                    if (dataVector.size() > startRow) {
                        dataVector.setElementAt(o, startRow);
                        startRow++;
                    }
                  }
                    fireTableChanged(event);
                } else {
                    // tableReady is set before firing, so listeners handling UPDATE_COMPLETED
                    // already see the table as ready.
                    if (event.getType() == UPDATE_COMPLETED)
                      tableReady = true;

                // received a UPDATE_COMPLETED event notification
                // let the view know about this for synchronization purposes
                // note this event may indicate end of data or part of
                // chunked data
                    fireTableChanged(event);
                }
        }
  }

  public void setModelId(int id) {
        dataModelNumber = id;
  }

  public int getModelId() {
        return dataModelNumber;
  }

  // Create and set the receiver
  public void setupReceiver(Integer senderId) {
        myReceiver = new DataModelReceiver(this);
        myReceiver.setSenderId(senderId);
    myReceiver.replaceEvents();
  }

  public void closeReceiver() {
        if (myReceiver != null) {
          myReceiver.close();
          myReceiver = null;
        }
  }

  /**
   * sent via the datamodelupdate from the broker
   *
   * @param colName the names of the columns
   * @param colInfo the column information
   */
  public void setupHeader(String[] colName, Vector colInfo) {
        if (DataModelReceiver.dataModel.check(15)) {
          DebugOutput.log(DataModelReceiver.dataModel, 15, "Setting up headers. ");
        }
        if (isClosed)
                return;

            // totalRowCount takes the rows already stored when the header arrives.
            totalRowCount = dataVector.size();
        try {
              setColumnNames(colName);
              setColumnsInfo(colInfo);
        } catch (Exception e) {
              if (colName != null) {
                    columnCount = colName.length;
              } else {
                    columnCount = 5;
              }
              columnNames = new String[columnCount];
              columnsInfo = new Vector(1);
        }

        headerReady = true;
  }


  public void removeAllRows() {
        if (isClosed)
              return;

        try {
              // Both parallel vectors are emptied together so row indices and row codes stay
              // aligned.
              dataVector.removeAllElements();
              rowCodes.removeAllElements();
        } catch (Exception e) {
                System.out.println("\tWTM.Failed to empty the data table. Error " + e);
        }

            rowCount = 0;
            totalRowCount = 0;
        newRowStart = 0;
  }

  /*
   * add table data to model prior to creating detail views
   *
   */
  public void updateTableData(Vector data) {
        // Appends rows without row codes or events. displayTableData must follow for the rows to
        // become visible.
        int tableSize  = data.size();
        for (int i=0; i < tableSize; i++) {
          dataVector.addElement((Vector)data.elementAt(i));
        }
  }

  public void displayTableData() {
        // The range 0 to size - 1 makes newRowsAdded pad every stored row. For an empty table the
        // last row is -1, which also resolves to nothing to resize.
        newRowsAdded(new TableModelEvent(this, 0, (dataVector.size() -1), TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        tableReady = true;
        fireTableChanged(new TableModelEvent(this, 0, 0, TableModelEvent.ALL_COLUMNS, UPDATE_COMPLETED));
  }


  /**
   * used by table.
   *
   * adds new row to the table
   */
  public void addRow(Vector rowData) {
        if (isClosed)
              return;

        Vector newRow = rowData;

        // The first non-null row sets columnCount when no header has set it yet. A null row
        // becomes an empty Vector that newRowsAdded pads to columnCount.
        if (columnCount == 0 && rowData != null) {
              columnCount = rowData.size();
        }

        if (newRow == null) {
              newRow = new Vector(columnCount);
        }

        dataVector.addElement(newRow);
        // This increment is overwritten at once, because newRowsAdded sets rowCount to
        // dataVector.size().
        rowCount++;
        newRowsAdded(new TableModelEvent(this, rowCount-1, rowCount-1, 
          TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
  }

  /**
   * used by table.
   *
   */
  public void changeRow(Vector rowData, int row) {
        if (isClosed)
              return;

        dataVector.setElementAt(rowData, row);
        fireTableChanged(new TableModelEvent(this, row));
  }

  /**
   * used by table.
   *
   */
  public void insertRow(int row, Vector rowData) {
        if (isClosed)
              return;

        Vector newRow = rowData;

        if (newRow == null) {
              newRow = new Vector(columnCount);
        }

        // The row is sized to columnCount before insertion so its cells line up with the header.
        newRow.setSize(columnCount);
        dataVector.insertElementAt(newRow, row);
        rowCount++;
        // The event covers only the inserted row, so newRowsAdded resizes just that row.
        newRowsAdded(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
  }

  /**
   * remove a single row from the model.
   *
   */
  public void removeRow(int row) {
        if (isClosed)
              return;

        dataVector.removeElementAt(row);
        // rowCodes can be shorter than dataVector, because addRow and updateTableData add rows
        // without a code. A missing entry is ignored so that the data row is still removed.
        try {
          rowCodes.removeElementAt(row);
        } catch (Exception f) {}
        rowCount--;
        totalRowCount = 0;
        // The event range is row to row + 1 even though one row is removed.
        rowsRemoved(new TableModelEvent(this, row, row + 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
  }

  /**
   * used by table.
   *
   * sizes the new rows and notifies the listeners
   */
  public void newRowsAdded(TableModelEvent event) {
        if (isClosed)
              return;

        // rowCount is resynchronised to the real dataVector size here, which also covers rows
        // appended silently by updateTableModel or updateTableData.
        rowCount = dataVector.size();

        int start = event.getFirstRow();
        int end = event.getLastRow();

        // A negative first or last row means the whole table. With an empty table, end becomes -1
        // and no row is resized.
        if (start < 0) {
              start = 0;
        }

        if (end < 0) {
              end = rowCount - 1;
        }

        // setSize pads short rows with nulls and truncates long ones, so every announced row has
        // exactly columnCount cells before listeners read it.
        for (int i = start; i <= end; i++) {
              ((Vector)(dataVector.elementAt(i))).setSize(columnCount);
        }

        if (DataModelReceiver.dataModel.check(35)) {
          DebugOutput.log(DataModelReceiver.dataModel, 35,
                "WbemTableModel: inside newRowsAdded: before fireTableChanged()");
        }
        fireTableChanged(event);
        if (DataModelReceiver.dataModel.check(35)) {
          DebugOutput.log(DataModelReceiver.dataModel, 35,
                "WbemTableModel: inside newRowsAdded: after fireTableChanged()");
        }

        // Item listeners get a ChangeEvent only after the table event, once the new rows are sized
        // and rowCount is current.
        if (listenerList != null) {
          ChangeEvent ce = new ChangeEvent(this);

          Enumeration e = listenerList.elements();
          while (e.hasMoreElements()) {
            ChangeListener o = (ChangeListener)e.nextElement();
            if (DataModelReceiver.dataModel.check(35)) {
              DebugOutput.log(DataModelReceiver.dataModel, 35,
                "WbemTableModel: inside newRowsAdded: before stateChanged()");
            }
            o.stateChanged(ce);
            if (DataModelReceiver.dataModel.check(35)) {
              DebugOutput.log(DataModelReceiver.dataModel, 35,
                "WbemTableModel: inside newRowsAdded: after stateChanged()");
            }
          }
      }
  }


  public void rowsRemoved(TableModelEvent event) {
        if (isClosed)
              return;

        if (event == null) {
              throw new IllegalArgumentException("rowsRemoved() - null parameter");
        }

        rowCount = dataVector.size();
        fireTableChanged(event);
  }

    /**
     * Closes the view only when senderId matches this session's current sender. setView must have
     * been called first.
     */
    public void removeClientView(UserSession session, int senderId) {
        if (this.getClientSenderId(session) == senderId) {
            if (DataModelReceiver.dataModel.check(15))
                DebugOutput.log(DataModelReceiver.dataModel, 15,
              "WbemTableModel: removed view for user "+session.getId()+" ModelId "+this.getModelId()+" SenderId "+senderId);
            view.closeView(session);
        }
    }



  /**
   * Logs the session and model, then closes the table model.
   */
  void resetAndClose() {
    if (DataModelReceiver.dataModel.check(15)) {
      DebugOutput.log(DataModelReceiver.dataModel, 15,
            "WbemTableModel: in resetAndClose: Close session " + session + " model " + dataModelNumber);
    }
    close();
  }

  /**
   * Called by the datamodel receiver objects to mark the
   * active points in DataModel
   */
  public final void startUpdate(boolean setBusyFlag) {
        if (isClosed)
              return;

        // Clears every touched mark. Any row not touched by updateTableModel before the following
        // findDeleted is treated as gone and removed.
        rowCodes.resetTouched();
    fireTableChanged(new TableModelEvent(this, 0, 0, TableModelEvent.ALL_COLUMNS, UPDATE_STARTED));
  }

  /**
   * Notify the listeners that the update is complete
   */
  public final void updateComplete() {
        if (DataModelReceiver.dataModel.check(15)) {
              DebugOutput.log(DataModelReceiver.dataModel, 15,
                    "WbemTableModel: updateComplete: at " + System.currentTimeMillis());
        }

    // Here the event fires before tableReady is set, so listeners see isTableReady() still false
    // while handling it, unlike the UPDATE_COMPLETED path in processChange.
    fireTableChanged(new TableModelEvent(this, 0, 0, TableModelEvent.ALL_COLUMNS, UPDATE_COMPLETED));
    tableReady = true;
  }

    public void preProcessRow(Vector rowData) {
                // Only "DeviceViews" tables are rewritten. viewType must be set before rows
                // arrive, because a null viewType throws here.
                if (!getViewType().equalsIgnoreCase("DeviceViews"))
                        return;

                // Create a combined IP/IPX Address column
                if (IPColumn >= 0 && IPXColumn >= 0) {
                        try {
                                String ipA = (String)rowData.elementAt(IPColumn);
                                String ipxA = (String)rowData.elementAt(IPXColumn);
                                String conCattedAddr = null;
                                boolean changed = false;
                                if (ipA != null && ipxA != null) {
                                        conCattedAddr = new String(ipA + ", " + ipxA);
                                        changed = true;
                                } else if (ipA != null) {
                                        conCattedAddr = ipA;
                                        changed = false;
                                } else if (ipxA != null) {
                                        conCattedAddr = ipxA;
                                        changed = true;
                                }
                                if (changed) {
                                        rowData.setElementAt(conCattedAddr, 5);
                                }
                        } catch (Exception eee) {}
                }

                if (DataModelReceiver.dataModel.check(25)) {
                DebugOutput.log(DataModelReceiver.dataModel, 25,
                          "The VIEW TYPE : "+getViewType());
                }
                   // This block reads the name, associated-device and status columns by index.
                   // initUpdateTable must have located them, or elementAt fails on -1.
                   if (ProductTypeColumn >= 0 && !getViewType().equalsIgnoreCase("EventViews")) {
               Integer deviceType = (Integer)rowData.elementAt(ProductTypeColumn);
               if (DataModelReceiver.dataModel.check(25)) {
                DebugOutput.log(DataModelReceiver.dataModel, 25,
                                "Device Type " + deviceType);
               }

               String ribNameLink = (String)rowData.elementAt(DeviceNameColumn);

               if (DataModelReceiver.dataModel.check(20)) {
                  DebugOutput.log(DataModelReceiver.dataModel, 20,
                                "The DEVICE NAME WAS : " +
                                rowData.elementAt(DeviceNameColumn));

                  DebugOutput.log(DataModelReceiver.dataModel, 20,
                                "THE ASSOCIATED DEVICE NAME WAS : " +
                                rowData.elementAt(AssociatedDeviceNameColumn));

                  for (int i = 0; i < rowData.size(); i++) {
                    DebugOutput.log(DataModelReceiver.dataModel, 25,
                                        "Column " + i + " is : " +
                                        rowData.elementAt(i));
                  }
               }

             // Store the MgmtProc/Enclosure Links column in the details view
             int assocDevType = 0;
             String assocDevName = (String)rowData.elementAt(AssociatedDeviceNameColumn);
             Integer tmpInt = (Integer)rowData.elementAt(AssociatedDeviceTypeColumn);
             if (tmpInt != null)
                  assocDevType = tmpInt.intValue();
             // With an associated device name, the Name cell is replaced by a MgmtProcPanel.
             // mergeRowData later casts that cell from stored rows, so stored rows with a link
             // hold a panel there.
             if(assocDevName != null) {
                  MgmtProcPanel LinksPanel = new MgmtProcPanel(ribNameLink, assocDevType,
                     assocDevName, enclName);
                  rowData.setElementAt(LinksPanel, DeviceNameColumn);

                  // also want to clear out the status, since it doesn't make any sense when the MgmtProc is
                  // Linked to another enclosure.
                  if (deviceType.intValue() == 14)
                     rowData.setElementAt(null, MgmtProcStatusColumn);
             }
             // also want to clear out the status, since it doesn't make any sense when the MgmtProc is
             // Linked to another enclosure.
             // (assocDevType != 12) covers the case when a MgmtProc is Linked to another MgmtProc OR is NOT linked to anything.
             if (MgmtProcStatusColumn > 0 && assocDevType != 12) {
               // clear the status cause it doesn't belong
               rowData.setElementAt(null, MgmtProcStatusColumn);
             }
           }

    }

    /**
     * Returns true when the new row must replace the stored one. The link-type comparison runs
     * only when both rows carry an associated device type. It also sets enclName for preProcessRow
     * of the same row.
     */
    private boolean mergeRowData(Vector rowData, Vector oldRowData) {
        boolean replaceRow = false;
        int rowDataAssocDevType = 0;
        int oldRowDataAssocDevType = 0;
        boolean found = true;
         Integer assocDevType = null;
         if (AssociatedDeviceTypeColumn >= 0) {
           assocDevType = (Integer)rowData.elementAt(AssociatedDeviceTypeColumn);
           if (assocDevType != null)
                rowDataAssocDevType = assocDevType.intValue();
           else
                found = false;
           assocDevType = (Integer)oldRowData.elementAt(AssociatedDeviceTypeColumn);
           if (assocDevType != null)
                oldRowDataAssocDevType = assocDevType.intValue();
           else
                found = false;
         } else {
                found = false;
         }

         // Replace the row when Enclosure linking to MgmtProc occurs
         if (found) {
           if (rowDataAssocDevType == 12 && oldRowDataAssocDevType == 14) {
                enclName = (String)oldRowData.elementAt(AssociatedDeviceNameColumn);
                replaceRow = true;
            } else if (oldRowDataAssocDevType == 12 && rowDataAssocDevType == 14) {
                // need to copy the assoc device name from new update to old stored row
                enclName = (String)rowData.elementAt(AssociatedDeviceNameColumn);
                // The stored row was preprocessed, so its Name cell is expected to hold a
                // MgmtProcPanel. A plain String there throws a ClassCastException, which
                // updateTableModel catches.
                MgmtProcPanel linksPanel = (MgmtProcPanel)oldRowData.elementAt(DeviceNameColumn);
                if (linksPanel != null) {
                    if (DataModelReceiver.dataModel.check(25))
                        DebugOutput.log(DataModelReceiver.dataModel, 25,
                                "WbemTableModel.mergeRowData - setting enclosure Name");
                    linksPanel.setEnclosureName(enclName);
                    linksPanel.setAssociatedDevType(14);
                }
            }

            MgmtProcPanel linksPanel = (MgmtProcPanel)oldRowData.elementAt(DeviceNameColumn);
            if (linksPanel != null) {
                String oldAssocDevName = (String)oldRowData.elementAt(AssociatedDeviceNameColumn);
                String newAssocDevName = (String)rowData.elementAt(AssociatedDeviceNameColumn);
                if (oldAssocDevName != newAssocDevName) {
                    linksPanel.setAssocDevName(newAssocDevName);
                    if (DataModelReceiver.dataModel.check(25))
                        DebugOutput.log(DataModelReceiver.dataModel, 25,
                                "WbemTableModel.mergeRowData - assoc dev name changed - oldname: "+oldAssocDevName+" - newname: "+newAssocDevName);
                }
            }
        }

         if (DataModelReceiver.dataModel.check(25)) {
            String deviceName = (String)rowData.elementAt(DeviceNameColumn);
            DebugOutput.log(DataModelReceiver.dataModel, 25,
                        "WbemTableModel.mergeRowData - deviceName: "+deviceName+" oldRowDataAssocDevType: "+oldRowDataAssocDevType+" rowDataAssocDevType: "+rowDataAssocDevType+" enclName: "+enclName);
         }

         return replaceRow;
    }


  /**
   * Check to see if rowCode exists in rowCodes.  If so
   * we assume that it has changed and get all the data
   * and replace the old data with the new data.  If the
   * rowCode does not exist then we simply add it.
   */
  public final synchronized void updateTableModel(int rowId, Vector rowData) {
    // enclName is cleared for every incoming row so that preProcessRow only sees a name that
    // mergeRowData set for this same row, never one left over from an earlier row.
    enclName = null;
    if (DataModelReceiver.dataModel.check(35)) {
      DebugOutput.log(DataModelReceiver.dataModel, 35,
        "WbemTableModel: Enter updateTableModel");
    }

        if (isClosed)
            return;

        // A null row becomes an empty Vector. A non-null row redefines columnCount, so every
        // update is taken as carrying the full column set.
        if (rowData == null)
            rowData = new Vector(columnCount);
        else
            columnCount = rowData.size();

        try {
          int dataRowPos;

              dataRowPos = findRow(rowId);
              if (dataRowPos != -1) {
                    rowCodes.touchElementAt(dataRowPos);
                    Vector oldRowData = (Vector)dataVector.elementAt(dataRowPos);
                    if (DataModelReceiver.dataModel.check(20)) {
                DebugOutput.log(DataModelReceiver.dataModel, 20,
                              "WbemTableModel:"+name+" NoticeId "+oldRowData.elementAt(0)+"/"+rowData.elementAt(0));
            }


                    // compareTime returns 1 when the trailing time columns differ. The new row
                    // then fully replaces the stored one. When they match, the old row is kept
                    // unless mergeRowData asks for a replacement, and the new data is discarded.
                    if (compareTime(rowData, oldRowData) > 0) {
                          if (DataModelReceiver.dataModel.check(20)) {
                                DebugOutput.log(DataModelReceiver.dataModel, 25,
                                      "WbemTableModel:"+name+" modified rowId:"+rowId);
                      }
                          changeRow(rowData, dataRowPos);
                          oldRowData.removeAllElements();
                          oldRowData = null;
                          preProcessRow(rowData);
                    } else {

                          // update the row with the new extra data and replace the old row
                      boolean replaceRow = mergeRowData(rowData, oldRowData);

                      preProcessRow(rowData);


                      if (replaceRow) {
                          changeRow(rowData, dataRowPos);
                          oldRowData.removeAllElements();
                          oldRowData = null;
                      } else {
                          if (DataModelReceiver.dataModel.check(20)) {
                                DebugOutput.log(DataModelReceiver.dataModel, 25,
                                          "WbemTableModel:"+name+" unmodified rowId:"+rowId);
                             }
                          // The row is unchanged, so the incoming copy is emptied and dropped. The
                          // stored row, already touched above, survives the next findDeleted.
                          rowData.removeAllElements();
                          rowData = null;
                      }
                    }
              } else {

            preProcessRow(rowData);

                    if (DataModelReceiver.dataModel.check(20)) {
                DebugOutput.log(DataModelReceiver.dataModel, 30,
                              "WbemTableModel:"+name+" added rowId:"+rowId+" cols "+rowData.size());
            }

                    // New rows are appended to dataVector here with no event and no rowCount
                    // change. They stay hidden from getRowCount and getRow until
                    // notifyTableChanges or newRowsAdded sets rowCount from dataVector.size(). The
                    // index returned by rowCodes.addElement is assumed to match the dataVector
                    // position, so both vectors must always grow and shrink together.
                    dataRowPos = rowCodes.addElement(rowId);
                    rowCodes.touchElementAt(dataRowPos);
                    if (rowData.size() == 0)
                if (DataModelReceiver.dataModel.check(10)) {
                  DebugOutput.log(DataModelReceiver.dataModel, 10, "Note: Added rows zero len " + rowData.size());
                }

                    dataVector.addElement(rowData);
              }
        } catch (Exception ex) {
              ex.printStackTrace();
        }
        DebugOutput.log(DataModelReceiver.dataModel, 35,
          "WbemTableModel: Exit updateTableModel");
  }


  /**
   * Compare the last timeColumnCount values of two rows
   * at Date, but it could be any timestamp or id value.
   * Make sure you know what columns you are comparing.
   * @return 0 if rows are equal, 1 otherwise.
   */
  private int compareTime(Vector row1, Vector row2) {
    int unmatched = 0;
        // Only the last timeColumnCount cells are compared, each as a byte array. For example,
        // with 8 cells and timeColumnCount 2, cells 6 and 7 are compared. The loop stops at the
        // first differing byte.
        int timeStampColumn = row1.size() - timeColumnCount;
        for (int i = timeStampColumn; i < row1.size() && unmatched == 0; i++) {
      byte[] array1 = (byte[])row1.elementAt(i);
      byte[] array2 = (byte[])row2.elementAt(i);
      // Only array1's length is walked, so both rows are expected to carry arrays of equal length
      // in these cells.
      for (int j=0; j < array1.length; j++) {
            if (array1[j] != array2[j]) {
              // The timeStamps are not equal, go on...
              unmatched = 1;
              break;
            }
      }
    }
    return unmatched;
  }

  /**
   * Locate the special columns by name and remember where the new rows start
   */
  public synchronized void initUpdateTable(Vector colNames, int timeColumns) {
        // The first five special columns are reset before the closed check and before the names
        // are scanned. The associated-device columns keep their previous values unless a matching
        // name is found. Names match case-insensitively, and a later duplicate name wins.
        IPColumn = -1;
        IPXColumn = -1;
        ProductTypeColumn = -1;
        DeviceNameColumn = -1;
        DeviceStatusColumn = -1;

        if (isClosed)
              return;

        for (int i=0; i < colNames.size(); i++) {
              String colName = (String)colNames.elementAt(i);
          if (DataModelReceiver.dataModel.check(20)) {
                DebugOutput.log(DataModelReceiver.dataModel, 20,
                      "Column Name " + i + " is " + colName);
        }
              if (colName.equalsIgnoreCase("IPAddress")) {
                    IPColumn = i;
              } else if (colName.equalsIgnoreCase("IPXAddress")) {
                    IPXColumn = i;
              } else if (colName.equalsIgnoreCase("ProductType")) {
                    ProductTypeColumn = i;
              } else if (colName.equalsIgnoreCase("Name")) {
                    DeviceNameColumn = i;
          } else if (colName.equalsIgnoreCase("associatedDeviceName")) {
            AssociatedDeviceNameColumn = i;
          } else if (colName.equalsIgnoreCase("associatedDeviceStatus")) {
            MgmtProcStatusColumn = i;
          } else if (colName.equalsIgnoreCase("associatedDeviceType")) {
            AssociatedDeviceTypeColumn = i;
              }
        }
    // Records where rows appended by the coming update will start, for notifyTableChanges.
    newRowStart = dataVector.size();
        timeColumnCount = timeColumns;
  }

  public int getDeviceNameCol() {
        return DeviceNameColumn;
  }

  public int getDeviceStatusCol() {
    return DeviceStatusColumn;
  }

  public synchronized void notifyTableChanges() {
        if (isClosed)
              return;

        // Announces only rows appended since initUpdateTable recorded newRowStart. For example,
        // newRowStart 10 and size 13 gives an INSERT event for rows 10 through 12.
        if (dataVector.size() > newRowStart) {
            newRowsAdded(new TableModelEvent(this, newRowStart,
            (dataVector.size()-1), TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        }
  }

  /**
   * Called by the datamodel receiver objects to mark the
   * active points in DataModel when an update to the model
   * is complete.
   */
  public final synchronized void findDeleted() {
        Vector removeList = null;

        if (DataModelReceiver.dataModel.check(20))
                DebugOutput.log(DataModelReceiver.dataModel, 30, "WbemTableModel:"+name+" looking for deleted items");
        // There are two passes. Untouched row codes are collected first, and each is then looked
        // up again before removal, because every removeRow shifts the later indices. Deleting by
        // the first-pass positions would skip or remove the wrong rows.
        int row = 0;
        int maxRowPos = rowCodes.size();
        try {
              for (row = 0; row < maxRowPos; row++) {
                    if (!rowCodes.isTouched(row)) {
                         //untouched, not in current set delete row from model
                         if (removeList == null) {
                           // ensure that there is not too much memory used
                           // for small number of removes
                           removeList = new Vector(50);
                         }
                         removeList.addElement(new Integer(rowCodes.elementAt(row)));
                    }
              }
        } catch (Exception ex) {
            if (DataModelReceiver.dataModel.check(3)) {
              ex.printStackTrace();
              DebugOutput.log(DataModelReceiver.dataModel, 3, "POS was at " + row + " of max " + maxRowPos);
              DebugOutput.log(DataModelReceiver.dataModel, 10,rowCodes.toString());
                }
        }

        if (removeList != null) {
              Enumeration e2 = removeList.elements();
              while (e2.hasMoreElements()) {
                Integer rowKey = (Integer)e2.nextElement();
                // The index is recomputed for each code because earlier removals in this loop have
                // shifted positions.
                row = rowCodes.indexOf(rowKey.intValue());
                if (row != -1) {
                  removeRow(row);
                }
              }
              removeList = null;
        }
  }


  /**
   * @return true if rowCode exists in table
   */
  public final boolean ztestInTable(int rowCode) {
        int pos = rowCodes.indexOf(rowCode);
        if (pos != - 1)
              return true;
        return false;
  }


  protected final int findRow(int rowCode) {
        if (isClosed)
            return -1;
        else
            return rowCodes.indexOf(rowCode);
  }

  public void setColumnsInfo(Vector info) {
        columnsInfo = info;
  }

  public final void addColumnInfo(TableColumnInfo info) {
        columnsInfo.addElement(info);
  }

  public final void computeColumnClasses() {
  }

  public final Vector getColumnInfo() {
        return columnsInfo;
  }

    public final String getViewType() {
        return viewType;
  }

  public final void setViewType(String viewType) {
        this.viewType = viewType;
  }

  // could be called more than once, when table reloads
  public final TableColumnModel getColumnModel(WbemViewModel viewModel, int viewMode) {

              // When initUpdateTable found no name or status column, they are taken from the first
              // column whose renderer class name matches.
              if (DeviceNameColumn == -1 || DeviceStatusColumn == -1){
                  Enumeration e = columnsInfo.elements();
              while (e.hasMoreElements()) {
                    TableColumnInfo o = (TableColumnInfo)e.nextElement();
                      if (o.cellRenderer.length() > 0) {
                      if (o.cellRenderer.equals("compaq.ui.View.TableView.DeviceStringRenderer") &&
                          DeviceNameColumn == -1)
                            DeviceNameColumn = o.columnNumber;
                      if (o.cellRenderer.equals("compaq.ui.View.TableView.DeviceStatusRenderer") &&
                          DeviceStatusColumn == -1)
                            DeviceStatusColumn = o.columnNumber;
                      }
              }
        }

    // Mode 3 discards the cached details model and returns no column model. The details model is
    // rebuilt on the next details request. The icon model, once built, is reused.
    if (viewMode == 3)  {
      detailsColumnModel = null;
      return null;
    }

    if ((viewMode == 2) ||
              (viewMode == 4)) {
      if (iconsColumnModel != null) {          // Icon columns have already been set
        return iconsColumnModel;
      }
      return getIconColModel(viewModel);       // Icon columns must be set
    } else {
      if (detailsColumnModel != null) {        // Details columns have already been set
        return detailsColumnModel;
            }
      return getDetailColModel(viewModel);     // Details columns must be set
    }
  }

  public final TableColumnModel getIconColModel(WbemViewModel viewModel) {
        if (!columnClassesSet)
              computeColumnClasses();

        // sort the column info by column order
        VectorArray adapter = new VectorArray(columnsInfo);
        // Sorts columnsInfo by columnOrder. The details enumeration below depends on this order
        // for the on-screen column order.
        Sorting.sort(adapter, new ColumnOrderSort());

        iconsColumnModel = new DefaultTableColumnModel();
        iconsColumnModel.setColumnSelectionAllowed(true);

        // Every icon-view column shows model column i with the same renderer and the header
        // "Device". The renderer draws the device cell itself.
        for (int i = 0; i < numColsForIconView; i++) {
              TableColumn c = new TableColumn(i);
              c.setHeaderValue("Device");
              TableCellRenderer tcr = (new DeviceIconViewRenderer());
              ((DeviceIconViewRenderer)tcr).setViewModel(viewModel);
              ((DeviceIconViewRenderer)tcr).setTableModel(this);
              c.setCellRenderer(tcr);
              c.setPreferredWidth(50);
              iconsColumnModel.addColumn(c);
        }
        return iconsColumnModel;
  }


  final class ColumnOrderSort implements BinaryPredicate {
      public boolean execute(Object obj1, Object obj2) {
        // use compare to sort
        TableColumnInfo c1 = (TableColumnInfo)obj1;
        TableColumnInfo c2 = (TableColumnInfo)obj2;

        // Strict less-than, as the sort needs. Columns with equal columnOrder are not "less", so
        // they keep no defined relative order.
        if (c1.columnOrder < c2.columnOrder         )
          return true;
        return false;
      }
  }

  public final TableColumnModel getDetailColModel(WbemViewModel viewModel) {
        if (!columnClassesSet)
              computeColumnClasses();

        // sort the column info by column order
        VectorArray adapter = new VectorArray(columnsInfo);
        Sorting.sort(adapter, new ColumnOrderSort());

        detailsColumnModel = new DefaultTableColumnModel();
        detailsColumnModel.setColumnSelectionAllowed(false);
               Enumeration e = columnsInfo.elements();
               while (e.hasMoreElements()) {
               TableColumnInfo o = (TableColumnInfo)e.nextElement();
               // Only columns marked visible and not hidden by the user get a TableColumn. Their
               // model index is columnNumber, not the position in columnsInfo.
               if (o.isVisible && !o.userHidden) {
                     TableColumn c = new TableColumn(o.columnNumber);
                     c.setHeaderValue(columnNames[o.columnNumber]);
                     if (o.cellRenderer.length() > 0) {
                           try {
                             // The renderer is created by class name with its no-argument
                             // constructor. Any failure leaves the column with Swing's default
                             // renderer.
                             Object rend = Class.forName(o.cellRenderer).newInstance();
                                  if (rend instanceof TableCellRenderer) {
                                    if (rend instanceof WbemTableCellRenderer) {
                                          ((WbemTableCellRenderer)rend).setViewModel(viewModel);
                                    }

                                        // ensure StatusRenderer is always minimum size
                                        if (rend instanceof StatusRenderer) {
                                           // Overwrites the stored sizes, so a status column is
                                           // always 70 wide with a maximum of 75, whatever the
                                           // column info said.
                                           o.maxColumnSize = 75;
                                           o.columnSize = 70;
                                        }

                                    TableCellRenderer tcr = (TableCellRenderer)rend;
                                    c.setCellRenderer(tcr);
                                  }
                             } catch (Exception ee) {
                             }
                         }

                         if (o.columnSize > 0) {
                             // Swing's default minimum width is 15. For a smaller columnSize the
                             // minimum drops to columnSize - 1, so the preferred width is not
                             // clamped. For example, a columnSize of 10 gives a minimum of 9.
                             if (c.getMinWidth() > o.columnSize) {
                (c).setMinWidth((o.columnSize-1));
                        }
                         c.setPreferredWidth(o.columnSize);
                     c.setResizable(true);
                     if (o.maxColumnSize > 0) {
                               (c).setMaxWidth((o.maxColumnSize));
                         }
                     }
                     detailsColumnModel.addColumn(c);
               }
        }
        return detailsColumnModel;
  }
}
