/*
 * Decides which server responses a single-cluster view takes; the monitor can turn off the
 * filter's scope flag, after which every response is rejected.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.cmx.CmxResponse;

/**
 *  <b>ClusterViewFilter</b> limits the monitor to one cluster (and, when given, one node of it):
 *  only the statuses of its items qualify, and none once the monitor found the cluster (or node)
 *  outside the user's scope.
 */
public class ClusterViewFilter
{
    String clusterName;
    String nodeName;
    /**
     * True until the monitor reports the device outside the scope; then isQualified rejects
     * everything.
     */
    boolean singleDeviceInScope = true;

    public ClusterViewFilter(String clusterName)
    {
        this(clusterName, null);
    }

    public ClusterViewFilter(String clusterName, String nodeName)
    {
        this.clusterName = clusterName;
        this.nodeName = nodeName;
    }

    public String getClusterName()
    {
        return clusterName;
    }

    public void setIsSingleDeviceInScope(boolean inScope)
    {
        singleDeviceInScope = inScope;
    }

    public boolean isQualified(CmxResponse resp)
    {
        if (!singleDeviceInScope || resp == null)
            return false;
        if (!RedwoodUITreeItem.same(clusterName, resp.getClusterName()))
            return false;
        // With no node set, every item of the cluster qualifies, cluster-level ones included; with
        // a node set, a response naming no node is rejected, since a name never matches null.
        return nodeName == null || RedwoodUITreeItem.same(nodeName, resp.getNodeName());
    }
}
