package compaq.ui.View;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceStatusType;
import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.NoticeState;
import compaq.datamodel.WbemTableModel;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.netsupport.serverside.TestBrowser;
import compaq.ui.FilterDisplayer.FilterInfoObject;
import compaq.ui.FilterDisplayer.SaveMessageDataObject;
import compaq.ui.FilterDisplayer.msgFilterDisplayer;
import compaq.ui.View.TableView.DeviceStatusRenderer;
import compaq.ui.View.TableView.EventStateRenderer;
import compaq.ui.View.TableView.MapleTableSorter;
import compaq.ui.View.TableView.NoticeTypeRenderer;
import compaq.ui.View.TableView.XeBasicTableUI;
import compaq.ui.View.TableView.XeJTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The view applet shows a saved view's rows, as the server streams them to it. */
public class WbemViewLoaderTest
{
    /** a device as discovery adds it */
    static AddressableDevice addDevice(String name, DeviceStatusType snmp)
    {
        AddressableDevice d = new AddressableDevice();
        d.setDeviceName(name);
        d.setIpAddress("127.0.0.1");
        d.setProductType(Device.DEVICE_PRODUCTTYPE_SERVER);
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
        connect();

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

    static ResourceBundle texts = ResourceBundle.getBundle("compaq.ui.View.WbemViewLoader");

    /** the management server's task list, with no tasks here */
    static final AutomationListener NO_TASKS = new AutomationListener() {
        public void eventOccurred(AutomationEvent e)
        {
            InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this,
                "compaq.ui.View.TaskNamesResponse", new Vector(), (NetAutomationEventRequest)e, null));
        }
    };

    /** connects this JVM as an applet of a new session, so that requests carry a session */
    static void connect() throws Exception
    {
        TestBrowser page = new TestBrowser("/ui/cmreinit");
        NetClientSenderThread.connect(TestBrowser.start(), Integer.parseInt((String)page.params.get("SessionId")),
            "PostSerializedData", "GetSerializedData", null);
    }

    /** shows the page's applet in a window, as the browser does; @return it once its table has n rows */
    static WbemViewLoader show(TestBrowser page, int n) throws Exception
    {
        final WbemViewLoader applet = (WbemViewLoader)page.run();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                JFrame frame = new JFrame();
                frame.getContentPane().add(applet);
                frame.setSize(800, 500);
                frame.setVisible(true);
            }
        });
        for (int i = 0; i < 400 && (applet.getQueryResultsTable() == null
                                    || applet.getQueryResultsTable().getRowCount() < n); i++)
            Thread.sleep(50);
        return applet;
    }

    /** makes the selection on the event thread, and again if the table clears it as it is shown */
    static void select(JTable table, Runnable pick) throws Exception
    {
        SwingUtilities.invokeAndWait(pick);
        for (int t = 0; t < 8; t++, Thread.sleep(250))
            if (table.getSelectedRowCount() == 0)
                SwingUtilities.invokeAndWait(pick);
    }

    /** @return the item of the bundle key in the menu, once the menu is filled */
    static JMenuItem item(JMenu menu, String key) throws Exception
    {
        for (int t = 0; t < 400; t++, Thread.sleep(50))
            for (int i = 0; menu.isEnabled() && i < menu.getItemCount(); i++)
                if (menu.getItem(i) != null && texts.getString(key).equals(menu.getItem(i).getText()))
                    return menu.getItem(i);
        return null;
    }

    /** clicks the button later on the event thread, as a user's click that may open a modal dialog */
    static void click(final AbstractButton b)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                b.doClick();
            }
        });
    }

    /** @return the first component of the class in c whose text, if one is given, is that; or null */
    static Component find(Container c, Class type, String text)
    {
        for (int i = 0; i < c.getComponentCount(); i++)
        {
            Component k = c.getComponent(i);
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton)k).getText())))
                return k;
            Component found = k instanceof Container ? find((Container)k, type, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** @return the dialog of the title once it shows */
    static JDialog dialog(String title) throws Exception
    {
        for (int t = 0; t < 400; t++, Thread.sleep(50))
        {
            Window[] w = Window.getWindows();
            for (int i = 0; i < w.length; i++)
                if (w[i] instanceof JDialog && w[i].isShowing() && title.equals(((JDialog)w[i]).getTitle()))
                    return (JDialog)w[i];
        }
        return null;
    }

    /** types the name into the new query dialog and clicks OK */
    static void nameQuery(String name) throws Exception
    {
        JDialog d = dialog("New Query");
        ((JTextField)find(d, JTextField.class, null)).setText(name);
        click((AbstractButton)find(d, AbstractButton.class, "OK"));
    }

    /** clicks the button of the dialog of the title once it shows; @return its message */
    static Object answer(String title, String button) throws Exception
    {
        JDialog d = dialog(title);
        click((AbstractButton)find(d, AbstractButton.class, button));
        return ((JOptionPane)find(d, JOptionPane.class, null)).getMessage();
    }

    /** clicks the cell at x pixels into it, as the mouse does */
    static void clickCell(final JTable table, int row, int col, int x) throws Exception
    {
        final Rectangle r = table.getCellRect(row, col, false);
        final int at = r.x + x;
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                                                   at, r.y + r.height / 2, 1, false));
            }
        });
    }

    /** @return the view column whose renderer is of the class */
    static int column(JTable table, Class renderer)
    {
        for (int c = 0; c < table.getColumnCount(); c++)
            if (renderer.isInstance(table.getColumnModel().getColumn(c).getCellRenderer()))
                return c;
        return -1;
    }

    @Test
    public void listViewPlacesEveryRowInAColumnWhereAClickFindsIt()
    {
        for (int n = 1; n <= 13; n += 4)
        {
            XeJTable table = new XeJTable(new DefaultTableModel(n, XeBasicTableUI.ICON_COL_COUNT), null, null);
            table.setViewMode(4);
            for (int r = 0; r < n; r++)
            {
                Rectangle c = table.getCellRect(r, 0, false);
                assertEquals(n + " rows, row " + r, r, table.rowAtPoint(new Point(c.x + c.width / 2, c.y + c.height / 2)));
            }
        }
    }

    @Test
    public void newQueryFromSelectedDevicesSavesAViewOfJustThoseDevices() throws Exception
    {
        TestBrowser.start();
        InterconnectEngine.maEngine.addEventSink(NO_TASKS, "compaq.ui.View.TaskNamesRequest");
        addDevice("nq-a", DeviceStatusType.NORMAL);
        addDevice("nq-b", DeviceStatusType.NORMAL);
        addDevice("nq-c", DeviceStatusType.NORMAL);
        connect();
        FilterBuilder fb = new FilterBuilder();
        fb.addWhereClause("devices.Name like 'nq-%'", "AND");
        TestBrowser page = new TestBrowser("/ui/view?viewid=" + save("nq all", fb).getDataModel().elementAt(0));
        final WbemViewLoader applet = show(page, 3);
        final JTable table = applet.getQueryResultsTable();
        final MapleTableSorter sorter = (MapleTableSorter)table.getModel();
        select(table, new Runnable() {
            public void run()
            {
                for (int r = 0; r < table.getRowCount(); r++)
                    if (!"nq-c".equals(sorter.getRow(r).elementAt(1)))
                        table.addRowSelectionInterval(r, r);
            }
        });
        JMenuItem newQuery = item(applet.getActionMenu(), "nqMenu");

        // a name and OK save the two devices as a query, and the browser is asked to show it
        click(newQuery);
        nameQuery("nq picked");
        page.waitShown(1, 20000);
        String shown = (String)page.shown.elementAt(0);
        assertTrue(shown, shown.startsWith("_self " + TestBrowser.start() + "/ui/view?viewid="));

        // the same name again gets the duplicate message
        click(newQuery);
        nameQuery("nq picked");
        assertEquals("A query with this name already exists. Choose another name.",
            answer(msgFilterDisplayer.getString(msgFilterDisplayer.SELECT_ERR_DUPLICATE, "en"), "OK"));

        // with no row selected the "no rows selected" message shows
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                table.clearSelection();
            }
        });
        click(newQuery);
        nameQuery("nq none");
        assertEquals(texts.getString("nqNoRowsSelectedDlgMsg"), answer(texts.getString("nqNoRowsSelectedDlgTitle"), "OK"));
        assertEquals(1, page.shown.size());

        WbemTableModel m = open(Integer.parseInt(shown.substring(shown.indexOf("viewid=") + 7)));
        assertNotNull(waitRow(m, 1, "nq-a", true, 20000));
        assertNotNull(waitRow(m, 1, "nq-b", true, 0));
        assertEquals(2, m.getRowCount());
    }

    @Test
    public void aStatusIconOpensTheUrlTheServerBuildsForItsDevice() throws Exception
    {
        TestBrowser.start();
        addDevice("sl-a", DeviceStatusType.MAJOR);
        addDevice("sl-b", DeviceStatusType.MINOR);
        connect();
        FilterBuilder fb = new FilterBuilder();
        fb.addWhereClause("devices.Name like 'sl-%'", "AND");
        TestBrowser page = new TestBrowser("/ui/view?viewid=" + save("sl all", fb).getDataModel().elementAt(0));
        WbemViewLoader applet = show(page, 2);
        JTable table = applet.getQueryResultsTable();
        MapleTableSorter sorter = (MapleTableSorter)table.getModel();
        String launcher = "_self " + TestBrowser.start() + "/ui/jsp/XeHdr.jsp?PageName=deviceListUrlLauncher&deviceName=";

        // details: the icon in the middle of the status cell
        int status = column(table, DeviceStatusRenderer.class);
        for (int r = 0; r < 2; r++)
        {
            clickCell(table, r, status, table.getColumnModel().getColumn(status).getWidth() / 2);
            page.waitShown(r + 1, 10000);
            assertEquals(launcher + sorter.getRow(r).elementAt(1) + "&dest=DSR", page.shown.elementAt(r));
        }

        // icons: the status icon at the left of a device's cell
        JMenu view = null;
        for (int i = 0; i < applet.getJMenuBar().getMenuCount(); i++)
            if (texts.getString("viewMenu").equals(applet.getJMenuBar().getMenu(i).getText()))
                view = applet.getJMenuBar().getMenu(i);
        click(item(view, "iconViewMenu"));
        for (int i = 0; i < 100 && table.getColumnCount() != XeBasicTableUI.ICON_COL_COUNT; i++)
            Thread.sleep(50);
        for (int r = 0; r < 2; r++)
        {
            clickCell(table, r, r % XeBasicTableUI.ICON_COL_COUNT, 6);
            page.waitShown(r + 3, 10000);
            assertEquals(launcher + sorter.getRow(r).elementAt(1) + "&dest=DSR", page.shown.elementAt(r + 2));
        }
    }

    /** @return the view row of the notice, or -1 */
    static int viewRow(JTable table, Integer id)
    {
        MapleTableSorter sorter = (MapleTableSorter)table.getModel();
        for (int r = 0; r < table.getRowCount(); r++)
            if (id.equals(sorter.getRow(r).elementAt(0)))
                return r;
        return -1;
    }

    /** @return the text the column's renderer shows in the cell */
    static String shownText(final JTable table, final int row, final int col) throws Exception
    {
        final String[] text = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                text[0] = ((JLabel)table.prepareRenderer(table.getCellRenderer(row, col), row, col)).getText();
            }
        });
        return text[0];
    }

    @Test
    public void clearEventsClearsTheSelectedEventInTheOpenViewAndItsDetailsPage() throws Exception
    {
        TestBrowser.start();
        InterconnectEngine.maEngine.addEventSink(NO_TASKS, "compaq.ui.View.TaskNamesRequest");
        addDevice("ce-event", DeviceStatusType.MAJOR);
        TestBrowser page = new TestBrowser("/ui/view?viewid=2");
        WbemViewLoader applet = show(page, 1);
        final JTable table = applet.getQueryResultsTable();
        final MapleTableSorter sorter = (MapleTableSorter)table.getModel();
        // an event not cleared yet, picked and selected at once, as rows may still come in
        final Integer[] picked = new Integer[1];
        select(table, new Runnable() {
            public void run()
            {
                int r = 0;
                while (new Integer(NoticeState.COMPLETED.ord).equals(sorter.getRow(r).elementAt(5)))
                    r++;
                picked[0] = (Integer)sorter.getRow(r).elementAt(0);
                table.setRowSelectionInterval(r, r);
            }
        });
        Integer id = picked[0];
        int cleared = column(table, EventStateRenderer.class);
        assertEquals("Not Cleared", shownText(table, viewRow(table, id), cleared));
        click(item(applet.getActionMenu(), "ceMenu"));
        answer(texts.getString("ceMenu"), "Yes");

        // the open table shows the event cleared at once
        for (int i = 0; i < 200 && !"Cleared".equals(shownText(table, viewRow(table, id), cleared)); i++)
            Thread.sleep(50);
        assertEquals("Cleared", shownText(table, viewRow(table, id), cleared));

        // the event's type opens its details page, which says so too
        clickCell(table, viewRow(table, id), column(table, NoticeTypeRenderer.class), 2);
        page.waitShown(1, 10000);
        String shown = (String)page.shown.elementAt(0);
        assertEquals("_self " + TestBrowser.start() + "/ui/jsp/XeHdr.jsp?PageName=pageEventDetails&Id=" + id
                     + "&Status=" + NoticeState.COMPLETED.ord, shown);
        InputStream in = new URL(shown.substring(6)).openStream();
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(html, html.indexOf("<td>Cleared</td>") > 0);

        // and so does the page opened again
        assertEquals(new Integer(NoticeState.COMPLETED.ord), waitRow(open(2), 0, id, true, 20000).elementAt(5));
    }
}
