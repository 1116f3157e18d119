/*
 * Holds the Vector of range objects it was built with, the same Vector and not a copy, and
 * getSRList hands back that Vector unchanged.
 */
package compaq.ui.SelectRange;

import java.io.Serializable;
import java.util.Vector;

/**
 *  <b>SRModel</b> is the list of ranges (IPData, RAMRange, ScheduleRange) a range criterion was
 *  given; its entries are OR'ed.
 */
public class SRModel implements Serializable
{
    Vector srList;

    public SRModel(Vector srList)
    {
        this.srList = srList;
    }

    public Vector getSRList()
    {
        return srList;
    }
}
