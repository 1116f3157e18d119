/*
 * Holds one view's column layout as three parallel vectors (column names, TableColumnInfo objects
 * and resource bundle class names), where index i describes the same column in each. load fills
 * them through setColumn, either from the viewDefinitionTableModel table or, for dynamic views,
 * from a static cache keyed by view id. write goes the other way: it replaces the view's table
 * rows, or for dynamic views stores row objects in the cache. Because write depends on viewId and
 * bDynamicView, setViewId or load must run before it.
 */
package compaq.OperationalGroup.view;

import compaq.Utility.InvalidCharCheck;
import compaq.Utility.cache.ItemCacher;
import compaq.Utility.cache.UncacheOldest;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.datamodel.TableColumnInfo;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

public class TableDefinition implements ModelDefinition {

  /**
   * The three vectors stay in step because setColumn adds one entry to each per column, so
   * columnCount, getColumnNames and getBundle can all use the same index.
   */
  public Vector columnNames;
  public Vector columnInfo;
  public Vector resourceBundleClass;
  /**
   * These select the storage that load and write use: the database table for static views, the
   * cache for dynamic ones.
   */
  int viewId;
  boolean bDynamicView = false;

  /**
   * One cache is shared by every instance. Each entry maps an Integer view id to a Vector of
   * ViewDefTableModelTableRow, one row per column in column order.
   */
  private static ItemCacher cachedTableDefs = null;

 // Construct a cacher for caching view field info

static {
    // This runs once, when the class loads, so the cache already exists before any touch, load or
    // write call.
    cachedTableDefs = new ItemCacher("OperationalGroup.TableDefinitions",
                             new ViewDefTableModelCacheLoader(),
                             new UncacheOldest());
      // Maximum age of cached items
    cachedTableDefs.changeProperty("max-age", "20");

      // Set a timer so we clean up periodically
    cachedTableDefs.changeProperty("timer", "15");
    cachedTableDefs.addCacheCallback(new viewDefTableModelCacheCallback());

}

  public TableDefinition() {
    columnInfo = new Vector(1,1);
    columnNames = new Vector(1,1);
    resourceBundleClass = new Vector(1,1);
    bDynamicView = false;
  }

  public TableDefinition(boolean bDynamic) {
    columnInfo = new Vector(1,1);
    columnNames = new Vector(1,1);
    resourceBundleClass = new Vector(1,1);
    bDynamicView = bDynamic;
  }

  public void setViewId(int viewId) {
    this.viewId = viewId;
    // The dynamic flag comes from the stored View, so it overrides whatever the constructor was
    // given.
    bDynamicView = View.getView(viewId).getIsDynamic();

  }

  /**
   * The view's existing rows are deleted before the inserts, so writing the same definition twice
   * leaves one set of rows. An SQLException is printed and not rethrown.
   */
  public void write(Connection c) {
    Statement s = null;
    PreparedStatement ps = null;
    try {
      int count = 1;
      if (!bDynamicView) {
          s = c.createStatement();

          s.executeUpdate("delete from viewDefinitionTableModel where viewid=".concat(String.valueOf((viewId))));

          // Nine parameters and two empty-string literals fill eleven columns. Parameters 6, 7 and
          // 8 go to columns 7, 8 and 9, and parameter 9 goes to column 11, which are the positions
          // load reads renderer, order, size and default sort from.
          ps = c.prepareStatement("insert into viewDefinitionTableModel values (?,?,?,?,?,'',?,?,?,'',?)");
      }
      // Create a vector that will hold the TableDefinitions.
      // Dynamic views are kept in the cache and are not saved
      // in the database.
      Vector vTableDefs = new Vector(4);
      // The loop indexes all three vectors by i, so it expects them to be the same length.
      for (int i = 0; i < columnNames.size(); i++) {
        TableColumnInfo o = (TableColumnInfo)columnInfo.elementAt(i);
        String columnName = (String)columnNames.elementAt(i);
        String resClass = (String)resourceBundleClass.elementAt(i);
        // The cached row gets the same values as a database row, including column size 0 and an
        // empty sorter.
        if (bDynamicView) {
          // Convert to object and save.
          ViewDefTableModelTableRow vdtmtr = new ViewDefTableModelTableRow(viewId,
                    count, InvalidCharCheck.sqlSafeThis(columnName),
                    o.isVisible, resClass, "", o.cellRenderer,
                    o.columnOrder, 0, "", o.isDefaultSort);
          vTableDefs.addElement(vdtmtr);
        } else {
          // Save Information to database
          int visible = 0;
          // Booleans are stored as 0 or 1, and load reads them back with getBoolean.
          if (o.isVisible) {
            visible = 1;
          }

          int isDefaultSort = 0;
          if (o.isDefaultSort) {
            isDefaultSort = 1;
          }
          ps.setInt(1, viewId);
          ps.setInt(2, count);
          ps.setString(3, String.valueOf(InvalidCharCheck.sqlSafeThis(columnName)));
          ps.setInt(4, visible);
          ps.setString(5, String.valueOf(resClass));
          ps.setString(6, String.valueOf(o.cellRenderer));
          ps.setInt(7, o.columnOrder);
          // Size is always written as 0, so on load setColumn replaces it with getDefaultColWidth,
          // for example 100 for DeviceName.
          ps.setInt(8, 0);
          ps.setInt(9, isDefaultSort);
          ps.executeUpdate();
        }
        // Positions run from 1 to n, one per column.
        count++;
      }
      // The whole vector is stored under the view id, and load later walks it in the same order.
      if (bDynamicView) {
        // Put the vector into the cache.
        cachedTableDefs.addItem(new Integer(viewId), vTableDefs);
      }
    } catch (SQLException sqle) {
      System.out.println("TableDefinition:writing ".concat(String.valueOf((sqle))));
    } finally {
      try {
        if (ps != null) {
          ps.close();
        }
      } catch (SQLException sqle1) {
      }
      try {
        if (s != null) {
          s.close();
        }
      } catch (SQLException sqle2) {
      }
    }
  }

  public int columnCount() {
    return columnNames.size();
  }

  /**
   * Looks up the view's cache entry and discards the result, so any effect comes from how the
   * cache handles a lookup.
   */
  public static void touch(int viewId) {
      cachedTableDefs.getItem(new Integer(viewId));
  }

  /**
   * Columns are appended and the vectors are never cleared, so each call expects a freshly
   * constructed instance.
   */
  public void load (ViewDefinition viewDef, View view) {
    viewId = view.getViewId();
    bDynamicView = view.getIsDynamic();
    Connection c = null;
    Statement s = null;
    ResultSet rs = null;
    try {
      if (bDynamicView) {
        Vector vTableDefs = (Vector) cachedTableDefs.getItem(new Integer(viewId));
        if (vTableDefs != null) {
          int i = 0;
          Enumeration e = vTableDefs.elements();
          while (e.hasMoreElements()) {
            ViewDefTableModelTableRow vdtmtr = (ViewDefTableModelTableRow)e.nextElement();
            // i counts only the rows that match, so column positions stay contiguous from 0.
            if (vdtmtr.getViewId() == viewId) {
                String columnName = vdtmtr.getColumnName();
                boolean visibleColumn = vdtmtr.getIsVisible();
                String resourceClass = vdtmtr.getResourceClassName();
                String cellRenderer = vdtmtr.getCellRenderer();
                int columnOrder = vdtmtr.getColumnOrder();
                int columnSize = vdtmtr.getColumnSize();
                String columnSorter = vdtmtr.getColumnSorter();
                boolean defaultSort = vdtmtr.getIsDefaultSorter();
                this.setColumn(i, columnName, visibleColumn, resourceClass,
                                  cellRenderer, columnOrder,
                                  columnSize, columnSorter, defaultSort);
                i++;
            }
          }
        } else {
          // On a cache miss the definition stays empty, so columnCount is 0.
          System.out.println("\nTABLEDEFINITION: Problem loading Dynamic Query information.");
        }
      } else {
        c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.TableDefinition:144");
        s = c.createStatement();
        rs = s.executeQuery("select * from viewDefinitionTableModel where ViewId=".concat(String.valueOf((viewId))));
        int i = 0;
        while (rs.next()) {
          // Column 3 is the name, 4 visibility, 5 resource class, 7 renderer, 8 order, 9 size, 10
          // sorter and 11 default sort. Columns 1, 2 and 6 are not read.
          String columnName = rs.getString(3).trim();
          boolean visibleColumn = rs.getBoolean(4);
          String resourceClass = rs.getString(5).trim();
          String cellRenderer = rs.getString(7).trim();
          int columnOrder = rs.getInt(8);
          int columnSize = rs.getInt(9);
          String columnSorter = rs.getString(10).trim();
          boolean defaultSort = rs.getBoolean(11);
          this.setColumn(i, columnName, visibleColumn, resourceClass,
                                  cellRenderer, columnOrder,
                                  columnSize, columnSorter, defaultSort);
         i++;
        }
      }
    }
    catch (SQLException sqle) {
      System.out.println(sqle);
    } finally {
      try {
        if (rs != null) {
          rs.close();
        }
        if (s != null) {
          s.close();
        }
      } catch (SQLException sqle2) {
      }
      try {
        DatabaseManager.theDatabase.releaseConnection(c);
      } catch (SQLException sqle3) {
      }
    }
  }

  /**
   * Names are matched ignoring case, and any name that isn't listed gets 40.
   */
  public static int getDefaultColWidth(String colName) {
    if (colName.equalsIgnoreCase("OverallStatus")) {
        return 5;
    } else if (colName.equalsIgnoreCase("Mgmt Proc")) {
        return 5;
    } else if (colName.equalsIgnoreCase("SW Status")) {
        return 5;
    } else if (colName.equalsIgnoreCase("OverallStatus")) {
        return 35;
    } else if (colName.equalsIgnoreCase("DeviceName")) {
        return 100;
    } else if (colName.equalsIgnoreCase("ProductType")) {
        return 35;
    } else if (colName.equalsIgnoreCase("DeviceAddresses")) {
        return 45;
    } else if (colName.equalsIgnoreCase("ProductName")) {
        return 100;
    } else if (colName.equalsIgnoreCase("UrlName")) {
        return 100;
    } else if (colName.equalsIgnoreCase("CpuName")) {
        return 80;
    } else if (colName.equalsIgnoreCase("CpuSpeed")) {
        return 40;
    } else if (colName.equalsIgnoreCase("TotalMemory")) {
        return 40;
    } else if (colName.equalsIgnoreCase("ClearedStatus")) {
        return 40;
    } else if (colName.equalsIgnoreCase("NoticeSeverity")) {
        return 40;
    } else if (colName.equalsIgnoreCase("NoticeType")) {
        return 60;
    } else if (colName.equalsIgnoreCase("Generated")) {
        return 90;
    } else {
        return 40;
    }
  }

  /**
   * The names are copied into a new array, so changes a caller makes to it do not reach the
   * vector.
   */
  public String[] getColumnNames() {
    String cols[] = new String[columnNames.size()];
    columnNames.copyInto(cols);
    return cols;
  }

  public Vector getColumnInfo() {
    return this.columnInfo;
  }

  /**
   * Given the column number return the UIBundle for the
   * corresponding resourceBundleClass value.
   */
  public UIBundle getBundle(int columnNumber, String language) {
    // Vector.elementAt throws ArrayIndexOutOfBoundsException for a bad index, which is turned into
    // null here. A blank class name also yields null.
    try {
      String resourceClass = (String)resourceBundleClass.elementAt(columnNumber);
      UIBundle bundle = null;
      if (resourceClass.length() > 0) {
          bundle = ApiUtility.getResourceClassBundle(resourceClass, language);
      }
      return bundle;
    } catch (ArrayIndexOutOfBoundsException aioobe) {
      return null;
    }

  }

  /**
   * i is the column's position. It is stored in TableColumnInfo and used as the insert point for
   * the resource class, while names and infos are appended. Both load paths pass i as 0, 1, 2 and
   * so on.
   */
  public void setColumn (int i, String columnName, boolean visibleColumn, String resourceClass, String cellRenderer, int columnOrder, int columnSize, String columnSorter, boolean defaultSort) {
    if (columnSize == 0) {
      columnSize = getDefaultColWidth(columnName);
    }

    // Create a TableColumnInfo object.

    TableColumnInfo tc = new TableColumnInfo(i, columnOrder, columnSize, cellRenderer, defaultSort, visibleColumn);
    columnInfo.addElement(tc);

    int pos1, pos2;
    // Keep only the text between the first pair of quotes
    if ((pos1 = columnName.indexOf("'")) != -1) {
      // For example, "'Device Name' AS x" yields Device Name, while "'abc", which has only one
      // quote, is kept whole.
      if ((pos2 =columnName.indexOf("'", pos1 + 1)) != -1) {
        columnNames.addElement(columnName.substring(pos1 + 1, pos2));
      } else {
        columnNames.addElement(columnName);
      }
    } else {
      // Strip off up to first '.'
      if ((pos1 =columnName.indexOf(".")) != -1) {
        // For example, "d.DeviceName" becomes DeviceName.
        columnName = columnName.substring(pos1+1);
      }
      columnNames.addElement(columnName);
    }

    // Add to vector of resourceBundle classes.
    resourceBundleClass.ensureCapacity(i);
    // insertElementAt needs i to be no greater than the size. With sequential i it equals the
    // size, so this acts as an append.
    resourceBundleClass.insertElementAt(resourceClass, i);
  }
}
