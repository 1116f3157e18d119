/*
 * Table UI that switches between normal painting and a grid of icons according to the XeJTable
 * view mode. In icon mode it paints each model row itself, in the rectangle getCellRect gives it,
 * and works out the height from the number of grid rows.
 */
package compaq.ui.View.TableView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;

/**
 *  <b>XeBasicTableUI</b> paints an XeJTable. In details mode it is the usual table. In icon (2)
 *  and list (4) mode the model rows are laid out ICON_COL_COUNT to a display row, each at the
 *  place XeJTable.getCellRect gives it, and the table is only as high as those display rows.
 */
public class XeBasicTableUI extends BasicTableUI
{
    /**
     * Must match the number of columns XeJTable.getCellRect uses to place rows, or painted cells
     * and the preferred height disagree.
     */
    public static int ICON_COL_COUNT = 6;

    boolean isIconLayout()
    {
        int mode = ((XeJTable)table).getViewMode();
        return mode == 2 || mode == 4;
    }

    public void paint(Graphics g, JComponent c)
    {
        if (!isIconLayout())
        {
            super.paint(g, c);
            return;
        }
        Rectangle clip = g.getClipBounds();
        int rows = table.getRowCount();
        for (int row = 0; row < rows; row++)
        {
            // every icon column has the same renderer; getCellRect places the row
            int col = row % ICON_COL_COUNT;
            // The rectangle is in table coordinates, which is how the clip test and the renderer
            // pane need it.
            Rectangle r = table.getCellRect(row, col, false);
            // Rows outside the clip are not painted; a null clip paints every row.
            if (clip == null || r.intersects(clip))
            {
                Component comp = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
                rendererPane.paintComponent(g, comp, table, r.x, r.y, r.width, r.height, true);
            }
        }
        // Removes the renderers that paintComponent put into the renderer pane so none are left
        // inside it.
        rendererPane.removeAll();
    }

    public Dimension getPreferredSize(JComponent c)
    {
        Dimension d = super.getPreferredSize(c);
        if (isIconLayout())
            d.height = (table.getRowCount() + ICON_COL_COUNT - 1) / ICON_COL_COUNT * table.getRowHeight();
        return d;
    }
}
