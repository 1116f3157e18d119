/*
 * Drives the query wizard applet in real Swing windows against the shared test server and checks
 * what it saves. open() loads a wizard page through TestBrowser and puts a FilterTestApplet in a
 * JFrame with that page as its stub. It keeps the frame in frames so closeFrames can stop and
 * dispose it, and stores the applet in the page's params for the other helpers. pick() ticks a
 * criterion and hands it values, a save shows up as a showDocument call on the page, and listed()
 * opens the saved view's page to read what it shows. The tests cover saving and re-editing a
 * query, a second user opening a query under edit, and the where clause built from several
 * criteria.
 */
package compaq.ui.FilterDisplayer;

import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.OperationalGroup.view.View;
import compaq.Security.WbemUser;
import compaq.datamodel.WbemTableModel;
import compaq.netsupport.serverside.TestBrowser;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceObject;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.View.WbemViewLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The query wizard edits a query with the model the server sends and saves it as SQL. */
public class FilterWizardTest
{
    /**
     * Holds every frame open() makes, here and in CriteriaJobs. closeFrames disposes them but
     * leaves them in the vector, so callers clear it.
     */
    static Vector frames = new Vector();

    /** the applets go back with javascript: URLs, as the browser lets them */
    @BeforeClass
    public static void allowScriptUrls()
    {
        try
        {
            // The factory can be set only once per JVM; a second call throws an Error, which the
            // catch absorbs so several test classes can call this.
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                public URLStreamHandler createURLStreamHandler(String protocol)
                {
                    // Returning null leaves other protocols to the default handlers. A javascript:
                    // URL can then be built, but opening it fails with IOException.
                    if (!"javascript".equals(protocol))
                        return null;
                    return new URLStreamHandler() {
                        protected URLConnection openConnection(URL u) throws IOException
                        {
                            throw new IOException("cannot open " + u);
                        }
                    };
                }
            });
        }
        catch (Error e)
        {
            // a factory was set already
        }
    }

    /** leaves the pages, as the browser does: the applets stop and no longer hear the server */
    @AfterClass
    public static void closeFrames()
    {
        for (int i = 0; i < frames.size(); i++)
        {
            JFrame f = (JFrame)frames.elementAt(i);
            // The applet is the content pane's first component, as open() added it.
            FilterTestApplet applet = (FilterTestApplet)f.getContentPane().getComponent(0);
            // Stop, destroy, then dispose, the order a browser follows when leaving a page.
            applet.stop();
            applet.destroy();
            f.dispose();
        }
    }

    /** opens the wizard page in a window, as the browser does; @return the page once the wizard shows */
    static TestBrowser open(String path) throws Exception
    {
        TestBrowser page = new TestBrowser(path);
        // The applet is made directly, not from the page's CODE attribute. init() runs before the
        // frame is shown and start() after.
        FilterTestApplet applet = new FilterTestApplet();
        applet.setStub(page);
        JFrame f = new JFrame();
        frames.addElement(f);
        f.getContentPane().add(applet);
        f.setSize(640, 560);
        applet.init();
        f.setVisible(true);
        applet.start();
        // Polls up to 10 s for the wizard panel; the page is returned even if none appears.
        for (int i = 0; i < 200 && wizard(applet) == null; i++)
            Thread.sleep(50);
        // Stored under "applet" so wizard(page), dialog() and the tests can reach it from the
        // page.
        page.params.put("applet", applet);
        return page;
    }

    static FilterWizardUI1 wizard(FilterTestApplet applet)
    {
        return applet.filterTestComponent.getQueryWizardPanel();
    }

    static FilterWizardUI1 wizard(TestBrowser page)
    {
        return wizard((FilterTestApplet)page.params.get("applet"));
    }

    /** @return the check box of that text on the tab */
    static JCheckBox box(Container tab, String text)
    {
        // Every component on the tab is cast to JCheckBox; null is returned when no text matches.
        Component[] c = tab.getComponents();
        for (int i = 0; i < c.length; i++)
            if (((JCheckBox)c[i]).getText().equals(text))
                return (JCheckBox)c[i];
        return null;
    }

    /** ticks the criterion and gives it the values, as its dialog would; @return its data object */
    static CriteriaDataObject pick(final FilterWizardUI1 w, final boolean include, final String text,
                                   final Vector values) throws Exception
    {
        // A one-element array carries the data object out of the event-thread runnable.
        final CriteriaDataObject[] cdo = new CriteriaDataObject[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                // doClick toggles, so pick expects the box unticked. The Sentence comes from the
                // inclusion or exclusion map to match the tab.
                box(include ? w.inclusionPanel : w.exclusionPanel, text).doClick();
                cdo[0] = ((Sentence)(include ? w.descriptionHash : w.exclusionDescriptionHash).get(text))
                    .getSelectedDataObject();
                // With null values the criterion is only ticked; otherwise the values are stored
                // and sent to the engine.
                if (values != null)
                {
                    ((ListCriteriaDataObject)cdo[0]).setSavedObjects(values);
                    cdo[0].sendDataToEngine();
                }
            }
        });
        return cdo[0];
    }

    static void click(final JButton b) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                b.doClick();
            }
        });
    }

    static void type(final FilterWizardUI1 w, final String name) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                w.filterNameField.setText(name);
            }
        });
    }

    /**
     * Builds a one- or two-element vector; a null second value is left out.
     */
    static Vector values(Object a, Object b)
    {
        Vector v = new Vector();
        v.addElement(a);
        if (b != null)
            v.addElement(b);
        return v;
    }

    @Test
    public void queryIsSavedAsAViewOfWhatItPicksThenEditedAndCancelled() throws Exception
    {
        // Devices are added through the model, so the server starts first.
        TestBrowser.start();
        AddressableDevice picked = new AddressableDevice();
        picked.setDeviceName("fw-picked");
        picked.setProductType(Device.DEVICE_PRODUCTTYPE_SERVER);
        picked.addDevice();
        final AddressableDevice left = new AddressableDevice();
        left.setDeviceName("fw-left");
        left.setProductType(Device.DEVICE_PRODUCTTYPE_SERVER);
        left.addDevice();

        TestBrowser page = open("/ui/filter?ViewId=0&ViewType=DeviceViews");
        FilterWizardUI1 w = wizard(page);
        assertNotNull(box(w.inclusionPanel, "All devices"));
        assertNotNull(box(w.exclusionPanel, "All devices"));

        // Each DeviceObject carries a device's name and database key; the hot link then shows the
        // picked name.
        pick(w, true, "Devices by name", values(new DeviceObject("fw-picked",
            new Integer(picked.getDeviceDbKey()), new Integer(1)), null));
        assertEquals("fw-picked", ((Sentence)w.descriptionHash.get("Devices by name")).getHotLink().toString());
        // Save stays disabled until the name field has text.
        assertFalse(w.saveButton.isEnabled());   // no name yet
        type(w, "fw query");
        assertTrue(w.saveButton.isEnabled());
        click(w.saveButton);
        // Saving ends with the applet going back through javascript:history.go(-1), which the stub
        // only records.
        page.waitShown(1, 20000);
        assertEquals("_self javascript:history.go(-1)", page.shown.elementAt(0));

        View view = View.getView("DeviceViews|1|fw query", WbemUser.getUser("administrator"));
        // listed() reads the view's own page, so this checks what the saved query selects, not
        // just what was stored.
        assertEquals("fw-picked", listed(view));

        // the saved query opens with its criterion ticked and its values; other values saved
        // change what the view lists
        page = open("/ui/filter?ViewId=" + view.getViewId());
        w = wizard(page);
        assertEquals("fw query", w.filterNameField.getText());
        assertTrue(box(w.inclusionPanel, "Devices by name").isSelected());
        final CriteriaDataObject byName = ((Sentence)w.descriptionHash.get("Devices by name")).getSelectedDataObject();
        assertFalse(byName.isEmpty());
        assertTrue(w.saveButton.isEnabled());
        // Data objects are changed on the event thread, as in pick().
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                ((ListCriteriaDataObject)byName).setSavedObjects(values(new DeviceObject("fw-left",
                    new Integer(left.getDeviceDbKey()), new Integer(1)), null));
                byName.sendDataToEngine();
            }
        });
        click(w.saveButton);
        // A new page starts with an empty shown list, so one entry means this save has finished.
        page.waitShown(1, 20000);
        assertEquals("fw-left", listed(view));

        // leaving the page ends the edit; Cancel goes back without saving
        ((FilterTestApplet)page.params.get("applet")).stop();
        page = open("/ui/filter?ViewId=" + view.getViewId());
        // Cancel goes back with the same javascript URL as Save; the view is not checked again
        // here.
        click(wizard(page).cancelButton);
        page.waitShown(1, 5000);
        assertEquals("_self javascript:history.go(-1)", page.shown.elementAt(0));
    }

    /** @return the dialog over the page's window that is, or holds, a cls, once it shows */
    static JDialog dialog(TestBrowser page, Class cls) throws Exception
    {
        Window frame = SwingUtilities.getWindowAncestor((FilterTestApplet)page.params.get("applet"));
        // The update part also sleeps, so windows are checked every 50 ms for up to 10 s. A match
        // is a showing window owned by the page's frame that is a cls or holds one; owned windows
        // are cast to JDialog for the search.
        for (int i = 0; i < 200; i++, Thread.sleep(50))
        {
            Window[] ws = frame.getOwnedWindows();
            for (int k = 0; k < ws.length; k++)
                if (ws[k].isShowing() && (cls.isInstance(ws[k])
                    || CriteriaJobs.find(((JDialog)ws[k]).getContentPane(), cls, 0) != null))
                    return (JDialog)ws[k];
        }
        return null;
    }

    @Test
    public void anotherUserEditingTheQueryMayOnlySaveItAsANewOne() throws Exception
    {
        TestBrowser.start();
        TestBrowser page = open("/ui/filter?ViewId=0&ViewType=DeviceViews");
        FilterWizardUI1 w = wizard(page);
        pick(w, true, "All devices", null);
        type(w, "tu query");
        click(w.saveButton);
        page.waitShown(1, 20000);
        View view = View.getView("DeviceViews|1|tu query", WbemUser.getUser("administrator"));

        // The first open, as administrator, leaves the query under edit, so the second, as
        // operator, brings up the question.
        open("/ui/filter?ViewId=" + view.getViewId());
        page = open("/ui/filter?ViewId=" + view.getViewId() + "&user=operator");
        final JDialog question = dialog(page, JOptionPane.class);
        JOptionPane pane = (JOptionPane)CriteriaJobs.find(question.getContentPane(), JOptionPane.class, 0);
        // indexOf > 0 needs the text after the start of the message.
        assertTrue(pane.getMessage().toString().indexOf("being edited by administrator") > 0);
        click((JButton)CriteriaJobs.find(question.getContentPane(), JButton.class, 0));
        w = wizard(page);
        // Save is disabled after the answer, not at once, so the test waits up to 5 s.
        for (int i = 0; i < 100 && w.saveButton.isEnabled(); i++)
            Thread.sleep(50);
        assertFalse(w.saveButton.isEnabled());
        assertTrue(w.saveAsButton.isEnabled());

        // Save As under a new name makes a second view
        final JButton saveAs = w.saveAsButton;
        // invokeLater because Save As shows a popup, which dialog() must find from the test thread
        // while the click may still be running.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                saveAs.doClick();
            }
        });
        final SaveAsPopUp popup = (SaveAsPopUp)dialog(page, SaveAsPopUp.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                popup.nameField.setText("tu copy");
            }
        });
        // Pressing the popup's first button must yield a view keyed DeviceViews|2|tu copy for
        // operator.
        click((JButton)CriteriaJobs.find(popup.getContentPane(), JButton.class, 0));
        page.waitShown(1, 20000);
        assertNotNull(View.getView("DeviceViews|2|tu copy", WbemUser.getUser("operator")));
    }

    /** @return the device names the view lists, as its page shows them */
    static String listed(View view) throws Exception
    {
        WbemViewLoader loader = (WbemViewLoader)new TestBrowser("/ui/view?viewid=" + view.getViewId()).run();
        // Polls up to 20 s for a row; a view with no rows waits the full time.
        for (int i = 0; i < 400 && (loader.getTableModel() == null || loader.getTableModel().getRowCount() == 0); i++)
            Thread.sleep(50);
        WbemTableModel m = loader.getTableModel();
        String names = "";
        for (int r = 0; r < m.getRowCount(); r++)
            names += (r > 0 ? "," : "") + m.getRow(r).elementAt(1);
        // Stopped and destroyed so the view's applet does not keep running.
        loader.stop();
        loader.destroy();
        return names;
    }

    /** @return the where clause the wizard assembles for its ticked criteria */
    static String where(FilterWizardUI1 w)
    {
        // Whitespace runs become one space and the ends are trimmed, so expected strings need not
        // match the builder's spacing.
        return w.getFilterBuilder().getWhere().replaceAll("\\s+", " ").trim();
    }

    @Test
    public void criteriaAreAssembledIntoOneWhereClause() throws Exception
    {
        // Severity entries 2 and 5, and protocol entry 1.
        Vector severities = values(new indexedCheckDataObject(2, "Warning"), new indexedCheckDataObject(5, "Critical"));
        Vector ip = values(new indexedCheckDataObject(1, "IP"), null);

        FilterWizardUI1 w = wizard(open("/ui/filter?ViewId=0&ViewType=EventViews"));
        pick(w, true, "Events by severity", severities);
        // Included values are ORed in one group.
        assertEquals("( notices.NoticeSeverity = 2 OR notices.NoticeSeverity = 5 )", where(w));

        w = wizard(open("/ui/filter?ViewId=0&ViewType=EventViews"));
        // Excluded, the same values each become a NOT, ANDed together.
        pick(w, false, "Events by severity", severities);
        assertEquals("( ( NOT ( notices.NoticeSeverity = 2 ) ) AND ( NOT ( notices.NoticeSeverity = 5 ) ) )", where(w));

        // inclusion and exclusion, and a link-table criterion excluded by a sub-select
        pick(w, true, "Devices by network protocol", ip);
        // Task events link notices to jobs, so the clause gains the join and operation 7 becomes a
        // not in sub-select. hasTable then reports jobs.
        pick(w, false, "Task events", values(new Integer(7), null));
        assertEquals("( devices.IPAddressable!=0 ) AND ( ( NOT ( notices.NoticeSeverity = 2 ) ) AND"
            + " ( NOT ( notices.NoticeSeverity = 5 ) ) ) AND Notices.noticeId = jobs.noticeId AND"
            + " ( jobs.noticeId not in ( select Notices.noticeId from jobs where ( jobs.operationId = 7 ) ))",
            where(w));
        assertTrue(w.getFilterBuilder().hasTable("jobs"));
    }
}
