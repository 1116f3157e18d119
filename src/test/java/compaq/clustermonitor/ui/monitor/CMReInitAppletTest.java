/*
 * Opens the cmreinit page in a test browser and checks that it shows the cluster monitor page in
 * the workspace frame. clusterName and nodeName are passed through when a cluster is given;
 * without a cluster, the whole query is dropped.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.netsupport.serverside.TestBrowser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CMReInitAppletTest
{
    @Test
    public void reloadsTheClusterMonitorPageInTheWorkspaceFrame() throws Exception
    {
        TestBrowser page = new TestBrowser("/ui/cmreinit?clusterName=c1&nodeName=n1");
        page.run();
        page.waitShown(1, 10000);
        assertEquals("workspace " + TestBrowser.start() + "/ui/clusterm?clusterName=c1&nodeName=n1",
                     page.shown.elementAt(0));

        TestBrowser noCluster = new TestBrowser("/ui/cmreinit?nodeName=n1");
        noCluster.run();
        noCluster.waitShown(1, 10000);
        assertEquals("workspace " + TestBrowser.start() + "/ui/clusterm", noCluster.shown.elementAt(0));
    }
}
