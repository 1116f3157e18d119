package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;

/**
 * WbemTableCellRenderer is the interface to hand the ViewModel directly to a
 * TableCellRenderer, e.g. when the renderer needs it to get the resource
 * bundle or other info.
 */
public interface WbemTableCellRenderer {

	/**
	 * sets the ViewModel on the renderer
	 */
	public void setViewModel(WbemViewModel newWPMV);
}
