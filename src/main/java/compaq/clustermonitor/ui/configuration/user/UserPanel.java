/*
 * Builds a Swing panel for choosing which clusters a selected user may view, and keeps it in step
 * with a network client through asynchronous responses. start() asks UINetSupport for user names,
 * and eventOccurred fills the user combo box. Picking a user fetches all cluster profiles into the
 * left list, then that user's scope profile into the right list. The Apply button matches the
 * right list's names back to cluster profiles and either replaces or adds the scope profile.
 * Success reloads the user's list; failures reload the cluster list. The fields clusscopeprof,
 * clusscopeprof1, newuser and savect carry state between these steps, so that order must hold.
 */
package compaq.clustermonitor.ui.configuration.user;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.configuration.CMComboBox;
import compaq.clustermonitor.ui.configuration.CMGroupBox;
import compaq.clustermonitor.ui.configuration.ConfigDialogs;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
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
import javax.swing.border.Border;

public class UserPanel extends JPanel implements RedwoodUIListener
{

    public static DebugSubsystem deviceDebug = 
           DebugOutput.getDebugSubsystem( "CmUIUserPanel" );
    /**
     * Dual list box whose source list holds every known cluster name and whose destination list
     * holds the names the selected user may view; the panel drives its buttons' enabled state
     * directly.
     */
    ConfigDualListBox dualListBox = new ConfigDualListBox(this);
    XYLayout xYLayout1 = new XYLayout();
    XYLayout xYLayout3 = new XYLayout();
    FlowLayout    flowLayout1     = new        FlowLayout();
    WbemApplet    app;
    /**
     * Network client created with this panel as its listener, so every request's answer arrives
     * later through eventOccurred.
     */
    UINetSupport        uiresp;
    /**
     * Last cluster-list response, kept by setAllClusterList so saveUserInfo can map destination
     * names back to ClusterProfile objects; saveUserInfo reads it without a null check.
     */
    ClientNetResponse   clusscopeprof;
    ClientNetResponse   nodelistprof;
    /**
     * Scope profile of the selected user, set by setVuableClusterList (fetched or newly created)
     * and filled and sent by saveUserInfo.
     */
    ClusterScopeProfile clusscopeprof1;
    /**
     * True when the last scope fetch returned no profile, which makes saveUserInfo add a profile
     * instead of replacing one.
     */
    boolean newuser;
    boolean newuser_flag;
    /**
     * Set by saveUserInfo when at least one destination name matched a cluster profile, and
     * cleared only when the send returns 100; setVuableClusterList checks it when a fetch returns
     * no profile.
     */
    boolean bVuListNotEmpty = false;
    static boolean user_isdirty;
    JButton     user_vuablesave       = new JButton();
    JLabel      lastSavedLbl          = new JLabel();
    JLabel      lblSelectUser         = new JLabel();
    JLabel      timeLabel             = new JLabel();
    JLabel      userLabel             = new JLabel();
    
    CMComboBox  user_userchoice       = new CMComboBox();
    CMGroupBox  groupBox1             = new CMGroupBox();
    Color RedwoodBkColor = GlobalSymbols.RedwoodBkColor;
    Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
    Font font = GlobalSymbols.RedwoodFont;
    Font fontLabel    = GlobalSymbols.fontLabel;
    Font fontGroupBoxHeader    = GlobalSymbols.fontGroupBoxHeader;
    Font plainControlFont = GlobalSymbols.plainControlFont;
    /**
     * Counts Apply clicks since the last scope-profile response; only the first click runs a save,
     * and the reset to 0 happens when response 2029 arrives.
     */
    int savect;
    /**
     * Size of the cluster list built by the last save; reset to 0 whenever the user choice
     * changes.
     */
    int ivuListSaveSize=0;
    JPanel    panel_user        = new JPanel();
    Border    border1;
    
    /**
     * Static, so the locale and labels chosen by the latest constructed panel are shared by every
     * instance.
     */
    static Locale currentLocale = Locale.US;
    static ResourceBundle formLabels;
    
    //Construct the panel
    public UserPanel(WbemApplet myapp) {
        app = myapp;
        currentLocale = Locale.US;
        // Only "ja" switches to Japanese; every other language code keeps US English.
        if(WbemApplet.getLanguage().equals("ja")) {
            currentLocale = Locale.JAPAN;
        }
        //load the formLabels based on language
        
        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.configuration.ConfigText", currentLocale);
		uiresp = new UINetSupport( this );

        try  {
            // An exception here is only printed, leaving the panel as far as it got built.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Starts the chain of requests; the panel shows no users until the user-names response
     * arrives.
     */
    public void start() {
        setEvents();
    }
    
	public void stop() {
		uiresp.stop();
	}
	
    //requests the user names from the UINetSupport client
    public void setEvents()
    {
        // Asynchronous: the names come back as response 2001 and are shown by setUserList.
        this.uiresp.getUserNames();
    }
    
    //Component initialization 
    public void jbInit() throws Exception
    {
        // The same 2-pixel border is shared by the outer panel and the header label.
        border1 = BorderFactory.
            createLineBorder            (SystemColor.controlText, 2);
        panel_user.setBorder        (border1);
        panel_user.setLayout        (xYLayout3);
        this.setBackground          (java.awt.Color.lightGray);
        this.setOpaque              (false);
        xYLayout1.setWidth          (583);
        xYLayout1.setHeight         (417);
        user_userchoice.addItemListener(new
            UserPanel_user_userchoice_itemAdapter (this));
        user_userchoice.addKeyListener (new
            UserPanel_user_userchoice_KeyAdapter(this));

        user_vuablesave.setFont(plainControlFont);
        user_vuablesave.setBorder(BorderFactory.createRaisedBevelBorder());
        user_vuablesave.setOpaque(false);
        user_vuablesave.setLabel(formLabels.getString("ApplyButton"));
        user_vuablesave.addActionListener(new
            UserPanel_user_vuablesave_actionAdapter(this));
        this.setLayout              (xYLayout1);
        if(currentLocale.getLanguage().equals("ja")) {
            userLabel.setFont       (GlobalSymbols.fontLabel_p);
        } else {
            userLabel.setFont       (fontLabel);
        }
        userLabel.setForeground     (java.awt.       Color.black);
        userLabel.setText(formLabels.getString("User"));
        lblSelectUser.setBackground (bgColorGroupBoxHeader);
        lblSelectUser.setForeground (java.awt.Color.white);
        if(currentLocale.getLanguage().equals("ja")) {
            lblSelectUser.setFont   (GlobalSymbols.fontGroupBoxHeader_p);
        } else {
            lblSelectUser.setFont   (fontGroupBoxHeader);
        }
        lblSelectUser.setOpaque     (true);
        lblSelectUser.setPreferredSize (new Dimension(159, 25));
        lblSelectUser.setBorder     (border1);
        lblSelectUser.setText(formLabels.getString("userSelText"));
        groupBox1.setLayout         (flowLayout1);
        xYLayout3.setWidth          (583);
        xYLayout3.setHeight         (407);
        lastSavedLbl.setFont        (font);
        lastSavedLbl.setForeground  (java.awt.Color.black);
        timeLabel.setFont           (font);
        timeLabel.setForeground     (java.awt.Color.black);
        // The XY constraints are absolute pixel positions and sizes (x, y, width, height) inside a
        // 583 by 417 area.
        this.add                    (panel_user,
            new XYConstraints       (        -1,  -1, 583, 417));
        panel_user.add              (lblSelectUser,
            new XYConstraints       (        -2,  -2, 583,  30));
        panel_user.add              (user_userchoice,
            new XYConstraints       (       161,  34, 296,  22));
        panel_user.add              (userLabel,
            new XYConstraints       (       106,  34,  52,  22));
        panel_user.add              (user_vuablesave,
            new XYConstraints       (       251, 366,  76,  22));
        panel_user.add              (lastSavedLbl,
            new XYConstraints       (         5, 388,  64,  22));
        panel_user.add              (timeLabel,
            new XYConstraints       (        70, 388, 300,  22));
        panel_user.add              (groupBox1,
            new XYConstraints       (        12,  63, 554, 297));
        groupBox1.add               (dualListBox,
            new XYConstraints       (        66,  94, 466, 214));
        // Everything starts disabled; the combo box is enabled by setUserList and the lists by
        // setVuableClusterList once data has arrived.
        user_userchoice.setEnabled(false);
        savect=0;
        dualListBox.removeOne.setEnabled(false);
        dualListBox.removeAll.setEnabled(false);
        dualListBox.addOne.setEnabled(false);
        dualListBox.addAll.setEnabled(false);
        dualListBox.source.removeAll();
        dualListBox.destination.removeAll();
        DebugOutput.log( deviceDebug, 10, 
            " clustermonitor.ui.configuration.user.UserPanel.jbInit() -- "
            + "flush both listboxes to remove any residuals!");
        dualListBox.source.setEnabled(false);
        dualListBox.destination.setEnabled(false);
        user_vuablesave.setEnabled(false);
        bVuListNotEmpty = false;
        ivuListSaveSize = 0;
    } // end jbInit()
    /**
     * Fills the left list with the display names of all cluster profiles from a 2007 response, but
     * only when a non-blank user is selected, so that no list shows names for the blank entry.
     */
    void setAllClusterList( ClientNetResponse cresp) { 
        String allclusname;
        ClusterProfile singleallclus= null; 
        Object o= cresp.getData();
        Vector allclusprofList = (Vector)o;
        clusscopeprof = cresp;
        // The source list and all move buttons are reset first, so that a call that adds nothing
        // leaves an empty, locked list.
        dualListBox.source.removeAll();
        dualListBox.removeOne.setEnabled(false);
        dualListBox.removeAll.setEnabled(false);
        dualListBox.addOne.setEnabled(false);
        dualListBox.addAll.setEnabled(false);
        
        String suser = (String)user_userchoice.getSelectedItem();
        // The blank first combo entry inserted by setUserList yields "" here, which also skips
        // population.
        if(null==suser || "".equals(suser) ){
            DebugOutput.log( deviceDebug, 10, 
                "  "
                    + ".setAllClusterList() "
                    + "-- user is '" + suser + "' "
                    + "-- skip populating both listboxes to avoid any residuals!");
            dualListBox.addAll.setEnabled(false);
        } else {
            DebugOutput.log( deviceDebug, 10, 
                "  "
                    + ".setAllClusterList() "
                    + "-- populating listboxes for user '" + suser + "' "
                    + "(list size = " + allclusprofList.size() + ")!");
            for(int i=0; i<allclusprofList.size(); i++) { // add all the clusters
                Object oallclprof = allclusprofList.elementAt(i);
                // Only elements whose toString() returns exactly "ClusterProfile" are cast and
                // used; others are logged and skipped.
                if( "ClusterProfile".equals( oallclprof.toString() )
                ) {
                    singleallclus = (ClusterProfile)oallclprof;
                    // Display name variant 1 is used both here and in saveUserInfo, so names in
                    // the lists match during a save only if both use the same variant.
                    allclusname   = (String)singleallclus.getDisplayName(1);
        
                    if( null != allclusname) { //ok
                        // Names are trimmed before display; saveUserInfo trims both sides again
                        // before comparing.
                        allclusname = allclusname.trim();
                        DebugOutput.log( deviceDebug, 50, "UserPanel.setAllClusterList: " 
                            + i + ": " + allclusname);
                        dualListBox.source.addItem(allclusname);

                        DebugOutput.log( deviceDebug, 20, 
                            "   "
                                + ".setAllClusterList() "
                                + "-- "
                                + "     '" + allclusname + "'");
                    } else { 
                        DebugOutput.log( deviceDebug, 5, "UserPanel.setAllClusterList: " 
                            + i + ": null displayName skipped");
                    } // end else
                   
                } else {
                    DebugOutput.log( deviceDebug, 20, 
                        "     "
                            + ".setAllClusterList() "
                            + "--  "
                            + "  '" + oallclprof.toString() + "' "
                            + "is not .CLUSTERPROFNAMESTR!");
                }
                
            } // end for
        }   // end else
        DebugOutput.log( deviceDebug, 20, 
            "     "
                + ".setAllClusterList() "
                + "-- "
                + " exit!");
    } // end populate all list
   
    
    /**
     * Turns the destination list's names into the ClusterProfile objects to send, by comparing
     * each trimmed name with every trimmed display name in the stored cluster-list response. Names
     * with no match are dropped, and a name that matches several profiles adds each of them. For
     * example, destination ["A","B"] against profiles A, B, C builds [A, B], with size 2.
     */
    void saveUserInfo() {
        String vuclusname;
        Vector vuablelist = new Vector();
        ClusterProfile singleallclus= null; 
        String allclusname;
        // Depends on setAllClusterList having stored a response first; a null here raises the
        // NullPointerException that the Apply handler catches.
        Object o= clusscopeprof.getData();
        DebugOutput.log( deviceDebug, 50,"UserPanel.saveUserInfo(): " 
            + "itemcount on save = "
            + dualListBox.destination.getItemCount());
        Vector allclusprofList = (Vector)o;
        // Cleared before matching, so it reflects only the list built by this save.
        bVuListNotEmpty = false;
        
        for( int i=0; i < dualListBox.destination.getItemCount(); i++) { // process dest.
        
            DebugOutput.log( deviceDebug, 50,"UserPanel.saveUserInfo(): " 
                + "itemcount = " + dualListBox.destination.getItemCount());
            vuclusname = (String)dualListBox.destination.getItem(i).trim();
            DebugOutput.log( deviceDebug, 50,"UserPanel.saveUserInfo(): " 
                + "destination item = " + vuclusname);
            for(int j=0; j<allclusprofList.size(); j++) { // match against all clusters
                Object oallclprof = allclusprofList.elementAt(j);
                if( "ClusterProfile".equals( oallclprof.toString() )
                ) {
                    singleallclus = (ClusterProfile)oallclprof;
                    allclusname   = (String)singleallclus.getDisplayName(1);

                    if( null != allclusname) { //ok
                        allclusname = allclusname.trim();
                        if (allclusname.equals(vuclusname)) {
                            vuablelist.addElement(singleallclus);
                            bVuListNotEmpty = true;
                        }
                    }
                }    
            } // end inner loop
         } // end outside loop
        
        
        DebugOutput.log( deviceDebug, 50,
            "UserPanel.saveUserInfo(): vuable list size = "
                + vuablelist.size());
        // Remembered so that a later scope fetch can compare the saved size with the returned list
        // size.
        ivuListSaveSize = vuablelist.size();
        // A replace is used for a user whose profile was fetched, and an add for one created
        // locally in setVuableClusterList.
        if(!newuser){
            clusscopeprof1.setClusterProfileList(vuablelist);
            // The return code is only the outcome of sending the request; the server's result
            // comes later as response 2028 through eventOccurred.
            int rtn = uiresp.replaceScopeProfile(clusscopeprof1);
            // On 100 the Apply button stays disabled until a later selection or reload enables the
            // lists again.
            if(rtn == 100){
                user_isdirty = false;
                user_vuablesave.setEnabled(false);
                bVuListNotEmpty = false;
            } else {
                ConfigDialogs.profileNotSavedDialog("userDBproblemTitle", 
                    currentLocale.getLanguage());
                DebugOutput.log( deviceDebug, 5,
                    "UserPanel.saveUserInfo(): "
                    + "notified user of \"unable to save user profile\"!");
            } // end else
        } else if(newuser) {
            clusscopeprof1.setClusterProfileList(vuablelist);
            // Its result arrives later as response 2025, which on success fetches the user's list
            // again.
            int rtn = uiresp.addScopeProfile(clusscopeprof1);
            if(rtn != 100) {
                ConfigDialogs.profileNotSavedDialog("userDBproblemTitle", 
                    currentLocale.getLanguage());
                DebugOutput.log( deviceDebug, 5,
                    "UserPanel.saveUserInfo(): "
                    + "notified user of \"unable to save user profile\"!");
            } else {
                user_isdirty = false;
                user_vuablesave.setEnabled(false);
                bVuListNotEmpty = false;
            }
        } // end add profile

    } // end save user info
    
/**
 * Rebuilds the user combo box from a 2001 response, whose data must be a Vector of Strings. A
 * blank entry comes first so that no real user is selected at the start. Each name is trimmed, and
 * three reserved account names are left out. For example, [" ops ", "superuser", "guest"] gives
 * "", "ops", "guest".
 */
void setUserList( ClientNetResponse cresp ) { //user name list

        Object o = cresp.getData();
        // Enabled even when the data turns out not to be a Vector; that case shows a stale-choice
        // dialog instead.
        user_userchoice.setEnabled(true);
            
        if( o instanceof Vector ) { // ok (must be a vector of strings)	
                Vector userv = (Vector)o;
        		user_userchoice.removeAllItems();
                user_userchoice.insertItemAt("",0);
                // Next insertion index, starting at 1 after the blank entry and advancing only for
                // names that are kept, so the list has no gaps.
                int h= 1;
                String itemstr;
                for( int i=0;  i< userv.size(); i ++ ) { // process namelist
                    itemstr = (String)userv.elementAt(i);
                    itemstr = itemstr.trim();
                    if(!"superuser".equals(itemstr) && !"handyman".equals(itemstr) 
                        && !"administrator".equals(itemstr)) {
                        user_userchoice.insertItemAt(itemstr,h++);
                    }
            } // end for
        } else { //no user name list
            ConfigDialogs.userChoicesStaleDialog("userDBproblemTitle", 
                currentLocale.getLanguage());
            DebugOutput.log( deviceDebug, 5,
                    "UserPanel.setUserList(): "
                    + "notified user of \"user choice stale\"!");
         
        } //end else user list null
        if(newuser_flag){
            newuser_flag = false;
        }
        
} //end user names GETUSERNAMESRESP

/**
 * Fills the right list from a scope-profile response and decides between add and replace for the
 * next save. With no profile, it creates an empty one named after the selected user and sets
 * newuser. Otherwise it shows the profile's clusters and last-save time. It finishes by setting
 * the move buttons from the item counts of both lists.
 */
void setVuableClusterList( ClientNetResponse cresp)
{
    
        ClusterProfile singlevuclus = null; 
        String vuclustername;
        Object o=null;
        DebugOutput.log( deviceDebug, 10, " UserPanel.setVuableClusterList() "
                   + "-- entered ");
        // Cleared up front so that clusters of a previously selected user never stay visible.
        dualListBox.destination.removeAll();
        o = (Object)cresp.getData();
        // retrieve user vuable clusters to place in right ListBox
        if( o == null) { //default to no clusters viewable
            clusscopeprof1 = new ClusterScopeProfile();
            // A pending non-empty save, followed by a fetch that finds no profile, means the
            // user's record no longer exists, so a refresh dialog is shown.
            if(this.bVuListNotEmpty) {
                DebugOutput.log( deviceDebug, 10, " UserPanel.setVuableClusterList() "
                   + "-- processing cluster profile for just deleted user '" 
                   + this.user_userchoice.getSelectedItem() + "'! "
                + "\n .. warn user with dialog to refresh page!");
                ConfigDialogs.noSaveStaleDialog("userDBproblemTitle", 
                    currentLocale.getLanguage());
                DebugOutput.log( deviceDebug, 5,
                        "UserPanel.setVuableClusterList(): "
                        + "notified user of \"unable to save user profile\"!");
            } //else bvlisempty don't worry about this case.
            clusscopeprof1.setName(
                (String)user_userchoice.getSelectedItem());
            // A null list marks the new profile as empty until saveUserInfo sets the chosen
            // clusters.
            clusscopeprof1.setClusterProfileList(null);
            newuser=true;
            DebugOutput.log( deviceDebug, 10, " UserPanel.setVuableClusterList() "
                + "-- processing new cluster profile: " + clusscopeprof1.getName() 
                + " -- blank out timeLabel!");
            timeLabel.setText("");
        } else {/// viewable cluster results found
            
            newuser = false;
            DebugOutput.log( deviceDebug, 50, " UserPanel.setVuableClusterList()"
                + ": newuser = " + newuser); 
            // The data is cast without a type check; a non-profile object here throws
            // ClassCastException, which eventOccurred does not catch.
            clusscopeprof1 = (ClusterScopeProfile)o;
            
            Vector vuclist = (Vector)clusscopeprof1.getClusterProfileList();
            DebugOutput.log( deviceDebug, 50, " UserPanel.setVuableClusterList()"
                + ": scopeID = " + clusscopeprof1.getID()); 
            DebugOutput.log( deviceDebug, 50, " UserPanel.setVuableClusterList()"
                + ": vuable list size = " + (vuclist != null ? vuclist.size() : 0)); 
            if( 0!= this.ivuListSaveSize && vuclist != null
                && vuclist.size() != this.ivuListSaveSize) { // failed save on user modify
            }
            // The profile's update time, converted to a Date and formatted by XeDateAndTime,
            // becomes the "last saved" text.
            Date d= clusscopeprof1.getUpdateTime().getTime();
            String strXeDate = XeDateAndTime.getXeDateAndTime(d, true);
            DebugOutput.log( deviceDebug, 50, " UserPanel.setVuableClusterList()"
                + ": time = " + strXeDate); 
            this.lastSavedLbl.setText(formLabels.getString("LastSaved"));
            this.timeLabel.setText(strXeDate);
            if(vuclist!= null) {
                this.dualListBox.removeAll.setEnabled(true);
                for( int i=0;  i < vuclist.size(); i ++ ) { // process clprofList
                    // Elements are cast straight to ClusterProfile, unlike setAllClusterList,
                    // which first checks toString().
                    singlevuclus = (ClusterProfile)vuclist.elementAt(i);
                    vuclustername = singlevuclus.getDisplayName(1);
                    if(
                        null != vuclustername
                       ) {
                        vuclustername = vuclustername.trim();
                        DebugOutput.log( deviceDebug, 50, " UserPanel.setVuableClusterList()"
                            + ": scopeID = " + clusscopeprof1.getID()); 
                        this.dualListBox.destination.addItem(vuclustername);
                    } else {
                        DebugOutput.log( deviceDebug, 5, " UserPanel.setVuableClusterList()"
                            + ": skipped null displayName!"); 
                    }
                }//end for 
            } else { //no viewable clusters
                DebugOutput.log( deviceDebug, 10, 
                    " UserPanel.setVuableClusterList() "
                        + "-- " + clusscopeprof1.getName() + " list is null!");
            }//end else
        }//end view clust list else
        // The four checks below run in order, so later ones override earlier ones. For example,
        // source 5 and destination 2 enables Remove All and Add All. Source 5 and destination 5
        // enables Remove All but turns Add All back off. Destination 0 always ends with Remove All
        // off.
        if( dualListBox.destination.getItemCount() != 0) {
           dualListBox.removeAll.setEnabled(true);
        }
        
        if( dualListBox.destination.getItemCount() <
            dualListBox.source.getItemCount()) {
           dualListBox.addAll.setEnabled(true);
           dualListBox.source.setEnabled(true);
           dualListBox.destination.setEnabled(true);
        }
        
        // A non-empty source enables the lists even when the destination already holds as many
        // items.
        if( dualListBox.source.getItemCount() != 0) {
           dualListBox.addAll.setEnabled(true);
           dualListBox.source.setEnabled(true);
           dualListBox.destination.setEnabled(true);
        }
        
        
        // Equal counts are read as "everything already added", so Add All is turned off; this also
        // covers the case where both lists are empty.
        if( dualListBox.destination.getItemCount() ==
            dualListBox.source.getItemCount()) {
           dualListBox.addAll.setEnabled(false);
        }
        if( dualListBox.destination.getItemCount() == 0) {
           dualListBox.removeAll.setEnabled(false);
        }
        
 } // end setVuableClusterList
 
    /************************************************************************
     * eventOccurred
     ************************************************************************/
  public void eventOccurred( ClientNetResponse resp ) {

       int code;
        
        try { //try
            // A null response is ignored silently.
            if( null != resp ) {

                switch( resp.getResponseType() ) {

                    case 2000: // UIINITIALIZERESP
                        code = resp.getErrorCode();
                        DebugOutput.log( deviceDebug, 50, "UserPanel.eventOccurred"
                            + "(.UIINITIALIZERESP): "
                            + "Received initialized response: " + code);
                    break;
                    case 2001: // GETUSERNAMESRESP

                         code = resp.getErrorCode();
                        
                         if( 100 ==  code ) { //ok (must be a vector of strings)
                             DebugOutput.log( deviceDebug, 50, "UserPanel.eventOccurred(.GETUSERNAMESRESP):"
                            + " Received user names response: " + code);
                             setUserList(resp);
                         }  else { //user list not found
                            // When no user list arrives, the cluster list is cleared as well, so
                            // no stale names remain to edit.
                            dualListBox.source.removeAll();
                            DebugOutput.log( deviceDebug, 5, " UserPanel.eventOccurred(.GETUSERNAMESRESP)"
                                + " -- User List Not Found -- " 
                                + "dualListBox.source.removeAll() exceuted!");
                            ConfigDialogs.noUserListDialog("userDBproblemTitle", 
                                currentLocale.getLanguage());
                        }  //end else user list null
                    
                    break;
                    case 2006:
                         code = resp.getErrorCode();
                        if( 100 ==  code ) { //ok 
                        }  else {
                            DebugOutput.log( deviceDebug, 5, "UserPanel.eventOccurred"
                                + "(.GETSCOPEPROFILERESP): err code " + code + " -- reload!" );
                        }
                    break;
                    case 2007: // GETCLUSTERPROFILELISTRESP
                         code = resp.getErrorCode();
                        
                         if( 100 ==  code ) { //ok
                            DebugOutput.log( deviceDebug, 50, "UserPanel.eventOccurred"
                                + "(.GETCLUSTERPROFILELISTRESP): "
                                + "Received cluster list response: " + code);
                            // The scope fetch runs only after the full cluster list is in place,
                            // because setVuableClusterList compares its item count against the
                            // source list.
                            setAllClusterList(resp);
                        
                            // follow up fetch now, to keep this process in line with
                            // syncronous model:
                             getUserVuableList();
                         }  else { //cluster list not found
                            dualListBox.source.removeAll();
                            timeLabel.setText("");
                            DebugOutput.log( deviceDebug, 25, " UserPanel.eventOccurred"
                                + "(.GETCLUSTERPROFILELISTRESP) "
                                + "-- Cluster List Not Found -- " 
                                + "dualListBox.source.removeAll() exceuted!");
                         }  //end else cluster list null
                    break;
                    case 2029: // GETSCOPEPROFILERESP
                         code = resp.getErrorCode();
                        DebugOutput.log( deviceDebug, 50, "UserPanel.eventOccurred(.GETSCOPEPROFILERESP):"
                            + " Received scope response: " + code);
                        
                         // Codes 100 and 101 are both passed to setVuableClusterList, which
                         // handles both a found profile and a missing one.
                         if( 100 ==  code || 101 == code) { //ok
                            setVuableClusterList(resp);
                        }  else {
                            dualListBox.source.removeAll();
                            timeLabel.setText("");
                            DebugOutput.log( deviceDebug, 15, " UserPanel.eventOccurred"
                                + "(.GETSCOPEPROFILERESP) "
                                + "-- Viewable Cluster List Not Found -- " 
                                + "dualListBox.source.removeAll() exceuted!");
                        }
                        // Resetting here allows one new Apply click after each scope reload,
                        // whatever the outcome.
                        savect=0;
                    break;
                    case 2025: // ADDSCOPEPROFILERESP
                         code = resp.getErrorCode();
                        DebugOutput.log( deviceDebug, 50, "UserPanel.eventOccurred(.ADDSCOPEPROFILERESP):"
                            + " rcvd add scope profile response: " + code);
                        if( 100 ==  code ) { //ok 
                            getUserVuableList();
                        }  else {
                            // These four codes show the deleted-device dialog and reload; any
                            // other failure code shows the generic unable-to-save dialog and
                            // reloads too.
                            if(117 == code || 116 == code || 120 == code || 104 == code) {
                                DebugOutput.log( deviceDebug, 5, "UserPanel.eventOccurred"
                                    + "(.ADDSCOPEPROFILERESP): " 
                                    + "DB op rejected or failed, or record updated, "
                                    + "or obj not found -- reload!" );
                                ConfigDialogs.deviceDeletedDialog("userDBproblemTitle", 
                                    currentLocale.getLanguage());
                                // Restarting from the cluster list refetches both lists in order,
                                // through 2007 and then the scope request.
                                uiresp.getClusterProfileList();
                            } else {
                            	ConfigDialogs.unableToSaveDialog("userDBproblemTitle",
                                    currentLocale.getLanguage());
                                DebugOutput.log( deviceDebug, 5, "UserPanel.eventOccurred"
                                    + "(.ADDSCOPEPROFILERESP): err code " + code + " -- reload!" );
                            
                                uiresp.getClusterProfileList();
                            }
                        }
                    break;
                    case 2027: // DELETESCOPEPROFILERESP
                         code = resp.getErrorCode();
                        DebugOutput.log( deviceDebug, 50, "UserPanel.eventOccurred():"
                            + " rcvd delete scope profile response: " + code);
                        if( 100 ==  code ) { //ok 
                            //not implemented
                        }  else {
                            DebugOutput.log( deviceDebug, 5, "UserPanel.eventOccurred"
                                + "(.DELETESCOPEPROFILERESP): err code " + code + " -- reload!" );
                            //do nothing
                        }
                    break;
                    case 2028: // REPLACESCOPEPROFILERESP
                         code = resp.getErrorCode();
                        DebugOutput.log( deviceDebug, 50, "UserPanel.eventOccurred"
                            + "(.REPLACESCOPEPROFILERESP):"
                            + " rcvd replace scope profile response: " + code);
                        // On success the user's list is fetched again so that the panel shows what
                        // the server stored, including the new last-saved time.
                        if( 100 ==  code ) { //ok
                            // follow up fetch now, to keep this process in line with
                            // syncronous model:
                            getUserVuableList();
                        }  else {
                       	    if(117 == code || 116 == code || 120 == code || 104 == code) {
                       	        ConfigDialogs.deviceDeletedDialog("userDBproblemTitle", 
                                    currentLocale.getLanguage());
                       	        DebugOutput.log( deviceDebug, 5, "UserPanel.eventOccurred"
                                    + "(.REPLACESCOPEPROFILERESP): " 
                                    + "DB op rejected or failed, or record updated, "
                                    + "or obj not found -- reload!" );
                       	        uiresp.getClusterProfileList();
                       	    } else {
                       	    	ConfigDialogs.unableToSaveDialog("userDBproblemTitle",
                                    currentLocale.getLanguage());
                                DebugOutput.log( deviceDebug, 5, "UserPanel.eventOccurred"
                                    + "(.REPLACESCOPEPROFILERESP): err code " + code + " -- reload!" );
                                // Clears the browser status line through the applet context before
                                // reloading.
                                app.getAppletContext().showStatus( "" );
                                uiresp.getClusterProfileList();
                            }   // end else
                        }  
                    break;    
                    // Unknown response types are logged with their error code and otherwise
                    // ignored.
                    default:
                   		DebugOutput.log( deviceDebug, 5, "UserPanel.eventOccurred"
                                        + "(): default case -- "
                                        + "ClusterMonitor Developer MUST deal with this!!!!"
                                        + " err code " + resp.getErrorCode());
                    break;
                }
    
            }
        } catch ( NullPointerException ee) {
            DebugOutput.log( deviceDebug, 4, "UserPanel.eventOccurred: null ptr exception!" );
        
        } // end try
    } // end eventOccurred

    /**
     * Requests the selected user's scope profile, whose answer arrives as response 2029. The right
     * list is cleared before the request, so it stays empty until that answer is shown or the
     * request fails.
     */
    void getUserVuableList(){
    
        int rtn2;
        dualListBox.destination.removeAll();
        // make the net call to fetch user's vuablelist:
	    rtn2 = uiresp.getScopeProfile((String)user_userchoice.getSelectedItem());
        // A return other than 100 is only logged; the list stays empty and no dialog is shown.
        if( 100 != rtn2 ) {
            DebugOutput.log( deviceDebug, 5,  " UserPanel.getUserVuableList() "
                  + "call to uiresp." 
                  + "getScopeProfile(user_userchoice.getSelectedItem()) returned "
                  +rtn2 );
         } else if( 100 == rtn2){ //ok
            DebugOutput.log( deviceDebug, 10,  " UserPanel.getUserVuableList() "
                + "made good call to uiresp." 
                  + "getScopeProfile(user_userchoice.getSelectedItem())" );
		}
    } // end getUserVuableList()
        
     
    /**
     * Any change of user locks every list and button and restarts loading from the full cluster
     * list, so no edits can be made against a half-loaded state.
     */
    void user_userchoice_itemStateChanged(ItemEvent e) {
        
        user_vuablesave.setEnabled(false);
        dualListBox.source.setEnabled(false);
        dualListBox.destination.setEnabled(false);
        dualListBox.removeAll.setEnabled(false);
        dualListBox.addAll.setEnabled(false);
        dualListBox.removeOne.setEnabled(false);
        dualListBox.addOne.setEnabled(false);
        // Reset so that a size from a save made for a previous user is not compared against the
        // new user's list.
        ivuListSaveSize = 0;
        this.uiresp.getClusterProfileList();
    }

    /**
     * Does the same reset and reload as a selection change, for every key typed in the combo box.
     */
    void user_userchoice_keyTyped(KeyEvent e) {
        
        user_vuablesave.setEnabled(false);
        dualListBox.source.setEnabled(false);
        dualListBox.destination.setEnabled(false);
        dualListBox.removeAll.setEnabled(false);
        dualListBox.addAll.setEnabled(false);
        dualListBox.removeOne.setEnabled(false);
        dualListBox.addOne.setEnabled(false);
        ivuListSaveSize = 0;
        this.uiresp.getClusterProfileList();
    }

    /**
     * Runs a save only on the first click since the last scope reload, because savect is reset to
     * 0 only when response 2029 arrives. A second click while the save is pending only disables
     * the buttons again.
     */
    void user_vuablesave_actionPerformed(ActionEvent e) {
        dualListBox.removeOne.setEnabled(false);
        dualListBox.removeAll.setEnabled(false);
        dualListBox.addAll.setEnabled(false);
        dualListBox.addOne.setEnabled(false);
        savect++;
        if( savect==1) {
            try{
                // The lists are locked before saving so that they cannot change while saveUserInfo
                // reads the destination items.
                dualListBox.source.setEnabled(false);
            	dualListBox.destination.setEnabled(false);
            	saveUserInfo();
            } catch ( NullPointerException ee) {
                DebugOutput.log( deviceDebug, 5,  " UserPanel.user_vuablesave_actionPerformed(): "
                    + "nullptr exception in save");
            }
        }
    }

} //end class UserPanel

/**
 * This adapter and the ones below only forward the event to the matching UserPanel method.
 */
class UserPanel_user_userchoice_itemAdapter implements java.awt.event.ItemListener {
	UserPanel adaptee;

	UserPanel_user_userchoice_itemAdapter(UserPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(java.awt.event.ItemEvent e) {
		adaptee.user_userchoice_itemStateChanged(e);
	}
}

class UserPanel_user_userchoice_KeyAdapter extends java.awt.event.KeyAdapter {
	UserPanel adaptee;

	UserPanel_user_userchoice_KeyAdapter(UserPanel adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * Each typed key, not only Enter, makes the panel reload the cluster and user lists.
	 */
	public void keyTyped(java.awt.event.KeyEvent e) {
		adaptee.user_userchoice_keyTyped(e);
	}
}

class UserPanel_user_vuablesave_actionAdapter implements java.awt.event.ActionListener {
	UserPanel adaptee;

	UserPanel_user_vuablesave_actionAdapter(UserPanel adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * Apply clicks reach the panel only through this adapter, which the panel registers in jbInit.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.user_vuablesave_actionPerformed(e);
	}
}
