package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Cell renderer class for displaying if something is enabled or not.  If an Integer value is used for the
 * 'enabled' status then anything greater than 0 is considered enabled.
 */
public class EnabledRenderer extends MapleDSCellRenderer
{

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // DATA MEMBERS
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Used for internationalized strings
    protected UIBundle dsBundle = null;

    /**
     * Returns the default table cell renderer.
     * <p>
     * @param table  the <code>JTable</code>
     * @param value  the value to assign to the cell at
     *                  <code>[row, column]</code>
     * @param isSelected true if cell is selected
     * @param hasFocus true if cell has focus
     * @param row  the row of the cell to render
     * @param column the column of the cell to render
     * @return the default table cell renderer
     */
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        // Setup the defaults
        setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

        // Lookup the bundle if we haven't already set it
        if (dsBundle == null)
        {
            initViewModelWorks();
        }
        String text;
        // Without a bundle the raw value is shown instead of a label.
        if (dsBundle != null)
        {
            boolean checked = false;
            // Integers above 0 and the strings "enabled" or "true" in any case count as enabled.
            // Null, 0, negative numbers and other types do not.
            if (value instanceof Integer)
            {
                Integer iNum = (Integer) value;
                if (iNum.intValue() > 0)
                {
                    checked = true;
                }
            }
            else if (value instanceof String)
            {
                String valueStr = (String) value;
                if ((valueStr.equalsIgnoreCase("enabled"))
                    || (valueStr.equalsIgnoreCase("true")))
                {
                    checked = true;
                }
            }

            if (checked)
            {
                // Enabled shows the "11" label from StatusStrings. Disabled shows a single space
                // rather than an empty string.
                text = dsBundle.getString("StatusStrings", "11", "label");
            }
            else
            {
                text = " ";
            }
            setText(text);
        }
        else
            setText((value == null) ? "" : value.toString());
        return this;
    }

    /**
     * Leaves dsBundle null when no view model is set, so every render tries the lookup again.
     */
    public void initViewModelWorks()
    {
        WbemViewModel viewModel = getViewModel();
        if (viewModel != null)
        {
            dsBundle =
                getViewModel().getResourceBundle(
                    "compaq.ui.View.TableView.MapleTable");
        }
    }

}
