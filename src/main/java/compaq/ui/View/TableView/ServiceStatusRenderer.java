package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.View.StatusColorModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Render the information for a service status.
 * Display the internationalized string value
 */
public class ServiceStatusRenderer extends HotLinkedCell {
    /** UI Bundle */
    protected UIBundle dsBundle = null;
    /** Color Model for Status */
    protected StatusColorModel scModel = null;

    public void initViewModelWorks() {
        WbemViewModel m = getViewModel();
        if( m != null)
            dsBundle =  getViewModel().getResourceBundle(
				"compaq.ui.View.TableView.MapleTable");

        // The bundle is required, since the tooltip lookup below dereferences it.
        if( dsBundle == null)
            System.out.println("!!!***Did not get the notice type UI bundle.***!!!");

        // A non-null color model is one of the conditions for rendering Integer values as labels.
        scModel = new StatusColorModel();

        String text = dsBundle.getString("MapleTableHeaders", "ServiceStatusToolTip", "label");
        setToolTipText(text);
    }


	/**
	 * Return a representation of a status value.
	 * @param table Table we are decorating.
	 * @param value Table value at given row and column.
	 * @param isSelected Is the cell selected.
	 * @param hasFocus Does the cell have the input focus.
	 * @param row Selected row.
	 * @param column Selected column.
	 * @return Representation of a status.
	 */
    public Component getTableCellRendererComponent(JTable table,
															java.lang.Object value,
															boolean isSelected,
															boolean hasFocus,
															int row,
															int column) {

		setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

		if( value instanceof Integer &&
			 dsBundle != null &&
				scModel != null)
		{
			Integer iNum = (Integer) value;
		  	String text = dsBundle.getString("ServiceNoticeStatusStrings",
                                            iNum.toString(),
                                            "label");

	   	// A status with no label shows the raw number instead.
	   	if( text == null)
	   		setText(iNum.toString());
			else
		      setText(text);
    	} else
			setText(value==null ? "" : value.toString());

		return this;
	}

    /**
     * Open the url based upon the current table cell's row data
     * and column.
     * @param rowData Contains a vector containing the property values of the
     * currently selected notice.
     * @param col Column of current table. Browsers are encouraged
     * to ignore this on open. Some browsers just open up one new
     * window and not multiple topics. That is why we pass this in.
     */
    public void openHotLink(Object rowData, int col, Object cObj) {
    }
}
