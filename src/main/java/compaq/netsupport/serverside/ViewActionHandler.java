package compaq.netsupport.serverside;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;
import compaq.ui.View.DeleteDevicesAction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

/**
 *  <b>ViewActionHandler</b> is the server end of the view applet's actions: it deletes the
 *  devices of a DeleteDevicesRequest (the device, then its rows) and tells the open views
 *  (compaq.DevicesDeleted), and answers the task menu's TaskNamesRequest with the task
 *  categories, none while no task is stored.
 */
public class ViewActionHandler implements AutomationListener
{
    static final int TASK_NAMES = Message.getMessageId("compaq.ui.View.TaskNamesRequest");

    /** the tables that hold rows of a device, by their device key column */
    static final String[] DEVICE_TABLES = {"devices", "deviceNames", "deviceProperties", "DB_DeviceInfoEx",
        "devContainerAndRole", "IPAddress", "IPXAddress", "deviceurls", "DeviceStatusValue"};

    static void register()
    {
        ViewActionHandler h = new ViewActionHandler();
        InterconnectEngine.maEngine.addEventSink(h, DeleteDevicesAction.DELETE_REQUEST);
        InterconnectEngine.maEngine.addEventSink(h, TASK_NAMES);
    }

    public void eventOccurred(AutomationEvent e)
    {
        NetAutomationEvent request = (NetAutomationEvent)e;
        if (e.getEventId() == TASK_NAMES)
        {
            InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this,
                "compaq.ui.View.TaskNamesResponse", new Vector(), (NetAutomationEventRequest)request, null));
            return;
        }
        Vector keys = (Vector)request.getData();
        Connection c = null;
        try
        {
            c = DatabaseManager.theDatabase.getConnection("ViewActionHandler");
            for (int i = 0; i < keys.size(); i++)
            {
                Integer key = (Integer)keys.elementAt(i);
                Device d = Device.getDeviceById(key);
                if (d != null)
                    d.deleteDevice();
                for (int t = 0; t < DEVICE_TABLES.length; t++)
                {
                    PreparedStatement ps = c.prepareStatement("delete from " + DEVICE_TABLES[t] + " where DeviceKey=?");
                    ps.setInt(1, key.intValue());
                    ps.executeUpdate();
                    ps.close();
                }
            }
        }
        catch (SQLException sqle)
        {
            DebugOutput.log(ServerStart.serverDebug, 1, "ViewActionHandler: " + sqle);
        }
        finally
        {
            try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
        }
        InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, "compaq.DevicesDeleted"));
    }
}
