/*
 * A Swing panel that lets the user pick a cluster, then one of its nodes, shows that node's stored
 * profile, and writes edited contact, modem, comment and application fields back through
 * UINetSupport. Requests go out through uiresp, and every reply comes back through eventOccurred,
 * which moves it onto the event dispatch thread before deferredEventOccurred dispatches on the
 * response type. A cluster list reply fills the cluster combo, and a cluster profile reply is kept
 * in nodelistprof and fills the node combo. Choosing a node fills the fields from that stored
 * profile, and Apply copies the fields into the matching NodeProfile and sends it. The handlers
 * share nodelistprof, prof, selectedNode, currentclussel, bRejectedFlag and savecount, and they
 * expect a cluster profile reply to have arrived before a node is read or saved.
 */
package compaq.clustermonitor.ui.configuration.node;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.configuration.CMComboBox;
import compaq.clustermonitor.ui.configuration.CMGroupBox;
import compaq.clustermonitor.ui.configuration.ConfigDialogs;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class NodePanel extends javax.swing.JPanel implements RedwoodUIListener {

	/**
	 * Debug channel for every log call in this panel; the number passed with each message is its
	 * level, with 50 used for routine tracing and 4 to 10 for failures.
	 */
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUINodePanel");

	WbemApplet app;
	UINetSupport uiresp;
	/**
	 * Keeps the last successful cluster list response; this file only stores it.
	 */
	ClientNetResponse clusscopeprof;
	/**
	 * Latest cluster profile response, set by setNodeList; setNodeProfile and saveNodeInfo cast
	 * its data to ClusterProfile to find node profiles, so both need it set first.
	 */
	ClientNetResponse nodelistprof;

	/**
	 * Node profile matched by the last save; the replace reply (2011) calls clearPreviousValues on
	 * it, so it must still refer to the saved profile when that reply arrives.
	 */
	NodeProfile prof;
	/**
	 * Last non-blank cluster combo entry, kept with any parenthesised suffix; setAllClusterList
	 * reselects it after the list is reloaded.
	 */
	String currentclussel = null;
	/**
	 * Node name remembered by saveNodeInfo; setNodeList reselects it once after the reload that
	 * follows a save, then clears it.
	 */
	String selectedNode = null;

	/**
	 * Apply clicks since the last reset; only the click that brings it to 1 sends a save.
	 */
	int savecount;
	/**
	 * Set when a node selection is refused (placeholder, blank entry, failed replace) and cleared
	 * by the next cluster list load or a real node selection.
	 */
	boolean bRejectedFlag;
	/**
	 * Static, so it is shared by every NodePanel instance; a successful save clears it.
	 */
	static boolean node_isdirty = false;
	int count;

	private ConfigFieldClass node_phonetext;
	private ConfigFieldClass node_persontext;
	private ConfigFieldClass node_emailtext;
	private ConfigFieldClass node_pagertext;
	private ConfigFieldClass node_dialoutmodemtext;
	private ConfigFieldClass node_dialinmodemtext;
	private ConfigTextArea node_locationtext;
	private ConfigTextArea node_applicationtext;
	private ConfigTextArea node_commentstext;
	private ConfigTextArea node_assettext;


	static final int HOT_TEXTFIELD_COUNT = 6;

	int thawApplyBtnCountUp = 0;
	int keycounter = 0;
	int lastcaretpositionis;

	Border border1;

	CMComboBox node_clusterchoice = new CMComboBox();
	CMComboBox node_nodechoice = new CMComboBox();
	CMGroupBox groupBox1 = new CMGroupBox();

	Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
	Font font = GlobalSymbols.RedwoodFont;
	Font fontLabel = GlobalSymbols.fontLabel;
	Font fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;
	Font plainControlFont = GlobalSymbols.plainControlFont;

	JButton node_applybutton = new JButton();
	JLabel node_cluslabel = new JLabel();
	JLabel node_iplabel = new JLabel();
	JLabel node_personlabel = new JLabel();
	JLabel node_phonelabel = new JLabel();
	JLabel node_emaillabel = new JLabel();
	JLabel node_pagerlabel = new JLabel();
	JLabel node_dialoutmodemlabel = new JLabel();
	JLabel node_dialinmodemlabel = new JLabel();
	JLabel node_applicationlabel = new JLabel();
	JLabel node_commentslabel = new JLabel();
	JLabel node_locationlabel = new JLabel();

	JLabel node_nodelabel = new JLabel();
	JLabel node_assetlabel = new JLabel();

	JLabel lastSavedLbl = new JLabel();
	JLabel timeLabel = new JLabel();

	JLabel jLabel1 = new JLabel();
	JPanel jPanel1 = new JPanel();
	TextField node_nodeiptext = new TextField();
	XYLayout xYLayout1 = new XYLayout();
	XYLayout xYLayout2 = new XYLayout();


    /**
     * Static locale and bundle are shared by all instances, and each constructor call reloads
     * them.
     */
    static Locale currentLocale = Locale.US;
	static ResourceBundle formLabels;

	/**
	 * Placeholder shown alone in the node combo when a cluster has no node list; the constructor
	 * replaces this default with the localized "None" string.
	 */
	String noItem = "None";

	/**
	 * Picks Japanese resources when the applet language is "ja" and US English otherwise, then
	 * builds the components; no request is sent until start is called.
	 */
	public NodePanel(WbemApplet app) {
		this.app = app;
		currentLocale = Locale.US;
		if (WbemApplet.getLanguage().equals("ja"))
			currentLocale = Locale.JAPAN;
		NodePanel.formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.configuration.ConfigText", currentLocale);
		this.noItem = NodePanel.formLabels.getString("None");
		// UINetSupport is given this panel, the RedwoodUIListener whose eventOccurred receives its
		// replies.
		this.uiresp = new UINetSupport(this);
		try {
			// A failure here is only printed, so the panel can be left partly built.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the request chain; stop hands shutdown to UINetSupport.
	 */
	public void start() {
		setEvents();
	}

	public void stop() {
		this.uiresp.stop();
	}

	/**
	 * Initializes the network support before asking for the cluster list, whose reply (2007) fills
	 * the cluster combo.
	 */
	public void setEvents() {
		uiresp.initialize();
		uiresp.getClusterProfileList();
	}

	/**
	 * Creates the text fields, wires the combo and button adapters, sets fonts and localized label
	 * text, and places every component at fixed coordinates in a 580 by 550 XYLayout.
	 */
	public void jbInit() throws Exception {
		this.border1 = BorderFactory.createLineBorder(SystemColor.controlText, 2);
		this.setBackground(Color.lightGray);
		this.setLayout(xYLayout2);
		node_phonetext = new ConfigFieldClass(this, "", 128);
		node_phonetext.setColumns(128);
		node_persontext = new ConfigFieldClass(this, "", 128);
		node_emailtext = new ConfigFieldClass(this, "", 128);
		node_pagertext = new ConfigFieldClass(this, "", 128);
		node_dialoutmodemtext = new ConfigFieldClass(this, "", 128);
		node_dialinmodemtext = new ConfigFieldClass(this, "", 128);
		node_assettext = new ConfigTextArea(this, "", 128);
		node_locationtext = new ConfigTextArea(this, "", 128);
		node_applicationtext = new ConfigTextArea(this, "", 1000);
		node_commentstext = new ConfigTextArea(this, "", 1000);
		// Both an item change and an Enter key in the cluster combo lead to
		// process_clusterchoice_events.
		node_clusterchoice.addItemListener(new NodePanel_node_clusterchoice_itemAdapter(this));
		node_clusterchoice.addKeyListener(new NodePanel_node_clusterchoice_KeyAdapter(this));
		xYLayout2.setHeight(550);
		xYLayout2.setWidth(580);

		// Japanese uses the alternate label fonts from GlobalSymbols; the same choice is repeated
		// for the node label and the header.
		if (currentLocale.getLanguage().equals("ja"))
			node_cluslabel.setFont(GlobalSymbols.fontLabel_p);
		else
			node_cluslabel.setFont(fontLabel);

		node_cluslabel.setForeground(Color.black);
		node_cluslabel.setText(NodePanel.formLabels.getString("Cluster"));
		node_iplabel.setFont(GlobalSymbols.plainControlFont);
		node_iplabel.setForeground(Color.black);
		node_iplabel.setText(NodePanel.formLabels.getString("NodeIP"));
		node_personlabel.setFont(GlobalSymbols.plainControlFont);
		node_personlabel.setForeground(Color.black);
		node_personlabel.setText(NodePanel.formLabels.getString("ContactPerson"));
		node_phonelabel.setFont(GlobalSymbols.plainControlFont);
		node_phonelabel.setForeground(Color.black);
		node_phonelabel.setText(NodePanel.formLabels.getString("ContactPhone"));
		node_emaillabel.setFont(GlobalSymbols.plainControlFont);
		node_emaillabel.setForeground(Color.black);
		node_emaillabel.setText(NodePanel.formLabels.getString("ContactEmail"));
		node_pagerlabel.setFont(GlobalSymbols.plainControlFont);
		node_pagerlabel.setForeground(Color.black);
		node_pagerlabel.setText(NodePanel.formLabels.getString("ContactPager"));
		node_dialoutmodemlabel.setFont(GlobalSymbols.plainControlFont);
		node_dialoutmodemlabel.setForeground(Color.black);
		// The label named for dial-out carries the DialIn text and sits at y 389, just above the
		// dial-in field at 411; the other label carries DialOut above the dial-out field at 458,
		// so the screen text matches the fields.
		node_dialoutmodemlabel.setText(NodePanel.formLabels.getString("DialIn"));
		node_dialinmodemlabel.setFont(GlobalSymbols.plainControlFont);
		node_dialinmodemlabel.setForeground(Color.black);
		node_dialinmodemlabel.setText(NodePanel.formLabels.getString("DialOut"));
		node_applicationlabel.setFont(GlobalSymbols.plainControlFont);
		node_applicationlabel.setForeground(Color.black);
		node_applicationlabel.setText(NodePanel.formLabels.getString("AppList"));
		node_commentslabel.setFont(GlobalSymbols.plainControlFont);
		node_commentslabel.setForeground(Color.black);
		node_commentslabel.setText(NodePanel.formLabels.getString("Comments"));
		node_locationlabel.setFont(GlobalSymbols.plainControlFont);
		node_locationlabel.setForeground(Color.black);
		node_locationlabel.setText(NodePanel.formLabels.getString("NodeLoc"));
		node_nodechoice.addItemListener(new NodePanel_node_nodechoice_itemAdapter(this));
		node_nodechoice.addKeyListener(new NodePanel_node_nodechoice_KeyAdapter(this));

		if (currentLocale.getLanguage().equals("ja"))
			node_nodelabel.setFont(GlobalSymbols.fontLabel_p);
		else
			node_nodelabel.setFont(fontLabel);

		node_nodelabel.setForeground(Color.black);
		node_nodelabel.setText(NodePanel.formLabels.getString("Node"));
		node_assetlabel.setFont(GlobalSymbols.plainControlFont);
		node_assetlabel.setForeground(Color.black);
		node_assetlabel.setText(NodePanel.formLabels.getString("CustomerAssetTag"));
		this.jPanel1.setBorder(this.border1);
		this.jPanel1.setLayout(this.xYLayout1);
		this.jLabel1.setBackground(bgColorGroupBoxHeader);

		if (currentLocale.getLanguage().equals("ja"))
			this.jLabel1.setFont(GlobalSymbols.fontGroupBoxHeader_p);
		else
			this.jLabel1.setFont(fontGroupBoxHeader);

		this.jLabel1.setForeground(Color.white);
		this.jLabel1.setBorder(this.border1);
		this.jLabel1.setOpaque(true);
		this.jLabel1.setText(NodePanel.formLabels.getString("nodeSelText"));
		this.lastSavedLbl.setFont(font);
		this.lastSavedLbl.setForeground(Color.black);
		this.timeLabel.setFont(font);
		this.timeLabel.setForeground(Color.black);
		this.node_applybutton.setFont(plainControlFont);
		this.node_applybutton.setBorder(BorderFactory.createRaisedBevelBorder());
		this.node_applybutton.setOpaque(false);
		this.node_applybutton.setLabel(NodePanel.formLabels.getString("ApplyButton"));
		node_applybutton.addActionListener(new NodePanel_node_applybutton_actionAdapter(this));
		// In Swing, components added earlier are painted above later ones, so the fields and
		// labels added before jPanel1 and groupBox1 draw on top of that frame and group box.
		this.add(node_clusterchoice, new XYConstraints(64, 38, 215, 22));
		this.add(node_nodechoice, new XYConstraints(346, 38, 215, 22));
		this.add(node_nodeiptext, new XYConstraints(33, 96, 230, 22));
		this.add(node_iplabel, new XYConstraints(33, 71, 224, 24));
		this.add(node_personlabel, new XYConstraints(33, 205, 224, 20));
		this.add(node_phonelabel, new XYConstraints(33, 252, 224, 20));
		this.add(node_emaillabel, new XYConstraints(33, 344, 224, 22));
		this.add(node_pagerlabel, new XYConstraints(33, 298, 224, 22));
		this.add(node_dialoutmodemlabel, new XYConstraints(33, 389, 224, 20));
		this.add(node_assettext, new XYConstraints(33, 139, 230, 63));
		this.add(node_persontext, new XYConstraints(33, 226, 230, 24));
		this.add(node_phonetext, new XYConstraints(33, 273, 230, 22));
		this.add(node_pagertext, new XYConstraints(33, 322, 230, 22));
		this.add(node_emailtext, new XYConstraints(33, 366, 230, 22));
		this.add(node_dialinmodemtext, new XYConstraints(33, 411, 230, 22));
		this.add(node_dialoutmodemtext, new XYConstraints(33, 458, 230, 22));
		this.add(node_dialinmodemlabel, new XYConstraints(33, 437, 224, 20));
		this.add(node_locationlabel, new XYConstraints(307, 71, 223, 24));
		this.add(node_locationtext, new XYConstraints(307, 99, 230, 105));
		this.add(node_applicationtext, new XYConstraints(307, 242, 230, 100));
		this.add(node_applicationlabel, new XYConstraints(307, 211, 223, 27));
		this.add(node_commentslabel, new XYConstraints(307, 349, 223, 20));
		this.add(node_commentstext, new XYConstraints(307, 376, 230, 104));
		this.add(node_assetlabel, new XYConstraints(33, 115, 224, 24));
		// Apply sits centred near the bottom, with the last-saved caption and time label below it
		// at y 520.
		this.add(node_applybutton, new XYConstraints(251, 498, 76, 22));
		this.add(lastSavedLbl, new XYConstraints(5, 520, 64, 22));
		this.add(timeLabel, new XYConstraints(70, 520, 300, 22));
		this.add(node_nodelabel, new XYConstraints(302, 38, 40, 21));
		this.add(jPanel1, new XYConstraints(-1, -1, 580, 548));
		jPanel1.add(jLabel1, new XYConstraints(-2, -2, 580, 30));
		jPanel1.add(node_cluslabel, new XYConstraints(5, 38, 55, 21));
		this.add(groupBox1, new XYConstraints(14, 68, 551, 424));
		node_applicationtext.setBackground(Color.white);

		node_commentstext.setBackground(Color.white);

		//Set to false to disable, true to enable.
		node_nodeiptext.setEditable(false);
		// IP address, asset tag and location stay read-only; enableEditEntry never turns them on,
		// and saveNodeInfo never copies them back.
		node_assettext.setEditable(false);
		node_locationtext.setEditable(false);

		// The panel starts locked, with both combos disabled, until the cluster list reply enables
		// the cluster combo.
		disableEditEntry();

		savecount = 0;
		currentclussel = null;
		selectedNode = null;
		bRejectedFlag = false;
	}

	/**
	 * Locks the editable fields, greys the two large text areas, and disables both combos and
	 * Apply; callers that want further selection must re-enable the combos afterward.
	 */
	private void disableEditEntry() { //Disable EntryFiles & Buttons
		DebugOutput.log(deviceDebug, 50, " NodePanel.disableEditEntry() -- ");
		//Set to false to disable, true to enable.
		node_applicationtext.setEditable(false);
		node_commentstext.setEditable(false);
		node_phonetext.setEditable(false);
		node_persontext.setEditable(false);
		node_emailtext.setEditable(false);
		node_pagertext.setEditable(false);
		node_dialoutmodemtext.setEditable(false);
		node_dialinmodemtext.setEditable(false);
		//Set to white to enable, lightGray to disable
		node_applicationtext.setBackground(Color.lightGray);
		node_commentstext.setBackground(Color.lightGray);
		node_clusterchoice.setEnabled(false);
		node_nodechoice.setEnabled(false);
		node_applybutton.setEnabled(false);
		// Resetting the counter here and wherever Apply is disabled keeps it matched to a newly
		// loaded or locked state.
		thawApplyBtnCountUp = 0;
	}

	/**
	 * Unlocks the same eight fields and both combos but leaves Apply disabled; setNodeProfile
	 * calls it only after every field has been filled.
	 */
	private void enableEditEntry() { //Enable EntryFiles & Buttons
		//Set to false to disable, true to enable.
		node_applicationtext.setEditable(true);
		node_commentstext.setEditable(true);
		node_phonetext.setEditable(true);
		node_persontext.setEditable(true);
		node_emailtext.setEditable(true);
		node_pagertext.setEditable(true);
		node_dialoutmodemtext.setEditable(true);
		node_dialinmodemtext.setEditable(true);

		//Set to white to enable, lightGray to disable
		node_applicationtext.setBackground(Color.white);
		node_commentstext.setBackground(Color.white);
		node_clusterchoice.setEnabled(true);
		node_nodechoice.setEnabled(true);
	}

	/**
	 * Clears every field and the saved time, but leaves the last-saved caption text as it was.
	 */
	private void initPanelFields() { //Flush all fields
		node_nodeiptext.setText("");
		node_persontext.setText("");
		node_pagertext.setText("");
		node_emailtext.setText("");
		node_phonetext.setText("");
		node_dialinmodemtext.setText("");
		node_dialoutmodemtext.setText("");
		node_locationtext.setText("");
		node_commentstext.setText("");
		node_assettext.setText("");
		node_applicationtext.setText("");
		timeLabel.setText("");
		node_applybutton.setEnabled(false);
		thawApplyBtnCountUp = 0;
	}

	/**
	 * Expects the response data to be a Vector; slot 0 of the name array is a blank entry, so list
	 * element i lands in slot i + 1, e.g. a two-profile list gives three entries with names at 1
	 * and 2.
	 */
	void setAllClusterList(ClientNetResponse cresp) { // successfully got cluster profiles -- add cluster names to "cluster" choice pulldown
		DebugOutput.log(deviceDebug, 50, "NodePanel.setAllClusterList() --");
		Object o = cresp.getData();
		Vector list = (Vector) o;
		//NOTE: clusNames declared with one additional since setting up a blank entry.
		String clusNames[] = new String[1 + list.size()];
		this.clusscopeprof = cresp;
		this.node_clusterchoice.removeAllItems();
		//Add blank entry, at top, for case of 'when 0 found'
		clusNames[0] = "";

		int index;
		for (index = 0; index < list.size(); index++) {
			Object obj = list.elementAt(index);
			// An element is treated as a cluster profile only when its toString gives
			// "ClusterProfile"; others are not cast.
			if ("ClusterProfile".equals(obj.toString())) {
				ClusterProfile prof = (ClusterProfile) obj;
				String displayName = prof.getDisplayName(1);
				// displayName may be null if it's a bogus Cluster profile. Protect yourself!
				if (null != displayName) {
					// trim off any extra whitespace
					displayName = displayName.trim();
					DebugOutput.log(deviceDebug, 50, "NodePanel.setAllClusterList: " + (index + 1) + ": " + displayName);
					clusNames[index + 1] = displayName;
				}
				else {
					DebugOutput.log(deviceDebug, 5, "NodePanel.setAllClusterList: " + (index + 1) + ": " + "null displayName!!");
				}
			}
		}

		/* Loop through cluster list; add to menu */

		for (int i = 0; i < clusNames.length; i++) {
			this.node_clusterchoice.addItem(clusNames[i]);
		} // end for loop through cluster names

		// With no earlier cluster choice the combo is just enabled; otherwise the previous choice
		// is selected again so the user stays on the same cluster after a reload.
		if (currentclussel == null)
			this.node_clusterchoice.setEnabled(true); //unchanged selection.
		else
			this.node_clusterchoice.setSelectedItem(currentclussel); //use the caller's cluster selection.
		if (bRejectedFlag == true) {
			//rejected cluster load, try again, only once.
			bRejectedFlag = false;
			this.node_clusterchoice.setEnabled(true);
		}
		node_applybutton.setEnabled(false);
		thawApplyBtnCountUp = 0;
	} // end setAllClusterList()

	/**
	 * Fills the fields from the node profile whose trimmed name equals the node combo selection,
	 * searching the cluster profile stored in nodelistprof.
	 */
	void setNodeProfile() { // successfully got node profile
		DebugOutput.log(deviceDebug, 50, " NodePanel.setNodeProfile() --");
		/* parse node profile and fill entry fields */
		NodeProfile nodeprofile = null;
		String nodeSelected = (String) this.node_nodechoice.getSelectedItem();
		// The placeholder check comes before nodelistprof is read, since the placeholder is shown
		// when there was no usable cluster profile.
		if (noItem.equals(nodeSelected))
		//  Inhibit display if (None) is selected.
		{
			//forced rejection
			bRejectedFlag = true;
			DebugOutput.log(deviceDebug, 20, "NodePanel.setNodeProfile() -- cluster has no node -- flush node table entries, etc.");
			this.node_clusterchoice.setEnabled(true);
			this.node_nodechoice.setEnabled(true);
			return;
		}

		Object obj = nodelistprof.getData();
		ClusterProfile clusprof = (ClusterProfile) obj;
		Vector nodelist = clusprof.getNodeProfileList();

		// The blank first entry clears and locks the fields but keeps both combos selectable.
		if ("".equals(nodeSelected)) {
			//forced rejection
			bRejectedFlag = true;
			initPanelFields();
			disableEditEntry();
			DebugOutput.log(deviceDebug, 20, "NodePanel.setNodeProfile() -- blank node selected -- flush node table entries, etc.");
			this.node_clusterchoice.setEnabled(true);
			this.node_nodechoice.setEnabled(true);
			return;
		} else
			bRejectedFlag = false;

		int nodeindex;

		String nodename;
		// The loop stops on the first trimmed name equal to the selection; entries with a null
		// name are logged and passed over.
		for (nodeindex = 0; nodeindex < nodelist.size(); nodeindex++) {
			nodeprofile = (NodeProfile) nodelist.elementAt(nodeindex);
			nodename = nodeprofile.getNodeName();
			// nodename may be null if it's a bogus Cluster profile. Protect yourself!
			if (null != nodename) {
				// trim off any extra whitespace
				nodename = nodename.trim();
				if (nodename.equals(nodeSelected)) {
					break;
				}
			} else {
				DebugOutput.log(deviceDebug, 5, "NodePanel.setNodeProfile: null nodename encountered & skipped");
			}
		}

		thawApplyBtnCountUp = 0;
		// Apply stays disabled after loading, so an unchanged profile cannot be saved from here.
		this.node_applybutton.setEnabled(false);

		// A null profile, or one with no update time, throws NullPointerException. It is caught and
		// printed, so fields already set keep their values and enableEditEntry is never reached,
		// which leaves the panel read-only.
		try {
			this.node_nodeiptext.setText(trimOrEmpty(nodeprofile.getIPAddress()));
			this.node_persontext.setText(trimOrEmpty(nodeprofile.getContactPerson()));
			this.node_pagertext.setText(trimOrEmpty(nodeprofile.getContactPagerNumber()));
			this.node_emailtext.setText(trimOrEmpty(nodeprofile.getContactEMAILAddress()));
			this.node_phonetext.setText(trimOrEmpty(nodeprofile.getContactPhoneNumber()));
			this.node_dialinmodemtext.setText(trimOrEmpty(nodeprofile.getModemDialinNumber()));
			this.node_dialoutmodemtext.setText(trimOrEmpty(nodeprofile.getDialOutModem()));
			// The location field may be null. Protect yourself!
			String nodeLoc;
			nodeLoc = nodeprofile.getNodeLocation();
			if (nodeLoc != null) {
				this.node_locationtext.setText(nodeLoc.trim());
			} else {
				// A missing location or asset tag shows a single space, while the other fields
				// show an empty string through trimOrEmpty.
				this.node_locationtext.setText(" ");
			}
			this.node_commentstext.setText(trimOrEmpty(nodeprofile.getComments()));
			String assetTag;
			assetTag = nodeprofile.getAssetTag();
			if (assetTag != null) {
				this.node_assettext.setText(assetTag.trim());
			} else {
				this.node_assettext.setText(" ");
			}
			this.node_applicationtext.setText(trimOrEmpty(nodeprofile.getApplicationList()));
			this.lastSavedLbl.setText(formLabels.getString("LastSaved"));
			// The update time is formatted by XeDateAndTime for the time label next to the
			// localized last-saved caption.
			Date d = nodeprofile.getUpdateTime().getTime();
			this.timeLabel.setText(XeDateAndTime.getXeDateAndTime(d, true));
			this.node_applybutton.setEnabled(false);
			enableEditEntry();
		} catch (NullPointerException ee) {
			ee.printStackTrace();
		}

		if (false == bRejectedFlag) {
		} // end if (false == bRejectedFlag)

		DebugOutput.log(deviceDebug, 50, " NodePanel.setNodeProfile() exits");
	} // end setNodeProfile()

	// returns the trimmed text, or an empty string when the value is missing
	private static String trimOrEmpty(String s) {
		// Null becomes "", anything else is trimmed, e.g. "  555 " becomes "555".
		return (s == null) ? "" : s.trim();
	}

	/**
	 * Clears the node combo, then asks for the profile of the selected cluster; the reply (2006)
	 * reaches setNodeList, which refills the node combo.
	 */
	void getClusterInfo() {
		DebugOutput.log(deviceDebug, 50, " NodePanel.getClusterInfo() --");
		//make list empty
		this.node_nodechoice.removeAllItems();
		this.node_clusterchoice.setEnabled(true);
		String curClu = (String) this.node_clusterchoice.getSelectedItem();
		// A blank or null cluster selection only clears the fields; no request is sent.
		if (("".equals(curClu)) || (null == curClu)) {
			//No cluster selected. Flush/inhibit and return.
			initPanelFields();
			node_applybutton.setEnabled(false);
			thawApplyBtnCountUp = 0;
			DebugOutput.log(deviceDebug, 50, " NodePanel.getClusterInfo() exits due to " + "curClu=\"" + curClu + "\"");
			return;
		} else { //cluster has a defined selection
			currentclussel = curClu;
			// 40 is '(' and 41 is ')'
			int x = currentclussel.indexOf(40);
			String selectedCluster;
			if (x != -1) {
				//	If found, an opening parenthesis may exist followed by a space, and some
				//	other info, followed by a closing parenthesis, which will be stripped off.
				selectedCluster = currentclussel.substring(0, x - 1);
			} else
				//	If no opening parenthesis found, does a closing parenthesis exist?
				//	If neither opening nor closing parenthesis found, then entire currentclussel string will be used.
				if (currentclussel.indexOf(41) != -1) {
					// A ')' with no '(' sends nothing, though currentclussel already holds the
					// string.
					DebugOutput.log(deviceDebug, 10, "NodePanel.getClusterInfo(): Cluster selected string incorrectly formed - no opening parenthesis found.");
					return;
				} else
					selectedCluster = currentclussel;

			uiresp.getClusterProfile(selectedCluster);
			DebugOutput.log(deviceDebug, 50, " NodePanel.getClusterInfo() exits");
			return;
		}
	} // end getClusterInfo()

	/**
	 * A null selection, seen when the node combo has just been emptied, clears and locks the
	 * fields instead of reading a profile.
	 */
	void getNodeInfo() {
		DebugOutput.log(deviceDebug, 50, "NodePanel.getNodeInfo: cluster: " + this.node_clusterchoice.getSelectedItem() + ", node: " + this.node_nodechoice.getSelectedItem());
		if (null == node_nodechoice.getSelectedItem()) {
			initPanelFields();
			disableEditEntry();
			thawApplyBtnCountUp = 0;
			this.node_applybutton.setEnabled(false);
		} else {
			setNodeProfile();
		}
	} // end getNodeInfo()

	/**
	 * Copies the eight editable fields into the matching node profile and sends it with
	 * replaceNodeProfile; the return value decides the immediate outcome, and the later 2011 reply
	 * reloads the cluster list.
	 */
	public void saveNodeInfo() {

		boolean node_isbad = false;
		int rtn = 0;

		Object o = nodelistprof.getData();
		ClusterProfile clusprof = (ClusterProfile) o;

		// make sure user has properly selected a Node
		selectedNode = (String) node_nodechoice.getSelectedItem();
		// Null, the placeholder and the blank entry are not saved; this return comes before
		// savecount is touched.
		if ((null == selectedNode) || selectedNode.equals(noItem) || selectedNode.equals("")) {
			this.node_applybutton.setEnabled(false);
			thawApplyBtnCountUp = 0;
			return;
		}

		Vector list = clusprof.getNodeProfileList();
		prof = null;

		// find matching profile object
		int index;
		for (index = 0; index < list.size(); index++) {
			Object obj = list.elementAt(index);
			// Only elements whose toString gives "NodeProfile" are cast and compared by trimmed
			// name.
			if ("NodeProfile".equals(obj.toString())) {
				prof = (NodeProfile) obj;
				if (null == prof) {
					DebugOutput.log(deviceDebug, 5, "NodePanel.saveNodeInfo: " + index + ": " + "null node profile encountered & skipped");
				} // end if (null = prof)
				else {
					String name = prof.getNodeName();
					// name may be null if it's a bogus Cluster profile. Protect yourself!
					if ((null != name) && (name.trim().equals(selectedNode))) {
						DebugOutput.log(deviceDebug, 50, "NodePanel.saveNodeInfo: " + index + ": " + name);
						break;
					} else {
						DebugOutput.log(deviceDebug, 5, "NodePanel.saveNodeInfo: " + index + ": " + "null name encountered & skipped");
					}
				}
			} // end if found NodeProfile object
		} // end for index through node list

		if (prof != null) {
			this.prof.setContactPerson(this.node_persontext.getText().trim());
			this.prof.setContactPagerNumber(this.node_pagertext.getText().trim());
			this.prof.setContactEMAILAddress(this.node_emailtext.getText().trim());
			this.prof.setContactPhone(this.node_phonetext.getText().trim());
			this.prof.setComments(this.node_commentstext.getText().trim());
			this.prof.setDialInModem(this.node_dialinmodemtext.getText().trim());
			this.prof.setApplicationList(this.node_applicationtext.getText().trim());
			this.prof.setDialOutModem(this.node_dialoutmodemtext.getText().trim());

			// The synchronous return value is compared to 100, the value this code treats as sent;
			// any other value shows the not-saved dialog and leaves the cluster combo usable.
			rtn = uiresp.replaceNodeProfile(prof);

			if (rtn != 100) {
				ConfigDialogs.nodeInfoNotSavedDialog("nodeDBproblemTitle", currentLocale.getLanguage());
				DebugOutput.log(deviceDebug, 50, " clustermonitor.ui.configuration.node.NodePanel.saveNodeInfo() -- notified user of DB problem (unable to save node info).");
				this.node_clusterchoice.setEnabled(true);

			} else {
				node_isdirty = false;
				this.node_applybutton.setEnabled(false);
				thawApplyBtnCountUp = 0;
			}
		} // end if (prof != null)
		// rtn is still 0 when no profile was found, so that case also resets savecount and lets
		// the next Apply try again.
		if (rtn != 100) savecount = 0;

	} // end saveNodeInfo()

	/**
	 * Stores the response in nodelistprof and rebuilds the node combo from its cluster profile.
	 */
	void setNodeList(ClientNetResponse cresp) {

		Object o = cresp.getData();

		/* we should get back a cluster profile */
		ClusterProfile clusprof = (ClusterProfile) o;
		this.nodelistprof = cresp;

		this.node_nodechoice.removeAllItems();

		// Verify Cluster is Valid.
		if ((null == clusprof) || (null == clusprof.getNodeProfileList())) {
			DebugOutput.log(deviceDebug, 50, "NodePanel.setNodeList() -- notified user of Node list not found by leaving the nodechoice selected with (none)");
			//	Perhaps Cluster was deleted between selection & loading.
			this.node_nodechoice.addItem(noItem);
			this.node_nodechoice.setSelectedItem(noItem);
			this.node_nodechoice.setEnabled(true);
			this.node_clusterchoice.setEnabled(true);

			this.node_applybutton.setEnabled(false);
			thawApplyBtnCountUp = 0;
			return;
		}

		// The node combo gets a blank entry at 0 and each node name at its list index plus 1, e.g.
		// nodes n1 and n2 give "", n1, n2.
		this.node_nodechoice.insertItemAt("", 0);

		Vector nodelist = clusprof.getNodeProfileList();

		int nodeindex;
		for (nodeindex = 0; nodeindex < nodelist.size(); nodeindex++) {
			String nodename = ((NodeProfile) nodelist.elementAt(nodeindex)).getNodeName();
			// nodename may be null if it's a bogus Cluster profile. Protect yourself!
			if (null != nodename) {
				// trim off any extra whitespace
				nodename = nodename.trim();
				node_nodechoice.insertItemAt(nodename, nodeindex + 1);
			} else {
				DebugOutput.log(deviceDebug, 5, "NodePanel.setNodeList() -- skipped null nodename at index=" + nodeindex);
			}
		}

		this.node_nodechoice.setEnabled(true); //just ensure it's enabled.
		// After the reload that follows a save, the saved node is selected again, and selectedNode
		// is cleared so later reloads do not repeat it.
		if (selectedNode != null) {
			this.node_nodechoice.setSelectedItem(selectedNode);
			selectedNode = null;
		} else {

			this.node_applybutton.setEnabled(false);
			thawApplyBtnCountUp = 0;
		}

		this.node_clusterchoice.setEnabled(true);
	} // end setNodeList()

	/**
	 * Replies may arrive off the event dispatch thread; they are queued with invokeLater so every
	 * Swing change happens on that thread, and a null reply is dropped.
	 */
	public void eventOccurred(ClientNetResponse resp) {
		if (resp == null) {
			return;
		}
		// The response is handed to the Runnable as a final local, which it reads when it runs on
		// the event dispatch thread.
		final ClientNetResponse deferredResp = resp;
		// handle the response on the event dispatch thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				deferredEventOccurred(deferredResp);
			}
		});
	}

	/**
	 * Handles one reply by its response type; a NullPointerException from any handler, such as
	 * reading nodelistprof or prof before they are set, is logged and the reply is dropped.
	 */
	public void deferredEventOccurred(ClientNetResponse resp) {

		try {
			switch (resp.getResponseType()) {
				case 2000: { // INITRESP
					DebugOutput.log(deviceDebug, 50, "NodePanel.eventOccurred: Received initialized response!" + resp.getErrorCode());
					break;
				}

				case 2006: { // GETCLUSTERPROFILERESP
					// Error code 100 is the value this code treats as success for every reply
					// type.
					if (resp.getErrorCode() == 100) {
						DebugOutput.log(deviceDebug, 50, "NodePanel.eventOccurred: rcvd cluster profile response, for cluster " + this.node_clusterchoice.getSelectedItem());
						setNodeList(resp);

					} else {
						// On failure the node combo is emptied; with a cluster still selected the
						// whole cluster list is requested again so it can be rebuilt.
						this.node_nodechoice.removeAllItems();
						if ("".equals((String) this.node_clusterchoice.getSelectedItem())) {
							timeLabel.setText("");
							DebugOutput.log(deviceDebug, 10, "clustermonitor.ui.configuration.node.NodePanel.eventOccurred() " + "Cluster Profile not found, none selected");
						} else {
							DebugOutput.log(deviceDebug, 10, "clustermonitor.ui.configuration.node.NodePanel.eventOccurred() " + "Cluster Profile not found for selected");
							this.uiresp.getClusterProfileList();
						}
						this.node_clusterchoice.setEnabled(true);
					}

					break;
				}
				case 2007: { // GETCLUSTERPROFILELISTRESP
					if (resp.getErrorCode() == 100) {
						DebugOutput.log(deviceDebug, 50, "NodePanel.eventOccurred: Received cluster list response!" + resp.getErrorCode());
						setAllClusterList(resp);
					} else {
						// A failed list shows the no-cluster-list dialog and still enables the
						// cluster combo so the user is not locked out.
						ConfigDialogs.noClusterListDialog("nodeDBproblemTitle", currentLocale.getLanguage());
						DebugOutput.log(deviceDebug, 10, " clustermonitor.ui.configuration.node.NodePanel.eventOccurred() -- " + "case GETCLUSTERPROFILELISTRESP -- \n" + "notified user of Cluster List Not Found");
						this.node_clusterchoice.setEnabled(true);
					}
					break;
				}

				case 2009: { // GETNODEPROFILERESP
					DebugOutput.log(deviceDebug, 50, "NodePanel.eventOccurred: Received node profile response!" + resp.getErrorCode());
					// Success needs no action here, since fields are filled from the cluster
					// profile reply; a failure shows the node info dialog.
					if (resp.getErrorCode() == 100) {
						// nothing to do on success
					} else {
						ConfigDialogs.noNodeInfoDialog("nodeDBproblemTitle", currentLocale.getLanguage());
						DebugOutput.log(deviceDebug, 10, " clustermonitor.ui.configuration.node.NodePanel.eventOccurred() -- " + "case GETNODEPROFILERESP -- \n" + "  notified user of DB problem (Node Info Not Found)");
						this.node_clusterchoice.setEnabled(true);
					}

					break;
				}

				case 2011: { // REPLACENODEPROFILERESP
					// Clearing savecount here lets the next Apply send a save whatever the
					// outcome.
					savecount = 0;
					DebugOutput.log(deviceDebug, 50, "NodePanel.eventOccurred: Received replace node profile response! " + resp.getErrorCode());
					if (resp.getErrorCode() == 100) {
						// On success the saved profile's previous values are cleared and the
						// cluster list is reloaded, which leads through setAllClusterList and
						// setNodeList back to the saved node.
						prof.clearPreviousValues();
						//clear previous values = dirty fields=false
						this.uiresp.getClusterProfileList();
					} else {
						DebugOutput.log(deviceDebug, 10, "NodePanel.eventOccurred: REPLACENODEPROFILERESP: " + "errorcode is GlobalSymbols = " + resp.getErrorCode() + " for " + this.node_nodechoice.getSelectedItem());

						// Code 104 shows the device-deleted dialog, 120 the data-changed dialog,
						// and any other code the invalid-operation dialog.
						if (resp.getErrorCode() == 104) {
							ConfigDialogs.deviceDeletedDialog("nodeDBproblemTitle", currentLocale.getLanguage());

						} else if (resp.getErrorCode() == 120) {
							ConfigDialogs.deviceDataChangedDialog("nodeDBproblemTitle", currentLocale.getLanguage());

						} else {
							ConfigDialogs.invalidOperationDialog("nodeDBproblemTitle", currentLocale.getLanguage());
						}
						// After a failed replace the node combo is emptied and locked, the
						// remembered node is dropped, and the cluster list is reloaded from the
						// server.
						this.node_nodechoice.removeAllItems();
						this.node_nodechoice.setEnabled(false);
						thawApplyBtnCountUp = 0;
						selectedNode = null;
						bRejectedFlag = true;
						this.uiresp.getClusterProfileList();
					}
					this.node_clusterchoice.setEnabled(true);
					break;
				}

				default: {
					break;
				}
			}
		} catch (NullPointerException ee) {
			DebugOutput.log(deviceDebug, 4, "NodePanel.eventOccurred: null ptr exception in eventOccurred()");
		}

	}

	/**
	 * An item change in the cluster combo, or Enter typed in it, runs the same processing.
	 */
	void node_clusterchoice_itemStateChanged(ItemEvent e) {
		process_clusterchoice_events();
	}

	void node_clusterchoice_keyTyped(KeyEvent e) {
		if (e.getKeyChar() == '\n')
			process_clusterchoice_events();
	}

	/**
	 * Clears and locks the fields before requesting the new cluster, so no values from the
	 * previous node remain while the reply is pending.
	 */
	void process_clusterchoice_events() {
		initPanelFields();
		disableEditEntry();
		getClusterInfo();
	}

	/**
	 * Both the node combo item change and Enter in it go to getNodeInfo.
	 */
	void node_nodechoice_itemStateChanged(ItemEvent e) {

		process_nodechoice_events();

	} // end node_nodechoice_itemStateChanged()

	void node_nodechoice_keyTyped(KeyEvent e) {
		if (e.getKeyChar() == '\n')
			process_nodechoice_events();
	}

	void process_nodechoice_events() {
		getNodeInfo();
	}

	void node_applybutton_actionPerformed(ActionEvent e) {
		// savecount counts Apply clicks since the last replace reply, which resets it (response
		// 2011), or by a save that is not sent. Only the first click sends a save, so further clicks
		// while a reply is pending send nothing. Editing is frozen first so the fields cannot change
		// under the pending save.
		++savecount;
		disableEditEntry();
		if (savecount == 1) {
			try {
				this.saveNodeInfo();
			} catch (NullPointerException ee) {
				DebugOutput.log(deviceDebug, 50, "NodePanel.node_applybutton_actionPerformed: nullptr exc. in save");
				// Resetting here stops a failed save from blocking every later Apply click.
				savecount = 0;
			}
		}
	} // end  node_applybutton_actionPerformed()

}

/**
 * Forwards Apply button clicks to node_applybutton_actionPerformed on the panel.
 */
class NodePanel_node_applybutton_actionAdapter implements java.awt.event.ActionListener {
	NodePanel adaptee;

	NodePanel_node_applybutton_actionAdapter(NodePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.node_applybutton_actionPerformed(e);
	}
}

/**
 * Forwards keys typed in the node combo to the panel, which acts only on Enter.
 */
class NodePanel_node_nodechoice_KeyAdapter extends java.awt.event.KeyAdapter {
	NodePanel adaptee;

	NodePanel_node_nodechoice_KeyAdapter(NodePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void keyTyped(KeyEvent e) {
		adaptee.node_nodechoice_keyTyped(e);
	}
}

/**
 * Forwards node combo selection changes to the panel.
 */
class NodePanel_node_nodechoice_itemAdapter implements java.awt.event.ItemListener {
	NodePanel adaptee;

	NodePanel_node_nodechoice_itemAdapter(NodePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.node_nodechoice_itemStateChanged(e);
	}
}

/**
 * Forwards keys typed in the cluster combo to the panel, which acts only on Enter.
 */
class NodePanel_node_clusterchoice_KeyAdapter extends java.awt.event.KeyAdapter {
	NodePanel adaptee;

	NodePanel_node_clusterchoice_KeyAdapter(NodePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void keyTyped(KeyEvent e) {
		adaptee.node_clusterchoice_keyTyped(e);
	}
}

/**
 * Forwards cluster combo selection changes to the panel, which clears the fields and requests that
 * cluster's profile.
 */
class NodePanel_node_clusterchoice_itemAdapter implements java.awt.event.ItemListener {
	NodePanel adaptee;

	NodePanel_node_clusterchoice_itemAdapter(NodePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.node_clusterchoice_itemStateChanged(e);
	}
}
