package compaq.OperationalGroup.view;

import compaq.OperationalGroup.FilterBuilder;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This view is used to limit the observer to a particular group of devices in
 * a well defined view of a set of devices and their entries in the event system.
 * This queries the cluster names visible to the user.
 */
public final class ClusterOrientedView extends ViewSetup {

    //debugging subsystem for views.
    public static DebugSubsystem viewDebug =
            DebugOutput.getDebugSubsystem("OperationalGroup.View");

    public static final String DEVICETABLE = "devices";
    public static final String CLUSCOPEDEVTABLE = "clusterScopeDevices";
    public static final String CLUSCOPETABLE = "clusterScope";
    public static final String CLUINFO = "clusterInfo";
    public static final String CLUTYPE = "clusterType";
    public static final String DEVICENAME = "devices.Name";
    public static final String DEVTOCLUSTER =
            DEVICETABLE + ".deviceKey = " + CLUSCOPEDEVTABLE +
            ".ClusterDeviceKey";
    public static final String CLUSCOPE =
            CLUSCOPEDEVTABLE + ".ClusterScopeId = " + CLUSCOPETABLE + ".ClusterScopeId";
    /**
     * Ends in "= " so callers append a quoted literal or "?". CMModelBuilder.fixupName searches
     * for exactly this text, so the spacing must not change.
     */
    public static final String CLUSCOPENAME =
            CLUSCOPETABLE + ".ClusterScopeName = ";

    //This is the extra portion of the query
    public static final String DEVICEQUERY = "notices.noticetype=1";
    public static final String DEVICETONOTICE = "notices.deviceKey=devices.DeviceKey";
    public static final String INFOTOSCOPEDEV =
            "clusterInfo.ClusterDeviceKey = clusterScopeDevices.ClusterDeviceKey";
    public static final String CLUTYPETOINFO =
            "clusterType.ClusterType = clusterInfo.ClusterType";



    /**
     * This method is overloaded to all ViewSetup to fixup filter as needed
     * to meet the cluster filter needs of the new view.
     */
    public void fixupFilter(FilterBuilder filter, WbemUser user) {
        //verify tables exist

        if (!filter.hasTable(this.DEVICETABLE)) {
            // Each table is added only when absent, so running fixupFilter twice on one filter
            // adds nothing the second time.
            filter.addTable(this.DEVICETABLE);
        }
        if (!filter.hasTable(this.CLUSCOPEDEVTABLE)) {
            filter.addTable(this.CLUSCOPEDEVTABLE);
        }
        if (!filter.hasTable(this.CLUSCOPETABLE)) {
            filter.addTable(this.CLUSCOPETABLE);
        }
        if (!filter.hasTable(this.CLUINFO)) {
            filter.addTable(this.CLUINFO);
        }
        if (!filter.hasTable(this.CLUTYPE)) {
            filter.addTable(this.CLUTYPE);
        }

        // obtain the original value added to what will be a tree view
        String criteriaItems = filter.getCurrentReturnValues();

        // Need to push these onto tree view
        filter.clearReturnValues();

        /* Put in clustername as the first return value selected.
         * This is a requirement of the model view.
         */
        filter.addReturnValue(DEVICENAME, false);

        if (criteriaItems.length() > 0) {

            /* add the remaining return values back after the cluster name */
            Vector additionCriteria = getAdditionalCriteria(criteriaItems);
                            // getAdditionalCriteria has already dropped DEVICENAME, so it is
                            // returned once, as the first value.
                            if (additionCriteria.size() > 0) {
                            for (int i=0;i <additionCriteria.size();i++)
                              filter.addReturnValue((String)additionCriteria.elementAt(i),false);
            }


        }
        // This checks only the clause prefix, so an existing scope clause for another user is
        // kept; fixupName later swaps in the current user's name. A name such as O'Neil is written
        // as 'O''Neil'.
        if (!filter.hasStartsWhereClause(CLUSCOPENAME)) {
            DebugOutput.log(viewDebug, 30, "Adding clusterscope where clause ");
            filter.addWhereClause(CLUSCOPENAME + "'" + user.getUserName().replace("'", "''") + "'", "AND", true);
		}
        // Each join clause is added only when absent, so repeated fixups do not duplicate
        // conditions.
        if (!filter.hasWhereClause(CLUSCOPE)) {
            filter.addWhereClause(CLUSCOPE, "AND", true);
        }
        if (!filter.hasWhereClause(this.INFOTOSCOPEDEV)) {
            filter.addWhereClause(this.INFOTOSCOPEDEV, "AND", true);
        }
        if (!filter.hasWhereClause(this.CLUTYPETOINFO)) {
            filter.addWhereClause(this.CLUTYPETOINFO, "AND", true);
        }
        if (!filter.hasWhereClause(DEVTOCLUSTER)) {
            filter.addWhereClause(DEVTOCLUSTER, "AND", true);
        }

        if (!filter.hasWhereClause(this.DEVICETONOTICE)) {
            filter.addWhereClause(DEVICETONOTICE, "AND", true);
        }
        if (!filter.hasWhereClause(this.DEVICEQUERY)) {
            filter.addWhereClause(DEVICEQUERY, "AND", true);
        }
        DebugOutput.log(viewDebug, 50, "ClusterOrientedQuery: query is:\n" +
                        filter.toString());

    }

    /*
      *  Get the additional criteria.  This is what comes as a tree value.
     */
    private Vector getAdditionalCriteria(String criteriaList) {

        Vector additionCriteria = new Vector(1);
        StringTokenizer parser = new StringTokenizer(criteriaList, ",");
        String criteria;

        try {
            while (parser.hasMoreTokens()) {
                criteria = parser.nextToken();
                // Tokens are split on commas and not trimmed, so only a token that matches
                // devices.Name exactly, ignoring case, is dropped.
                if (!criteria.equalsIgnoreCase(DEVICENAME)) additionCriteria.addElement(criteria);
            }

        }
        catch (Exception e) {

        }

        // Any failure in the loop is swallowed, and the values collected up to that point are
        // returned.
        return additionCriteria;
    }

    public void defineView(View view, FilterBuilder filter) {
        ViewDefinition vd = new ViewDefinition(view, true);
        TableDefinition def = new TableDefinition();
        /*
        *this viewer is added so it's name can be queried. Even though
        *it is not viewable to the user, it is stored in a list which can be
        *used to obtain viewer information, if needed.*/
        vd.addViewer("No query system viewers defined for Cluster Views", def, true, true, UserClass.USER);
        // An SQLException from save is swallowed, so defineView returns normally whether or not
        // the definition was stored.
        try {
            vd.save();
        }
        catch (SQLException e) {
        }
    }
}
