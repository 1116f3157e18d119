/*
 * A Swing list that lets the user pick at most one row at a time; its model is passed in and owned
 * by the caller.
 */
package compaq.clustermonitor.ui.monitor;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 *  <b>AlertList</b> is the monitor's list of alerts (AlertListElement): row 0 is the title,
 *  the alerts follow.
 */
public class AlertList extends JList
{
    public AlertList(DefaultListModel model)
    {
        super(model);
        // With single selection a click always leaves one row chosen, so the caller reading the
        // selection gets one element, never a range.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
}
