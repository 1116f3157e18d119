/*
 * Holds one request as a method name with its arguments. The client id and the sequence number let
 * the service tell which UINetSupport made the request and in what order to take them.
 */
package compaq.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;
import java.util.Vector;

/**
 *  <b>UINetRequest</b> is the data of the request event UINetSupport.REQUEST: which
 *  UINetSupport asks (its client id), the request (the name of the UINetSupport method, e.g.
 *  "getClusterProfile") and the method's arguments in order. The requests of one UINetSupport
 *  are numbered from 0 in the order they were made, so that the service can take them in that
 *  order.
 */
public class UINetRequest implements Serializable
{
    static final long serialVersionUID = 1L;

    long clientId;
    int sequence;
    String name;
    Vector args;

    public UINetRequest(long clientId, int sequence, String name, Vector args)
    {
        this.clientId = clientId;
        this.sequence = sequence;
        this.name = name;
        // A null argument list becomes an empty vector, so getArg and toString always have a list
        // to read.
        this.args = args != null ? args : new Vector();
    }

    public long getClientId()
    {
        return clientId;
    }

    /** @return the request's number among those of its UINetSupport, from 0 */
    public int getSequence()
    {
        return sequence;
    }

    public String getName()
    {
        return name;
    }

    /** @return argument i, or null when there are fewer */
    public Object getArg(int i)
    {
        // An index past the end gives null rather than throwing, but a negative index still
        // reaches elementAt and throws.
        return i < args.size() ? args.elementAt(i) : null;
    }

    public String toString()
    {
        // This prints as id#sequence, so the third request of client 7 shows "7#2".
        return "UINetRequest[" + clientId + "#" + sequence + " " + name + " " + args + "]";
    }
}
