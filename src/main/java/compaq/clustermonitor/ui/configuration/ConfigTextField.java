/*
 * Text fields of the configuration panels cap their length. They tell user edits from loads by
 * remembering the last text set through setText, and subclasses decide what a user edit does.
 */
package compaq.clustermonitor.ui.configuration;

import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Text field of a configuration panel, holding at most limit characters. When the user changes
 * its text, userChanged() marks the panel changed. The panel fills the field with setText while
 * it loads a profile; the text events of such a load arrive later, and are told from the user's
 * by comparing the text with the one the panel set last.
 */
public abstract class ConfigTextField extends TextField implements TextListener
{
    int limit;
    String loaded;

    public ConfigTextField(String val, int limit)
    {
        super(val);
        this.limit = limit;
        // The initial text counts as loaded, so the event it causes reports no edit.
        loaded = val;
        addTextListener(this);
    }

    public void setText(String t)
    {
        // Stored before super.setText, so the event this set causes finds equal text. Null is kept
        // as "", the text an AWT field holds after setText(null).
        loaded = t == null ? "" : t;
        super.setText(t);
    }

    public void textValueChanged(TextEvent e)
    {
        if (isUserEdit(this, loaded, limit))
            userChanged();
    }

    /** called when the user, not a load, has changed the text */
    protected abstract void userChanged();

    /**
     * Cuts the text of c to limit characters, keeping the caret at its end.
     * @param loaded the text the panel set last
     * @return whether the text, before the cut, differs from loaded
     */
    public static boolean isUserEdit(TextComponent c, String loaded, int limit)
    {
        String text = c.getText();
        if (text.length() > limit)
        {
            // Setting the cut text fires a further text event, which runs this check again on the
            // shortened text.
            c.setText(text.substring(0, limit));
            c.setCaretPosition(limit);
        }
        // Compares the text from before the cut. With limit 5 and loaded "abc", typing up to
        // "abcdef" cuts the field to "abcde" and returns true.
        return !text.equals(loaded);
    }
}
