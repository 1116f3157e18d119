/*
 * Carries the outcome of one view query: the caller builds it with all five values and readers get
 * them back unchanged. The names vector is stored by reference, so later changes by the caller
 * show through getClusterNames.
 */
package compaq.clustermonitor.mam.cmxmanager.automation;

import compaq.Security.UserSession;

import java.util.Vector;

/**
 * The result of a cluster view's query for the cluster monitor: the cluster names a session's
 * user sees through that view, carried by the event "compaq.clustermonitor.QueryUpdate".
 */
public class ClusterQueryList
{
    Vector clusterNames;
    UserSession session;
    /**
     * Only viewId has a getter, so dataModelNumber and flag can be read only by code in this
     * package, since the fields are package-private.
     */
    int viewId;
    int dataModelNumber;
    // both callers pass false
    boolean flag;

    public ClusterQueryList(Vector clusterNames, UserSession session, int viewId,
                            int dataModelNumber, boolean flag)
    {
        this.clusterNames = clusterNames;
        this.session = session;
        this.viewId = viewId;
        this.dataModelNumber = dataModelNumber;
        this.flag = flag;
    }

    /** @return the names of the clusters (String) */
    public Vector getClusterNames()
    {
        return clusterNames;
    }

    /** @return the session of the page that opened the view */
    public UserSession getSession()
    {
        return session;
    }

    public int getViewId()
    {
        return viewId;
    }
}
