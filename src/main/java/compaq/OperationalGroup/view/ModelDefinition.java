package compaq.OperationalGroup.view;

import java.sql.Connection;

/**
 * The settings of one viewer of a view (e.g. the columns of its table), which ViewDefinition
 * stores with the view.
 */
public interface ModelDefinition
{
    /** tells the definition which view it belongs to */
    public void setViewId(int viewId);

    /** stores the definition through the connection (null for a dynamic view) */
    public void write(Connection c);
}
