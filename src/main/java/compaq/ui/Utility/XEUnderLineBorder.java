/*
 * Border that paints a solid strip of a given colour and thickness along the bottom edge of a
 * component, like an underline.
 */
package compaq.ui.Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 *  <b>XEUnderLineBorder</b> draws a line of the given colour and thickness under a component, as
 *  under a link.
 */
public class XEUnderLineBorder implements Border
{
    private Color color;
    private int thickness;

    public XEUnderLineBorder(Color color, int thickness)
    {
        this.color = color;
        this.thickness = thickness;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Color old = g.getColor();
        g.setColor(color);
        // The strip fills the bottom thickness pixels of the border area; getBorderInsets reserves
        // exactly that height, so the strip sits below the content instead of over it.
        g.fillRect(x, y + height - thickness, width, thickness);
        // Puts back the Graphics colour so that whatever is painted after the border is not drawn
        // in the line colour.
        g.setColor(old);
    }

    public Insets getBorderInsets(Component c)
    {
        return new Insets(0, 0, thickness, 0);
    }

    public boolean isBorderOpaque()
    {
        // Only the strip is painted, so the area above it is not covered and the component's
        // background shows through.
        return false;
    }
}
