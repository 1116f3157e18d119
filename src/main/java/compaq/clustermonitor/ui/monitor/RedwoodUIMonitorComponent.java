/*
 * Presents cluster monitoring in a vertical split pane, with an alert list on top and a tree below
 * of clusters, their CMX items, member nodes and node CMX items. Network answers from UINetSupport
 * enter through eventOccurred, which dispatches on response type. The initialise answer triggers
 * the user-name step, which asks for visited-alert info, the scope profile and scope monitoring;
 * the scope profile rebuilds the tree; monitoring answers are queued in alertQueue until
 * timerTriggered drains them into tree statuses, the sorted alert list and alert dialogs.
 * Selecting a tree item fills the applet's StaticDataHolder and opens the item's data-viewer URL
 * through the AppletContext. stop saves which alerts were visited, stops the network side and
 * deletes the tree.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.cmxmanager.automation.CmxToUIStatus;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.UserProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.ContextInfo;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.mam.mammanager.uisupport.VisitedAlert;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class RedwoodUIMonitorComponent extends JSplitPane implements RedwoodUIListener
{
	/**
	 * Debug channel passed to every DebugOutput.log call in this class; the number after it is the
	 * level each message is logged at.
	 */
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIMon");
	/**
	 * Shared by updateAlertListHead, getClusterDetails and getNodeDetails, which each apply their
	 * own pattern and locale before formatting. Being static, one formatter serves every instance.
	 */
	static MessageFormat formatter = new MessageFormat("");
	/**
	 * Four slots, because the contact templates fill all four; the alert header fills only the
	 * first three and leaves the fourth as the last contact call set it.
	 */
	static Object [] messageArguments = {null,null,null,null};
	/**
	 * Reset to US by each constructor and switched to Locale.JAPAN when WbemApplet reports
	 * language "ja". Being static, the most recently constructed instance decides the locale for
	 * all.
	 */
	static Locale currentLocale = Locale.US;
	static ResourceBundle formLabels;
    /**
     * Root label, read from the bundle key "ClusView" at construction; treeCollapsed compares
     * display text against it to recognise the root.
     */
    static String TOPSTR = "";

	/**
	 * Supplies the AppletContext for every showDocument call, the code base that all built URLs
	 * start from, and the shared data holder that jbInit hands the tree to.
	 */
	RedwoodUIMonitorApplet app;
	/**
	 * Created anew by each setEvents call; every later request (visited info, scope profile,
	 * monitoring, save, stop) goes through whichever instance was set last.
	 */
	UINetSupport uiresp;
	/**
	 * Carries the current queue entry into the Runnable that timerTriggered hands to
	 * invokeAndWait.
	 */
	private ClientNetResponse ecresp=null;
	/**
	 * Visited alerts loaded from GETVISITEDINFORESP. It stays null until that answer arrives and
	 * is cleared again by stop and by prepareAndSaveContextInfo; while null, every alert with a
	 * status other than 200 is offered a dialog.
	 */
	ContextInfo cntxtInfo;
	/**
	 * When set, only the named cluster (and optionally node) is built and only qualifying monitor
	 * answers reach the tree and list; null means the whole scope is shown.
	 */
	ClusterViewFilter cvFilter;
	AlertDialog altDlg;
	Dimension minimumSize = new Dimension(100,100);

	/**
	 * Most recently built cluster item. buildClusterCMXItem and buildNodeItem add their children
	 * to it, so a cluster must be built before its CMX items and nodes.
	 */
	RedwoodUITreeItem clusterItem = null;
	RedwoodUITreeItem top = null;
	/**
	 * Most recently built node item; buildNodeCMXItem adds under it, so each node's CMX items must
	 * follow that node's buildNodeItem call.
	 */
	RedwoodUITreeItem nodeItem = null;
	RedwoodUITreeItem clustercmxItem = null;
	RedwoodUITreeItem nodecmxItem = null;

	Vector treeVector;
	/**
	 * Set only after a successful buildTree. Until then timerTriggered leaves the queue alone and
	 * mouse movement over the alert list changes neither tooltip nor cursor.
	 */
	boolean bTreeBuilt;

	/**
	 * Holds STARTSCOPEMONITORRESP answers between timer runs. It is also the lock that
	 * eventOccurred and timerTriggered share, so queueing and draining never overlap.
	 */
	Vector alertQueue = new Vector();

	//from buildtree
	String deviceName;

	 static final String CONTACTPERSON = "Contact Person: ";
	static final String CONTACTPHONE = "Contact Phone: ";
	static final String CONTACTPAGER = "Contact Pager: ";
	static final String CONTACTEMAIL = "Contact Email: ";
	static final String PROBLEMDESC = "Problem Description(s): \n";

	/**
	 * Wait cursor until the tree is built; hand cursor over alert rows; default cursor elsewhere.
	 */
	static final Cursor waitCrsr = new Cursor(Cursor.WAIT_CURSOR);
	static final Cursor hndCrsr = new Cursor(Cursor.HAND_CURSOR);
	static final Cursor dfltCrsr = new Cursor(Cursor.DEFAULT_CURSOR);

	/**
	 * Element 0 is the title row whose text reports the alert counts. Every rebuild keeps it at
	 * index 0, so real alerts start at index 1 and index 0 also serves as "not found".
	 */
	DefaultListModel listData;
	AlertList alertList;
	/**
	 * Collects monitor answers and returns them as sorted list elements; it also receives the
	 * visited context once that arrives.
	 */
	AlertListElementProsessor alertProcessor;
	JScrollPane alertListView;
	/**
	 * Guards against a second alert dialog. openAlertDialog sets it; dismissAlert, or
	 * investigateAlert called with bListClicked false, clears it.
	 */
	boolean bAlertDlgDisplayed = false;
	/**
	 * Node to keep selected after each status refresh and to require in scope when a cluster
	 * filter is set.
	 */
	String nodeFocus = null;
  /**
   * Cluster name from the two-argument setFilter, added to the reinitialisation URL.
   */
  String cName = null;
  /**
   * Sent with the scope profile query and in the reinitialisation URL.
   */
  String viewId = null;

  /**
   * Parsed to an int when stopping the model; stop fills it from its argument when unset.
   */
  String modelId = null;

	RedwoodUITreeCtrl tree;
	JScrollPane treeView;
	RedwoodUITreeCellRenderer rcr = new RedwoodUITreeCellRenderer();
	/**
	 * Built along with the component and started on the first GETSCOPEPROFILERESP; start()
	 * replaces it once it has ended, because a Thread cannot be started twice.
	 */
	AlertUpdateThread aut = new AlertUpdateThread(this);
	public boolean autStart = false;
	/**
	 * Set by stop so that eventOccurred and timerTriggered return at once; cleared again by start.
	 */
	public boolean timerStop = false;

	/** While true, user actions are blocked and the re-initialisation page is shown instead */
	boolean freeze = false;

	/**
	 * Reopens the data viewer when an already selected cluster row is clicked once. Clicks that
	 * change the selection are left to the selection listener, which opens the viewer itself.
	 */
	MouseListener ml = new MouseAdapter()
	{
		public void mouseClicked(MouseEvent e)
		{
              if( freeze )
              {


                loadReInitFreezePage();

                return;
              }

			// getRowForLocation gives -1 outside any row, and row 0 is the root, so both are
			// ignored by the check below.
			int tr = tree.getRowForLocation(e.getX(), e.getY());
			if(tr < 1)
			{
				return;
			}
			// Double clicks are ignored, so one gesture does not open the viewer twice.
			if(e.getClickCount() != 1)
			{
				return;
			}
			TreePath tp = tree.getPathForLocation(e.getX(), e.getY());
			RedwoodUITreeItem item  = (RedwoodUITreeItem)tp.getLastPathComponent();
			// An unselected path here means the click is changing the selection, which tsl already
			// handles.
			if(!tree.isPathSelected(tp))
			{
				return;
			}
			//It's a cluster
			if(item.getCmxName() == null && item.getnodeName() == null)
				fireDataViewer(item);
		}
	};
	/**
	 * Opens the data viewer for every new lead selection, whether it comes from the user, from
	 * buildTree's setSelectionRow, or from investigateAlert and timerTriggered selecting a path.
	 */
	TreeSelectionListener tsl = new TreeSelectionListener()
	{
		public void valueChanged(TreeSelectionEvent e)
		{
              if( freeze )
              {
                DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.TreeSelectionListener.valueChanged() => " +
                                                                  "frozen, awaiting user's response to warning dialog!");

                loadReInitFreezePage();

                return;
              }
			// With single-selection mode the lead path is the one selected item.
			TreePath tp = e.getNewLeadSelectionPath();
			// A cleared selection (deleteTree before a rebuild) has no lead path and opens nothing.
			if(tp == null)
			{
				return;
			}
			RedwoodUITreeItem item  = (RedwoodUITreeItem)tp.getLastPathComponent();
			DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.valueChanged ");
			fireDataViewer(item);
		}
	};
	/**
	 * The expand half only applies the freeze check; the collapse half keeps the root open and
	 * keeps the selection visible.
	 */
	TreeExpansionListener tel = new TreeExpansionListener()
	{
		public void treeExpanded(TreeExpansionEvent event)
		{
              if( freeze )
              {
                DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.TreeExpansionListener.treeExpanded() => " +
                                                                  "frozen, awaiting user's response to warning dialog!");

                loadReInitFreezePage();

                return;
              }


		}
		public void treeCollapsed(TreeExpansionEvent e)
		{
              if( freeze )
              {
                DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.TreeExpansionListener.treeCollapsed() => " +
                                                                  "frozen, awaiting user's response to warning dialog!");

                loadReInitFreezePage();

                return;
              }

			// e.getPath() is the path that was collapsed, not the selected one.
			TreePath tp = e.getPath();
			RedwoodUITreeItem item  = (RedwoodUITreeItem) tp.getLastPathComponent();
			// The root item is kept expanded
			if (item.getDisplayText().equals(TOPSTR))
			{
				// Re-expanding at once undoes any collapse of the root, so the cluster rows stay
				// reachable.
				tree.expandPath(tp);
				return;
			}
			// When the selection lies inside the collapsed subtree it would vanish from view, so
			// the selection moves up to the collapsed node. That fires tsl, which opens the data
			// viewer for the node.
			if(!tree.isPathSelected(tp))
			{

				if(tp.isDescendant(tree.getSelectionPath()))
				{
					tree.setSelectionPath(tp);
				}
			}
		}
	};
  /**
   * Name of the scope profile read by buildTree and passed to the data holder on each selection.
   */
  private String scopeID;
	private String userName;
	private boolean UiInitilised;
	/**
	 * The selected item followed by its direct children, rebuilt on every selection and handed to
	 * sdh.
	 */
	private Vector statusList;
	/**
	 * Filled by BuildStatusList just before a data viewer URL is shown.
	 */
	private StaticDataHolder sdh;
	/**
	 * Fills sdh first, then asks the browser to show the item's URL in the item's own target
	 * frame, so the holder already describes the item when the page is requested.
	 */
	final void fireDataViewer(RedwoodUITreeItem item)
	{
      if( freeze )
      {
        DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.fireDataViewer() => " +
                                                          "frozen, awaiting user's response to warning dialog!");

        loadReInitFreezePage();

        return;
      }

		int nChildren = item.getChildCount();
		BuildStatusList(item,nChildren);
		AppletContext ac = app.getAppletContext();
		String urlStr = item.getDataViewerURL();
		String targetFrame = item.getTarget();
		DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.fireDataViewer try showdocument, URL str = "+urlStr);
		try
		{
			// A null or unparsable URL string throws MalformedURLException, which is only logged,
			// and no page is shown.
			URL dvUrl = new URL(urlStr);
			ac.showDocument(dvUrl,targetFrame);
		}
		catch(MalformedURLException mue)
		{
			DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.fireDataViewer MalformedURLException: Unable to launch the dataviewer.");
		}
	}

	/**
	 * Builds the status list as the item plus each direct child: a cluster with two CMX items and
	 * three nodes gives six entries. It then picks the info text and device name by item kind; an
	 * item with a CMX name takes both from its parent item.
	 */
	private   void BuildStatusList(RedwoodUITreeItem item, int nChildren )
	{
		sdh.setUserName(userName);
		sdh.setScopeID(scopeID);
		// The old vector is emptied before it is replaced, so any holder still pointing at it, sdh
		// included, sees an empty list rather than stale items.
		if(statusList!=null)
		{
			statusList.removeAllElements();
			statusList = null;
		}
		statusList = new Vector();
		// Adding top Item also.
		statusList.addElement(item);
		for(int i=0; i<nChildren; i++)
		{
			statusList.addElement((RedwoodUITreeItem)item.getChildAt(i));
		}
		sdh.setStatusList(statusList);
		sdh.setHtmlStr(item.getDataViewerURL());
		sdh.setUINetSupport(uiresp);
		sdh.setCmxList(tree.getCMXList(item));
		// A null CMX name and a null node name together mark a cluster item; a node name alone
		// marks a member.
		if(item.getCmxName() == null && item.getnodeName() == null) // It's a cluster
		{
			sdh.setInfoStr(item.getInfoStr());
			sdh.setDeviceName(item.getClusterName());
		}
		else if(item.getCmxName() == null && item.getnodeName() != null) // it is a member
		{
			sdh.setInfoStr(item.getInfoStr());
			sdh.setDeviceName(item.getnodeName());
		}
		else
		{
			RedwoodUITreeItem parent = (RedwoodUITreeItem)item.getParent();
			sdh.setInfoStr(parent.getInfoStr());
			sdh.setDeviceName(parent.getnodeName());
		}

	}

	/***************Constructor **************/
	public RedwoodUIMonitorComponent(RedwoodUIMonitorApplet app)
	{
		// Vertical split: jbInit puts the alert list on top and the tree below.
		super(JSplitPane.VERTICAL_SPLIT);
		sdh = new StaticDataHolder();
		currentLocale = Locale.US;
		if (WbemApplet.getLanguage().equals("ja"))
			currentLocale = Locale.JAPAN;
		// The bundle must be loaded before jbInit, which reads several of its keys for labels.
		formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.monitor.MonitorText",currentLocale);
		TOPSTR = formLabels.getString("ClusView");
		this.app = app;
		bTreeBuilt = false;
		UiInitilised = false;
		cntxtInfo = null;
		cvFilter = null;
		try
		{
			// Any exception from jbInit is only printed, leaving the component partly built.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public RedwoodUIMonitorComponent()
	{
		// Does not set app, which jbInit reads for the code base.
		sdh = new StaticDataHolder();
		currentLocale = Locale.US;
		if (WbemApplet.getLanguage().equals("ja"))
			currentLocale = Locale.JAPAN;
		formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.monitor.MonitorText",currentLocale);
		TOPSTR = formLabels.getString("ClusView");
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

  /**
   * Opens a new network support object, then clears the initialised flag so the next
   * UIINITIALIZERESP is acted on once. Responses left queued from an earlier run are dropped.
   * After a stop() the listeners act again, and the next GETSCOPEPROFILERESP starts a new update
   * thread when the old one has ended.
   */
  public void start()
    {
      synchronized(this)
      {
	    timerStop = false;
	    // Only a thread that was started and has since ended is replaced; clearing autStart lets
	    // the next GETSCOPEPROFILERESP start the new one.
	    if(autStart && !aut.isAlive())
	    {
		  aut = new AlertUpdateThread(this);
		  autStart = false;
	    }
 	    // Replaces the network object and sends the initialise request while still holding this
 	    // component's lock.
 	    setEvents();
      }
	      try
		  {
			// Both steps run after setEvents, so a UIINITIALIZERESP answered in the meantime could
			// find the flag still set from the previous run.
			UiInitilised = false;
			alertQueue.removeAllElements();
		  }
		  catch (Exception e)
		  {
			e.printStackTrace();
		  }

    }

  public void setViewId( String viewID){
    this.viewId = viewID;

  }

  public void setModelId(String modelId){
    this.modelId = modelId;
  }
	public void setFilter(String clusName)
	{
		// Filters to a whole cluster and leaves cName as it was.
		cvFilter =  new ClusterViewFilter(clusName);
	}

	public void setFilter(String clusName, String NdName)
	{
      cvFilter =  new ClusterViewFilter(clusName, NdName);
      cName = clusName;
	}

	public void setNodeFocus(String nodeName)
	{
		nodeFocus = nodeName;
	}

	/**
	 * Order matters: timerStop first so new answers are dropped, then the visited alerts are saved
	 * while listData still holds them, then the model is stopped and the tree deleted.
	 */
	public synchronized void stop(String xmodelId)
	{
	  timerStop = true;
	  // Save the visited-alert context before the client side data structures are torn down
	  prepareAndSaveContextInfo();

        // A model id set earlier through setModelId takes precedence over the argument.
        if(modelId == null) {
            modelId = xmodelId;
        }
	  DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.stop:stop, datamodel id = " + modelId );
	  int intModelId = 0;
	  try
	  {
		// A null or non-numeric id leaves intModelId at 0, which is still passed to stop.
		intModelId = Integer.parseInt(modelId);
	  }
	  catch( Exception e )
	  {
		DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.stop:stop, datamodel id = " + modelId );
	  }


	  if(this.uiresp!=null)
	  {
		this.uiresp.stop(intModelId);
	  }
	  else
	  {
		// With no network object yet, a temporary one is created just to send the stop request.
		UINetSupport uiresp = new UINetSupport(this);
		uiresp.stop(intModelId);
	  }
	  DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.eventOccurred:Update thread stopped " + intModelId );
	  if (tree != null)
	  {
		tree.deleteTree();
      }
	  // Clearing the filter and context makes the next start build the full view and reload
	  // visited info.
	  cvFilter = null;
	  cntxtInfo = null;
    }

  /**
   * Gathers every visited alert (index 1 onward, skipping the title row) into a fresh ContextInfo
   * and asks the server to save it. When only the title row exists, cntxtInfo is still cleared but
   * no save request is sent.
   */
  private void prepareAndSaveContextInfo()
  {
    cntxtInfo = null;// get rid of old data
    ContextInfo cntxt = new ContextInfo();

    int count = listData.size();

    if(count <= 1)
      return;

    for(int i = 1; i < count; i++)
    {
      AlertListElement alert = (AlertListElement)listData.elementAt(i);
      if(alert.isVisited())
	  {
		// The visited record keeps the alert's identity, status and last-change date;
		// refreshAlertList compares new answers against exactly these fields.
		VisitedAlert tempVisited = new VisitedAlert(alert.getClusterName(),alert.getNodeName(),alert.getCmxName(),alert.getStatus(),alert.getDateLastChanged());
        cntxt.addVisitedAlert(tempVisited);
	  }
    }
    uiresp.saveVisitedInfoReq(cntxt);
    DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.prepareAndSaveContextInfo:  called UINetSupport to save  context info");
  }

  private void loadSecurityErrorPage()
  {
    AppletContext ac = app.getAppletContext();
	URL base = app.getCodeBase();
	String protocol = base.getProtocol();
	String host = base.getHost();
	int port = base.getPort();
	if (port >= 0) {
	  host = host.concat(":").concat(port+"");
    }
    String str1 = new String( protocol + "://" + host + "/ui/jsp/XeHdr.jsp?PageName=International&IncludeBody=cmErrorPage1.jsp&suppressHeader=yes&userName=" + userName + "&deviceName=" + deviceName);

	try
    {
	  URL url = new URL(str1);
	  ac.showDocument(url, "dataviewer");
	}
	catch(MalformedURLException mue)
	{
	  DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: Unable to launch the dataviewer.");
    }
  }

 /**
  * Same host handling as loadSecurityErrorPage, but the page takes no query values of its own.
  */
 private void loadErrorPage()
  {
    AppletContext ac = app.getAppletContext();
	URL base = app.getCodeBase();
	String protocol = base.getProtocol();
	String host = base.getHost();
	int port = base.getPort();
	if (port >= 0) {
	  host = host.concat(":").concat(port+"");
    }
    String str1 = new String( protocol+ "://" + host + "/ui/jsp/XeHdr.jsp?PageName=International&IncludeBody=cmErrorPage2.jsp&suppressHeader=yes");

	try
    {
	  URL url = new URL(str1);
	  ac.showDocument(url, "dataviewer");
	}
	catch(MalformedURLException mue)
	{
	  DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: Unable to launch the error page.");
    }
  }

    /** Shows the re-initialisation page in the dataviewer frame. */
    final void loadReInitFreezePage()
    {
      AppletContext ac = app.getAppletContext();
      URL base = app.getCodeBase();
      String protocol = base.getProtocol();
      String host = base.getHost();
      int port = base.getPort();
      if (port >= 0) {
        host = host.concat(":").concat(port+"");
      }

      String str1 = new String( protocol + "://" + host + "/ui/cmReInitFreeze?userName=" + userName);

      // Japanese sessions get a separate page path rather than a language parameter.
      if (currentLocale.getLanguage().equals("ja")) {
        str1 = new String( protocol + "://" + host + "/ui/cmReInitFreezeja?userName=" + userName);
      }
      try{
          URL url = new URL(str1);
          ac.showDocument(url, "dataviewer");
      }
      catch(MalformedURLException mue)
      {
        DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: Unable to launch the error page.");
      }
    }

	/**
	 * Lays out the alert list (top) and tree (bottom). The tree icons are placed in UIManager
	 * before the tree is created, because the tree's UI reads those defaults when it is installed.
	 */
	public void jbInit() throws Exception
	{
		ImageIcon treeexp = null;
		ImageIcon treecol = null;
		String url = app.getCodeBase().toExternalForm();
		try
        {
		    // A bad URL leaves the icon null, and null is then stored under that UIManager key.
		    treeexp = new ImageIcon(new URL(url+"img/treeminus.gif"));
		}
        catch (MalformedURLException ex)
        {
            ex.printStackTrace();
        }
		try
        {
            treecol = new ImageIcon(new URL(url+"img/treeplus.gif"));
        }
        catch (MalformedURLException ex)
        {
            ex.printStackTrace();
        }
        UIManager.put("Tree.expandedIcon",treeexp);
		UIManager.put("Tree.collapsedIcon",treecol);
		this.setForeground(Color.white);
		this.setBackground(GlobalSymbols.RedwoodBkColor);
	 	listData = new DefaultListModel();


		// Placeholder title row showing the "Loading" text until the first list rebuild replaces
		// its text with the alert counts.
		GregorianCalendar d = new GregorianCalendar();
		AlertListElement defaultItem = new AlertListElement("", "", "", formLabels.getString("AlertList"), 100, d);
		defaultItem.setItemText(formLabels.getString("Loading"));
		listData.removeAllElements();
		listData.addElement(defaultItem);
		alertList = new AlertList(listData);
		alertProcessor = new AlertListElementProsessor();
		alertList.setFixedCellHeight(18);
		alertList.setCellRenderer(new AlertListCellRenderer());
		alertList.addMouseListener(new AlertList_mouseAdapter(this));
		alertList.addMouseMotionListener(new AlertList_mouseMotionAdapter(this));
		alertListView = new JScrollPane(alertList);
		this.setTopComponent(alertListView);
		alertListView.setMinimumSize(minimumSize);
		alertListView.setPreferredSize(new Dimension(100,100));

		//
		// tree
		//
		top = new RedwoodUITreeItem(TOPSTR);
		// The root carries no cluster, CMX or node name, a status of -1 and no data viewer URL.
		top.setItem(null, null,null,TOPSTR,-1,null,null);
		tree = new RedwoodUITreeCtrl(top);
		// The applet's data holder keeps the same tree instance the rest of this class updates.
		app.sdh.setTree(tree);
		tree.setRowHeight(18);
		treeView = new JScrollPane(tree);
		// Single selection guarantees one lead path per selection event, which tsl relies on.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.putClientProperty("JTree.lineStyle","Angled");
		tree.addTreeSelectionListener(tsl);
		tree.addMouseListener(ml);
		tree.setCellRenderer(rcr);
		tree.addTreeExpansionListener(tel);
		this.setBottomComponent(treeView);
		treeView.setMinimumSize(minimumSize);
		treeView.setPreferredSize(new Dimension(100,300));


		// tree end
		this.setPreferredSize(new Dimension(188, 600));

		//initial setting
		alertList.setCursor(waitCrsr);
		String strWait = formLabels.getString("AlertList");
		alertList.setToolTipText(strWait);
		tree.setCursor(waitCrsr);
	}

	/**
	 * The new network object reports back to this component; its initialise answer arrives in
	 * eventOccurred as UIINITIALIZERESP.
	 */
	public void setEvents()
	{
		uiresp = new UINetSupport(this);
		uiresp.initialize();

		System.out.println("RedwoodUIMonitorComponent.setEvent Exit");
	}

	/**
	 * Reads the user name from the UserProfile payload, then sends three requests in order:
	 * visited info, the scope profile for viewId, and scope monitoring; their answers come back
	 * through eventOccurred. A null payload sends nothing.
	 */
	void setUserName(ClientNetResponse resp)
	{
       try{
		Object info = resp.getData();
		if(info == null)
			return;
		UserProfile userProf = (UserProfile)info;
		// The name is trimmed because it is compared and appended into page URLs later.
		userName =(userProf.getName()).trim();
		DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.setUserName:  user name = "+ userName + " viewId= " + viewId);
		uiresp.getVisitedInfoReq();
		uiresp.getScopeProfileQuery(userName, viewId);
		uiresp.startScopeMonitoring(userName);
     }
     catch (Exception e)
     {
           e.printStackTrace();
     }
	}

	/**
	 * Keeps the visited-alert context from the server and gives it to the alert processor; any
	 * other payload type is logged and ignored.
	 */
	private void UpdateContextInfo(ClientNetResponse resp)
	{
      if( freeze )
      {
        DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.UpdateContextInfo() => " +
                                                          "frozen, awaiting user's response to warning dialog!");

        loadReInitFreezePage();

        return;
      }


	  try
      {
		Object o = resp.getData();
		if(!(o instanceof ContextInfo))
		{
		  DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.UpdateContextInfo  ClientNetResponse was not ContextInfo");
		return;
		}
		cntxtInfo = (ContextInfo) o;
		alertProcessor.setContextInfo(cntxtInfo);
      }
	  catch (Exception e)
	  {
        e.printStackTrace();

	  }
	}

	/**
	 * Applies one monitor answer to the tree on the Swing thread (timerTriggered calls it through
	 * invokeAndWait). It updates the exact CMX item, then the cluster item, then the node item
	 * when the answer names a node, and repaints only those rows. For cluster c1, node n1, CMX
	 * DISK the lookups are (c1,DISK,n1), (c1,null,null) and (c1,null,n1).
	 */
	public synchronized void refreshStatus(ClientNetResponse cresp)
	{
      if( freeze )
      {
        DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.refreshStatus() => " +
                                                          "frozen, awaiting user's response to warning dialog!");

        loadReInitFreezePage();

        return;
      }


	try
	{

	  Object o = cresp.getData();

  	  if(!(o instanceof CmxToUIStatus))
	  {
		DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.refreshStatus  ClientNetResponse was not RedwoodCmxStatus");
		return;
      }
	  CmxToUIStatus rcmxstatus = (CmxToUIStatus) o;

	  if(!(rcmxstatus.getCmxResponse() instanceof CmxResponse))
	  {
		DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.refreshStatus  ClientNetResponse was not CmxResponse");
	  	return;
	  }
	  CmxResponse cmxresponse = (CmxResponse)rcmxstatus.getCmxResponse();

	  String clustername = cmxresponse.getClusterName();
	  String nodename = cmxresponse.getNodeName();
	  String cmxname = cmxresponse.getCmxName();

	  // Names are trimmed because the tree items were built from trimmed names.
	  if (clustername != null) clustername = clustername.trim() ;
	  if (cmxname != null) cmxname = cmxname.trim();
	  if (nodename != null) nodename = nodename.trim();

      DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.refreshStatus Got cmxresponse:"+cmxname +"(" + cmxresponse.getStatus()+")"+" Cluster: "+clustername+"(" + rcmxstatus.getClusterStatus()+")"+" Node: "+nodename+"(" + rcmxstatus.getNodeStatus()+")");
	  RedwoodUITreeItem item = tree.findTreeItem(clustername,cmxname,nodename);
	  if(item == null)
	  {
		DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.refreshStatus No Tree item  found for "+cmxresponse.getClusterName() +" "+cmxresponse.getCmxName()+" "+cmxresponse.getNodeName());
		return;
      }
      // Only the matched item takes the answer's own status; cluster and node take the separately
      // reported values below.
      item.setStatus(cmxresponse.getStatus());
	  item.setDateLastUpdated(cmxresponse.getDate());

	  RedwoodUITreeItem itemCluster = tree.findTreeItem(clustername,null,null);
	  if(itemCluster == null)
	  {
		DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.refreshStatus  :Cluster is null for the item ");
		return;
	  }
	  // A reported cluster status of 0 is logged and the cluster keeps its previous status.
	  if(rcmxstatus.getClusterStatus() == 0)
      {
        DebugOutput.log(deviceDebug,  0," RedwoodUIMonitorComponent.refreshStatus Error: ****Cluster Propagation Status is 0.****");
      }
      else
      {
        itemCluster.setStatus(rcmxstatus.getClusterStatus());     // Set the status in the UI cluster
      }

	  RedwoodUITreeItem itemNode = null;
      boolean bUpdateNodeToo = false;
      if(nodename != null)
      {
        itemNode = tree.findTreeItem(clustername,null,nodename);

  	    if(itemNode == null)
  	    {
  		  DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.refreshStatus item 's Node is null");
  		  return;
  	    }
          bUpdateNodeToo = true;
        if(rcmxstatus.getNodeStatus() == 0)
        {
          DebugOutput.log(deviceDebug,  0," RedwoodUIMonitorComponent.refreshStatus Error: ****Node Propagation Status is 0.****");
        }
        else
        {
  	      itemNode.setStatus(rcmxstatus.getNodeStatus());       // Set the status in the UI node
        }
      }
      // Since status has been updated, mark the area of the tree that contains the path to the item for repainting
      Rectangle rect = tree.getPathBounds(new TreePath(item.getPath()));
      if( rect != null)
        tree.repaint(rect);

      rect = tree.getPathBounds(new TreePath(itemCluster.getPath()));
      if( rect != null)
        tree.repaint(rect);

      if( bUpdateNodeToo )
      {
        rect = tree.getPathBounds(new TreePath(itemNode.getPath()));
        if( rect != null )
        tree.repaint(rect);
      }
	} // try
	catch (Exception e)
	{
	    e.printStackTrace();
	}
} // fun

	/**
	 * Drains the whole queue into the alert list in two passes. The first feeds each qualifying
	 * answer to the processor and rebuilds listData as title plus sorted elements. The second
	 * offers a dialog for each answer whose status is not 200, unless the visited context holds
	 * the same alert with the same status and last-change date.
	 */
	public void refreshAlertList()
	{
      if( freeze )
      {
        DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.refreshAlertList() => " +
                                                          "frozen, awaiting user's response to warning dialog!");
        return;
      }

		 Enumeration enumeration  = null;
		 ClientNetResponse cresp = null;
		 boolean notToBeAdded = false;
		 try
		 {
			enumeration = alertQueue.elements();
			while (enumeration.hasMoreElements())
			{
			   notToBeAdded = false;
			   // Entries are taken as they were queued by eventOccurred; entries with no payload
			   // are skipped.
			   cresp = (ClientNetResponse)enumeration.nextElement();
			   Object info = cresp.getData();
			   if (info == null)
			   {
				continue;
			   }
			   CmxToUIStatus rcmxstatus = (CmxToUIStatus) info;

			   CmxResponse cmxresp = (CmxResponse) rcmxstatus.getCmxResponse();

			   if(cvFilter != null)
			   {
				if(!(cvFilter.isQualified(cmxresp)))
				notToBeAdded = true;
			   }

     		   if(!notToBeAdded)
    		  {
			    alertProcessor.addCmxResponse(cmxresp);
    		  }
			}
    	  	// The title row is taken out before clearing so the rebuilt list starts with the same
    	  	// element object.
    	  	AlertListElement titleItem = (AlertListElement)listData.elementAt(0);
			listData.removeAllElements();
			listData.addElement(titleItem);
			enumeration = alertProcessor.getSortedListElements();
			while (enumeration.hasMoreElements())
			{
			AlertListElement elm = (AlertListElement) enumeration.nextElement();
			if(elm!=null)
				listData.addElement(elm);
			}
        	updateAlertListHead();
         	alertList.revalidate();

			enumeration = alertQueue.elements();
			while (enumeration.hasMoreElements())
			{
				cresp = (ClientNetResponse)enumeration.nextElement();
				Object info = cresp.getData();
				if (info == null)
			   {
					continue;
			   }
				CmxToUIStatus rcmxstatus = (CmxToUIStatus) info;
				CmxResponse cmxresp = (CmxResponse) rcmxstatus.getCmxResponse();
				if( cmxresp.getStatus() != 200)
				{

					VisitedAlert recentAlert = new VisitedAlert(cmxresp.getClusterName(),cmxresp.getNodeName(),cmxresp.getCmxName(),cmxresp.getStatus());

                        			// With no visited context every such alert is new to the user.
                        			if(cntxtInfo == null)
		                		{
                                      			showRecentAlertDialog(cmxresp);

		                		}
		                		else
		                		{
							if(!cntxtInfo.contains(recentAlert))
							{
                                      				showRecentAlertDialog(cmxresp);
							}
							else
							{
               							int respSt = cmxresp.getStatus();
								Date respDate = cmxresp.getLastStatusChangedRaw();

								int index = cntxtInfo.getIndexOf(recentAlert);

								if(index >= 0)
			 					{
				 					VisitedAlert alertInContext = cntxtInfo.getElementAt(index);
                         						int storedStatus = alertInContext.getStatus();
                                    					Date storedDate = alertInContext.getRawDate();
                                    					// A visited alert raises the dialog again only if it
                                    					// changed: stored status 3 with the same date stays
                                    					// quiet, a new status 4 or a newer date shows it.
                                    					if ((respSt != storedStatus) || (!respDate.equals(storedDate)))
                                    					{
                                      						showRecentAlertDialog(cmxresp);
                                    					}
                                    					else
                                    					{
                                      						DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent:This was a visited alert : "+cmxresp.getClusterName()+" "+cmxresp.getNodeName()+" "+cmxresp.getCmxName()+"  "+cmxresp.getStatus());
                                    					}

			 					}

							}
		                		}
                      		}

					}

               	}
		catch (Exception e)
		 {
			e.printStackTrace();
		}

	}

	/**
	 * Single-answer form of refreshAlertList: it adds this one answer without consulting the
	 * filter, rebuilds the list, and applies the same dialog decision.
	 */
	public void refreshAlertList(ClientNetResponse cresp)
	{
      if( freeze )
      {
        DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.refreshAlertList() => " +
                                                          "frozen, awaiting user's response to warning dialog!");

        loadReInitFreezePage();

        return;
      }


	  try
      {
		Object info = cresp.getData();
		if (info == null)
		{
			return;
		}
		CmxToUIStatus rcmxstatus = (CmxToUIStatus) info;

		CmxResponse cmxresp = (CmxResponse) rcmxstatus.getCmxResponse();


			alertProcessor.addCmxResponse(cmxresp);
    		AlertListElement titleItem = (AlertListElement)listData.elementAt(0);
			listData.removeAllElements();
			listData.addElement(titleItem);
			Enumeration sortedListElements = alertProcessor.getSortedListElements();
			while (sortedListElements.hasMoreElements())
			{
			AlertListElement elm = (AlertListElement) sortedListElements.nextElement();
			if(elm!=null)
				listData.addElement(elm);
			}
        	updateAlertListHead();
        	alertList.revalidate();


		if( cmxresp.getStatus() != 200)
		{

			VisitedAlert recentAlert = new VisitedAlert(cmxresp.getClusterName(),cmxresp.getNodeName(),cmxresp.getCmxName(),cmxresp.getStatus());
			if(cntxtInfo == null)
			{
          		showRecentAlertDialog(cmxresp);
			}
			else
			{
				if(!cntxtInfo.contains(recentAlert))
				{
                    showRecentAlertDialog(cmxresp);
				}
				else
				{
				int respSt = cmxresp.getStatus();
				Date respDate = cmxresp.getLastStatusChangedRaw();

				int index = cntxtInfo.getIndexOf(recentAlert);

				if(index >= 0)
				 {
					VisitedAlert alertInContext = cntxtInfo.getElementAt(index);
					int storedStatus = alertInContext.getStatus();
					Date storedDate = alertInContext.getRawDate();
					if ((respSt != storedStatus) || (!respDate.equals(storedDate)))
					{
						  showRecentAlertDialog(cmxresp);
					}
					else
					{
						DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent:This was a visited alert : "+cmxresp.getClusterName()+" "+cmxresp.getNodeName()+" "+cmxresp.getCmxName()+"  "+cmxresp.getStatus());
					}

				 }

				}
			}

		}
	  }
	  catch (Exception e)
	  {
        e.printStackTrace();

	  }
	}

	/**
	 * Rewrites the title row from the list size, which includes the title. Size 1 gives the
	 * "NoAlerts" text; size 3 with one unvisited alert gives arguments "2", the plural "Alerts"
	 * label and "1"; size 2 picks the singular "Alert" label.
	 */
	private void updateAlertListHead()
	{
      if( freeze )
      {
        DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.UpdateAlertListHead() => " +
                                                          "frozen, awaiting user's response to warning dialog!");

        loadReInitFreezePage();

        return;
      }


	try
  	{

	  AlertListElement titleItem = (AlertListElement)listData.elementAt(0);

  	  int count = listData.size();
  	  if(count == 1)
  	  {
        titleItem.setItemText(formLabels.getString("NoAlerts"));
	    // Setting the same element back at index 0 makes the model report a change, so the list
	    // lays that row out again before repainting it.
	    listData.setElementAt(titleItem,0);
	    Rectangle r = alertList.getCellBounds(0,0);
	    if(r != null)
	    {
		  alertList.repaint(r);
          }
      	  return;
   	  }

	  // Counts alerts not yet marked visited, skipping the title row.
	  int newAlerts = 0;
	  for(int i=1; i<count; i++)
	  {
		AlertListElement tempItem = (AlertListElement)listData.elementAt(i);
		if(!tempItem.isVisited())
		{
	  	newAlerts++;
		}
	  }

      messageArguments[0] = Integer.toString(count - 1);
      messageArguments[1] = count == 2 ? formLabels.getString("Alert") : formLabels.getString("Alerts");
      messageArguments[2] = Integer.toString(newAlerts);
      formatter.setLocale(currentLocale);
      formatter.applyPattern(formLabels.getString("templateAlerts"));
      String titleText = formatter.format(messageArguments);

      titleItem.setItemText(titleText);
   	  listData.setElementAt(titleItem,0);
   	  Rectangle r = alertList.getCellBounds(0,0);
   	  if(r != null)
   	  {
   		  alertList.repaint(r);
   	  }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
	}

/**
 * Offers a dialog for one answer only if its element has alert-box text, is present in listData
 * (index 0 means absent) and is not yet visited. The component's top-level ancestor, when it is a
 * Frame, becomes the dialog owner.
 */
private void showRecentAlertDialog(CmxResponse cmxresp)
{
  if( freeze )
      {
        DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.showRecentAlertDialog() => " +
                                                          "frozen, awaiting user's response to warning dialog!");

        loadReInitFreezePage();

        return;
      }


try
{
    if(cmxresp == null)
    	{
         return;
    	}
    int index = 0;
	// A fresh element is built only to locate its equal in listData, whose copy holds the visited
	// flag.
	AlertListElement newElement = new AlertListElement(cmxresp);
    String str = newElement.getAlertBoxText();
	if(str == null)
	{
      return;
    }

	index = getIndexOfListElement(newElement);
	if(index == 0)
      	{
	   return;
	}
    Component frm =(Component) this.getParent();
	if( frm == null)
    {
        return;
    }
	// Walks up to the outermost container, the applet's browser frame when there is one.
	while(frm.getParent() != null)
	{
	   	frm =(Component) frm.getParent();
	}
    // An alert the user has visited raises no dialog.
    if(((AlertListElement)listData.elementAt(index)).isVisited())
    {
        return;
    }
    openAlertDialog(frm instanceof Frame ? (Frame)frm : null, newElement);

  }
   catch(Exception e)
  {
   e.printStackTrace();

  }
}

private void showAlertDialog()
{
 if( freeze )
  {
    DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.showAlertDialog() => " +
                                                      "frozen, awaiting user's response to warning dialog!");

    loadReInitFreezePage();

    return;
  }


 try
   {
   int index = getIndexFirstUnvisitedAlert();
   if(index == 0)
     return;
   String str = ((AlertListElement)listData.elementAt(index)).getAlertBoxText();
   if(str == null)
     return;
   Component frm =(Component) this.getParent();
    while(frm.getParent() != null)
     frm =(Component) frm.getParent();
    if(frm instanceof Frame)
    {
    }
  }
   catch(Exception e)
  {
   e.printStackTrace();

  }
 }


/**
 * Shows the alert dialog for the element, owned by the frame (none when the applet has no frame
 * above it), unless one is shown already: one dialog at a time, until Investigate or Close.
 */
private void openAlertDialog(final Frame frm, final AlertListElement element)
{
  // The check and the set happen under one lock, so two threads cannot both pass and open two
  // dialogs.
  synchronized(this)
  {
    if(bAlertDlgDisplayed)
    {
      return;
    }
    bAlertDlgDisplayed = true;
  }
  // The dialog is created and shown on the Swing event thread, since callers such as
  // timerTriggered may run elsewhere.
  SwingUtilities.invokeLater(new Runnable() {
    public void run()
    {
      altDlg = new AlertDialog(frm, RedwoodUIMonitorComponent.this, element);
      altDlg.setLocationRelativeTo(RedwoodUIMonitorComponent.this);
      altDlg.setVisible(true);
    }
  });
}

/**
 * Returns the first index from 1 whose element equals listElm, or 0 when there is none; 0 is free
 * for this meaning because it is the title row.
 */
public int getIndexOfListElement(AlertListElement listElm)
{
    int count = listData.size();
    if( (count == 1) || (count==0) )
      	{
	return 0;
	}

	int index = 0;
    for(int i=1; i<count;i++)
     {
      	AlertListElement tempItem =(AlertListElement) listData.elementAt(i);
      	if(tempItem.equals(listElm))
      	{
        index = i;
        break;
        }
     }
    return index;
}




/**
 * Same scan as getIndexOfListElement, returning the first unvisited alert, or 0 when every alert
 * is visited or the list holds only the title.
 */
private int getIndexFirstUnvisitedAlert()
{
 int count = listData.size();
 int firstUnvisited = 0;
 if( (count == 1) || (count==0) )
	{
	return firstUnvisited;
	}
 for(int i=1; i<count;i++)
  {
  	AlertListElement tempItem =(AlertListElement) listData.elementAt(i);
  	if(!tempItem.isVisited())
  	{
	firstUnvisited = i;
	break;
	}
  }
 return firstUnvisited;
}

/**
 * Marks the alert at index visited, refreshes its row and the title counts, and selects its tree
 * item; that selection fires tsl, which opens the item's data viewer.
 */
public void investigateAlert(int index,boolean bListClicked)
{

 if( freeze )
  {
    DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.investigateAlert() => " +
                                                      "frozen, awaiting user's response to warning dialog!");

    loadReInitFreezePage();

    return;
  }


	try
   {
    // A false bListClicked clears the dialog flag, so the next alert can raise a dialog again.
    if(!bListClicked)
  		bAlertDlgDisplayed = false;
  	// Index 0 is the title row and negative indexes are not rows, so neither is investigated.
  	if(index <= 0)
	{
         	return;
         }
	AlertListElement lItem = (AlertListElement)listData.elementAt(index);

	if(lItem!=null)
  		lItem.setVisited(true);
	Rectangle r = alertList.getCellBounds(index,index);
	if(r != null)
	{
		alertList.repaint(r);
	}
	updateAlertListHead();
    RedwoodUITreeItem tItem =  tree.selectTreeItem(lItem.getClusterName(),lItem.getCmxName(),lItem.getNodeName());
    if(tItem != null)
	{
    	tree.setSelectionPath(new TreePath(tItem.getPath()));
    }
   } // try

   catch(Exception e)
  {
    e.printStackTrace();
  }
}


/**
 * Clearing the flag lets the next unvisited alert open a new dialog.
 */
public void dismissAlert()
{
  bAlertDlgDisplayed = false;
}

public void helpAlert()
{
  // Opens the help index in a new browser window, in the Japanese or English help tree by locale.
  AppletContext cont = app.getAppletContext();
  String url = app.getCodeBase().toExternalForm();
  try {
           if (currentLocale.getLanguage().equals("ja"))
               cont.showDocument(new URL(url+"help/ja/helpidx.htm?page=CLU90003.htm&topic=Alert Notifications"),"_blank");
           else
               cont.showDocument(new URL(url+"help/en/helpidx.htm?page=CLU90003.htm&topic=Alert Notifications"),"_blank");
  }
  catch(MalformedURLException ex)
  {
   ex.printStackTrace() ;
  }


}

/**
 * Formats the cluster's contact, phone, pager and email into the "templateComponent1" pattern;
 * getNodeDetails fills the same pattern from a node profile.
 */
private String getClusterDetails(ClusterProfile cp)
{

         messageArguments[0] = cp.getContact();
         messageArguments[1] = cp.getClosestPhoneNumber();
         messageArguments[2] = cp.getPagerNumber();
         messageArguments[3] = cp.getEMAILAddress();
         formatter.setLocale(currentLocale);
         formatter.applyPattern(formLabels.getString("templateComponent1"));
         String str = formatter.format(messageArguments);

        return str;
}

private String getNodeDetails(NodeProfile np)
{

         messageArguments[0] = np.getContactPerson();
         messageArguments[1] = np.getContactPhoneNumber();
         messageArguments[2] = np.getContactPagerNumber();
         messageArguments[3] = np.getContactEMAILAddress();
         formatter.setLocale(currentLocale);
         formatter.applyPattern(formLabels.getString("templateComponent1"));
         String str = formatter.format(messageArguments);


         return str;
}




	/**
	 * Requires cvFilter to be set. Searches the scope for the filtered cluster by trimmed name;
	 * with no node focus that match is enough, otherwise one of that cluster's nodes must also
	 * match the focus. Filter c1 with focus n2 succeeds only if c1 lists a node named n2. On
	 * failure the filter is marked and the security error page is shown.
	 */
	private  boolean IsSingleDeviceInScope(ClusterScopeProfile prof)
	{
		boolean inScope=false;
		Vector list = prof.getClusterProfileList();
		String FilterCluster = cvFilter.getClusterName();
		String nname = null;
		String clusName = null;
		int index = 0;
		int nodeindex = 0;
        deviceName = FilterCluster;

		if(list != null)
		{

			// The loop condition stops the search as soon as a match is found.
			for(index = 0; (index< list.size())&&(!inScope);index++)
			{

 				ClusterProfile clusProf = (ClusterProfile) list.elementAt(index);
				clusName = clusProf.getName();
                if(clusName!=null)
                {
                 DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.isSingleDeviceInScope: Filtercluster = "+
                                                                             FilterCluster + "clusName= " + clusName);

               	 if(FilterCluster.trim().equals(clusName.trim()))
  		          {
		           if (nodeFocus == null)
		           		{
				      inScope = true;
		           		}

		           else
				{
                         deviceName = nodeFocus.trim();

               			if (clusProf.getNodeProfileList() != null)
         			{
                    			Vector nodelist = (Vector) clusProf.getNodeProfileList();


                    			for (nodeindex = 0; (nodeindex < nodelist.size())&&(!inScope); nodeindex++)
                    			{
			                    nname = ((NodeProfile)nodelist.elementAt(nodeindex)).getNodeName().trim();

                      			DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.isSingleDeviceInScope: nodeFocus = "+
                                  			nodeFocus + "nname= " +   nname);
			 			if(nodeFocus.trim().equals(nname.trim()))
                          			{
                                                       inScope = true;
                          			}

                    			}

				}
               	 	 }


               	  }
		   	 }
		 }
		}
		if(!inScope)
		{
		  cvFilter.setIsSingleDeviceInScope(false);
              	DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.isSingleDeviceInScope: "+"InScope = "+inScope);
                loadSecurityErrorPage();
              }

		return(inScope);
	}


	/**
	 * Returns false only when the filter's device is not in scope, which keeps the wait cursor and
	 * leaves bTreeBuilt unset; a null payload or missing cluster list returns true with nothing
	 * built. For each cluster it builds the cluster, its CMX items, then each node followed by
	 * that node's CMX items, an order the build helpers depend on.
	 */
	private synchronized boolean buildTree(ClientNetResponse cresp)
	{
		DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.buildTree respond to getclusterprofile");
		Object o = cresp.getData();
		if(o==null)
			return true;
		ClusterScopeProfile clusscopeprof = (ClusterScopeProfile) o;
		if(cvFilter != null)
		{

		  if(!IsSingleDeviceInScope(clusscopeprof))
			return (false);


		}
		if(clusscopeprof==null)
			return true;
		// Recorded before the list check, so the holder gets the scope name even when the scope
		// has no clusters.
		scopeID = clusscopeprof.getName();


		Vector list = clusscopeprof.getClusterProfileList();

		if(list == null)
		{
			DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.buildTree: cluster list is empty");
			return true;
		}

		boolean stoploop = false;
		for(int index = 0; (index< list.size())&&(!stoploop);index++)
		{

			ClusterProfile prof = (ClusterProfile) list.elementAt(index);
			ClusterTypeProfile ctp = prof.getClusterTypeProf();
			String name = prof.getName();
			String clusterIP = prof.getIPAddress();
			// With a filter every other cluster is skipped, and stoploop ends the loop after the
			// matching one.
			if(cvFilter != null)
			{
				if(!((name.trim()).equals((cvFilter.getClusterName()).trim())))
					{
					 continue;
					}
				index = 0; // only the filtered cluster is built; the loop ends after it
				stoploop = true;
			 }

			buildClusterItem(name, clusterIP, prof, index, ctp);

			Vector cmxlist = (Vector)prof.getCMXProfileList();
            /**** For Side Display Item *****/
            if (cmxlist != null)
      	    {
    			DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.buildTree  CMX List of  cluster" +prof.getName() +" size :" + cmxlist.size());
        		for (int cmxindex =0;cmxindex < cmxlist.size();cmxindex++){
       			 buildClusterCMXItem(name, clusterIP, (CMXProfile)cmxlist.elementAt(cmxindex));
       		    	}
      	    }
      	    else
            {
              DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.buildTree CMX list is empty in Scope Profile");
            }

			Vector nodelist = (Vector) prof.getNodeProfileList();
			if(nodelist == null)
			{
				DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.buildTree: nodelist is empty");
			}
			else{
				for (int nodeindex=0;nodeindex < nodelist.size();nodeindex++)
				{
					// Node names are trimmed before use so lookups with trimmed names from monitor
					// answers find these items.
					String nname = (((NodeProfile)nodelist.elementAt(nodeindex)).getNodeName());

					if (nname != null)
						nname = nname.trim();


					String nodeIPAddress = ((NodeProfile)(nodelist.elementAt(nodeindex))).getIPAddress();

			    	buildNodeItem(name, nname, clusterIP, ctp, nodeIPAddress,((NodeProfile)(nodelist.elementAt(nodeindex))));
			       	NodeProfile nodeprofile = (NodeProfile)nodelist.elementAt(nodeindex);
			        	Vector nodecmxlist = (Vector)nodeprofile.getCMXProfileList();
			       if (nodecmxlist == null){
						DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.buildTree: nodecmxlist is empty");
						}
			        else{


						for (int nodecmxindex =0;nodecmxindex < nodecmxlist.size();nodecmxindex++){

			         	String nodecname = ((CMXProfile)nodecmxlist.elementAt(nodecmxindex)).getAlias();

						if (nodecname != null)
							nodecname = nodecname.trim();

						String cmxName = ((CMXProfile) nodecmxlist.elementAt(nodecmxindex)).getName();

						if(cmxName != null)
							cmxName = cmxName.trim();


			  			buildNodeCMXItem(name, cmxName, nname, nodecname, (CMXProfile)nodecmxlist.elementAt(nodecmxindex),clusterIP,nodeIPAddress);
			       		}// for nodecmx
			    		}// else
				}// for nodequest


			   }// else
			}// for list
			// The root is expanded and shown, then row 1 (the first cluster) is selected; that
			// selection fires tsl and opens that cluster's data viewer.
			tree.expandRow(0);
		    tree.setRootVisible(true);
		 	tree.setSelectionRow(1);
            tree.paintTreeCtrl();
		return true;
	}// buildtree

	/**
	 * Creates a cluster item under the root with its data viewer URL and target frame taken from
	 * the cluster-type profile, and its contact text as info.
	 */
	private  void buildClusterItem(String name, String clusterIP, ClusterProfile prof, int index, ClusterTypeProfile ctp)
    {
      if( freeze )
      {
        DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.buildClusterItem() => " +
                                                          "frozen, awaiting user's response to warning dialog!");

        loadReInitFreezePage();

        return;
      }


		// The null check guards the trim here, but the trim on the next line dereferences name
		// again.
		if (name !=  null) name = name.trim();
		clusterItem= new RedwoodUITreeItem(name.trim());
		DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.buildTree : tree item cluster created :"+name);
        String displayText = prof.getDisplayName(1);

		String dataViewer = ctp.getClusterDvUrlString(prof, (URL)app.getCodeBase());
		String targetFrame = ctp.getClusterDvTargetFrame(prof);
		clusterItem.setItem(name, null, null, displayText,100, dataViewer,targetFrame);
		clusterItem.setClusterAddress(clusterIP);
		clusterItem.setInfoStr(getClusterDetails(prof));
         top.add(clusterItem);

	}
	  /**** For Side Display Cluster CMX Line*****/
       private  void buildClusterCMXItem(String name, String clusterIP, CMXProfile cmxProf) {
        if( freeze )
        {
          DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.buildClusterCMXItem() => " +
                                                            "frozen, awaiting user's response to warning dialog!");

          loadReInitFreezePage();

          return;
        }


    	String cname = cmxProf.getName();
    	 if (cname !=  null) cname = cname.trim();
        clustercmxItem= new RedwoodUITreeItem(cname);


        String dataViewer = cmxProf.getDvUrlString(cmxProf, (URL)app.getCodeBase());
        String targetFrame = cmxProf.getDvTargetFrame(cmxProf);


        String displayCmxName = cmxProf.getAlias();
        if (displayCmxName != null)
        	displayCmxName = displayCmxName.trim();

	   if (currentLocale.getLanguage().equals("ja")) {
               if ("Cluster Admin".equals(displayCmxName)) {
                 displayCmxName = formLabels.getString("ClusterAdmin");
	       }
           }

        clustercmxItem.setItem(name, cname,null, displayCmxName,cmxProf.getDefaultStatus(), dataViewer,targetFrame);
    	clustercmxItem.setAggrDataViewer(cmxProf.getAggregationAppName());
        clustercmxItem.setClusterAddress(clusterIP);
        clusterItem.add(clustercmxItem);
     }



	/**
	 * Adds a member node under the last built cluster, with URLs from the cluster-type profile and
	 * the node's contact text as info.
	 */
	private void buildNodeItem(String cluster, String nname, String clusterIP, ClusterTypeProfile ctp, String nodeIPAddress, NodeProfile nodeProfile)
    {
      if( freeze )
      {
        DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.buildNodeItem() => " +
                                                          "frozen, awaiting user's response to warning dialog!");

        loadReInitFreezePage();

        return;
      }


		nodeItem = new RedwoodUITreeItem(nname);

		String dataViewer = ctp.getMemberDvUrlString(nodeProfile, (URL)app.getCodeBase());
		String targetFrame = ctp.getMemberDvTargetFrame(nodeProfile);
		nodeItem.setItem(cluster, null, nname, nname,100, dataViewer,targetFrame);
		nodeItem.setClusterAddress(clusterIP);
		nodeItem.setNodeAddress(nodeIPAddress);
		nodeItem.setInfoStr(getNodeDetails(nodeProfile));
		clusterItem.add(nodeItem);
		DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.buildNodeItem  node added: "+nname);
	}

	/**
	 * Adds a CMX item under the last built node. The item is created with the untranslated alias;
	 * only its display text takes the Japanese "DISK" or "ENV" label.
	 */
	private void buildNodeCMXItem(String cluster, String cmxName, String nodeName, String nodecname, CMXProfile nodecmxProfile, String clusterIP, String nodeIPAddress)
    {
       if( freeze )
       {
         DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.buildNodeCMXItem() => " +
                                                           "frozen, awaiting user's response to warning dialog!");

         loadReInitFreezePage();

         return;
       }


      nodecmxItem = new RedwoodUITreeItem(nodecname);

      String dataViewer = nodecmxProfile.getDvUrlString(nodecmxProfile, (URL)app.getCodeBase());
      String targetFrame = nodecmxProfile.getDvTargetFrame(nodecmxProfile);

	 if (currentLocale.getLanguage().equals("ja")) {
           if ("DISK".equals(nodecname)) {
	     nodecname = formLabels.getString("DISK");
	   }
	   else if ("ENV".equals(nodecname)) {
             nodecname = formLabels.getString("ENV");
	  }
         }

      nodecmxItem.setItem(cluster, cmxName, nodeName, nodecname, nodecmxProfile.getDefaultStatus(), dataViewer, targetFrame);
      nodecmxItem.setAggrDataViewer(nodecmxProfile.getAggregationAppName());
      nodecmxItem.setClusterAddress(clusterIP);
      nodecmxItem.setNodeAddress(nodeIPAddress);
      nodeItem.add(nodecmxItem);
      DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.buildNodeCMXItem  Nodecmx added:"+nodecname);
	}

	/**
	 * Saves the visited alerts, then reloads the loader page in the "workspace" frame. The cluster
	 * is added only when cName is set, and the node only when both are set: viewId 5, cluster c1,
	 * node n1 gives "&viewid=5&clusterName=c1&nodeName=n1".
	 */
	private void reinitializeClusterMonitor(ClientNetResponse resp)
	{

    formLabels.getString("RefreshMsg");



    DebugOutput.log(deviceDebug,  10, "RedwoodUIMonitorComponent.reinitializeClusterMonitor() => " +
                                                 "start freeze to await user's response to warning dialog!");
    freeze = false;

    DebugOutput.log(deviceDebug,  10, "                                                          thwaring after user's response to warning dialog!");


    // Saving first keeps the visited marks for the reloaded view, which reads them back through
    // GETVISITEDINFORESP.
    prepareAndSaveContextInfo();
    AppletContext ac = app.getAppletContext();
	URL base = app.getCodeBase();
	String protocol = base.getProtocol();
	String host = base.getHost();
	int port = base.getPort();
	if (port >= 0) {
	  host = host.concat(":").concat(port+"");
    }
    String str1 = new String( protocol + "://" + host + "/ui/jsp/CMLdrAplt.jsp?PageName=viewContentsClusters" +
                              "&viewid=" + viewId + (cName != null ? "&clusterName=" + cName : "") + (cName != null && nodeFocus != null ? "&nodeName=" + nodeFocus : "") );
		DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.eventOccurred:"+str1);

	try{
			URL url = new URL(str1);
			ac.showDocument(url, "workspace");
		}
	catch(MalformedURLException mue)
	{
		DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: Unable to launch the dataviewer.");
	}

	}



	/**
	 * Dispatches each network answer by type while holding the alertQueue lock, so it never
	 * interleaves with a drain in timerTriggered. A NullPointerException is logged and swallowed;
	 * any other exception propagates.
	 */
	public void eventOccurred(ClientNetResponse resp)
	{
  	  // Checked before taking the lock, so answers after stop return without waiting for a running
  	  // drain.
  	  if(timerStop)
  	  {
  		return;
  	  }

 	  synchronized(alertQueue)
 	  {
		try{
			if(resp == null)
				return;
			switch(resp.getResponseType())
			{
				case 2000: // UIINITIALIZERESP
				{
					if(resp.getErrorCode() == 100)
					{
						DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.eventOccurred: Received UIINITIALIZERESP ");

						// Only the first initialise answer after start proceeds to setUserName;
						// repeats are ignored until start clears the flag.
						if(!UiInitilised)
						{
							UiInitilised = true;
							setUserName(resp);

						}

					}
					else
					{DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.eventOccurred: Error : "+resp.getErrorString() +" Error Code "+resp.getErrorCode());

					}
				}
				break;
				case 2030: // STARTSCOPEMONITORRESP
				{
					DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.eventOccurred: Received STARTSCOPEMONITORRESP ");
					if(alertQueue != null)
					{
						// Monitor answers are only queued here; timerTriggered applies them once
						// the tree exists.
						alertQueue.addElement(resp);
					}
					else
					{
						DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.eventOccurred:***FATAL ERROR : alertQueue is null");
					}

				}
				break;
				case 2029: // GETSCOPEPROFILERESP
				{
					DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.eventOccurred:Received GETSCOPEPROFILERESP");
					// The update thread is started on the first scope profile answer, whatever its
					// error code.
					if(!autStart)
					{
						aut.start();
						DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.eventOccurred:Update thread started");

						autStart = true;
					}
					if(resp.getErrorCode() == 100)
					{
						Object o = resp.getData();
						ClusterScopeProfile clusscopeprof = (ClusterScopeProfile) o;
						Vector list = clusscopeprof.getClusterProfileList();
						// An empty cluster list is treated like a missing one, so the single check
						// below covers both.
						if (list != null && list.size() == 0)
						{
							list = null;
						}
						// The old tree goes before the rebuild; clearing its selection does not
						// open a viewer, because tsl ignores a null lead path.
						tree.deleteTree();
						DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.eventOccurred: Deleted old Tree:  now build new one with recent scopeprofile");
						if (buildTree(resp))
                        {
						  bTreeBuilt = true;
						  tree.setCursor(dfltCrsr);

						  if(list == null)
						   {
							DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.eventOccurred:Received GETSCOPEPROFILERESP with empty list : "+resp.getErrorString() +" Error Code "+resp.getErrorCode());
							// The tree counts as built even when empty, but the user is sent to
							// the error page.
							loadErrorPage();
						   }
                        }
					}
					else if(resp.getErrorCode() != 100)
					{
						DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.eventOccurred:Received GETSCOPEPROFILERESP with error : "+resp.getErrorString() +" Error Code "+resp.getErrorCode());
						loadErrorPage();
	 				}
				}
				break;
				case 2033: // GETVISITEDINFORESP
				{
					if(resp.getErrorCode() == 100)
					{
						DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.eventOccurred:Received GETVISITEDINFORESP");
						UpdateContextInfo(resp);
					}
					else if(resp.getErrorCode() != 100)
					{
						DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.eventOccurred:Received GETVISITEDINFORESP with error : "+resp.getErrorString() +" Error Code "+resp.getErrorCode());
					}
				}
				break;
				case 2036: // REINITILIZERESP
				{
					if(resp.getErrorCode() == 100)
					{
                        			DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent: REINITILIZERESP");
						DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.eventOccurred:Received REINITILIZERESP");
						reinitializeClusterMonitor(resp);
					}
					else if(resp.getErrorCode() != 100)
					{
						DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.eventOccurred:Received REINITILIZERESP with error : "+resp.getErrorString() +" Error Code "+resp.getErrorCode());

					}
				}
				break;
				default:
				break;

		} // switch
	 } // trytop
         catch (NullPointerException e)
         {
            DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.eventOccurred: nullptr exc. in eventoccurred");
         }
         finally
         {
            DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.eventOccurred: end");
         }
	} // synchronized
} // func

	/**
	 * Updates the alert list tooltip and cursor: the title row keeps the default cursor and alert
	 * rows get a hand. locationToIndex returns -1 for an empty list.
	 */
	void AlertList_mouseMoved(MouseEvent e)
	{
		alertList.requestFocus();
		if(!bTreeBuilt)
			return;
		int index = alertList.locationToIndex(e.getPoint());
		if(index == -1)
		{
			alertList.setToolTipText(formLabels.getString("AlertList"));
			alertList.setCursor(dfltCrsr);
			return;
		}
		AlertListElement lItem = (AlertListElement)listData.elementAt(index);
		if(lItem != null)
		{
			alertList.setToolTipText(lItem.getToolTipText());
			if(index == 0)
			{
				alertList.setCursor(dfltCrsr);
			}
			else
			{
				alertList.setCursor(hndCrsr);
			}
		}
	}

	/**
	 * Like investigateAlert, but driven by a single click on the list and without touching the
	 * dialog flag; index 0 is not excluded here.
	 */
	void AlertList_mouseClicked(MouseEvent e)
	{
      if( freeze )
      {
        DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.AlertList_mouseClicked() => " +
                                                          "frozen, awaiting user's response to warning dialog!");

        loadReInitFreezePage();

        return;
      }

		int index = alertList.locationToIndex(e.getPoint());
		if(index == -1)
		{
			return;
		}
		if(e.getClickCount() == 1)
		{
			AlertListElement lItem = (AlertListElement)listData.elementAt(index);
			if(lItem!=null)
  				lItem.setVisited(true);
			Rectangle r = alertList.getCellBounds(index,index);
			if(r != null)
			{
				alertList.repaint(r);
			}
			updateAlertListHead();
			RedwoodUITreeItem tItem =  tree.selectTreeItem(lItem.getClusterName(),lItem.getCmxName(),lItem.getNodeName());
    			if(tItem != null)
			{
    				tree.setSelectionPath(new TreePath(tItem.getPath()));
			}
		}
	}
	/**
	 * Applies queued monitor answers under the queue lock. An answer with error code 100 and a
	 * status payload that passes the filter updates the tree through refreshStatus, and the node
	 * focus is selected again; an answer with any other code stops the model. Then
	 * refreshAlertList rebuilds the list from the same queue, and only after that is the queue
	 * emptied.
	 */
	public void timerTriggered()
	{
		ClientNetResponse resp =  null;
		Enumeration enumeration = null;
    DebugOutput.log(deviceDebug,  4," RedwoodUIMonitorComponent.timerTriggered: queue size = "+alertQueue.size());
		if(timerStop)
		return;
		// Until the tree is built the queue is left as it is, for a later call. Waiting here while
		// holding the queue would block eventOccurred, and with it every answer to this browser.
		if(!bTreeBuilt)
		return;

		synchronized(alertQueue)
		{
      		 enumeration = alertQueue.elements();
			 while (enumeration.hasMoreElements())
			 {

				// An interrupted sleep returns with the queue intact, leaving its entries for a
				// later call.
				while(!bTreeBuilt)
				{
					try
					{
						Thread.sleep(200);
					}
					catch (Exception e)
					{
						if(autStart)
						{
							e.printStackTrace();
						}
						return;
					}

				}

              // Returning here leaves the queue intact, so these answers are processed after the
              // freeze ends.
              if( freeze )
              {
                DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.timerTriggered() => " +
                                                 "frozen, awaiting user's response to warning dialog!");

                loadReInitFreezePage();

                return;
              }
          	  resp = (ClientNetResponse)enumeration.nextElement();
          	  if(resp.getErrorCode() == 100)
          	  {
          	    DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.timerTriggered: Processing alertQueue ");

          	    Object info = resp.getData();

          	    if(info != null && info instanceof CmxToUIStatus)
          	    {
                	CmxToUIStatus rcmxstatus = (CmxToUIStatus) info;
	                CmxResponse cmxresp = (CmxResponse) rcmxstatus.getCmxResponse();
	                if(cvFilter != null)
	                {
                      DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent:timerTriggered: calling isQualified: " +
                              cvFilter.isQualified(cmxresp));
                         if( cvFilter.isQualified(cmxresp))
                          ;
		        else if( cvFilter.isQualified(cmxresp))
                          ;
                      else {
                        continue;
                      }
			        }
                try {
                   // invokeAndWait blocks until refreshStatus has read ecresp, so the next
                   // iteration cannot overwrite it first.
                   ecresp = resp;
                   SwingUtilities.invokeAndWait( new Runnable() {
							public void run()
							{
								refreshStatus(ecresp);
				      }
                  });


                }
                catch (Exception e) {
                   e.printStackTrace();
                }

								if(nodeFocus != null)
								{
                                                                          // Without a cluster filter, the focused node's
                                                                          // cluster is found by searching the tree.
                                                                          RedwoodUITreeItem tItem =  tree.selectTreeItem(cvFilter != null ? cvFilter.getClusterName() : clusterOfNode(nodeFocus),null,nodeFocus);
                                                                          if(tItem != null)
			 				 {
								  tree.setSelectionPath(new TreePath(tItem.getPath()));
                                                                  DebugOutput.log(deviceDebug,  10," RedwoodUIMonitorComponent.timerTriggered. ");
								}

								}
        	          	    }//if
        		  		}
                  		else
                  		{
                  		  DebugOutput.log(deviceDebug,  0," RedwoodUIMonitorComponent.timerTriggered:STARTSCOPEMONITORRESP  Error : "+resp.getErrorString() +" Error Code "+resp.getErrorCode());
                		  int intModelId = Integer.parseInt(modelId);
                	      uiresp.stop(intModelId);
                  		}
                	}



		 	// end while
    		refreshAlertList();
			alertQueue.removeAllElements();
			return;
		} // snchronized
	} //func


	/**
	 * The cluster of the first node of that name in the tree, for a node focus without a cluster
	 * filter; null when there is none.
	 */
	private String clusterOfNode(String nodeName)
	{
		// The root's children are the cluster items, so each is asked whether it holds a node of
		// that name: with clusters c1 and c2, a node n1 under c2 gives "c2".
		for(int i = 0; i < top.getChildCount(); i++)
		{
			RedwoodUITreeItem cluster = (RedwoodUITreeItem)top.getChildAt(i);
			if(tree.findTreeItem(cluster.getClusterName(), null, nodeName) != null)
			{
				return cluster.getClusterName();
			}
		}
		return null;
	}

  }//class
