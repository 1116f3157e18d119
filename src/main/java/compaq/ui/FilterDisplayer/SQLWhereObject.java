/*
 * Serializable pair of a where-clause condition and the number that picks the connector written
 * after it.
 */
package compaq.ui.FilterDisplayer;

import java.io.Serializable;

/**
 *  <b>SQLWhereObject</b> is one condition of a criterion's where clause and the connector written
 *  after it: join 1 is "AND" (join conditions), join 0 is "OR" (entries of a list).
 */
public class SQLWhereObject implements Serializable
{
    private String whereString;
    private int join;

    public SQLWhereObject(String whereString, int join)
    {
        this.whereString = whereString;
        this.join = join;
    }

    public String getWhereString()
    {
        return whereString;
    }

    public String getJoinValue()
    {
        // Any join value other than 1 reads as "OR", so 0 and 2 both give "OR".
        return join == 1 ? "AND" : "OR";
    }
}
