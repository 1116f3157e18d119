/*
 * When a mouse button is released over a node-panel text area, notes the caret the click left, for
 * the area to restore.
 */
package compaq.clustermonitor.ui.configuration.node;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse of a node panel text area: a click places the caret, so the area sets its mouseflag and
 * keeps that caret position instead of the end of the text.
 */
public class ConfigTextMouseAdapter extends MouseAdapter
{
    NodePanel parent;
    ConfigTextArea area;

    public ConfigTextMouseAdapter(NodePanel parent, ConfigTextArea area)
    {
        this.parent = parent;
        this.area = area;
    }

    public void mouseReleased(MouseEvent e)
    {
        area.mouseflag = true;
        // Read on release, after the click has moved the caret.
        area.lastcaretposition = area.getCaretPosition();
    }
}
