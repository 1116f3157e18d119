/*
 * Renders a cell as plain text on top of the base renderer's colours and border, and needs nothing
 * from the view model.
 */
package compaq.ui.View.TableView;

import java.awt.Component;

import javax.swing.JTable;

/**
 *  <b>StringRenderer</b> shows a cell's value as text; null shows an empty cell.
 */
public class StringRenderer extends MapleDSCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
        // The same label is returned for every cell, as Swing renderers are meant to be, so each
        // call must set the text again.
        setText((value == null) ? "" : value.toString());
        return this;
    }

    /**
     * Left empty on purpose: this renderer reads nothing from the view model.
     */
    public void initViewModelWorks()
    {
    }
}
