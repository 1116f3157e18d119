/*
 * Runs the cluster monitor end to end: a ClusterService reads a pipe-separated data file, server
 * pages open in a TestBrowser, and the RedwoodUIMonitorApplet they load is driven and inspected.
 * The service starts once for the class, and tests change two items' statuses by rewriting the
 * file. After each change, waitFor polls until the applet's tree, alert list, alert dialog or
 * dataviewer frame has caught up. The first test follows an alert through appearing,
 * investigation, dismissal, a click and a reload; the second covers one-cluster and node-focus
 * pages and the two error pages.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.netsupport.serverside.TestBrowser;
import standin.cluster.ClusterService;

import java.awt.event.MouseEvent;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The cluster monitor as a user runs it: its page, the applet, the server and the cluster
 * management service stand-in on a small data file.
 */
public class ClusterMonitorTest
{
    /**
     * Declares types, clusters, nodes and statuses, plus the administrator's scope. mc3 exists but
     * is outside that scope, and only mc1 and mc2 have nodes; write appends the two status rows
     * the tests change.
     */
    static final String HEAD =
        "type | 1 | MSCS | clusterdv | dataviewer | nodedv | dataviewer\n"
        + "cmx-type | MSCS | MSCS | cluster | 1 | mscsdv | dataviewer |  |  | 1 | 0\n"
        + "cmx-type | CPU | CPU | node | 0 | cpudv | dataviewer | CmAggrCpuDV |  | 0 | 1\n"
        + "cmx-type | DISK | DISK | node | 0 | diskdv | dataviewer | CmAggrDiskDV |  | 0 | 1\n"
        + "cluster | mc1 | MSCS | 10.9.1.10 | Ann | 1 | 2 | ann@x | | | | | \n"
        + "cluster | mc2 | MSCS | 10.9.2.10 | Bob | 1 | 2 | bob@x | | | | | \n"
        + "cluster | mc3 | MSCS | 10.9.3.10 | Cy | 1 | 2 | cy@x | | | | | \n"
        + "node | mc1 | mn1 | 10.9.1.11 | | | | | | | | | | \n"
        + "node | mc1 | mn2 | 10.9.1.12 | | | | | | | | | | \n"
        + "node | mc2 | mn3 | 10.9.2.11 | | | | | | | | | | \n"
        + "cmx | mc1 | | MSCS | OK\n"
        + "cmx | mc2 | | MSCS | OK\n"
        + "cmx | mc3 | | MSCS | OK\n"
        + "cmx | mc2 | mn3 | CPU | OK\n"
        + "scope | administrator | mc1 mc2\n";

    /**
     * Shared by both tests: the file is rewritten in place while the service keeps reading it.
     */
    static File data;
    static ClusterService service;
    static String base;

    /** writes the data file with these statuses of mn1 CPU and mn2 DISK */
    static void write(String cpu, String disk) throws Exception
    {
        // Each call replaces the whole file, so HEAD is written again ahead of the two changed
        // rows.
        FileWriter w = new FileWriter(data);
        w.write(HEAD + "cmx | mc1 | mn1 | CPU | " + cpu + "\ncmx | mc1 | mn2 | DISK | " + disk + "\n");
        w.close();
    }

    @BeforeClass
    public static void startService() throws Exception
    {
        // base is the prefix every expected dataviewer URL starts with.
        base = TestBrowser.start();
        data = File.createTempFile("clusters", ".txt");
        // The file holds both changed items as OK before the service first reads it.
        write("OK", "OK");
        service = new ClusterService(data.getPath(), 1);
        service.start();
        // A static field, so the shorter polling interval holds for every applet the tests open,
        // letting the 15 s waits cover several rounds.
        AlertUpdateThread.interval = 200;
    }

    @AfterClass
    public static void stopService()
    {
        service.stopService();
        data.delete();
    }

    abstract static class Condition
    {
        abstract boolean holds() throws Exception;
    }

    /** waits up to 15 s for the condition */
    static void waitFor(String what, Condition c) throws Exception
    {
        // Polls every 50 ms until the condition holds, failing with the description once 15 s have
        // passed.
        long end = System.currentTimeMillis() + 15000;
        while (!c.holds())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("no " + what);
            Thread.sleep(50);
        }
        // An empty task run through invokeAndWait lets Swing events queued before the condition
        // became true finish, so assertions after waitFor see the updated components.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }

    /** a page with its applet */
    static class Page extends TestBrowser
    {
        /**
         * Set by open from the object that run returns, cast to the monitor applet.
         */
        RedwoodUIMonitorApplet applet;

        Page(String path) throws Exception
        {
            super(path);
        }
    }

    /** opens the page and waits until its applet shows a page in the dataviewer frame */
    static Page open(String path) throws Exception
    {
        final Page page = new Page(path);
        page.applet = (RedwoodUIMonitorApplet)page.run();
        // shown records each page the browser displays as "frame url"; a first entry means the
        // applet has sent a page to the dataviewer frame.
        waitFor("data viewer", new Condition() {
            boolean holds() { return page.shown.size() > 0; }
        });
        return page;
    }

    static RedwoodUIMonitorComponent monitor(Page page) throws Exception
    {
        return page.applet.redwooduiMonitorPanel;
    }

    static String title(RedwoodUIMonitorComponent m)
    {
        // The list's first element is a header whose text sums up the count, such as "No alerts"
        // or "1 alert, 1 new"; alerts follow from index 1.
        return ((AlertListElement)m.listData.elementAt(0)).getItemText();
    }

    static String last(TestBrowser page)
    {
        return (String)page.shown.lastElement();
    }

    @Test
    public void treeAlertsDialogAndVisitedAlertsFollowTheService() throws Exception
    {
        // the cluster view's page is the monitor's: the user's clusters, the first one shown
        final Page first = open("/ui/view?viewid=3");
        Page page = first;
        // The view page loads the monitor applet, and the tree holds the administrator's two
        // in-scope clusters, without mc3.
        assertEquals(RedwoodUIMonitorApplet.class.getName(), page.code);
        final RedwoodUIMonitorComponent m = monitor(page);
        assertEquals("dataviewer " + base + "/ui/clusterdv?clusterName=mc1&clusterAddress=10.9.1.10",
                     page.shown.elementAt(0));
        final RedwoodUITreeCtrl tree = m.tree;
        assertEquals(2, m.top.getChildCount());
        assertEquals("mc1 (MSCS)", ((RedwoodUITreeItem)m.top.getChildAt(0)).getDisplayText());
        assertEquals("mc2 (MSCS)", ((RedwoodUITreeItem)m.top.getChildAt(1)).getDisplayText());
        // Statuses arrive from the service after the page opens, so the tree is checked only once
        // the header reads "No alerts".
        waitFor("statuses", new Condition() {
            boolean holds() { return title(m).equals("No alerts"); }
        });
        // An OK row gives status 200. In findTreeItem, a null CMX name finds the node item itself,
        // and null CMX and node find the cluster item.
        assertEquals(200, tree.findTreeItem("mc1", "CPU", "mn1").getStatus());
        assertEquals("mn2", tree.findTreeItem("mc1", null, "mn2").getDisplayText());

        // a critical status: item and cluster critical, an alert on top, the alert dialog
        write("CRITICAL", "OK");
        // The dialog signals that the critical status has been read; the checks that follow show
        // 600 on the CPU item and also on its node and cluster.
        waitFor("dialog", new Condition() {
            boolean holds() { return m.altDlg != null && m.altDlg.isVisible(); }
        });
        assertEquals(600, tree.findTreeItem("mc1", "CPU", "mn1").getStatus());
        assertEquals(600, tree.findTreeItem("mc1", null, null).getStatus());
        assertEquals(600, tree.findTreeItem("mc1", null, "mn1").getStatus());
        assertEquals("1 alert, 1 new", title(m));
        assertEquals("mc1 mn1 CPU: critical", ((AlertListElement)m.listData.elementAt(1)).getItemText());

        // Investigate: the item is selected and its viewer shown, the alert is no longer new
        final AlertDialog dialog = m.altDlg;
        // Button handlers are run on the event thread, as a real click would run them, with null
        // passed for the event.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { dialog.investigateBtn_mouseClicked(null); }
        });
        assertFalse(dialog.isVisible());
        // Investigate selects the alert's item in the tree and shows its viewer, whose URL carries
        // the cluster, node and CMX parameters.
        waitFor("selection", new Condition() {
            boolean holds() { return tree.getSelectionPath() != null
                && tree.getSelectionPath().getLastPathComponent() == tree.findTreeItem("mc1", "CPU", "mn1"); }
        });
        assertEquals("dataviewer " + base + "/ui/cpudv?clusterName=mc1&clusterAddress=10.9.1.10&nodeName=mn1"
                     + "&nodeAddress=10.9.1.11&cmxName=CPU", last(page));
        // Investigating marks the alert as seen, so the new count drops while the alert stays
        // listed.
        assertEquals("1 alert, 0 new", title(m));

        // stopped and started again, the applet follows the service again; a major alert goes
        // below the critical one, and Close closes its dialog
        page.applet.stop();
        // Stopping and starting the applet has to resume status polling; the second dialog
        // produced by the next write shows that it did.
        page.applet.start();
        write("CRITICAL", "MAJOR");
        waitFor("second dialog", new Condition() {
            // The m.altDlg != dialog test waits for a fresh dialog and not the one closed above.
            boolean holds() { return m.altDlg != dialog && m.altDlg != null && m.altDlg.isVisible(); }
        });
        assertEquals("2 alerts, 1 new", title(m));
        // The major alert sorts below the critical one, at index 2.
        assertEquals("mc1 mn2 DISK: major", ((AlertListElement)m.listData.elementAt(2)).getItemText());
        final AlertDialog second = m.altDlg;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { second.dismissBtn_mouseClicked(null); }
        });
        assertFalse(second.isVisible());
        // Close hides the dialog without marking the alert visited, so it still counts as new.
        assertEquals("2 alerts, 1 new", title(m));

        // clicking the alert marks it visited and shows its item
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                // The click point lies inside the third row's cell bounds, so the handler has to
                // resolve the row from the event's coordinates.
                Rectangle r = m.alertList.getCellBounds(2, 2);
                m.AlertList_mouseClicked(new MouseEvent(m.alertList, MouseEvent.MOUSE_CLICKED, 0, 0,
                                                        r.x + 2, r.y + 2, 1, false));
            }
        });
        // Clicking marks the alert visited and sends the disk viewer to the dataviewer frame of
        // first, which is still the same page here.
        assertEquals("2 alerts, 0 new", title(m));
        waitFor("disk viewer", new Condition() {
            boolean holds() { return last(first).indexOf("/ui/diskdv?clusterName=mc1") > 0; }
        });

        // leaving the page keeps the visited alerts: the page opened again shows them visited
        page.applet.stop();
        // Visited alerts outlive the applet: a new page opened through the loader JSP shows both
        // alerts as already seen and opens no dialog.
        page.applet.destroy();
        page = open("/ui/jsp/CMLdrAplt.jsp?PageName=viewContentsClusters&viewid=3");
        final RedwoodUIMonitorComponent again = monitor(page);
        waitFor("alerts", new Condition() {
            // Three elements are the header and the two alerts.
            boolean holds() { return again.listData.size() == 3; }
        });
        assertEquals("2 alerts, 0 new", title(again));
        assertTrue(again.altDlg == null);

        // and follows the service: back to OK
        write("OK", "OK");
        // Rewriting both rows as OK clears the alerts and brings the cluster item back to 200.
        waitFor("no alerts", new Condition() {
            boolean holds() { return title(again).equals("No alerts"); }
        });
        assertEquals(200, again.tree.findTreeItem("mc1", null, null).getStatus());
        page.applet.stop();
        page.applet.destroy();
    }

    @Test
    public void oneClusterNodeFocusAndTheErrorPages() throws Exception
    {
        // one cluster, the node focused after each refresh
        final Page page = open("/ui/clusterm?clusterName=mc1&nodeName=mn2");
        // clusterName limits the tree to that cluster. Because the node's viewer is shown again
        // after each refresh, waitFor checks the last page shown and not the first.
        RedwoodUIMonitorComponent m = monitor(page);
        assertEquals(1, m.top.getChildCount());
        assertEquals("mc1", ((RedwoodUITreeItem)m.top.getChildAt(0)).getClusterName());
        waitFor("node focus", new Condition() {
            boolean holds() { return last(page).equals("dataviewer " + base
                + "/ui/nodedv?clusterName=mc1&clusterAddress=10.9.1.10&nodeName=mn2&nodeAddress=10.9.1.12"); }
        });
        page.applet.stop();
        page.applet.destroy();

        // a node focus without a cluster: all clusters, that node selected
        final Page node = open("/ui/clusterm?nodeName=mn3");
        // Without clusterName the tree holds every in-scope cluster, and the node's own cluster,
        // mc2, is found for the viewer URL.
        assertEquals(2, monitor(node).top.getChildCount());
        waitFor("node focus", new Condition() {
            boolean holds() { return last(node).equals("dataviewer " + base
                + "/ui/nodedv?clusterName=mc2&clusterAddress=10.9.2.10&nodeName=mn3&nodeAddress=10.9.2.11"); }
        });
        node.applet.stop();
        node.applet.destroy();

        // a cluster outside the user's scope
        Page outside = open("/ui/clusterm?clusterName=mc3");
        // mc3 is known but outside the administrator's scope, so the dataviewer gets error page 1
        // with the user and device named.
        assertEquals("dataviewer " + base + "/ui/jsp/XeHdr.jsp?PageName=International&IncludeBody=cmErrorPage1.jsp"
                     + "&suppressHeader=yes&userName=administrator&deviceName=mc3", last(outside));
        outside.applet.stop();
        outside.applet.destroy();

        // a user without clusters
        Page none = open("/ui/clusterm?user=user");
        // No scope row lists "user", so this user has no clusters and gets error page 2, which
        // carries no names.
        assertEquals("dataviewer " + base + "/ui/jsp/XeHdr.jsp?PageName=International&IncludeBody=cmErrorPage2.jsp"
                     + "&suppressHeader=yes", last(none));
        none.applet.stop();
        none.applet.destroy();
    }
}
