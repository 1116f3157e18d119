/*
 * Renders a tree item from its display text and a status icon; the static statusIcon mapping is
 * also used by the alert list renderer. The colour scheme supplies the icons, and any
 * NullPointerException while fetching them makes the icon null.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.ui.baseapplet.ColorScheme;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 *  <b>RedwoodUITreeCellRenderer</b> shows a tree item's text with its status icon (the root
 *  without one).
 */
public class RedwoodUITreeCellRenderer extends DefaultTreeCellRenderer
{
    public RedwoodUITreeCellRenderer()
    {
    }

    /** @return the icon of a status: 200 OK, 400 minor, 500 major, 600 critical, others unknown */
    static Icon statusIcon(int status)
    {
        try
        {
            switch (status)
            {
            // The boolean passed to every ColorScheme getter is the same, so all status icons come
            // in one matching style.
            case 200: return ColorScheme.getOkIcon(true);
            case 400: return ColorScheme.getMinorIcon(true);
            case 500: return ColorScheme.getMajorIcon(true);
            case 600: return ColorScheme.getCriticalIcon(true);
            default: return ColorScheme.getUnknownIcon(true);
            }
        }
        catch (NullPointerException npe)
        {
            // no colour scheme outside an applet
            return null;
        }
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof RedwoodUITreeItem)
        {
            RedwoodUITreeItem item = (RedwoodUITreeItem)value;
            setText(item.getDisplayText());
            // Only the root has no parent, so it is the one item drawn without an icon.
            setIcon(item.getParent() == null ? null : statusIcon(item.getStatus()));
        }
        return this;
    }
}
