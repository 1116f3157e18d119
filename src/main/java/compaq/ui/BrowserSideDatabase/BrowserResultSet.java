/*
 * Holds a query's rows in memory and walks them with a cursor: next() moves it, and getObject
 * reads a column of the row it points at.
 */
package compaq.ui.BrowserSideDatabase;

import java.util.Vector;

/**
 *  <b>BrowserResultSet</b> holds the rows of a query an applet ran in the server's database
 *  (DataBaseCommandObject), read as a JDBC ResultSet is: next(), then getObject(column).
 */
public class BrowserResultSet
{
    Vector rows;
    /**
     * -1 puts the cursor before the first row, so the first next() lands on row 0.
     */
    int current = -1;

    /** @param rows the rows, each an Object[] of the column values */
    public BrowserResultSet(Vector rows)
    {
        this.rows = rows;
    }

    /** moves to the next row; @return false after the last */
    public boolean next()
    {
        // The cursor stops at rows.size(), one past the last row, so extra calls keep returning
        // false. With two rows, next() gives true, true, false, false.
        if (current < rows.size())
            current++;
        return current < rows.size();
    }

    /** @return the value of the 1-based column in the current row, null for SQL NULL */
    public Object getObject(int column)
    {
        // Valid only after next() returned true; column 1 reads element 0 of the row's array.
        return ((Object[])rows.elementAt(current))[column - 1];
    }
}
