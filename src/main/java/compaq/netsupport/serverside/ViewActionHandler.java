/*
 * Serves the view applet's requests that arrive through the interconnect engine. register makes
 * one instance the sink for four message ids. eventOccurred dispatches on the event's id. Deletes
 * and clears change state and then fire a broadcast event. The category and device-URL requests
 * are answered with a NetAutomationEventReply that carries the request it answers.
 */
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
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.view.View;
import compaq.OperationalGroup.view.ViewCategory;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;
import compaq.ui.OperationalWizard.ViewSchedulePanel.QueryCategory;
import compaq.ui.OperationalWizard.ViewSchedulePanel.QueryCategoryDialog;
import compaq.ui.View.ClearEventsAction;
import compaq.ui.View.DeleteDevicesAction;
import compaq.ui.View.TableView.UrlObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  <b>ViewActionHandler</b> is the server end of the view applet's actions: it deletes the
 *  devices of a DeleteDevicesRequest (the device, then its rows) and tells the open views
 *  (compaq.DevicesDeleted); it clears the notices of a ClearEventsRequest and tells the open
 *  views (compaq.EventsCleared); it answers the new query dialog's QueryCategoryRequest with
 *  the categories the user may save a device query in, and a status icon's
 *  BuildDeviceListUrl.request with the URL of the row's device.
 */
public class ViewActionHandler implements AutomationListener
{
    /**
     * Message ids are looked up once, when the class is loaded, so eventOccurred compares plain
     * ints.
     */
    static final int CLEAR_EVENTS = Message.getMessageId(ClearEventsAction.CLEAR_REQUEST);
    static final int QUERY_CATEGORIES = Message.getMessageId(QueryCategoryDialog.CATEGORY_REQUEST);
    static final int DEVICE_URL = Message.getMessageId("compaq.BuildDeviceListUrl.request");

    /** the class of the device-by-name criterion, whose id in the query wizard's list the dialog gets */
    static final String DEVICE_BY_NAME_CRITERION = "compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceNameDataObject";

    /** the tables that hold rows of a device, by their device key column */
    static final String[] DEVICE_TABLES = {"devices", "deviceNames", "deviceProperties", "DB_DeviceInfoEx",
        "devContainerAndRole", "IPAddress", "IPXAddress", "deviceurls", "DeviceStatusValue"};

    static void register()
    {
        ViewActionHandler h = new ViewActionHandler();
        InterconnectEngine.maEngine.addEventSink(h, DeleteDevicesAction.DELETE_REQUEST);
        InterconnectEngine.maEngine.addEventSink(h, CLEAR_EVENTS);
        InterconnectEngine.maEngine.addEventSink(h, QUERY_CATEGORIES);
        InterconnectEngine.maEngine.addEventSink(h, DEVICE_URL);
    }

    public void eventOccurred(AutomationEvent e)
    {
        // Only the delete request reaches the last branch, since it is the only other id this
        // handler registers for.
        NetAutomationEvent request = (NetAutomationEvent)e;
        if (e.getEventId() == CLEAR_EVENTS)
            clearEvents(this, (Vector)request.getData());
        else if (e.getEventId() == QUERY_CATEGORIES)
            InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this,
                "compaq.ui.View.QueryCategoryResponse", queryCategories(request.getSession().getUser()),
                (NetAutomationEventRequest)request, null));
        else if (e.getEventId() == DEVICE_URL)
            InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this,
                "compaq.BuildDeviceListUrl.reply", deviceUrl((UrlObject)request.getData()),
                (NetAutomationEventRequest)request, null));
        else
            deleteDevices((Vector)request.getData());
    }

    /**
     * For each key, the Device object is deleted first, then the key's rows in all the tables,
     * over one connection. Keys [12, 15] run 18 deletes. An SQLException ends the remaining keys
     * and tables, but DevicesDeleted is still fired after the connection is released. An empty
     * Vector fires it with nothing deleted.
     */
    void deleteDevices(Vector keys)
    {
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

    /** clears the notices of the ids, then tells the open event views */
    static void clearEvents(Object source, Vector ids)
    {
        for (int i = 0; i < ids.size(); i++)
        {
            // Ids with no notice are skipped. A single EventsCleared is fired after all the ids,
            // not one per id.
            NoticeObject notice = NoticeObject.getNotice(((Integer)ids.elementAt(i)).intValue());
            if (notice != null)
                notice.clear();
        }
        InterconnectEngine.maEngine.fireEvent(new GenericEvent(source, "compaq.EventsCleared"));
    }

    /**
     * The dialog asks only for the categories a new device query fits in (mode 1): the device
     * view categories of the view tree the user sees.
     * @return [Vector of QueryCategory, the device-by-name criterion id]
     */
    static Vector queryCategories(WbemUser user)
    {
        Vector categories = new Vector();
        // The preorder walk visits every node of the user's view tree, root included.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)View.allViewsForUser(user).getRoot();
        for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); )
        {
            Object o = ((DefaultMutableTreeNode)e.nextElement()).getUserObject();
            // Only categories whose view type is "DeviceViews" are kept. The view name serves as
            // both id and label, and the public flag becomes "public" or "private".
            if (o instanceof ViewCategory && View.getViewType(((ViewCategory)o).getViewName()).equals("DeviceViews"))
            {
                ViewCategory vc = (ViewCategory)o;
                categories.addElement(new QueryCategory(vc.getViewName(), vc.getViewName(), "DeviceViews",
                                                        vc.getIsPublic() ? "public" : "private"));
            }
        }
        Vector v = new Vector(2);
        v.addElement(categories);
        Connection c = null;
        try
        {
            c = DatabaseManager.theDatabase.getConnection("ViewActionHandler");
            PreparedStatement ps = c.prepareStatement("select criteriaId from criteria where className=?");
            ps.setString(1, DEVICE_BY_NAME_CRITERION);
            ResultSet rs = ps.executeQuery();
            // Takes the criteriaId of the first matching row, or null when there is none. The
            // error path adds null too, so the Vector always has two elements.
            v.addElement(rs.next() ? rs.getString(1) : null);
            ps.close();
        }
        catch (SQLException e)
        {
            DebugOutput.log(ServerStart.serverDebug, 1, "ViewActionHandler: " + e);
            v.addElement(null);
        }
        finally
        {
            try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
        }
        return v;
    }

    /**
     * @return the link: the console's URL launcher for the device of the notice, to the agent
     *  page of the link type (dest DSR device status, SSR software status, as the management
     *  processor's link gives MPSR), in the same browser
     */
    static UrlObject deviceUrl(UrlObject link)
    {
        NoticeObject notice = NoticeObject.getNotice(link.associatedNoticeId);
        // With no notice or no device, the deviceName parameter is empty.
        Device d = notice == null ? null : notice.getDevice();
        UrlObject uo = new UrlObject();
        try
        {
            // URLEncoder writes a space as '+': device "srv 1" gives deviceName=srv+1. dest is SSR
            // only for the software status link type and DSR for every other type.
            uo.url = "ui/jsp/XeHdr.jsp?PageName=deviceListUrlLauncher&deviceName="
                + URLEncoder.encode(d == null ? "" : d.getDeviceName(), "UTF-8")
                + "&dest=" + (link.linkType == UrlObject.SOFTWARE_STATUS_RENDERER ? "SSR" : "DSR");
        }
        catch (UnsupportedEncodingException uee)
        {
        }
        // The display mode is always the same browser; the other fields are copied from the asking
        // link.
        uo.displayMode = UrlObject.SAME_BROWSER;
        uo.isViaHomePage = link.isViaHomePage;
        uo.associatedNoticeId = link.associatedNoticeId;
        uo.linkType = link.linkType;
        return uo;
    }
}
