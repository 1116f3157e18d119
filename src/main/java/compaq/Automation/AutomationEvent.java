/*
 * Holds an event's id, its optional name and the source object in this JVM. The name constructor
 * gets the id by hashing the name through Message; the id constructor takes the id as given and
 * leaves the name null. toString prints the name when there is one, else the id.
 */
package compaq.Automation;

import java.io.Serializable;

/**
 *  <b>AutomationEvent</b> is the base of every event the InterconnectEngine carries.
 *  <p>An event is known by its id; a named event takes the id Message gives its name. The
 *  source stays in the JVM that made the event: it is not sent over the network.
 */
public class AutomationEvent implements Serializable
{
    static final long serialVersionUID = 1L;

    /**
     * Transient, so on the receiving side of a network hop this is null after deserialization.
     */
    transient Object source;
    String eventName;
    int eventId;

    public AutomationEvent(Object source, String eventName)
    {
        this.source = source;
        this.eventName = eventName;
        this.eventId = Message.getMessageId(eventName);
    }

    public AutomationEvent(Object source, int eventId)
    {
        this.source = source;
        this.eventId = eventId;
    }

    public int getEventId()
    {
        return eventId;
    }

    public String getEventName()
    {
        return eventName;
    }

    public Object getSource()
    {
        return source;
    }

    public String toString()
    {
        return getClass().getName() + "[" + (eventName != null ? eventName : String.valueOf(eventId)) + "]";
    }
}
