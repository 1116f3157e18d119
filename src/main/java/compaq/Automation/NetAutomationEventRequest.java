/*
 * Each request gets a random 64-bit key from one shared Random when it is built. The key is
 * serialized with the request and returned inside its reply, and InterconnectEngine uses it to
 * find the waitForEvent slot for that request.
 */
package compaq.Automation;

import java.util.Random;

/**
 *  <b>NetAutomationEventRequest</b> is a request from an applet to the server. Its reply, a
 *  NetAutomationEventReply, carries the request back, and the request's key tells which
 *  request was answered.
 */
public class NetAutomationEventRequest extends NetAutomationEvent
{
    static final long serialVersionUID = 1L;

    static Random keys = new Random();

    long requestKey;

    public NetAutomationEventRequest(Object source, String eventName, Object data)
    {
        super(source, eventName, data);
        requestKey = keys.nextLong();
    }

    public NetAutomationEventRequest(Object source, int eventId, Object data)
    {
        super(source, eventId, data);
        requestKey = keys.nextLong();
    }

    public long getRequestKey()
    {
        return requestKey;
    }
}
