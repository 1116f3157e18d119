/*
 * Listens for every DataModelUpdate event of the InterconnectEngine and passes to its model only
 * those whose model id matches, and whose sender id matches once one is set. Call setEvents to
 * start listening, replaceEvents to register again, and close to stop and tell the server the
 * model is closed.
 */
package compaq.datamodel;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.util.Vector;

/**
 *  <b>DataModelReceiver</b> gives an applet's data model the updates the server sends for it:
 *  those of its model id and, once set, of its sender id. Closing it tells the server
 *  (event 41, data [model id, sender id]).
 */
public class DataModelReceiver implements AutomationListener
{
    public static DebugSubsystem dataModel = DebugOutput.getDebugSubsystem("DataModel");

    /** the event that closes a model on the server */
    static final int DATA_MODEL_CLOSE = 41;

    PartialSendDataModel model;
    Integer senderId;

    public DataModelReceiver(PartialSendDataModel model)
    {
        this.model = model;
    }

    public void setSenderId(Integer senderId)
    {
        this.senderId = senderId;
    }

    public void setEvents()
    {
        InterconnectEngine.maEngine.addEventSink(this, DataModelUpdate.EVENT_NAME);
    }

    public void replaceEvents()
    {
        // Removed before adding, so the receiver ends up registered once.
        InterconnectEngine.maEngine.removeEventSink(this, DataModelUpdate.EVENT_NAME);
        setEvents();
    }

    public void close()
    {
        // Unregistered first, so no update reaches the model after it is closed.
        InterconnectEngine.maEngine.removeEventSink(this, DataModelUpdate.EVENT_NAME);
        Vector v = new Vector(2);
        v.addElement(new Integer(model.getModelId()));
        // Sender id 0 is sent while none has been set.
        v.addElement(senderId != null ? senderId : new Integer(0));
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, DATA_MODEL_CLOSE, v));
    }

    public void eventOccurred(AutomationEvent e)
    {
        DataModelUpdate update = (DataModelUpdate)((NetAutomationEvent)e).getData();
        // Until setSenderId runs, any sender of the right model is accepted. For example, with
        // model 7 and sender 3, an update of model 7 from sender 5 is dropped.
        if (update.getModelId() != model.getModelId()
            || (senderId != null && senderId.intValue() != update.getSenderId()))
            return;
        DebugOutput.log(dataModel, 20, "DataModelReceiver: update for model " + update.getModelId());
        model.processChange(update);
    }
}
