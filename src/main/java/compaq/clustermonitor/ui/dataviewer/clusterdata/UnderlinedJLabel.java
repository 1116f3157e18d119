/*
 * Draws a JLabel's text with an underline in the foreground colour, so the label reads as a link.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 *  <b>UnderlinedJLabel</b> is a label drawn as a link: its text is underlined in the text's
 *  colour.
 */
public class UnderlinedJLabel extends JLabel
{
    public UnderlinedJLabel()
    {
    }

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        String text = getText();
        // With no text no line is drawn; an icon alone is never underlined.
        if (text == null || text.length() == 0)
            return;
        FontMetrics fm = g.getFontMetrics(getFont());
        Insets in = getInsets();
        int textWidth = fm.stringWidth(text);
        int x = in.left;
        if (getIcon() != null)
            x += getIcon().getIconWidth() + getIconTextGap();
        // the text sits centred in the label's height; the line goes one pixel under its base line
        int y = in.top + (getHeight() - in.top - in.bottom - fm.getHeight()) / 2 + fm.getAscent() + 1;
        g.setColor(getForeground());
        g.drawLine(x, y, x + textWidth, y);
    }
}
