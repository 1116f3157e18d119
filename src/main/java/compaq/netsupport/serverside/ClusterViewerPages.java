/*
 * Registers the cluster data viewer pages with PageHandler. Each page is a ViewerPage that pairs a
 * path and an applet class with a size and a list of query parameters to copy. When a page is
 * served, its addParams copies every listed parameter from the query, empty when absent. It then
 * adds the session user's name as both userName and scopeId. The name arrays are shared between
 * pages, so one array feeds several registrations.
 */
package compaq.netsupport.serverside;

import compaq.Security.UserSession;

import java.util.Hashtable;

/**
 *  <b>ClusterViewerPages</b> are the pages of the cluster monitor's data viewers, reached from
 *  the monitor's tree (the viewer pages the cluster service's profiles name, relative to /ui/)
 *  and from the cluster data viewer's links:
 *  <ul>
 *  <li>clusterdv?clusterName=..&amp;clusterAddress=.. : a cluster (ClusterDV)
 *  <li>nodedv?clusterName=..&amp;clusterAddress=..&amp;nodeName=..&amp;nodeAddress=.. : a node (NodeDV)
 *  <li>cpudv and diskdv, with the node's parameters: a node's CPUs (CpuDV) and disks (DiskDV)
 *  <li>jsp/XeHdr.jsp?PageName=CmAggrCpuDV and CmAggrDiskDV, with the parameters as par=name&amp;value=..
 *      pairs (clusterName, clusterAddress, nodeNames, nodeAddresses, host, scopeId, userName): the
 *      CPUs (AggrCpuDV) and disks (AggrDiskDV) of all nodes of a cluster
 *  </ul>
 *  A parameter the URL leaves out is passed empty, except userName and scopeId, which are the
 *  page's user (a user's scope is named after the user).
 */
public class ClusterViewerPages
{
    /** the parameters each page passes on from its URL */
    static final String[] CLUSTER = {"clusterName", "clusterAddress"};
    /**
     * NODE serves nodedv, cpudv and diskdv alike, so a change here changes all three pages.
     */
    static final String[] NODE = {"clusterName", "clusterAddress", "nodeName", "nodeAddress"};
    /**
     * AGGREGATE adds the node lists and the host for the whole-cluster viewers. userName and
     * scopeId are not listed because addParams always sets them from the session.
     */
    static final String[] AGGREGATE = {"clusterName", "clusterAddress", "nodeNames", "nodeAddresses", "host"};

    static void register()
    {
        // Each registration gives a path, an applet class, a width and a height, and the
        // parameters to copy. The CPU, disk and aggregate viewers share 750 by 402.
        PageHandler.addPage(new ViewerPage("clusterdv", "compaq.clustermonitor.ui.dataviewer.clusterdata.ClusterDV",
                                           700, 590, CLUSTER));
        PageHandler.addPage(new ViewerPage("nodedv", "compaq.clustermonitor.ui.dataviewer.nodedata.NodeDV",
                                           700, 460, NODE));
        PageHandler.addPage(new ViewerPage("cpudv", "compaq.clustermonitor.ui.cmx.cpu.CpuDV", 750, 402, NODE));
        PageHandler.addPage(new ViewerPage("diskdv", "compaq.clustermonitor.ui.cmx.disk.DiskDV", 750, 402, NODE));
        // These two page names include a PageName query, so the path and that query are registered
        // together as one name.
        PageHandler.addPage(new ViewerPage("jsp/XeHdr.jsp?PageName=CmAggrCpuDV",
                                           "compaq.clustermonitor.ui.cmx.cpu.AggrCpuDV", 750, 402, AGGREGATE));
        PageHandler.addPage(new ViewerPage("jsp/XeHdr.jsp?PageName=CmAggrDiskDV",
                                           "compaq.clustermonitor.ui.cmx.disk.AggrDiskDV", 750, 402, AGGREGATE));
    }

    /** a viewer page: passes on the named parameters, and the user as userName and scopeId */
    static class ViewerPage extends Page
    {
        /**
         * The parameter names copied from the URL, which is one of the shared arrays above.
         */
        String[] names;

        ViewerPage(String name, String code, int width, int height, String[] names)
        {
            super(name, code, width, height);
            this.names = names;
        }

        public String addParams(Hashtable query, UserSession session, Hashtable params)
        {
            for (int i = 0; i < names.length; i++)
                params.put(names[i], PageHandler.get(query, names[i], ""));
            String user = session.getUser().getUserName();
            // These two values come from the session, not the URL, and the user's name also serves
            // as the scope id.
            params.put("userName", user);
            params.put("scopeId", user);
            // null tells the caller the parameters are complete.
            return null;
        }
    }
}
