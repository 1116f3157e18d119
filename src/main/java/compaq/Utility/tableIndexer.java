/*
 * Hands out rising ints per name from a static table of one-element arrays, each holding the last
 * value given. Both methods lock the class, so two callers never get the same value for one name.
 */
package compaq.Utility;

import java.util.Hashtable;

/**
 *  <b>tableIndexer</b> hands out keys for database tables from named in-memory counters, e.g.
 *  "DeviceKeys" seeded with the highest key in use.
 */
public class tableIndexer
{
    /** name to int[1] holding the last key handed out */
    private static Hashtable indexes = new Hashtable();

    /** starts (or restarts) the counter; the first getNextIndex returns start + 1 */
    public static synchronized void createNewIndex(String name, int start)
    {
        indexes.put(name, new int[] { start });
    }

    public static synchronized int getNextIndex(String name)
    {
        int[] last = (int[])indexes.get(name);
        // A name never passed to createNewIndex makes this throw NullPointerException. After a
        // start of 41, the calls return 42, then 43.
        return ++last[0];
    }
}
