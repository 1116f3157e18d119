/*
 * A data-carrying event that also holds the UserSession it came from or is bound for. The engine
 * queues it for that session's applet when the session is set and delivers it locally otherwise.
 * The session is transient, so it never crosses the network and must be set again on the receiving
 * side, which receiveFromClient does.
 */
package compaq.Automation;

import compaq.Security.UserSession;

/**
 *  <b>NetAutomationEvent</b> is an event that travels between an applet and the server.
 *  <p>On the server, an event that came from an applet has the UserSession of that applet;
 *  an event fired on the server with a session goes to that session's applet.
 */
public class NetAutomationEvent extends GenericEvent
{
    static final long serialVersionUID = 1L;

    transient UserSession session;

    public NetAutomationEvent(Object source, String eventName, Object data)
    {
        super(source, eventName);
        setData(data);
    }

    public NetAutomationEvent(Object source, int eventId, Object data)
    {
        super(source, eventId);
        setData(data);
    }

    /** @return the event's data, as getData */
    public Object getParameterSet()
    {
        return getData();
    }

    public UserSession getSession()
    {
        return session;
    }

    public void setSession(UserSession session)
    {
        this.session = session;
    }
}
