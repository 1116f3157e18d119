/*
 * Records one alert the user has seen, with its status and change date at that moment, as a
 * Serializable value. Its identity rests on the three names alone: equals and hashCode both use
 * the trimmed names, so the object works as a hash key whatever its status or date.
 */
package compaq.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;
import java.util.Date;

/**
 *  <b>VisitedAlert</b> is an alert of the cluster monitor that the user has looked at: the item
 *  (cluster, node or null, CMX or null) and the status and the date of its last status change
 *  at that time. Two visited alerts are equal when they name the same item, whatever their
 *  status and date: the monitor compares those itself.
 */
public class VisitedAlert implements Serializable
{
    /**
     * Fixed, so that an alert serialised by one build of this class is still read by another build
     * whose fields match.
     */
    static final long serialVersionUID = 1L;

    String clusterName;
    String nodeName;
    String cmxName;
    int status;
    Date rawDate;

    public VisitedAlert(String clusterName, String nodeName, String cmxName, int status, Date dateLastChanged)
    {
        this.clusterName = clusterName;
        this.nodeName = nodeName;
        this.cmxName = cmxName;
        this.status = status;
        this.rawDate = dateLastChanged;
    }

    /**
     * Leaves the date null, so getRawDate returns null for alerts made this way.
     */
    public VisitedAlert(String clusterName, String nodeName, String cmxName, int status)
    {
        this(clusterName, nodeName, cmxName, status, null);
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

    public int getStatus()
    {
        return status;
    }

    /** @return the date of the last status change when the alert was visited, or null */
    public Date getRawDate()
    {
        return rawDate;
    }

    /** @return whether both name the same cluster, node and CMX (names compared trimmed) */
    public boolean isSameItem(VisitedAlert other)
    {
        return other != null && same(clusterName, other.clusterName) && same(nodeName, other.nodeName)
            && same(cmxName, other.cmxName);
    }

    /**
     * Two nulls match and a null never matches a string; otherwise leading and trailing blanks
     * don't count, so "node1 " and "node1" are the same.
     */
    static boolean same(String a, String b)
    {
        if (a == null || b == null)
            return a == b;
        return a.trim().equals(b.trim());
    }

    public boolean equals(Object o)
    {
        return o instanceof VisitedAlert && isSameItem((VisitedAlert)o);
    }

    public int hashCode()
    {
        // Trims the names as same() does, so equal alerts hash alike. The factors 7 and 31 keep
        // the same name in two fields from cancelling out under XOR: cluster "a" and node "a" give
        // h ^ 7h rather than 0.
        return (clusterName == null ? 0 : clusterName.trim().hashCode())
            ^ (nodeName == null ? 0 : nodeName.trim().hashCode() * 7)
            ^ (cmxName == null ? 0 : cmxName.trim().hashCode() * 31);
    }

    public String toString()
    {
        return "VisitedAlert[" + clusterName + "/" + nodeName + "/" + cmxName + " " + status + " " + rawDate + "]";
    }
}
