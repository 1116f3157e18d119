/*
 * Stores the preferences the applets send through the engine. register attaches one instance as
 * the sink for the user-property request. Each event carries a Vector [name, value] and belongs to
 * a session whose user id keys the row.
 */
package compaq.netsupport.serverside;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;
import compaq.ui.baseapplet.WbemApplet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

/**
 *  <b>UserPropertyHandler</b> stores the preferences an applet sets with
 *  WbemApplet.setUserProperty in the userProperties table, for the user of the session.
 */
public class UserPropertyHandler implements AutomationListener
{
    static void register()
    {
        InterconnectEngine.maEngine.addEventSink(new UserPropertyHandler(), WbemApplet.USER_PROPERTY_REQUEST);
    }

    public void eventOccurred(AutomationEvent e)
    {
        // The data Vector holds the property name at 0 and its value at 1.
        NetAutomationEvent ne = (NetAutomationEvent)e;
        Vector v = (Vector)ne.getData();
        int userId = ne.getSession().getUser().getUserId();
        Connection c = null;
        try
        {
            c = DatabaseManager.theDatabase.getConnection("UserPropertyHandler");
            // The delete runs before the insert so a second setting of the same name replaces the
            // first.
            PreparedStatement del = c.prepareStatement(
                "delete from userProperties where userId=? and propertyName=?");
            del.setInt(1, userId);
            del.setString(2, (String)v.elementAt(0));
            del.executeUpdate();
            del.close();
            PreparedStatement ins = c.prepareStatement(
                "insert into userProperties (userId, propertyName, propertyValue) values (?,?,?)");
            ins.setInt(1, userId);
            ins.setString(2, (String)v.elementAt(0));
            ins.setString(3, (String)v.elementAt(1));
            ins.executeUpdate();
            ins.close();
        }
        catch (SQLException sqle)
        {
            // A failure is only logged; no answer goes back to the applet.
            DebugOutput.log(ServerStart.serverDebug, 1, "UserPropertyHandler: " + sqle);
        }
        finally
        {
            try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
        }
    }
}
