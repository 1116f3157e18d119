/*
 * Builds the cluster data for cluster monitor views in one of two modes, chosen by the view id.
 * With view id 0 it runs one parameterized query for the named device within the wbem user's
 * cluster scope, and at once fires a QueryUpdate event that carries a ClusterQueryList. Otherwise
 * it takes the view group's filter query, rewrites its cluster scope name to the current wbem
 * user, and hands it to a CMModelHandler driven by a ViewQueryBuilder. That builder is stored on
 * the View, so updateDataModel can later fetch both, swap in a fresh query and refresh. The
 * setters must run before build, since getDataModel reads the session, wbem user, ids and cluster
 * name from fields.
 */
package compaq.OperationalGroup.view;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.GroupObject;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.cmxmanager.automation.ClusterQueryList;
import compaq.database.DatabaseManager;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The CmModelBuilder object is responsible for building the Table data model. This
 * it does by querying the database periodically and updating the ViewContext.
 */
public final class CMModelBuilder extends DataModelBuilder
{

    //	debugging subsystem for views.
    public static DebugSubsystem viewDebug =
            DebugOutput.getDebugSubsystem("OperationalGroup.View");

    /**
     * Key under which initializeDefinition registers the TableDefinition and under which
     * getUIBundle looks it up.
     */
    public static final String DM_IDENTIFIER = "compaq.datamodel." + "CMModelBuilder";
    private UserSession session; //the current session
    private WbemUser wbemuser; //wbem auth information
    /**
     * Zero selects the one-shot query mode in getDataModel; any other value names a View that
     * build opens.
     */
    private int ViewId; // view info
    /**
     * Passed to ViewContext.setCMModelId; only the String overload of setModelId sets it.
     */
    private int intModelId = 0;
    private String clusterName; //clustername to detail
    /**
     * Passed to CMModelHandler and so into each ClusterQueryList it fires; only the int overload
     * of setModelId sets it.
     */
    private int dataModelNumber;

    /**
     *  Set the userSession.
      *
      * This is done before particular model requests to contain context and  security information.
      */
    public final void setUserSession(UserSession mySession)
    {
        this.session = mySession;
    }

    public final void setModelId(int i)
    {
        this.dataModelNumber = i;
    }

    /**
     *  Set the wbem user whose name scopes the cluster queries.
     */
    public final void setWbemUser(WbemUser wbemuser)
    {
        this.wbemuser = wbemuser;
    }

    public final void setViewId(String viewId)
    {
        // Throws NumberFormatException for a non-numeric id, and the previous value then stays in
        // place.
        this.ViewId = Integer.parseInt(viewId);

    }

    public final void setModelId(String modelId)
    {
        this.intModelId = Integer.parseInt(modelId);
		DebugOutput.log(viewDebug, 10, "CMB: Enter CmModelBuilder.setModelId = " + intModelId);
    }

    public final void setClusterName(String clusterName)
    {
        this.clusterName = clusterName;
    }

    /**
     * This is the public interface to generate a data model and render a view.
     * The data model can be updated at some regular interval.
     */
    public void build()
    {
        ViewContext vc = null;

        if (this.ViewId != 0)
        {
            // The context is opened only here, so in view mode getDataModel gets a non-null
            // context, which its setCMModelId call needs; in one-shot mode it gets null and does
            // not use it.
            vc = View.getView(this.ViewId).openView();
            vc.setCMModelId(this.intModelId, this.session);
        }
        DebugOutput.log(viewDebug, 10, "CMB: Enter CmModelBuilder.build modelId, viewId = " + intModelId + " " + ViewId);

        getDataModel(vc, this.session);
    }

    /**
     * Without a view, queries the named cluster once and publishes the result;
     * otherwise starts the periodic query for the view.
     */
    @Override
    public Object getDataModel(ViewContext vc, UserSession session )
    {

		DebugOutput.log(viewDebug, 10, "CMB: Enter GetDataModel session, viewId = " + session + " " + ViewId);
        Connection c = null;
        PreparedStatement s = null;
        ResultSet rs = null;
        String query = "";
        FilterBuilder fbuilder = null;

        DebugOutput.log(viewDebug, 50, "CMMB: Enter build");
        // At debug level 60 a stack trace is printed to show which caller started the build.
        if (viewDebug.check(60))
        {
            Throwable tr = new Throwable();
            tr.printStackTrace();
        }

       if (this.ViewId == 0)
        {
            String userName = wbemuser.getUserName();
            StringBuffer sb = new StringBuffer();
            // CLUSCOPENAME ends in "= ", so appending "?" makes the scope check a bound parameter;
            // the first parameter is the user name and the second is the device name from
            // clusterName.
            sb.append("SELECT devices.Name ")
                    .append("FROM devices (NOLOCK),clusterScopeDevices (NOLOCK),clusterScope (NOLOCK) ")
                    .append("WHERE ")
                    .append(ClusterOrientedView.DEVTOCLUSTER)
                    .append(" AND ")
                    .append(ClusterOrientedView.CLUSCOPE)
                    .append(" AND ")
                    .append(ClusterOrientedView.CLUSCOPENAME)
                    .append("?")
                    .append(" AND ")
                    .append(ClusterOrientedView.DEVICENAME)
                    .append(" = ?");
            query = sb.toString();
            Vector newRow = null;

            try
            {
                DebugOutput.log(viewDebug, 10, "CMModelBuilder: GetConnect\t" + System.currentTimeMillis());
                // The label string only identifies the caller to DatabaseManager; the finally
                // block hands the connection back.
                c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.CMModelBuilder:119");
                s = c.prepareStatement(query);
                s.setString(1, userName);
                s.setString(2, clusterName);
                DebugOutput.log(viewDebug, 20, "CMModelBuilder: Begin Execution \t"
                        + System.currentTimeMillis());

                rs = s.executeQuery();
                DebugOutput.log(viewDebug, 20, "CMModelBuilder: Begin Execution \t"
                        + System.currentTimeMillis());
                String[] colNames = getColumns(rs);
                newRow = new Vector(colNames.length);

                // newRow is cleared at the start of each row, so after the loop it holds the
                // values of the last row only; with no rows it stays empty.
                while (rs.next())
                {
                    newRow.removeAllElements();

                    for (int i = 1; i <= colNames.length; i++)
                    {
                        Object value = rs.getObject(i);
                        if (value instanceof String)
                        {
                            // Strings are trimmed, so a padded value such as "node1   " is sent as
                            // "node1".
                            String tmpSmallStr = new String(((String) value).trim());
                            newRow.addElement(tmpSmallStr);
                        }
                        else
                        {
                            newRow.addElement(value);
                        }
                    }
                }
            }

            catch (SQLException sqle)
            {
                System.out.println("\nCMModelBuilder: SQL Exception in Table Model Build\n" + sqle);
                sqle.printStackTrace();
            }
            catch (Exception exc)
            {
                System.out.println("\nCMModelBuilder: Exception in Table Model Build\n" + exc);
                exc.printStackTrace();
            }

            finally
            {
                // The result set and statement are closed before the connection is released, and
                // the release still runs if closing fails.
                try
                {
                    if (rs != null)
                    {
                        rs.close();
                    }
                    if (s != null)
                    {
                        s.close();
                    }
                }
                catch (SQLException sql)
                {
                    System.out.println("CMModelBuilder: Problem closing the db connection.");
                }

                try
                {
                    DatabaseManager.theDatabase.releaseConnection(c);
                }
                catch (SQLException sql)
                {
                    System.out.println("CMModelBuilder: Problem releasing the db connection.");
                }
            }
            // Fired even when the query failed; newRow is then null if the failure came before the
            // vector was created, and view id and data model number are passed as 0.
            ClusterQueryList cList = new ClusterQueryList(newRow, this.session, this.ViewId,0,false);
            GenericEvent e = new GenericEvent(cList, "compaq.clustermonitor.QueryUpdate");

            /* set the data for the event */
            e.setData(cList);

            /* fire the event into the engine */
            InterconnectEngine.maEngine.fireEvent(e);
            DebugOutput.log(viewDebug, 50, "CMHandler.endProcess fireevent " + session);
            return null;
        }

        /* Ignore the request if the view has no valid group */
        View v = View.getView(this.ViewId);
        GroupObject group = v.getGroup();
        // A view without a group gets no handler or builder, so no periodic query starts for it.
        if (group == null)
        {
            DebugOutput.log(viewDebug, 10, "CMMB: Invalid group. Ignore view request");
            return null;
        }

        fbuilder = group.getFilterQuery();

        // With no filter the query stays empty, and fixupName returns it unchanged because it
        // finds no scope clause.
        if (fbuilder == null)
        {
            System.out.println("CMModelBuilder.build(): filter == null");
        }
        else if (fbuilder != null)
        {
            query = fbuilder.getQueryNoLock();
        }
        // Rewrites the scope clause to this builder's wbem user before the handler first sees the
        // query.
        query = fixupName(query, this.wbemuser);
        vc.setCMModelId(this.intModelId, session);
		CMModelHandler viewHandler = new CMModelHandler(query, fbuilder, session, this.ViewId, dataModelNumber, wbemuser);
		ViewQueryBuilder viewGenerator = new ViewQueryBuilder(session, viewHandler, ViewId);
        DebugOutput.log(viewDebug, 5, "CMModelBuilder.build() data Model = " + dataModelNumber +
                ", wbemuser = " + this.wbemuser);
        // The refresh interval is passed as 60; ViewQueryBuilder defines its unit.
        viewGenerator.setRefreshInterval(60);
        // Stored on the View so that updateDataModel can reach the builder and, through it, the
        // handler.
        v.setViewBuilder(viewGenerator);
        viewGenerator.start();
        DebugOutput.log(viewDebug, 50, "CMB: return from " + viewGenerator);
        return null;
    }

    protected String[] getColumns(ResultSet resultSet)
    {
        try
        {
            ResultSetMetaData metaData = resultSet.getMetaData();
            int columnCount = metaData.getColumnCount();
            String[] columnNames = new String[columnCount];

            // JDBC numbers columns from 1, so the label of column + 1 fills array slot column.
            for (int column = 0; column < columnCount; column++)
            {
                columnNames[column] = metaData.getColumnLabel(column + 1);
            }

            return columnNames;
        }
        catch (SQLException e)
        {
            // Returns null when the metadata cannot be read; in getDataModel that makes
            // colNames.length throw, and the generic catch there reports it.
            return null;
        }
    }

    /**
     *	See if the table definition updates us to provide a bundle.
     */
    public UIBundle getUIBundle(ViewContext vc, UserSession mySession)
    {
        UIBundle bundle = null;
        String lang = mySession.getLanguage();
        ViewDefinition vd = vc.getViewDefinition();

        // Relies on initializeDefinition having registered a TableDefinition under DM_IDENTIFIER
        // in this view definition.
        TableDefinition tableDefinition =
            (TableDefinition) vd.getDefinition(DM_IDENTIFIER);

        // The first non-null column bundle becomes the result, and later ones are merged into it;
        // for column bundles B1, null, B3 the result is B1 merged with B3, and with no bundles it
        // is null.
        for (int i = 0; i < tableDefinition.columnCount(); i++)
        {
            UIBundle rb = tableDefinition.getBundle(i, lang);

            if (rb != null)
            {
                if (bundle == null)
                {
                    bundle = rb;
                }
                else
                {
                    bundle.mergeBundle(rb);
                }
            }
        }

        return bundle;
    }

    /**
     * update the data model by querying the database for this view and then firing
     * the event specific to this view.
     */
    public void updateDataModel(ViewContext viewContext)
    {

        String query = null;
	    CMModelHandler viewHandler = null;


	    View v = viewContext.getView();
        ViewQueryBuilder viewBuilder = v.getViewBuilder();
        FilterBuilder fbuilder = null;
        GroupObject group = v.getGroup();
        if (group == null)
        {
           System.out.println("CmModelBuilder.updateDataModel group is null");
        }
        DebugOutput.log(viewDebug,10,"CmModelBuilder.updateDataModel on view "+v.getViewName());
        // Refreshes only when the view has both a builder, set by getDataModel, and a group;
        // otherwise it only logs.
        if (viewBuilder != null && group != null)
        {
            DebugOutput.log(viewDebug, 10, "CMModelBuilder:updateDataModel (refresh) on View " + v.getId());
			// The cast holds because getDataModel gives each ViewQueryBuilder it creates a
			// CMModelHandler.
			viewHandler = (CMModelHandler) viewBuilder.getViewHandler();
			// Read again on each refresh, so changes to the group's filter reach the next query.
			fbuilder = group.getFilterQuery();

            if (fbuilder != null)
	            query = fbuilder.getQueryNoLock();

		    // The user comes from the handler, that is, the one captured when getDataModel created
		    // it, not this builder's current field.
		    WbemUser wbemuser = viewHandler.getWbemUser();

            DebugOutput.log(viewDebug, 10, "CMModelBuilder:updateDataModel  wbemuser " + wbemuser);
            DebugOutput.log(viewDebug, 20, "CMModelBuilder:updateDataModel  before query " + query);
            query = fixupName(query, wbemuser);
            DebugOutput.log(viewDebug, 10, "CMModelBuilder:updateDataModel  query " + query);
            // Both are set before refreshView, so the refresh runs the newly rewritten query.
            viewHandler.setFilterBuilder(fbuilder);
            viewHandler.setQuery(query);
            DebugOutput.log(viewDebug, 10, "CMModelBuilder:updateDataModel now refreshview ");
            viewBuilder.refreshView();
        }
    }

    /**
     * Initialize the view definition to allow tailoring of the viewers.
     */
    public void initializeDefinition(ViewDefinition viewDef, View view)
    {
        TableDefinition definition = new TableDefinition();
        definition.load(viewDef, view);

        viewDef.addDefinition(CMModelBuilder.DM_IDENTIFIER, definition);
    }

    protected String fixupName(String query, compaq.Security.WbemUser wbemuser)
    {
        // Must match, spaces included, the text that ClusterOrientedView.fixupFilter inserts
        // through CLUSCOPENAME.
        String nwc = "clusterScope.ClusterScopeName = ";
        int startnwc, startName, endName;

        startnwc = query.indexOf(nwc);
        String name;

        // A query without the scope clause, an empty query included, is returned untouched.
        if (startnwc == -1)
        {
            // Does not contain where criteria
            DebugOutput.log(viewDebug, 5, "CMModelBuilder.fixupName: query does not contain name clause.");
            return query;
        }

        // startName is the index just after the opening quote, and endName is the index of the
        // literal's last character; for ClusterScopeName = 'O''Neil' AND ..., the literal text is
        // O''Neil.
        startName = query.indexOf("'", startnwc + nwc.length()) + 1;
        endName = findClosingQuote(query, startName) - 1;

        // Undoes quote doubling and trims, so O''Neil is compared as O'Neil with the user name,
        // ignoring case.
        name = query.substring(startName, endName + 1).replace("''", "'").trim();
        if (name.equalsIgnoreCase(wbemuser.getUserName().trim()))
        {
            //we want the same query as before.
            return query;
        }
        else
        {
            /* Change criteria in filter builder */
            StringBuffer sb = new StringBuffer();
            // Builds the text up to and including the opening quote, then the user name with
            // single quotes doubled, then the text from the closing quote to just before the
            // query's final character.
            sb = sb.append(query.substring(0, startName)).append(wbemuser.getUserName().replace("'", "''")).append(query.
                    substring(endName + 1, query.length() - 1));
            query = sb.toString();
            return query;
        }
    }

    /**
     * Returns the index of the quote ending the literal that starts at from,
     * skipping doubled quotes inside it, or -1 if there is none.
     */
    private static int findClosingQuote(String query, int from)
    {
        int pos = query.indexOf("'", from);
        // Example: with from pointing at O in O''Neil' X, the first quote found is followed by
        // another, so the search resumes two characters later and stops at the quote after Neil,
        // whose next character is a space.
        while (pos != -1 && pos + 1 < query.length() && query.charAt(pos + 1) == '\'')
        {
            pos = query.indexOf("'", pos + 2);
        }
        return pos;
    }
}
