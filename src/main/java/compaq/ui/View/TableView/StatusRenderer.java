package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.View.StatusColorModel;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renders an Integer status cell as a centered status icon with a localized tooltip. The same
 * component is returned for every cell, so each branch must reset the icon and tooltip.
 */
public class StatusRenderer extends HotLinkedCell {

	protected UIBundle dsBundle = null;
	protected StatusColorModel scModel = null;

	public void initViewModelWorks() {
		WbemViewModel viewModel = getViewModel();
		if (viewModel != null) {

			// dsBundle stays null when there is no view model, and then every cell takes the blank
			// fallback branch.
			dsBundle = getViewModel().getResourceBundle(
					"compaq.ui.View.TableView.MapleTable");
		}
		scModel = new StatusColorModel();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// Values that are not Integers, and any call made before initViewModelWorks, give an empty
		// cell with no icon.
		if ((value instanceof Integer) && dsBundle != null && scModel != null) {

			setDefaultAttributes(table, value, isSelected, hasFocus, row,
					column);

			Integer iNum = (Integer) value;
			int number = iNum.intValue();
			Icon icon = ColorScheme.getStatusIcon(number, true);
			setColorIcon(icon);

			setHorizontalAlignment(SwingConstants.CENTER);
			String text = dsBundle.getString("StatusStrings", iNum.toString(),
					"label");
			// The tooltip is the bundle label, a comma, then the TOOLTIP_TEXT message, e.g.
			// "<label>, click for details".
			setToolTipText(text + ", "
					+ msgTableView.getString(msgTableView.TOOLTIP_TEXT,
							WbemApplet.getLanguage()));
		} else {
			// unknown value, do the default Model behavior
			setDefaultAttributes(table, "", isSelected, hasFocus, row, column);
			setColorIcon(null);
			setToolTipText("");
		}
		return this;
	}

	public void openHotLink(Object data, int xPos, Object cObj) {

	}

	/**
	 * Determines if the click point is in the click range of the object. The
	 * click range is the icon width, centered in the column. <br>
	 * 
	 * Only object that has an icon is clickable.
	 * 
	 * @return true if xPos is within the clickRange of the object
	 *         false if outside the clickRange
	 */
	public boolean isInClickRange(int colWidth, int xPos, Object cObj) {

		Icon ic = getIcon();
		if (ic == null)
			return false;

		// The range is inclusive at both ends and one pixel wider on the right. For colWidth 100
		// and icon width 16 it is 42..59. For an odd width 15, integer halves give 43..58.
		int newWidth = colWidth;
		int width = ic.getIconWidth(); // icon width of cell

		int lowPos = (newWidth / 2 - width / 2);
		int highPos = (newWidth / 2 + width / 2 + 1);

		if ((xPos >= lowPos) && (xPos <= highPos))
			return true;
		else
			return false;
	}

}
