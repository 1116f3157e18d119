/*
 * Builds a textured panel with two combo boxes that narrow a cluster scope down to one CMX entry,
 * then opens that entry's property sheet through WbemApplet.openUrl in the clustercmx target.
 * Control runs in steps. Start asks UINetSupport for the cluster profiles, and eventOccurred
 * receives each reply. A 2007 reply fills the cluster box, and choosing the all-MSCS entry
 * requests the CMX list. A 2035 reply fills the CMX box, and choosing a CMX builds the page
 * address. The stored CMX vector and the current selections are shared between these steps.
 */
package compaq.clustermonitor.ui.configuration.clustercmx;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.configuration.CMComboBox;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Acts as the RedwoodUIListener handed to UINetSupport in the constructor, so every network reply
 * for this panel arrives through eventOccurred.
 */
public class ClusterCmxPanel extends JPanel implements RedwoodUIListener{
    static public DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIClusterCmxPanel");
    XYLayout xYLayout1 = new XYLayout();
    WbemApplet app;
    
    UINetSupport uiresp;
    
    ClientNetResponse clusscopeprof;
   
    ClientNetResponse nodelistprof;
    
    String currentclustercmx, currentproppage;
    String currentcluster;
    String currentnode;
    
    String currentclustername, currentnodename;
    String currentclusterip, currentnodeip;
    
    Vector currentcmxlist, currentclusterlist, currentnodelist;
    
  /* UI controls */

  CMComboBox clustercmx_cluschoice = new CMComboBox();

  CMComboBox clustercmx_cmxchoice = new CMComboBox();

  JLabel clustercmx_cluslabel = new JLabel();

  JLabel clustercmx_cmxlabel = new JLabel();
  JPanel jPanel1 = new JPanel();
  XYLayout xYLayout2 = new XYLayout();
  Border border1;
  JLabel jLabel1 = new JLabel();
  Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
  Font fontLabel = GlobalSymbols.fontLabel;
  Font fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;
  /**
   * Both fields are static, so all instances share one locale and bundle, and each constructor
   * call overwrites them with its own choice.
   */
  static Locale currentLocale = Locale.US;
  static ResourceBundle formLabels;
  
	private Image image = null;

  
  public ClusterCmxPanel(WbemApplet app){
	this.app = app;
	// Falls back to US English unless the applet language is exactly ja.
	currentLocale = Locale.US;
	  if(WbemApplet.getLanguage().equals("ja"))
		  currentLocale = Locale.JAPAN;
		  
    formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.configuration.ConfigText", currentLocale);
    
	// Registers this panel as the receiver of UINetSupport replies.
	uiresp = new UINetSupport(this);
    // A failure in jbInit is printed and not rethrown, which can leave the panel only partly
    // built.
    try {
      jbInit();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }


  public void start(){
	setEvents();
	}
	
	
  public void stop(){
	uiresp.stop();
  }


  /**
   * Initialization has to come before the request, and the cluster list comes back through
   * eventOccurred as response type 2007.
   */
  public void setEvents(){
 	uiresp.initialize();
 	uiresp.getClusterProfileList();
  }


  public void jbInit() throws Exception{
	// Loaded relative to the applet's document base, and tiled by paintComponent once its size is
	// known.
	image = app.getImage(app.getDocumentBase(),"../img/texture_back.jpg");
	border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);
    setBackground(GlobalSymbols.RedwoodBkColor);
    // Kept non-opaque so that super.paintComponent does not fill the background over the tiled
    // texture.
    setOpaque(false);
    
    // Fixed pixel size, matching the 598-wide group box added below.
    xYLayout1.setWidth(598);
    xYLayout1.setHeight(64);

    clustercmx_cmxchoice.addItemListener(new java.awt.event.ItemListener(){
      public void itemStateChanged(ItemEvent e){
        clustercmx_cmxchoice_itemStateChanged(e);
      }


    });

    clustercmx_cmxchoice.addKeyListener(new KeyAdapter(){
      public void keyTyped(KeyEvent e){
        clustercmx_cmxchoice_keyTyped(e);
      }


    });

    clustercmx_cluschoice.addItemListener(new java.awt.event.ItemListener(){
      public void itemStateChanged(ItemEvent e){
        clustercmx_cluschoice_itemStateChanged(e);
      }


    });

    clustercmx_cluschoice.addKeyListener(new KeyAdapter(){
      public void keyTyped(KeyEvent e){
        clustercmx_cluschoice_keyTyped(e);
      }


    });
    // Japanese text uses the alternate _p fonts from GlobalSymbols, and other locales use the
    // common label font.
    if (currentLocale.getLanguage().equals("ja"))
    		clustercmx_cluslabel.setFont(GlobalSymbols.fontLabel_p);
    	else	
            clustercmx_cluslabel.setFont(fontLabel);
    clustercmx_cluslabel.setForeground(Color.black);

    clustercmx_cluslabel.setText(formLabels.getString("Cluster"));

   if (currentLocale.getLanguage().equals("ja"))
    		clustercmx_cmxlabel.setFont(GlobalSymbols.fontLabel_p);
    	else	
            clustercmx_cmxlabel.setFont(fontLabel);
    clustercmx_cmxlabel.setForeground(Color.black);

    clustercmx_cmxlabel.setText(formLabels.getString("CMX"));
    this.setLayout(xYLayout1);
    jPanel1.setLayout(xYLayout2);

    jPanel1.setBorder(border1);
    jLabel1.setBackground(bgColorGroupBoxHeader);
   if (currentLocale.getLanguage().equals("ja"))
    		jLabel1.setFont(GlobalSymbols.fontGroupBoxHeader_p);
    	else	
            jLabel1.setFont(fontGroupBoxHeader);

    jLabel1.setForeground(Color.white);
    jLabel1.setAlignmentX((float)0.5);
    jLabel1.setBorder(border1);

    jLabel1.setOpaque(true);

    jLabel1.setText(formLabels.getString("clusCmxSelText"));
    this.add(clustercmx_cluslabel, new XYConstraints(8, 39, 55, -1));
    this.add(clustercmx_cmxlabel, new XYConstraints(325, 39, 31, -1));
    this.add(clustercmx_cluschoice, new XYConstraints(67, 35, 215, -1));
    this.add(clustercmx_cmxchoice, new XYConstraints(359, 35, 215, -1));

    // The bordered group box sits behind all the controls, and its header label is offset by -2 so
    // the two borders overlap.
    this.add(jPanel1, new XYConstraints(0, 0, 598, 68));
    jPanel1.add(jLabel1, new XYConstraints(-2, -2, 598, 30));
	
    // Both boxes stay disabled until their lists arrive in setAllClusterList and
    // setClusterCMXList, and the property area starts on the default sheet.
    clustercmx_cmxchoice.setEnabled(false);
    clustercmx_cluschoice.setEnabled(false);
    setCMXPropWapPage("ui/jsp/DefaultCmxPropertySheet.htm");
  }
  
public void paintComponent(Graphics g) {
		Dimension dimBack = getSize();
         
        if (image != null)
        {
	        int tileWidth = image.getWidth(this);
	        int tileHeight = image.getHeight(this);
	        // the size stays unknown (-1) until the image has been loaded
	        if (tileWidth > 0 && tileHeight > 0)
		        for (int x=0; x<dimBack.width; x += tileWidth)
		            for (int y=0; y<dimBack.height; y += tileHeight)
		                g.drawImage(image, x, y, this);
        }
        
        // Called after the tiles are drawn, so the texture lies underneath whatever the UI
        // delegate paints.
        super.paintComponent(g);
    }
  
  
  /**
   * Opens the given page in the clustercmx target, and both the boolean result and any exception
   * are ignored.
   */
  void setCMXPropWapPage(String htmlTag){
	try{  	
		if(WbemApplet.openUrl(htmlTag,"clustercmx")){
			
		}
	  }catch (Exception e){
	  	
	  }	
  }
  
  /**
   * Rebuilds the cluster box from a 2007 reply. The box gets a blank first entry, and the
   * localized all-MSCS entry is added at index 1 only if some element whose toString is
   * ClusterProfile has a trimmed display name containing (MSCS) after its first character. For
   * example, Alpha (MSCS) gives indexOf 6 and matches, while a name starting with (MSCS) gives 0
   * and does not. A null vector or element throws NullPointerException, which eventOccurred
   * catches.
   */
  void setAllClusterList(ClientNetResponse cresp){
	Object o;
	o = cresp.getData(); 
	Vector list = (Vector)o;
	int index;
	
	currentclusterlist = list;
	clusscopeprof = cresp;
      // Clearing the CMX box as well keeps it from holding entries tied to an earlier cluster
      // selection.
      clustercmx_cluschoice.removeAllItems();
      clustercmx_cmxchoice.removeAllItems();

      clustercmx_cluschoice.insertItemAt("", 0);
      
    for (index=0; index<list.size(); index++ )
	{    
	    Object obj = list.elementAt(index);
	    if ("ClusterProfile".equals(obj.toString())) {
		ClusterProfile prof = (ClusterProfile)obj;
		String displayName = prof.getDisplayName(1).trim();
		if (0 < displayName.indexOf("(MSCS)"))
		{
		    clustercmx_cluschoice.insertItemAt(formLabels.getString("AllMscsItems"), 1);
		    DebugOutput.log(deviceDebug, 50,
				    "ClusterCmxPanel.setAllClusterList: processed at least 1 MSCS .. show 'ALL (MSCS)'.");
		    // One match is enough, so the all-MSCS entry is added at most once.
		    break;
		}				
	    }
	}
    clustercmx_cluschoice.setEnabled(true);
  }
  
  /**
   * Fills the CMX box from a 2035 reply and keeps the vector in currentcmxlist, where
   * process_cmxchoice_events looks up aliases.
   */
  void setClusterCMXList(ClientNetResponse cresp){
  	int index;
  	String cmxname;
  	Object o = cresp.getData();
  	Vector list = (Vector)o;
  	
  	clustercmx_cmxchoice.removeAllItems();
    clustercmx_cmxchoice.insertItemAt("", 0);
  	currentcmxlist = list;
  	
  	// On a null list, the box keeps only its blank entry and the method returns before enabling
  	// it, so it stays disabled.
  	if(list == null){
  		DebugOutput.log(deviceDebug, 50,"ClusterCmxPanel.setClusterCMXList: CMX list is empty");	
  		return;
  	}
  	CMXProfile cmxprof;
  	for(index=0; index<list.size();index++){
  		cmxname = ((CMXProfile)list.elementAt(index)).getAlias().trim();
  		cmxprof = ((CMXProfile)list.elementAt(index));
  		DebugOutput.log(deviceDebug, 50,"ClusterCmxPanel.setClusterCMXList: property value"+cmxprof.getHasGlobalProperties());
  		// A CMX is added only while the all-MSCS entry is selected and its getHasGlobalProperties
  		// value is 1. The loop stops at the first such profile, so at most one alias follows the
  		// blank entry.
  		String selection = (String)clustercmx_cluschoice.getSelectedItem();
  		if (selection != null
  		    && selection.equals(formLabels.getString("AllMscsItems"))
  		    && cmxprof.getHasGlobalProperties().intValue() == 1)
  		{
  		    clustercmx_cmxchoice.insertItemAt(cmxname, index+1);
  		    break;
  		}
  	}
  	
  	
    clustercmx_cmxchoice.setEnabled(true);
  }


  /**
   * Dispatches replies by type: 2000 is only logged, 2007 and 2035 are applied only with error
   * code 100, and other types are ignored. A NullPointerException from either handler is logged at
   * level 4 instead of reaching the caller.
   */
  public void eventOccurred(ClientNetResponse resp){
  try{
	if(resp == null)
		return;
	
	switch(resp.getResponseType()){
		case 2000:{
 				DebugOutput.log(deviceDebug, 50,"ClusterCmxPanel.eventOccurred: Received initialized response!"+ resp);
	  			break;
	  	}
	  	
	  	case 2007: {
	  		if(resp.getErrorCode() == 100){
	  			
	  			DebugOutput.log(deviceDebug, 50,"ClusterCmxPanel.eventOccurred: Received cluster list response!"+ resp);
	  			setAllClusterList(resp);
	  		}
	  		break;	
	  	}
	  	
	 	case 2035:{
	 		DebugOutput.log(deviceDebug, 50,"ClusterCmxPanel.eventOccurred: Received cluster cmx list response!"+ resp.getErrorCode());
	 		if(resp.getErrorCode() == 100){
	 			setClusterCMXList(resp);
	 		}
	 	}
	}
  }catch (NullPointerException ee){
	DebugOutput.log(deviceDebug, 4,"ClusterCmxPanel.eventOccurred: null ptr exc. in eventoccurred");
  }
  }
  
  void clustercmx_cluschoice_itemStateChanged(ItemEvent e){
	 process_cluschoice_events(); 
  }
  
  
  /**
   * Pressing Enter reruns the selection handling without changing the chosen item.
   */
  void clustercmx_cluschoice_keyTyped(KeyEvent e){
  	if(e.getKeyChar() == KeyEvent.VK_ENTER)
	 		process_cluschoice_events();
  }
  
  
  /**
   * Every cluster change resets the property sheet, then empties and disables the CMX box. Only
   * the all-MSCS entry sends a new CMX list request, and its 2035 reply re-enables the box.
   */
  void process_cluschoice_events(){
  String currentclussel;
  
  	setCMXPropWapPage("ui/jsp/DefaultCmxPropertySheet.htm");
    currentclussel = (String)clustercmx_cluschoice.getSelectedItem();
    clustercmx_cmxchoice.removeAllItems();
    clustercmx_cmxchoice.setEnabled(false);
    if(currentclussel != null){
      if (currentclussel.equals(formLabels.getString("AllMscsItems"))){
	/* "All (MSCS)" selected: request the CMX list */
		    currentclussel = (String)clustercmx_cluschoice.getItemAt(1);
		    currentcluster = "All (MSCS)";
			
			DebugOutput.log(deviceDebug, 50,"ClusterCmxPanel.process_cluschoice_events: Request Cmx list");
			uiresp.getClusterCmxList();
    }
 }
}


  void clustercmx_cmxchoice_itemStateChanged(ItemEvent e){
	process_cmxchoice_events();
  }
  
  
  void clustercmx_cmxchoice_keyTyped(KeyEvent e){
  	if(e.getKeyChar() == KeyEvent.VK_ENTER)
	 		process_cmxchoice_events();
  }
  
  
  /**
   * Turns the chosen CMX into a property-sheet address. The blank entry shows the default sheet.
   * Otherwise, the last profile whose trimmed alias equals the selection supplies the property
   * application name. If none matches, currentproppage keeps its earlier value.
   */
  void process_cmxchoice_events(){
  	String CMXhtmlTag = null;
  	
    currentclustercmx = (String)clustercmx_cmxchoice.getSelectedItem();
    currentcluster = (String)clustercmx_cluschoice.getSelectedItem();
    
    if(currentclustercmx == null || currentcluster == null)
    	return;
   
 currentclusterip = null;
			// The cluster name sent is the selected label text, which replaces whatever
			// process_cluschoice_events stored in currentcluster.
			currentclustername = currentcluster;
		if(currentclustercmx.equals("")){
			setCMXPropWapPage("ui/jsp/DefaultCmxPropertySheet.htm");
			return;
		}
		  	for(int j=0; j<currentcmxlist.size(); j++){
		  		if (((CMXProfile)currentcmxlist.elementAt(j)).getAlias().trim().equals(currentclustercmx))
		  			currentproppage = ((CMXProfile)currentcmxlist.elementAt(j)).getPropertyAppName().trim();
		  	}
      // Because currentclusterip was set to null above, concatenation writes the text null into
      // the clusterAddress value, and all values are appended unencoded. For example, with
      // property name props.jsp?a=1 and cluster label X, this gives
      // props.jsp?a=1&par=clusterName&value=X&par=clusterAddress&value=null&par=UseDefault&value=true&suppressHeader=true.
      CMXhtmlTag = currentproppage + 
                   "&par=clusterName&value=" + currentclustername +
                   "&par=clusterAddress&value=" + currentclusterip +
                   "&par=UseDefault&value=true" + "&suppressHeader=true";
		    DebugOutput.log(deviceDebug, 50,"ClusterCmxPanel.process_cmxchoice_events: " + CMXhtmlTag);
		    setCMXPropWapPage(CMXhtmlTag);
}

}
