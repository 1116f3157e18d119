/*
 * Stores one tree node's names, status, viewer URL and frame, addresses and contact text, all set
 * after construction through setItem and setters. The item is found by isItem, which compares
 * names with the static same() helper that the alert and filter classes also use. toString gives
 * the display text, so views of the node show that text.
 */
package compaq.clustermonitor.ui.monitor;

import java.util.Date;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  <b>RedwoodUITreeItem</b> is an item of the monitor's tree: the root, a cluster (cluster name
 *  only), a cluster's CMX item (cluster and CMX name), a node (cluster and node name) or a node's
 *  CMX item (all three). It holds the text shown, the status (200 OK, 400 minor, 500 major,
 *  600 critical, others unknown), the item's data viewer URL and frame, the addresses, and the
 *  contact text of a cluster or node.
 */
public class RedwoodUITreeItem extends DefaultMutableTreeNode
{
    String clusterName;
    String cmxName;
    String nodeName;
    String displayText;
    int status;
    String dataViewerURL;
    String target;
    String clusterAddress;
    String nodeAddress;
    String infoStr;
    String aggrDataViewer;
    Date dateLastUpdated;

    public RedwoodUITreeItem(String text)
    {
        // A new item has no names and status 0, so until setItem is called it matches only an
        // all-null search.
        super(text);
        displayText = text;
    }

    public void setItem(String clusterName, String cmxName, String nodeName, String displayText,
                        int status, String dataViewerURL, String target)
    {
        this.clusterName = clusterName;
        this.cmxName = cmxName;
        this.nodeName = nodeName;
        this.displayText = displayText;
        this.status = status;
        this.dataViewerURL = dataViewerURL;
        this.target = target;
        // Keeps the user object in step with the display text.
        setUserObject(displayText);
    }

    public String getClusterName()
    {
        return clusterName;
    }

    /** @return the CMX name, null for the root, a cluster or a node */
    public String getCmxName()
    {
        return cmxName;
    }

    /** @return the node name, null for the root, a cluster or a cluster's CMX item */
    public String getnodeName()
    {
        return nodeName;
    }

    public String getDisplayText()
    {
        return displayText;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setDateLastUpdated(Date date)
    {
        dateLastUpdated = date;
    }

    public String getDataViewerURL()
    {
        return dataViewerURL;
    }

    /** @return the frame the data viewer is shown in */
    public String getTarget()
    {
        return target;
    }

    public String getClusterAddress()
    {
        return clusterAddress;
    }

    public void setClusterAddress(String s)
    {
        clusterAddress = s;
    }

    public String getNodeAddress()
    {
        return nodeAddress;
    }

    public void setNodeAddress(String s)
    {
        nodeAddress = s;
    }

    public String getInfoStr()
    {
        return infoStr;
    }

    public void setInfoStr(String s)
    {
        infoStr = s;
    }

    public void setAggrDataViewer(String s)
    {
        aggrDataViewer = s;
    }

    /** @return whether the item has exactly these names (compared trimmed, null matches null) */
    public boolean isItem(String cluster, String cmx, String node)
    {
        return same(clusterName, cluster) && same(cmxName, cmx) && same(nodeName, node);
    }

    static boolean same(String a, String b)
    {
        // A null name matches only null, so a cluster item never matches a search that names a
        // node.
        if (a == null || b == null)
            return a == b;
        // Surrounding blanks are ignored: " a " and "a" are the same name.
        return a.trim().equals(b.trim());
    }

    public String toString()
    {
        return displayText;
    }
}
