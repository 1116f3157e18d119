/*
 * Renders a product type number as its localized name from the "FilterStr.ProductType" section of
 * the MapleTable bundle, falling back to the number's digits; other values show their toString,
 * and null shows empty.
 */
package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.JTable;

public class ProductTypeRenderer extends MapleDSCellRenderer {
/**
   * Our UI Bundle
   */
    protected UIBundle dsBundle = null;

    /**
     * Until a view model is set, the bundle stays null and Integer values show as plain digits.
     */
    public void initViewModelWorks() {
		WbemViewModel m = getViewModel();
		if( m != null)
            dsBundle =  getViewModel().getResourceBundle(
                "compaq.ui.View.TableView.MapleTable");
    }

    public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
	{
	    setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

		if( value instanceof Integer &&
			 dsBundle != null)
		{
			Integer iNum = (Integer) value;
		  	String text = dsBundle.getString("FilterStr.ProductType",
                                            iNum.toString(),
                                            "label");

	   		if( text == null)
	   			setText(iNum.toString());
			else
		      setText(text);
    	} else
			setText(value==null ? "" : value.toString());

		return this;
	}


	// instrumentation help
	protected void finalize() throws Throwable
	{
		// Prints a line when the object is finalized.
		System.out.println("finalize ProductTypeRenderer ");
		super.finalize();
    }


}
