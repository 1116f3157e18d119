/*
 * Renders node-list rows as a transparent label with black text, whose text and status icon come
 * from a NodeListElement. The one label is refilled for every row.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.ui.baseapplet.ColorScheme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 *  <b>NodeListCellRenderer</b> draws a row of the cluster data viewer's node list: the status
 *  icon of the node (200 OK, 400 minor, 500 major, 600 critical, else unknown) and its name.
 *  The rows are not selectable, so a selected row looks like any other.
 */
public class NodeListCellRenderer extends JLabel implements ListCellRenderer
{
    public NodeListCellRenderer()
    {
        // Transparent, so the list's background shows through and no selection colour is ever
        // painted.
        setOpaque(false);
        setFont(GlobalSymbols.RedwoodFont);
        setForeground(Color.black);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus)
    {
        // Any other value shows its toString with no icon, and null shows an empty row.
        if (value instanceof NodeListElement)
        {
            NodeListElement e = (NodeListElement)value;
            setText(e.getDisplayText());
            setIcon(statusIcon(e.getStatus()));
        }
        else
        {
            setText(value != null ? value.toString() : "");
            setIcon(null);
        }
        // The same label is returned for every row, so each call must set both the text and the
        // icon.
        return this;
    }

    /** @return the icon of a CMX status */
    static Icon statusIcon(int status)
    {
        // Only the four exact codes get their own icon; 300 or 0, for instance, falls to the
        // unknown icon.
        switch (status)
        {
            case 200:
                return ColorScheme.getOkIcon(true);
            case 400:
                return ColorScheme.getMinorIcon(true);
            case 500:
                return ColorScheme.getMajorIcon(true);
            case 600:
                return ColorScheme.getCriticalIcon(true);
            default:
                return ColorScheme.getUnknownIcon(true);
        }
    }
}
