/*
 * Serializable reply to a save request. The status decides how the two-element Vector is read:
 * "saved_OK" pairs the new view id with the name, and any other status pairs a title with a
 * message for the user.
 */
package compaq.ui.FilterDisplayer;

import java.io.Serializable;
import java.util.Vector;

/**
 *  <b>SaveMessageDataObject</b> is the server's answer to a save request: status "saved_OK" with
 *  [Integer viewId, String name], or another status with [String title, String message].
 */
public class SaveMessageDataObject implements Serializable
{
    private String status;
    private Vector dataModel;

    public SaveMessageDataObject(String status, Vector dataModel)
    {
        this.status = status;
        this.dataModel = dataModel;
    }

    public String getStatus()
    {
        return status;
    }

    public Vector getDataModel()
    {
        return dataModel;
    }
}
