/*
 * Renders a table cell holding a Date as text from XeDateAndTime.getXeDateAndTime with its flag
 * set to true. Any other value is shown through toString, and null is shown as empty text.
 */
package compaq.ui.View.TableView;

import compaq.Utility.XeDateAndTime;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTable;

public class DateRenderer extends MapleDSCellRenderer
{
    protected DateFormat dFormat      = null;
    private static int   cnt          = 0;

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // METHODS
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
        // Base attributes are applied before the text for every kind of value, so the formatting
        // differs only in the text.
        setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
        if ((value instanceof Date))
        {
            Date d1 = (Date) value;
            setText(XeDateAndTime.getXeDateAndTime(d1, true));
        }
        else
            setText((value == null) ? "" : value.toString());

        // One renderer instance is returned for every cell, so each call must set the text again.
        return this;
    }

    /**
     * Left empty because date formatting needs nothing from the view model.
     */
    public void initViewModelWorks()
    {
    }

}
