/*
 * Copies a tree item or a service status message into a list row. equals and hashCode follow the
 * identity names only, so a row can be found in a list and its status changed with setStatus.
 * isEqualWithTreeItem also checks the status, telling whether the row still matches the tree.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeItem;

/**
 *  <b>NodeListElement</b> is a row of the cluster data viewer's node list or cluster CMX list:
 *  a node or a cluster-level CMX item of the monitor's tree, with the text and status shown.
 *  Two elements are equal when they name the same cluster, node and CMX item (names compared
 *  ignoring case); the status is not compared.
 */
public class NodeListElement implements Cloneable
{
    String clusterName;
    String nodeName;
    String cmxName;
    String displayText;
    /**
     * The status code the renderer maps to an icon.
     */
    int status;

    /** the row of a tree item */
    public NodeListElement(RedwoodUITreeItem item)
    {
        clusterName = item.getClusterName();
        nodeName = item.getnodeName();
        cmxName = item.getCmxName();
        displayText = item.getDisplayText();
        status = item.getStatus();
    }

    /** the row a status message of the cluster service is about */
    public NodeListElement(CmxResponse resp)
    {
        clusterName = resp.getClusterName();
        nodeName = resp.getNodeName();
        cmxName = resp.getCmxName();
        // Node-level messages have no CMX name, so the row then shows the node name.
        displayText = cmxName != null ? cmxName : nodeName;
        status = resp.getStatus();
    }

    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException cnse)
        {
            // This cannot happen, since the class is Cloneable. The copy is shallow and shares the
            // immutable strings.
            throw new InternalError(cnse.toString());
        }
    }

    public String getClusterName()
    {
        return clusterName;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public String getCmxName()
    {
        return cmxName;
    }

    /** @return the text the row shows: the node's name or the CMX item's alias */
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

    /** @return whether the item is the one of this row, and its status is still the same */
    public boolean isEqualWithTreeItem(RedwoodUITreeItem item)
    {
        // Unlike equals, this also compares the status, so a row whose item has changed status no
        // longer matches.
        return item != null && same(clusterName, item.getClusterName()) && same(nodeName, item.getnodeName())
            && same(cmxName, item.getCmxName()) && status == item.getStatus();
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof NodeListElement))
            return false;
        NodeListElement e = (NodeListElement)o;
        return same(clusterName, e.clusterName) && same(nodeName, e.nodeName) && same(cmxName, e.cmxName);
    }

    public int hashCode()
    {
        // Names are trimmed and lowercased as same() compares them, so equal rows hash alike. The
        // cluster name is left out, which still keeps hashing consistent with equals.
        return (nodeName != null ? nodeName.trim().toLowerCase().hashCode() : 0)
            ^ (cmxName != null ? cmxName.trim().toLowerCase().hashCode() : 0);
    }

    /** names are equal ignoring case and surrounding blanks; null only equals null */
    static boolean same(String a, String b)
    {
        // " Node1 " and "node1" are the same; null and "" are not.
        if (a == null || b == null)
            return a == b;
        return a.trim().equalsIgnoreCase(b.trim());
    }

    public String toString()
    {
        return displayText;
    }
}
