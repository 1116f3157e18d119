/*
 * Keeps one table of open sessions by id and a list of listeners. UserSession adds itself on
 * creation and removes itself on logout. Each real removal raises one event.
 */
package compaq.Security;

import java.util.Hashtable;
import java.util.Vector;

/**
 *  <b>SessionList</b> holds the open UserSessions. Removing one tells the listeners with a
 *  SessionListEvent of id 72 (session deleted) whose source is the session.
 */
public class SessionList
{
    /**
     * The one list that UserSession registers with and removes itself from.
     */
    public static SessionList sessionList = new SessionList();

    /** Integer session id to UserSession */
    Hashtable sessions = new Hashtable();
    Vector listeners = new Vector();

    public void addSession(UserSession session)
    {
        // A session whose id is already present replaces the earlier entry, and no event is sent.
        sessions.put(new Integer(session.getId()), session);
    }

    public void removeSession(UserSession session)
    {
        // Because the method returns when the id is absent, removing a session a second time tells
        // the listeners nothing.
        if (sessions.remove(new Integer(session.getId())) == null)
            return;
        SessionListEvent e = new SessionListEvent(72, session);
        // a copy, so that a listener may remove itself
        Vector v = (Vector)listeners.clone();
        for (int i = 0; i < v.size(); i++)
            ((SessionListListener)v.elementAt(i)).eventOccurred(e);
    }

    /** @return the open session of that id, or null */
    public UserSession getSession(int id)
    {
        return (UserSession)sessions.get(new Integer(id));
    }

    public void addSessionListListener(SessionListListener l)
    {
        listeners.addElement(l);
    }

    public void removeSessionListListener(SessionListListener l)
    {
        listeners.removeElement(l);
    }
}
