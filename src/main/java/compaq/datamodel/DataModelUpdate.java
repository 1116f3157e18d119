/*
 * One batch of changes for an applet's data model, addressed by the model's id and the sender id.
 */
package compaq.datamodel;

import java.io.Serializable;

/**
 *  <b>DataModelUpdate</b> carries changes of a server data model to the applet's copy of it,
 *  which its DataModelReceiver knows by model id and sender id.
 */
public class DataModelUpdate implements Serializable
{
    /** the event that carries an update to the applet */
    public static final String EVENT_NAME = "compaq.datamodel.DataModelUpdate";

    int modelId;
    /**
     * Stays 0 until DataModelSender.sendChanges stamps it.
     */
    int senderId;
    Object changes;

    public DataModelUpdate(PartialSendDataModel model, Object changes)
    {
        // The model id is copied at construction; the model itself is not kept.
        this.modelId = model.getModelId();
        this.changes = changes;
    }

    public Object getChanges()
    {
        return changes;
    }

    public int getModelId()
    {
        return modelId;
    }

    public int getSenderId()
    {
        return senderId;
    }
}
