/*
 * Wraps the other BrowserResultSet so that building one runs its query at once and later reads
 * never meet a null. Both classes share a simple name, hence the fully qualified field type.
 */
package compaq.ui.DataBaseQuery;

import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;

import java.util.Vector;

/**
 *  <b>BrowserResultSet</b> runs its query in the server's database when it is made, and holds
 *  the rows (none when no answer came), read with next() and getObject(column).
 */
public class BrowserResultSet
{
    compaq.ui.BrowserSideDatabase.BrowserResultSet rows;

    public BrowserResultSet(String sql)
    {
        // The constructor blocks as long as executeQuery waits, up to its one-minute timeout.
        rows = new DataBaseCommandObject().executeQuery(sql);
        // No answer becomes an empty set, so next() returns false at once instead of failing.
        if (rows == null)
            rows = new compaq.ui.BrowserSideDatabase.BrowserResultSet(new Vector());
    }

    public boolean next()
    {
        return rows.next();
    }

    public Object getObject(int column)
    {
        return rows.getObject(column);
    }
}
