/*
 * A static Hashtable shared by every thread in the JVM, with null values turned into removals.
 */
package compaq.Utility;

import java.util.Hashtable;

/**
 *  <b>EnvironmentContext</b> is the global key to object registry of the running program, filled
 *  by the applet framework (e.g. "appletItemCacher", "timedifference").
 */
public class EnvironmentContext
{
    private static Hashtable info = new Hashtable();

    /** @return the object stored under key, or null */
    public static Object getContextInfo(String key)
    {
        return info.get(key);
    }

    /** stores value under key; a null value removes the key */
    public static void setContextInfo(String key, Object value)
    {
        // Hashtable refuses null values, so null is turned into a removal. getContextInfo then
        // returns null, just as for a key that was never set.
        if (value == null)
            info.remove(key);
        else
            info.put(key, value);
    }
}
