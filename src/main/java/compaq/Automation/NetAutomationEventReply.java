/*
 * The constructor copies the request's session, so on the server the reply is queued for the
 * applet that asked. It keeps the request so that the applet's engine can match the request's key
 * to the waiting caller.
 */
package compaq.Automation;

/**
 *  <b>NetAutomationEventReply</b> answers a NetAutomationEventRequest. It goes to the session
 *  the request came from, where it ends a waitForEvent on that request and reaches the sinks
 *  for its own name.
 */
public class NetAutomationEventReply extends NetAutomationEvent
{
    static final long serialVersionUID = 1L;

    NetAutomationEventRequest request;

    /**
     * @param target not used: the reply goes to the session of the request
     */
    public NetAutomationEventReply(Object source, String eventName, Object data,
                                   NetAutomationEventRequest request, Object target)
    {
        super(source, eventName, data);
        this.request = request;
        setSession(request.getSession());
    }

    public NetAutomationEventRequest getRequest()
    {
        return request;
    }
}
