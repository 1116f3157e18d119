/*
 * Starts the Runnable at once on its own thread named "Runnable2", marked daemon so it does not
 * keep the JVM running.
 */
package compaq.Utility;

/**
 *  <b>Runnable2</b> runs a Runnable in the background, on a new daemon thread.
 */
public class Runnable2
{
    public static void runThis(Runnable r)
    {
        Thread t = new Thread(r, "Runnable2");
        t.setDaemon(true);
        t.start();
    }
}
