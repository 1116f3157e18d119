/*
 * Keeps visited alerts in a vector behind synchronized methods, so the panels and the network
 * thread can use one instance together. Every lookup runs a linear scan with isSameItem, so adding
 * an alert for an item already present replaces it instead of adding a second one.
 */
package compaq.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;
import java.util.Vector;

/**
 *  <b>ContextInfo</b> is the set of alerts a user has visited in the cluster monitor, which the
 *  cluster management service keeps for the user between two pages. An item is in it at most
 *  once; contains and getIndexOf match on the item only (cluster, node, CMX), not on status
 *  or date.
 */
public class ContextInfo implements Serializable
{
    static final long serialVersionUID = 1L;

    Vector alerts = new Vector();

    public ContextInfo()
    {
    }

    /** adds the alert, or replaces the one of the same item */
    public synchronized void addVisitedAlert(VisitedAlert alert)
    {
        // The replacement keeps the old alert's position, so the list stays in the order in which
        // each item was first visited.
        int i = getIndexOf(alert);
        if (i >= 0)
            alerts.setElementAt(alert, i);
        else
            alerts.addElement(alert);
    }

    public synchronized boolean contains(VisitedAlert alert)
    {
        return getIndexOf(alert) >= 0;
    }

    /** @return the index of the alert of the same item, or -1 */
    public synchronized int getIndexOf(VisitedAlert alert)
    {
        // The scan is linear, so add, contains and lookup all take time in proportion to the
        // number of visited alerts.
        for (int i = 0; i < alerts.size(); i++)
            if (((VisitedAlert)alerts.elementAt(i)).isSameItem(alert))
                return i;
        return -1;
    }

    public synchronized VisitedAlert getElementAt(int index)
    {
        // An index outside 0 to size()-1 makes Vector.elementAt throw, so callers should check
        // size first.
        return (VisitedAlert)alerts.elementAt(index);
    }

    public synchronized int size()
    {
        return alerts.size();
    }

    public String toString()
    {
        // This method is not synchronized, so printing during a change may show the alerts midway
        // through that change.
        return "ContextInfo" + alerts;
    }
}
