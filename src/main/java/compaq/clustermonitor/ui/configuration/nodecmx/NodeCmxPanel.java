package compaq.clustermonitor.ui.configuration.nodecmx;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.configuration.CMComboBox;
import compaq.clustermonitor.ui.configuration.ConfigDialogs;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**This class defines component objects and methods to instantiate a panel
 * for device selections through cluster, node and CMX selections.
 *
 */
public class NodeCmxPanel extends JPanel implements RedwoodUIListener{

	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUINodeCmxPanel");

	XYLayout xYLayout1 = new XYLayout();
	WbemApplet app;

	UINetSupport uiresp;
	ClientNetResponse clusscopeprof;
	ClientNetResponse nodelistprof;

	String currentnodecmx;
	String currentproppage;
	String currentclustername;
	String currentnodename;
	String currentclusterip;
	String currentnodeip;
	String testnodename;

	Integer currentclustertype = null;

	Vector currentcmxlist;
	Vector currentclusterlist;
	Vector currentnodelist;

	CMComboBox nodecmx_cluschoice = new CMComboBox();
	CMComboBox nodecmx_nodechoice = new CMComboBox();
	CMComboBox nodecmx_cmxchoice = new CMComboBox();
	JLabel nodecmx_cluslabel = new JLabel();
	JLabel nodecmx_nodelabel = new JLabel();
	JLabel nodecmx_cmxlabel = new JLabel();
	JPanel jPanel1 = new JPanel();
	XYLayout xYLayout2 = new XYLayout();
	Border border1;
	JLabel jLabel1 = new JLabel();

	Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
	Font fontLabel = GlobalSymbols.fontLabel;
	Font fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;

	// define some common values
	static Locale currentLocale = Locale.US;
	/**
	 * These static fields are shared by all instances. Each constructor reassigns them, so the
	 * most recently constructed panel decides the locale and labels.
	 */
	static ResourceBundle formLabels;
	static String noItem = "None";

	private Image image = null;

	public NodeCmxPanel(WbemApplet app) {
	    this.app=app;

		// Get the current locale from the applet language.

		currentLocale = Locale.US;

		if (WbemApplet.getLanguage().equals("ja")) {
			currentLocale = Locale.JAPAN;
		}

		// Grab the array of strings for the main propsheet from the bundle

		formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.configuration.ConfigText", currentLocale);

		// The localized none label replaces the default. Combo selections are compared against
		// this value.
		noItem = formLabels.getString("None");

		// The panel registers itself as listener, so every response comes back through
		// eventOccurred.
		uiresp=new UINetSupport(this);

		try	{
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Starts the request chain. The cluster list response fills the cluster combo and enables it.
     */
    public void start(){
		setEvents();
	}

	public void stop(){
		uiresp.stop();

	}

  /** Initialize the network support and request the list of clusters.
   */
  public void setEvents()
  {
	  uiresp.initialize();
	  uiresp.getClusterProfileList();
  }

	public void jbInit() throws Exception {
		image = app.getImage(app.getDocumentBase(),"../img/texture_back.jpg");//grab the background image
		border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);
		// Sized 599 by 80 to match jPanel1's constraints.
		xYLayout1.setWidth(599);
		xYLayout1.setHeight(80);

		nodecmx_cluschoice.setMaximumRowCount(4);
		nodecmx_nodechoice.setMaximumRowCount(4);
		nodecmx_cmxchoice.setMaximumRowCount(4);

		nodecmx_cmxchoice.addItemListener(new NodeCmxPanel_nodecmx_cmxchoice_itemAdapter(this));
		nodecmx_cmxchoice.addKeyListener(new NodeCmxPanel_nodecmx_cmxchoice_KeyAdapter(this));
		nodecmx_nodechoice.addItemListener(new NodeCmxPanel_nodecmx_nodechoice_itemAdapter(this));
		nodecmx_nodechoice.addKeyListener(new NodeCmxPanel_nodecmx_nodechoice_KeyAdapter(this));
		nodecmx_cluschoice.addItemListener(new NodeCmxPanel_nodecmx_cluschoice_itemAdapter(this));
		nodecmx_cluschoice.addKeyListener(new NodeCmxPanel_nodecmx_cluschoice_KeyAdapter(this));

		// This sets the language for those that are presented in the language of the selection

		if (currentLocale.getLanguage().equals("ja")) {
			nodecmx_cluslabel.setFont(GlobalSymbols.fontLabel_p);
		} else {
			nodecmx_cluslabel.setFont(fontLabel);
		}
		nodecmx_cluslabel.setForeground(Color.black);
		nodecmx_cluslabel.setText(formLabels.getString("Cluster"));

		if (currentLocale.getLanguage().equals("ja")) {
			nodecmx_nodelabel.setFont(GlobalSymbols.fontLabel_p);
		} else {
			nodecmx_nodelabel.setFont(fontLabel);
		}
		nodecmx_nodelabel.setForeground(Color.black);
		nodecmx_nodelabel.setText(formLabels.getString("Node"));

		if (currentLocale.getLanguage().equals("ja")) {
			nodecmx_cmxlabel.setFont(GlobalSymbols.fontLabel_p);
		} else {
			nodecmx_cmxlabel.setFont(fontLabel);
		}
		nodecmx_cmxlabel.setForeground(Color.black);
		nodecmx_cmxlabel.setText(formLabels.getString("CMX"));
		// Layout Container
		this.setLayout(xYLayout1);
		jPanel1.setLayout(xYLayout2);
		jPanel1.setBorder(border1);
		jPanel1.setToolTipText("");
		// The background shows only because the label is set opaque below.
		jLabel1.setBackground(bgColorGroupBoxHeader);
		// This sets the language for those that are presented in the language of the selection

		if (currentLocale.getLanguage().equals("ja")) {
			jLabel1.setFont(GlobalSymbols.fontGroupBoxHeader_p);
		} else {
			jLabel1.setFont(fontGroupBoxHeader);
		}

		jLabel1.setForeground(Color.white);
		jLabel1.setBorder(border1);
		jLabel1.setOpaque(true);
		jLabel1.setText(formLabels.getString("nodeCmxSelText"));
		// The panel is non-opaque, so super.paintComponent does not paint over the tiled
		// background.
		this.setOpaque(false);
		this.add(nodecmx_cluschoice, new XYConstraints(10, 45, 181, -1));
		this.add(nodecmx_nodechoice, new XYConstraints(207, 45, 181, -1));
		this.add(nodecmx_cmxchoice, new XYConstraints(404, 45, 181, -1));
		this.add(nodecmx_cluslabel, new XYConstraints(11, 32, 59, 15));
		this.add(nodecmx_nodelabel, new XYConstraints(208, 32, 48, 15));
		this.add(nodecmx_cmxlabel, new XYConstraints(405, 32, 44, 15));
		this.add(jPanel1, new XYConstraints(0, 0, 599, 80));
		// The -2 offset matches the 2-pixel line border of jPanel1.
		jPanel1.add(jLabel1, new XYConstraints(-2, -2, 599, 30));

		// Disable the selection choices until there are data values upon which to make selections.

		nodecmx_nodechoice.setEnabled(false);
		nodecmx_cmxchoice.setEnabled(false);
		nodecmx_cluschoice.setEnabled(false);

		// Set the default html object description for the initial list of CMXs

		String defTag = "ui/jsp/DefaultCmxPropertySheet.htm";
		setCMXPropWapPage(defTag);
	}

    public void paintComponent(Graphics g)
    {
        // The background image is drawn before the superclass paints, tiled from the origin in
        // steps of the image size.
        Dimension dimBack = this.getSize();
				if (image != null && image.getWidth(this) > 0 && image.getHeight(this) > 0) {
					for (int x = 0; x < dimBack.width; x += image.getWidth(this))
							for (int y = 0; y < dimBack.height; y += image.getHeight(this))
									g.drawImage(image, x, y, this);
				}
        super.paintComponent(g);
    }

	// Show the given page in the "nodecmx" frame; failures are ignored.
	void setCMXPropWapPage(String htmlTag)
	{
		try {
			if (!WbemApplet.openUrl(htmlTag, "nodecmx")) {
			}
		} catch(Exception e) {
		}
	}

	void setAllClusterList(ClientNetResponse cresp)
	{
		// Reset the cluster list data
		Object o = cresp.getData();
		Vector list = (Vector) o;
		currentclusterlist = list;
		clusscopeprof = cresp;

		// Reset all the selection displays and disable low-level ones until there is data.
		nodecmx_cluschoice.setEnabled(false);
		// Emptying the combos can fire item events into the selection handlers.
		nodecmx_cluschoice.removeAllItems();
		nodecmx_nodechoice.removeAllItems();
		nodecmx_cmxchoice.removeAllItems();

		int listSize = list.size();
		// The combo holds a blank at index 0, the cluster names at 1..listSize and the All label
		// last. For example, three clusters give five entries: "", c1, c2, c3, All.
		String clusNames[] = new String[listSize +2]; // display needs some additional strings
		clusNames[0] = "";
		clusNames[1 + listSize] = formLabels.getString("AllItems");
		Object obj;

		for (int index = 0; index < listSize; index++ ) {
					obj = list.elementAt(index);

				// Only entries whose toString() is "ClusterProfile" are cast and named. Any other
				// entry leaves its slot null, and that null is still inserted into the combo.
				if ("ClusterProfile".equals(obj.toString())) {
					ClusterProfile prof = (ClusterProfile) obj;
					String displayName = prof.getDisplayName(1).trim();
		DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setAllClusterList: " + index + ": "+ displayName);

					clusNames[index + 1] = displayName;
				}
		}
		for (int i = 0; i < clusNames.length; i++) {
			nodecmx_cluschoice.insertItemAt(clusNames[i],i);
		}

		// Make the list selectable as it now has items.

		nodecmx_cluschoice.setEnabled(true);
		nodecmx_nodechoice.setEnabled(false);
	}

	void setNodeCMXList(Vector list)
	{
		boolean insertedOne = false;
        currentcmxlist = list;

		nodecmx_cmxchoice.removeAllItems();
		nodecmx_cmxchoice.insertItemAt("", 0);

		if (list != null) {
			// Assign the first cmx name as the default
			if (!list.isEmpty()) currentnodecmx = ((CMXProfile)list.elementAt(0)).getPropertyAppName().trim();

			for (int index = 0; index < list.size(); index++) {
				CMXProfile cmxprof = (CMXProfile)list.elementAt(index);

				String cmxname = cmxprof.getAlias().trim();

			 // In Japanese, the alias is used as a resource key. ResourceBundle.getString throws
			 // MissingResourceException for an alias that has no entry in the bundle.
			 if (currentLocale.getLanguage().equals("ja")) cmxname = formLabels.getString(cmxname); // translated CMX name for display


			DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setNodeCMXList: " + index + ": "+ cmxname);

				Integer rtn1 = cmxprof.getHasGlobalProperties();
				Integer rtn2 = cmxprof.getHasNodalProperties();

		DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setNodeCMXList: Global prop value " + rtn1 + " Nodal prop value " + rtn2  );

				        // With all clusters and all nodes selected, list CMXs with global properties;
				        // otherwise list CMXs with nodal properties for the current cluster type.
						if (formLabels.getString("AllItems").equals((String)nodecmx_cluschoice.getSelectedItem()) &&
							formLabels.getString("AllItems").equals((String)nodecmx_nodechoice.getSelectedItem())) {

							if (rtn1.intValue() == 1) {
								nodecmx_cmxchoice.insertItemAt(cmxname, nodecmx_cmxchoice.getItemCount());
								insertedOne = true;
							}
						} else {

							if (rtn2.intValue() == 1) {

				Integer cluType = cmxprof.getClusterType();
				DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setNodeCMXList:" + cluType + " " + currentclustertype);

				// cluster type 0 applies to all clusters
				Integer ALLClusters = new Integer(0);


					            // If no cluster profile has been loaded, currentclustertype is
					            // null and only CMXs of type 0 are listed.
					            if (cluType.equals(currentclustertype) ||
						            cluType.equals(ALLClusters)) {
				                   	DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setNodeCMXList: insert nodal");
		      	  		    		nodecmx_cmxchoice.insertItemAt(cmxname, nodecmx_cmxchoice.getItemCount());
									insertedOne = true;
								}
							}
						}
			} // For the proper number of CMX profiles
		} else {
		    String msg = formLabels.getString("CMXList") + formLabels.getString("NotFound");

		    app.getAppletContext().showStatus(msg);
		}

		// When no CMX was listed, leave only the "none" entry selected.

		if (!insertedOne) {
DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setNodeCMXList() -- notified user NodeCmx list not found by leaving the cmxchoice selected with (none)"); 	
			nodecmx_cmxchoice.removeAllItems();
			// noItem is the localized string assigned in the constructor.
			nodecmx_cmxchoice.addItem(this.noItem);
			nodecmx_cmxchoice.setSelectedItem(this.noItem);
		}

		nodecmx_cmxchoice.setEnabled(true); // Enable display whether CMX or not.
	}

	void setNodeCMXNodeList(ClientNetResponse cresp)
	{
		// This is set only when a cluster profile arrives without a node list. A null profile
		// leaves both combos empty, and the CMX combo stays disabled.
		boolean bNodeless = false;

		// Eliminate all entries from the selection lists
		nodecmx_nodechoice.removeAllItems();
		nodecmx_cmxchoice.removeAllItems();

		// Reset the node-cmx list to be enabled when there is data to work with.
		nodecmx_cmxchoice.setEnabled(false);

		// Reset the node list
		Object o = cresp.getData();
		ClusterProfile clusprof = (ClusterProfile) o;

		if (null != clusprof)
		{
			ClusterTypeProfile clustypeprof = clusprof.getClusterTypeProf();
			// The cluster type stored here is what setNodeCMXList filters nodal CMXs against, so
			// it must be set before the CMX list response is handled.
			currentclustertype = clustypeprof.getClusterType();
			Vector nodelist = clusprof.getNodeProfileList();
			currentnodelist = nodelist;

			if (nodelist != null) {
				int listSize = nodelist.size();
				// Same layout as the cluster combo: a blank first, then node names, then All last.
				nodecmx_nodechoice.insertItemAt("", 0);

				for (int nodeindex = 0; nodeindex < listSize; nodeindex++) {
						String nodename = (((NodeProfile)nodelist.elementAt(nodeindex)).getNodeName()).trim();

						nodecmx_nodechoice.insertItemAt(nodename, nodeindex + 1);
				}
				nodecmx_nodechoice.insertItemAt(formLabels.getString("AllItems"), listSize + 1);
				nodecmx_nodechoice.setEnabled(true);
			} else {
				bNodeless = true;
			}
		}

		if (bNodeless) {
DebugOutput.log(deviceDebug, 50, " .NodeCmxPanel.setNodeCMXNodeList() -- notified user of Node list not found by leaving the nodechoice selected with (none)");
			nodecmx_nodechoice.addItem(this.noItem);
			nodecmx_nodechoice.setSelectedItem(this.noItem);
			nodecmx_nodechoice.setEnabled(true); // Let user select from list with none.
			nodecmx_cluschoice.setEnabled(true);

			// Display an empty CMX list also so user knows this.
			this.setNodeCMXList(null);
		}

		return;
	}

	// Handle the responses of the requests made through uiresp.
    public void eventOccurred(ClientNetResponse resp)
    {
		try {

			if (resp != null) {
				switch (resp.getResponseType()) {
					case 2000:
						DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: Received initialized response! " + resp.getErrorCode());

						break;

					case 2034:
						DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: Received GETNODECMXLISTRESP! " + resp.getErrorCode());

						if (resp.getErrorCode() == 100) {
							Object o = resp.getData();
							Vector list = (Vector) o;
							this.setNodeCMXList(list);
						}
						break;

					case 2006:
						DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: Received GETCLUSTERPROFILERESP! " + resp.getErrorCode());

						if (resp.getErrorCode() == 100) {
							this.setNodeCMXNodeList(resp);

							// Request for even more data selectively.
							String nodeSel = (String)nodecmx_nodechoice.getSelectedItem();
							if (null != nodeSel)
							if (!nodeSel.equals(this.noItem) && !nodeSel.equals("")) {
								// the cluster's name, not the combo's display text "name (TYPE)"
								uiresp.getNodeProfile(currentclustername, nodeSel);
							}

						} else if (resp.getErrorCode() == 101) {
							DebugOutput.log(deviceDebug, 4, "NodeCmxPanel.eventOccurred: ProfileNotFound, get all cluster list");
							uiresp.getClusterProfileList();
						}

						break;

					case 2009:
						DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: Received GETNODEPROFILERESP! " + resp.getErrorCode());

						if (resp.getErrorCode() == 100) {
							NodeProfile nodeprofile = (NodeProfile)resp.getData();
							this.setNodeCMXList(nodeprofile.getCMXProfileList());
						} else {
							// Notify user of the failure with a dialog.
							ConfigDialogs.deviceDeletedOnLoadDialog("ncmxDBproblemTitle", currentLocale.getLanguage());

							// Get the list of root level clusters and start down a selection path

							this.uiresp.getClusterProfileList();
						}
						break;

					case 2007:
						DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: Received GETCLUSTERPROFILELISTRESP! " +  resp.getErrorCode());
						if (resp.getErrorCode() == 100) {
							DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: Received cluster list response! " + resp.getErrorCode());
							setAllClusterList(resp);
						}

						break;


				}
			}

		} catch (NullPointerException e) {

			DebugOutput.log(deviceDebug, 4, "NodeCmxPanel.eventOccurred: null ptr exc. in eventoccurred");
		}
    }

  /** Listener triggered when cluster selected from drop-down list.  Action performed defined within
   * called routine.
   *
   * @param e Item event generated by selection
   */
  void nodecmx_cluschoice_itemStateChanged(ItemEvent e)
  {
  	  process_cluschoice_events();
  }

  /** Listener triggered when cluster selected from drop-down list using keys.  Action performed
   * defined within invoked routine.
   *
   * @param e Key event generated by selection
   */
  void nodecmx_cluschoice_keyTyped(KeyEvent e)
  {
	// Enter runs the same processing as a selection.
	if (e.getKeyChar()== '\n') {
		process_cluschoice_events();
	}
  }

  /** Handles a cluster selection: resets the node and CMX lists and requests the
   * data for the selected cluster, or the CMX list for all nodes when All is selected.
   */
  void process_cluschoice_events()
  {
		// If applet language is japanese, then there is a blank cluster name.

		if (currentLocale.getLanguage().equals("ja")) {
			// In Japanese, the remembered names are cleared on every cluster change.
			currentclustername = "";
			currentnodename = "";
			currentnodecmx = "";
		}
		String defTag = "ui/jsp/DefaultCmxPropertySheet.htm";
		setCMXPropWapPage(defTag);
        nodecmx_nodechoice.removeAllItems();
        nodecmx_nodechoice.setEnabled(false);
        nodecmx_cmxchoice.removeAllItems();
		nodecmx_cmxchoice.setEnabled(false);

		String currentclussel = (String)nodecmx_cluschoice.getSelectedItem();
		if (currentclussel == null) return;

		// With All clusters, the node combo is limited to All, and the global CMX list is
		// requested directly.
		if ( ((String)currentclussel).equals(formLabels.getString("AllItems")) ) {
			currentclustername = formLabels.getString("AllItems");

			nodecmx_nodechoice.removeAllItems();
			nodecmx_nodechoice.addItem(formLabels.getString("AllItems"));
			nodecmx_nodechoice.setSelectedItem(formLabels.getString("AllItems"));

			// This will cause the CMXs for All Nodes to be displayed
			uiresp.getNodeCmxList();
			currentnodename = formLabels.getString("AllItems");
		}
		else {
		if (currentclussel.equals(formLabels.getString("Blank")))
			return;

	       	// Display names have the form "name (type)"; the name ends before the blank ahead of '('.
	       	int x = currentclussel.indexOf('(');

	       	if (x != -1)
			{
	       		currentclustername = currentclussel.substring(0, x - 1);
				// This only sends the request. The profile arrives later in eventOccurred as the
				// cluster profile response.
				int rtn = uiresp.getClusterProfile(currentclustername);
				if(rtn != 100) {
					DebugOutput.log(deviceDebug, 10, "NodeCmxPanel.process_cluschoice_events: Cluster information not found.");
				}
	       	}
	       	else
			{
				DebugOutput.log(deviceDebug, 10, "NodeCmxPanel.process_cluschoice_events: Cluster selected string incorrectly formed - no opening parenthasis found.");
				currentclustername = null;
	       	}//end of else name error
		}//end of else string error
	    return;
    }

  /** Listener triggered when node selected from drop-down list.  Action performed defined within
   * called routine.
   *
   * @param e Item event generated by selection
   */

  void nodecmx_nodechoice_itemStateChanged(ItemEvent e)
  {
	  // Only SELECTED events are acted on, so the deselection that comes with each change is
	  // ignored.
	  if (e.getStateChange() == ItemEvent.SELECTED)  process_nodechoice_events();
  }

  /** Listener triggered when node selected from drop-down list using keys.  Action performed
   * defined within invoked routine.
   *
   * @param e Key event generated by selection
   */
  void nodecmx_nodechoice_keyTyped(KeyEvent e)
  {
	if (e.getKeyChar()== '\n') {
		process_nodechoice_events();
	}
  }

  /** Listener triggered when node selected from drop-down list.  Action taken depends on the
   * type of selection made.  If a particular node is selected, then a cluster name should exist.
   * Otherwise, if the All is selected, then simple check for the cluster name must be made.
   */
  void process_nodechoice_events()
  {
		// If language is japanese, then node name is not set in title line.
		if (currentLocale.getLanguage().equals("ja")) {
			currentnodename = "";
			currentnodecmx = "";
		}
		// Node selections are ignored until a cluster has been chosen.
		if (currentclustername ==null  || currentclustername.equals(formLabels.getString("Blank")))
		{
			return;
		}

		String defTag = "ui/jsp/DefaultCmxPropertySheet.htm";
		setCMXPropWapPage(defTag);

		nodecmx_cmxchoice.setEnabled(false);
		nodecmx_cmxchoice.removeAllItems();
		currentnodename = (String)nodecmx_nodechoice.getSelectedItem();
		if(null != currentnodename)
		if ( ! (noItem.equals(currentnodename) || (currentnodename.equals(formLabels.getString("Blank")))) )
		{
			// All asks for the global CMX list. A single node asks for its profile, whose CMX list
			// arrives in the node profile response.
			if( (((String)currentnodename).equals(formLabels.getString("AllItems")) ) )
			{
					uiresp.getNodeCmxList();
			}
			else
			{
					uiresp.getNodeProfile(currentclustername, currentnodename);
			}
		}

	    return;
	}

  /** Listener triggered when node cmx selected from drop-down list.  Action performed defined
   * within the called routine.
   *
   * @param e Item event generated by selection
   */
  void nodecmx_cmxchoice_itemStateChanged(ItemEvent e)
  {
	process_cmxchoice_events();
  }

  /** Listener triggered when node cmx selected from drop-down list using keys.  Action performed
   * defined within the invoke routine.
   *
   * @param e Key event generated by selection
   */
  void nodecmx_cmxchoice_keyTyped(KeyEvent e)
  {
	if (e.getKeyChar()== '\n') {
		process_cmxchoice_events();
	}
  }

  /** Builds the property sheet page for the selected cluster, node and CMX and shows it.
   */
  void process_cmxchoice_events()
  {
    	String CMXhtmlTag = null;

	if (currentLocale.getLanguage().equals("ja")) {
		currentnodecmx = "";
	}

	// A property page is built only after both a cluster and a node have been chosen.
	if (currentclustername == null || currentnodename == null ||
			currentclustername.equals(formLabels.getString("Blank")) ||
			currentnodename.equals(formLabels.getString("Blank")) )
			return;

    	currentnodecmx = (String)nodecmx_cmxchoice.getSelectedItem();
		if (currentnodecmx == null) return;

		// Map translated CMX names back to their aliases
		if (currentLocale.getLanguage().equals("ja")) {
			if (currentnodecmx.equals(formLabels.getString("DISK"))) {
				currentnodecmx = "DISK";
			}
			else if (currentnodecmx.equals(formLabels.getString("ENV"))) {
				currentnodecmx = "ENV";
			}
		}

		if (!(currentnodecmx.equals(formLabels.getString("Blank")) || currentnodecmx.equals(noItem) ) )
		{

				// Grab the cluster IP address from the list set by cluster selection


			if (!currentclustername.equals(formLabels.getString("AllItems")))
			{
			// The match uses getName(), not the display name shown in the combo. If nothing
			// matches, or All is selected, currentclusterip keeps its previous value.
			for(int i = 0; i < currentclusterlist.size(); i++)
			{
				if (((ClusterProfile)(currentclusterlist.elementAt(i))).getName().trim().equals(currentclustername))
					currentclusterip = ((ClusterProfile)(currentclusterlist.elementAt(i))).getIPAddress().trim();
			}
			}

			DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.process_cmxchoice_events: " + currentclustername + currentclusterip);


			// Grab the node IP address from the list set by node selection
			if (!currentnodename.equals(formLabels.getString("AllItems")))
			{
				Vector nodelist = currentnodelist;

				// If no node matches, currentnodeip keeps its previous value.
				for(int i = 0; i < nodelist.size(); i++)
				{
					if (((NodeProfile)(nodelist.elementAt(i))).getNodeName().trim().equals(currentnodename))
					currentnodeip = ((NodeProfile)(nodelist.elementAt(i))).getIPAddress().trim();
				}
			}
	    	// Determine the name of the property sheet for the selected CMX

			for(int i = 0; i < currentcmxlist.size(); i++)
				{
					if ( ( (CMXProfile) (currentcmxlist.elementAt(i)) ).getAlias().trim().equals(currentnodecmx) )
					currentproppage = ( (CMXProfile) ( currentcmxlist.elementAt(i)) ).getPropertyAppName().trim();
				}

			DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.process_cmxchoice_events:prop page" + currentproppage);

		String currentclusternameTrans = currentclustername;
		String currentnodenameTrans = currentnodename;

		// In Japanese, the localized All label is replaced by the literal "All" before it is sent
		// to the page.
		if (currentLocale.getLanguage().equals("ja")) {
			if (currentclustername.equals(formLabels.getString("AllItems"))) {
				currentclusternameTrans = "All";
			}
			if (currentnodename.equals(formLabels.getString("AllItems"))) {
				currentnodenameTrans = "All";
			}
			// The values are appended as they are. For page p, cluster c1, node n1 and addresses
			// a1 and a2 this gives
			// "p&par=clusterName&value=c1&par=clusterAddress&value=a1&par=nodeName&value=n1&par=nodeAddress&value=a2&par=UseDefault&value=true&suppressHeader=true".
			CMXhtmlTag = currentproppage + "&par=clusterName&value=" + currentclusternameTrans +
									   "&par=clusterAddress&value=" + currentclusterip +
									   "&par=nodeName&value=" + currentnodenameTrans +
									   "&par=nodeAddress&value=" + currentnodeip +
									   "&par=UseDefault&value=true" + "&suppressHeader=true";
		} else {


			CMXhtmlTag = currentproppage + "&par=clusterName&value=" + currentclustername +
									   "&par=clusterAddress&value=" + currentclusterip +
									   "&par=nodeName&value=" + currentnodename +
									   "&par=nodeAddress&value=" + currentnodeip +
									   "&par=UseDefault&value=true" + "&suppressHeader=true";
		}
DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.process_cmxchoice_events:" + CMXhtmlTag);

			setCMXPropWapPage(CMXhtmlTag);
			}

		else // user selected the blank or "none" entry
		{
			String defTag = "ui/jsp/DefaultCmxPropertySheet.htm";
			setCMXPropWapPage(defTag);
		}


	}
}

/**
 * This adapter and the ones below only forward the event to the matching NodeCmxPanel method.
 */
class NodeCmxPanel_nodecmx_cluschoice_itemAdapter implements java.awt.event.ItemListener {
	NodeCmxPanel adaptee;

	NodeCmxPanel_nodecmx_cluschoice_itemAdapter(NodeCmxPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(java.awt.event.ItemEvent e) {
		adaptee.nodecmx_cluschoice_itemStateChanged(e);
	}
}

class NodeCmxPanel_nodecmx_cluschoice_KeyAdapter extends java.awt.event.KeyAdapter {
	NodeCmxPanel adaptee;

	NodeCmxPanel_nodecmx_cluschoice_KeyAdapter(NodeCmxPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void keyTyped(java.awt.event.KeyEvent e) {
		adaptee.nodecmx_cluschoice_keyTyped(e);
	}
}

class NodeCmxPanel_nodecmx_nodechoice_itemAdapter implements java.awt.event.ItemListener {
	NodeCmxPanel adaptee;

	NodeCmxPanel_nodecmx_nodechoice_itemAdapter(NodeCmxPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(java.awt.event.ItemEvent e) {
		adaptee.nodecmx_nodechoice_itemStateChanged(e);
	}
}

class NodeCmxPanel_nodecmx_nodechoice_KeyAdapter extends java.awt.event.KeyAdapter {
	NodeCmxPanel adaptee;

	NodeCmxPanel_nodecmx_nodechoice_KeyAdapter(NodeCmxPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void keyTyped(java.awt.event.KeyEvent e) {
		adaptee.nodecmx_nodechoice_keyTyped(e);
	}
}

class NodeCmxPanel_nodecmx_cmxchoice_itemAdapter implements java.awt.event.ItemListener {
	NodeCmxPanel adaptee;

	NodeCmxPanel_nodecmx_cmxchoice_itemAdapter(NodeCmxPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(java.awt.event.ItemEvent e) {
		adaptee.nodecmx_cmxchoice_itemStateChanged(e);
	}
}

class NodeCmxPanel_nodecmx_cmxchoice_KeyAdapter extends java.awt.event.KeyAdapter {
	NodeCmxPanel adaptee;

	NodeCmxPanel_nodecmx_cmxchoice_KeyAdapter(NodeCmxPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void keyTyped(java.awt.event.KeyEvent e) {
		adaptee.nodecmx_cmxchoice_keyTyped(e);
	}
}
