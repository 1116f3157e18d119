/*
 * Renders a device table cell as the device name plus a status icon. Both are read from the
 * underlying row through the table's MapleTableSorter, using the column indexes from
 * setTableModel. Clicks are split by x position. The first 12 pixels go to handleIconClick, which
 * asks the server through InterconnectEngine to build a device-list URL and blocks until the reply
 * comes. Positions farther right open the device URLs page directly. isInClickRange decides which
 * positions count as a link. initViewModelWorks must run before rendering to load the status
 * labels, and setTableModel must be called before any row is drawn.
 */
package compaq.ui.View.TableView;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.datamodel.WbemTableModel;
import compaq.datamodel.WbemViewModel;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.ui.View.StatusColorModel;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DeviceIconViewRenderer extends StatusRenderer
{
    /**
     * Source of the name and status column indexes. If it is null at render time, the resulting
     * exception is caught and printed.
     */
    WbemTableModel tableModel;

    // Used for internationalized strings
    protected UIBundle       dsBundle = null;
    /**
     * Created by initViewModelWorks. Until then, status icons are not drawn.
     */
    protected StatusColorModel scModel = null;
    protected JTable         table;
    /**
     * Checked nowhere in this class.
     */
    public static int        cntx     = 0;

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // METHODS
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    public void initViewModelWorks()
    {
        // Without a view model the bundle stays null, and the status branch below is skipped.
        WbemViewModel viewModel = getViewModel();
        if (viewModel != null)
            dsBundle = getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");
    
        scModel = new StatusColorModel();
    }
    
    /**
     * A constant white background, so this column shows no row banding.
     */
    public Color getCellBandedColor()
    {
    	return Color.white;
    }

    /**
     * Sets the table model used to locate the device name and status columns.
     * @param tm
     */
    public void setTableModel(WbemTableModel tm)
    {
        tableModel = tm;
    }

    /**
     * Returns the default table cell renderer.
     */
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        // Kept so openHotLink can reach the sorter later. A click therefore relies on the table
        // having been rendered at least once.
        this.table = table;
        try
        {
            setHorizontalAlignment(SwingConstants.LEFT);
            // The row is fetched from the sorter instead of using the value argument, so the cell
            // shows the device name and status whatever column it occupies.
            MapleTableSorter tsModel = (MapleTableSorter) table.getModel();
            Vector mappedRow = tsModel.getRow(row);
            if (mappedRow == null)
            {
                // When no row is found, the text, icon and tooltip are cleared and the cell is
                // drawn as unselected, so stale content from a previous cell is not shown.
                setText("");
                setIcon(null);
                setDefaultAttributes(table, value, false, false, 0, 0);
                setToolTipText(null);
                return this;
            }
            // Replaces the passed value with the device name from the row.
            value = mappedRow.elementAt(tableModel.getDeviceNameCol());
            
            // Assign rendering attributes
            setDefaultAttributes(table, value, isSelected, hasFocus, row, 0);

            // To display details link for a device list in a panel
            if (value instanceof javax.swing.JPanel)
            {
                setText(value.toString());
            }
            else
                setText((value == null) ? "" : value.toString());

            // The status comes from a second column of the same row.
            value = mappedRow.elementAt(tableModel.getDeviceStatusCol());
            // Only an Integer status gets an icon, and only once the bundle has loaded. For
            // example, status 2 selects ColorScheme's icon for 2, and the tooltip comes from the
            // StatusStrings label keyed "2".
            if (value instanceof Integer && dsBundle != null && scModel != null)
            {
                Integer iNum = (Integer) value;
                int number = iNum.intValue();
                Icon icon = ColorScheme.getStatusIcon(number, true);                
                    setColorIcon(icon);
                    String text = dsBundle.getString("StatusStrings", iNum.toString(), "label");
                    setToolTipText(text);
            }
            else
            {
                // In every other case the icon and tooltip are cleared, so a recycled renderer
                // does not keep the previous row's status.
                setDefaultAttributes(table, "", isSelected, hasFocus, row, 0);
                    setColorIcon(null);
                setToolTipText("");
            }
        }
        catch (Exception ex)
        {
            // Any failure is printed, and the renderer is returned with whatever state was set
            // before it.
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * Routes a click by its x position. For example, xPos 8 is treated as the status icon and xPos
     * 40 opens the device page. A null row does nothing.
     */
    public void openHotLink(Object data, int xPos, Object cObj)
    {
        Vector row = (Vector) data;
        if (row == null)
            return;

        // Clicks within the status icon area
        if (xPos <= 12)
        {
            // The icon area goes through the server-built URL instead of a fixed page path.
            handleIconClick(row);
        }
        else
        {
            try
            {
                // The viewer is looked up by class name from the view model's data models.
                DetailsViewer detailsViewer =
                    (DetailsViewer) viewModel.getDataModel(
                    "compaq.ui.View.TableView.DeviceDetailsViewer");

                MapleTableSorter mts = (MapleTableSorter) table.getModel();
                mts.isViaHomePage();

                // Links of this kind carry HP=1 and the DeviceQueries menu index, with the device
                // id from column 0.
                String detailsUrl = "ui/jsp/frameWorkspace.jsp?destPageName=pageDeviceUrls";
                detailsUrl += "&parentmenu=ManageDevices";
                detailsUrl += "&topMenuIndex=1";
                detailsUrl += "&selectOnlyIndex=DeviceQueries";
                detailsUrl += "&HP=1";
                detailsUrl += "&Id=" + row.elementAt(0);
                // The one-argument openUrl shows the page in the workspace frame.
                detailsViewer.openUrl(detailsUrl);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sends a BuildDeviceListUrl request for the row's notice id and waits synchronously for the
     * server's UrlObject reply. It then opens the returned URL. Nothing is done without a view
     * model.
     */
    public void handleIconClick(Vector row)
    {

        if (viewModel == null)
        {
            return;
        }
        try
        {
            DetailsViewer detailsViewer =
                (DetailsViewer) viewModel.getDataModel(
                "compaq.ui.View.TableView.DeviceDetailsViewer");

            // Column 0 must hold an Integer. Any other type throws, and the handler at the end
            // prints the error.
            Integer noticeId = (Integer) row.elementAt(0);
            UrlObject uo = new UrlObject();

            // Tells the server the viewer was opened from the home page so that it builds the URL
            // for that context.
            if (detailsViewer.isViaHomePage())
            {
                //This is used in server-side to construct URL
                uo.isViaHomePage = true;
            }

            uo.associatedNoticeId = noticeId;
            uo.linkType = 1;
            NetAutomationEventRequest rm =
                new NetAutomationEventRequest(
                    new Object(),
                    "compaq.BuildDeviceListUrl.request",
                    uo);

            // Set just before sending, in the same way as the sibling status renderer.
            NetClientSenderThread.setPreferredWaitTime(75);
            // The wait limit is 5 * 60 * 1000 = 300000 ms, so the click handler can block for up
            // to five minutes. The reply's data is expected to be a UrlObject.
            GenericEvent ge =
                (GenericEvent) InterconnectEngine
                .maEngine
                .waitForEvent(rm, 5 * 60 * 1000);
            uo = (UrlObject) ge.getData();

            // Display mode 2 opens a new window. Otherwise a home-page link goes to the workspace
            // frame, and any other link replaces the current page.
            if (uo.displayMode == 2)
            {
                System.out.println(" blank " + uo.url);
                detailsViewer.openUrl(uo.url, "_blank");
            }
            else
            {
                System.out.println(" home/local " + uo.url);
                if (uo.isViaHomePage)
                    detailsViewer.openUrl(uo.url);
                else
                    detailsViewer.openLocalUrl(uo.url);
            }
        }
        catch (Exception e)
        {
            System.out.println("\tProcessing Device Status page error: " + e);
        }
    }

    /**
     * Reports whether x falls on a link. A null component is never a link. colWidth is not used in
     * the decision.
     */
    public boolean isInClickRange(int colWidth, int xPos, Object cObj)
    {
        int lowPos = 0;

        //if there is no component, return false;
        if (cObj == null)
            return false;
        int highPos = 0;
        // Without a Component, the renderer's own preferred width bounds the link.
        if (cObj instanceof Component)
        {
            Component c = (Component) cObj;
            highPos = c.getPreferredSize().width + lowPos;
        }
        else
            highPos = getPreferredSize().width + lowPos;
        // A MgmtProcPanel has two link regions separated by a gap. For example, with main width
        // 50, separator 10 and associated width 80, positions 0–50 and 60–140 match, while 51–59
        // and anything above 140 do not.
        if (cObj instanceof MgmtProcPanel)
        {
            MgmtProcPanel mpp = (MgmtProcPanel) cObj;
            int widthOfRibName = mpp.getMainDeviceWidth();
            int widthOfSep = mpp.getSepWidth();
            int widthOfServerName = mpp.getAssocDeviceWidth();
            if (0 <= xPos && xPos <= widthOfRibName)
            {
                return true;
            }
            if (widthOfRibName + widthOfSep <= xPos
                && xPos <= widthOfRibName + widthOfSep + widthOfServerName)
            {
                return true;
            }
        }
        else
        {
            // Any other component is a link from 0 up to its preferred width, inclusive.
            if (xPos >= lowPos && xPos <= highPos)
                return true;
        }
        return false;
    }
}
