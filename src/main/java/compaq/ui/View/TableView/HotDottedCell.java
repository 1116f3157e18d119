/*
 * Paints its text in blue, overriding the constructor's black on every paint. When the text is
 * non-empty, it also draws an underline at y 13 as wide as the preferred size.
 */
package compaq.ui.View.TableView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Dotted cell that paints its text in blue and underlines it.
 */


class HotDottedCell extends DottedCell 
{
	public HotDottedCell()
	{
		setForeground(Color.black);
	}
	
    public void paint(Graphics g) 
    {
        setForeground(Color.blue);
        super.paint(g);
		// draws underline for text....

		Dimension d = getPreferredSize();
		String cellText = getText();
		if (cellText.length() > 0) 
		{		
            g.setColor(Color.blue);
            g.drawLine(0, 13, d.width, 13);
			return;
		}
	}
}
