/*
 * Renders a status cell as a colored status icon with a tooltip of the form "<associated device
 * name> - <localized status label>", and opens a device page in a new browser window when the link
 * is followed. The cell is left blank when that row's "Device Type" value is the management
 * processor type (12) and the column is titled "Mgmt Proc". getTableCellRendererComponent stores
 * the table it last drew into, and openHotLink relies on that stored table to find the
 * "associatedDeviceName" column, so a cell must be rendered before a link can open.
 */
package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.View.StatusColorModel;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Component;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

public class ManagementProcessorStatusRenderer extends StatusRenderer {
    private javax.swing.JLabel label = new javax.swing.JLabel("");
    public static final int DEVICE_PRODUCTTYPE_MGMT_PROC = 12;
    protected  javax.swing.JTable table;

    public void initViewModelWorks() {
        WbemViewModel m = getViewModel();
        if( m != null) {
            dsBundle = getViewModel().getResourceBundle(
                   "compaq.ui.View.TableView.MapleTable");
        }
        // A new color model is created on every call, so each setViewModel call replaces the
        // previous one.
        scModel = new StatusColorModel();
    }

    public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,
                java.lang.Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column)
    {
    	try{
            // Kept so openHotLink can later read the column names of this table's model; until a
            // cell is rendered, openHotLink does nothing.
            this.table = table;
	    	if( value == null)
	    	{
	    		// A null value draws an empty cell with no icon and an empty tooltip.
	    		setDefaultAttributes(table, "", isSelected, hasFocus,row, column);
	    		this.setColorIcon(null);
	    		setToolTipText("");
	    		return this;
	    	}
	    	else if( value instanceof Integer &&
	               dsBundle != null &&
	               scModel != null)
	        {
				setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
				int nColumns = table.getColumnCount();
				int i;
				// Linear search by the view's column title; i ends equal to nColumns when no
				// "Device Type" column exists, which skips the blanking check below.
				for( i = 0; i < nColumns && !table.getColumnName(i).equals("Device Type");
					 i++)
					;
	     		 // Check for Management Processor cell
				if (i < nColumns &&
	                table.getValueAt(row, i).equals(new Integer(DEVICE_PRODUCTTYPE_MGMT_PROC)) &&
	                (table.getColumnName(column).equals("Mgmt Proc"))) {
	                new javax.swing.JLabel("");
					setDefaultAttributes(table, "", isSelected, hasFocus, row, column);
		    		this.setColorIcon(null);
		    		setToolTipText("");
					return this;
				}

				Integer iNum = (Integer) value;
				int number = iNum.intValue();
				javax.swing.Icon icon = ColorScheme.getStatusIcon(number, true);
				this.setColorIcon(icon);
	    		this.setHorizontalAlignment(this.CENTER);
				// This second search uses the sorter model's column names, which can differ from
				// the titles shown, e.g. "associatedDeviceName".
				MapleTableSorter mts = (MapleTableSorter) table.getModel();
				nColumns = mts.getColumnCount();
				for (i = 0; i < nColumns &&
	                !mts.getColumnName(i).equals("associatedDeviceName");
	                 i++)
	             ;

				if( i < nColumns)
	            {
					// Looks up the label for the status number under "StatusStrings", e.g. status
					// 2 reads key "2"; a missing label shows as "null" in the tooltip.
					String text = dsBundle.getString("StatusStrings",
	                                             iNum.toString(),
	                                             "label");

	                setToolTipText(String.valueOf(mts.getValueAt(row, i)).concat(" - ").concat(String.valueOf(text)));

				}
			}
	        else								// don't know this value
	            System.out.println("Value in Status Renderer ".concat(value.getClass().getName()));
        }
		catch (Exception e)
		{
			// Any failure, such as a model that is not a MapleTableSorter, is printed and the
			// partly configured cell is still returned.
			System.out.println("Exception received in mgmt proc status renderer : ".concat(e.toString()));
		}
    	return this;
    }

    /**
     * Open the url based upon the current table cell's row data
     * and column.
     * <I>Postcondition</I>we have opened the url pointed to
     * by the current cell.
     * @param value Current table cell object.
     * @param col Column of current table. Browsers are encouraged
     * to ignore this on open. Some browsers just open up one new
     * window and not multiple topics. That is why we pass this in.
     */
    public void openHotLink(Object value, int col, Object cObj) {
    	// The row data must be a Vector ordered like the model's columns, since the column index
    	// found below is used to index it.
    	Vector row =(Vector) value;

        if( viewModel != null) {
            try {
    			 DetailsViewer dv = (DetailsViewer) viewModel.getDataModel(
                    "compaq.ui.View.TableView.DeviceDetailsViewer");

	 		 // Get the Associated Device Name associated with this cell
				if (table != null) {
					MapleTableSorter mts = (MapleTableSorter) table.getModel();
					int nColumns = mts.getColumnCount();
					int i = 0;
					for (i = 0; i < nColumns &&
	                    !mts.getColumnName(i).equals("associatedDeviceName");
	                     i++)
	                ;

					if( i < nColumns) {
						// For device name "srv1" this yields
						// "ui/jsp/XeHdr.jsp?PageName=deviceListUrlLauncher&deviceName=srv1&dest=MPSR",
						// which is then prefixed with the applet host and "/".
						String url = "ui/jsp/XeHdr.jsp?PageName=deviceListUrlLauncher".
	                             concat("&deviceName=").
	                             concat(String.valueOf(row.elementAt(i))).
	                             concat("&dest=MPSR");

	                    dv.openUrl(String.valueOf(WbemApplet.mapleHost).concat("/").concat(url), "_blank");
	                }
				}
			}
		   catch (Exception ex) {
			   System.out.println("\tProcessing Management Processor Status page error: ".concat(ex.toString()));
			}
		}
	}
}
