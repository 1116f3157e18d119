/*
 * Serializable wrapper around a Vector of ComparisonDataModel entries.
 */
package compaq.ui.FilterDisplayer;

import java.io.Serializable;
import java.util.Vector;

/**
 *  <b>ComparisonModel</b> is the list of name comparisons (ComparisonDataModel) a comparison
 *  criterion was given; its entries are OR'ed.
 */
public class ComparisonModel implements Serializable
{
    /**
     * Starts as an empty Vector. getSCList returns this same Vector, so changes made through it
     * change the model.
     */
    Vector scList = new Vector(1);

    public Vector getSCList()
    {
        return scList;
    }

    public void setSCList(Vector scList)
    {
        this.scList = scList;
    }
}
