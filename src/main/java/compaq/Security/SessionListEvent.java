/*
 * Carries an event id alongside the session that EventObject keeps as the source.
 */
package compaq.Security;

import java.util.EventObject;

/**
 *  <b>SessionListEvent</b> tells of a change of the SessionList: id 72 is a session deleted,
 *  the source is the UserSession.
 */
public class SessionListEvent extends EventObject
{
    /**
     * 72 is the only id SessionList sends. getEventId returns it.
     */
    int eventId;

    public SessionListEvent(int eventId, Object source)
    {
        super(source);
        this.eventId = eventId;
    }

    public int getEventId()
    {
        return eventId;
    }
}
