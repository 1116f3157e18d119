/*
 * Part of the stand-in for the cluster management service: see ClusterService.
 */
package standin.cluster;

import compaq.Security.UserSession;

import java.util.Vector;

/**
 * A UINetSupport the service talks to: its session and user, whether it monitors the status of
 * its clusters, and which clusters those are.
 */
public class Client
{
    /** milliseconds a request waits for the ones its client made before it */
    static final long ORDER_WAIT = 5000;

    public long id;
    public UserSession session;
    public String user;
    /** whether it asked for startScopeMonitoring */
    public boolean monitoring;
    /** the view of its getScopeProfileQuery (null before, or without a view) */
    public String viewId;
    /** whether it waits for the view's cluster names, which come from the view's query */
    public boolean pending;
    /** the names of the clusters it was last sent (2029 of getScopeProfileQuery), null before */
    public Vector clusters;

    int nextSequence = 0;

    Client(long id, UserSession session)
    {
        this.id = id;
        this.session = session;
        this.user = session != null ? session.getUser().getUserName() : null;
    }

    /** waits until the requests before this one are answered (or a while, for one lost) */
    synchronized void awaitTurn(int sequence) throws InterruptedException
    {
        long end = System.currentTimeMillis() + ORDER_WAIT;
        while (sequence > nextSequence)
        {
            long left = end - System.currentTimeMillis();
            if (left <= 0)
                break;
            wait(left);
        }
    }

    synchronized void done(int sequence)
    {
        if (sequence >= nextSequence)
            nextSequence = sequence + 1;
        notifyAll();
    }
}
