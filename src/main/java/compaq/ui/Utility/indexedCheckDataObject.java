/*
 * Pairs a displayed label with an integer index for check-box tree items. Equality and hashing use
 * only the index, so an item rebuilt with another label still matches a saved one in collections
 * and lookups.
 */
package compaq.ui.Utility;

import java.io.Serializable;

/**
 *  <b>indexedCheckDataObject</b> is a check-box tree item: a label shown to the user and the index
 *  saved with the query. Two are equal when their indexes are, so that a saved item is found
 *  again in a new tree.
 */
public class indexedCheckDataObject implements Serializable
{
    private int index;
    private String label;

    public indexedCheckDataObject(int index, String label)
    {
        this.index = index;
        this.label = label;
    }

    public int getIndex()
    {
        return index;
    }

    public boolean equals(Object o)
    {
        // The label plays no part: items with index 3 labelled "A" and "B" are equal.
        return (o instanceof indexedCheckDataObject) && ((indexedCheckDataObject)o).index == index;
    }

    public int hashCode()
    {
        // Uses the index as the hash, which keeps hashCode in step with equals.
        return index;
    }

    /** @return the label */
    public String toString()
    {
        return label;
    }
}
