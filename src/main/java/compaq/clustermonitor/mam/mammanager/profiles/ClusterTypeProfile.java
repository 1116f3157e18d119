/*
 * Describes one kind of cluster and builds the viewer URLs for its clusters and members. The URL
 * methods pass the given profile's name and addresses to ProfileUrls.page, while the frame methods
 * return the type's stored frame whatever profile they get.
 */
package compaq.clustermonitor.mam.mammanager.profiles;

import java.io.Serializable;
import java.net.URL;

/**
 *  <b>ClusterTypeProfile</b> is a kind of cluster (e.g. MSCS): its number and name, and the
 *  data viewers of its clusters and of their members (nodes). A viewer is a page, given as a
 *  URL relative to the applets' code base, and the frame it is shown in. The page gets the
 *  item as parameters: clusterName and clusterAddress, and for a member also nodeName and
 *  nodeAddress.
 */
public class ClusterTypeProfile implements Serializable
{
    static final long serialVersionUID = 1L;

    Integer clusterType;
    String name;
    String clusterDvUrl;
    String clusterDvFrame;
    String memberDvUrl;
    String memberDvFrame;

    public ClusterTypeProfile(int clusterType, String name, String clusterDvUrl, String clusterDvFrame,
                              String memberDvUrl, String memberDvFrame)
    {
        // The number is boxed once here, and the getter returns that same Integer.
        this.clusterType = new Integer(clusterType);
        this.name = name;
        this.clusterDvUrl = clusterDvUrl;
        this.clusterDvFrame = clusterDvFrame;
        this.memberDvUrl = memberDvUrl;
        this.memberDvFrame = memberDvFrame;
    }

    public Integer getClusterType()
    {
        return clusterType;
    }

    /** @return the type's name, e.g. MSCS, shown after a cluster's name */
    public String getName()
    {
        return name;
    }

    public String getClusterDvUrlString(ClusterProfile cluster, URL codeBase)
    {
        // The cluster must not be null, because its getters are called at once. A null address is
        // left out of the URL, so cluster c1 with page cview.html and no code base gives
        // "cview.html?clusterName=c1".
        return ProfileUrls.page(codeBase, clusterDvUrl, new String[] {
            "clusterName", cluster.getName(), "clusterAddress", cluster.getIPAddress()});
    }

    public String getClusterDvTargetFrame(ClusterProfile cluster)
    {
        // The cluster argument is not read; every cluster of this type opens in the same frame.
        return clusterDvFrame;
    }

    public String getMemberDvUrlString(NodeProfile node, URL codeBase)
    {
        // All four values come from the node itself, which carries its cluster's name and address.
        // A node with no address simply lacks the nodeAddress parameter.
        return ProfileUrls.page(codeBase, memberDvUrl, new String[] {
            "clusterName", node.getClusterName(), "clusterAddress", node.getClusterAddress(),
            "nodeName", node.getNodeName(), "nodeAddress", node.getIPAddress()});
    }

    public String getMemberDvTargetFrame(NodeProfile node)
    {
        // As with clusters, the node argument is ignored, and the frame depends only on the type.
        return memberDvFrame;
    }

    public String toString()
    {
        return "ClusterTypeProfile";
    }
}
