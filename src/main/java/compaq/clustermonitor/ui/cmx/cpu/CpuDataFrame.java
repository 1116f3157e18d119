package compaq.clustermonitor.ui.cmx.cpu;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.cpucmx.CpuElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.ui.cmx.CmxStatusBar;
import compaq.clustermonitor.ui.cmx.PanelScroll;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.Date;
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
 * This is the main panel that is displayed in the CPU cmx device
 *
 */
public class CpuDataFrame extends JPanel {
	
    static public DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICpuCmxDv"); //CM debug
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
	
	//Construct the panel
	public CpuDataFrame() {
		// Only a "ja" applet language switches to Japanese. This panel shares the AggrCpuLabels
		// bundle with the aggregate panel.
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
	 * Shows the CPUs of a single node in the order given; no sorting is done here. sProblems
	 * replaces the whole right-hand text.
	 */
	public void AddElements(Vector vCpus, NodeThresholds thresholds, InternalStatus ResourceStatus, String sProblems, String sNodeName, String sClusterName)
	{
		messageArguments[0] = sNodeName;
		// Both slots are filled because templateCPUTitle takes the node name and the cluster name.
		messageArguments[1] = sClusterName;
		formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("templateCPUTitle"));    	
		labelTitle.setText(formatter.format(messageArguments));
		
		// The tooltip repeats the title only when the names together exceed 17 characters, e.g. 10
		// + 8 = 18. Passing null clears a tooltip left from an earlier call.
		if(sNodeName.length() + sClusterName.length() > 17)        	
			labelTitle.setToolTipText(formatter.format(messageArguments));
		else
			labelTitle.setToolTipText(null);
        
		// The old panel is emptied before it is replaced, so its bars are released with the scroll
		// pane removed below.
		if(paneScroll != null){ 
			paneScroll.removeAll();
			paneScroll.invalidate();
		}

  	 	 //number of total lines so setup can gather number of total CPUS
  	 	 int totalLines = 0;
  	 	 // Unlike the aggregate panel, there is no node header line here: one line per CPU, plus
  	 	 // one more when the index has three or more digits.
  	 	 for (int k = 0; k < vCpus.size(); k++){
  	 	 	totalLines ++;
  	 	 	CpuElem cpu = (CpuElem)vCpus.elementAt(k);
  	 	 	
  	 	 	//if more than a double digit CPU -- need to increment lines
  	 	 	String cpuName = String.valueOf(cpu.getCpuIndex());
  	 	 	if(cpuName.length() > 2) totalLines++;
  	 	 }

		// Each line is 35 px high, matching the scroll unit increment. For example, 12 CPUs
		// numbered below 100 give 420 px.
		paneScroll = new PanelScroll(totalLines * 35);
		paneScroll.setSize(401, totalLines * 35);
		paneScroll.setBackground(Color.white);

      //add the CpuElements
      DebugOutput.log (deviceDebug, 
				20, 
                		    "CpuDataFrame.AddElements : adding the CPU information");

      for (int i = 0; i < vCpus.size(); i++)
      {
      	// One CPU may need several bars. Each bar reports the next line to draw, and 0 or less
      	// ends that CPU.
      	int whichLine = 1;
      	while (whichLine > 0)
      	{
      		CmxStatusBar oneBar = new CmxStatusBar(
            		(CpuElem)vCpus.elementAt(i), thresholds,ResourceStatus, whichLine);
      			
      		paneScroll.add(oneBar);
      	      
      		whichLine=oneBar.getstatusLineNumber();
      	}
      }

      paneScroll.fillPane();
      // The scroll pane is replaced, not reused, so the new one has to be added at the same
      // constraints the layout gave the old one.
      remove(scrollPane1);
      scrollPane1 = new JScrollPane(paneScroll,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane1.setSize(401, 320);
      add(scrollPane1, new XYConstraints(0, 57, 401, 320));

	  JScrollBar sb = scrollPane1.getVerticalScrollBar();
	  sb.setUnitIncrement(35);
	         
	  textArea1.setText(sProblems);
	  //probes can be very long -- we want them to display at the top
	  textArea1.setCaretPosition(0);
	  
	  // Children were removed and added, so the container must be validated before the new scroll
	  // pane appears.
	  validate();
      doLayout();
      
	}

  //Component initialization
  public void  jbInit() throws Exception  {

  	border1 = BorderFactory.createLineBorder(Color.black,2);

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
    labelScrollpane.setOpaque(true);
    labelScrollpane.setText(formLabels.getString("labelScrollpane"));
    

    labelTimestamp.setBackground(bkColor);
	if(currentLocale.getLanguage().equals("ja"))
		labelTimestamp.setFont(new Font("Dialog",0,10));
	else 
		labelTimestamp.setFont(new Font("Arial",0,10));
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
	// Wrapping is needed because the text area's scroll pane never shows a horizontal scrollbar.
	textArea1.setLineWrap(true);
    textArea1.setEditable(false);
    
	
    // The 4 px white matte on the left keeps text off the black outline.
    textAreaScroll.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Color.black),
									BorderFactory.createMatteBorder(0,4,0,0,Color.white))
									);

	
    this.setLayout(xYLayout1);
    // Header rows are 30 px high but the next row starts at y = 28 and the scroll pane at y = 57,
    // so borders overlap by 2 px and 1 px.
    this.add(labelTitle, new XYConstraints(0, 0, 400, 30));
    this.add(labelScrollpane, new XYConstraints(0, 28, 400, 30));
    this.add(scrollPane1, new XYConstraints(0, 57, 400, 320));
    this.add(labelProbinf,  new XYConstraints(440, 0, 275, 30));
    this.add(textAreaScroll,  new XYConstraints(440, 28, 275, 348));
    this.add(labelTimestamp, new XYConstraints(10, 380, 270, 15))
;

  }

}
