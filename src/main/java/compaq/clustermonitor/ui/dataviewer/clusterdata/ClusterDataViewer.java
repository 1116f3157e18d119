/*
 * Displays one cluster's state in a Swing panel. It shows a status icon for the cluster, two lists
 * that split the cluster's tree items into those with a node name and those without one, a
 * read-only profile form, and links that open aggregate disk and CPU pages. The constructor picks
 * US or Japanese labels, registers this panel as the listener for network replies, and builds the
 * layout, which also creates the list models and starts an update timer. The caller sets the
 * cluster name and address before start(), which requests the profile; the reply reaches
 * eventOccurred, is applied on the Swing event thread, and then the lists are rebuilt from the
 * owning applet's status list. updateStatus() compares the tree with cloned snapshots so the lists
 * are rebuilt only on change, and the updating methods are synchronized because they share the
 * list models, the snapshots and the date formatter.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.cmxmanager.automation.CmxToUIStatus;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.configuration.CMGroupBox;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeCtrl;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeItem;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Implements RedwoodUIListener so the UINetSupport created in the constructor can deliver replies
 * to eventOccurred. The WbemApplet passed in must really be a ClusterDV, because the constructor
 * casts it and later code reads its sdh and clusterName.
 */
public class ClusterDataViewer extends JPanel implements RedwoodUIListener
{

  /**
   * Static, so one debug channel is shared by every viewer instance; every log call in this class
   * goes through it.
   */
  public static DebugSubsystem deviceDebug=DebugOutput.getDebugSubsystem("CmUIClusterDV");
  ClusterDV app;
  UpdateTimer tm;

  /**
   * Created in the constructor with this panel as the listener; stop() tests it for null before
   * stopping it.
   */
  UINetSupport uiresp=null;
  /**
   * Holds the profile reply so the Runnable handed to invokeAndWait can read it. Each accepted
   * 2006 reply overwrites it.
   */
  private ClientNetResponse ecresp;

 // UI list member variables
  DefaultListModel listData;
  /**
   * Model behind clusterCmxList. It receives tree items whose node name is null, while listData
   * receives those that have one. PrepareLists replaces both models.
   */
  DefaultListModel listDataCmx;

  /**
   * Trimmed copy set by setClusterName. It is compared case-insensitively with the cluster names
   * in incoming replies, and it is always the text of the cluster status label.
   */
  String clusterName ="";
  /**
   * Trimmed address used by RefreshDataView to accept or reject profile replies, and passed as a
   * parameter to the aggregate disk and CPU pages.
   */
  String clusterAddress ="";
  String ScopeId ="";
  String userName ="";

  /**
   * Clones of the node entries last shown, which updateStatus() compares against. Because they are
   * clones, calling setStatus on a shown element does not alter the snapshot.
   */
  Vector oldStatusList= new Vector();
  Vector oldStatusListCmx= new Vector();
  /**
   * 0 means no status has been shown yet, which forces updateClusterLabel on the first
   * updateStatus() call whatever the new value is.
   */
  int oldClusterStatus=0;

  XYLayout xYLayout1 = new XYLayout();
  TextField cluster_name = new TextField();
  TextField cluster_ip_address = new TextField();
  TextField cluster_person = new TextField();
  TextField cluster_contact_phone = new TextField();
  TextField cluster_contact_email = new TextField();
  TextField cluster_pager = new TextField();
  TextField cluster_location = new TextField();
  TextField cluster_dial_out= new TextField();
  TextField cluster_dial_in= new TextField();

  /**
   * One row and one column are nominal; XYLayout gives both text areas their real size in jbInit.
   */
  TextArea application = new TextArea("",1,1,TextArea.SCROLLBARS_VERTICAL_ONLY);
  TextArea clus_comments = new TextArea("",1,1,TextArea.SCROLLBARS_VERTICAL_ONLY);
  JLabel labelControl1 = new JLabel();
  JLabel labelControl2 = new JLabel();
  JLabel labelControl3 = new JLabel();
  JLabel labelControl4 = new JLabel();
  JLabel labelControl5 = new JLabel();
  JLabel labelControl6 = new JLabel();
  JLabel labelControl7 = new JLabel();
  JLabel labelControl8 = new JLabel();
  JLabel labelControl9 = new JLabel();
  JLabel labelControl11 = new JLabel();
  JLabel labelControl12 = new JLabel();
  JLabel labelControl13 = new JLabel();
  JLabel labelControl14 = new JLabel();
  JLabel clusterLabel = new JLabel();
  JLabel dateLabel = new JLabel();
  /**
   * Blue underlined link labels. jbInit adds each to groupBox1 only when a matching item appears
   * in the applet's CMX list.
   */
  UnderlinedJLabel diskLabel = new UnderlinedJLabel();
  UnderlinedJLabel cPUsLabel = new UnderlinedJLabel();
  JList nodeList = new JList();
  CMGroupBox groupBox1 = new CMGroupBox(true);
  XYLayout xYLayout2 = new XYLayout();
  CMGroupBox groupBox2 = new CMGroupBox();
  XYLayout xYLayout3 = new XYLayout();
  JPanel panel_componentStatus = new JPanel();
  JPanel panel_clusterInfo = new JPanel();
  JPanel panel_aggregateCMXinfo = new JPanel();
  XYLayout xYLayout4 = new XYLayout();
  XYLayout xYLayout5 = new XYLayout();
  XYLayout xYLayout6 = new XYLayout();
  JLabel label_component_status = new JLabel();
  JLabel label_blueLine = new JLabel();
  JLabel label_Cluster_CMX = new JLabel();
  JList clusterCmxList = new JList();
  JLabel label_blueLine2 = new JLabel();
  JLabel label_Node = new JLabel();
  JLabel label_cluster_info = new JLabel();
  JLabel label_aggregate_CMX_info = new JLabel();

  Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
  Color fgColorLine = GlobalSymbols.fgColorLine;
  Color bkColor = GlobalSymbols.RedwoodBkColor;

  Font font=GlobalSymbols.RedwoodFont;
  Font fontLabel=GlobalSymbols.fontLabel;
  Font fontGroupBoxHeader=GlobalSymbols.fontGroupBoxHeader;
  Font fontLine=GlobalSymbols.fontLine;

  Border border1;
  /**
   * Static cursors shared by all instances and by both link labels' enter and exit handlers.
   */
  static final Cursor hndCrsr = new Cursor(Cursor.HAND_CURSOR);
  static final Cursor dfltCrsr = new Cursor(Cursor.DEFAULT_CURSOR);

  /**
   * One formatter and one argument array are reused for every date-label update. Only slot 0 is
   * ever filled, with the time text.
   */
  MessageFormat formatter = new MessageFormat("");
  Object[] messageArguments = {null,null};
  /**
   * Creation time of the panel, shown in the date label until the first status reply updates it.
   */
  Date current = new Date();

  /**
   * Replaced with Locale.JAPAN in the constructor when the applet language is "ja". jbInit tests
   * it to choose the _p fonts.
   */
  java.util.Locale currentLocale = java.util.Locale.US;
  java.util.ResourceBundle formLabels;
  JScrollPane jScrollPane1 = new JScrollPane();

  public ClusterDataViewer(WbemApplet app)
  {
    super();
    DebugOutput.log(deviceDebug, 10, " ClusterDataViewer constructor: ");
    currentLocale = java.util.Locale.US;

    // Any language other than "ja" keeps the US labels. getBundle throws MissingResourceException
    // if no bundle for this base name can be found, and that exception is not caught here.
    if (WbemApplet.getLanguage().equals("ja"))
    {
      currentLocale = java.util.Locale.JAPAN;
    }
    formLabels =  java.util.ResourceBundle.getBundle("compaq.clustermonitor.ui.dataviewer.clusterdata.ClusterFormLabels",currentLocale);

    // Throws ClassCastException unless the applet is a ClusterDV; the field keeps the narrowed
    // type for later access to sdh.
    this.app = (ClusterDV)app;

    // Responses for this viewer (the cluster profile) arrive through eventOccurred, because this
    // object is passed as the listener.
    uiresp = new UINetSupport(this);

    // Layout failures are printed and not rethrown, so construction can finish with a partly built
    // panel and possibly no list models or timer.
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void jbInit() throws Exception
  {
    // A 2-pixel line border shared by the three section panels and two of the header labels.
    border1=  BorderFactory.createLineBorder(SystemColor.controlText,2);

    setBackground(bkColor);
    // The panel's layout size is 700 by 590; every child below is placed at absolute coordinates
    // inside it.
    xYLayout1.setWidth(700);
    xYLayout1.setHeight(590);
    this.setLayout(xYLayout1);

    int tHeight=18;
    int tWidth=220;


      // In the Japanese locale the section labels and headers use the _p fonts; the same test is
      // repeated for each of them below.
      if ( currentLocale.getLanguage().equals("ja")) {
        labelControl14.setFont(GlobalSymbols.fontLabel_p);
      }
      else {
          labelControl14.setFont(fontLabel);
      }
      labelControl14.setForeground(Color.black);
    labelControl14.setText(formLabels.getString("labelControl14"));
    clusterLabel.setText(" ");
    clusterLabel.setFont(font);
    clusterLabel.setForeground(Color.black);
    clusterLabel.setBackground(bkColor);
    dateLabel.setForeground(Color.black);
    dateLabel.setFont(font);
    // The "templateInit" pattern receives the formatted construction time as argument 0.
    // updateStatus(resp) later reapplies the same pattern with the current time.
    messageArguments[0] = XeDateAndTime.getXeDateAndTime(current,true);
    formatter.setLocale(currentLocale);
    formatter.applyPattern(formLabels.getString("templateInit"));
    dateLabel.setText(formatter.format(messageArguments));

    label_component_status.setBorder(border1);

    groupBox1.setBackground(Color.white);
    label_aggregate_CMX_info.setBorder(border1);

    labelControl9.setVerticalAlignment(SwingConstants.TOP);
    labelControl9.setVerticalTextPosition(SwingConstants.TOP);

    label_blueLine.setVerticalAlignment(SwingConstants.BOTTOM);
    label_blueLine.setVerticalTextPosition(SwingConstants.BOTTOM);
     
    label_blueLine2.setVerticalAlignment(SwingConstants.BOTTOM);
    label_blueLine2.setVerticalTextPosition(SwingConstants.BOTTOM);

   jScrollPane1.setBorder(null);        

    // A width or height of -1 in XYConstraints lets XYLayout use the component's preferred size.
    this.add(dateLabel, new XYConstraints(10, 523, -1, -1));

    // Every profile field is read-only and uses the panel background. Only RefreshDataView and
    // setClusterAddress put text into them.
    cluster_name.setForeground(Color.black);
    cluster_name.setFont(font);
    cluster_name.setBackground(bkColor);
    cluster_name.setEditable(false);

    cluster_ip_address.setForeground(Color.black);
    cluster_ip_address.setFont(font);
    cluster_ip_address.setBackground(bkColor);
    cluster_ip_address.setEditable(false);

    cluster_person.setForeground(Color.black);
    cluster_person.setFont(font);
    cluster_person.setBackground(bkColor);
    cluster_person.setEditable(false);

    cluster_contact_phone.setForeground(Color.black);
    cluster_contact_phone.setFont(font);
    cluster_contact_phone.setBackground(bkColor);
    cluster_contact_phone.setEditable(false);

    cluster_contact_email.setForeground(Color.black);
    cluster_contact_email.setFont(font);
    cluster_contact_email.setBackground(bkColor);
    cluster_contact_email.setEditable(false);

    cluster_pager.setForeground(Color.black);
    cluster_pager.setFont(font);
    cluster_pager.setBackground(bkColor);
    cluster_pager.setEditable(false);

    cluster_location.setForeground(Color.black);
    cluster_location.setFont(font);
    cluster_location.setBackground(bkColor);
    cluster_location.setEditable(false);

    cluster_dial_out.setForeground(Color.black);
    cluster_dial_out.setFont(font);
    cluster_dial_out.setBackground(bkColor);
    cluster_dial_out.setEditable(false);

    cluster_dial_in.setForeground(Color.black);
    cluster_dial_in.setFont(font);
    cluster_dial_in.setBackground(bkColor);
    cluster_dial_in.setEditable(false);

    application.setForeground(Color.black);
    application.setFont(font);
    application.setBackground(bkColor);
    application.setEditable(false);

    clus_comments.setForeground(Color.black);
    clus_comments.setFont(font);
    clus_comments.setBackground(bkColor);
    clus_comments.setEditable(false);

    labelControl1.setHorizontalAlignment(SwingConstants.RIGHT);
    labelControl1.setFont(font);
    labelControl1.setForeground(Color.black);
    labelControl1.setText(formLabels.getString("labelControl1"));

    labelControl2.setHorizontalAlignment(SwingConstants.RIGHT);
    labelControl2.setFont(font);
    labelControl2.setForeground(Color.black);
    labelControl2.setText(formLabels.getString("labelControl2"));

    labelControl3.setHorizontalAlignment(SwingConstants.RIGHT);
    labelControl3.setFont(font);
    labelControl3.setForeground(Color.black);
    labelControl3.setText(formLabels.getString("labelControl3"));

    labelControl4.setHorizontalAlignment(SwingConstants.RIGHT);
    labelControl4.setFont(font);
    labelControl4.setForeground(Color.black);
    labelControl4.setText(formLabels.getString("labelControl4"));

    labelControl5.setHorizontalAlignment(SwingConstants.RIGHT);
    labelControl5.setFont(font);
    labelControl5.setForeground(Color.black);
    labelControl5.setText(formLabels.getString("labelControl5"));

    labelControl6.setHorizontalAlignment(SwingConstants.RIGHT);
    labelControl6.setFont(font);
    labelControl6.setForeground(Color.black);
    labelControl6.setText(formLabels.getString("labelControl6"));

    labelControl7.setHorizontalAlignment(SwingConstants.RIGHT);
    labelControl7.setFont(font);
    labelControl7.setForeground(Color.black);
    labelControl7.setText(formLabels.getString("labelControl7"));

    labelControl8.setHorizontalAlignment(SwingConstants.RIGHT);
    labelControl8.setFont(font);
    labelControl8.setForeground(Color.black);
    labelControl8.setText(formLabels.getString("labelControl8"));

    labelControl9.setFont(font);
    labelControl9.setForeground(Color.black);
    labelControl9.setText(formLabels.getString("labelControl9"));

    labelControl11.setHorizontalAlignment(SwingConstants.RIGHT);
    labelControl11.setFont(font);
    labelControl11.setForeground(Color.black);
    labelControl11.setText(formLabels.getString("labelControl11"));

    labelControl12.setHorizontalAlignment(SwingConstants.RIGHT);
    labelControl12.setFont(font);
    labelControl12.setForeground(Color.black);
    labelControl12.setText(formLabels.getString("labelControl12"));

    labelControl13.setHorizontalAlignment(SwingConstants.RIGHT);
    labelControl13.setFont(font);
    labelControl13.setForeground(Color.black);
    labelControl13.setText(formLabels.getString("labelControl13"));

    label_component_status.setBackground(bgColorGroupBoxHeader);
    if ( currentLocale.getLanguage().equals("ja")) {
      label_component_status.setFont(GlobalSymbols.fontGroupBoxHeader_p);
    }
    else {
      label_component_status.setFont(fontGroupBoxHeader);
    }
    label_component_status.setForeground(Color.white);
    label_component_status.setAlignmentY((float) 0);
    label_component_status.setMaximumSize(new Dimension(55, 25));
    label_component_status.setMinimumSize(new Dimension(55, 25));
    label_component_status.setOpaque(true);
    label_component_status.setPreferredSize(new Dimension(159, 25));
    label_component_status.setText(formLabels.getString("label_component_status"));
    label_blueLine.setFont(fontLine);
    label_blueLine.setForeground(fgColorLine);
    label_blueLine.setHorizontalAlignment(SwingConstants.CENTER);
    label_blueLine.setHorizontalTextPosition(SwingConstants.CENTER);
    // The run of underscores draws a separator line in fgColorLine, pinned to the bottom of its
    // label by the alignment set above.
    label_blueLine.setText("_______________");

    if ( currentLocale.getLanguage().equals("ja")) {
        label_Cluster_CMX.setFont(GlobalSymbols.fontLabel_p);
    }
    else {
        label_Cluster_CMX.setFont(fontLabel);
    }
    label_Cluster_CMX.setForeground(Color.black);
    label_Cluster_CMX.setText(formLabels.getString("label_Cluster_CMX"));

    label_blueLine2.setFont(fontLine);
    label_blueLine2.setForeground(fgColorLine);
    label_blueLine2.setHorizontalAlignment(SwingConstants.CENTER);
    label_blueLine2.setHorizontalTextPosition(SwingConstants.CENTER);
    label_blueLine2.setText("_______________");

    if ( currentLocale.getLanguage().equals("ja")) {
        label_Node.setFont(GlobalSymbols.fontLabel_p);
    }
    else {
        label_Node.setFont(fontLabel);
    }
    label_Node.setForeground(Color.black);
    label_Node.setText(formLabels.getString("Nodes"));

    // This null renderer is replaced when PrepareLists installs a ClusterCmxListCellRenderer later
    // in jbInit.
    clusterCmxList.setCellRenderer(null);

    label_aggregate_CMX_info.setBackground(bgColorGroupBoxHeader);
    if ( currentLocale.getLanguage().equals("ja")) {
      label_aggregate_CMX_info.setFont(GlobalSymbols.fontGroupBoxHeader_p);
    }
    else {
        label_aggregate_CMX_info.setFont(fontGroupBoxHeader);
    }
    label_aggregate_CMX_info.setForeground(Color.white);
    label_aggregate_CMX_info.setAlignmentY((float) 0);
    label_aggregate_CMX_info.setMaximumSize(new Dimension(55, 25));
    label_aggregate_CMX_info.setMinimumSize(new Dimension(55, 25));
    label_aggregate_CMX_info.setOpaque(true);
    label_aggregate_CMX_info.setPreferredSize(new Dimension(159, 25));
    label_aggregate_CMX_info.setText(formLabels.getString("label_aggregate_CMX_info"));

    panel_aggregateCMXinfo.setBorder(border1);
    panel_aggregateCMXinfo.setBackground(Color.white);
    panel_aggregateCMXinfo.setLayout(xYLayout6);
    this.add(panel_aggregateCMXinfo, new XYConstraints(220, 10, 385, 109));
    // The header is placed at (-2,-2) at the panel's full width, so it covers the panel's 2-pixel
    // border along the top edge.
    panel_aggregateCMXinfo.add(label_aggregate_CMX_info, new XYConstraints(-2, -2, 385, 30));

    panel_componentStatus.setBorder(border1);
    panel_componentStatus.setLayout(xYLayout5);
    // The status column stacks the cluster label at y=50, the 70-pixel CMX list at y=99 and the
    // scrolled node list from y=205. With 25-pixel cells the CMX list shows 2 full rows (70/25 =
    // 2.8).
    this.add(panel_componentStatus, new XYConstraints(10, 10, 181, 508));
    panel_componentStatus.add(label_component_status, new XYConstraints(-2, -2, 181, 30));
    panel_componentStatus.add(labelControl14, new XYConstraints(3, 25, -1, 25));
    panel_componentStatus.add(clusterLabel, new XYConstraints(10, 50, -1, -1));
    panel_componentStatus.add(label_blueLine, new XYConstraints(5, 55, -1, -1));
    panel_componentStatus.add(label_Cluster_CMX, new XYConstraints(3, 79, -1, 25));
    panel_componentStatus.add(clusterCmxList, new XYConstraints(10, 99, 167, 70));
    panel_componentStatus.add(label_blueLine2, new XYConstraints(5, 158, -1, -1));
    panel_componentStatus.add(label_Node, new XYConstraints(3, 182, -1, 25));
    panel_componentStatus.add(jScrollPane1,  new XYConstraints(10, 205, 164, 294));
    // Only nodeList sits in a scroll pane; clusterCmxList is added directly and never scrolls.
    jScrollPane1.getViewport().add(nodeList, null);


    label_cluster_info.setBackground(bgColorGroupBoxHeader);
    label_cluster_info.setForeground(Color.white);
    if ( currentLocale.getLanguage().equals("ja")) {
      label_cluster_info.setFont(GlobalSymbols.fontGroupBoxHeader_p);
    } else {
      label_cluster_info.setFont(fontGroupBoxHeader);
    }
    label_cluster_info.setBorder(border1);
    label_cluster_info.setAlignmentY((float) 0);
    label_cluster_info.setOpaque(true);
    label_cluster_info.setPreferredSize(new Dimension(384, 25));
    label_cluster_info.setText(formLabels.getString("label_cluster_info"));

    this.add(panel_clusterInfo, new XYConstraints(220, 142, 387, 376));
    panel_clusterInfo.setBorder(border1);
    panel_clusterInfo.setLayout(xYLayout4);
    panel_clusterInfo.add(label_cluster_info, new XYConstraints(-2, -2, 387, 30));

    diskLabel.setForeground(Color.blue);
    diskLabel.setFont(font);
    diskLabel.setText(formLabels.getString("Disks"));
    diskLabel.addMouseListener(new ClusterDataViewer_diskLabel_mouseAdapter(this));

    cPUsLabel.setForeground(Color.blue);
    cPUsLabel.setFont(font);
    cPUsLabel.setText(formLabels.getString("CPUs"));
    cPUsLabel.addMouseListener(new ClusterDataViewer_cPUsLabel_mouseAdapter(this));

    groupBox1.setLayout(xYLayout2);
    groupBox2.setLayout(xYLayout3);
    panel_clusterInfo.add(groupBox2, new XYConstraints(8, 28, 365, 330));

    // Labels are 120 wide at x=1 and fields start at x=124, in rows about 22 to 23 pixels apart.
    // labelControl6 sits beside the pager field and labelControl5 beside the email field, so the
    // row order does not follow the label numbers.
    groupBox2.add(labelControl1, new XYConstraints(1, 3, 120, tHeight));
    groupBox2.add(labelControl2, new XYConstraints(1, 25, 120, tHeight));
    groupBox2.add(labelControl3, new XYConstraints(1, 48, 120,tHeight));
    groupBox2.add(labelControl4, new XYConstraints(1, 70, 120,tHeight));
    groupBox2.add(labelControl6, new XYConstraints(1, 93, 120,tHeight));
    groupBox2.add(labelControl5,  new XYConstraints(1, 115, 120, tHeight));
    groupBox2.add(labelControl12,  new XYConstraints(1, 137, 120,tHeight));
    groupBox2.add(labelControl11,  new XYConstraints(1, 160, 120, tHeight));
    groupBox2.add(labelControl13, new XYConstraints(1, 182, 120, tHeight));
    groupBox2.add(labelControl7, new XYConstraints(1, 205, 120, tHeight));
    groupBox2.add(labelControl8,  new XYConstraints(1, 254, 120, tHeight));

    groupBox2.add(cluster_name, new XYConstraints(124, 3, tWidth, tHeight));
    groupBox2.add(cluster_ip_address,new XYConstraints(124, 25, tWidth, tHeight));
    groupBox2.add(cluster_person, new XYConstraints(124, 48,tWidth, tHeight));
    groupBox2.add(cluster_contact_phone,  new XYConstraints(124, 70, tWidth,tHeight));
    groupBox2.add(cluster_pager, new XYConstraints(124, 93,  tWidth,tHeight));
    groupBox2.add(cluster_contact_email,new XYConstraints(124, 115,  tWidth, tHeight));
    groupBox2.add(cluster_dial_in, new XYConstraints(124, 137, tWidth,  tHeight));
    groupBox2.add(cluster_dial_out, new XYConstraints(124, 160, tWidth, tHeight));
    groupBox2.add(cluster_location, new XYConstraints(124, 182,  tWidth, tHeight));
    // The two text areas are 45 pixels high; the comments row starts at 254, which is 205 + 45 +
    // 4.
    groupBox2.add(application, new XYConstraints(124, 205,  tWidth, 45));
    groupBox2.add(clus_comments, new XYConstraints(124, 254,  222, 45));

    panel_aggregateCMXinfo.add(groupBox1, new XYConstraints(4, 36, 373, 61));
    groupBox1.add(labelControl9, new XYConstraints(5, 0, 351, 38));

    Vector cmxList=null;
    // Reads the CMX list through app.sdh without a null check, so sdh must be set before this
    // panel is built.
    cmxList = app.sdh.getCmxList();

    boolean DiskAdded =false;
    boolean CpuAdded =false;

    // Each link is added at most once; the two flags skip later items with the same name. In
    // Japanese, localized DISK and ENV names are mapped back first, while CPU is compared as-is.
    // Example: items DISK, CPU, DISK add diskLabel at x=28 and cPUsLabel at x=107, and the third
    // item is ignored.
    for (int i=0; i<cmxList.size();i++)
    {
       String cmxName = ((RedwoodUITreeItem) cmxList.elementAt(i)).getCmxName();
       if ( currentLocale.getLanguage().equals("ja")) {
         if ( cmxName.equals(formLabels.getString("DISK"))) {
           cmxName = "DISK";
         }
         else if ( cmxName.equals(formLabels.getString("ENV"))) {
           cmxName = "ENV";
         }
       }
       if  ( cmxName.equals("DISK") && !DiskAdded)
       {
          groupBox1.add(diskLabel, new XYConstraints(28, 25, -1, tHeight));
          DiskAdded=true;
       }
       else if ( cmxName.equals("CPU") && !CpuAdded)
       {
          groupBox1.add(cPUsLabel, new XYConstraints(107, 25, -1,  tHeight));
          CpuAdded=true;
       }
    }

    // The models must exist before the timer starts, because the update methods write into
    // listData and listDataCmx.
    PrepareLists();
    this.validate();
    // The timer is created and started last, after the layout and the list models are complete.
    tm = new UpdateTimer(this);
    tm.start();
  }

  /**
   * Installs fresh models with 25-pixel fixed cells and custom renderers on both lists. The lists
   * are made non-opaque so the panel's white background shows through.
   */
  private void PrepareLists() {
    listData = new DefaultListModel();
    nodeList.setModel(listData);
    nodeList.setFixedCellHeight(25);
    nodeList.setOpaque(false);
    nodeList.setCellRenderer(new NodeListCellRenderer());
    listData.removeAllElements();

    listDataCmx = new DefaultListModel();
    clusterCmxList.setModel(listDataCmx);
    clusterCmxList.setFixedCellHeight(25);
    clusterCmxList.setOpaque(false);
    clusterCmxList.setCellRenderer(new ClusterCmxListCellRenderer());
    listDataCmx.removeAllElements();

  }
  /**
   * Requests the profile. The cluster name should already be set, otherwise the request is made
   * with the empty default name.
   */
  public void start()
  {
    setEvents();
  }

  /**
   * Stops the network listener if one was created; the update timer is not touched here.
   */
  public void stop()
  {
   if (uiresp!=null)
     uiresp.stop();
  }

  /**
   * Asks the cluster service for the profile of this viewer's cluster; the answer (2006) fills
   * the profile fields. The name must be set before start.
   */
  public void setEvents()
  {
    uiresp.getClusterProfile(clusterName);
  }

  /**
   * Throws NullPointerException on a null name because trim() is called on it.
   */
  public void setClusterName(String name)
  {
   clusterName =name.trim();
  }

  public String getClusterName()
  {
   return clusterName;
  }

  /**
   * Keeps a trimmed copy for comparisons but shows the untrimmed text. A later accepted profile
   * reply overwrites the field with its own trimmed address.
   */
  public void setClusterAddress(String ipAdd)
  {
    clusterAddress = ipAdd.trim();
    cluster_ip_address.setText(ipAdd);
  }

  public String getClusterAddress()
  {
   return clusterAddress ;
  }

  /**
   * Stores a trimmed copy that getScopeId returns. The aggregate page launches read the scope from
   * app.sdh instead.
   */
  public void setScopeId(String scopeId)
  {
   ScopeId =scopeId.trim();
  }

  public String getScopeId()
  {
   return   ScopeId ;
  }

   // event handler for refreshing data view
  private synchronized void RefreshDataView(ClientNetResponse cresp)
  {
   DebugOutput.log(deviceDebug, 10,"ClusterDataviewer.RefreshDataView:  Refresh DataView() entered ");
   Object info =cresp.getData();
   if (info==null)
     return;

   ClusterProfile profile=(ClusterProfile) info;
    try
    {
     String clusName = profile.getName().trim();
     String ipAdd = profile.getIPAddress();
     // A null address becomes "", and an empty address always passes the address check.
     if (null == ipAdd) {
     ipAdd = "";
     DebugOutput.log(deviceDebug, 5,
     "ClusterDataviewer.RefreshDataView: set null ip addr to \"\" for "+clusName+"!");
       } else {
         ipAdd =ipAdd.trim();
       }
      if (clusName.equalsIgnoreCase(clusterName)&&
        (ipAdd.equals("")||ipAdd.equalsIgnoreCase(clusterAddress)) ){
          DebugOutput.log(deviceDebug, 50,"ClusterDataviewer.RefreshDataView:  cluster name: "+clusName+",  IP Addr: "+ipAdd);

          cluster_name.setText(clusName);
          cluster_ip_address.setText(ipAdd);
          cluster_person.setText(profile.getContact());
          cluster_contact_phone.setText(profile.getClosestPhoneNumber());
          cluster_contact_email.setText(profile.getEMAILAddress());
          cluster_pager.setText(profile.getPagerNumber());
          cluster_location.setText(profile.getLocation());
          cluster_dial_in.setText(profile.getDialInModem());
          cluster_dial_out.setText(profile.getDialOutModem());
          application.setText(profile.getApplications());
          clus_comments.setText(profile.getComments());
      }
    }
    catch (Exception e)
    {e.printStackTrace();}
   // Runs after any non-null reply, even one rejected for a wrong name or one that threw while
   // filling the fields.
   updateStatusFromTree();
  }

/**
 * Treats element 0 of the applet's status list as the cluster's own item and splits the rest by
 * node name into the two models. The comparison snapshots are not updated here. Returns silently
 * if sdh is null.
 */
private synchronized void updateStatusFromTree() {
  if ( app.sdh == null) {
    return;
  }
  Vector statusList = app.sdh.getStatusList();

  int total = statusList.size();

  RedwoodUITreeItem treeItem = (RedwoodUITreeItem) statusList.elementAt(0);   //cluster status
  int newStatus = treeItem.getStatus();

  updateClusterLabel(newStatus);      // first element is cluster's status...

  // Both models are cleared first so that repeated refreshes do not duplicate entries.
  listData.removeAllElements();
  listDataCmx.removeAllElements();

  for (int i = 1; i < total; i++)
    {

      treeItem = (RedwoodUITreeItem) statusList.elementAt(i);

      if (treeItem.getnodeName() != null) {
        NodeListElement elt = new NodeListElement(treeItem);
        listData.addElement(elt);
      }
      else {
        NodeListElement elt = new NodeListElement(treeItem);
        listDataCmx.addElement(elt);
      }
    }

}

  /**
   * Looks up the cluster's tree item by the applet's cluster name; if it is missing, the method
   * leaves everything unchanged. The single getNodeList result feeds both lists: items with a node
   * name go to nodeList and the others to clusterCmxList.
   */
  public synchronized void updateStatus()
  {
    RedwoodUITreeCtrl t = app.sdh.getTree();
    RedwoodUITreeItem item = t.findTreeItem(app.clusterName,null,null);
    if (item == null) {
      DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.updateStatus(): Tree item is null for " + app.clusterName);
      return;
    }
    int newStatus = item.getStatus();

    if (oldClusterStatus==0 || newStatus != oldClusterStatus)
      updateClusterLabel(newStatus);

    Vector statusList = t.getNodeList(item);

    // The node list is rebuilt only when the snapshot is empty or differs. The snapshot receives
    // clones so that later setStatus calls on the shown elements do not change it.
    if (oldStatusList.size()==0 || isStatusChanged(statusList,oldStatusList))
    {
      oldStatusList.removeAllElements();
      listData.removeAllElements();

      for (int i=0; i<statusList.size();i++)
      {
       RedwoodUITreeItem treeItem = (RedwoodUITreeItem) statusList.elementAt(i);
       if (treeItem.getnodeName() != null) {
         NodeListElement elt = new NodeListElement(treeItem);
         oldStatusList.addElement((NodeListElement) elt.clone());
         listData.addElement(elt);
       }
      }
      if (nodeList != null)
         nodeList.revalidate();
    }

    // Same rebuild for the CMX list, compared against its own snapshot and keeping only items
    // without a node name.
    if ( oldStatusListCmx.size()==0 || isStatusChanged(statusList,oldStatusListCmx))
    {
      oldStatusListCmx.removeAllElements();
      listDataCmx.removeAllElements();

      for (int i=0; i<statusList.size();i++)
      {
       RedwoodUITreeItem treeItem = (RedwoodUITreeItem) statusList.elementAt(i);
       if (treeItem.getnodeName() == null)  {
         NodeListElement elt = new NodeListElement(treeItem);
         oldStatusListCmx.addElement((NodeListElement) elt.clone());
         listDataCmx.addElement(elt);
       }
      }
      if (clusterCmxList != null)
        clusterCmxList.revalidate();
    }

    // Recorded after both lists are handled, so the next call compares against this status.
    oldClusterStatus=newStatus;
  }

  /**
   * Compares the two lists position by position. It returns true when the old list is empty, when
   * the sizes differ, or when any pair fails isEqualWithTreeItem. The loop does not stop at the
   * first mismatch, so every change is logged. Example: 3 new items against 2 old items returns
   * true without comparing elements. The same items in a different order also count as a change.
   */
  private boolean isStatusChanged (Vector statusList,Vector oldStatusList)
  {
   if (oldStatusList.size()==0)
    return true;
   boolean different =false;

   if (statusList.size()!=oldStatusList.size())
   {
    different=true;
    return different;
   }

   for (int i=0; i<statusList.size();i++)
   {
    RedwoodUITreeItem listItem = (RedwoodUITreeItem) statusList.elementAt(i);
    NodeListElement tempListItem = (NodeListElement) oldStatusList.elementAt(i);
    if (!tempListItem.isEqualWithTreeItem(listItem))
    {
     DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.isStatusChanged: There was a change of status = "+listItem.getStatus()+" "+tempListItem.getStatus());
     different = true;
    }
   }
   DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.isStatusChanged:  Change in Status = "+different );
   return different;
  }

  /**
   * Each step returns quietly on missing data: no data, no CmxResponse, no cluster name, or a
   * cluster name that does not equal clusterName ignoring case. Names are trimmed before any
   * comparison, and any exception is printed and swallowed.
   */
  private synchronized void updateStatus(ClientNetResponse resp)
  {
    try
    {
        Object info =resp.getData();
        if (info==null)
            return;
        CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
        if (rcmxstatus == null)
         return;
        CmxResponse cmxresp  = rcmxstatus.getCmxResponse();
        if (cmxresp == null)   // malformed message
          return;
        String clusName= null;
        String cmxName= null;
        String nodeName= null;

        if (cmxresp.getClusterName()!= null)
          clusName = cmxresp.getClusterName().trim();
        if (cmxresp.getCmxName()!= null)
          cmxName = cmxresp.getCmxName().trim();
        if (cmxresp.getNodeName()!= null)
          nodeName = cmxresp.getNodeName().trim();

        int status = cmxresp.getStatus();
        int clusstatus = rcmxstatus.getClusterStatus();
        int nodestatus = rcmxstatus.getNodeStatus();

        DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.updateStatus: got :"+clusName+" node:"+nodeName+" cmx:"+cmxName+" status:"+status);

        if (clusName == null)
           return;
        if (!clusName.equalsIgnoreCase(clusterName))  // wrong cluster
           return;

        // Only a positive cluster status refreshes the date and the icon; 0 or a negative value
        // leaves both as they are.
        if (clusstatus > 0)
        {
          messageArguments[0] = ClusterCmx.getCurrentTimeDate();
          formatter.setLocale(currentLocale);
          formatter.applyPattern(formLabels.getString("templateInit"));
          dateLabel.setText(formatter.format(messageArguments));

          DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.updateStatus: update cluster label " + clusstatus);
          updateClusterLabel(clusstatus);
        }

        // A positive node status is written into every node entry whose name matches nodeName
        // ignoring case. Only that entry's cell is repainted, and the repaint is skipped when
        // getCellBounds returns null.
        if (nodestatus > 0)
        {
          messageArguments[0] = ClusterCmx.getCurrentTimeDate();
          formatter.setLocale(currentLocale);
          formatter.applyPattern(formLabels.getString("templateInit"));
          dateLabel.setText(formatter.format(messageArguments));

          for ( int index = 0; index < listData.size(); index++)
          {
             NodeListElement temp1 = (NodeListElement) listData.elementAt(index);

             if (temp1.getNodeName() != null && temp1.getNodeName().equalsIgnoreCase(nodeName))
             {
                int st = temp1.getStatus();
                if (nodestatus != st) // some change in here
                {
                 ((NodeListElement)listData.elementAt(index)).setStatus(nodestatus);
                 Rectangle r = nodeList.getCellBounds(index,index);
                 if (r != null) {
                       nodeList.revalidate();
                       nodeList.repaint(r);
                 }

                 DebugOutput.log(deviceDebug, 50,
                                                     "ClusterDataviewer.updateStatus:  Found " +
                                                     " list member and UPDATED");
               }
              }
            }
         }
         // Builds an element from the reply and updates the first entry in listData that equals
         // it; the break stops the search there. The CMX list model is not searched by this step.
         if (cmxName != null || nodeName != null)
         {
           messageArguments[0] = ClusterCmx.getCurrentTimeDate();
           formatter.setLocale(currentLocale);
           formatter.applyPattern(formLabels.getString("templateInit"));
           dateLabel.setText(formatter.format(messageArguments));

           NodeListElement elt = new NodeListElement(cmxresp);

           for ( int index = 0; index < listData.size(); index++) {
             NodeListElement temp = (NodeListElement) listData.elementAt(index);
             DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.updateStatus: current element = "+elt+" current temp:"+temp);
             if (temp.equals(elt)) {
               int st = temp.getStatus();
               if (st != status)  {// differs from the status shown in the UI
                 ((NodeListElement)listData.elementAt(index)).setStatus(status);
                 Rectangle r = nodeList.getCellBounds(index,index);
                 if (r != null) {
                   nodeList.revalidate();
                   nodeList.repaint(r);
                 }

                 DebugOutput.log(deviceDebug, 50,"ClusterDataviewer.updateStatus:  Found " +
                                " list member and UPDATED");
               }
               break;
             }
         }
       }
       else
          DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.updateStatus: node status = "+nodestatus);

       // Marks the node list invalid after every handled reply, whether or not an entry changed.
       nodeList.invalidate();
     }
     catch (Exception e)
     {
      e.printStackTrace();
     }
  }

  /**
   * Maps 200 to OK, 400 to minor, 500 to major and 600 to critical icons. Any other value,
   * including 0, shows the unknown icon. The label text is always clusterName.
   */
  private synchronized void updateClusterLabel(int status)
  {
  clusterLabel.setText(clusterName);
   switch (status) {
     case 200:
       clusterLabel.setIcon(ColorScheme.getOkIcon(true));
       break;
     case 400:
       clusterLabel.setIcon(ColorScheme.getMinorIcon(true));
       break;
     case 500:
       clusterLabel.setIcon(ColorScheme.getMajorIcon(true));
       break;
     case 600:
       clusterLabel.setIcon(ColorScheme.getCriticalIcon(true));
       break;
     default:
       clusterLabel.setIcon(ColorScheme.getUnknownIcon(true));
   }
   clusterLabel.invalidate();
  }

  /**
   * Only a 2006 reply with error code 100 changes the panel; 2000 is only logged and other types
   * are ignored. invokeAndWait blocks the caller until RefreshDataView finishes, and it throws if
   * called on the event dispatch thread.
   */
  public void eventOccurred(ClientNetResponse resp)
  {
  if (resp == null)
    return;

  switch (resp.getResponseType())
   {
    case 2000:
         DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.eventOccurred:   : UIINITIALIZERESP");
    break;

    case 2006:
     DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.eventOccurred:  GETCLUSTERPROFILERESP "+clusterName);
     if (resp.getErrorCode()!=100)
     {
      DebugOutput.log(deviceDebug, 4, "ClusterDataviewer.eventOccurred:  error in GETCLUSTERPROFILERESP ");
      return;
     }
     try
     {
      // Stored in the field before the Runnable is queued, so run() reads this reply.
      ecresp =resp ;
        SwingUtilities.invokeAndWait( new Runnable()
        {
          public void run()
          {
           RefreshDataView(ecresp);
          }
        });
     }
     catch (Exception e)
     {
     e.printStackTrace();
     }
    break;

   } // switch
  }

   /**
    * Gathers the scope ID, user name and host from sdh and the applet code base, returning after a
    * log message when any of them is null. It then opens the aggregate disk page in the
    * "dataviewer" window, passing every named node with an address.
    */
   void diskLabel_mouseClicked(MouseEvent e) {
    DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked:  Aggregate Disk DataViewewr!");
    if ( app.sdh == null) {
      DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked:  Aggregate Disk DataViewewr " + ": "+" Static data holder is null!");
      return;
    }
    String scopeID= app.sdh.getScopeID();
    if (scopeID == null) {
      DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked:  "+" Scope ID is null");
      return;
    }
    scopeID=scopeID.trim();
    String userName=app.sdh.getUserName();
    if (userName == null) {
      DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked:  "+" username is null");
       return;
     }
    userName = userName.trim();
    URL base =app.getCodeBase();
    if (base == null) {
      DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked: "+" base URL is null");
      return;
      }
    String host = base.getHost();
    if (host == null) {
      DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked: "+" host is null");
      return;
    }
    host=host.trim();
    // URL.getPort returns -1 when the code base has no explicit port. Example: host "h" with port
    // 8080 becomes "h:8080"; with no port it stays "h".
    int port = base.getPort();
    if (port >=0)
      host = host+":"+port;

    DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked: "+" host = "+host);

    // Build node names adresses array

    String nodeNamesString = new String();
    String nodeAddsString = new String();

    Vector statusList = app.sdh.getStatusList();

    int total = statusList.size();

    // Starts at 1 to skip the cluster's own item. A name and its address are added together, only
    // when the trimmed name is non-empty and the address is non-null, so the two comma lists stay
    // aligned.
    for (int i = 1; i < total; i++)
      {
        RedwoodUITreeItem treeItem = (RedwoodUITreeItem) statusList.elementAt(i);

        if ( (treeItem != null) && (treeItem.getnodeName() != null)) {
          String nodeName=treeItem.getnodeName().trim();
          nodeName.trim();
          if ( (nodeName.length() > 0) && (treeItem.getNodeAddress() != null))
          {
            nodeNamesString += nodeName + ",";
            nodeAddsString += treeItem.getNodeAddress() + ",";
          }
        }
      } // for
      // Cutting last comma

      int l1 = nodeNamesString.length();
      int l2 = nodeAddsString.length();
      // Drops the trailing comma from both lists, so "n1,n2," becomes "n1,n2". With no qualifying
      // nodes both strings stay empty.
      if (l1 > 1)
      {
         nodeNamesString = nodeNamesString.substring(0, l1 - 1);
         nodeAddsString = nodeAddsString.substring(0, l2 - 1);
      }
      DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked:" + "   "+ "nodesName =  "+nodeNamesString+" NodesAddressString = "+nodeAddsString);


    // Each value is sent as a par/value pair appended after PageName, concatenated exactly as held
    // here.
    String strMinusBase =
     "&par=URLsend&value=PostSerializedData"+
     "&par=URLreceive&value=GetSerializedData"+
     "&par=host&value="+host+
     "&par=scopeId&value="+scopeID+
     "&par=userName&value="+userName+
     "&par=clusterName&value="+clusterName+
     "&par=clusterAddress&value="+clusterAddress+
     "&par=nodeNames&value="+nodeNamesString+
     "&par=nodeAddresses&value="+nodeAddsString;
    String htmlStr="/ui/jsp/XeHdr.jsp?PageName=CmAggrDiskDV"+strMinusBase;
    DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.diskLabel_mouseClicked:  htmlStr =  "+htmlStr);

    WbemApplet.openUrl(htmlStr,"dataviewer");
    }

  /**
   * Same launch as the disk link but for the CmAggrCpuDV page; it returns without a log message
   * when sdh is null.
   */
  void cPUsLabel_mouseClicked(MouseEvent e) {
    DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.cPUsLabel_mouseClicked:  Launching Aggregate CPU Dataviewewr!");
    if (app.sdh == null )
      return;
    String scopeID= app.sdh.getScopeID();
    if (scopeID == null) {
      DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.cPUsLabel_mouseClicked:  "+" Scope ID is null");
      return;
    }
    scopeID=scopeID.trim();
    String userName=app.sdh.getUserName();
    if (userName == null) {
      DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.cPUsLabel_mouseClicked:  "+" username is null");
      return;
     }
    userName = userName.trim();
    URL base =app.getCodeBase();
    if (base == null) {
      DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.cPUsLabel_mouseClicked: "+" base URL is null");
      return;
     }
    String host = base.getHost();
    if (host == null ) {
      DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.cPUsLabel_mouseClicked: "+" host is null");
      return;
    }
    host = host.trim();
    int port = base.getPort();
    if (port >=0)
      host = host+":"+port;

   String nodeNamesString = new String();
   String nodeAddsString = new String();

   Vector statusList = app.sdh.getStatusList();
   int total= statusList.size();
   // Same node collection as the disk handler: it skips element 0 and adds name and address pairs
   // only when both are present.
   for (int i=1; i<total;i++)
   {
    RedwoodUITreeItem treeItem = (RedwoodUITreeItem) statusList.elementAt(i);
    if ( (treeItem != null) && (treeItem.getnodeName() != null)) {
      String nodeName=treeItem.getnodeName();
      nodeName = nodeName.trim();
      if ( (nodeName.length() > 0) && (treeItem.getNodeAddress() != null))
      {
        nodeNamesString += nodeName + ",";
        nodeAddsString  +=  treeItem.getNodeAddress() + ",";
      }
    }
   }
   // cut off last comma

   int l1 = nodeNamesString.length();
   int l2 = nodeAddsString.length();

   if (l1 > 1)
   {
         nodeNamesString = nodeNamesString.substring(0, l1 -1);
         nodeAddsString = nodeAddsString.substring(0, l2 -1);
   }

   String strMinusBase =
     "&par=URLsend&value=PostSerializedData"+
     "&par=URLreceive&value=GetSerializedData"+
     "&par=host&value="+host+
     "&par=scopeId&value="+scopeID+
     "&par=userName&value="+userName+
     "&par=clusterName&value="+clusterName+
     "&par=clusterAddress&value="+clusterAddress+
     "&par=nodeNames&value="+nodeNamesString+
     "&par=nodeAddresses&value="+nodeAddsString;
    String htmlStr = "/ui/jsp/XeHdr.jsp?PageName=CmAggrCpuDV"+strMinusBase;
    DebugOutput.log(deviceDebug, 10, "ClusterDataviewer.cPUsLabel_mouseClicked:  htmlStr =  "+htmlStr);

    WbemApplet.openUrl(htmlStr,"dataviewer");
  }
  /**
   * The hand cursor on enter and the default cursor on exit mark both labels as links while
   * hovered.
   */
  void cPUsLabel_mouseEntered(MouseEvent e) {

  cPUsLabel.setCursor(hndCrsr);
  }


  void cPUsLabel_mouseExited(MouseEvent e) {
     cPUsLabel.setCursor(dfltCrsr);
  }

  void diskLabel_mouseEntered(MouseEvent e) {
  diskLabel.setCursor(hndCrsr);
  }


  void diskLabel_mouseExited(MouseEvent e) {
   diskLabel.setCursor(dfltCrsr);
  }


 }
