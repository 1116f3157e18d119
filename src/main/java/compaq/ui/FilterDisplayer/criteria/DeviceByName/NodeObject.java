/*
 * Pairs a query name with a display name. Equality and hashing use the query name while toString
 * returns the display name, so two entries shown alike but queried differently stay distinct, and
 * two queried alike count as one.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import java.io.Serializable;

/**
 *  <b>NodeObject</b> is a cluster software (CMX) type: the cmxType.CMX_Name the query selects on
 *  and the text shown for it. Two are equal when their query names are.
 */
public class NodeObject implements Serializable
{
    private String queryName;
    private String displayName;

    public NodeObject(String queryName, String displayName)
    {
        this.queryName = queryName;
        this.displayName = displayName;
    }

    public String getQueryName()
    {
        return queryName;
    }

    public boolean equals(Object o)
    {
        return (o instanceof NodeObject) && queryName.equals(((NodeObject)o).queryName);
    }

    public int hashCode()
    {
        return queryName.hashCode();
    }

    public String toString()
    {
        return displayName;
    }
}
