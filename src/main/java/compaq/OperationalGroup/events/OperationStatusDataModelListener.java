/*
 * A callback with one method, called once for each entry change with the event that describes it.
 */
package compaq.OperationalGroup.events;

import java.util.EventListener;

/** Is told of each entry added to or modified in an OperationStatusDataModel. */
public interface OperationStatusDataModelListener extends EventListener
{
    public void modelChanged(OperationStatusDataModelEvent e);
}
