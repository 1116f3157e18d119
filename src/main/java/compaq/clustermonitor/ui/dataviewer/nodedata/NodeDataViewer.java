/*
 * Shows one cluster node's profile in read-only text fields, next to a status box that holds a
 * node status icon and a list of CMX component entries. The owner sets the cluster and node names
 * through the setters, then calls start(), which asks UINetSupport for the node profile. Replies
 * come back through eventOccurred, which passes each one to the Swing event thread with
 * invokeAndWait. A profile reply (type 2009) fills the fields and rebuilds the component list from
 * the applet's status list. A scope status reply (type 2030) refreshes the timestamp, the node
 * icon and the status of one matching list entry.
 */
package compaq.clustermonitor.ui.dataviewer.nodedata;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.cmxmanager.automation.CmxToUIStatus;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.configuration.CMGroupBox;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeItem;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Acts as the RedwoodUIListener for its own UINetSupport, which the constructor creates with this
 * panel as the target, so every network reply arrives in eventOccurred.
 */
public class NodeDataViewer extends JPanel implements RedwoodUIListener 
{
	/**
	 * Log levels used below: 10 for a reply that was received, 4 for a reply carrying an error
	 * code, and 50 for the values of single profile fields.
	 */
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUINodeDV");
	/**
	 * Set by casting the applet given to the constructor, so any applet other than a NodeDV fails
	 * there with a ClassCastException; updateStatusFromTree reads the status list through this
	 * reference.
	 */
	NodeDV app;
	UINetSupport uiresp;
	ClientNetResponse nodeprof;
	/**
	 * Carries the current reply into the anonymous Runnable. invokeAndWait blocks until run() has
	 * read it, so one event at a time passes through this field.
	 */
	private ClientNetResponse ecresp;
    /**
     * All four names start empty and are filled only by their setters; replies are matched against
     * the trimmed clusterName and nodeName, so until those are set no reply matches.
     */
    String clusterName = "";
    String clusterAddress = "";
    String nodeName = "";
    String nodeAddress = "";
	String ScopeId = "";
	/**
	 * Model behind cMXList, created in PrepareList; it holds CMXListElement entries that
	 * updateStatusFromTree rebuilds and updateStatus edits in place.
	 */
	DefaultListModel listData;

   
    XYLayout xYLayout1 = new XYLayout();
    JLabel label_node_name = new JLabel();
    JLabel label_node_ip = new JLabel();
    JLabel label_customer_ass_tag = new JLabel();
    JLabel label_contact_person = new JLabel();
    JLabel label_contact_phone = new JLabel();
    JLabel label_contact_email = new JLabel();
    JLabel label_contact_pager = new JLabel();
    JLabel label_dail_out_modem = new JLabel();
    JLabel label_dial_in_modem = new JLabel();
    JLabel label_node_location = new JLabel();
    JLabel labelapplication = new JLabel();
    JLabel labelcomments = new JLabel();
    TextField node_name = new TextField(25);
    TextField node_ip = new TextField(25);
    TextField contact_person = new TextField(25);
    TextField customerTag = new TextField(25);
    TextField contact_phone = new TextField(25);
    TextField contact_email = new TextField(25);
    TextField contact_pager = new TextField(25);
    TextField dial_out = new TextField(25);
    TextField dial_in = new TextField(25);
    TextField node_location = new TextField(25);
    TextArea application = new TextArea("", 1, 1, TextArea.SCROLLBARS_VERTICAL_ONLY);
    TextArea comments = new TextArea("", 1, 1, TextArea.SCROLLBARS_VERTICAL_ONLY);
    JLabel labelControl1 = new JLabel();
    JLabel nodeLabel = new JLabel();
    JList cMXList = new JList();
    JLabel dateLabel = new JLabel();
    CMGroupBox groupBox2 = new CMGroupBox();
    XYLayout xYLayout2 = new XYLayout();
    JPanel panel_componentStatus = new JPanel();
    JPanel panel_nodeInfo = new JPanel();
    XYLayout xYLayout3 = new XYLayout();
    XYLayout xYLayout4 = new XYLayout();
    JLabel label_component_status = new JLabel();
    JLabel label_node_info = new JLabel();
    JLabel label_blueLine = new JLabel();
    JLabel label_Node_CMX = new JLabel();
    Color bkColor = GlobalSymbols.RedwoodBkColor;
  	Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
	Color fgColorLine = GlobalSymbols.fgColorLine;
    Font font = GlobalSymbols.RedwoodFont;
    Font fontLabel = GlobalSymbols.fontLabel;
	Font fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;
    Font fontLine = GlobalSymbols.fontLine;
    Border border1;
    
    /**
     * Shared by jbInit and updateStatus to format the "templateInit" pattern for dateLabel;
     * argument 0 holds the time text.
     */
    transient MessageFormat formatter = new MessageFormat("");
    transient Object[] messageArguments = {
	      null, null};
    /**
     * Taken once when the panel is built, so the first dateLabel text shows construction time, not
     * the time of any reply.
     */
    transient Date current = new Date();
    transient Locale currentLocale = Locale.US;
    transient ResourceBundle formLabels;

    /**
     * Order matters: the locale is picked first, then the bundle is loaded for that locale, then
     * the listener is created, and only after that are the widgets built. Any exception from
     * jbInit, such as a MissingResourceException for an absent label key, is printed and leaves a
     * partly built panel.
     */
    public  NodeDataViewer(WbemApplet app)
    {
     this.app = (NodeDV)app;
  
     currentLocale = Locale.US;
     
	// Only the language code "ja" switches to the Japanese locale; every other language keeps US.
	if (WbemApplet.getLanguage().equals("ja")) {
        currentLocale = Locale.JAPAN;
    }

    // Resolved through ResourceBundle lookup, so for Locale.JAPAN a "_ja_JP" or "_ja" variant is
    // used if present, and otherwise the base bundle.
    formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.dataviewer.nodedata.NodeFormLabels", currentLocale);
    
    uiresp = new UINetSupport(this);
  

      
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
   * Builds the whole panel with absolute XYLayout positions on a 700 by 460 canvas. PrepareList is
   * called here, so listData exists only once this method has run.
   */
  public void jbInit() throws Exception
  {
	  
	  border1 = BorderFactory.createLineBorder(SystemColor.controlText, 2);
    setBackground(bkColor);
    xYLayout1.setHeight(460);
    xYLayout1.setWidth(700);
    setLayout(xYLayout1);

	// The Japanese locale uses the "_p" font variants from GlobalSymbols; the same choice is
	// repeated for each header and caption below.
	if (currentLocale.getLanguage().equals("ja")) {
        labelControl1.setFont(GlobalSymbols.fontLabel_p);
    } else {
        labelControl1.setFont(fontLabel);
    }
	
	labelControl1.setForeground(Color.black);
    labelControl1.setText(formLabels.getString("labelControl1"));
    nodeLabel.setFont(font);
    nodeLabel.setForeground(Color.black);
    nodeLabel.setText(" ");
    
    dateLabel.setFont(font);
    dateLabel.setForeground(Color.black);
    
    // Fills the timestamp once at build time; updateStatus later overwrites it with the time of
    // each matching status reply.
    messageArguments[0] = XeDateAndTime.getXeDateAndTime(current, true);    
    formatter.setLocale(currentLocale);
    formatter.applyPattern(formLabels.getString("templateInit"));
    dateLabel.setText(formatter.format(messageArguments));
    
    label_node_info.setBorder(border1);
    label_component_status.setBorder(border1);
    
    // Placed at y=444, below the node info panel, which spans y=10 to 434.
    add(dateLabel, new XYConstraints(15, 444, -1, -1));
    
    label_node_name.setHorizontalAlignment(SwingConstants.RIGHT);
    label_node_name.setFont(font);
    label_node_name.setForeground(Color.black);
    label_node_name.setText(formLabels.getString("label_node_name"));
    
    label_node_ip.setHorizontalAlignment(SwingConstants.RIGHT);
    label_node_ip.setFont(font);
    label_node_ip.setForeground(Color.black);
    label_node_ip.setText(formLabels.getString("label_node_ip"));
    
    label_customer_ass_tag.setHorizontalAlignment(SwingConstants.RIGHT);
    label_customer_ass_tag.setFont(font);
    label_customer_ass_tag.setForeground(Color.black);
    label_customer_ass_tag.setText(formLabels.getString("label_customer_ass_tag"));

    label_contact_person.setHorizontalAlignment(SwingConstants.RIGHT);
    label_contact_person.setFont(font);
    label_contact_person.setForeground(Color.black);
    label_contact_person.setText(formLabels.getString("label_contact_person"));

    label_contact_phone.setHorizontalAlignment(SwingConstants.RIGHT);
    label_contact_phone.setFont(font);
    label_contact_phone.setForeground(Color.black);
    label_contact_phone.setText(formLabels.getString("label_contact_phone"));

    label_contact_email.setHorizontalAlignment(SwingConstants.RIGHT);
    label_contact_email.setFont(font);
    label_contact_email.setForeground(Color.black);
    label_contact_email.setText(formLabels.getString("label_contact_email"));

    label_contact_pager.setHorizontalAlignment(SwingConstants.RIGHT);
    label_contact_pager.setFont(font);
    label_contact_pager.setForeground(Color.black);
    label_contact_pager.setText(formLabels.getString("label_contact_pager"));

    label_dail_out_modem.setHorizontalAlignment(SwingConstants.RIGHT);
    label_dail_out_modem.setFont(font);
    label_dail_out_modem.setForeground(Color.black);
    label_dail_out_modem.setText(formLabels.getString("label_dail_out_modem"));
    
    label_dial_in_modem.setHorizontalAlignment(SwingConstants.RIGHT);
    label_dial_in_modem.setFont(font);
    label_dial_in_modem.setForeground(Color.black);
    label_dial_in_modem.setText(formLabels.getString("label_dial_in_modem"));

    label_node_location.setHorizontalAlignment(SwingConstants.RIGHT);
    label_node_location.setFont(font);
    label_node_location.setForeground(Color.black);
    label_node_location.setText(formLabels.getString("label_node_location"));

    labelapplication.setHorizontalAlignment(SwingConstants.RIGHT);
    labelapplication.setFont(font);
    labelapplication.setForeground(Color.black);
    labelapplication.setText(formLabels.getString("labelapplication"));

    labelcomments.setHorizontalAlignment(SwingConstants.RIGHT);
    labelcomments.setFont(font);
    labelcomments.setForeground(Color.black);
    labelcomments.setText(formLabels.getString("labelcomments"));

    node_name.setForeground(Color.black);
    node_name.setBackground(bkColor);
    node_name.setFont(font);
    node_name.setEditable(false);

    node_ip.setForeground(Color.black);
    node_ip.setBackground(bkColor);
    node_ip.setFont(font);
    node_ip.setEditable(false);

    contact_person.setForeground(Color.black);
    contact_person.setBackground(bkColor);
    contact_person.setFont(font);
    contact_person.setEditable(false);

    customerTag.setForeground(Color.black);
    customerTag.setBackground(bkColor);
    customerTag.setFont(font);
    customerTag.setEditable(false);

    contact_phone.setForeground(Color.black);
    contact_phone.setBackground(bkColor);
    contact_phone.setFont(font);
    contact_phone.setEditable(false);

    contact_email.setForeground(Color.black);
    contact_email.setBackground(bkColor);
    contact_email.setFont(font);
    contact_email.setEditable(false);

    contact_pager.setForeground(Color.black);
    contact_pager.setBackground(bkColor);
    contact_pager.setFont(font);
    contact_pager.setEditable(false);

    dial_out.setForeground(Color.black);
    dial_out.setBackground(bkColor);
    dial_out.setFont(font);
    dial_out.setEditable(false);

    dial_in.setForeground(Color.black);
    dial_in.setBackground(bkColor);
    dial_in.setFont(font);
    dial_in.setEditable(false);

    node_location.setForeground(Color.black);
    node_location.setBackground(bkColor);
    node_location.setFont(font);
    node_location.setEditable(false);

    application.setForeground(Color.black);
    application.setBackground(bkColor);
    application.setFont(font);
    application.setEditable(false);

    comments.setForeground(Color.black);
    comments.setBackground(bkColor);
    comments.setFont(font);
    comments.setEditable(false);

    // Must run before anything adds to listData; updateStatusFromTree and updateStatus both depend
    // on the model it creates.
    PrepareList();
    
    label_component_status.setBackground(bgColorGroupBoxHeader);

	if (currentLocale.getLanguage().equals("ja")) {
        label_component_status.setFont(GlobalSymbols.fontGroupBoxHeader_p);
    } else {
        label_component_status.setFont(fontGroupBoxHeader);
    }
	
	label_component_status.setForeground(Color.white);
    label_component_status.setAlignmentY(0.0F);
    // Minimum and maximum are 55 wide while preferred is 159, but XYConstraints on the add call
    // below fix the header at 181 by 25.
    label_component_status.setMaximumSize(new Dimension(55, 25));
    label_component_status.setMinimumSize(new Dimension(55, 25));
    label_component_status.setOpaque(true);
    label_component_status.setPreferredSize(new Dimension(159, 25));
    label_component_status.setText(formLabels.getString("label_component_status"));
    
    label_blueLine.setFont(fontLine);
    label_blueLine.setForeground(fgColorLine);
    label_blueLine.setHorizontalTextPosition(SwingConstants.CENTER);
    label_blueLine.setHorizontalAlignment(SwingConstants.CENTER); 
    label_blueLine.setText("_______________");

	if (currentLocale.getLanguage().equals("ja")) {
        label_Node_CMX.setFont(GlobalSymbols.fontLabel_p);
    } else {
        label_Node_CMX.setFont(fontLabel);
    }
	
	label_Node_CMX.setForeground(Color.black);
	label_Node_CMX.setBackground(bkColor);
    label_Node_CMX.setText(formLabels.getString("label_Node_CMX"));

    panel_componentStatus.setBorder(border1);
    panel_componentStatus.setLayout(xYLayout3);
    add(panel_componentStatus, new XYConstraints(10, 10, 181, 210));
    panel_componentStatus.add(label_Node_CMX, new XYConstraints(3, 81, -1, -1));
    // The offset of -2 lets the header cover the panel's 2-pixel line border at the top and left
    // edges.
    panel_componentStatus.add(label_component_status, new XYConstraints(-2, -2, 181, 25));
    panel_componentStatus.add(labelControl1, new XYConstraints(3, 25, -1, -1));
    panel_componentStatus.add(nodeLabel, new XYConstraints(10, 50, -1, -1));
    panel_componentStatus.add(label_blueLine, new XYConstraints(5, 55, -1, -1));
    panel_componentStatus.add(cMXList, new XYConstraints(10, 101, 159, 100));

    // Each row is 18 high, and rows sit about 25 apart: the labels are at y=4, 29, 53, 78 and so
    // on.
    int tHeight = 18;
    int tWidth = 220;

    label_node_info.setBackground(bgColorGroupBoxHeader);
    
    if (currentLocale.getLanguage().equals("ja")) {
        label_node_info.setFont(GlobalSymbols.fontGroupBoxHeader_p);
    } else {
        label_node_info.setFont(fontGroupBoxHeader);
    }
    
    label_node_info.setForeground(Color.white);
    label_node_info.setAlignmentY(0.0F);
    label_node_info.setOpaque(true);
    label_node_info.setPreferredSize(new Dimension(384, 25));
    label_node_info.setText(formLabels.getString("label_node_info"));
    
    // The panel is 387 wide from x=220, so it ends at x=607, inside the 700-wide layout.
    add(panel_nodeInfo, new XYConstraints(220, 10, 387, 424));
    panel_nodeInfo.setBorder(border1);
    panel_nodeInfo.setLayout(xYLayout4);
    panel_nodeInfo.add(label_node_info, new XYConstraints(-2, -2, 387, 25));
    
    groupBox2.setLayout(xYLayout2);
    
    panel_nodeInfo.add(groupBox2, new XYConstraints(8, 28, 365, 380));
    // Captions are 120 wide at x=1 and fields start at x=124 and are 220 wide, so each row ends at
    // x=344, within the 365-wide group box.
    groupBox2.add(label_node_name, new XYConstraints(1,4, 120, tHeight));
    groupBox2.add(node_name, new XYConstraints(124, 4, tWidth, tHeight));
    groupBox2.add(label_node_ip, new XYConstraints(1,29, 120, tHeight));
    groupBox2.add(node_ip, new XYConstraints(124, 29, tWidth, tHeight));
    groupBox2.add(label_customer_ass_tag, new XYConstraints(1, 53, 120, tHeight));
    groupBox2.add(customerTag, new XYConstraints(124, 54, tWidth, tHeight));
    groupBox2.add(label_contact_person, new XYConstraints(1,78, 120, tHeight));
    groupBox2.add(contact_person, new XYConstraints(124, 78, tWidth, tHeight));
    groupBox2.add(label_contact_phone, new XYConstraints(1,103, 120, tHeight));
    groupBox2.add(contact_phone, new XYConstraints(124, 103, tWidth, tHeight));
    groupBox2.add(label_contact_pager, new XYConstraints(1,128, 120, tHeight));
    groupBox2.add(contact_pager, new XYConstraints(124, 128, tWidth, tHeight));
    groupBox2.add(label_contact_email, new XYConstraints(1,153, 120, tHeight));
    groupBox2.add(contact_email, new XYConstraints(124, 153, tWidth, tHeight));
    groupBox2.add(label_dial_in_modem, new XYConstraints(1,177, 120, tHeight));
    groupBox2.add(dial_in, new XYConstraints(124, 177, tWidth, 18));
    groupBox2.add(label_dail_out_modem, new XYConstraints(1,202, 120, tHeight));
    groupBox2.add(dial_out, new XYConstraints(124, 202, tWidth, tHeight));
    groupBox2.add(label_node_location, new XYConstraints(1,227, 120, tHeight));
    groupBox2.add(node_location, new XYConstraints(124, 227, tWidth, tHeight));
    groupBox2.add(labelapplication, new XYConstraints(1,251, 120, tHeight));
    // The two text areas are 45 high, so the next row starts lower: 251 + 45 + 8 = 304.
    groupBox2.add(application, new XYConstraints(124, 251, tWidth, 45));
    groupBox2.add(labelcomments, new XYConstraints(1, 304, 120, tHeight));
    groupBox2.add(comments, new XYConstraints(124, 304, tWidth, 45));
    
    validate();
  }
    
  	/**
  	 * Installs an empty model, a fixed row height of 25 and the CMX cell renderer. A second call
  	 * would replace listData and drop all entries.
  	 */
  	private void PrepareList()
  	{
  	    listData = new DefaultListModel();
  	    cMXList.setModel(listData);
  	    cMXList.setOpaque(false);
  	    cMXList.setFixedCellHeight(25);
  	    cMXList.setCellRenderer(new CMXListCellRenderer());
  	}
  
    /**
     * Sends the profile request; the names must already be set, or the request goes out with empty
     * names.
     */
    public void start()
    {
		setEvents();	
    }
    
    /**
     * Passes the stop on to the network helper; the widgets and list contents stay as they were.
     */
    public void stop()
    {
        uiresp.stop();
    }


	/**
	 * Only starts the request. The answer comes back later as a type 2009 event in eventOccurred.
	 */
	public void setEvents()
	{
	    uiresp.getNodeProfile(clusterName.trim(), nodeName.trim()) ;
	}


	/**
	 * A null reply is ignored, and unknown types fall to the default case and are dropped. For
	 * types 2009 and 2030 an error code of 100 means success; any other code is only logged, and
	 * the view stays unchanged.
	 */
	public void eventOccurred(ClientNetResponse resp)
	{
		
		if(resp != null)
			{
			switch(resp.getResponseType())
			{
			case 2000: // UI initialize response
				DebugOutput.log(deviceDebug, 10, "NodeDataviewer.eventOccurred:  Received UIINITIALIZERESP");
				
				break;
			
			
			case 2009: // node profile response
						
				if (resp.getErrorCode() == 100)
				{
					DebugOutput.log(deviceDebug, 10, "NodeDataviewer.eventOccurred:  Received  GETNODEPROFILERESP ");
						
					try
					{
						ecresp = resp;
						// Blocks until RefreshDataView has finished on the event thread; an
						// interrupt or an exception thrown inside run() is caught below and
						// printed.
						SwingUtilities.invokeAndWait(new Runnable(){
							public void run(){
								RefreshDataView(ecresp);
							}
						});
					
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					DebugOutput.log(deviceDebug, 4, "NodeDataviewer.eventOccurred:  error in  GETNODEPROFILERESP ");
				}
	
				break;
			
	
			case 2030: // scope monitor status response
				if (resp.getErrorCode() == 100)
				{
					DebugOutput.log(deviceDebug, 10, "NodeDataviewer.eventOccurred:  Received  STARTSCOPEMONITORRESP ");

					try
					{
						ecresp = resp;
						// Same blocking hand-off as the profile case, with the status reply.
						SwingUtilities.invokeAndWait(new Runnable(){
							public void run(){
								updateStatus(ecresp);
							}
						});
					
  	
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					DebugOutput.log(deviceDebug, 4, "NodeDataviewer.eventOccurred:  error in   STARTSCOPEMONITORRESP ");
				}
				break;
			

			default:
				break;	
			}
		}
	}



  /**
   * Returns without any change if the reply data, its cluster name or its node name is null.
   * Otherwise the fields are filled only when both names match, and the component list is rebuilt
   * in either case.
   */
  private synchronized void RefreshDataView(ClientNetResponse cresp)
  {
	Object info = cresp.getData();
	if(info == null) return;
	// Assumes that a type 2009 reply carries a NodeProfile; any other data type throws a
	// ClassCastException, which reaches the catch in eventOccurred.
	NodeProfile nodeprofile = (NodeProfile) info ;
	if(nodeprofile.getClusterName()==null) return;
	String clusName = nodeprofile.getClusterName().trim();
	if(nodeprofile.getNodeName()==null)return;
	String nName = nodeprofile.getNodeName().trim();
	DebugOutput.log(deviceDebug, 10, "NodeDataviewer.RefreshDataView:  got node profile :"+"clustername: "+clusName+" nodename: "+nName);
		
		// Both sides are trimmed and compared without case, so a profile for " Node1 " in "ClusA"
		// matches the names "node1" and "clusa".
		if(nName.equalsIgnoreCase(nodeName) && clusName.equalsIgnoreCase(clusterName))
		{
			node_name.setText(nName);
			DebugOutput.log(deviceDebug, 50, "NodeDataviewer.RefreshDataView:  AssetTag = "+nodeprofile.getAssetTag());
			customerTag.setText(nodeprofile.getAssetTag());
			DebugOutput.log(deviceDebug, 50, "NodeDataviewer.RefreshDataView:  ContactPerson = "+nodeprofile.getContactPerson());
			contact_person.setText(nodeprofile.getContactPerson());
			DebugOutput.log(deviceDebug, 50, "NodeDataviewer.RefreshDataView:  PhoneNumber() = "+nodeprofile.getContactPhoneNumber());
			contact_phone.setText(nodeprofile.getContactPhoneNumber());
			DebugOutput.log(deviceDebug, 50, "NodeDataviewer.RefreshDataView:  EmailAdd() = "+nodeprofile.getContactEMAILAddress());
			contact_email.setText(nodeprofile.getContactEMAILAddress());
			DebugOutput.log(deviceDebug, 50, "NodeDataviewer.RefreshDataView:  PagerNumber :"+nodeprofile.getContactPagerNumber());
			contact_pager.setText(nodeprofile.getContactPagerNumber());
			// Profile values go in as returned; the three fields set here are not logged.
			dial_in.setText(nodeprofile.getModemDialinNumber());
			dial_out.setText(nodeprofile.getDialOutModem());
			node_location.setText(nodeprofile.getNodeLocation());
			DebugOutput.log(deviceDebug, 50, "NodeDataviewer.RefreshDataView:  ApplicationList :"+nodeprofile.getApplicationList());
			application.setText(nodeprofile.getApplicationList());
			DebugOutput.log(deviceDebug, 50, "NodeDataviewer.RefreshDataView: Comments :"+nodeprofile.getComments());
			comments.setText(nodeprofile.getComments());
				
		}
		// Runs even when the profile was for another node, so a stray profile reply still
		// refreshes the status list.
		updateStatusFromTree();
	}


	/**
	 * Clears the list and refills it from the applet's status list. Entry 0 only sets the node
	 * icon, and each later entry becomes one CMXListElement. An empty status list leaves the list
	 * empty and the node icon unchanged.
	 */
	private synchronized void updateStatusFromTree()
	{

    // Each element is assumed to be a RedwoodUITreeItem; any other type throws a
    // ClassCastException at the cast below.
    Vector statusList = app.sdh.getStatusList();
  
    listData.removeAllElements();
    

    // the first entry is the node itself, the rest are its CMX components
    for(int i =0; i< statusList.size(); i++)
    {
    RedwoodUITreeItem treeItem = (RedwoodUITreeItem) statusList.elementAt(i);
    if( i == 0)
    {
    int newStatus = ((RedwoodUITreeItem) treeItem).getStatus();
    	updateNodeLabel(newStatus);
    }
    else
    {
    CMXListElement elt = new CMXListElement(treeItem);
	listData.addElement(elt);
    } 

	}
}


  /**
   * Updates the timestamp, the node icon and at most one component entry, and only for a reply
   * about this panel's cluster and node. Any exception, including a failed cast of the reply data,
   * is caught and printed.
   */
  private synchronized void updateStatus(ClientNetResponse resp)
  {
  	try
  	{
    Object info = resp.getData();
	if(info == null) return;
	CmxToUIStatus rcmxstatus = (CmxToUIStatus) info ;
	CmxResponse cmxresp = rcmxstatus.getCmxResponse();
	String clusName = null;
	String cmxName = null;
	String ndName = null;

	// A name that is missing in the reply stays null instead of being trimmed.
	if(cmxresp.getClusterName()!=null)
	clusName = cmxresp.getClusterName().trim();
	
	if(cmxresp.getCmxName()!=null)
	cmxName = cmxresp.getCmxName().trim();
	
	if(cmxresp.getNodeName()!=null)
	ndName = cmxresp.getNodeName().trim();
	
	int nodestatus = rcmxstatus.getNodeStatus();

			
	// A reply without a node or cluster name returns here, before the timestamp or the list is
	// touched.
	if(ndName == null || clusName == null) return;


	if(clusName.equalsIgnoreCase(clusterName) && ndName.equalsIgnoreCase(nodeName))
	{
		// The timestamp now shows the time of this reply, not the construction time used by
		// jbInit.
		messageArguments[0] = ClusterCmx.getCurrentTimeDate();
		formatter.setLocale(currentLocale);
    	formatter.applyPattern(formLabels.getString("templateInit"));
    	dateLabel.setText(formatter.format(messageArguments));
		
		// Two statuses are in play: newStatus belongs to the component named in the reply, while
		// nodestatus, passed to updateNodeLabel, drives the node icon.
		int newStatus = cmxresp.getStatus();
		
		updateNodeLabel(nodestatus);

		// The entry is matched with CMXListElement.equals against an element built from the reply;
		// if nothing matches, no entry is added.
		CMXListElement elt = new CMXListElement(cmxresp);
		for(int index = 0; index < listData.size(); index ++)
		{
			CMXListElement temp = (CMXListElement)listData.elementAt(index);
    		if(temp.equals(elt))
    		{
        		int st = temp.getStatus();
    			// Repaints only when the status changed. getCellBounds returns null when the index
    			// is out of range or the list has no UI, and in that case the repaint is skipped.
    			if (st != newStatus)
    			{
    	    		((CMXListElement)listData.elementAt(index)).setStatus(newStatus);
					Rectangle r = cMXList.getCellBounds(index, index);
					if (r != null) {
    	    			cMXList.revalidate();
    	    			cMXList.repaint(r);
					}
    	    		
    			}
    			// Stops at the first match, so only one entry is updated even if equal entries
    			// repeat.
    			break;
			}
		}
	}
	
	// Runs for every reply that gets this far, including replies for other nodes and replies that
	// matched no entry.
	cMXList.invalidate();
}
catch(Exception e)
{
e.printStackTrace();
}
	
}

   /**
    * Maps a status code to an icon: 200 gives OK, 400 minor, 500 major and 600 critical, while any
    * other code, for example 300, gives the unknown icon. The label text always comes from this
    * panel's nodeName, never from the reply.
    */
   private synchronized void updateNodeLabel(int status)
   {
    nodeLabel.setText(nodeName.trim());
	
	switch(status)
	{
		case 200: // OK
							nodeLabel.setIcon(ColorScheme.getOkIcon(true));
			break;

		case 400: // minor
							nodeLabel.setIcon(ColorScheme.getMinorIcon(true));
			break;
			
		case 500: // major
							nodeLabel.setIcon(ColorScheme.getMajorIcon(true));
			break;

		case 600: // critical
							nodeLabel.setIcon(ColorScheme.getCriticalIcon(true));
			break;
			
		default:				nodeLabel.setIcon(ColorScheme.getUnknownIcon(true));
			break;
	}
	nodeLabel.invalidate();
   }
	

	/**
	 * Each setter trims its argument, so a null argument throws a NullPointerException; the
	 * trimmed value is what incoming replies are matched against.
	 */
	public void setClusterName(String name)
	{
		clusterName = name.trim();
	}

	public String getClusterName()
	{
		return clusterName;
	}

	public void setClusterAddress(String name)
	{
		clusterAddress = name.trim();
	}

	public String getClusterAddress()
	{
		return clusterAddress;
	}

		
	public void setNodeName(String name)
	{
		nodeName = name.trim();
	}

	public String getNodeName()
	{
		return nodeName;
	}

	
	public void setNodeAddress(String ipAdd)
	{
		nodeAddress = ipAdd.trim();
		// The field shows the untrimmed argument, while nodeAddress keeps the trimmed one.
		node_ip.setText(ipAdd);	
	}

	public String getNodeAddress()
	{
		return nodeAddress;
	}

	
	/**
	 * Stored trimmed, like the other names.
	 */
	public void setScopeId(String scopeId)
	{
		ScopeId = scopeId.trim();
	}

	public String getScopeId()
	{
		return ScopeId;
	}

}
