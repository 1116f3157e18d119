/*
 * Gives a property sheet a fixed 30-second wait, then calls its checkTimeout; interrupting the
 * thread during the wait ends it without the check.
 */
package compaq.clustermonitor.ui.properties;

/** Waits the time the cluster service has to answer a property sheet, then has it check. */
public class TimerThread extends Thread
{
    /** milliseconds the service has to answer */
    public static final int TIMEOUT = 30000;

    CmxPropertySheet sheet;

    public TimerThread(CmxPropertySheet sheet)
    {
        super("CMX property timer");
        this.sheet = sheet;
        // Daemon, so a pending timer never keeps the JVM running.
        setDaemon(true);
    }

    public void run()
    {
        try
        {
            sleep(TIMEOUT);
        }
        catch (InterruptedException e)
        {
            return;
        }
        sheet.checkTimeout();
    }
}
