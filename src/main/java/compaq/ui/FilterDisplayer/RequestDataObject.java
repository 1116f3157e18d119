/*
 * Serializable, read-only triple sent with a model request. All three values are Strings set once
 * in the constructor, and a viewId of "0" stands for a query that has not been saved yet.
 */
package compaq.ui.FilterDisplayer;

import java.io.Serializable;

/**
 *  <b>RequestDataObject</b> is what the query wizard asks the server for its model with: the
 *  query's view id ("0" for a new one), the workspace's public id and the view type.
 */
public class RequestDataObject implements Serializable
{
    String viewId;
    String publicId;
    String viewType;

    public RequestDataObject(String viewId, String publicId, String viewType)
    {
        this.viewId = viewId;
        this.publicId = publicId;
        this.viewType = viewType;
    }

    public String getViewId()
    {
        return viewId;
    }

    public String getPublicId()
    {
        return publicId;
    }

    public String getViewType()
    {
        return viewType;
    }
}
