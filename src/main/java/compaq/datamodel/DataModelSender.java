/*
 * Sends updates of a server data model to the applet of its owning session. sendChanges stamps
 * each update with getSenderId and fires it as a network event tied to that session.
 */
package compaq.datamodel;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Security.UserSession;

/**
 *  <b>DataModelSender</b> sends the changes of a server data model to the applet of one
 *  session.
 */
public class DataModelSender
{
    /** set once the applet has said it is ready for the model's data */
    protected boolean clientIsReady;

    UserSession owner;

    public DataModelSender()
    {
    }

    public DataModelSender(UserSession owner)
    {
        this.owner = owner;
    }

    public void setClientIsReady(boolean ready)
    {
        clientIsReady = ready;
    }

    public UserSession getUserSession()
    {
        return owner;
    }

    /** @return the id the applet's receiver knows this sender by; 0 when there is none */
    public int getSenderId()
    {
        // Always 0 here, so updates sent by this class carry sender id 0.
        return 0;
    }

    /** queues the update, tagged with this sender's id, for the owner's applet */
    public void sendChanges(DataModelUpdate update)
    {
        update.senderId = getSenderId();
        NetAutomationEvent e = new NetAutomationEvent(this, DataModelUpdate.EVENT_NAME, update);
        // The event is tied to the owner's session; owner stays null after the no-argument
        // constructor.
        e.setSession(owner);
        InterconnectEngine.maEngine.fireEvent(e);
    }

    public void close()
    {
    }
}
