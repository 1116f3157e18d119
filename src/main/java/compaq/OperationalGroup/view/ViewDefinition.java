package compaq.OperationalGroup.view;

import compaq.Security.UserClass;
import compaq.Utility.cache.ItemCacher;
import compaq.Utility.cache.UncacheOldest;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class <code>ViewDefinition</code> defines a view.
 *
 */
public class ViewDefinition {
    // defaultViewer is the default viewer
    String defaultViewer;
    /**
     * Null when the default viewer name has no registered builder.
     */
    DataModelBuilder defaultDmBuilder;
    // viewers is a Set of ModelDefinitions keyed by a name-string.
    Hashtable viewers = new Hashtable(3);
    // viewState is a Set of Booleans keyed by a name-string.  They represent
    // the visible/hidden state of a particular daughter view
    Hashtable viewState = new Hashtable(3);
    // viewDefinitions is a Set of Objects keyed by a id-string.
    Hashtable viewDefinitions = new Hashtable(3);

    //viewUserClasses is a set of UserClasses keyed by a view-string
    Hashtable viewUserClasses = new Hashtable(3);
    
    int viewId;

    /** declares if this view def is part of a dynamic view */
    boolean bDynamicView = false;
    /**
     * Holds the rows of dynamic views, which are never written to the database. Keys are
     * "<viewId>_<count>".
     */
    private static ItemCacher cachedDynamicViewDefs = null;
    static {
        cachedDynamicViewDefs = new ItemCacher(
            "OperationalGroup.ViewDefinitions", new ViewDefCacheLoader(), 
            new UncacheOldest() );
        // set the max age for the objects in the cache
        cachedDynamicViewDefs.changeProperty("max-age", "20");
        // set the timer for uncaching of items
        cachedDynamicViewDefs.changeProperty("timer", "15");
        // add a callback for the object cache updates
        cachedDynamicViewDefs.addCacheCallback(new viewDefCacheCallback());
    }

    /**
     * The enumeration is thrown away; only the call to getAllItems() matters here.
     */
    public static void touch() {
        // touch the cached dynamic view defs
        cachedDynamicViewDefs.getAllItems().elements();
    }
    
    /**
     * Creates a new <code>ViewDefinition</code> instance.
     *
     * @param view a <code>View</code> value of the view that is being created
     * @param isCreate a <code>boolean</code> which specified if this is a new view to be added
     */
    public ViewDefinition(View view, boolean isCreate) 
    {
        // No stored rows are read, so viewers stays empty until addViewer() is called.
        viewId = view.getViewId();
        bDynamicView = view.getIsDynamic();
    }

     
    /** 
     * Method <code>addViewer</code> to add a new model for this view
     *
     * @param viewerName a <code>String</code> name ot assign to this model
     * @param definition a <code>ModelDefinition</code> value record of this model
     * @param isDefault a <code>boolean</code> if this should be the default view
     * @param isVisible a <code>boolean</code> if this views tab should be visible
     * @param minUserClass a <code>UserClass</code> value of the min user class allowed to have this model
     */
    public void addViewer(String viewerName,
            ModelDefinition definition, boolean isDefault, 
        boolean isVisible, UserClass minUserClass) {
        // Passing false leaves any earlier default in place; the last call with true wins.
        if( isDefault)
            defaultViewer = viewerName;
        definition.setViewId(viewId);
        viewers.put(viewerName, definition);
        viewState.put(viewerName, new Boolean(isVisible));
        // A null class is stored as is; save() writes it as 0.
        viewUserClasses.put(viewerName, minUserClass);
    }


    /** 
     * Method <code>removeViewer</code> will remove a viewer from the view definition
     *
     * @param viewerName a <code>String</code> value of the viewer
     */
    public void removeViewer(String viewerName) {
        viewers.remove(viewerName);
        viewState.remove(viewerName);
        if (viewerName.equals(defaultViewer)) {
            defaultViewer = null;
        }
    }


    /** 
     * Method <code>save</code> will save the view to the database (or cached item)
     *
     * @exception SQLException if an error occurs
     */
    public void save() throws SQLException {
        Connection c = null;
        Statement s = null;
        PreparedStatement insert = null;
        try {
            // Dynamic views never open a connection, so c stays null for the rest of save().
            if (!bDynamicView) {
                c = DatabaseManager.theDatabase.
                    getConnection("OperationalGroup.view.ViewDefinition:115");
                s = c.createStatement();
                // All existing rows for this view are deleted, then one row per viewer is inserted
                // again.
                s.executeUpdate("delete from viewDefinition where viewid="
                    .concat(String.valueOf(viewId)));
                insert = c.prepareStatement(
                    "insert into viewDefinition values (?,?,?,?,?,?)");
            }
            // 1-based row position in Hashtable key order, which follows no fixed sequence. With
            // viewId 7, the second key gets count 2.
            int count = 1;
            for (Enumeration e = viewers.keys(); e.hasMoreElements(); count++) {
                Object o = e.nextElement();
                int def = 0;
                if (o.equals(defaultViewer))
                    def = 1;
                // Every viewer key must have a viewState entry; addViewer() always puts both.
                Boolean visible = (Boolean)viewState.get(o);

                int state = 0;
                if(visible.booleanValue())
                    state = 1;

                UserClass myUserClass = 
                    (UserClass)viewUserClasses.get(o);

                int minUserClass = 0;
                if (myUserClass != null) {
                    minUserClass = myUserClass.ord;
                }
                if (bDynamicView) {
                    ViewDefTableRow vdtr = new ViewDefTableRow(viewId, count, (String)o, 
                        def == 1, state == 1, minUserClass);
                    // With viewId 7 and count 2, the key is "7_2".
                    cachedDynamicViewDefs.addItem(String.valueOf(String.valueOf(
								    viewId).concat(String.valueOf("_"))).
                        concat(String.valueOf(count)), vdtr);                    
                }
                else {
                    insert.setInt(1, viewId);
                    insert.setInt(2, count);
                    insert.setString(3, String.valueOf(o));
                    insert.setInt(4, def);
                    insert.setInt(5, state);
                    insert.setInt(6, minUserClass);
                    insert.executeUpdate();
                }
                ModelDefinition md = (ModelDefinition)viewers.get(o);
                // Runs for both kinds of view; for a dynamic view c is null here.
                md.write(c);
            }
            // The rows past the last viewer belong to viewers removed since an earlier save; they
            // go, as the delete above does for a stored view.
            while (bDynamicView && cachedDynamicViewDefs.getItem(viewId + "_" + count) != null)
                cachedDynamicViewDefs.uncacheItem(viewId + "_" + count++);
        } catch (SQLException sqle) {
            System.out.println(sqle);
            throw sqle;
        } finally {
            try {
                if (insert != null)
                    insert.close();
            } catch (SQLException e) {} // Ignore

            try {
                if (s != null)
                    s.close();
            } catch (SQLException e) {} // Ignore
            
            try {
                // Called even when no connection was obtained, as happens for a dynamic view.
                DatabaseManager.theDatabase.releaseConnection(c);
            } catch (SQLException e) {} // Ignore
            
        }
    }


    /**
     * Creates a new <code>ViewDefinition</code> instance.
     *
     * @param view a <code>View</code> value for the view that is to be defined
     * @exception Exception if an error occurs
     */
    public ViewDefinition(View view) throws Exception 
    {
        viewId = view.getViewId();
        bDynamicView = view.getIsDynamic();
        defaultViewer = null;
        defaultDmBuilder = null;
        Connection c = null;
        Statement s = null;
        ResultSet rs = null;
        String viewer = "";
        try
        {
            if (bDynamicView) {
                // The view def is a dynamic view; read it from the cache
                for(Enumeration e = cachedDynamicViewDefs.getAllItems().
                    elements(); e.hasMoreElements();)
                {
                    ViewDefTableRow vdtr = (ViewDefTableRow)e.nextElement();
                    // The cache is not indexed by view, so every item is scanned and filtered by
                    // id.
                    if(vdtr.getViewId() == viewId) {
                        String curViewer = vdtr.getViewer();
                        DataModelBuilder builder = 
                            DataModelBuilder.getModelBuilder(curViewer);
                        // The default is recorded even when its builder is null, which leaves
                        // defaultDmBuilder null.
                        if (vdtr.getIsDefault()) {
                            defaultViewer = curViewer;
                            defaultDmBuilder = builder;
                        }
                        // When loading, the viewers map holds DataModelBuilder values, and only
                        // names with a builder get entries in the three maps.
                        if (builder != null)
                        {
                            builder.initializeDefinition(this, view);
                            viewers.put(curViewer, builder);
                            viewState.put(curViewer, 
                                (new Boolean((vdtr.getIsVisible(  )))));
                            int userClassInt = vdtr.getMinUserClass();
                            UserClass myUserClass = 
                                UserClass.getUserClass(userClassInt);
                            viewUserClasses.put(curViewer, myUserClass);
                        }
                        // Sync the view builder with the default builder
                        if(curViewer.startsWith(
                            "No query system viewers defined for Cluster Views"))
                            defaultDmBuilder = DataModelBuilder.getModelBuilder(
                                "compaq.ui.View.CMModelBuilder");    
                    }
                }
            }
            else {
                c = DatabaseManager.theDatabase.
                    getConnection("OperationalGroup.view.ViewDefinition:183");
                s = c.createStatement();
                rs = s.executeQuery("select * from viewDefinition where ViewId=".
								    concat(String.valueOf(viewId)));
                
                while (rs.next()) {
                    // The columns match save(): 3 viewer name (trimmed), 4 default flag, 5 visible
                    // flag, 6 minimum user class.
                    viewer = rs.getString(3).trim();
                    boolean isDefault = rs.getBoolean(4);
                    boolean isVisible = rs.getBoolean(5);
                    int userClassInt = rs.getInt(6);
                    UserClass myUserClass = UserClass.getUserClass(userClassInt);
                    
                    DataModelBuilder builder = 
                        DataModelBuilder.getModelBuilder(viewer);
                    if (isDefault) {
                        defaultViewer = viewer;
                        defaultDmBuilder = builder;
                    }
                    if (builder != null)
                    {
                        builder.initializeDefinition(this, view);
                        viewers.put(viewer, builder);
                        viewState.put(viewer, new Boolean(isVisible));
                        viewUserClasses.put(viewer, myUserClass);
                    }
                    // Sync the view builder with the default builder
                    if(viewer.startsWith(
                        "No query system viewers defined for Cluster Views"))
                        defaultDmBuilder = DataModelBuilder.getModelBuilder(
                            "compaq.ui.View.CMModelBuilder");    
                }
            }
            // if the default viewer is null and the viewers isn't then pick the first one
            if (defaultViewer == null) {
                Enumeration e = viewers.keys();
                if (e.hasMoreElements()) {
                    Object o = e.nextElement();
                    defaultViewer = (String)o;
                    defaultDmBuilder = (DataModelBuilder)viewers.get(defaultViewer);
                }
            }
            // Reached only when no row was marked default and no row had a builder.
            if (defaultViewer == null) {
                throw new IllegalArgumentException("Invalid view definition ".
                            concat(String.valueOf(viewId)));
            }
            
        } catch (SQLException sqle) {
            System.out.println(sqle);
            throw sqle;
        } finally {
            try {
               // The result set is closed before the statement.
               if (rs != null)
                  rs.close();
	       
                if (s != null)
                    s.close();
            } catch (SQLException e) {} // Ignore
            
            try {
                DatabaseManager.theDatabase.releaseConnection(c);
            } catch (SQLException e) {} // Ignore
        }
    }

    /**
     * Method <code>getViewers</code> will return a Hashtable of the model definitions. This
     * is keyed on the view name string
     *
     * @return a <code>Hashtable</code> value of the viewers in this view
     */
    public Hashtable getViewers() {
        return viewers;
    }


    /**
     * Method <code>getViewState</code> will return a collection of booleans the
     * represent if the associated view tab is visible
     *
     * @return a <code>Hashtable</code> value of the view state
     */
    public Hashtable getViewState() {
        return viewState;
    }

    /**
     * Method <code>getViewUserClasses</code> will return a collection of UserClasses
     * which dictate the minimum class of user that is allow to access that view
     *
     * @return a <code>Hashtable</code> value of the user classes
     */
    public Hashtable getViewUserClasses() {
        return viewUserClasses;
    }
    
    /**
     * Method <code>getViewUserClass</code> will return the UserClass for a view
     *
     * @param viewName a <code>String</code> value of the view name to find out the user class of
     * @return a <code>UserClass</code> value of the view
     */
    public UserClass getViewUserClass(String viewName) {
        UserClass myUserClass = 
            (UserClass)viewUserClasses.get(viewName);
        return myUserClass;
    }


    /** Adds arbitrary definition objects to the Definition Set.
     */

    public void addDefinition(String id, Object definition) {
        viewDefinitions.put(id, definition);
    }
    
    /**
     * Method <code>getDefinition</code> to get a definition object
     *
     * @param id a <code>String</code> value of the definition id to get
     * @return an <code>Object</code> value
     */
    public Object getDefinition(String id) {
        return viewDefinitions.get(id);
    }

    /**
     * Method <code>getDefaultDmBuilder</code> returns the default data model builder
     *
     * @return a <code>DataModelBuilder</code> value of the default
     */
    public DataModelBuilder getDefaultDmBuilder() {
        return defaultDmBuilder;
    }

    /**
     * Method <code>getDefaultModelName</code> returns the name of the default viewer
     *
     * @return a <code>String</code> value of the default viewer name
     */
    public String getDefaultModelName() {
        return defaultViewer;
    }


}// ViewDefinition
