/*
 * Stacks a CMX frame's rows in a pane of fixed height inside a JScrollPane. RowLayout places each
 * child ROW pixels below the last, and the Scrollable methods make the scroll pane match the
 * pane's width, scroll by rows and stretch the pane only when the viewport is taller than the
 * rows. The height passed to the constructor, not the children, decides the preferred size, so the
 * caller must pass the rows' total height. fillPane adds the filler last, so it sits below the
 * rows and takes the rest of a stretched pane.
 */
package compaq.clustermonitor.ui.cmx;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 *  <b>PanelScroll</b> is the pane of a CMX frame's status bars, inside a scroll pane: each
 *  component added takes one row of ROW pixels across the whole width, from the top down. It
 *  never scrolls sideways; when the scroll pane is taller than the rows, the pane grows to fill
 *  it (fillPane).
 */
public class PanelScroll extends JPanel implements Scrollable
{
    /** the height of one row */
    public static final int ROW = 35;

    /**
     * Preferred height, fixed at construction: 10 rows need 350.
     */
    int height;
    /** the filler added by fillPane, which takes the space below the rows */
    JPanel filler;

    /**
     * @param height the height the rows need
     */
    public PanelScroll(int height)
    {
        this.height = height;
        setLayout(new RowLayout());
    }

    /**
     * Ends the rows: the space left below them, when the scroll pane is taller, is filled with
     * the pane's background.
     */
    public void fillPane()
    {
        // An earlier filler is removed so that it does not end up between rows added before
        // fillPane is called again.
        if (filler != null)
            remove(filler);
        filler = new JPanel();
        filler.setOpaque(false);
        add(filler);
    }

    public void removeAll()
    {
        // Drops the reference too, so a later fillPane does not try to remove a filler that is
        // already gone.
        super.removeAll();
        filler = null;
    }

    public Dimension getPreferredSize()
    {
        // Before the pane has a width, it asks for 401, the preferred width of a status bar row;
        // afterwards it asks for its own width, so it never asks to be wider than it is.
        return new Dimension(getWidth() > 0 ? getWidth() : 401, height);
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction)
    {
        return ROW;
    }

    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction)
    {
        // A page is as many whole rows as are visible, at least one: a 200-pixel viewport gives 5
        // rows, or 175 pixels.
        return Math.max(ROW, visible.height / ROW * ROW);
    }

    public boolean getScrollableTracksViewportWidth()
    {
        return true;
    }

    /** the pane stretches to the scroll pane when its rows don't fill it */
    public boolean getScrollableTracksViewportHeight()
    {
        // The pane stretches only when its parent is taller than the rows; otherwise it keeps its
        // height and the scroll pane scrolls it.
        return getParent() != null && getParent().getHeight() > height;
    }

    /** one row of ROW pixels a component; the filler takes what is left */
    class RowLayout implements LayoutManager
    {
        public void addLayoutComponent(String name, Component comp) { }
        public void removeLayoutComponent(Component comp) { }

        public Dimension preferredLayoutSize(Container parent)
        {
            return getPreferredSize();
        }

        public Dimension minimumLayoutSize(Container parent)
        {
            return getPreferredSize();
        }

        public void layoutContainer(Container parent)
        {
            int width = parent.getWidth();
            int y = 0;
            Component[] comps = parent.getComponents();
            for (int i = 0; i < comps.length; i++)
            {
                if (comps[i] == filler)
                {
                    // The filler takes everything below the rows placed so far and does not
                    // advance y; because fillPane adds it last, it lies below every row.
                    comps[i].setBounds(0, y, width, Math.max(0, parent.getHeight() - y));
                    continue;
                }
                comps[i].setBounds(0, y, width, ROW);
                y += ROW;
            }
        }
    }
}
