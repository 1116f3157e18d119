/*
 * Starts the test server once, writes a pipe-separated data file and starts a ClusterService on
 * it; the server, the service, the file and the base URL are static and shared by every test, and
 * are stopped and deleted after the class. Each test opens a page through Page, picks items, edits
 * fields and clicks buttons on the Swing event thread, then polls with waitFor until the service's
 * data or the page shows the expected result. The helpers all, find, button and field search the
 * applet's component tree depth first, a container before its children, so the index given to find
 * counts in that order.
 */
package compaq.clustermonitor.ui.configuration;

import compaq.clustermonitor.ui.configuration.cluster.ClusterPanelTest;
import compaq.clustermonitor.ui.properties.TaskBarPanel;
import compaq.netsupport.serverside.TestBrowser;
import standin.cluster.ClusterService;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.List;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The user, cluster-CMX and node-CMX configuration pages and the MSCS property page as a user
 * runs them: each applet shown in a window, the server and the cluster service stand-in on a
 * small data file.
 */
public class ConfigPagesTest
{
    static File data;
    static ClusterService service;
    /**
     * The URL returned by TestBrowser.start(), which the property page URLs a page asks the
     * browser to show are expected to begin with.
     */
    static String base;

    @BeforeClass
    public static void startService() throws Exception
    {
        base = TestBrowser.start();
        data = File.createTempFile("clusters", ".txt");
        FileWriter w = new FileWriter(data);
        // The rows the tests look for: clusters q1 and q2, nodes qn1 (contact Nan) and qn2 of q1,
        // the MSCS CMX on q1 and the CPU CMX on qn1 with their property page paths, q1 in the
        // operator's scope, and a polling value of 60 for MSCS.
        w.write("type | 1 | MSCS | clusterdv | dataviewer | nodedv | dataviewer\n"
                + "cmx-type | MSCS | MSCS | cluster | 1 | mscsdv | dataviewer |  | /ui/jsp/XeHdr.jsp?PageName=MscsCmxPropertySheet | 1 | 0\n"
                + "cmx-type | CPU | CPU | node | 0 | cpudv | dataviewer |  | /ui/cpuprops?x=1 | 0 | 1\n"
                + "cluster | q1 | MSCS | 10.7.1.10 | Ann | | | | | | | | \n"
                + "cluster | q2 | MSCS | 10.7.2.10 | Bob | | | | | | | | \n"
                + "node | q1 | qn1 | 10.7.1.11 | | | Nan | | | | | | | \n"
                + "node | q1 | qn2 | 10.7.1.12 | | | | | | | | | | \n"
                + "cmx | q1 | | MSCS | OK\n"
                + "cmx | q1 | qn1 | CPU | OK\n"
                + "scope | operator | q1\n"
                + "properties | MSCS | on | 60\n");
        // Closed before the service is started, so it reads the whole text.
        w.close();
        service = new ClusterService(data.getPath(), 60);
    }

    @AfterClass
    public static void stopService()
    {
        // Stops the service before its data file is deleted.
        service.stopService();
        data.delete();
    }

    abstract static class Condition
    {
        /**
         * May throw; waitFor passes any exception on to the test.
         */
        abstract boolean holds() throws Exception;
    }

    /** waits up to 15 s for the condition, then for the events queued so far to be handled */
    static void waitFor(String what, Condition c) throws Exception
    {
        // Deadline 15000 ms ahead; the condition is polled every 50 ms and an AssertionError names
        // what never came.
        long end = System.currentTimeMillis() + 15000;
        while (!c.holds())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("no " + what);
            Thread.sleep(50);
        }
        // An empty task waited for on the event thread runs after every event queued before it, so
        // updates started by the state just seen are done before the test goes on.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }

    /** the components of that class in the container, in layout order */
    static Vector all(Container c, Class type, Vector found)
    {
        for (int i = 0; i < c.getComponentCount(); i++)
        {
            Component k = c.getComponent(i);
            if (type.isInstance(k))
                found.addElement(k);
            if (k instanceof Container)
                all((Container)k, type, found);
        }
        return found;
    }

    static Component find(Container c, Class type, int n)
    {
        // Throws ArrayIndexOutOfBoundsException when the tree has n or fewer components of the
        // class.
        return (Component)all(c, type, new Vector()).elementAt(n);
    }

    static AbstractButton button(Container c, String text)
    {
        Vector v = all(c, AbstractButton.class, new Vector());
        for (int i = 0; i < v.size(); i++)
            if (text.equals(((AbstractButton)v.elementAt(i)).getText()))
                return (AbstractButton)v.elementAt(i);
        // Only the first button whose text matches exactly is returned; with none the test fails.
        throw new AssertionError("no button " + text);
    }

    /** a page's applet, shown in a window as in a browser */
    static class Page extends TestBrowser
    {
        Applet applet;
        Frame window = new Frame();

        Page(String path) throws Exception
        {
            super(path);
            // run() from TestBrowser gives the page's applet, which is then placed in the window.
            applet = run();
            window.add(applet);
            window.setSize(620, 560);
            // Shown with invokeAndWait, so the constructor returns only once the window is
            // visible.
            SwingUtilities.invokeAndWait(new Runnable() { public void run() { window.setVisible(true); } });
        }

        /**
         * Each test calls this in a finally block, so no applet or window is left over for the
         * next test.
         */
        void close()
        {
            applet.stop();
            applet.destroy();
            window.dispose();
        }
    }

    /** picks the item in the n-th combo box of the page once it is offered */
    static void pick(final Page page, final int n, final String item) throws Exception
    {
        // The condition holds only when the n-th box exists, offers the item and is enabled, so
        // the selection is not made before all three are true.
        waitFor(item, new Condition() {
            boolean holds()
            {
                Vector v = all(page.applet, CMComboBox.class, new Vector());
                if (v.size() <= n)
                    return false;
                CMComboBox box = (CMComboBox)v.elementAt(n);
                for (int i = 0; i < box.getItemCount(); i++)
                    if (item.equals(box.getItemAt(i)))
                        return box.isEnabled();
                return false;
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            // The box is found again by index on the event thread and the selection made there.
            public void run() { ((CMComboBox)find(page.applet, CMComboBox.class, n)).setSelectedItem(item); }
        });
    }

    static void click(final AbstractButton b) throws Exception
    {
        // invokeAndWait returns only after the click's listeners have run, so a test can check
        // their effect at once.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { b.doClick(); } });
    }

    /** the text field or area of the page that shows this text, or null */
    static TextComponent field(Page page, String text)
    {
        // The first text component whose whole text equals the given text, in tree order.
        Vector v = all(page.applet, TextComponent.class, new Vector());
        for (int i = 0; i < v.size(); i++)
            if (text.equals(((TextComponent)v.elementAt(i)).getText()))
                return (TextComponent)v.elementAt(i);
        return null;
    }

    @Test
    public void nodePanelSavesTheContactOfANode() throws Exception
    {
        final Page page = new Page("/ui/nodeconfig");
        try
        {
            // The node box fills only after a cluster is picked, which is why the picks run in
            // this order.
            pick(page, 0, "q1 (MSCS)");
            pick(page, 1, "qn1");
            // Waits for the field showing "Nan" to exist and be editable, that is, for the node's
            // profile to have loaded.
            waitFor("node profile", new Condition() {
                boolean holds() { return field(page, "Nan") != null && field(page, "Nan").isEditable(); }
            });
            AbstractButton apply = button(page.applet, "Apply");
            // Apply is disabled until the page is edited; typing enables it.
            assertFalse(apply.isEnabled());
            // " Smith" goes after the "Nan" already in the field, so "Nan Smith" is the contact
            // the service must end up holding for qn1.
            ClusterPanelTest.type(field(page, "Nan"), " Smith");
            assertTrue(apply.isEnabled());
            click(apply);
            waitFor("save", new Condition() {
                boolean holds() { return "Nan Smith".equals(service.data.getNode("q1", "qn1").getContactPerson()); }
            });
        }
        finally
        {
            page.close();
        }
    }

    @Test
    public void userPanelSavesTheClustersAUserMaySee() throws Exception
    {
        Page page = new Page("/ui/userconfig");
        try
        {
            pick(page, 0, "operator");
            // List 1 holds the clusters the chosen user may see; from the scope row operator sees
            // only q1.
            final List viewable = (List)find(page.applet, List.class, 1);
            waitFor("viewable clusters", new Condition() {
                boolean holds() { return viewable.getItemCount() == 1; }
            });
            assertEquals("q1 (MSCS)", viewable.getItem(0));

            // only q2 viewable: remove all, add q2, Apply
            final List clusters = (List)find(page.applet, List.class, 0);
            click(button(page.applet, "<< Remove all"));
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                    // as a click on it: selected, and the list tells its listeners
                    clusters.select(1);
                    clusters.dispatchEvent(new MouseEvent(clusters, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                                                          0, 5, 20, 1, false));
                }
            });
            // The second item of the clusters list is q2, as the clusters are listed in the order
            // of the data file.
            assertEquals("q2 (MSCS)", clusters.getSelectedItem());
            click(button(page.applet, "Add >"));
            // click waits for the listeners, so the list has changed by the time it is checked.
            assertEquals("q2 (MSCS)", viewable.getItem(0));
            click(button(page.applet, "Apply"));
            waitFor("save", new Condition() {
                // The saved scope is compared by its string form, a collection holding just q2.
                boolean holds() { return "[q2]".equals(String.valueOf(service.data.scopes.get("operator"))); }
            });
        }
        finally
        {
            page.close();
        }
    }

    @Test
    public void cmxPanelsOpenThePropertyPageOfTheCmxPicked() throws Exception
    {
        Page cluster = new Page("/ui/clustercmxconfig");
        try
        {
            pick(cluster, 0, "All (MSCS)");
            pick(cluster, 1, "MSCS");
            // The shown entry is the target name and the URL: the MSCS property page path from the
            // cmx-type row with par and value pairs for the cluster name, the address (null here),
            // UseDefault and suppressHeader.
            assertEquals("clustercmx " + base + "/ui/jsp/XeHdr.jsp?PageName=MscsCmxPropertySheet&par=clusterName"
                         + "&value=All (MSCS)&par=clusterAddress&value=null&par=UseDefault&value=true"
                         + "&suppressHeader=true", cluster.shown.lastElement());
        }
        finally
        {
            cluster.close();
        }

        // a node's CMX: the node list comes with the cluster's profile, asked for by its name
        Page node = new Page("/ui/nodecmxconfig");
        try
        {
            pick(node, 0, "q1 (MSCS)");
            pick(node, 1, "qn1");
            pick(node, 2, "CPU");
            String shown = (String)node.shown.lastElement();
            // The CPU page path already has "?x=1", so the parameters follow with '&'.
            assertTrue(shown, shown.startsWith("nodecmx " + base + "/ui/cpuprops?x=1&par=clusterName&value=q1"));
            assertTrue(shown, shown.indexOf("&par=nodeName&value=qn1") > 0);
            // a node without CMX is offered "(None)"
            pick(node, 1, "qn2");
            pick(node, 2, "(None)");
        }
        finally
        {
            node.close();
        }
    }

    @Test
    public void nodeCmxPagePaintsWhileItsBackgroundIsStillLoading() throws Exception
    {
        // an image whose size is not known yet; the page is painted on a thread of its own, as a
        // painting that never ends would hold the event thread
        final JApplet applet = (JApplet)new TestBrowser("/ui/nodecmxconfig") {
            // An image made from an empty byte array, whose width and height never become known.
            public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(new byte[0]); }
        }.run();
        // Waits up to 300 times 50 ms, 15 s, for the applet to place its panel.
        for (int i = 0; i < 300 && applet.getContentPane().getComponentCount() == 0; i++)
            Thread.sleep(50);
        Thread paint = new Thread() {
            public void run()
            {
                Component panel = applet.getContentPane().getComponent(0);
                panel.setSize(620, 560);
                panel.paint(new BufferedImage(620, 560, BufferedImage.TYPE_INT_RGB).getGraphics());
            }
        };
        // A daemon thread, so a painting that never ends does not keep the JVM alive after the
        // test.
        paint.setDaemon(true);
        paint.start();
        // join returns after 10 s at most; a thread still alive then means paint did not return.
        paint.join(10000);
        assertFalse("painting the page does not end", paint.isAlive());
        applet.stop();
        applet.destroy();
    }

    @Test
    public void mscsSheetLoadsAndSavesThePollingValues() throws Exception
    {
        // first is final so the conditions can use it; page is closed in the finally block.
        final Page first = new Page("/ui/jsp/XeHdr.jsp?PageName=MscsCmxPropertySheet");
        Page page = first;
        try
        {
            waitFor("sheet", new Condition() {
                boolean holds() { return all(first.applet, JTextField.class, new Vector()).size() > 0; }
            });
            // The first text field is the polling interval, loaded when it is editable, enabled
            // and shows 60 from the properties row.
            final JTextField interval = (JTextField)find(page.applet, JTextField.class, 0);
            waitFor("load", new Condition() {
                boolean holds() { return interval.isEditable() && interval.isEnabled() && "60".equals(interval.getText()); }
            });
            final AbstractButton apply = button(page.applet, "Apply");
            // The second label of the task bar shows the save time; it is cleared before Apply, so
            // text in it means the save answer came back.
            final JLabel savedTime = (JLabel)find((Container)find(page.applet, TaskBarPanel.class, 0), JLabel.class, 1);
            // a page shown again still hears the answer to its save
            page.applet.stop();
            page.applet.start();
            SwingUtilities.invokeAndWait(new Runnable() {
                // Both changes are made on the event thread, after the applet has been stopped and
                // started again.
                public void run() { interval.setText("90"); savedTime.setText(""); }
            });
            assertTrue(apply.isEnabled());
            click(apply);
            waitFor("save answer", new Condition() {
                boolean holds() { return savedTime.getText().length() > 0; }
            });
        }
        finally
        {
            page.close();
        }

        // the saved value loads again
        final Page again = new Page("/ui/jsp/XeHdr.jsp?PageName=MscsCmxPropertySheet");
        page = again;
        try
        {
            waitFor("sheet", new Condition() {
                boolean holds() { return all(again.applet, JTextField.class, new Vector()).size() > 0; }
            });
            final JTextField interval = (JTextField)find(page.applet, JTextField.class, 0);
            waitFor("saved value", new Condition() {
                boolean holds() { return "90".equals(interval.getText()); }
            });
        }
        finally
        {
            page.close();
        }
    }
}
