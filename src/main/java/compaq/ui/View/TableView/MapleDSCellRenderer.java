/*
 * Abstract base for the plain table-cell renderers. Subclasses call setDefaultAttributes inside
 * getTableCellRendererComponent and then set their own text or icon, and they implement
 * initViewModelWorks to respond when setViewModel is given a new WbemViewModel.
 */
package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 *  <b>MapleDSCellRenderer</b> is the base of the plain (not hot-linked) cell renderers: banded
 *  rows, selection and focus colours, and the view model the renderer reads its texts from.
 */
public abstract class MapleDSCellRenderer extends DottedCell
            implements TableCellRenderer, WbemTableCellRenderer, Serializable
{
    /**
     * The same empty border is shared by all instances and is used whenever a cell does not have
     * focus.
     */
    protected static Border noFocusBorder = new EmptyBorder(1, 2, 1, 2);
    private WbemViewModel viewModel;

    public MapleDSCellRenderer()
    {
        // The label must be opaque, or the background colours set per cell would not be painted.
        setOpaque(true);
        setBorder(noFocusBorder);
    }

    public void setViewModel(WbemViewModel newModel)
    {
        viewModel = newModel;
        // Every change of model calls the subclass hook, so whatever a subclass builds from the
        // model is rebuilt.
        initViewModelWorks();
    }

    public WbemViewModel getViewModel()
    {
        return viewModel;
    }

    /** Selected rows take the table's selection colours, others are white or banded. */
    protected void setDefaultAttributes(JTable table, Object value, boolean isSelected,
                                        boolean hasFocus, int row, int column)
    {
        if (isSelected)
        {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else
        {
            setForeground(table.getForeground());
            // Row 0 is white and row 1 is banded, so the colour alternates from the first row; a
            // selected row ignores the banding.
            setBackground((row % 2) == 0 ? Color.white : cellColor);
        }
        setFont(table.getFont());
        // The focused cell gets the look and feel's focus border; every other cell goes back to
        // the shared empty border.
        setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : noFocusBorder);
    }

    public abstract void initViewModelWorks();
}
