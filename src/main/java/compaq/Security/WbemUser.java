/*
 * Caches users by id and reads a missing user from the users table through one shared query
 * method. Both lookups, by id and by name, go through the same cache check inside load, which
 * keeps one object per id. Both public lookups are synchronized on the class, so two threads
 * cannot build two objects for the same id.
 */
package compaq.Security;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.DeleteHandler;
import compaq.Utility.DeleteListener;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 *  <b>WbemUser</b> is a user account, a row (userId, userName, userClass) of the users table.
 *  There is one object per user id, so users can be compared with ==.
 */
public class WbemUser
{
    static DebugSubsystem securityDebug = DebugOutput.getDebugSubsystem("Security");

    /** Integer user id to WbemUser */
    static Hashtable users = new Hashtable();
    /**
     * Holds the listeners given to addRemovedListener.
     */
    static DeleteHandler removedHandler = new DeleteHandler();

    int userId;
    String userName;
    UserClass userClass;

    /**
     * The constructor is package-private. load builds users only after checking the cache, and
     * that check is what keeps one object per id.
     */
    WbemUser(int userId, String userName, UserClass userClass)
    {
        this.userId = userId;
        this.userName = userName;
        this.userClass = userClass;
    }

    /** @return the user of that id, or null when there is none */
    public static synchronized WbemUser getUser(int id)
    {
        // A cached id is answered without the database. A miss goes to load. An id with no row
        // gives null and is not cached, so every later call for it queries again.
        WbemUser u = (WbemUser)users.get(new Integer(id));
        return u != null ? u : load("userId", new Integer(id));
    }

    /** @return the user of that name (any case), or null when there is none */
    public static synchronized WbemUser getUser(String name)
    {
        // Name lookups always query the database, because the cache is keyed only by id.
        return load("userName", name);
    }

    /** reads the user whose column has that value */
    static WbemUser load(String column, Object value)
    {
        Connection c = null;
        WbemUser u = null;
        try
        {
            c = DatabaseManager.theDatabase.getConnection("WbemUser.load");
            PreparedStatement ps =
                c.prepareStatement("select userId, userName, userClass from users where " + column + "=?");
            ps.setObject(1, value);
            ResultSet rs = ps.executeQuery();
            // Only the first matching row is used.
            if (rs.next())
            {
                // The id read from the row picks the cache entry, so looking up by name returns
                // the same object as looking up by id.
                u = (WbemUser)users.get(new Integer(rs.getInt(1)));
                if (u == null)
                {
                    // The name is trimmed of padding. A stored ord that matches no class leaves
                    // userClass null.
                    u = new WbemUser(rs.getInt(1), rs.getString(2).trim(),
                                     UserClass.getUserClass(rs.getInt(3)));
                    users.put(new Integer(u.userId), u);
                }
            }
            rs.close();
            ps.close();
        }
        catch (SQLException e)
        {
            // A database error is logged at level 1 and the method returns u, which is null unless
            // the row had already been read.
            DebugOutput.log(securityDebug, 1, "DatabaseError: user " + value + " " + e);
        }
        finally
        {
            try
            {
                // This runs on every path, including when getConnection failed and c is still
                // null. A SQLException from the release is ignored.
                DatabaseManager.theDatabase.releaseConnection(c);
            }
            catch (SQLException e) {}
        }
        return u;
    }

    /** the listener is told of each user that is removed */
    public static void addRemovedListener(DeleteListener l)
    {
        removedHandler.addListener(l);
    }

    public int getUserId()
    {
        return userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public UserClass getUserClass()
    {
        return userClass;
    }
}
