/*
 * Turns a name into its String.hashCode with the sign bit cleared, adding 1000 when the result is
 * under 1000; for example, a hash of 42 gives 1042.
 */
package compaq.Automation;

/**
 *  <b>Message</b> maps event names to event ids.
 *  <p>The id is computed from the name alone, so every JVM gives a name the same id. Ids below
 *  1000 are left to the events known by number (data model close 41, group events 51 and 52,
 *  session deleted 72).
 */
public class Message
{
    public static int getMessageId(String eventName)
    {
        int id = eventName.hashCode() & 0x7fffffff;
        if (id < 1000)
            id += 1000;
        return id;
    }
}
