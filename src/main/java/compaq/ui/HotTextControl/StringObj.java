/*
 * Holds text plus an optional font that Displayer.print reads directly. Font is serializable, so
 * the font travels with the text.
 */
package compaq.ui.HotTextControl;

import java.awt.Font;
import java.io.Serializable;

/**
 *  <b>StringObj</b> is a piece of text a Displayer prints, with the font to print it in
 *  (the Displayer's own font when none is set).
 */
public class StringObj implements Serializable
{
    String text;
    Font font;

    public StringObj(String text)
    {
        this.text = text;
    }

    public void setFont(Font font)
    {
        this.font = font;
    }

    public String toString()
    {
        return text;
    }
}
