/*
 * Limits what can be typed into a text component by consuming key-typed events once the text
 * reaches MAX_LENGTH characters. Control keys are never blocked, and a selection that typing would
 * replace lifts the limit.
 */
package compaq.ui.Utility;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

/**
 *  <b>TextLengthListener</b> is a KeyListener that stops typing into its text field once the text
 *  holds MAX_LENGTH characters (typing over a selection is still allowed).
 */
public class TextLengthListener extends KeyAdapter
{
    /** the longest name the query wizard takes */
    private static final int MAX_LENGTH = 50;

    public void keyTyped(KeyEvent e)
    {
        JTextComponent field = (JTextComponent)e.getSource();
        char c = e.getKeyChar();
        // Characters such as backspace, delete, tab and enter, and key events with no character,
        // always get through, so a full field can still be edited.
        if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c))
            return;
        // With 50 characters and nothing selected, the key is consumed. With part of the text
        // selected, the key replaces the selection, so it is allowed.
        if (field.getText().length() >= MAX_LENGTH && field.getSelectionStart() == field.getSelectionEnd())
            e.consume();
    }
}
