/*
 * Holds the values of one column of a dynamic view's table as plain fields. The constructor sets
 * them once, taking them in the same order as the fields, and the getters only read them back.
 * After construction only code in this package can change a row, by setting its package-private
 * fields directly.
 */
package compaq.OperationalGroup.view;

/**
 * One viewDefinitionTableModel row (a column of a view's table) of a dynamic view, which is kept
 * in memory in place of the database.
 */
public class ViewDefTableModelTableRow
{
    /**
     * Id of the view the column belongs to. getViewId returns it.
     */
    int viewId;
    /**
     * position and columnExtra have no getter, so only classes in this package can read them.
     */
    int position;
    String columnName;
    boolean isVisible;
    String resourceClassName;
    String columnExtra;
    String cellRenderer;
    int columnOrder;
    int columnSize;
    String columnSorter;
    boolean isDefaultSorter;

    /**
     * Each argument is stored unchanged, with no null or range check. A null column name, class
     * name, renderer or sorter stays null and is returned as it is by its getter.
     */
    public ViewDefTableModelTableRow(int viewId, int position, String columnName,
                                     boolean isVisible, String resourceClassName,
                                     String columnExtra, String cellRenderer, int columnOrder,
                                     int columnSize, String columnSorter, boolean isDefaultSorter)
    {
        this.viewId = viewId;
        this.position = position;
        this.columnName = columnName;
        this.isVisible = isVisible;
        this.resourceClassName = resourceClassName;
        this.columnExtra = columnExtra;
        this.cellRenderer = cellRenderer;
        this.columnOrder = columnOrder;
        this.columnSize = columnSize;
        this.columnSorter = columnSorter;
        this.isDefaultSorter = isDefaultSorter;
    }

    public int getViewId() {
        return viewId;
    }

    public String getColumnName() {
        return columnName;
    }

    public boolean getIsVisible() {
        return isVisible;
    }

    public String getResourceClassName() {
        return resourceClassName;
    }

    public String getCellRenderer() {
        return cellRenderer;
    }

    public int getColumnOrder() {
        return columnOrder;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public String getColumnSorter() {
        return columnSorter;
    }

    public boolean getIsDefaultSorter() {
        return isDefaultSorter;
    }
}
