/*
 * Describes one model change as a type code and the affected entry. It is serializable together
 * with the entry, so it can be sent as is, while EventObject's transient source is dropped.
 */
package compaq.OperationalGroup.events;

import compaq.OperationalGroup.OperationStatusDisplay;

import java.util.EventObject;

/**
 * A change of an OperationStatusDataModel: type 1 an entry added, 2 an entry modified. It is
 * also what the model's sender carries to the applet's copy; the source (the model) stays on
 * the server.
 */
public class OperationStatusDataModelEvent extends EventObject
{
    static final long serialVersionUID = 1L;

    int type;
    OperationStatusDisplay change;

    public OperationStatusDataModelEvent(Object source, int type, OperationStatusDisplay change)
    {
        super(source);
        this.type = type;
        this.change = change;
    }

    public int getType()
    {
        return type;
    }

    /** @return the OperationStatusDisplay added or modified */
    public Object getChange()
    {
        return change;
    }
}
