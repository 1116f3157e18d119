/*
 * Serializable, read-only record for a save request. Every field is set once in the constructor
 * and read through a getter. The FilterBuilder carries the query itself, and a viewId of "0" marks
 * a new view. viewType is a String here, unlike the Integer in CheckboxObject.
 */
package compaq.ui.FilterDisplayer;

import compaq.OperationalGroup.FilterBuilder;

import java.io.Serializable;

/**
 *  <b>FilterInfoObject</b> is the head of a save request: which view (viewId "0" for a new one),
 *  its name, the query, and the category, public id and view type it is saved under.
 */
public class FilterInfoObject implements Serializable
{
    private String viewId;
    private String name;
    private FilterBuilder filterBuilder;
    private String category;
    private String publicId;
    private String viewType;

    public FilterInfoObject(String viewId, String name, FilterBuilder filterBuilder,
                            String category, String publicId, String viewType)
    {
        this.viewId = viewId;
        this.name = name;
        this.filterBuilder = filterBuilder;
        this.category = category;
        this.publicId = publicId;
        this.viewType = viewType;
    }

    public String getViewId()
    {
        return viewId;
    }

    public String getName()
    {
        return name;
    }

    public FilterBuilder getFilterBuilder()
    {
        return filterBuilder;
    }

    public String getCategory()
    {
        return category;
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
