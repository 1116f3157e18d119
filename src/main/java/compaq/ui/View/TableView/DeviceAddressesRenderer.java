package compaq.ui.View.TableView;

import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Shows a comma-separated address list with one leading comma and one trailing comma removed.
 */
public class DeviceAddressesRenderer extends MapleDSCellRenderer
{
    protected UIBundle dsBundle = null;

    public void initViewModelWorks()
    {
        this.getViewModel();
    }

    /**
     * Returns the default table cell renderer.
     *
     * @param table             the <code>JTable</code>
     * @param value             the value to assign to the cell at
     *                          <code>[row, column]</code>
     * @param isSelected        true if cell is selected
     * @param hasFocus          true if cell has focus
     * @param row               the row of the cell to render
     * @param column            the column of the cell to render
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
        String tmpStr = null;
        if (value != null)
        {
            tmpStr = (String) value;
            if (tmpStr.startsWith(","))
                tmpStr = tmpStr.substring(1);
            if (tmpStr.endsWith(","))
                tmpStr = tmpStr.substring(0, tmpStr.length() - 1);
            setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
            setText(tmpStr);
        }
        else
        {
            // A null value shows an empty cell, and the defaults receive "" rather than null.
            String tmpVal = new String("");
            setDefaultAttributes(table, tmpVal, isSelected, hasFocus, row, column);
            setText(tmpVal);
        }

        return this;
    }
    
    protected void finalize() throws Throwable {
    	System.out.println("finalize DeviceAddresses ");
    	super.finalize();
    }
}
