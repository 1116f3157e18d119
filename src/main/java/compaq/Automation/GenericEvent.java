/*
 * Adds one settable data slot to an event; the id and name come from AutomationEvent unchanged,
 * and the data stays null until setData is called.
 */
package compaq.Automation;

/**
 *  <b>GenericEvent</b> is an event that carries one data object.
 */
public class GenericEvent extends AutomationEvent
{
    static final long serialVersionUID = 1L;

    Object data;

    public GenericEvent(Object source, String eventName)
    {
        super(source, eventName);
    }

    public GenericEvent(Object source, int eventId)
    {
        super(source, eventId);
    }

    public void setData(Object data)
    {
        this.data = data;
    }

    public Object getData()
    {
        return data;
    }
}
