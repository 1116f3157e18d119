/*
 * Walks the cluster monitor's data viewers as a user does. startMonitor runs the monitor page on a
 * ClusterService that reads a temporary file written from DATA, and waits until the monitor shows
 * its first item's viewer. Tests open viewer pages with open, which copies the monitor's SessionId
 * into each page, and close them with leave; stopAll stops whatever is still open. Viewer contents
 * are read by walking the component tree for field texts, list rows with status, bar rows and the
 * problems area. setStatus and write(DATA) change the file and restore it to follow status
 * updates.
 */
package compaq.clustermonitor.ui.dataviewer;

import compaq.clustermonitor.ui.cmx.CmxStatusBar;
import compaq.clustermonitor.ui.cmx.PanelScroll;
import compaq.clustermonitor.ui.dataviewer.clusterdata.NodeListElement;
import compaq.clustermonitor.ui.dataviewer.nodedata.CMXListElement;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeCtrl;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeItem;
import compaq.netsupport.serverside.TestBrowser;
import standin.cluster.ClusterService;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.TextComponent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The cluster monitor's data viewers, as a user reaches them: the monitor's page, then the
 * viewer of the item selected in its tree, and the cluster viewer's links. The applets run in
 * test stubs of one browser (one session, one StaticDataHolder) against the server and the
 * cluster service stand-in on the data below.
 */
public class ClusterViewersTest
{
    /**
     * The CPU and DISK cmx-type lines name the aggregate sheets that the cluster viewer's links
     * open. The cpu and disk lines give per-item percentages, such as 1=80 0=35 on tn1, followed
     * by a problem text that may be empty.
     */
    static final String[] DATA = {
        "type | 1 | MSCS | clusterdv | dataviewer | nodedv | dataviewer",
        "cmx-type | CLUSTERADMIN | Cluster Admin | cluster | 0 | clusadmindv | dataviewer |  |  | 0 | 0",
        "cmx-type | CPU | CPU | node | 0 | cpudv | dataviewer | CmAggrCpuDV |  | 0 | 1",
        "cmx-type | DISK | DISK | node | 0 | diskdv | dataviewer | CmAggrDiskDV |  | 0 | 1",
        "cluster | t1 | MSCS | 10.9.0.10 | Tess Tester | 555-0901 | 555-0902 | tess@example.com | 555-0903 | 555-0904 | Lab | Tests | test cluster",
        "node | t1 | tn1 | 10.9.0.11 | T-11 | Lab rack 1 | Tom Node | 555-0911 | 555-0912 | tom@example.com | 555-0913 | 555-0914 | Runner | first node",
        "node | t1 | tn2 | 10.9.0.12 | T-12 | Lab rack 2 | Tina Node | 555-0921 | 555-0922 | tina@example.com |  |  | Runner |",
        "cmx | t1 |  | CLUSTERADMIN | OK",
        "cmx | t1 | tn1 | CPU | OK",
        "cmx | t1 | tn1 | DISK | OK",
        "cmx | t1 | tn2 | CPU | OK",
        "cmx | t1 | tn2 | DISK | MINOR",
        "scope | administrator | t1",
        "cpu | t1 | tn1 | 70 | 90 | 1=80 0=35 | CPU 1 of tn1 is busy",
        "cpu | t1 | tn2 | 70 | 90 | 0=10 |",
        "disk | t1 | tn1 | 80 | 95 | D=50 C=20 |",
        "disk | t1 | tn2 | 80 | 95 | DATA=85 C=40 | DATA is above 80% used",
    };

    static File file;
    static ClusterService service;
    /** the monitor's page, whose session every page of the test shares, and its applet */
    static TestBrowser monitorPage;
    static Applet monitor;
    /**
     * Holds every applet opened and not yet left, in opening order.
     */
    static Vector applets = new Vector();

    static void write(String[] lines) throws Exception
    {
        FileWriter w = new FileWriter(file);
        for (int i = 0; i < lines.length; i++)
            w.write(lines[i] + "\n");
        w.close();
    }

    @BeforeClass
    public static void startMonitor() throws Exception
    {
        TestBrowser.start();
        file = File.createTempFile("clusters", ".txt");
        write(DATA);
        service = new ClusterService(file.getPath(), 1);
        service.start();
        monitorPage = new TestBrowser("/ui/clusterm");
        monitor = monitorPage.run();
        applets.addElement(monitor);
        // the first item (the cluster) is selected and its viewer shown
        monitorPage.waitShown(1, 20000);
        assertTrue(monitorPage.shown.size() > 0);
    }

    @AfterClass
    public static void stopAll() throws Exception
    {
        // Stops applets in reverse order of opening, so the monitor, opened first, goes last. The
        // null checks let cleanup run even when startMonitor failed early.
        for (int i = applets.size() - 1; i >= 0; i--)
        {
            ((Applet)applets.elementAt(i)).stop();
            ((Applet)applets.elementAt(i)).destroy();
        }
        if (service != null)
            service.stopService();
        if (file != null)
            file.delete();
    }

    /** opens a page shown as "dataviewer url" in the browser's session and runs its applet */
    static Applet open(String shown, Vector pages) throws Exception
    {
        // A shown entry is dataviewer, a space and a full URL. The base that TestBrowser.start
        // returns is cut off the URL, leaving the path that TestBrowser takes.
        assertTrue(shown, shown.startsWith("dataviewer "));
        String url = shown.substring("dataviewer ".length());
        TestBrowser page = new TestBrowser(url.substring(TestBrowser.start().length()));
        page.params.put("SessionId", monitorPage.params.get("SessionId"));
        // The page is added to pages so the caller can later read what it showed, which is how the
        // cluster viewer's link targets are read.
        pages.addElement(page);
        Applet applet = page.run();
        applets.addElement(applet);
        return applet;
    }

    /** the applet's page is left: the browser stops and destroys it */
    static void leave(Applet applet)
    {
        applet.stop();
        applet.destroy();
        applets.removeElement(applet);
    }

    /** @return what the page showed after the n pages it had shown */
    static String shownAfter(TestBrowser page, int n) throws Exception
    {
        // Example: if 3 entries were shown before a selection, n is 3; this waits for a fourth
        // entry and returns entry 3, the first new one.
        page.waitShown(n + 1, 20000);
        assertTrue("nothing shown", page.shown.size() > n);
        return (String)page.shown.elementAt(n);
    }

    /** every component below c, depth first */
    static Vector all(Component c, Vector found)
    {
        found.addElement(c);
        if (c instanceof Container)
        {
            Component[] cs = ((Container)c).getComponents();
            for (int i = 0; i < cs.length; i++)
                all(cs[i], found);
        }
        return found;
    }

    /** the texts of the text fields and areas below c */
    static Vector fieldTexts(Component c)
    {
        Vector texts = new Vector();
        Vector comps = all(c, new Vector());
        for (int i = 0; i < comps.size(); i++)
            if (comps.elementAt(i) instanceof TextComponent)
                texts.addElement(((TextComponent)comps.elementAt(i)).getText());
        return texts;
    }

    /** waits until the text fields below c show text */
    static Vector waitFieldText(Component c, String text) throws Exception
    {
        // Polls up to 200 × 100 ms, that is 20 s, and returns the texts either way, so the
        // caller's assertions report what was actually shown.
        for (int i = 0; i < 200 && !fieldTexts(c).contains(text); i++)
            Thread.sleep(100);
        return fieldTexts(c);
    }

    static Object find(Component c, Class type, String text)
    {
        Vector comps = all(c, new Vector());
        for (int i = 0; i < comps.size(); i++)
        {
            Object o = comps.elementAt(i);
            // With null text, any component of the type matches; a non-null text is compared
            // through JLabel.getText, so it suits JLabel types only.
            if (type.isInstance(o) && (text == null || text.equals(((JLabel)o).getText())))
                return o;
        }
        return null;
    }

    /** the lists below c, in layout order, as "text status" of each row */
    static Vector lists(Component c)
    {
        Vector lists = new Vector();
        Vector comps = all(c, new Vector());
        for (int i = 0; i < comps.size(); i++)
        {
            if (!(comps.elementAt(i) instanceof JList))
                continue;
            ListModel m = ((JList)comps.elementAt(i)).getModel();
            Vector rows = new Vector();
            for (int r = 0; r < m.getSize(); r++)
            {
                // Rows of other element classes are skipped; a node or CMX row becomes its text, a
                // space and its status number, as in tn2 400.
                Object e = m.getElementAt(r);
                if (e instanceof NodeListElement)
                    rows.addElement(e + " " + ((NodeListElement)e).getStatus());
                else if (e instanceof CMXListElement)
                    rows.addElement(e + " " + ((CMXListElement)e).getStatus());
            }
            lists.addElement(rows);
        }
        return lists;
    }

    /** the rows of a CMX frame's bar pane: header lines and bars, as "text" and "name percent" */
    static Vector bars(Component c)
    {
        Vector rows = new Vector();
        PanelScroll pane = (PanelScroll)find(c, PanelScroll.class, null);
        if (pane == null)
            return rows;
        Component[] cs = pane.getComponents();
        for (int i = 0; i < cs.length; i++)
        {
            // Only direct children of the pane count. A JLabel is a header or name row, and a
            // CmxStatusBar's labels are joined by single spaces into one row, as in 0 35%.
            if (cs[i] instanceof JLabel)
                rows.addElement(((JLabel)cs[i]).getText());
            else if (cs[i] instanceof CmxStatusBar)
            {
                String row = "";
                Component[] parts = ((Container)cs[i]).getComponents();
                for (int p = 0; p < parts.length; p++)
                    if (parts[p] instanceof JLabel)
                        row += (row.length() > 0 ? " " : "") + ((JLabel)parts[p]).getText();
                rows.addElement(row);
            }
        }
        return rows;
    }

    static Vector waitBars(Component c, int n) throws Exception
    {
        for (int i = 0; i < 200 && bars(c).size() < n; i++)
            Thread.sleep(100);
        return bars(c);
    }

    static String problems(Component c)
    {
        // Reads the first JTextArea below c; a page without one throws NullPointerException here.
        return ((JTextArea)find(c, JTextArea.class, null)).getText();
    }

    static void click(final JLabel label) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                                                   0, 5, 5, 1, false));
            }
        });
    }

    /**
     * Clicks the monitor's tree item: selects it, or, when it is the selected cluster already,
     * clicks its row again.
     */
    static void select(String cluster, String cmx, String node) throws Exception
    {
        final RedwoodUITreeCtrl tree = (RedwoodUITreeCtrl)find(monitor, RedwoodUITreeCtrl.class, null);
        // A null cmx and node select the cluster item, a node name alone selects that node, and
        // all three select a CMX item on that node.
        final RedwoodUITreeItem item = tree.findTreeItem(cluster, cmx, node);
        assertNotNull(item);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                TreePath path = new TreePath(item.getPath());
                // Setting a path that is already selected changes nothing and fires no selection
                // event, so a click at the middle of its row is sent instead.
                if (!tree.isPathSelected(path))
                {
                    tree.setSelectionPath(path);
                    return;
                }
                Rectangle r = tree.getPathBounds(path);
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                                                  r.x + r.width / 2, r.y + r.height / 2, 1, false));
            }
        });
    }

    static void setStatus(String line, String status) throws Exception
    {
        // Works on a copy, so DATA keeps the original lines for write(DATA) to restore. Example:
        // cmx | t1 | tn1 | CPU | OK keeps everything up to its last '|' and becomes cmx | t1 | tn1
        // | CPU | CRITICAL. If no line matches, the file is rewritten unchanged.
        String[] data = DATA.clone();
        for (int i = 0; i < data.length; i++)
            if (data[i].equals(line))
                data[i] = line.substring(0, line.lastIndexOf('|') + 1) + " " + status;
        write(data);
    }

    @Test
    public void clusterViewerShowsTheProfileNodesAndCmxItemsAndFollowsTheirStatus() throws Exception
    {
        String url = (String)monitorPage.shown.elementAt(0);
        assertTrue(url, url.indexOf("/ui/clusterdv?clusterName=t1&clusterAddress=10.9.0.10") > 0);
        Applet viewer = open(url, new Vector());

        Vector fields = waitFieldText(viewer, "Tess Tester");
        assertTrue(fields.toString(), fields.contains("t1"));
        assertTrue(fields.contains("10.9.0.10"));
        assertTrue(fields.contains("555-0901"));
        assertTrue(fields.contains("555-0902"));
        assertTrue(fields.contains("tess@example.com"));
        assertTrue(fields.contains("Lab"));
        assertTrue(fields.contains("test cluster"));

        // cluster CMX items, then nodes, with the node's worst status
        for (int i = 0; i < 100 && !lists(viewer).toString().contains("tn2 400"); i++)
            Thread.sleep(100);
        // The first list holds the cluster CMX items and the second the nodes; OK shows as 200,
        // and tn2 shows 400 because its DISK item is MINOR.
        assertEquals("[[Cluster Admin 200], [tn1 200, tn2 400]]", lists(viewer).toString());
        assertNotNull(find(viewer, JLabel.class, "Disks"));
        assertNotNull(find(viewer, JLabel.class, "CPUs"));

        // Making tn1's CPU item CRITICAL raises tn1 to 600 once the file is reread; rewriting DATA
        // brings it back to 200.
        setStatus("cmx | t1 | tn1 | CPU | OK", "CRITICAL");
        for (int i = 0; i < 100 && !lists(viewer).toString().contains("tn1 600"); i++)
            Thread.sleep(100);
        assertEquals("[[Cluster Admin 200], [tn1 600, tn2 400]]", lists(viewer).toString());
        write(DATA);
        for (int i = 0; i < 100 && !lists(viewer).toString().contains("tn1 200"); i++)
            Thread.sleep(100);
        assertEquals("[[Cluster Admin 200], [tn1 200, tn2 400]]", lists(viewer).toString());
        leave(viewer);
    }

    @Test
    public void nodeViewerShowsTheProfileAndCmxItems() throws Exception
    {
        // Counting the entries before the selection lets shownAfter return only the page that this
        // selection shows.
        int before = monitorPage.shown.size();
        select("t1", null, "tn1");
        String url = shownAfter(monitorPage, before);
        assertTrue(url, url.indexOf("/ui/nodedv?clusterName=t1&clusterAddress=10.9.0.10&nodeName=tn1"
                                    + "&nodeAddress=10.9.0.11") > 0);
        Applet viewer = open(url, new Vector());

        Vector fields = waitFieldText(viewer, "Tom Node");
        assertTrue(fields.toString(), fields.contains("tn1"));
        assertTrue(fields.contains("10.9.0.11"));
        assertTrue(fields.contains("T-11"));
        assertTrue(fields.contains("555-0911"));
        assertTrue(fields.contains("555-0912"));
        assertTrue(fields.contains("tom@example.com"));
        assertTrue(fields.contains("555-0913"));
        assertTrue(fields.contains("555-0914"));
        assertTrue(fields.contains("Lab rack 1"));
        assertTrue(fields.contains("Runner"));
        assertTrue(fields.contains("first node"));
        assertEquals("[[CPU 200, DISK 200]]", lists(viewer).toString());
        leave(viewer);
    }

    @Test
    public void linksAndNodeItemsOpenTheCpuAndDiskViewers() throws Exception
    {
        int before = monitorPage.shown.size();
        select("t1", null, null);
        String clusterUrl = shownAfter(monitorPage, before);
        Vector pages = new Vector();
        Applet cluster = open(clusterUrl, pages);
        // the links name the viewer's cluster, known once its profile shows
        waitFieldText(cluster, "Tess Tester");

        // Disks, in place of the cluster viewer: one header line per node, then its disks sorted,
        // and the nodes' problems
        click((JLabel)find(cluster, JLabel.class, "Disks"));
        // The link shows its page through the cluster viewer's own TestBrowser, which is the last
        // one added to pages.
        String url = shownAfter((TestBrowser)pages.lastElement(), 0);
        assertTrue(url, url.indexOf("/ui/jsp/XeHdr.jsp?PageName=CmAggrDiskDV") > 0);
        // The link carries every node of the cluster and its address, as comma-separated lists in
        // data order.
        assertTrue(url, url.indexOf("&par=nodeNames&value=tn1,tn2&par=nodeAddresses&value=10.9.0.11,10.9.0.12") > 0);
        leave(cluster);
        Applet disks = open(url, pages);
        // a disk name longer than two letters puts every bar on a line of its own under its name
        assertEquals("[Node tn1, C, 20%, D, 50%, Node tn2, C, 40%, DATA, 85%]", waitBars(disks, 10).toString());
        // and the pane is as high as those ten rows, so none is cut off
        assertEquals(10 * PanelScroll.ROW, ((PanelScroll)find(disks, PanelScroll.class, null)).getPreferredSize().height);
        assertEquals(" \n\nNode tn2:\nDATA is above 80% used\n\n", problems(disks));
        leave(disks);

        // back to the cluster viewer, then CPUs
        cluster = open(clusterUrl, pages);
        // The reopened viewer must show its profile again before its CPUs link can name the
        // cluster.
        waitFieldText(cluster, "Tess Tester");
        click((JLabel)find(cluster, JLabel.class, "CPUs"));
        url = shownAfter((TestBrowser)pages.lastElement(), 0);
        assertTrue(url, url.indexOf("/ui/jsp/XeHdr.jsp?PageName=CmAggrCpuDV") > 0);
        leave(cluster);
        Applet cpus = open(url, pages);
        // The tn1 cpu line lists 1=80 before 0=35, yet the bars come sorted by CPU number, and
        // each one-letter name shares a row with its bar.
        assertEquals("[Node tn1, 0 35%, 1 80%, Node tn2, 0 10%]", waitBars(cpus, 5).toString());
        assertTrue(problems(cpus), problems(cpus).startsWith("Node tn1:\nCPU 1 of tn1 is busy\n\n"));
        leave(cpus);

        // a node's CPU and DISK items
        before = monitorPage.shown.size();
        select("t1", "CPU", "tn1");
        url = shownAfter(monitorPage, before);
        assertTrue(url, url.indexOf("/ui/cpudv?clusterName=t1&clusterAddress=10.9.0.10&nodeName=tn1"
                                    + "&nodeAddress=10.9.0.11&cmxName=CPU") > 0);
        Applet cpu = open(url, pages);
        // A single node's CPU viewer shows just its bars, with no node headers, and its problems
        // area holds only that node's problem text.
        assertEquals("[0 35%, 1 80%]", waitBars(cpu, 2).toString());
        assertEquals("CPU 1 of tn1 is busy", problems(cpu));
        leave(cpu);

        before = monitorPage.shown.size();
        select("t1", "DISK", "tn2");
        Applet disk = open(shownAfter(monitorPage, before), pages);
        // tn2's disks come sorted, C before DATA, and the longer name DATA again puts every bar on
        // a row of its own.
        assertEquals("[C, 40%, DATA, 85%]", waitBars(disk, 4).toString());
        assertEquals("DATA is above 80% used", problems(disk));
        leave(disk);
    }
}
