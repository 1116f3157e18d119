package compaq.clustermonitor.ui.cmx.cpu;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.cpucmx.CpuData;
import compaq.clustermonitor.cmx.cpucmx.CpuElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.ui.cmx.CmxStatusBar;
import compaq.clustermonitor.ui.cmx.NodeCmxData;
import compaq.clustermonitor.ui.cmx.PanelScroll;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * This is the panel that displays the CPU cmx for the aggregate device
 *
 */
public class AggrCpuDvFrame extends JPanel {
	
    static public DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICpuCmxDv");  //CM debug
	XYLayout xYLayout1 = new XYLayout();
	
	Color bkColor = GlobalSymbols.RedwoodBkColor;
    Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
    
	//Fonts
	Font font = GlobalSymbols.RedwoodFont;
	Font fontLabel = GlobalSymbols.fontLabel;
	Font fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;
	
    /**
     * This label is a header for the panel.  
     */
	JLabel labelTitle = new JLabel();     

	/**
     * This label displays the time stamp
     */
	JLabel labelTimestamp = new JLabel();
	
    /**
     * This label is a header for the left panel.  
     */
	JLabel labelScrollpane = new JLabel();
	
	/**
     * This label is a header for the right panel.  
     */
	JLabel labelProbinf = new JLabel();

	/**
     * This Panel creates the placeholder for the scroll pane to display the indicator bars.  
     */
	JScrollPane scrollPane1 = new JScrollPane();
	
	/**
     * This Panel creates the placeholder for the TextArea to display the information.  
     */
    JTextArea textArea1 = new JTextArea();
	JScrollPane textAreaScroll = new JScrollPane(textArea1,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	
	/**
     * This Panel contains the indicator bars 
     */	
	PanelScroll paneScroll;
	
	/**
     * The Border that is used in this frame.
     */
	Border border1;
	
	/**
     * The MessageFormat that is used to  get the values from the resource file
     */
	
	MessageFormat formatter = new MessageFormat("");
	
	/**
     * Accomodates arguments to the message templates.
     */
	
	Object[] messageArguments = {null,null};
	
	/**
     *  Timestamp
     */
	
	Date current = new Date();
	
	/**
     *  The current locale for the panel
     */

	Locale currentLocale = Locale.US;
	
	/**
     * The resource bundle for the labels on this panel
     */
	
	ResourceBundle formLabels ;
	
	// Constructor
	public AggrCpuDvFrame() {
		// Only a "ja" applet language switches to Japanese; every other language falls back to the
		// US bundle and fonts.
		currentLocale = Locale.US;
    	if(WbemApplet.getLanguage().equals("ja"))
    		currentLocale = Locale.JAPAN;
    	formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.cpu.AggrCpuLabels",currentLocale);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds both panes from scratch on each call. nodeNames and nodeAddresses are parallel:
	 * entry i of each describes the same node, and every name+address key must be present in
	 * nodeTable.
	 */
	public synchronized void update(Vector nodeNames,Vector nodeAddresses,Hashtable nodeTable, String sClusterName)
	{
		
        int totalLines = 0;
		String probString = null; 
		String sNodeName = null;

		Vector vCpus = new Vector();
		Vector vNodes = new Vector();

    
		messageArguments[0] = sClusterName;
		// The locale is set before any applyPattern call because MessageFormat picks its number
		// and date sub-formats from the locale at that moment.
		formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("templateTitle"));
		labelTitle.setText(formatter.format(messageArguments));   	 

		textArea1.setText("");	 
		
		int size = nodeNames.size();				
		for (int count = 0; count < size; count ++)
		{
			sNodeName = (String)nodeNames.elementAt(count);
			String sNodeAddress = (String)nodeAddresses.elementAt(count);
			String key = new String(sNodeName+sNodeAddress);
	
			AggrCpuNodeData dummyData = (AggrCpuNodeData)nodeTable.get(key);
						
			//increment the total lines -- for node header in left pane
			totalLines++;
			
			// Nodes that are not filled add no bars and no problem text, but their header line has
			// already been counted above.
			if(dummyData.isFilled()){
			
				CpuData cpuData = dummyData.getCpuData();
				InternalStatus internalStatus = dummyData.getResourceStatus();
	
			     //Processor Display
			     probString = dummyData.getProbString();
				  
			     NodeThresholds nThresholds = dummyData.getThresholds();
				  
			    
				 DebugOutput.log (deviceDebug, 
									  20, 
									  "AggrCpuDvFrame.update : the data is : " + cpuData.toString());
				 
				 Enumeration enResources = cpuData.getCpuElements();
				  
			     while (enResources.hasMoreElements())
			     {
					CpuElem resourceObj = (CpuElem)enResources.nextElement();
				    vCpus.addElement(resourceObj);
				    
				   //Increment the total lines (for left pane)
				   totalLines++;
				   
				   //if more than a double digit CPU -- need to increment lines
				   String cpuName = String.valueOf(resourceObj.getCpuIndex());
				   // A CPU index of three or more digits, e.g. 100, needs a second bar row, so it
				   // reserves one extra line of height.
				   if(cpuName.length() > 2) totalLines++;
			      }
				 
			      // sort the vector here
			      VectorArray array = new VectorArray(vCpus);
			      // Each node's CPUs are sorted on their own with CpuSortPredicate, because vCpus
			      // holds only the current node's elements.
			      Sorting.sort(array, new CpuSortPredicate());
			      vCpus = array.get();
			     
			      //Add the elements to the node data vector
			      NodeCmxData ndData = new NodeCmxData(vCpus,sNodeName,internalStatus, nThresholds);
			      vNodes.addElement(ndData);
			      // A fresh vector per node is required: ndData keeps the old one, and reusing it
			      // would merge the next node's CPUs into this node.
			      vCpus = new Vector();
			      
	        	  //Add the node's problem header to the text area
	        	  if(!(probString.equals(" ")))
	        	  {
	        		 messageArguments[0] = sNodeName;
					 formatter.applyPattern(formLabels.getString("templateProbLine"));
					 textArea1.append(formatter.format(messageArguments));
	        	  }
	        	  
	        	  textArea1.append(probString + "\n\n");
	        	  
	        	  //probes can be very long -- we want them to display at the top
	        	  textArea1.setCaretPosition(0);
	  		}
		}
		// The old panel is emptied before it is replaced, so its bars are released together with
		// the scroll pane that is removed below.
		if(paneScroll != null){ 
			paneScroll.removeAll();
			paneScroll.invalidate();
		}
		// Each line is 35 px high, matching the scroll unit increment. For example, two nodes with
		// four CPUs each give 2 + 8 = 10 lines, so the panel is 350 px high.
		paneScroll = new PanelScroll(totalLines * 35);
		paneScroll.setSize(401, totalLines * 35);
		paneScroll.setBackground(Color.white);

		for (int j = 0; j < vNodes.size(); j++) {
			
			NodeCmxData ndData = (NodeCmxData)vNodes.elementAt(j);
			
			messageArguments[0] = ndData.getNodeName();
			formatter.applyPattern(formLabels.getString("templateActLine"));
			paneScroll.add(new JLabel(formatter.format(messageArguments)));

			vCpus = ndData.getCmx();
			NodeThresholds nThresholds = ndData.getNodeThresholds();
			InternalStatus internalStatus = ndData.getInternalStatus();
			
			for (int k = 0; k < vCpus.size(); k++)
			{
				// One CPU may need several bars. Each CmxStatusBar is told which line it draws and
				// reports the next line, and 0 or less ends that CPU.
				int whichLine = 1;
				while (whichLine > 0)
				{
				  CmxStatusBar oneBar = new CmxStatusBar(
						(CpuElem)vCpus.elementAt(k), nThresholds,internalStatus, whichLine);
				 
				  paneScroll.add(oneBar);
				  
				  whichLine=oneBar.getstatusLineNumber();
				}
			}
		}
		paneScroll.fillPane();
		
        // The scroll pane is replaced instead of reused, so the new one must be added at the same
        // constraints the layout gave the old one.
        remove(scrollPane1);
        scrollPane1 = new JScrollPane(paneScroll,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane1.setSize(401 , 320);
        add(scrollPane1, new XYConstraints(0, 57, 401, 320));

	    JScrollBar sb = scrollPane1.getVerticalScrollBar();
	    sb.setUnitIncrement(35);
	    if (sb != null){
	    	// This resets the view to the top of the bars on every refresh.
	    	sb.setValue(0);
	    }
        // Components were removed and added, so the container must be validated before the new
        // scroll pane lays out and shows.
        validate();
        doLayout();

	}

  //Component initialization
  public void jbInit() throws Exception  {
  	border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);

    // This is the fixed design size of the XY layout; every child below is placed in absolute
    // pixels within 750 x 402.
    xYLayout1.setWidth(750);
    xYLayout1.setHeight(402);

    this.setBackground(bkColor);

	labelProbinf.setBackground(bgColorGroupBoxHeader);
	if(currentLocale.getLanguage().equals("ja"))
		labelProbinf.setFont(GlobalSymbols.fontGroupBoxHeader_p);
	else 
		labelProbinf.setFont(fontGroupBoxHeader);
    labelProbinf.setForeground(Color.white);
    labelProbinf.setBorder(border1);
    labelProbinf.setOpaque(true);
    labelProbinf.setText(formLabels.getString("labelProbinf"));


    labelScrollpane.setOpaque(true);
    labelScrollpane.setBackground(GlobalSymbols.bgColorGroupBoxSubHeader);
    labelScrollpane.setForeground(Color.white);
	if(currentLocale.getLanguage().equals("ja"))
		labelScrollpane.setFont(GlobalSymbols.fontLabel_p);
	else 
		labelScrollpane.setFont(fontLabel);
    labelScrollpane.setBorder(border1);
    labelScrollpane.setText(formLabels.getString("labelScrollpane"));

    labelTimestamp.setBackground(bkColor);
	if(currentLocale.getLanguage().equals("ja"))
		labelTimestamp.setFont(new Font("Dialog",0,11));
	else 
		labelTimestamp.setFont(new Font("Arial",0,11));
    labelTimestamp.setForeground(Color.black);
	
	labelTitle.setBackground(bgColorGroupBoxHeader);
	if(currentLocale.getLanguage().equals("ja"))
		labelTitle.setFont(GlobalSymbols.fontGroupBoxHeader_p);
	else 
		labelTitle.setFont(fontGroupBoxHeader);
    labelTitle.setForeground(Color.white);
    labelTitle.setBorder(border1);
    labelTitle.setOpaque(true);
    labelTitle.setText(formLabels.getString("labelTitle"));
	
	//scroll panes
	scrollPane1.setForeground(Color.white);
	scrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
	
	//Text area setup
	textArea1.setWrapStyleWord(true);
	// Line wrapping is required because the text area's scroll pane never shows a horizontal
	// scrollbar.
	textArea1.setLineWrap(true);
    textArea1.setEditable(false);
    

    // The 4 px white matte on the left keeps text off the black outline.
    textAreaScroll.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Color.black),
									BorderFactory.createMatteBorder(0,4,0,0,Color.white))
									);

	
    this.setLayout(xYLayout1);
    // Each header row is 30 px high, but the next row starts at y = 28 and the scroll pane at y =
    // 57, so neighbouring borders overlap by 2 px and 1 px.
    this.add(labelTitle, new XYConstraints(0, 0, 400, 30));
    this.add(labelScrollpane, new XYConstraints(0, 28, 400, 30));
    this.add(scrollPane1, new XYConstraints(0, 57, 400, 320));
    this.add(labelProbinf,  new XYConstraints(440, 0, 275, 30));
    this.add(textAreaScroll,  new XYConstraints(440, 28, 275, 348));
    this.add(labelTimestamp, new XYConstraints(10, 380, 270, 15));
  }
}
