/*
 * A pair of row numbers in which high is inclusive, since RangeChange.combine extends a range from
 * high + 1.
 */
package compaq.datamodel;

import java.io.Serializable;

/**
 *  <b>IntRange</b> is the rows low to high of a change.
 */
public class IntRange implements Serializable
{
    public int low;
    public int high;

    public IntRange(int low, int high)
    {
        this.low = low;
        this.high = high;
    }
}
