/*
 * Holds one viewer entry of a dynamic view as fields set once by the constructor and read back by
 * getters. Nothing outside this package can change it.
 */
package compaq.OperationalGroup.view;

/**
 * One viewDefinition row (a viewer of a view) of a dynamic view, which is kept in memory in
 * place of the database.
 */
public class ViewDefTableRow
{
    int viewId;
    /**
     * position has no getter, so only classes in this package can read it.
     */
    int position;
    String viewer;
    boolean isDefault;
    boolean isVisible;
    /**
     * Stored as a bare int. A value that matches no UserClass ord, such as 0, gives null from
     * UserClass.getUserClass.
     */
    int minUserClass;

    public ViewDefTableRow(int viewId, int position, String viewer, boolean isDefault,
                           boolean isVisible, int minUserClass)
    {
        this.viewId = viewId;
        this.position = position;
        this.viewer = viewer;
        this.isDefault = isDefault;
        this.isVisible = isVisible;
        this.minUserClass = minUserClass;
    }

    public int getViewId() {
        return viewId;
    }

    public String getViewer() {
        return viewer;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public boolean getIsVisible() {
        return isVisible;
    }

    /** @return the UserClass ord the viewer needs */
    public int getMinUserClass() {
        return minUserClass;
    }
}
