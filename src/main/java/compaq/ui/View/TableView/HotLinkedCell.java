package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Graphic cells with the "hotlink" behavior.
 * Implements hot link behaviors.
 */
public abstract class HotLinkedCell extends HotDottedCell
			implements TableCellRenderer, WbemTableCellRenderer, Serializable {
	/** border used when the cell has no focus */
	protected static Border noFocusBorder;
	/** original foreground color */
	private Color unselectedForeground;
	/** original background color */
	private Color unselectedBackground;
	/** our view model */
	protected WbemViewModel viewModel;

	/** Construct hot linked cell */
	public HotLinkedCell() {
      super();
      // The border field is static, so each new cell replaces the shared instance. Every cell ends
      // up using an equal 1/2/1/2 empty border.
      noFocusBorder = new EmptyBorder(1, 2, 1, 2);
      setOpaque(true);
      setBorder(noFocusBorder);
	}

	/**
	 * Sets the current cell's foreground color
	 * @param c color foreground
	 */
	public void setForeground(Color c) {
		// The color is remembered as the unselected foreground so setDefaultAttributes can restore
		// it after a selected row used the table's selection colors.
		super.setForeground(c);
		unselectedForeground = c;
	}

	/**
	 * Sets the current cell's background color
	 * @param c color background
	 * @see #setForeground
	 */
	public void setBackground(Color c) {
		super.setBackground(c);
		unselectedBackground = c;
	}

	/**
	 * Get the color of the banded cell.
	 * @return Cell banded color
	 */
	public Color getCellBandedColor() {
		// The band color comes from a static field of DottedCell, so every cell in every table
		// shares it.
		return DottedCell.cellColor;
	}

	/**
	 * Set the view model.
	 * @see compaq.datamodel.WbemViewModel
	 */
	public void setViewModel(WbemViewModel newModel) {
		// The model must be assigned before initViewModelWorks runs, because subclasses read it
		// there through getViewModel.
		this.viewModel = newModel;

		initViewModelWorks();
	}

	/**
	 * Get the view model.
	 * @return View model
	 * @see #setViewModel
	 */
	public WbemViewModel getViewModel() {
		return viewModel;
	}

	/**
	 * Update the user interface for this component.
	 * @see javax.swing.plaf.ComponentUI
	 */
	public void updateUI() {
		super.updateUI();
		// These calls go through the overriding setters, so blue becomes the remembered unselected
		// foreground.
		setForeground(Color.blue);
		setBackground(null);
	}

	/**
	 * Set default attributes for table cells.
	 * @param table Table we are decorating.
	 * @param value Table value at given row and column.
	 * @param isSelected Is the cell selected.
	 * @param hasFocus Does the cell have the input focus.
	 * @param row Selected row.
	 * @param column Selected column.
	 */
	protected void setDefaultAttributes(
			JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// The value itself may be a component. If so, its colors and font are kept in step with
		// this cell's.
		Component cObj = null;

		// in case we are a component
		if (value instanceof Component || value instanceof JLabel)
			cObj = (Component)value;

		if (isSelected) {
			// super is called directly so the selection colors do not overwrite the remembered
			// unselected colors.
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());

			if( cObj != null) {
				cObj.setForeground(table.getSelectionForeground());
				cObj.setBackground(table.getSelectionBackground());
			}
		} else {
			super.setForeground(
					(unselectedForeground != null) ? unselectedForeground
							: table.getForeground());

			if( cObj != null)
				cObj.setForeground(
					(unselectedForeground != null) ? unselectedForeground
							: table.getForeground());

			// Unselected rows alternate: even rows are white and odd rows use the band color. For
			// example, row 0 is white and row 1 is banded.
			if( (row % 2) == 0) {
				super.setBackground(java.awt.Color.white);
				if( cObj != null)
					cObj.setBackground(java.awt.Color.white);
			} else {
				super.setBackground(getCellBandedColor());

				if( cObj != null)
					cObj.setBackground(getCellBandedColor());
			}
		}

		setFont(table.getFont());

		if( cObj != null)
			cObj.setFont(table.getFont());

		// Focus is applied last, so it wins over selection and banding. The focus colors apply
		// only to editable cells; others just get the highlight border.
		if (hasFocus) {
			setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );

			if (table.isCellEditable(row, column)) {
				super.setForeground( UIManager.getColor("Table.focusCellForeground") );
				super.setBackground( UIManager.getColor("Table.focusCellBackground") );

				if( cObj != null) {
					cObj.setForeground(
						UIManager.getColor("Table.focusCellForeground") );
					cObj.setBackground(
						UIManager.getColor("Table.focusCellBackground") );
				}
			}
		} else {
			setBorder(noFocusBorder);
		}
	}

	/**
	 * Render the component.
	 * @param table Table to render.
	 * @param value Current Object value.
	 * @param isSelected Is item selected.
	 * @param hasFocus Does item have focus.
	 * @param row Selected row.
	 * @param column Selected column.
	 * @see #getTableCellRendererComponent
	 */
	public abstract Component getTableCellRendererComponent(
			JTable table, Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column);

	/**
	 * Perform initialization on current view model.
	 * @see #setViewModel
	 */
	public abstract void initViewModelWorks();

	/**
	 * Open the url based upon the current table cell's row data
	 * and column.
	 * @param rowData Row of current cell.
	 * @param col Column of currnet cell. Browsers are encouraged
	 * to ignore this on open. Some browsers just open up one new
	 * window and not multiple topics. That is why we pass this in.
	 */
	public abstract void openHotLink(Object rowData, int col, Object cObj);


	/**
	 * Checks to see if mouse click is in the correct range
	 * @param colWidth Current column's width.
	 * @param xPos x position <BR>
	 * There may be occasions where one needs to calculate the
	 * range of clicks. This method allows you to tune the
	 * effective sensitive for this type of interface element.
	 */
	public boolean isInClickRange(int colWidth, int xPos, Object cObj) {
		// By default a click anywhere in the column counts as a hit. Subclasses narrow this.
		return true;
	}
}
