/*
 * On Backspace or Delete, records where the caret of a node-panel text area should end up, for the
 * area to use.
 */
package compaq.clustermonitor.ui.configuration.node;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of a node panel text area: Backspace and Delete set its backflag and the caret position
 * the area keeps once the character (or the selection) is gone.
 */
public class ConfigTextKeyAdapter extends KeyAdapter
{
    NodePanel parent;
    ConfigTextArea area;

    public ConfigTextKeyAdapter(NodePanel parent, ConfigTextArea area)
    {
        this.parent = parent;
        this.area = area;
    }

    public void keyPressed(KeyEvent e)
    {
        int code = e.getKeyCode();
        // Any other key clears the flag, so it only ever describes the last key pressed.
        area.backflag = code == KeyEvent.VK_BACK_SPACE || code == KeyEvent.VK_DELETE;
        if (area.backflag)
        {
            int caret = area.getSelectionStart();
            // With the caret at 5 and no selection, Backspace gives 4 and Delete keeps 5. With a
            // selection from 2 to 6, either key gives 2.
            if (caret == area.getSelectionEnd() && code == KeyEvent.VK_BACK_SPACE && caret > 0)
                caret--;
            area.lastcaretposition = caret;
            // the caret is where the user put it, not at the end of the text
            area.mouseflag = true;
        }
    }
}
