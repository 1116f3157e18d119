/*
 * Gives each new session a unique id from a shared counter and registers it with SessionList at
 * once. logout marks the session and then removes it, which makes SessionList tell its listeners.
 */
package compaq.Security;

import java.net.InetAddress;

/**
 *  <b>UserSession</b> is one signed-in browser of a user. A new session is in
 *  SessionList.sessionList until logout().
 */
public class UserSession
{
    /** log-out state of a session ended by logout(); 0 while the session is active */
    public static final int SESSION_LOGGED_OUT = 1;

    /**
     * The counter is shared by all sessions. The first session made gets id 1.
     */
    static int lastId = 0;

    int id;
    WbemUser user;
    String language;
    InetAddress location;
    int logOutState = 0;

    public UserSession(WbemUser user, String language, InetAddress location)
    {
        // The class lock makes the increment atomic, so two sessions built at once never share an
        // id.
        synchronized (UserSession.class)
        {
            id = ++lastId;
        }
        this.user = user;
        this.language = language;
        this.location = location;
        // Registration comes last, after every field is set, so a lookup by id finds a complete
        // session.
        SessionList.sessionList.addSession(this);
    }

    public int getId()
    {
        return id;
    }

    public WbemUser getUser()
    {
        return user;
    }

    /** @return the language of the browser, e.g. "en" */
    public String getLanguage()
    {
        return language;
    }

    /** @return the address of the browser */
    public InetAddress getLocation()
    {
        return location;
    }

    public int getLogOutStateDetails()
    {
        return logOutState;
    }

    /** ends the session: SessionList tells its listeners */
    public void logout()
    {
        // The state is set before the removal, so listeners told of the deletion already see
        // SESSION_LOGGED_OUT.
        logOutState = SESSION_LOGGED_OUT;
        SessionList.sessionList.removeSession(this);
    }
}
