/*
 * Renders each row of the node viewer's CMX list with one reused transparent label with black
 * text. Its text and status icon come from a CMXListElement.
 */
package compaq.clustermonitor.ui.dataviewer.nodedata;

import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.ui.baseapplet.ColorScheme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 *  <b>CMXListCellRenderer</b> draws a row of the node data viewer's CMX list: the status icon
 *  of the CMX item (200 OK, 400 minor, 500 major, 600 critical, else unknown) and its alias.
 *  The rows are not selectable, so a selected row looks like any other.
 */
public class CMXListCellRenderer extends JLabel implements ListCellRenderer
{
    public CMXListCellRenderer()
    {
        // Not opaque, so the list's own background shows and a selected row gets no highlight.
        setOpaque(false);
        setFont(GlobalSymbols.RedwoodFont);
        setForeground(Color.black);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus)
    {
        // Any other value is shown by its toString without an icon; null leaves the row blank.
        if (value instanceof CMXListElement)
        {
            CMXListElement e = (CMXListElement)value;
            setText(e.getDisplayText());
            setIcon(statusIcon(e.getStatus()));
        }
        else
        {
            setText(value != null ? value.toString() : "");
            setIcon(null);
        }
        // One label serves every row, which is why both the text and the icon are set on each
        // call.
        return this;
    }

    /** @return the icon of a CMX status */
    static Icon statusIcon(int status)
    {
        // Exact codes only: 450, for instance, gets the unknown icon, not the minor one.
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
