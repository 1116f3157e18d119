/*
 * An immutable, serializable record built once by its constructor and read through getters, so a
 * response can be sent from the server to the viewers. Its fields are package-private, so code in
 * this package can also read them directly.
 */
package compaq.clustermonitor.cmx;

import java.io.Serializable;
import java.util.Date;

/**
 *  <b>CmxResponse</b> is the status of one CMX item: its cluster, node (null for an item of the
 *  cluster itself) and CMX name, the status (200 OK, 400 minor, 500 major, 600 critical), the
 *  time it was read and the time the status last changed.
 */
public class CmxResponse implements Serializable
{
    /**
     * Fixed, so a serialized response stays readable across compatible changes to this class.
     */
    static final long serialVersionUID = 1L;

    String clusterName;
    String nodeName;
    String cmxName;
    int status;
    /**
     * The Date objects passed in are stored and returned as they are, not copied, so later changes
     * to them show through.
     */
    Date date;
    Date lastStatusChanged;

    public CmxResponse(String clusterName, String nodeName, String cmxName, int status, Date date,
                       Date lastStatusChanged)
    {
        this.clusterName = clusterName;
        this.nodeName = nodeName;
        this.cmxName = cmxName;
        this.status = status;
        this.date = date;
        this.lastStatusChanged = lastStatusChanged;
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

    /** @return when the status was read */
    public Date getDate()
    {
        return date;
    }

    /** @return when the status last changed */
    public Date getLastStatusChangedRaw()
    {
        return lastStatusChanged;
    }

    public String toString()
    {
        // A cluster-level item has a null node, which prints as "null": cluster c1, item cpu,
        // status 500 gives CmxResponse[c1/null/cpu 500].
        return "CmxResponse[" + clusterName + "/" + nodeName + "/" + cmxName + " " + status + "]";
    }
}
