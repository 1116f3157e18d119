/*
 * Wraps one status int, with isAvailable as the test a status bar uses before drawing figures.
 */
package compaq.clustermonitor.cmx;

import java.io.Serializable;

/**
 *  <b>InternalStatus</b> is the state of a CMX's own data collection on a node: whether the
 *  figures it reports (CPU load, disk use) could be read. A status bar draws the figures of a
 *  resource only when they could.
 */
public class InternalStatus implements Serializable
{
    /** the figures were read */
    public static final int OK = 200;
    /** the figures could not be read; they are left out */
    public static final int UNAVAILABLE = 0;

    int status;

    public InternalStatus(int status)
    {
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }

    /** @return whether the figures were read */
    public boolean isAvailable()
    {
        // Any value except 0 counts as available, so 200 gives true, 0 gives false, and any other
        // value such as 500 also gives true.
        return status != UNAVAILABLE;
    }

    public String toString()
    {
        return "InternalStatus " + status;
    }
}
