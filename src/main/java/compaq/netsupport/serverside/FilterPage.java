/*
 * Fills the query wizard's applet parameters from the URL or from a saved view. A ViewId of 0, or
 * none, means a new query whose type, category and public flag come from the URL, with defaults.
 * Any other ViewId loads that view, refuses it if the user may not list it, and derives the three
 * values from the view. ViewId itself is always passed on.
 */
package compaq.netsupport.serverside;

import compaq.OperationalGroup.view.View;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;

import java.util.Hashtable;

/**
 *  <b>FilterPage</b> is the page of the query wizard (FilterTestApplet):
 *  /ui/filter?ViewId=0&amp;ViewType=DeviceViews|EventViews|ClusterViews[&amp;Category=...&amp;PublicId=...]
 *  makes a new query, in the top category of its view type and public unless the URL says
 *  otherwise; /ui/filter?ViewId=n edits the saved query n in its own category.
 */
public class FilterPage extends Page
{
    public FilterPage()
    {
        super("filter", "compaq.ui.FilterDisplayer.FilterTestApplet", 640, 560);
    }

    public String addParams(Hashtable query, UserSession session, Hashtable params)
    {
        String id = PageHandler.get(query, "ViewId", "0");
        WbemUser user = session.getUser();
        if (id.equals("0"))
        {
            // The defaults are device views, a category named after the view type, and public.
            String viewType = PageHandler.get(query, "ViewType", View.DEVICE_VIEWS);
            params.put("ViewType", viewType);
            params.put("Category", PageHandler.get(query, "Category", viewType));
            params.put("PublicId", PageHandler.get(query, "PublicId", "public"));
        }
        else
        {
            View view = View.getView(Integer.parseInt(id));
            if (view == null || !View.canViewBeListed(view, user))
                return "There is no view " + id + " for " + user.getUserName();
            // the view is named category|creatorId|name
            String name = view.getViewName();
            params.put("ViewType", view.getViewType());
            // Cuts off the last two |-separated parts, so "A|B|7|Disks" gives "A|B" and a category
            // may itself contain '|'.
            params.put("Category", name.substring(0, name.lastIndexOf('|', name.lastIndexOf('|') - 1)));
            params.put("PublicId", view.getIsPublic() ? "public" : "private");
        }
        params.put("ViewId", id);
        return null;
    }
}
