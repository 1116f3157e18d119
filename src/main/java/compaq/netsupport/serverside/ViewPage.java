/*
 * Serves the page for a saved view, /ui/view?viewid=n. choose sends a cluster view to the cluster
 * monitor's page. For the rest, addParams checks that the user may list the view, then opens it
 * and builds its data model for the session. It passes the model and sender ids, and the user's
 * stored preferences for this view. Any failure returns a text that is shown instead of the
 * applet.
 */
package compaq.netsupport.serverside;

import compaq.OperationalGroup.view.View;
import compaq.OperationalGroup.view.ViewContext;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.database.DatabaseManager;
import compaq.datamodel.WbemTableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 *  <b>ViewPage</b> is the page that shows a saved view (query) in the WbemViewLoader applet:
 *  /ui/view?viewid=n. It opens the view, builds its data model for the session, and passes the
 *  model and sender ids and the user's stored preferences for the view. A cluster view is shown
 *  by the cluster monitor's page instead.
 */
public class ViewPage extends Page
{
    /** user property suffix to the applet parameter it is given back as */
    static final String[][] PROPERTIES = {
        {"viewMode", "viewMode"}, {"sortCol", "sortCol"}, {"sortOrder", "sortOrder"}, {"colFilter", "filterCols"}};

    public ViewPage()
    {
        super("view", "compaq.ui.View.WbemViewLoader", 800, 500);
    }

    /** @return the cluster monitor's page for a cluster view, else this page */
    public Page choose(Hashtable query)
    {
        try
        {
            // A missing or non-numeric viewid throws NumberFormatException, and this page is kept.
            // addParams then reports the missing view.
            View view = View.getView(Integer.parseInt((String)query.get("viewid")));
            if (view != null && ClusterMonitorPage.isClusterView(view))
                return (Page)PageHandler.pages.get("clusterm");
        }
        catch (NumberFormatException nfe)
        {
        }
        return this;
    }

    public String addParams(Hashtable query, UserSession session, Hashtable params)
    {
        String id = (String)query.get("viewid");
        WbemUser user = session.getUser();
        // Without viewid the answer is "There is no view null for <user>". A viewid that is not a
        // number throws NumberFormatException out of here, which PageHandler.handle answers with
        // 500.
        View view = id == null ? null : View.getView(Integer.parseInt(id));
        if (view == null || !View.canViewBeListed(view, user))
            return "There is no view " + id + " for " + user.getUserName();
        // The model is built per session, so its sender id belongs to this session.
        ViewContext context = view.openView();
        WbemTableModel model = context == null ? null : context.build(session);
        if (model == null)
            return "The view " + view.getViewName() + " can't be opened for " + user.getUserName();

        params.put("viewid", id);
        params.put("QueryName", view.getViewName());
        params.put("ViewType", view.getViewType());
        params.put("Title", view.getPrintableName(session.getLanguage()));
        params.put("DataModelId", String.valueOf(model.getModelId()));
        params.put("SenderId", String.valueOf(model.getClientSenderId(session)));
        params.put("UserClass", String.valueOf(user.getUserClass().ord));

        Connection c = null;
        try
        {
            c = DatabaseManager.theDatabase.getConnection("ViewPage");
            PreparedStatement ps = c.prepareStatement(
                "select propertyName, propertyValue from userProperties where userId=?");
            ps.setInt(1, user.getUserId());
            ResultSet rs = ps.executeQuery();
            // All of the user's properties are read, and only the exact names for this view and
            // one of the four suffixes are kept.
            String prefix = "view." + id + ".";
            while (rs.next())
            {
                for (int i = 0; i < PROPERTIES.length; i++)
                    if (rs.getString(1).equals(prefix + PROPERTIES[i][0]))
                        params.put(PROPERTIES[i][1], rs.getString(2));
            }
            rs.close();
            ps.close();
        }
        catch (SQLException sqle)
        {
            // The error text replaces the applet, so the parameters already put are never shown.
            return sqle.toString();
        }
        finally
        {
            try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
        }
        return null;
    }
}
