/*
 * Opens the event details page for a row, taking the id from column 0 and the status from column
 * 5. From the home page it goes through the workspace framework page in the workspace frame.
 * Otherwise it loads the XeHdr page in place of the current page.
 */
package compaq.ui.View.TableView;

import java.util.Vector;

public class EventDetailsViewer extends DetailsViewer
{
    public EventDetailsViewer()
    {
        super();
    }

    public EventDetailsViewer(boolean viewedFromHomePage)
    {
        super();
        bViaHomePage = viewedFromHomePage;
    }

    public void openDetails(Vector row)
    {
        // The home-page flag is fixed by the constructor used.
        if (bViaHomePage)
        {
            String detailsUrl = "ui/jsp/frameWorkspace.jsp?destPageName=pageEventDetails";
            detailsUrl += "&parentmenu=ManageDevices";  
            detailsUrl += "&topMenuIndex=1";  
            detailsUrl += "&selectOnlyIndex=EventQueries";  
            detailsUrl += "&Id=" + row.elementAt(0);
            detailsUrl += "&Status=" + row.elementAt(5);
            openUrl(detailsUrl);
        }
        else
        {            
            // Outside the home page, the header page is loaded with _self, replacing the applet's
            // page.
            String s = "ui/jsp/XeHdr.jsp?PageName=pageEventDetails";
            s += "&Id=" + row.elementAt(0);
            s += "&Status=" + row.elementAt(5);
            openLocalUrl(s);
        }
    }

}
