package compaq.clustermonitor.ui.configuration.cluster;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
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
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Panel for viewing and editing the contact details of one cluster. It asks UINetSupport for data
 * and receives the answers through eventOccurred. Editing stays locked until a cluster's profile
 * has arrived.
 */
public class ClusterPanel extends JPanel implements RedwoodUIListener, TextListener{
	
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIClusterPanel");
  
  WbemApplet app; 
  UINetSupport uiresp;
  ClientNetResponse clusscopeprof;
  ClientNetResponse nodelistprof;
  ClusterProfile prof;
  
  static boolean clus_isdirty=false;
  int count; 
  int savect;
  
  
  
  private ConfigFieldClass clus_clusterphonetext;
  private ConfigFieldClass clus_clusterpersontext;
  private ConfigFieldClass clus_clusteremailtext;
  private ConfigFieldClass clus_clusterpagertext;
  private ConfigFieldClass clus_clusterdialoutmodemtext;
  private ConfigFieldClass clus_clusterdialinmodemtext;
  private ConfigFieldClass clus_clusterlocationtext;
  private ConfigTextArea clus_clusterapplicationtext;
  private ConfigTextArea clus_clustercommentstext;
  
  private String currentclustername;
  
  static final int HOT_TEXTFIELD_COUNT = 7;
  int thawApplyBtnCountUp = 0;
  int keycounter=0;
  int lastcaretpositionis;
  
  CMComboBox clus_clusterchoice = new CMComboBox();
  TextField clus_clusteriptext = new TextField();
  JLabel clus_cluslabel = new JLabel();
  JLabel clus_iplabel = new JLabel();
  JLabel clus_personlabel = new JLabel();
  JLabel clus_phonelabel = new JLabel();
  JLabel clus_emaillabel = new JLabel();
  JLabel clus_pagerlabel = new JLabel();
  JLabel clus_dialoutmodemlabel = new JLabel();
  JLabel clus_dialinmodemlabel = new JLabel();
  JLabel clus_applicationlabel = new JLabel();
  JLabel clus_commentslabel = new JLabel();
  JLabel clus_locationlabel = new JLabel();
  JLabel lastSavedLbl = new JLabel();
  JLabel timeLabel = new JLabel();
  JLabel jLabel1 = new JLabel();
  JButton clus_applybutton = new JButton();
  CMGroupBox groupBox1 = new CMGroupBox();
  XYLayout xYLayout1 = new XYLayout();
  XYLayout xYLayout2 = new XYLayout();
  XYLayout xYLayout3 = new XYLayout();
  
  Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
  Font font = GlobalSymbols.RedwoodFont;
  Font fontLabel = GlobalSymbols.fontLabel;
  Font fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;
  Font plainControlFont = GlobalSymbols.plainControlFont;
  
  boolean clusterselected;

  JPanel jPanel1 = new JPanel();
  Border border1;
  
  static Locale currentLocale   = Locale.US;
  static ResourceBundle formLabels;
  
  
  public ClusterPanel(WbemApplet a) {
     app = a;
     // currentLocale and formLabels are static, so the most recently constructed panel sets the
     // language for all instances.
     ClusterPanel.currentLocale = Locale.US;
     if (WbemApplet.getLanguage().equals("ja")) 
  	  ClusterPanel.currentLocale = Locale.JAPAN; 
	 
     // getBundle throws MissingResourceException if no ConfigText bundle is found, so every label
     // lookup below depends on this succeeding.
     formLabels = ResourceBundle.getBundle( "compaq.clustermonitor.ui.configuration.ConfigText", currentLocale ); 
	 // create new object of network support class, UINetSupport
	  uiresp = new UINetSupport(this);
	  
	 // initialize the layout components
	 try {
	      // Failures are only printed, and the panel is still returned, possibly only partly
	      // built.
	      jbInit();
	    }
	    catch(Exception e) {
	      e.printStackTrace();
	    }
	  
  }

  //method used to start or restart screen
  public void start() {
	setEvents();
	return;
  }

  // Called by parent, if and when this Panel is made not visible on the screen.
  public void stop() {
    uiresp.stop();
  }
  
  //called every time text in one of the editable fields changes
  //doesn't do anything in current form of code
  public void textValueChanged(TextEvent e) {
  }

  // initializes the network support and requests the list of clusters;
  // the responses arrive in eventOccurred
  public void setEvents() {
		
	// The network support must be initialized before the list request. The list fills the combo
	// box in setAllClusterList once the 2007 response arrives.
	uiresp.initialize();	//intialize the network support
	uiresp.getClusterProfileList();	//get the list of clusters--> necessary for populating the cluster list
    return;
  }  
  
  /* Method creates the border for the jPanel and builds and lays out
       the components of the display. */
     
  public void jbInit() throws Exception {
	
	border1 = BorderFactory.createLineBorder(SystemColor.controlText, 2);
    		
	// set background color
	setBackground(Color.lightGray);
    
    // set layout style
    setLayout(xYLayout2);
	
	// create objects for user text fields, etc.
    clus_clusterphonetext = new ConfigFieldClass(this,"", 128);
    clus_clusterpersontext = new ConfigFieldClass(this,"", 128);
    clus_clusteremailtext = new ConfigFieldClass(this,"", 128);
    clus_clusterpagertext = new ConfigFieldClass(this,"", 128);
    clus_clusterdialoutmodemtext = new ConfigFieldClass(this,"", 128);
    clus_clusterdialinmodemtext = new ConfigFieldClass(this,"", 128);
    clus_clusterlocationtext = new ConfigFieldClass(this,"", 255);
    clus_clusterapplicationtext = new ConfigTextArea(this,"", 1000);
    clus_clustercommentstext = new ConfigTextArea(this,"", 1000);
    clus_clusterchoice.addItemListener(new ClusterPanel_clus_clusterchoice_itemAdapter(this));
    clus_clusterchoice.addKeyListener(new ClusterPanel_clus_clusterchoice_KeyAdapter(this));

	//set layout for the side panels objects 
    xYLayout2.setHeight(516);
    xYLayout2.setWidth(580);
	
	//build and initialize the label on the drop down menu
    // the key to String formLabels comes form the properties file. 
    clus_cluslabel.setHorizontalAlignment(SwingConstants.RIGHT);
    clus_cluslabel.setForeground(Color.black);
    clus_cluslabel.setText(formLabels.getString("Cluster"));
    if ( currentLocale.getLanguage().equals("ja") ) 
      clus_cluslabel.setFont(GlobalSymbols.fontLabel_p);
    else
      clus_cluslabel.setFont(fontLabel); 
	
	//build and initialize the label on the left panel next to the ip text field
    clus_iplabel.setFont(GlobalSymbols.plainControlFont);
    clus_iplabel.setForeground(Color.black);
    clus_iplabel.setText(formLabels.getString("ClusterIP"));
	
	//build and initialize the label on the left panel next to the person text field        
    clus_personlabel.setFont(GlobalSymbols.plainControlFont);
    clus_personlabel.setForeground(Color.black);
    clus_personlabel.setText(formLabels.getString("ContactPerson"));
	
	//build and initialize the label on the left panel next to the phone text field
    clus_phonelabel.setFont(GlobalSymbols.plainControlFont);
    clus_phonelabel.setForeground(Color.black);
    clus_phonelabel.setText(formLabels.getString("ContactPhone"));
	
	//build and initialize the label on the left panel next to the email text field
    clus_emaillabel.setFont(GlobalSymbols.plainControlFont);
    clus_emaillabel.setForeground(Color.black);
    clus_emaillabel.setText(formLabels.getString("ContactEmail"));
	
	//build and initialize the label on the left panel next to the pager text field
	clus_pagerlabel.setFont(GlobalSymbols.plainControlFont);
    clus_pagerlabel.setForeground(Color.black);
    clus_pagerlabel.setText(formLabels.getString("ContactPager"));
	
	//build and initialize the label on the left panel above the dialinmodem text field
    clus_dialoutmodemlabel.setFont(GlobalSymbols.plainControlFont);
    clus_dialoutmodemlabel.setForeground(Color.black);
    // The names are crossed: the "dialout" label carries the DialIn text. At y=310 it sits
    // directly above the dial-in field at y=329. Each caption matches the field placed below it.
    clus_dialoutmodemlabel.setText(formLabels.getString("DialIn"));
	
	//build and initialize the label on the left panel above the dialoutmodem text field
    clus_dialinmodemlabel.setFont(GlobalSymbols.plainControlFont);
    clus_dialinmodemlabel.setForeground(Color.black);
    // This "dialin" label shows DialOut at y=353, above the dial-out field at y=374.
    clus_dialinmodemlabel.setText(formLabels.getString("DialOut"));
	
	//build and initialize the label on the right panel next to the cluster application text field
    clus_applicationlabel.setFont(GlobalSymbols.plainControlFont);
    clus_applicationlabel.setForeground(Color.black);
    clus_applicationlabel.setText(formLabels.getString("AppList")); 
	
	//build and initialize the label on the right panel next to the comment text field
    clus_commentslabel.setFont(GlobalSymbols.plainControlFont);
    clus_commentslabel.setForeground(Color.black);
    clus_commentslabel.setText(formLabels.getString("Comments"));
	
	//build and initialize the label on the left panel next to the location text field
    clus_locationlabel.setFont(GlobalSymbols.plainControlFont);
    clus_locationlabel.setForeground(Color.black);
    clus_locationlabel.setText(formLabels.getString("ClusterLocation"));
    
	
	groupBox1.setLayout(xYLayout3);		// groupBox1 is the raised box around the cluster specific data	
	jPanel1.setLayout(xYLayout1);		// jPanel1 (inclding label and titled panel contains border
   
    // set up the panel that holds the content information
    xYLayout1.setHeight(500);
    xYLayout1.setWidth(583);
    jPanel1.setBorder(border1);

    // the titled box label properties that are the same in all languages
    jLabel1.setBackground(bgColorGroupBoxHeader);
    if ( currentLocale.getLanguage().equals("ja") )
      jLabel1.setFont(GlobalSymbols.fontGroupBoxHeader_p);
    else 
      jLabel1.setFont(fontGroupBoxHeader);
    jLabel1.setForeground (Color.white);
    jLabel1.setBorder(border1);
    jLabel1.setOpaque (true);
    jLabel1.setToolTipText("");
    jLabel1.setText(formLabels.getString("clusterSelText"));
		
	//build and format label to be used with timeLabel in a label/value pair 	
	lastSavedLbl.setFont(font);
	lastSavedLbl.setForeground (Color.black);	
	
	//build and formate label that will hold timestamp info from cluster data base
	timeLabel.setFont(font);
	timeLabel.setForeground(Color.black);	
	
	//build button that is used to load new values for that panel into the database	
	clus_applybutton.setFont(plainControlFont);
    clus_applybutton.setBorder(BorderFactory.createRaisedBevelBorder());
	//set the button so that it is transparent
	clus_applybutton.setOpaque (false);
	clus_applybutton.setLabel(formLabels.getString("ApplyButton"));
	clus_applybutton.addActionListener(new ClusterPanel_clus_applybutton_actionAdapter(this));
	clus_applybutton.setEnabled(false);	
		
	//add componenets to the class ClusterPanel, which is derived from JPanel
	//each component is added at a specifed location withn the panel
	add(clus_clusterchoice, new XYConstraints(169, 34, 296, 22));
	add(clus_cluslabel, new XYConstraints(97, 34, 61, 22));
	add(clus_clusteriptext, new XYConstraints(57, 88, 202, 22));
	add(clus_clusterpersontext, new XYConstraints(57, 139, 202, 24));
	add(clus_clusterphonetext, new XYConstraints(57, 186, 202, 22));
	add(clus_clusterpagertext, new XYConstraints(57, 236, 202, 22));
	add(clus_clusteremailtext, new XYConstraints(57, 284, 202, 24));
	add(clus_clusterdialinmodemtext, new XYConstraints(57, 329, 202, 22));
	add(clus_clusterdialoutmodemtext, new XYConstraints(57, 374, 202, 22));
	add(clus_iplabel, new XYConstraints(57, 64, 201, 25));
	add(clus_personlabel, new XYConstraints(57, 120, 203, 20));
	add(clus_phonelabel, new XYConstraints(57, 165, 201, -1));
	add(clus_emaillabel, new XYConstraints(57, 263, 201, 22));
	add(clus_pagerlabel, new XYConstraints(57, 215, 201, 22));
	add(clus_dialoutmodemlabel, new XYConstraints(57, 310, 201, 20));
	add(clus_dialinmodemlabel, new XYConstraints(57, 353, 201, 20));
	add(clus_locationlabel, new XYConstraints(57, 398, 201, 20));	
	add(clus_clusterlocationtext, new XYConstraints(57, 418, 202, 24));	  
	add(clus_clusterapplicationtext, new XYConstraints(308, 89, 202, 163));
	add(clus_applicationlabel, new XYConstraints(308, 64, 201, 27));
	add(clus_commentslabel, new XYConstraints(308, 259, 121, 20));
	add(clus_clustercommentstext, new XYConstraints(308, 280, 202, 163));
	add(groupBox1, new XYConstraints(40, 60, 501, 400));
	add(lastSavedLbl, new XYConstraints(5, 487, 64, 22));
	add(timeLabel, new XYConstraints(70, 487, 300, 22));
	add(clus_applybutton, new XYConstraints(251, 465, 76, 22));
	// jPanel1 is added last, so Swing paints it beneath every earlier child. It acts as the
	// bordered background and title bar. groupBox1 is likewise added after the fields so it sits
	// behind them.
	add(jPanel1, new XYConstraints(-1, -1, 580, 515));
	jPanel1.add(jLabel1, new XYConstraints(-2, -2, 580, 30));
    
	clus_clusterapplicationtext.setBackground(Color.gray);
    clus_clustercommentstext.setBackground(Color.gray);
	
	//allow the text files to notify the current class of changes made to them.
	clus_clusterphonetext.addTextListener(this);
	clus_clusterpersontext.addTextListener(this);
	clus_clusteremailtext.addTextListener(this);
	clus_clusterpagertext.addTextListener(this);
	clus_clusterdialoutmodemtext.addTextListener(this);
	clus_clusterdialinmodemtext.addTextListener(this);
	clus_clusterlocationtext.addTextListener(this);
	clus_clusterapplicationtext.addTextListener(this);
	clus_clustercommentstext.addTextListener(this);
	
	disableEditEntry();	//don't allow information to be edited unitl cluster has been selected
	
	//read only info box display including ip address of cluster 
	clus_clusteriptext.setEditable(false);
	
	//disable the scroling-list associated with the drop down menu-- it is enabled only after data is loaded
	clus_clusterchoice.setEnabled (false);
	// The starting state: nothing has been saved and no cluster is selected. The combo box and
	// editing stay locked until data arrives.
	savect = 0;
	clusterselected=false;
	return;
  }
  
  void setAllClusterList(ClientNetResponse cresp){
	ClusterProfile clusprofile;
	String clusName;
	Object o = cresp.getData();
    Vector list = (Vector) o;
    Object obj;
  
    // This list is kept because saveClusterInfo searches it for the profile to send. Apply can
    // only save after a list response has been received.
    clusscopeprof=cresp;

	//disable these features while the new instance of the list of clusters is being generated
	clus_applybutton.setEnabled(false); 
	clus_clusterchoice.setEnabled(false);
	// The old entries are removed and all fields cleared, so nothing from a previous cluster
	// survives a list refresh.
	clus_clusterchoice.removeAllItems();

	//clear the fields of the previously selected cluster
	clus_clusteriptext.setText("");
    clus_clusterpersontext.setText("");
    clus_clusterpagertext.setText("");
    clus_clusteremailtext.setText("");
    clus_clusterphonetext.setText("");
    clus_clusterdialinmodemtext.setText("");
    clus_clusterdialoutmodemtext.setText("");
    clus_clusterlocationtext.setText("");
    clus_clusterapplicationtext.setText("");
    clus_clustercommentstext.setText("");
	clus_applybutton.setEnabled(false);
    String []clusNames = new String[1+list.size()];
    //the first entry stays blank
    clusNames[0] = "";
   
    for(int index=0; index < list.size(); index++){
      obj =(Object) list.elementAt(index);
      // The element's toString() serves as a type tag, so the cast below only runs on entries that
      // report "ClusterProfile".
      if ("ClusterProfile".equals(obj.toString())) {
    	  clusprofile = (ClusterProfile) obj;
          clusName = clusprofile.getDisplayName(1);
          if (null != clusName) {
            clusName = clusName.trim(); // clean up database info
            DebugOutput.log(deviceDebug, 50,  "ClusterPanel.saveClusterInfo: "+index+": "+clusName);
            clusNames[index+1] = clusName;
          }
		else {
              DebugOutput.log(deviceDebug, 5,  "ClusterPanel.saveClusterInfo: "+index+": displayName is null!! -- skipped" );
            }
        }
    }
  
    for (int i = 0; i < clusNames.length; i++)
    {
      clus_clusterchoice.addItem(clusNames[i]);
    }
    // The list is only made selectable once every name has been added.
    clus_clusterchoice.setEnabled(true);
    return;
  }

  //called by eventOccured method in the case that clusprofresp is received by the object
  //  the way this works b/w panels can be confusing.  
  //  eventOccured() routines are defined in the executing or calling classes and the retured value
  //  of the request is sent back to the class that called it from.
  void setClusterProfile(ClientNetResponse cresp)
  {
    
    Object o = cresp.getData();
    ClusterProfile clusprofile = (ClusterProfile) o;
    clus_applybutton.setEnabled(false);
    // This restarts the count that decides when Apply may be re-enabled for the newly loaded
    // profile.
    thawApplyBtnCountUp = 0;  // To start re-count of fields to see if enable apply button

	try {
	  clus_clusteriptext.setText(trimOrEmpty(clusprofile.getIPAddress()));
      clus_clusterpersontext.setText(trimOrEmpty(clusprofile.getContact()));
      clus_clusterpagertext.setText(trimOrEmpty(clusprofile.getPagerNumber()));
      clus_clusteremailtext.setText(trimOrEmpty(clusprofile.getEMAILAddress()));
      clus_clusterphonetext.setText(trimOrEmpty(clusprofile.getClosestPhoneNumber()));
      clus_clusterdialinmodemtext.setText(trimOrEmpty(clusprofile.getDialInModem()));
      clus_clusterdialoutmodemtext.setText(trimOrEmpty(clusprofile.getDialOutModem()));
      clus_clusterlocationtext.setText(trimOrEmpty(clusprofile.getLocation()));
      clus_clusterapplicationtext.setText(trimOrEmpty(clusprofile.getApplications()));
      clus_clustercommentstext.setText(trimOrEmpty(clusprofile.getComments()));
		
	  lastSavedLbl.setText(formLabels.getString("LastSaved"));
	  Date d = clusprofile.getUpdateTime().getTime();
	  String reformattedDate = XeDateAndTime.getXeDateAndTime(d, true);
	  timeLabel.setText(reformattedDate);

	} catch (NullPointerException e)  {}
    return;
  }

  // returns the trimmed text, or an empty string when the value is missing
  private static String trimOrEmpty(String s) {
    return (s == null) ? "" : s.trim();
  }
  
  // Calls the method "getClusterProfile" in class UINetSupport
  //    that is used for sending a query to the server for data; request is
  //    restricted to one cluster; list all clusters is via another routine

void getClusterInfo(){
  clus_clusteriptext.setText("");
  clus_clusterpersontext.setText("");
  clus_clusterpagertext.setText("");
  clus_clusteremailtext.setText("");
  clus_clusterphonetext.setText("");
  clus_clusterdialinmodemtext.setText("");
  clus_clusterdialoutmodemtext.setText("");
  clus_clusterlocationtext.setText("");
  clus_clusterapplicationtext.setText("");
  clus_clustercommentstext.setText("");
  clus_applybutton.setEnabled(false);
  timeLabel.setText("");
  // This is reset before the early returns below, so process_clusterchoice_events sees null
  // whenever the selection is blank or malformed. saveClusterInfo then finds no matching name.
  currentclustername = null;	//this variable has scope across the entire class
  String currentclussel = (String) clus_clusterchoice.getSelectedItem();
  
  // A null selection or the blank first entry means no cluster, and the fields are left empty.
  if (("".equals(currentclussel)) || (currentclussel == null)) return; //return if no item selected

  int x = currentclussel.indexOf((int) '(');//finds the first occurence of this
    
    //the cluster name is the selected text up to the character before the opening parenthesis
    if (x != -1) {
      currentclustername = currentclussel.substring(0,x-1);
      uiresp.getClusterProfile(currentclustername);
    }
    else {
      // No request is sent, so currentclustername stays null and editing stays disabled.
      DebugOutput.log(deviceDebug, 10, "ClusterPanel.getClusterInfo(): Cluster selected string incorrectly formed - no opening parenthasis found.");
    }
    return;
  }

  // saves the information for the selected cluster when the Apply Changes Button is pressed
  void saveClusterInfo(){
    int rtn = 0;
    boolean clus_isbad=false;
    String name;
    Object o = clusscopeprof.getData();
    Vector list = (Vector) o;
    Object obj;
    prof = null;
    // The loop finds the profile whose getName() equals the name taken from the selected list
    // text. The list itself shows getDisplayName(1), so the two must agree up to the parenthesis.
    for(int index=0; index < list.size(); index++){
       obj = (Object) list.elementAt(index);
       if ("ClusterProfile".equals(obj.toString())) {
         prof = (ClusterProfile) obj;
         name = prof.getName();
         if (null != name) {
            DebugOutput.log(deviceDebug, 50,  "ClusterPanel.saveClusterInfo: "+index+": "+name);
            // is this what we are searching for?
            if (name.equals(currentclustername)) {
               break;
            }
         }
		 else {
            DebugOutput.log(deviceDebug, 5,  "ClusterPanel.saveClusterInfo: "+index+": name is null!!" );
         }
      }
    }
    if (prof != null && (prof.getName() == null || !prof.getName().equals(currentclustername))) prof = null;
    DebugOutput.log(deviceDebug, 50,  "ClusterPanel.saveClusterInfo: "+currentclustername );
	if (prof != null) {
		//trim strings so gui will display them properly in text boxes
		 prof.setContact(clus_clusterpersontext.getText().trim());
  		 prof.setPagerNumber(clus_clusterpagertext.getText().trim());
		 prof.setEMAILAddress(clus_clusteremailtext.getText().trim());
		 prof.setContactPhone(clus_clusterphonetext.getText().trim());
		 prof.setDialInModem(clus_clusterdialinmodemtext.getText().trim());
		 prof.setDialOutModem(clus_clusterdialoutmodemtext.getText().trim());
		 prof.setApplications(clus_clusterapplicationtext.getText().trim());
		 prof.setLocation(clus_clusterlocationtext.getText().trim());
		 prof.setComments(clus_clustercommentstext.getText().trim());

		//send the changed profile to the server
		rtn = uiresp.replaceClusterProfile(prof);
		// 100 is the success code. On success the dirty flag is cleared and Apply stays off.
		// On success only the replace response (2024) resets savect; otherwise it is reset here.
		if (rtn != 100) DebugOutput.log(deviceDebug, 50, "ClusterPanel.saveClusterInfo: Unable to save cluster information");
		else {
			clus_isdirty=false;
			clus_applybutton.setEnabled(false);
		}
    }
    if (rtn != 100) savect = 0;
  }

  /** this routine is called from the UINetSupport client class, a subclass of NetworkObjects. 
* this routine is a call back inside UINetSupport.
* this routine governs the behavior of this panel in response to any data received by
* this panel from a query sent to the network.
*/
 public void eventOccurred(ClientNetResponse resp) {
     
	try {
	 	if (resp == null) {
	    	return;
	 	}
	 	// Responses this panel does not handle fall through to default and are ignored.
	 	switch (resp.getResponseType()) {
		    case 2000:
	  		  DebugOutput.log(deviceDebug, 50,  "ClusterPanel.eventOccurred: Received initialized response!"+resp.getErrorCode());
		 	  break;
	 	    case 2006:
			  // when errorcode == 100, then data in resp is the cluster profile for that cluster
	 	      if (resp.getErrorCode() == 100) {
	 	          setClusterProfile(resp); 
				  enableEditEntry();
	 		  }
	 		   // otherwise refresh the cluster list
	 		   else if (resp.getErrorCode() == 101) { 
	 			   uiresp.getClusterProfileList(); 
	 		   }
		       break;
		    case 2007:
		 	  if (resp.getErrorCode() == 100) {
			 	  DebugOutput.log(deviceDebug, 50,  "ClusterPanel.eventOccurred: Received cluster list response!"+resp.getErrorCode());
			 	  setAllClusterList(resp);
			  }
			  break;
			  
		    case 2024: 
	 		  // The replace response re-arms the Apply button's single-save guard, whatever the
	 		  // error code.
	 		  savect=0;
			  DebugOutput.log(deviceDebug, 50,  "ClusterPanel.eventOccurred: Received replace response!"+resp.getErrorCode());
			  if (resp.getErrorCode() == 100) {
				  // prof was set by saveClusterInfo. If it is null, the NullPointerException is
				  // caught by the handler below.
				  prof.clearPreviousValues();
				  // Get latest for current cluster rather than all clusters
	 		      getClusterInfo();
	 		  }
			  else {
				  DebugOutput.log(deviceDebug, 5,  "ClusterPanel.eventOccurred: REPLACECLUSTERPROFRESP: errorcode is GlobalSymbols = "+resp.getErrorCode()+" for "+currentclustername);
				  if (resp.getErrorCode() == 104) {
					  ConfigDialogs.deviceDeletedDialog("clusDBproblemTitle", currentLocale.getLanguage());
				  } 
				  else if (resp.getErrorCode() == 120) {
					  ConfigDialogs.deviceDataChangedDialog("clusDBproblemTitle", currentLocale.getLanguage());
				  }
				  else {
					  ConfigDialogs.invalidOperationDialog("clusDBproblemTitle", currentLocale.getLanguage());
				  }
				  // After any failed replace the list is reloaded. That clears the fields and
				  // drops the current selection.
				  uiresp.getClusterProfileList(); // force refresh of DB
			  }
		 	  break;
		 	  
	        default:
	          break;
	    }
	}
	catch (NullPointerException ee){
      // Any null data in a response lands here. The panel keeps its current state.
      DebugOutput.log(deviceDebug, 4,  "ClusterPanel.eventOccurred: nullptr exception!");
	}
    return;
 }
  
  //the following methods are used to enable or disable editing of text fields in this
  //		panel.

   //used to prevent editing between the time that the cluster data must be reretrived
   //		from the database and saved and a cluster has been selected
   public void disableEditEntry(){
    clus_clusterapplicationtext.setEditable(false); 
    clus_clustercommentstext.setEditable(false);
    clus_clusterphonetext.setEditable(false);
    clus_clusterpersontext.setEditable(false);
    clus_clusteremailtext.setEditable(false);
    clus_clusterpagertext.setEditable(false);
    clus_clusterdialoutmodemtext.setEditable(false);
    clus_clusterdialinmodemtext.setEditable(false);
    clus_clusterlocationtext.setEditable(false);
    clus_clusterapplicationtext.setBackground(Color.lightGray);
    clus_clustercommentstext.setBackground(Color.lightGray);
    clus_applybutton.setEnabled(false);
	// The apply-enable count restarts whenever editing is locked.
	thawApplyBtnCountUp = 0;
   }

   // used to enable editing
   public void enableEditEntry(){
    clus_clusterapplicationtext.setEditable(true); 
    clus_clustercommentstext.setEditable(true);
    clus_clusterphonetext.setEditable(true);
    clus_clusterpersontext.setEditable(true);
    clus_clusteremailtext.setEditable(true);
    clus_clusterpagertext.setEditable(true);
    clus_clusterdialoutmodemtext.setEditable(true);
    clus_clusterdialinmodemtext.setEditable(true);
    clus_clusterlocationtext.setEditable(true);
    clus_clusterapplicationtext.setBackground(Color.white);
    clus_clustercommentstext.setBackground(Color.white); 
    // Apply stays off when editing is unlocked. Loading a profile alone never enables it.
    clus_applybutton.setEnabled(false);
   }
  
   // called by the item adapter when the selection in the cluster list changes
   void clus_clusterchoice_itemStateChanged(ItemEvent e) {
     process_clusterchoice_events();
   }

   // pressing Enter in the cluster list also selects the cluster
   void clus_clusterchoice_keyTyped(KeyEvent e) {
  	// Enter in the list triggers the same load as a selection change.
  	if (e.getKeyChar() == '\n')
  	process_clusterchoice_events();
   }
   
   // retrieves info for selected cluster and locks editing until it arrives
   void process_clusterchoice_events() {
      // The request goes out first, then editing is locked. Only the profile response unlocks it,
      // so a blank or malformed selection leaves the fields read-only.
      getClusterInfo();
	  if(currentclustername!=null){
		clusterselected=true;
	  }
	  else {
		clusterselected=false;
	  }
      disableEditEntry();
   }

   // called by the apply button adapter when the apply button is clicked.
   // only the first click saves; the count is reset when the replace response arrives.
   void clus_applybutton_actionPerformed(ActionEvent e) {
   savect++;
   // Editing is locked before saving, so the values sent cannot change while the save is in
   // progress.
   disableEditEntry();
   // Any click before the replace response arrives only increments savect. The save runs at most
   // once per response.
   if (savect == 1) {
	   try {
			saveClusterInfo();
	   }
	   catch (NullPointerException ee){
				// This catches a save attempted before any cluster list has been received, when
				// clusscopeprof is still null.
				DebugOutput.log(deviceDebug, 4,  "ClusterPanel.clus_applybutton_actionPerformed: nullptr exception in save!");
				savect = 0;
	   }
	}
  }
}

/**
 * This adapter and the ones below only forward the event to the matching ClusterPanel method.
 */
class ClusterPanel_clus_clusterchoice_itemAdapter implements java.awt.event.ItemListener {
	ClusterPanel adaptee;

	ClusterPanel_clus_clusterchoice_itemAdapter(ClusterPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(java.awt.event.ItemEvent e) {
		adaptee.clus_clusterchoice_itemStateChanged(e);
	}
}

class ClusterPanel_clus_clusterchoice_KeyAdapter extends java.awt.event.KeyAdapter {
	ClusterPanel adaptee;

	ClusterPanel_clus_clusterchoice_KeyAdapter(ClusterPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void keyTyped(java.awt.event.KeyEvent e) {
		adaptee.clus_clusterchoice_keyTyped(e);
	}
}

class ClusterPanel_clus_applybutton_actionAdapter implements java.awt.event.ActionListener {
	ClusterPanel adaptee;

	ClusterPanel_clus_applybutton_actionAdapter(ClusterPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.clus_applybutton_actionPerformed(e);
	}
}
