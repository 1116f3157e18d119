/*
 * An empty panel that always asks for 5 by 5 pixels, used as a fixed spacer.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 *  <b>BufferPanel</b> is an empty space between parts of the query wizard.
 */
public class BufferPanel extends JPanel
{
    public Dimension getPreferredSize()
    {
        return new Dimension(5, 5);
    }
}
