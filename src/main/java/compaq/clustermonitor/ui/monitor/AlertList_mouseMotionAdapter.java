/*
 * A motion listener that hands each pointer move over the alert list to the monitor component,
 * which can react to the row under the pointer.
 */
package compaq.clustermonitor.ui.monitor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Forwards the pointer's moves over the alert list to the monitor. */
class AlertList_mouseMotionAdapter extends MouseMotionAdapter
{
    RedwoodUIMonitorComponent adaptee;

    AlertList_mouseMotionAdapter(RedwoodUIMonitorComponent adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mouseMoved(MouseEvent e)
    {
        adaptee.AlertList_mouseMoved(e);
    }
}
