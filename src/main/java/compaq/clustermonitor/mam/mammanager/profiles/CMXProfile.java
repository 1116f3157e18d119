/*
 * Describes one monitored component. A CMX list item holds only descriptive data, and placedAt
 * makes a copy that also knows its cluster and node. The viewer URL is built by ProfileUrls.page
 * from the item's fields, so each location field becomes a page parameter only when it is set.
 */
package compaq.clustermonitor.mam.mammanager.profiles;

import java.io.Serializable;
import java.net.URL;

/**
 *  <b>CMXProfile</b> is a CMX item (a monitored component such as CPU, DISK or Cluster Admin) of
 *  a cluster or of a node: its name, the alias shown for it, its default status (200 OK, 400
 *  minor, 500 major, 600 critical), its data viewer (a page relative to the code base and its
 *  frame), the aggregate viewer and property page names, whether it has properties for all
 *  clusters (global) or per node (nodal), and the cluster type it belongs to (0 = all).
 *  <p>An item of a cluster or node also knows where it is (cluster and node with their
 *  addresses): its viewer page gets them as the parameters clusterName, clusterAddress,
 *  nodeName, nodeAddress and cmxName. Items of the service's CMX lists (2034, 2035) are not
 *  placed.
 */
public class CMXProfile implements Serializable
{
    /**
     * A fixed id, so the serialized form stays readable between the service and the monitor while
     * the fields are unchanged.
     */
    static final long serialVersionUID = 1L;

    String name;
    String alias;
    int defaultStatus;
    String dvUrl;
    String dvFrame;
    String aggregationAppName;
    String propertyAppName;
    /**
     * These three are kept boxed, and their getters return the Integer objects themselves.
     * placedAt unboxes them again to call the constructor.
     */
    Integer hasGlobalProperties;
    Integer hasNodalProperties;
    Integer clusterType;

    /**
     * These four stay null until placedAt sets them; an item straight from the constructor is
     * unplaced.
     */
    String clusterName;
    String clusterAddress;
    String nodeName;
    String nodeAddress;

    public CMXProfile(String name, String alias, int defaultStatus, String dvUrl, String dvFrame,
                      String aggregationAppName, String propertyAppName, int hasGlobalProperties,
                      int hasNodalProperties, int clusterType)
    {
        this.name = name;
        this.alias = alias;
        this.defaultStatus = defaultStatus;
        this.dvUrl = dvUrl;
        this.dvFrame = dvFrame;
        this.aggregationAppName = aggregationAppName;
        this.propertyAppName = propertyAppName;
        this.hasGlobalProperties = new Integer(hasGlobalProperties);
        this.hasNodalProperties = new Integer(hasNodalProperties);
        this.clusterType = new Integer(clusterType);
    }

    /** @return a copy placed on a cluster (node null) or a node */
    public CMXProfile placedAt(String clusterName, String clusterAddress, String nodeName, String nodeAddress)
    {
        // Builds a fresh object through the constructor, so the copy's default status can later
        // change without touching the original. The location fields are then set on the copy
        // alone.
        CMXProfile p = new CMXProfile(name, alias, defaultStatus, dvUrl, dvFrame, aggregationAppName,
            propertyAppName, hasGlobalProperties.intValue(), hasNodalProperties.intValue(), clusterType.intValue());
        p.clusterName = clusterName;
        p.clusterAddress = clusterAddress;
        p.nodeName = nodeName;
        p.nodeAddress = nodeAddress;
        return p;
    }

    public String getName()
    {
        return name;
    }

    public String getAlias()
    {
        return alias;
    }

    public int getDefaultStatus()
    {
        return defaultStatus;
    }

    public void setDefaultStatus(int status)
    {
        defaultStatus = status;
    }

    /** @param self the item whose viewer is asked for (callers pass this item) */
    public String getDvUrlString(CMXProfile self, URL codeBase)
    {
        // With a null self this item is used; otherwise every value, the page included, comes from
        // self rather than this.
        CMXProfile p = self != null ? self : this;
        // Null parameters are dropped. For an unplaced item named CPU with page cpu.html and no
        // code base, the result is "cpu.html?cmxName=CPU". An empty or null page gives null.
        return ProfileUrls.page(codeBase, p.dvUrl, new String[] {
            "clusterName", p.clusterName, "clusterAddress", p.clusterAddress,
            "nodeName", p.nodeName, "nodeAddress", p.nodeAddress, "cmxName", p.name});
    }

    public String getDvTargetFrame(CMXProfile self)
    {
        // Only the frame of the chosen item is read; the code base plays no part here.
        return (self != null ? self : this).dvFrame;
    }

    public String getAggregationAppName()
    {
        return aggregationAppName;
    }

    public String getPropertyAppName()
    {
        return propertyAppName;
    }

    public Integer getHasGlobalProperties()
    {
        return hasGlobalProperties;
    }

    public Integer getHasNodalProperties()
    {
        return hasNodalProperties;
    }

    /** @return the cluster type the item belongs to, 0 for every type */
    public Integer getClusterType()
    {
        return clusterType;
    }

    public String getClusterName()
    {
        return clusterName;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public String toString()
    {
        // Every item returns the same fixed tag, so the text cannot be used to tell items apart or
        // to show a name.
        return "CMXProfile";
    }
}
