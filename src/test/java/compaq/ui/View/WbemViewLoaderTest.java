package compaq.ui.View;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceStatusType;
import compaq.OperationalGroup.FilterBuilder;
import compaq.datamodel.WbemTableModel;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.netsupport.serverside.TestBrowser;
import compaq.ui.FilterDisplayer.FilterInfoObject;
import compaq.ui.FilterDisplayer.SaveMessageDataObject;

import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The view applet shows a saved view's rows, as the server streams them to it. */
public class WbemViewLoaderTest
{
    /** a device as discovery adds it */
    static AddressableDevice addDevice(String name, DeviceStatusType snmp)
    {
        AddressableDevice d = new AddressableDevice();
        d.setDeviceName(name);
        d.setIpAddress("127.0.0.1");
        d.setProductType(1);
        d.addDevice();
        d.setDeviceStatus(DeviceStatusSource.getDeviceStatusSource(Device.DEVICE_STATUS_SOURCE_SNMP), snmp, true);
        return d;
    }

    /** opens the view's page and runs its applet; @return its model once it has its columns */
    static WbemTableModel open(int viewId) throws Exception
    {
        WbemViewLoader applet = (WbemViewLoader)new TestBrowser("/ui/view?viewid=" + viewId).run();
        for (int i = 0; i < 400 && (applet.getTableModel() == null
                                    || applet.getTableModel().getColumnNames() == null); i++)
            Thread.sleep(50);
        return applet.getTableModel();
    }

    /** waits up to ms for the row whose column col holds value to be there or not; @return it */
    static Vector waitRow(WbemTableModel m, int col, Object value, boolean there, long ms) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        for (;;)
        {
            Vector found = null;
            for (int r = 0; r < m.getRowCount(); r++)
                if (value.equals(m.getRow(r).elementAt(col)))
                    found = m.getRow(r);
            if ((found != null) == there || System.currentTimeMillis() > end)
                return found;
            Thread.sleep(200);
        }
    }

    @Test
    public void deviceViewShowsEachDeviceAndFollowsAddsChangesAndDeletes() throws Exception
    {
        TestBrowser.start();
        AddressableDevice server = addDevice("vt-server", DeviceStatusType.MAJOR);
        AddressableDevice gone = addDevice("vt-gone", DeviceStatusType.NORMAL);
        WbemTableModel m = open(1);

        // columns: 1 device name, 2 status, 3 device type, 5 address; a view another test opened
        // before shows the new devices at its next refresh (60 s)
        Vector row = waitRow(m, 1, "vt-server", true, 90000);
        assertEquals(new Integer(4), row.elementAt(2));
        assertEquals(new Integer(1), row.elementAt(3));
        assertEquals("127.0.0.1", row.elementAt(5));

        // one refresh (60 s) brings an added device and a changed status
        addDevice("vt-added", DeviceStatusType.MINOR);
        server.setDeviceStatus(DeviceStatusSource.getDeviceStatusSource(Device.DEVICE_STATUS_SOURCE_SNMP),
                               DeviceStatusType.CRITICAL, true);
        assertNotNull(waitRow(m, 1, "vt-added", true, 90000));
        assertEquals(new Integer(5), waitRow(m, 1, "vt-server", true, 0).elementAt(2));

        // the delete action's request removes the device and refreshes the view at once
        Vector keys = new Vector();
        keys.addElement(new Integer(gone.getDeviceDbKey()));
        InterconnectEngine.maEngine.fireEvent(
            new NetAutomationEventRequest(new Object(), DeleteDevicesAction.DELETE_REQUEST, keys));
        assertNull(waitRow(m, 1, "vt-gone", false, 20000));
    }

    @Test
    public void eventViewListsTheNoticesOfDevices() throws Exception
    {
        TestBrowser.start();
        addDevice("vt-event", DeviceStatusType.CRITICAL);
        WbemTableModel m = open(2);
        String[] cols = m.getColumnNames();
        int device = -1;
        for (int c = 0; c < cols.length; c++)
            if (cols[c].indexOf("Device") >= 0 && device < 0)
                device = c;
        assertNotNull(waitRow(m, device, "vt-event", true, 20000));
    }

    /** sends a save request as the query wizard does and returns the answer */
    static SaveMessageDataObject save(String name, FilterBuilder fb) throws Exception
    {
        Vector v = new Vector();
        v.addElement(new FilterInfoObject("0", name, fb, "DeviceViews", "private", "DeviceViews"));
        NetAutomationEvent reply = (NetAutomationEvent)InterconnectEngine.maEngine.waitForEvent(
            new NetAutomationEventRequest(new Object(), "compaq.Filter.FilterSaveRequest", v), 30000);
        return (SaveMessageDataObject)reply.getParameterSet();
    }

    @Test
    public void savedQueryOpensAsAViewOfOnlyItsDevicesAndItsNameCantBeTakenAgain() throws Exception
    {
        TestBrowser.start();
        addDevice("vt-picked", DeviceStatusType.NORMAL);
        addDevice("vt-left", DeviceStatusType.NORMAL);
        TestBrowser page = new TestBrowser("/ui/cmreinit");
        NetClientSenderThread.connect(TestBrowser.start(), Integer.parseInt((String)page.params.get("SessionId")),
            "PostSerializedData", "GetSerializedData", null);

        FilterBuilder fb = new FilterBuilder();
        fb.addWhereClause("devices.Name='vt-picked'", "AND");
        SaveMessageDataObject answer = save("vt query", fb);
        assertEquals("saved_OK", answer.getStatus());
        assertEquals("vt query", answer.getDataModel().elementAt(1));

        WbemTableModel m = open(((Integer)answer.getDataModel().elementAt(0)).intValue());
        assertNotNull(waitRow(m, 1, "vt-picked", true, 20000));
        assertEquals(1, m.getRowCount());

        answer = save("vt query", new FilterBuilder());
        assertEquals("duplicateError", answer.getStatus());
        assertEquals(2, answer.getDataModel().size());
    }
}
