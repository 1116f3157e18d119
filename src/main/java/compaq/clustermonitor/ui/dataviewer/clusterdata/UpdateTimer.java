/*
 * Daemon thread that polls the viewer. It sleeps PERIOD and checks the applet's clusterDVstart
 * flag, then runs the viewer's updateStatus on the event thread and waits for it to finish. It
 * loops until the flag clears or the thread is interrupted.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import compaq.Utility.DebugOutput;

import javax.swing.SwingUtilities;

/**
 *  <b>UpdateTimer</b> keeps an open cluster data viewer in step with the monitor's tree: every
 *  PERIOD milliseconds it has the viewer read the cluster's status and the status of its nodes
 *  and CMX items from the tree (ClusterDataViewer.updateStatus), on the event thread, until the
 *  viewer's applet is stopped.
 */
public class UpdateTimer extends Thread
{
    static final int PERIOD = 2000;

    ClusterDataViewer viewer;

    public UpdateTimer(ClusterDataViewer viewer)
    {
        super("UpdateTimer " + viewer.getClusterName());
        this.viewer = viewer;
        // A daemon thread, so a running timer does not keep the JVM alive.
        setDaemon(true);
    }

    public void run()
    {
        while (viewer.app.clusterDVstart)
        {
            try
            {
                Thread.sleep(PERIOD);
                // Checked again after the sleep, so a viewer stopped in the meantime is not
                // updated.
                if (!viewer.app.clusterDVstart)
                    break;
                // invokeAndWait allows only one update at a time and starts each new sleep only
                // after the update finishes.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run()
                    {
                        viewer.updateStatus();
                    }
                });
            }
            catch (InterruptedException ie)
            {
                break;
            }
            catch (Exception e)
            {
                // no tree yet (the monitor is not running) or a failed update: try again later
                DebugOutput.log(ClusterDataViewer.deviceDebug, 10, "UpdateTimer: " + e);
            }
        }
        DebugOutput.log(ClusterDataViewer.deviceDebug, 10, "UpdateTimer ends for " + viewer.getClusterName());
    }
}
