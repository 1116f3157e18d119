/*
 * Pairs a view type number with its display title; within this class only the constructor sets
 * them, and neither is checked for null.
 */
package compaq.ui.FilterDisplayer;

import java.io.Serializable;

/**
 *  <b>ViewTypeObject</b> is a view type whose criteria the query wizard offers, with its title.
 */
public class ViewTypeObject implements Serializable
{
    Integer viewType;
    String viewTypeTitle;

    public ViewTypeObject(Integer viewType, String viewTypeTitle)
    {
        this.viewType = viewType;
        this.viewTypeTitle = viewTypeTitle;
    }

    public Integer getViewType()
    {
        return viewType;
    }

    public String getViewTypeTitle()
    {
        return viewTypeTitle;
    }
}
