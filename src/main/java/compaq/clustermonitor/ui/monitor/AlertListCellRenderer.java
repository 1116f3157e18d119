/*
 * Renders each row of the alert list from an AlertListElement: the text comes from the element,
 * the icon from the tree renderer's status mapping, and the font weight from the row index and the
 * element's visited flag. Values of other types keep the plain label that DefaultListCellRenderer
 * sets up.
 */
package compaq.clustermonitor.ui.monitor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 *  <b>AlertListCellRenderer</b> shows the title row in bold without an icon, and each alert with
 *  its status icon, in bold while it is new (not visited).
 */
public class AlertListCellRenderer extends DefaultListCellRenderer
{
    public AlertListCellRenderer()
    {
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus)
    {
        // The selection flag is passed only for rows above 0, so the title row is never painted as
        // selected; focus is passed as false, so no row ever gets a focus border.
        super.getListCellRendererComponent(list, value, index, isSelected && index > 0, false);
        if (value instanceof AlertListElement)
        {
            AlertListElement e = (AlertListElement)value;
            setText(e.getItemText());
            if (index == 0)
            {
                setIcon(null);
                setFont(list.getFont().deriveFont(Font.BOLD));
            }
            else
            {
                // Shares the tree's icon mapping, so a status shows the same icon in both views;
                // the icon can be null when no colour scheme is available.
                setIcon(RedwoodUITreeCellRenderer.statusIcon(e.getStatus()));
                // A new alert (visited false) is bold; once setVisited(true) is called, the next
                // repaint shows it plain.
                setFont(list.getFont().deriveFont(e.isVisited() ? Font.PLAIN : Font.BOLD));
            }
        }
        return this;
    }
}
