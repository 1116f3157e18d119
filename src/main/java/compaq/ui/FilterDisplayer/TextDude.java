/*
 * A JTextArea set up to look like a label that wraps its text at word ends.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.Utility.MapleFonts;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 *  <b>TextDude</b> shows a read-only text of the query wizard, wrapped at word ends.
 */
public class TextDude extends JTextArea
{
    public TextDude()
    {
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
        // Not focusable, so keyboard focus passes over it. Not opaque, so the panel behind shows
        // through. Its foreground comes from Label.foreground, so it matches the labels.
        setFocusable(false);
        setFont(MapleFonts.controlFont());
        setForeground(UIManager.getColor("Label.foreground"));
    }
}
