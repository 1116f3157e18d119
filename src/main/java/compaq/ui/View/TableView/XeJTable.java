package compaq.ui.View.TableView;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A JTable that supports icon and list views. In those modes the rows of the
 * model are laid out over several columns, so getCellRect and rowAtPoint map
 * between model rows and the displayed cell positions.
 */
public class XeJTable extends JTable
{
	// current view mode: 2 = icon view, 4 = list view, otherwise normal rows
    int  viewMode           = 1 ;


	/**
	 * construct an XeJTable using the same models as the JTable
	 */
	public  XeJTable(  TableModel dm, TableColumnModel cm, ListSelectionModel sm )
	{
		super ( dm, cm, sm );
	}

	/**
	 * Set  the viewMode for this xeTable to reflect which one is displayed 
	 * this allows getCellRect and RowAtPoint to change the results
	 */
	public void  setViewMode( int vm ){
		// Only stores the mode. Nothing is repainted or laid out again here.
		viewMode = vm ;
	}
	public int  getViewMode(){
		return viewMode ;
	}
	public boolean  getisIconViewMode(){
		return (viewMode == 2);
	}
	public boolean  getisListViewMode(){
		return (viewMode == 4);
	}



	/**
	 * a cell is selected when its row is selected
	 */
	public boolean isCellSelected(int row, int col ) 
	{
		
		// Selection is by row only, so in icon and list view the column argument never matters.
		boolean rv =  super.isRowSelected(row);
		return rv;
	}


	
	/*
	 * map the horizontal table as a vertical template of rows s and columns
	 * Note this column changing code may cause some confusion for the other places
	 * where JTable works on the tableModel directly ...
	 */
	public Rectangle getCellRect(int row, int column, boolean includeSpacing )
	{
		int  unMappedRow = row;
		int  unMappedCol = column;
		// Icon view lays model rows left to right. With ICON_COL_COUNT 4, model row 9 is drawn in
		// display row 2, and the column is passed through unchanged.
		if (viewMode == 2 )
		{
			unMappedRow = row/XeBasicTableUI.ICON_COL_COUNT; 
		}
		else if (viewMode  == 4 )
		{
			// List view fills columns top to bottom.
			int mappedRowCount = listRowsPerColumn();
			unMappedCol = row/mappedRowCount; 
			unMappedRow = row%mappedRowCount;
		}
		Rectangle rc = super.getCellRect( unMappedRow, unMappedCol,includeSpacing  ); 
		 return  rc ;
	}

	/**
	* Returns the model row at the given point, mapped for icon and list view.
	*/
	public int rowAtPoint(Point point)
	{
		// Turns a display position back into a model row. Icon view gives displayRow *
		// ICON_COL_COUNT + column, and list view gives displayRow + column * rows per column.
		int  rowAtPt = super.rowAtPoint(point );

		if (viewMode == 2)
		{
			int column = super.columnAtPoint (point );
			int realRow = rowAtPt  * XeBasicTableUI.ICON_COL_COUNT  + column ;
			rowAtPt = realRow;
		}
		else if (viewMode  == 4 )
		{
			int column = super.columnAtPoint (point );
			int mappedRowCount = listRowsPerColumn();
			int realRow = rowAtPt  + column * mappedRowCount  ;
			rowAtPt = realRow;
		}
 
		return rowAtPt;
	}

	// List view's rows per column: enough (at least one) that every model row fits within
	// ICON_COL_COUNT columns.
	private int listRowsPerColumn()
	{
		return Math.max( 1, (getRowCount() + XeBasicTableUI.ICON_COL_COUNT - 1)/XeBasicTableUI.ICON_COL_COUNT );
	}
}
