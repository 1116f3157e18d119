/*
 * An AWT Canvas that paints its text in the current font on every paint call, breaking lines at
 * spaces to fit the current width. Nothing is cached, so a resize gives new line breaks on the
 * next repaint.
 */
package compaq.clustermonitor.ui.monitor;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

/**
 *  <b>TextCanvas</b> draws a text, wrapped at words to its width; a newline starts a new line.
 */
public class TextCanvas extends Canvas
{
    String text;

    public TextCanvas(String text)
    {
        // Null becomes an empty string, so paint never has to test for null.
        this.text = text != null ? text : "";
    }

    public String getText()
    {
        return text;
    }

    public void paint(Graphics g)
    {
        FontMetrics fm = g.getFontMetrics();
        // Starting at the ascent puts the top of the first line at the top edge.
        int y = fm.getAscent();
        int width = getWidth();
        // The -1 limit keeps trailing empty strings, so "a\n" paints "a" and then one blank line.
        String[] paragraphs = text.split("\n", -1);
        for (int p = 0; p < paragraphs.length; p++)
        {
            StringBuffer line = new StringBuffer();
            // Runs of spaces give no empty tokens, so several spaces between words paint as one.
            StringTokenizer words = new StringTokenizer(paragraphs[p], " ");
            while (words.hasMoreTokens())
            {
                String word = words.nextToken();
                String next = line.length() == 0 ? word : line + " " + word;
                // A break happens only when the line already holds a word: a word wider than the
                // canvas is painted alone on its own line and runs past the edge.
                if (fm.stringWidth(next) > width && line.length() > 0)
                {
                    g.drawString(line.toString(), 0, y);
                    y += fm.getHeight();
                    line = new StringBuffer(word);
                }
                else
                    line = new StringBuffer(next);
            }
            // Paints what is left of the paragraph; an empty paragraph still moves down one line
            // height.
            g.drawString(line.toString(), 0, y);
            y += fm.getHeight();
        }
    }
}
