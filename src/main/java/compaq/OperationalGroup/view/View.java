/*
 * Keeps the saved and dynamic query views in memory, in a persisted category tree and in the views
 * table. Two static blocks read the next free view id from the table, load the category tree and
 * give each view leaf its category, type and filter. Views are registered three ways: a cache
 * keyed by id, a table keyed by name plus creator id, and a table keyed by name alone. Instance
 * methods open and close a shared ViewContext and track one editing session. Most static methods
 * hold the shared BusyFlag while they change the caches, tables or tree, and the permission checks
 * decide by creator id 0, the public flag and the user class.
 */
package compaq.OperationalGroup.view;

import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.cache.ViewsCacheLoader;
import compaq.Reports.SQLBase;
import compaq.Security.AclIdentifier;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.BusyFlag;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.DeleteHandler;
import compaq.Utility.DeleteListener;
import compaq.Utility.SystemCapabilities;
import compaq.Utility.cache.CacheAll;
import compaq.Utility.cache.ItemCacher;
import compaq.Utility.cache.UncacheOldest;
import compaq.api.ApiUtility;
import compaq.api.OperationalGroup.OperationalGroupApi;
import compaq.database.DatabaseManager;
import compaq.database.DatabaseTree;
import compaq.database.StringTreeElement;
import compaq.database.TreeElement;
import compaq.database.TreeInitializer;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Instances are stored as the user objects of nodes in the categories DatabaseTree; getId supplies
 * the full composite name and getExtraData the creator's user id for that tree element contract.
 */
public class View implements TreeElement
{
    /**
     * Debug channel for the log calls below, which use levels 5, 10 and 15.
     */
    static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("OperationalGroup.View");
    /**
     * internal mutex
     */
    static private BusyFlag lock = new BusyFlag();
    
    /**
     * User object name of the tree root. addNewCategory uses it as the default parent and decides
     * by it whether a category name is qualified. allViewsForUser puts it at the root of each
     * per-user copy.
     */
    private final static String ROOT_NAME = "Root";

    /**
     * Keyed by Integer view id and built with ViewsCacheLoader as its loader, so getView(int) can
     * be served on a miss; entries are dropped by the UncacheOldest policy using the max-age and
     * timer properties set below.
     */
    static private ItemCacher cachedViews;
    /**
     * Keyed by Integer view id with the CacheAll policy; closeView and closeViewNoSync remove the
     * entry when the last user leaves a view.
     */
    static private ItemCacher cachedOpenedViews;

    //the view ids are really handles for the persistent views
    static private Hashtable viewsByName,viewsByNameNoUser;
    
    /**
     * This object handles multicasting delete events to registered listeners.
     */
    static private DeleteHandler deleteHandler = new DeleteHandler();

    static {
        // Uses the private no-argument constructor, which leaves every field at its default.
        SystemCapabilities.addObjectRef(new View());
        cachedViews =  new ItemCacher("OperationalGroup.Views",new ViewsCacheLoader(),
					new UncacheOldest());
        cachedViews.changeProperty("max-age", "20");
        cachedViews.changeProperty("timer", "15");
        cachedViews.addCacheCallback(new viewCacheCallback());
    
        cachedOpenedViews = new ItemCacher("ViewerCache",new OpenViewLoader(),
					new CacheAll());
        cachedOpenedViews.setCacheHandler(new viewCacheHandler());
        
        // Registers a listener for user removals, so this class hears when a WbemUser is deleted.
        WbemUser.addRemovedListener(new userViewDelete());
        
        // viewsByName is keyed by makeViewHashName, for example "DeviceViews|7|Servers:7";
        // viewsByNameNoUser is keyed by the name alone, so when two creators share a name the
        // later put wins.
        viewsByName = new Hashtable(120);
        viewsByNameNoUser = new Hashtable(120);

        //first get the maximum view id - this is the view's handle
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:203");
            stmt = con.createStatement();
            // The isNull wrapper makes an empty table give 1; a table whose highest ViewId is 41
            // gives 42. The result is the next id addNewView hands to a non-dynamic view.
            rs = stmt.executeQuery("select isNull(max(ViewId)+1,1) from views");
            // An aggregate query returns one row, so the result of next() is not checked.
            rs.next();
            maxViewId = rs.getInt(1);
        } catch(SQLException sqle) {
            // Any SQL failure restarts numbering at 1.
            maxViewId = 1;
        } finally {
            // Closing the result set and statement happens before the connection is released, and
            // a failed close does not stop the release.
            try {
                if(rs != null) rs.close();
                if(stmt != null) stmt.close();
            } catch(SQLException sqle) {};
            
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch(SQLException sqle) {};
        }
    }
    
    private View() {
    }

    // assigned by the static initializer above
    static private int maxViewId;
    /**
     * Dynamic views take ids from 50000 upward, one per addNewView call with bIsDynamic set. They
     * are never written to the table, so the counter starts again at 50000 after a restart. The
     * maxViewId declaration above has no initializer, so the value the first static block wrote
     * survives; Java runs static initializers in text order, and giving it one would overwrite
     * that value.
     */
    static private int maxDynamicViewId = 50000;
    
    //where everything is stored...
    private static DatabaseTree categories;
    /**
     * categories and initializer are passed together to every readTree, writeTree and findNode
     * call in this class.
     */
    private static TreeInitializer initializer;
       
    static {
	// Runs after the first static block. It reads the persisted tree and then gives each view leaf
	// its category, type and filter. Any exception is only printed.
	try {
	    categories = new DatabaseTree("viewCategoriesTree", ROOT_NAME);
	    initializer = new ViewCategoryInitializer();
            categories.readTree(initializer);
            assignCategoriesToViews((DefaultTreeModel)categories.getModel());

	} 	
	catch(Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Set by removeView and removeViewFromCategory and cleared by both addViewToCategory
     * overloads; canViewBeListed, canViewBeEdited, canViewBeEditedStr and canViewBeDeleted read
     * it.
     */
    private boolean isViewDeleted = false;
    int viewId;
    String viewName;
    int groupId;
    boolean isPublic;
    boolean isDynamic;
    WbemUser creator;
    
    /**
     * Non-null exactly while the view is open; openView sets it and the close methods clear it
     * once no user is left.
     */
    ViewContext viewContext;
    ViewQueryBuilder viewBuilder = null;
    public static final String DEVICE_VIEWS = "DeviceViews";
    public static final String EVENT_VIEWS = "EventViews";
    public static final String CLUSTER_VIEWS = "ClusterViews";
    String viewType = null;
    /**
     * The single session allowed to edit this view; requestForEdit sets it, releaseCurEditor
     * clears it.
     */
    UserSession curEditor = null;
    /**
     * Filled by assignCategoriesToViews from the view leaf's parent node.
     */
    ViewCategory theViewsCategory;
    
    /**
     * Used by initView for rows read from the table, which are never dynamic.
     */
    protected View(int viewId, String name, int groupId, boolean isPublic,
		   WbemUser creator)
    {
	this(viewId,name,groupId,isPublic,creator,false );
    }
    
    /**
     * The name must not be null, because indexOf is called on it. The constructor registers
     * nothing; addNewView and initView put the new object into the cache and both name tables.
     */
    protected View(int viewId, String name, int groupId, boolean isPublic,
		   WbemUser creator,boolean bDynamic)
    {
        this.viewId = viewId;
        this.viewName = name;
        this.groupId = groupId;
        this.isPublic = isPublic;
        this.creator = creator;
	this.isDynamic = bDynamic;
	// A saved view's name starts with its type ("DeviceViews|7|Servers", see buildName), so a
	// view created or reloaded after start-up has a type although assignCategoriesToViews never
	// saw it.
	if (name.indexOf("|") != -1)
	    this.viewType = getViewType(name);
    }

    /**
     * internalRemoveView calls this last, after the name tables are cleared and delete listeners
     * have been told.
     */
    public void destroy() {
        //Remove the corresponding operation group
        GroupObject.deleteGroup( getGroup());
    }
    
    public Object getId() {
        return this.viewName;
    }

    /**
     * Boxes the creator's user id; creator must not be null.
     */
    public Object getExtraData()
    {
        return new Integer( this.creator.getUserId() );
    }
    
    /**
     * Indicates whether this view is opened
     */
    public boolean isOpened() {
        // True while a ViewContext is attached; canViewBeDeleted refuses deletion in that case.
        if(this.viewContext == null)
            return false;
        return true;
    }
    
    public void setViewId(int value) {
        this.viewId = value;
    }


    public int getViewId() {
        return this.viewId;
    }
    
    public void setIsPublic(boolean value)
    {
        this.isPublic = value;
    }
    
    public boolean getIsPublic()
    {	
        return this.isPublic;
    }

    public void setIsDynamic(boolean value)
    {
        this.isDynamic = value;
    }
    
    public boolean getIsDynamic()
    {	
        return this.isDynamic;
    }


    public void setViewType(String vType) {
        this.viewType = vType;
    }
    
    public String getViewType() {
        return this.viewType;
    }

    public void setViewsCategory(ViewCategory vc) {
        this.theViewsCategory= vc;

    }
    /**
     * The no-argument overload returns the category set by assignCategoriesToViews or the setter
     * above.
     */
    public ViewCategory setViewsCategory() {
        return this.theViewsCategory;
    }
    
    /**
     * Only replaces the field with buildName's composite form; unlike updateViewName it does not
     * rekey viewsByName or viewsByNameNoUser.
     */
    public void setViewName(String value, WbemUser user, String viewCategory) {
        this.viewName = buildName(value, user, viewCategory);
    }

    /**
     * Rekeys both name tables under the current creator, then stores the new name in memory only;
     * update() writes it to the table. Renaming "DeviceViews|3|A" to "DeviceViews|3|B" for creator
     * 3 removes the key "DeviceViews|3|A:3" and puts "DeviceViews|3|B:3". An equal name changes
     * nothing.
     */
    public void updateViewName(String viewName) {

        if(!viewName.equals(this.viewName)) {
            String myHashName = makeViewHashName(this.viewName, this.getCreator());
            viewsByName.remove(myHashName);
            viewsByNameNoUser.remove(this.viewName);
            this.viewName = viewName;
            myHashName = makeViewHashName(this.viewName, this.getCreator());
            viewsByName.put(myHashName, this);
            viewsByNameNoUser.put(this.viewName, this);
        }
    }

    public String getViewName() {
        return this.viewName;
    }


     /**
      * Takes the text after the last bar and trims it, so "DeviceViews|7|Servers" gives "Servers";
      * a name without a bar is used whole. The short name is passed to the resource lookup both as
      * the key and as the final argument.
      */
     public String getPrintableName(String language)
    {
        int l = viewName.lastIndexOf("|");
        String tname = viewName.trim();
        if (l != -1)
            tname = viewName.substring(l + 1).trim();
        String name = ApiUtility.getAString("View", tname, "label", language, tname);
        return name;
    }



    /**
     * Joins the three parts as category, user id and value, so ("Servers", user 7, "DeviceViews")
     * gives "DeviceViews|7|Servers". addNewCategory and checkDuplicateCategoryTree build their
     * lookup keys this way, so a lookup finds a node only when all three parts match the ones used
     * at creation.
     */
    public static String buildName(String value, WbemUser user, String viewCategory) {

        StringBuffer buffer = new StringBuffer();
        buffer.append(viewCategory);
        buffer.append("|");
        buffer.append(user.getUserId());
        buffer.append("|");
        buffer.append(value);

        return buffer.toString();
    }

    public void setGroupId(GroupObject go) {
        this.groupId = go.getId();
    }

    public int getGroupId() {
        return this.groupId;
    }

    /**
     * Looks the group up by id on each call, so the result follows changes made through
     * GroupObject.
     */
    public GroupObject getGroup() {
        return GroupObject.getGroup(this.groupId);
    }

    public void setCreator(WbemUser value) {
        this.creator = value;
    
    }

    public WbemUser getCreator() {
        return this.creator;
    }

    public void setViewBuilder(ViewQueryBuilder viewGenerator) {
        this.viewBuilder = viewGenerator;

    }
    public ViewQueryBuilder getViewBuilder() {
        return this.viewBuilder;

    }
    //update a view
    public void update() {
        // Writes the name as a bound parameter and the group id and creator id straight into the
        // SQL for the row with this ViewId. The public flag is not written. A view with no row,
        // such as a dynamic one, updates nothing without an error. SQL errors are printed, and the
        // connection is released in every case.
        Connection con = null;
        PreparedStatement stmt = null;
    
        try {
            con = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:452");
            stmt = con.prepareStatement("update views set "
                    + "ViewName = ?, "
                    + "GroupId = " + getGroupId() + ", "
                    + "creatorUserId = " + getCreator().getUserId() + " "
                    + "where ViewId = " + getViewId() + ";"
                );
            stmt.setString(1, getViewName());
            stmt.executeUpdate();
        } catch(SQLException sqle) {
            System.out.println(sqle);
        } finally {
            try {
                if(stmt != null) stmt.close();
            } catch(SQLException sqle) {};
    
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch(SQLException sqle) {};
        }
    }
     /**
      * This method initializes the viewer
      */
     public synchronized ViewContext openView() {
         // Synchronized on the view, so concurrent callers share one context: the first call
         // builds a ViewDefinition and then the ViewContext, and later calls get the same context.
         // Any exception returns null and leaves viewContext null, so a later call tries again.
         if (this.viewContext != null ) {
             return this.viewContext;
         }
         try {
             ViewDefinition viewDef  =  new ViewDefinition(this);
             this.viewContext = new ViewContext(this,viewDef);
             return this.viewContext;
         }
         catch ( Exception e) {
             return null;
         }
     }
         
     /**
      * This method closes the view.
      */
     public synchronized void closeView(UserSession user) {

         // The editor is released first, but releaseCurEditor clears it only when this session is
         // the editor. The context is torn down only when canClose reports that no user remains.
         // The builder is stopped, the context closed, the opened-views entry dropped and the
         // field cleared, so the next openView builds a new context.
         if (this.viewContext != null ) {
             if (this.curEditor != null)
                 releaseCurEditor(user);

             viewContext.removeUser(user);
             if ( this.viewContext.canClose() ) {
                 if(this.viewBuilder != null) {
                     this.viewBuilder.stop();
                     this.viewBuilder = null;
                 }
                 this.viewContext.close();
                 this.cachedOpenedViews.uncacheItem(new Integer(this.getViewId()));
                 this.viewContext = null;
             }
         }
     }
     
     /**
      * This method closes the view.
      */
     public void closeViewNoSync(UserSession user) {
         // Same steps as closeView, but without the instance lock and using the unsynchronized
         // uncache call. Unlike closeView, it does not stop or clear viewBuilder.
         if (this.viewContext != null ) {

             if (this.curEditor != null)
                 releaseCurEditor(user);

             viewContext.removeUser(user);
             if ( this.viewContext.canClose() ) {
                 this.viewContext.close();
                 this.cachedOpenedViews.uncacheItemNotSynced(new Integer(this.getViewId()));
                 this.viewContext = null;
             }
         }
     }

     /**
      * Returns the text before the first bar, so "EventViews|3|Critical" gives "EventViews"; a
      * string without a bar, as used for hot links, is returned whole.
      */
     public final static String getViewType(String category) {

         int firstBar = category.indexOf("|");

         String type;
         if (firstBar != -1) {

             type =  category.substring(0,category.indexOf("|"));
         }
         //for hotlink
         else {
             type = category;
         }

         return type;
     }


    /**
     * Looks the id up in cachedViews while holding the lock; any Throwable is printed and gives
     * null.
     */
    static final public View getView(int viewId) {
        try {
            lock.getBusyFlag();
            try {
                return (View) cachedViews.getItem(new Integer(viewId));
            } catch(Throwable t) {
                t.printStackTrace();
            }
            return null;           
        } finally {
            lock.freeBusyFlag();
        }
    }
    
    /**
     * Key format "name:userId". This overload and the int overload below must build identical
     * strings, because initView registers with the int form and the lookups use the WbemUser form.
     */
    private static String makeViewHashName(String viewName, WbemUser viewUser) {
        return new String(viewName + ":" + viewUser.getUserId());
    }

    private static String makeViewHashName(String viewName, int uid) {
        return new String(viewName + ":" + uid);
    }

     /**
      * A hit in viewsByName returns at once. On a miss, loadView queries the table; its initView
      * already registers the view, and the put here repeats that. A null result is not stored, so
      * each later lookup of a missing name goes to the database again.
      */
     static final public View getView(String viewName, WbemUser viewUser) {
         View view = null;
         try {
             lock.getBusyFlag();
             try {
                 String myHashName = makeViewHashName(viewName, viewUser);
                 Object o = viewsByName.get(myHashName);
                 if (o == null) {
                     if ((view = loadView(viewName, viewUser)) != null) {
                         viewsByName.put(myHashName, view);
                     }
                 } else {
                     view = (View) o;
                 }
                 return view;
             } catch(Throwable t) {
                 t.printStackTrace();
             }
             return null;
         } finally {
             lock.freeBusyFlag();
        }
    }

    //get view by name without the user name associated with it
    static final public View getView(String viewName) {
        try {
            View view = null;

            lock.getBusyFlag();
            try {
                //look up first
                view = (View)viewsByNameNoUser.get(viewName);
                return view;
            } catch(Throwable t) {
                t.printStackTrace();
            }
            return null;           
        } finally {
            lock.freeBusyFlag();
        }
    }
    
    //Use this method to lookup views used inside view hot links
    static final public View hotLinkGetView(String viewName, WbemUser viewUser) {
        try {
            View view = null;
            String myHashName = makeViewHashName(viewName, viewUser);
            Object o  = viewsByName.get(myHashName);
            //not found?
            if(o == null) {
                if((view = loadView(viewName, viewUser)) != null) {
                    viewsByName.put(myHashName, view);
                }
            } else
                view = (View)o;

            return view;
        } catch(Throwable t) {
            t.printStackTrace();
        }
        return null;           
    }
    
    /**
     * The enumeration is handed back after the lock is freed, so iterating over it is not covered
     * by this method's lock.
     */
    static final public Enumeration allViews() {
        try {
            lock.getBusyFlag();
            try {
                return cachedViews.getAllItems().elements();
            } catch(Throwable t) {
                t.printStackTrace();
            }
            return null;           
        } finally {
            lock.freeBusyFlag();
        }
    }

    /**
     * Returns the shared model itself, not a copy; changes made to it by callers change the tree
     * that later writeTree calls persist.
     */
    static final public DefaultTreeModel allViewsTree() {
	try {
	    lock.getBusyFlag();
	    try {
		return (DefaultTreeModel)categories.getModel();
	    } catch(Throwable t) {
		t.printStackTrace();
	    }
	    return null;           
	} finally {
	    lock.freeBusyFlag();
	}

    }

    static final public DefaultTreeModel allViewsForUser(WbemUser user) {
        // -1 means no view is preselected.
        return allViewsForUser(user,-1);
    }

    /**
     * Builds a new model filtered for the user by copying nodes from the shared tree. When
     * preselectedViewID is given and that view is not among the copied leaves, a "Default Status
     * Queries" category holding it is inserted as the first child of the root.
     */
    static final public DefaultTreeModel allViewsForUser(WbemUser user,int preselectedViewID) {
	try {
	    lock.getBusyFlag();
	    try {
                StringTreeElement m = new StringTreeElement(ROOT_NAME);
                DefaultTreeModel contents = new DefaultTreeModel(new DefaultMutableTreeNode(m));
		DefaultTreeModel model = (DefaultTreeModel)categories.getModel();
                buildUserViews(user, contents, model, (DefaultMutableTreeNode)model.getRoot(), (DefaultMutableTreeNode)contents.getRoot() );

                // First, if the view is preselected, check if it's in the tree.
                if ((preselectedViewID != -1) && (! isViewIdInTree(contents, preselectedViewID)))
                {
                    // This category object exists only in the returned model; it is neither
                    // inserted through ViewCategory.insert nor written to the shared tree.
                    ViewCategory vc = new ViewCategory("Default Status Queries", 1, user);
                    DefaultMutableTreeNode newCatNode = new DefaultMutableTreeNode(vc);
                    DebugOutput.log(viewDebug, 10, "   [VIEW] newCatNode = " + newCatNode);
                    // OK. View not in tree. Now we need to add it in. Set it in Default status queries category
                    View preselectedView = View.getView(preselectedViewID);
                    if (preselectedView != null)
                    {
                        DefaultMutableTreeNode preselectedViewNode = new DefaultMutableTreeNode(preselectedView);
                        DebugOutput.log(viewDebug, 10, "   [VIEW] preselectedViewNode = " + preselectedViewNode);
                        newCatNode.add(preselectedViewNode);
                        contents.insertNodeInto(newCatNode,(DefaultMutableTreeNode)contents.getRoot(), 0);                    
                    }
                    else
                    {
                        System.out.println("WARNING - Got null preselected view ");
                    }
                }
                
                return contents;
	    } catch(Throwable t) {
		t.printStackTrace();
	    }
	    return null;           
	} finally {
	    lock.freeBusyFlag();
	}

    }

    /**
     * Walks depth-first and checks only leaf nodes that hold a View, comparing ids; it stops at
     * the first match.
     */
    private static boolean isViewIdInTree(DefaultTreeModel treeModel, int targetViewId)
    {
        boolean nodeFound = false;
        Enumeration treeEnum =( (DefaultMutableTreeNode ) treeModel.getRoot() ).depthFirstEnumeration();
        DefaultMutableTreeNode node = null;

        while ( treeEnum.hasMoreElements() ) {
            node = (DefaultMutableTreeNode )treeEnum.nextElement();
            if (node.isLeaf() &&
                node.getUserObject() instanceof View)
            {
                View nodeAsView = (View )node.getUserObject();
                if (nodeAsView.getViewId() == targetViewId) {
                    nodeFound = true;
                    break;
                }
            }
        }
        
        return nodeFound;
    }
    
    /**
     * Copies nodes from parent in oldModel under newParent in model, recursing into each copied
     * node. A category that is not copied drops its whole subtree. Administrator means the user
     * class ordinal is at least ADMIN's.
     */
    private static final void buildUserViews(WbemUser user, DefaultTreeModel model, DefaultTreeModel oldModel,DefaultMutableTreeNode parent, DefaultMutableTreeNode newParent)
    {
        boolean administrator = false;
        if(user.getUserClass().ord >= UserClass.ADMIN.ord) {
            administrator = true;
        }
        int count = parent.getChildCount();
        for ( int i = 0; i < count; i ++ ) {
            DefaultMutableTreeNode gl = (DefaultMutableTreeNode)oldModel.getChild(parent,i);
            Object o = gl.getUserObject();
            WbemUser u = null;
            boolean isPublic = false;

            //Note - only categories have an owner - views dont descend directly from
            //the user owning them it is up to the up before them
            if ( o instanceof ViewCategory ) {
                ViewCategory vc = (ViewCategory ) o;
                u = vc.getUser();
                isPublic = vc.getIsPublic();
		int type = vc.getType();

                if((type ==  1)
		   || (type ==  3)
		   || ((type ==  2)
		       && administrator) ) {

                    DefaultMutableTreeNode item = new DefaultMutableTreeNode(o);
                    model.insertNodeInto(item,newParent,newParent.getChildCount());
                    if (gl.getChildCount() > 0) {
                        buildUserViews(user,model,oldModel,gl,item);
                    }
                }
                //private and private system categories have to be owned by the
                //current user only
                else if(user.equals(u)) {
                    DefaultMutableTreeNode item = new DefaultMutableTreeNode(o);
                    model.insertNodeInto(item, newParent, newParent.getChildCount());
                    if (gl.getChildCount() > 0) {
			buildUserViews(user,model,oldModel,gl,item);
                    }
                }
            } else if ( o instanceof View ) {
                View view = (View) o;

                //Make sure hotlink views are not displayed
                if(!(view.getCreator().getUserId() == 0) || (user.getUserId() == 0) ) {

                    DefaultMutableTreeNode item = new DefaultMutableTreeNode(o);
                    model.insertNodeInto(item,newParent,newParent.getChildCount());

                     if (gl.getChildCount() > 0) {
                        buildUserViews(user,model,oldModel,gl,item);
                    }
                }
            }
        }
     }

    /**
     * For each View leaf found depth-first, reads the ViewCategory from the leaf's parent node, so
     * every view leaf must sit directly under a category node. The view's type comes from that
     * category's name prefix. The view's group must exist, because its filter is read, fixed up
     * for the creator by the ViewSetup for that type, stored back and then used to define the
     * view. Runs at class load and again at the end of userRemoved.
     */
    private static final void assignCategoriesToViews(DefaultTreeModel treeModel) {

        Enumeration treeEnum =( (DefaultMutableTreeNode ) treeModel.getRoot() ).depthFirstEnumeration();
        DefaultMutableTreeNode node = null;
        while ( treeEnum.hasMoreElements() ) {
            node = (DefaultMutableTreeNode )treeEnum.nextElement();
            if (node.isLeaf() &&
                node.getUserObject() instanceof View) {
                // find view's parent category and tell the view about it
                ViewCategory vc = (ViewCategory )
                    ( (DefaultMutableTreeNode ) node.getParent()).getUserObject();
                View nodeAsView = (View ) node.getUserObject();
                nodeAsView.setViewsCategory(vc);
                // A category named "DeviceViews|7|Servers" gives type "DeviceViews"; a top-level
                // category named "DeviceViews" gives the whole name.
                String vType = View.getViewType(vc.getViewName());
                nodeAsView.setViewType(vType);
                
                // we found the view. now make the filter builder
                GroupObject gObj = nodeAsView.getGroup();
                FilterBuilder fBuilder = gObj.getFilterQuery();
                ViewSetup viewSetupDude = ViewSetup.getSetup(vType);
                viewSetupDude.fixupFilter(fBuilder, nodeAsView.getCreator());
                gObj.setFilterQuery(fBuilder);
                viewSetupDude.defineView(nodeAsView,
                                         fBuilder);

            }
        }
    }
    
     /**
     * Adds a new group to the view tree.
     * If it already exists, this returns the same on for the requesting user.
     */
    public final static ViewCategory addNewCategory(String parentCategoryId, String category, int type, WbemUser creator)
    {
        // An unknown parent returns null. If a node with the composite key already exists, its
        // category is returned and nothing is written. Otherwise the category is persisted,
        // cached, appended as the last child of the parent and the tree is written.
        try {
            lock.getBusyFlag();
            try {
                if(parentCategoryId == null) {
                    parentCategoryId = ROOT_NAME;
                }

                DefaultMutableTreeNode parent = categories.findNode(parentCategoryId, initializer);
                if ( parent == null ) 
                    return null;
                
                // The duplicate key puts the creator id in the middle: parent "DeviceViews",
                // category "Servers" and creator 7 give "DeviceViews|7|Servers".
                String name = buildName(category, creator, parentCategoryId);
                DefaultMutableTreeNode findChild = categories.findNode(name, initializer);
                if(findChild != null) {
                    return (ViewCategory)findChild.getUserObject();
                }

                DefaultTreeModel model = (DefaultTreeModel)categories.getModel();
                ViewCategory vc  = new ViewCategory(category, type, creator);

                // If we're not creating a 'root' category, then we fully qualify the category name
                // So, if you create a category, calling it 'blah'
                // And another, under that called 'foo'
                // the 'foo' category is actually 'blah|foo'
                // otherwise, we get conflicts...
                if(!parentCategoryId.equals(ROOT_NAME)) {
                    // Gives the new category the same composite name as the lookup key above, so a
                    // second call with the same arguments finds it.
                    vc.setViewName(category, creator, parentCategoryId);
                }
    
                
                // add the new category to the persistent container and the cache
                ViewCategory.insert(vc);
                ViewCategory.addCategory(vc);

                model.insertNodeInto(new DefaultMutableTreeNode(vc),parent,parent.getChildCount());
                categories.writeTree(initializer);

                return vc;
            } catch(Throwable t) {
                t.printStackTrace();
            }
            return null;
        } finally {
            lock.freeBusyFlag();
        }
    }

    public final static void removeCategory(String category)
    {
        try {
            lock.getBusyFlag();
            try {
                ViewCategory vc = ViewCategory.getCategory(category);
                if(vc != null) {
                    ViewCategory.removeCategory(vc);
                }
                DefaultMutableTreeNode node = categories.findNode(category,initializer);
                if ( node == null ) 
                    return;
                
                DefaultTreeModel model = (DefaultTreeModel)categories.getModel();
                model.removeNodeFromParent(node);
                categories.writeTree(initializer);
            } catch(Throwable t) {
                t.printStackTrace();
            }
        } finally {
            lock.freeBusyFlag();
        }
    }

    /**
     * Searches breadth-first and returns the first node whose user object equals the category. A
     * non-category user object, such as the root's or a view's, throws ClassCastException, which
     * only skips that node. This method does not take the lock.
     */
    public final static DefaultMutableTreeNode getNode(ViewCategory category)
    {
        DefaultTreeModel model = (DefaultTreeModel)categories.getModel();
        DefaultMutableTreeNode start = (DefaultMutableTreeNode) model.getRoot();
        Enumeration all = start.breadthFirstEnumeration();
        DefaultMutableTreeNode node = null;
                
        while ( all.hasMoreElements()) {
            node = (DefaultMutableTreeNode) all.nextElement();
            
            try {
                ViewCategory vc = (ViewCategory)node.getUserObject();
                if(vc.equals(category)) {
                    return node;
                } 
            } catch(ClassCastException cce) {
            };
        }
        return null;
    
    }

   
    /**
     * The view is flagged as not deleted before the lock is taken, so the flag changes even when
     * the category is unknown and nothing is added. No check stops the same view from being added
     * twice.
     */
    public final static void addViewToCategory(String category, View view)
    {
        view.isViewDeleted = false;
        try {
            lock.getBusyFlag();
            try {
                DefaultMutableTreeNode parent = categories.findNode(category, initializer);
                if(parent == null) return;
                
                DefaultTreeModel model = (DefaultTreeModel)categories.getModel();
                model.insertNodeInto(new DefaultMutableTreeNode(view),parent,parent.getChildCount());
                categories.writeTree(initializer);
            } catch(Throwable t) {
                t.printStackTrace();
            }
        } finally {
            lock.freeBusyFlag();
        }           
    }

    /**
     * Same as the String overload, but the caller supplies the parent node, and null is ignored.
     */
    public final static void addViewToCategory(DefaultMutableTreeNode parent, View view)
    {
        view.isViewDeleted = false;
        try {
            lock.getBusyFlag();
            try {
                if(parent == null)
                    return;
                
                DefaultTreeModel model = (DefaultTreeModel)categories.getModel();
                model.insertNodeInto(new DefaultMutableTreeNode(view),parent,parent.getChildCount());
                categories.writeTree(initializer);
            } catch(Throwable t) {
                t.printStackTrace();
            }
        } finally {
            lock.freeBusyFlag();
        }           
    }

    /**
     * The deleted flag is set before any lookup, so it sticks even when the category or view node
     * is not found. Only direct children are searched, by view id, and the first match is removed
     * before the tree is written.
     */
    public final static void removeViewFromCategory(ViewCategory category, View view)
    {
        view.isViewDeleted = true;
        try {
            lock.getBusyFlag();
            try {
                DefaultTreeModel model = (DefaultTreeModel)categories.getModel();
                DefaultMutableTreeNode parent = getNode(category);
                if(parent == null) return;
    
                DefaultMutableTreeNode node = null;
                int count = parent.getChildCount();
                for ( int i = 0; i < count; i ++ ) {
                    DefaultMutableTreeNode gl = (DefaultMutableTreeNode)model.getChild(parent,i);
                    if(gl.getUserObject() instanceof View) {
                        View v = (View)gl.getUserObject();
                        if(v.getViewId() == view.getViewId()) {
                            node = gl;
                            break;
                        }
                    }
                }
                if(node == null) return;
            
                model.removeNodeFromParent(node);
                categories.writeTree(initializer);
            } catch(Throwable t) {
                t.printStackTrace();
            }
        } finally {
            lock.freeBusyFlag();
        }
    }
    
    /**
     * A view's name matches when its localized printable name equals the given name exactly, or
     * its English printable name equals it ignoring case. A public request clashes with any cached
     * view. A private request clashes only with the same creator object, compared by reference, or
     * with a public view.
     */
    public static View checkDuplicateView(String name, boolean isPublic, WbemUser creator, String language)
    {
        try {
            lock.getBusyFlag();
            try {
                View v;
                //For a public view, any view with the same name is a duplicate
                if(isPublic) {
                    // allViews covers only the views held in cachedViews at the time of the call.
                    for(Enumeration e = allViews(); e.hasMoreElements();) {
                        v = (View)e.nextElement();
                        if((v.getPrintableName(language)).equals(name)) return v;
                        if((v.getPrintableName("en")).equalsIgnoreCase(name)) return v;
                    }
                //Otherwise check the creator's own views and all public views
                } else {
                    for(Enumeration e = allViews(); e.hasMoreElements();) {
                        boolean nameMatch;

                        v = (View)e.nextElement();
                        nameMatch = (v.getPrintableName(language)).equals(name);
                        if( !nameMatch )
                            nameMatch = (v.getPrintableName("en")).equalsIgnoreCase(name);
                        if((v.getCreator() == creator) &&  nameMatch) {
                            return v;
                        }
                        if(v.getIsPublic() && nameMatch) {
                            return v;
                        }
                    }
                }
                return null;
            } catch(Throwable t) {
                t.printStackTrace();
            }
            return null;
        } finally {
            lock.freeBusyFlag();
        }
    }

    /**
     * Same rules as checkDuplicateView, except that curView itself, compared by reference, never
     * counts as a duplicate, so a view being renamed does not clash with itself.
     */
    public static View checkDuplicateViewByView(View curView, String name, boolean isPublic, WbemUser creator, String language)
    {
        try {
            lock.getBusyFlag();
            try {
                View v;
                //For a public view, any other view with the same name is a duplicate
                if(isPublic) {
                    for(Enumeration e = allViews(); e.hasMoreElements();) {
                        v = (View)e.nextElement();
                        if(curView == v) continue;
                        if((v.getPrintableName(language)).equals(name)) return v;
                        if((v.getPrintableName("en")).equalsIgnoreCase(name)) return v;
                    }
                //Otherwise check the creator's own views and all public views
                } else {
                    for(Enumeration e = allViews(); e.hasMoreElements();) {
                        boolean nameMatch;
                        v = (View)e.nextElement();
                        nameMatch = (v.getPrintableName(language)).equals(name);
                        if( !nameMatch )
                            nameMatch = (v.getPrintableName("en")).equalsIgnoreCase(name);
                        if((curView != v) &&  (v.getCreator() == creator) &&  nameMatch) {
                            return v;
                        }
                        if((curView != v) && v.getIsPublic() && nameMatch) {
                            return v;
                        }
                    }
                }
                return null;
            } catch(Throwable t) {
                t.printStackTrace();
            }
            return null;
        } finally {
            lock.freeBusyFlag();
        }
    }

    /**
     * Builds the same composite key as addNewCategory and reports whether a tree node carries it;
     * type is not used, and the lock is not taken.
     */
    public static boolean checkDuplicateCategoryTree(String parentCategoryId, String category,
                                                           int type, WbemUser creator)
    {
        String name = buildName( category, creator, parentCategoryId);
        DefaultMutableTreeNode findChild = categories.findNode(name, initializer);
        
        if(findChild != null) {
            return true;
        }
        return false;
    }

    /**
     * Public means type 1 categories of any owner; private means type 0 categories of the same
     * owner object. The category's type prefix must match viewType ignoring case, and its name
     * must match as in checkDuplicateView: the localized name exactly or the English name ignoring
     * case.
     */
    public static boolean checkDuplicateCategory(String viewType, String name, boolean isPublic, WbemUser owner, String language)
    {
        try {
            lock.getBusyFlag();
            try {
                int type;
                WbemUser validOwner;
                if(isPublic) {
                    type = 1;
                    validOwner = null;
                } else {
                    type = 0;
                    validOwner = owner;
                }
                
                ViewCategory vc;
                for(Enumeration e = ViewCategory.allCategories(); e.hasMoreElements();) {
                    vc = (ViewCategory)e.nextElement();

                    if( (vc.getType() == type) &&
                          ((validOwner == null) || (vc.getUser() == validOwner)) &&
                          (getViewType(vc.getViewName()).equalsIgnoreCase(viewType)) &&
                          (vc.getPrintableName(language)).equals(name)
                    ) return true;
                    if( (vc.getType() == type) &&
                          ((validOwner == null) || (vc.getUser() == validOwner)) &&
                          (getViewType(vc.getViewName()).equalsIgnoreCase(viewType)) &&
                          (vc.getPrintableName("en")).equalsIgnoreCase(name)
                    ) return true;

                }
                return false;
            } catch(Throwable t) {
                t.printStackTrace();
            }
            return false;
        } finally {
            lock.freeBusyFlag();
        }
    }
    
    //Create a new View object
    //(update is part of this)
    //notes the database (views table) uses the name and user name together to identify a view... 
    public final static View addNewView(String name, GroupObject group,
					boolean isPublic, WbemUser creator)
    {
	return addNewView( name, group, isPublic, creator,false);
	}

    /**
     * For a non-dynamic view, an existing view with this name for this creator, from memory or the
     * table, is returned as is. Otherwise a new id is taken, and the view is registered in the
     * cache and both name tables before any database write. A row is inserted only for non-dynamic
     * views. An SQL failure is only printed, and the view still stays registered and is returned.
     */
    public final static View addNewView(String name, GroupObject group,
                                        boolean isPublic, WbemUser creator,boolean bIsDynamic)
    {
        try {
            lock.getBusyFlag();
            
            try {
                View view = null;
                if (!bIsDynamic)
                    view = getView(name, creator);
                // The creator is compared by object reference.
                if((view != null) && (view.getCreator() == creator)) {
                    return view;
                }
                
                //Not found - make a new one
                Connection con = null;
                PreparedStatement stmt = null;
                
                int groupId = 0;
                
                // A null group gives group id 0.
                if(group != null) groupId = group.getId();
                
                int theViewId = 0;
                // Dynamic views ignore the given name: the first is named "DynamicQuery_50000",
                // the next "DynamicQuery_50001". Both counters move up without any database round
                // trip.
                if (bIsDynamic) {
                    theViewId = View.maxDynamicViewId;                           
                    name = "DynamicQuery_"+(theViewId);
                    View.maxDynamicViewId++;
                }
                else {
                    theViewId = View.maxViewId;
                    View.maxViewId++;
                }                
                view = new View(theViewId,name,groupId,isPublic, creator,bIsDynamic);
                cachedViews.addItem(new Integer(theViewId), view);
   
                // views are keyed by name + creator
                String myHashName = makeViewHashName(name, creator);

                viewsByName.put(myHashName, view);
                viewsByNameNoUser.put(name, view);
                
                int publicInt = 0;
                if(isPublic) publicInt = 1;
                
                if (!view.getIsDynamic()) {
                    try {
                        con = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:1249");
                        // Column order is id, name, group, creator, ACL id for "view" and public
                        // flag, the same order initView reads back, where the fifth column is
                        // skipped.
                        stmt = con.prepareStatement("insert into views values ("
                                           + theViewId + ",?" + ","
                                           + groupId + ","
                                           + creator.getUserId() + ","
                                           + AclIdentifier.getId("view")+ ","
                                           + publicInt + ")"
                                           );
                        stmt.setString(1, name);
                        stmt.executeUpdate();
                    } catch(SQLException sqle) {
                        System.out.println(sqle);
                    } finally {
                        try {
                            if(stmt != null) stmt.close();
                        } catch(SQLException sqle) {};
                        
                        try {
                            DatabaseManager.theDatabase.releaseConnection(con);
                        } catch(SQLException sqle) {};
                    }
                }
                return view;
            } catch(Throwable t) {
                t.printStackTrace();
            }
            return null;
        } finally {
            lock.freeBusyFlag();
        }
    }  

    /**
     * Listed means not dynamic, not deleted, and either created by a non-zero user id, or asked
     * with no user, or asked by the creator. A hot-link view of user id 0 is therefore listed only
     * to user 0 or when curUser is null.
     */
    public static boolean canViewBeListed(View view, WbemUser curUser) {
	if ( !view.getIsDynamic() && !view.isViewDeleted  && ((view.getCreator().getUserId() != 0 ||curUser==null) || (curUser.getUserId() == view.getCreator().getUserId())) ) {
	    return true;
	}
	return false;
    }

    public boolean isHotLinkView()  {
	if ( this.getCreator().getUserId() == 0) {
	    return true;
	}
	return false;
    }

    public boolean isViewDeleted() {
	return this.isViewDeleted;
    }
    /**
     * Determines if the selected view can be edited from the current login.    
     * 1.) If the view is not created by the System's user is a hot link.
     * 2.) If the view is not created by the currently logged in user.
     */
    public static boolean canViewBeEdited(View view, WbemUser curUser) {

	// curUser must not be null, because its user class is read before the null test below. The
	// public rule compares the class for equality with SUPERUSER or ADMIN, not by ordinal.
	boolean accessIsSuperUser = curUser.getUserClass().equals(compaq.Security.UserClass.SUPERUSER);
        boolean accessIsAdmin = curUser.getUserClass().equals(compaq.Security.UserClass.ADMIN);
        if ( !view.getIsDynamic() && !view.isViewDeleted && 
	     ( (view.getCreator().getUserId() != 0 || curUser== null) ||
	       (curUser.getUserId() == view.getCreator().getUserId())) ) { 
	    //If the query is public then only the Super or the admin users have permission.
	    if ( ( view.getIsPublic()) && !accessIsSuperUser && !accessIsAdmin) {
		return false;
	    } 
	    return true;
	}
	return false;
    }

    
    /**
     * Works just like canViewBeEdited, but returns an error String
     * intended for the caller to pass to an alert box
     */
    public static String canViewBeEditedStr(View view, String lang, WbemUser curUser) {
	// The bundle is fetched even when the view turns out to be editable.
	UIBundle bundle = ApiUtility.getResourceClassBundle("ViewErrors", lang);
	// Same tests as canViewBeEdited. Returns null when editable; the deleted and public messages
	// are fixed strings, not taken from the bundle.
	if ( !view.getIsDynamic() && 
	     ( (view.getCreator().getUserId() != 0 || curUser== null) ||
	       (curUser.getUserId() == view.getCreator().getUserId())) ) {
	    if(view.isViewDeleted) {
		return "The view has been deleted";
	    }
	    //If the query is public then only the Super or the admin users have permission.
	    if ( view.getIsPublic() && !canViewBeEdited(view, curUser)) {
		return "Only Administrators have access to edit public queries.";
	    }
	    return null;
	}
	return bundle.getString("ViewErrors", "ViewIsSystem", "label");
    }


    /**
     *Method requestForEdit. 
     *param  UserSession editor.
     */
    public UserSession requestForEdit(UserSession editor) {

	// The first requester becomes the editor; later callers get the current editor back, so a
	// caller can tell whether it holds the edit by comparing the result with its own session.
	if ( curEditor == null) {
	    curEditor = editor;
	}

	DebugOutput.log(viewDebug, 10, "VIEW.requestForEdit. "+this.getViewName() + " query is cu" +
                        					"rrently edited by " + curEditor.getUser().getUserName());
	return curEditor;
    }


    /**
     *Method releaseCurEditor. 
     *@param UserSession user.
     */
    public void releaseCurEditor(UserSession user) {

	// curEditor must not be null here; closeView and closeViewNoSync check that before calling.
	// Another session's call leaves the editor in place.
	if (curEditor.getId() == user.getId()) {
	    curEditor = null;

	    DebugOutput.log(viewDebug, 10, "VIEW.releaseCurEditor. "+user.getUser().getUserName() + 
                            					 " finished editing on " + getViewName());
	}
    }


    /**
     *Method getCurrentEditor.
     *@return UserSession. 
     */
    public UserSession getCurrentEditor() {
	return curEditor;
    }

    /**
     * Determines if the selected view can be deleted from the current login.
     * Returns an error String, or null if deletion is allowed.
     */
    public static String canViewBeDeleted(View view,String lang, WbemUser curUser)  {
	//make sure its not a system view   
	UIBundle bundle = ApiUtility.getResourceClassBundle("ViewErrors", lang);
	// The checks run in order, and the first one that fails gives the message: system view, public
	// without admin rights, someone else's private view, opened, already deleted, being edited,
	// used by a group operation, used by a report template. The private branch reads curUser's id,
	// so curUser must not be null there.
	if((view.getCreator().getUserId() == 0) && ((curUser != null) && !(curUser.getUserId() == view.getCreator().getUserId()))) {
	    return bundle.getString("ViewErrors", "ViewIsSystem", "label");
	}
	//First make sure that if the view is public that we have permission to delete it
	//can't delete personal queries of other users.
	if(view.getIsPublic() && !UserClass.allowAccess(curUser, UserClass.ADMIN)) {
	    return "Only Administrators have access to delete public queries.";
	} else if(!view.getIsPublic() && !(curUser.getUserId() == view.getCreator().getUserId())) {
	    return "You can only delete personal queries you have created.";
	}
	//if the view is being exsutecd bye the viewer don't allow deletion
	if(view.isOpened()) {
	    return bundle.getString("ViewErrors", "ViewOpen", "label");
	}
	//check if view has already been deleted
	if(view.isViewDeleted) {
	    return bundle.getString("ViewErrors", "ViewDelete", "label");
	}
	UserSession editor = view.getCurrentEditor();
	if ( editor != null){
	    // The message ends with the editor's user name and, in parentheses, its host name.
	    String editorName = " " + editor.getUser().getUserName() + "(" + editor.getLocation().getHostName() + ")";
	    return bundle.getString("ViewErrors", "ViewEditor", "label") + editorName;
	}


	
	GroupObject viewGroup = view.getGroup();
	Vector gos = compaq.api.OperationalGroup.OperationalGroupApi.getGroupOperationsList();
	// A group operation blocks deletion when its group is the view's group object, compared by
	// reference.
	for(Enumeration e = gos.elements();e.hasMoreElements();) {
	    GroupOperation o = (GroupOperation)e.nextElement();
	    if(o.getGroup() == viewGroup) {
		return bundle.getString("ViewErrors", "ViewHasTask", "label");
	    }
	}
	
	if(SQLBase.FindViewInTemplates(view.getViewId())) {
	    return  bundle.getString("ViewErrors", "ViewHasReport", "label");
	}
	return null; 
    } 


    /**
     * Removes a view from the persistent container
     */
    public final static void removeView(int viewId)
    {

    // Goes through the id cache, so a view not in memory is loaded before it is removed.
    View theView = View.getView(viewId);
    if (theView != null )
        View.removeView(theView);
    }

    public final static void removeView(View view) {
        view.isViewDeleted = true;
        // The flag is taken before the try, and the finally below frees it on every path after
        // that.
        lock.getBusyFlag();
        Connection con = null;
        Statement stmt = null;
        try {
            try {
                con = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:1444");
                stmt = con.createStatement();
                // SQL errors are ignored, and the cache entry is removed even when the delete
                // failed. This method does not touch the name tables; internalRemoveView clears
                // them.
                stmt.executeUpdate( "delete from views where ViewId=" + view.getViewId() );
            } catch(SQLException sqle) {
            } finally {
                try {
                    if(stmt != null) stmt.close();
                } catch(SQLException sqle) {};
                
                try {
                    DatabaseManager.theDatabase.releaseConnection(con);
                } catch(SQLException sqle) {};
            }
            cachedViews.uncacheItem(new Integer(view.getViewId()));
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            lock.freeBusyFlag();
        }
    }

    /**
     * Synchronized on the class, not guarded by the BusyFlag.
     */
    public final static synchronized void addRemovedListener(DeleteListener cb)
        {
            View.deleteHandler.addListener(cb);
        }

    public final static synchronized void removeRemovedListener(DeleteListener cb)
        {
            View.deleteHandler.removeListener(cb);
        }

    /**
     * Clears both name keys, then tells the delete listeners about the view, then destroys the
     * view's group; destroy comes last so listeners still see the group. Always returns true.
     */
    protected final static boolean internalRemoveView(View v) {

        //remove this entry from the name lookup container
        String myHashName = makeViewHashName(v.getViewName(), v.getCreator());
        viewsByName.remove(myHashName);
        viewsByNameNoUser.remove(v.getViewName());

        //Cleanup any else that has a registered deleteListener
        View.deleteHandler.notifyListeners(v);

        //removing the view with an operation group... making sure order of deconstruction matters
        v.destroy();

        return true;
    }

    /**
     * Loads a view from a persistent container
     */

    final static public View loadView(int id) {
        // Reads the first row for the id and builds the view through initView, which also
        // registers it; SQL errors, like a missing row, give null.
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        View view = null;
        
        try {
            con = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:1512");
            stmt = con.createStatement();
            rs = stmt.executeQuery("select * from views where ViewId=" + id);
            if(rs.next())
                view = initView(rs);
        } catch(SQLException sqle) {
        
        } finally {
            try {
                if(rs != null) rs.close();
                if(stmt != null) stmt.close();
            } catch(SQLException sqle) {};
            
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch(SQLException sqle) {};

        }
        return view;
    }

    /**
     * Loads a view from a persistent container by name
     */
    final static public View loadView(String name, WbemUser viewCreator) {
        // The name is bound as a parameter and must equal the stored composite name exactly; the
        // creator id is written into the SQL.
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        View view = null;

        try {
            con = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.View:1552");
            stmt = con.prepareStatement("select * from views where ViewName=? and creatorUserId=" + viewCreator.getUserId());
            stmt.setString(1, name);
            rs = stmt.executeQuery();
            if(rs.next())
                view = initView(rs);
        } catch(SQLException sqle) {
            
        } finally {
            try {
                if(rs != null) rs.close();
                if(stmt != null) stmt.close();
            } catch(SQLException sqle) {};
            
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch(SQLException sqle) {};
            
        }
        return view;
    }

    /**
     * Has no body; calling it only triggers class initialization, which runs both static blocks if
     * they have not run yet.
     */
    final static public void touch() {
    }

    /**
     * Reads columns by position: id, name (trimmed), group, creator id, and the public flag from
     * column 6, where 0 means private and any other value public. The new view is put into the id
     * cache and both name tables, using the int overload of makeViewHashName.
     */
    protected final static View initView(ResultSet rs) throws SQLException {
    
        //auto generate view properties
        int viewId = rs.getInt(1);
        String name = rs.getString(2).trim();
        int groupId = rs.getInt(3);
        int creatorId = rs.getInt(4);
        //ignore aclGroupId
        int ispublic = rs.getInt(6);
    
        boolean isPublic = true;
        if(ispublic == 0) isPublic = false;
            
        WbemUser user = WbemUser.getUser(creatorId);
        
        //create view    
        View v  = new View(viewId, name, groupId, isPublic, user);

        cachedViews.addItem(new Integer(viewId), v);
        String myHashName = makeViewHashName(name, creatorId);
        viewsByName.put(myHashName, v);
        viewsByNameNoUser.put(name, v);
        return v;
    }
 
    public static void userRemoved( WbemUser beingDeleted, WbemUser whosDeleting )
    {
        // Under the lock, each cached view created by the removed user, compared by reference, is
        // handed to the deleting user, renamed if needed and written back. Then the removed user's
        // type 3 categories have their views moved.
        lock.getBusyFlag();
        try {
            View v;
            for(Enumeration e = allViews(); e.hasMoreElements();) {
                v = (View)e.nextElement();
                if(v.getCreator() == beingDeleted) {
                    v.setCreator(whosDeleting);

                    // change the view name if this user has a view with the same name
                    String vName = v.getViewName();
                    int cnt = 0;
                    // Renames at most 50 times. While the name clashes and is under 70 characters,
                    // the removed user's id is appended, so "Servers" for user 5 becomes
                    // "Servers5", then "Servers55". A longer name is replaced by the id followed
                    // by the current stored name.
                    while(cnt < 50 && View.checkDuplicateViewByView(v, vName, v.getIsPublic(), whosDeleting, "en") != null) {
                            cnt++;
                            DebugOutput.log(viewDebug, 5, "*** Got duplicate view name " + vName + " usr id is " + beingDeleted.getUserId());
                            if(vName.length() < 70) {
                                vName = vName + "" + beingDeleted.getUserId();
                            } else {
                                    vName = new String("" + beingDeleted.getUserId() + v.getViewName());
                            }
                    }

                    // Only a changed name is rekeyed and copied to the view's group. v.update()
                    // then runs in every case, so the new creator id is persisted.
                    if(vName.compareTo(v.getViewName()) != 0) {
                        v.updateViewName(vName);
                        GroupObject gObj = v.getGroup();
                        if(gObj != null) {
                            gObj.setName(vName);
                            gObj.update();
                        }
                    }
                    v.update();
                }
            }

            // Builds the filtered tree as the removed user saw it. Its nodes are copies, but they
            // hold the same ViewCategory and View objects as the shared tree.
            DefaultTreeModel model = allViewsForUser(beingDeleted);
            DefaultMutableTreeNode start = (DefaultMutableTreeNode) model.getRoot();
            Enumeration all = start.breadthFirstEnumeration();
            DefaultMutableTreeNode node = null;
                
            while ( all.hasMoreElements()) {
                node = (DefaultMutableTreeNode) all.nextElement();

                try {
                    // Root and view nodes throw ClassCastException here and are skipped.
                    ViewCategory priv = (ViewCategory)node.getUserObject();
                    DebugOutput.log(viewDebug, 15, "handle move view for deleted user " + priv);
                    if ( priv.getType() == 3 ) {
                        moveCategories( node, priv, beingDeleted, whosDeleting);
                    }
                } catch(ClassCastException cce) {
                }
            }
        } catch(Throwable t) {
            t.printStackTrace();
        } finally {
            lock.freeBusyFlag();
        }

        //rebuild category assignments - now that view ownership may have changed
        assignCategoriesToViews((DefaultTreeModel)categories.getModel());
    }
    

    /**
     * from is a node of the filtered copy; getNode checks that vc also exists in the shared tree.
     * On the first view found, a type 0 category named after the removed user, with backslashes
     * turned into hyphens ("a\b" gives "a-b"), is created under vc for the deleting user.
     * addNewCategory returns an existing one of the same name. Each view moves from its parent
     * category in the shared tree to that category.
     */
    private static void moveCategories(DefaultMutableTreeNode from, ViewCategory vc, WbemUser user, WbemUser deletor)
    {
        DebugOutput.log(viewDebug, 15, "Move categories in view for " + user + " to user " + deletor);
        DefaultMutableTreeNode to = getNode(vc);
        if(to == null) return;
    
        ViewCategory toCategory = null;
        Enumeration all = from.breadthFirstEnumeration();
        ViewCategory workCategory = null;
        Vector categoriesToRemove = new Vector();
    
        while ( all.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) all.nextElement();
            
            Object uo =  node.getUserObject();
    
            if(uo instanceof ViewCategory) {
                workCategory = (ViewCategory)uo;
                
                if(workCategory == vc) {
                    //nop
                } else {
                    // Every category below vc is collected here and removed only after the walk,
                    // once their views have been moved.
                    categoriesToRemove.addElement(workCategory);
                }
            }
    
            if(uo instanceof View) {
                String newCatName = user.getUserName();
                newCatName = newCatName.replace('\\', '-');
                if(toCategory == null) {
                    toCategory = addNewCategory(vc.getViewName(), newCatName, 0, deletor);
                }
        
                View v = (View)uo;
        
                removeViewFromCategory((ViewCategory)((DefaultMutableTreeNode)node.getParent()).getUserObject(), v);
                addViewToCategory(toCategory.getViewName(), v);
            }
        }
        for(Enumeration e = categoriesToRemove.elements();e.hasMoreElements();) {
            ViewCategory o = (ViewCategory)e.nextElement();
            
            removeCategory(o.getViewName());
        }
    }
}
