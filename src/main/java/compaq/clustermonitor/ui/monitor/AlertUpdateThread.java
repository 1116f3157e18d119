/*
 * Runs as a background daemon thread beside the monitor component, polling its timerStop flag and
 * calling timerTriggered between sleeps. The thread ends when the flag is set or when it is
 * interrupted during a sleep.
 */
package compaq.clustermonitor.ui.monitor;

/**
 *  <b>AlertUpdateThread</b> applies the monitor's queued status events: it calls
 *  timerTriggered every interval until the monitor is stopped.
 */
public class AlertUpdateThread extends Thread
{
    /** milliseconds between two calls */
    static int interval = 1000;

    /**
     * Shared with the monitor: the thread reads its timerStop flag and calls back timerTriggered.
     */
    RedwoodUIMonitorComponent comp;

    public AlertUpdateThread(RedwoodUIMonitorComponent comp)
    {
        super("AlertUpdateThread");
        // Daemon, so a running thread does not keep the JVM alive after the applet's other threads
        // end.
        setDaemon(true);
        this.comp = comp;
    }

    public void run()
    {
        while (!comp.timerStop)
        {
            try
            {
                sleep(interval);
            }
            catch (InterruptedException ie)
            {
                return;
            }
            // Checked again after the sleep, so a stop during the last second skips the final
            // call.
            if (!comp.timerStop)
                comp.timerTriggered();
        }
    }
}
