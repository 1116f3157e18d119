/*
 * A mouse listener that hands every click on the alert list to the monitor component given at
 * construction.
 */
package compaq.clustermonitor.ui.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Forwards the alert list's clicks to the monitor. */
class AlertList_mouseAdapter extends MouseAdapter
{
    RedwoodUIMonitorComponent adaptee;

    AlertList_mouseAdapter(RedwoodUIMonitorComponent adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e)
    {
        adaptee.AlertList_mouseClicked(e);
    }
}
