/*
 * Builds the applet parameters for the cluster monitor page. addParams first rejects a PageName
 * that differs from this instance's pageName. It then takes the view from viewid, or from
 * getDefaultView when there is none, and refuses anything that is not a cluster view the user may
 * list. Next it takes a fresh model id and loads the shared CMModelBuilder with the session, user,
 * view, model id and cluster name under the builder's lock before building. Finally it passes the
 * same model id to the applet. A returned String is an error; null means params is filled.
 */
package compaq.netsupport.serverside;

import compaq.OperationalGroup.view.CMModelBuilder;
import compaq.OperationalGroup.view.DataModelBuilder;
import compaq.OperationalGroup.view.View;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.datamodel.DataModelId;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  <b>ClusterMonitorPage</b> is the cluster monitor's page,
 *  /ui/clusterm[?clusterName=..][&amp;nodeName=..][&amp;viewid=..], also reached as
 *  /ui/jsp/CMLdrAplt.jsp?PageName=viewContentsClusters&amp;... and as the page of a cluster view
 *  (/ui/view?viewid=n). It takes the user's cluster view (the first one the user may see when no
 *  viewid is given), starts its query for the session through CMModelBuilder, which sends the
 *  view's cluster names to the cluster management service, and passes the applet modelId,
 *  viewid, clusterName and nodeName (the text "null" when absent).
 */
public class ClusterMonitorPage extends Page
{
    /** the builder of the cluster views' model, as DataModelBuilder registers it */
    static final String BUILDER = "compaq.ui.View.CMModelBuilder";

    /** the value of PageName the monitor's JSP page takes, or null for any */
    String pageName;

    /**
     * @param name the page's path under /ui/
     * @param pageName the PageName parameter the page needs, or null
     */
    public ClusterMonitorPage(String name, String pageName)
    {
        // The arguments are the applet class, then width 250 and height 600, in the order Page
        // takes them (as in ViewerPage and ConfigPage).
        super(name, "compaq.clustermonitor.ui.monitor.RedwoodUIMonitorApplet", 250, 600);
        this.pageName = pageName;
    }

    public String addParams(Hashtable query, UserSession session, Hashtable params)
    {
        // A null pageName accepts any PageName. Otherwise a different or missing PageName gets an
        // error: pageName viewContentsClusters with PageName=x answers "There is no page x".
        if (pageName != null && !pageName.equals(query.get("PageName")))
            return "There is no page " + query.get("PageName");
        WbemUser user = session.getUser();
        String id = (String)query.get("viewid");
        View view;
        try
        {
            // A viewid that is not a number ends in the same "no cluster view" error as an unknown
            // id, through the catch below.
            view = id != null ? View.getView(Integer.parseInt(id)) : getDefaultView(user);
        }
        catch (NumberFormatException nfe)
        {
            view = null;
        }
        // The checks cover a missing view, a view of another type and a view the user may not
        // list. All three give the same error, which ends in the given id or in nothing.
        if (view == null || !isClusterView(view) || !View.canViewBeListed(view, user))
            return "There is no cluster view " + (id != null ? id : "") + " for " + user.getUserName();

        String clusterName = (String)query.get("clusterName");
        String nodeName = (String)query.get("nodeName");
        int modelId = DataModelId.getModelId();
        // The builder registered under BUILDER must be a CMModelBuilder, or this cast fails.
        CMModelBuilder builder = (CMModelBuilder)DataModelBuilder.getModelBuilder(BUILDER);
        // The builder is one shared object whose fields hold one request at a time.
        synchronized (builder)
        {
            builder.setUserSession(session);
            builder.setWbemUser(user);
            builder.setViewId(String.valueOf(view.getViewId()));
            builder.setModelId(String.valueOf(modelId));
            builder.setModelId(modelId);
            builder.setClusterName(clusterName);
            // Because the build runs inside the lock, it reads only the values this request just
            // set.
            builder.build();
        }

        // The applet gets the same modelId the builder was given.
        params.put("modelId", String.valueOf(modelId));
        params.put("viewid", String.valueOf(view.getViewId()));
        // Absent names are sent as the literal text "null" rather than being left out or sent
        // empty.
        params.put("clusterName", clusterName != null ? clusterName : "null");
        params.put("nodeName", nodeName != null ? nodeName : "null");
        return null;
    }

    static boolean isClusterView(View view)
    {
        // A view counts as a cluster view when the type View derives from its name equals
        // CLUSTER_VIEWS.
        return View.CLUSTER_VIEWS.equals(View.getViewType(view.getViewName()));
    }

    /** @return the cluster view of the lowest id among those the user may see, or null */
    static View getDefaultView(WbemUser user)
    {
        View best = null;
        // Walks every node of the user's view tree depth first and skips user objects that are not
        // Views. It keeps the cluster view with the smallest id: cluster views 12 and 7 give 7.
        // Because the comparison is strict, the first view found keeps its place on equal ids.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)View.allViewsForUser(user).getRoot();
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements(); )
        {
            Object o = ((DefaultMutableTreeNode)e.nextElement()).getUserObject();
            if (o instanceof View && isClusterView((View)o)
                && (best == null || ((View)o).getViewId() < best.getViewId()))
                best = (View)o;
        }
        // Returns null when the user sees no cluster view; addParams turns that into its error.
        return best;
    }
}
