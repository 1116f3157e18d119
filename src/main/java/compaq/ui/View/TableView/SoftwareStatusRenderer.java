package compaq.ui.View.TableView;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.DeviceStatusType;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.netsupport.clientside.NetClientSenderThread;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Determine the status for a device.
 */
public class SoftwareStatusRenderer extends StatusRenderer
	implements AutomationListener {

    DebugSubsystem myDebugLevel = null;
    UrlObject uo;

	/**
	 * dsBundle must already be set by the view model, because the header lookup dereferences it on
	 * every call.
	 */
	public Component getTableCellRendererComponent(JTable table,
													Object value,
													boolean isSelected,
													boolean hasFocus,
													int row,
													int column) {
		// Rows of product type 1 without a status are rendered
		// with the unknown status before passing it up.
	    String text = dsBundle.getString("MapleTableHeaders", "ProductType", "label");

        // The product type header text is localized. "Device Type" is used when the bundle has no
        // entry.
        if (text == null)
            text = "Device Type";

		if (value == null) {
			// Find the product type column of this row
			int nColumns = table.getColumnCount();
			int i;
			for (i = 0; i < nColumns && !table.getColumnName(i).equals(text); i++);

			// Only a null status in a row of product type 1 is replaced, with UNKNOWN. Other null
			// values reach the superclass unchanged.
			if (i < nColumns && table.getValueAt(row, i).equals(new Integer(1))) {
				value = new Integer(DeviceStatusType.UNKNOWN.getStatusValue());
			}
		}

		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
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
		try {
			Vector rowVect = (Vector) rowData;
			// Get a hold of the data model to access data
			DetailsViewer dv = (DetailsViewer)viewModel.getDataModel("compaq.ui.View.TableView.DeviceDetailsViewer");

			// Request from Maple the url for the specified associated notice
			Integer assocNotice = (Integer)rowVect.elementAt(0);
			// The debug subsystem is assigned here, so eventOccurred relies on a link having been
			// opened first.
			myDebugLevel = DebugOutput.getDebugSubsystem("DeviceListStatusIconLinks");

			uo = new UrlObject();
			if( dv.isViaHomePage())
				uo.isViaHomePage = true;
			uo.associatedNoticeId = assocNotice;
			uo.linkType = 2;
			// The reply sink is registered before the request is sent so the reply cannot arrive
			// unheard. eventOccurred removes it.
			InterconnectEngine.maEngine.addEventSink(this, "compaq.BuildDeviceListUrl.reply");
			DebugOutput.log(myDebugLevel,15,"SoftwareStatusRenderer: Firing event compaq.BuildDeviceListUrl.request");
			NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), "compaq.BuildDeviceListUrl.request", uo);
			NetClientSenderThread.setPreferredWaitTime(75);
			// Wait synchronously for url to come back
			InterconnectEngine.maEngine.waitForEvent(rm, 300000);
		}
		catch (Exception ex) {
			System.out.println("\tProcessing Device Status page error: ".concat(ex.toString()));
		}
	}

    public final void eventOccurred(AutomationEvent e) {
        DebugOutput.log(myDebugLevel,10,"\t SoftwareStatusRenderer::eventOccurred()");
		try
		{
			GenericEvent ge = (GenericEvent)e;
			// The reply's UrlObject replaces the request object.
			uo = (UrlObject) ge.getData();
			DebugOutput.log(myDebugLevel,15,"SoftwareStatusRenderer: EVENT RECEIVED -- , Event:".concat(ge.toString()));
            DetailsViewer dv = (DetailsViewer)viewModel.getDataModel("compaq.ui.View.TableView.DeviceDetailsViewer");
            // displayMode 2 opens a new "_blank" window. Otherwise home-page launches use openUrl
            // and the rest open locally.
            if(uo.displayMode == 2) {

		        dv.openUrl(uo.url,"_blank");
            }
			else if(uo.isViaHomePage) {
		        dv.openUrl(uo.url);
            }
            else
			dv.openLocalUrl(uo.url);

            // The check avoids building log strings unless level 15 is enabled.
            if(myDebugLevel.check(15)) {
                DebugOutput.log(myDebugLevel,15,"URL being launched : ".concat(String.valueOf(uo.url)));
                DebugOutput.log(myDebugLevel,15,"DISPLAY Mode : ".concat(String.valueOf(uo.displayMode)));
                DebugOutput.log(myDebugLevel,15,"IS Via Home Page : ".concat(String.valueOf(uo.isViaHomePage)));
            }
		} catch (Exception ex) {
            DebugOutput.log(myDebugLevel,5,"EXCEPTION ERROR in DeviceListUrlProcessor::eventOccurred()!  ".concat(ex.toString()));
            ex.printStackTrace();
		} finally {
			DebugOutput.log(myDebugLevel,15,"DeviceListUrlProcessor: Removing Event Sink");
			// Runs on every reply, success or failure, so each click leaves at most one
			// registration.
			InterconnectEngine.maEngine.removeEventSink(this, "compaq.BuildDeviceListUrl.reply");
		}
	}


}
