/*
 * Renders device names as hot-linked cells, and returns a JPanel value itself as the cell
 * component. On a click, openHotLink builds a device URLs page link flagged HP=1 and opens it in
 * the workspace frame. Its menu index is DeviceQueries for a device view and EventQueries
 * otherwise. For a MgmtProcPanel, the region clicked decides whether the link names the main
 * device or the associated device. isInClickRange applies the same regions to decide whether a
 * position is a link. initViewModelWorks must run first, because openHotLink does nothing while
 * viewModel is null, and the table field is set only by rendering.
 */
package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;

public class DeviceStringRenderer extends HotLinkedCell
{
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // DATA MEMBERS
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Used for internationalized strings
    protected UIBundle      dsBundle  = null;

    /**
     * Filled by initViewModelWorks. While it is null, clicks are ignored.
     */
    protected WbemViewModel viewModel = null;
    protected JTable        table;

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // METHODS
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    public void initViewModelWorks()
    {
        // The bundle is loaded only when a view model exists. Without the bundle, no tooltip is
        // set.
        viewModel = getViewModel();
        if (viewModel != null)
            dsBundle = getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");

        if (dsBundle != null)
        {
            // One tooltip text applies to every cell drawn by this renderer.
            String text = dsBundle.getString("MapleTableHeaders", "DeviceToolTip", "label");
            setToolTipText(text);
        }
    }

    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        // Kept so openHotLink can reach the table's sorter after rendering.
        this.table = table;
        // Assign rendering attributes
        setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

        // To display details link for a device list in a panel
        if ((value instanceof javax.swing.JPanel))
        {
            // A panel value is returned as the cell component itself, so this renderer's text does
            // not appear for it.
            return (Component) value;
        }
        else
            setText((value == null) ? "" : value.toString());

        return this;
    }

    public void openHotLink(Object data, int xPos, Object cObj)
    {
        Vector row = (Vector) data;
        int lowPos = 0;
        // The bound for a plain cell uses the renderer's preferred width, which reflects the text
        // it last rendered.
        int highPos = getPreferredSize().width + lowPos;
        if (viewModel != null)
        {
            try
            {
                DetailsViewer detailsViewer =
                    (DetailsViewer) viewModel.getDataModel(
                    "compaq.ui.View.TableView.DeviceDetailsViewer");

                // Depends on the table stored by the last render.
                MapleTableSorter mts = (MapleTableSorter) table.getModel();
                mts.isViaHomePage();
                String jsMenuIndex = "DeviceQueries";
                // Non-device views switch the link's menu index to EventQueries.
                boolean isDeviceView = mts.getMapleTable().getIsDeviceView();
                if (!isDeviceView)
                {
                    jsMenuIndex = "EventQueries";
                }

                String detailsUrlForHomePageLink = "ui/jsp/frameWorkspace.jsp?destPageName=pageDeviceUrls";
                detailsUrlForHomePageLink += "&parentmenu=ManageDevices";
                detailsUrlForHomePageLink += "&topMenuIndex=1";
                detailsUrlForHomePageLink += "&selectOnlyIndex=" + jsMenuIndex;
                detailsUrlForHomePageLink += "&HP=1";

                // For example, with main width 50, separator 10 and associated width 80, xPos 30
                // links to the device id in column 0. xPos 100 instead links by the associated
                // device's name and type, read from the panel.
                if (cObj instanceof MgmtProcPanel)
                {
                    MgmtProcPanel mpp = (MgmtProcPanel) cObj;
                    int widthOfRibName = mpp.getMainDeviceWidth();
                    int widthOfSep = mpp.getSepWidth();
                    int widthOfServerName = mpp.getAssocDeviceWidth();

                    if (0 <= xPos && xPos <= widthOfRibName)
                    {
                        detailsUrlForHomePageLink +=
                            "&Id=" + row.elementAt(0);
                        detailsViewer.openUrl(detailsUrlForHomePageLink);
                    }
                    // This region also requires a stored table. Positions in the separator gap
                    // open nothing.
                    if (widthOfRibName + widthOfSep <= xPos
                        && xPos <= widthOfRibName + widthOfSep + widthOfServerName
                        && table != null)
                    {
                        detailsUrlForHomePageLink +=
                            "&deviceName=" + mpp.getAssociatedNameStr();
                        detailsUrlForHomePageLink +=
                            "&deviceType=" + mpp.getAssociatedDevType();
                        detailsViewer.openUrl(detailsUrlForHomePageLink);
                    }
                }
                else if (xPos >= lowPos && xPos <= highPos)
                {
                    detailsUrlForHomePageLink +=
                        "&Id=" + row.elementAt(0);
                    detailsViewer.openUrl(detailsUrlForHomePageLink);
                }
            }
            catch (Exception e)
            {
                // Any failure while building or opening the link is printed.
                System.out.println("\tOpen Device detail page error: " + e);
            }
        }
    }

    /**
     * Mirrors openHotLink's regions, so a position counts as a link exactly where a click would
     * open a page. colWidth is not used.
     */
    public boolean isInClickRange(int colWidth, int xPos, Object cObj)
    {
        int lowPos = 0;
        int highPos = getPreferredSize().width + lowPos;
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
            // For example, with widths 50, 10 and 80, positions 60 through 140 fall on the
            // associated device name.
            if (widthOfRibName + widthOfSep <= xPos
                && xPos <= widthOfRibName + widthOfSep + widthOfServerName)
            {
                return true;
            }
        }
        else
        {
            if (xPos >= lowPos && xPos <= highPos)
                return true;
        }
        return false;
    }

}
