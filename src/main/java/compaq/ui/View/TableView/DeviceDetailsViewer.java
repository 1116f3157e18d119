/*
 * Opens the device URLs page in the workspace frame for the device whose id is in column 0 of a
 * row.
 */
package compaq.ui.View.TableView;

import java.util.Vector;

public class DeviceDetailsViewer extends DetailsViewer
{
    public DeviceDetailsViewer()
    {
        super();
    }

    public DeviceDetailsViewer(boolean viewedFromHomePage)
    {
        super();
        bViaHomePage = viewedFromHomePage;
    }

    public void openDetails(Vector row)
    {
        // The query fixes the menu context, and the Id comes from the first element of the row.
        String detailsUrl = "ui/jsp/frameWorkspace.jsp?destPageName=pageDeviceUrls";
        detailsUrl += "&parentmenu=ManageDevices";  
        detailsUrl += "&topMenuIndex=1";  
        detailsUrl += "&selectOnlyIndex=EventQueries";  
        detailsUrl += "&Id=" + row.elementAt(0);
        openUrl(detailsUrl, "workspace");
    }
}
