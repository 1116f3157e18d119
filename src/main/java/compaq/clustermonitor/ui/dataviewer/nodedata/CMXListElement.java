/*
 * Captures a node's CMX item, from the tree or from a service message, as a list row. Equality by
 * names lets a row be located in the list and its status changed in place.
 */
package compaq.clustermonitor.ui.dataviewer.nodedata;

import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeItem;

/**
 *  <b>CMXListElement</b> is a row of the node data viewer's CMX list: a CMX item of the node,
 *  with the text and status shown. Two elements are equal when they name the same cluster, node
 *  and CMX item (names compared ignoring case); the status is not compared.
 */
public class CMXListElement
{
    String clusterName;
    String nodeName;
    String cmxName;
    String displayText;
    /**
     * The status code that CMXListCellRenderer maps to an icon.
     */
    int status;

    /** the row of a tree item */
    public CMXListElement(RedwoodUITreeItem item)
    {
        clusterName = item.getClusterName();
        nodeName = item.getnodeName();
        cmxName = item.getCmxName();
        displayText = item.getDisplayText();
        status = item.getStatus();
    }

    /** the row a status message of the cluster service is about */
    public CMXListElement(CmxResponse resp)
    {
        clusterName = resp.getClusterName();
        nodeName = resp.getNodeName();
        cmxName = resp.getCmxName();
        // The row shows the CMX name as sent, and it is null if the message carries none.
        displayText = cmxName;
        status = resp.getStatus();
    }

    public String getCmxName()
    {
        return cmxName;
    }

    /** @return the text the row shows: the CMX item's alias */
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

    public boolean equals(Object o)
    {
        if (!(o instanceof CMXListElement))
            return false;
        CMXListElement e = (CMXListElement)o;
        // The status is left out, so a row with a new status still equals the old one.
        return same(clusterName, e.clusterName) && same(nodeName, e.nodeName) && same(cmxName, e.cmxName);
    }

    public int hashCode()
    {
        // Only the CMX name is hashed, trimmed and lowercased as same() compares it, so equal rows
        // hash alike.
        return cmxName != null ? cmxName.trim().toLowerCase().hashCode() : 0;
    }

    /** names are equal ignoring case and surrounding blanks; null only equals null */
    static boolean same(String a, String b)
    {
        // "CPU " equals "cpu"; null equals only null.
        if (a == null || b == null)
            return a == b;
        return a.trim().equalsIgnoreCase(b.trim());
    }

    public String toString()
    {
        return displayText;
    }
}
