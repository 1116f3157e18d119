/*
 * Icon that paints a filled circle in a fixed colour on a 12 by 12 pixel square.
 */
package compaq.ui.baseapplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 *  <b>StatusIcon</b> is a 12x12 icon of a filled circle in a status colour, for statuses that have
 *  no image.
 */
public class StatusIcon implements Icon
{
    private static final int SIZE = 12;
    private Color color;

    public StatusIcon(Color color)
    {
        this.color = color;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        Color old = g.getColor();
        g.setColor(color);
        // The oval is one pixel smaller than the icon so its right and bottom edges stay inside
        // the 12 pixel square.
        g.fillOval(x, y, SIZE - 1, SIZE - 1);
        // Puts back the Graphics colour, because the caller keeps painting with the same Graphics.
        g.setColor(old);
    }

    public int getIconWidth()
    {
        return SIZE;
    }

    public int getIconHeight()
    {
        return SIZE;
    }
}
