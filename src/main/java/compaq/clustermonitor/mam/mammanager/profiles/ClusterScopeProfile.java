/*
 * Holds one user's scope as a plain bean: the name, the numeric id and the cluster list are set by
 * callers and read back unchanged. It does not extend Profile, so no earlier values are recorded
 * when it changes.
 */
package compaq.clustermonitor.mam.mammanager.profiles;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Vector;

/**
 *  <b>ClusterScopeProfile</b> is a user's scope: the clusters (ClusterProfile) the user may see.
 *  Its name is the user's name, which also serves as the scope's id in the monitor; the id is
 *  the service's number for the scope (clusterScope.ClusterScopeId, 0 while it is new).
 */
public class ClusterScopeProfile implements Serializable
{
    static final long serialVersionUID = 1L;

    String name;
    /**
     * Stays 0 until setID is called, which marks a scope the service has not yet numbered.
     */
    int id;
    Vector clusterList = new Vector();
    /**
     * Stays null until setUpdateTime is called, which is the case for a scope that was never
     * saved.
     */
    Calendar updateTime;

    public ClusterScopeProfile()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getID()
    {
        return id;
    }

    public void setID(int id)
    {
        this.id = id;
    }

    public Vector getClusterProfileList()
    {
        return clusterList;
    }

    /**
     * Replaces the list reference outright; the vector handed in is used as is, and the old one is
     * dropped.
     */
    public void setClusterProfileList(Vector list)
    {
        clusterList = list;
    }

    /** @return when the service last saved the scope (null when never) */
    public Calendar getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(Calendar updateTime)
    {
        this.updateTime = updateTime;
    }

    public String toString()
    {
        return "ClusterScopeProfile";
    }
}
