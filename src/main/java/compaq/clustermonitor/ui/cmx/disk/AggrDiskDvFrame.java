/*
 * Builds the cluster-wide disk view: a scrolling column of per-disk status bars grouped under one
 * label per node on the left, and a text area on the right that gathers every node's
 * detected-problem text. The constructor picks the locale, loads the label bundle and then calls
 * jbInit, which lays out the fixed components. Each call to update rebuilds the bar pane from
 * scratch out of the per-node entries in the table it is given. It then swaps a new scroll pane
 * into the same layout slot. The formatter and its argument array are shared by every formatted
 * string, so element 0 is overwritten before each format call.
 */
package compaq.clustermonitor.ui.cmx.disk;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.diskcmx.DiskData;
import compaq.clustermonitor.cmx.diskcmx.DiskElem;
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
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/** UI for aggregated component instances of disk summary */
public class AggrDiskDvFrame extends JPanel 
{
	/**
	 * Debug channel for this view; update logs each filled node's disk data through it at level
	 * 20.
	 */
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIDiskCmxDv");

    XYLayout xYLayout1 = new XYLayout();

    Color bkColor = GlobalSymbols.RedwoodBkColor;
    Color bgColorGroupBoxHeader = GlobalSymbols.bgColorGroupBoxHeader;
            
    Font fontLabel = GlobalSymbols.fontLabel;
    Font fontGroupBoxHeader = GlobalSymbols.fontGroupBoxHeader;

    JLabel labelTitle = new JLabel();
    JLabel labelTimestamp = new JLabel();
    JLabel labelScrollpane = new JLabel();
    JLabel labelProbinf = new JLabel();
    JScrollPane scrollPane1 = new JScrollPane();
    JTextArea textArea1 = new JTextArea();
    JScrollPane textAreaScroll = new JScrollPane(textArea1, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    /**
     * Replaced on every update; the previous instance is emptied first so its bars stop being laid
     * out.
     */
    PanelScroll paneScroll;
    Border border1;
    MessageFormat formatter = new MessageFormat("");
    /**
     * Shared argument slots for the MessageFormat patterns; the templates used in update read only
     * index 0.
     */
    Object[] messageArguments = {null,
                                 null };
    Date current = new Date();

    Locale   currentLocale = Locale.US;
    ResourceBundle formLabels;

    /**
     * The locale is Japanese only when the applet language is exactly "ja", otherwise US. The
     * bundle must be loaded before jbInit, because jbInit reads its label texts; any exception
     * from jbInit is printed and the panel is left partly built.
     */
    public AggrDiskDvFrame() {
        currentLocale = Locale.US;
        if (WbemApplet.getLanguage().equals("ja"))
            currentLocale = Locale.JAPAN;

        formLabels  = ResourceBundle.getBundle("compaq.clustermonitor.ui.cmx.disk.AggrDiskLabels",
            currentLocale);
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that two refreshes cannot interleave their changes to the shared formatter,
     * text area and pane. nodeNames and nodeAddresses are parallel lists, and a node's table key
     * is its name joined directly to its address.
     */
    public synchronized void update(Vector nodeNames, Vector nodeAddresses, 
		Hashtable nodeTable, String sClusterName) {
    	DiskData data;
		InternalStatus internalStatus = null;
		NodeThresholds nThresholds = null;
		String probString = null, sNodeName = null;
    	Vector vDisks = new Vector();
		Vector vNodes = new Vector();	// list of NodeCmxData objects
    	Enumeration enResources;
    	DiskElem resourceObj;
		int totalLines = 0, size;
		boolean forceTwoLines = false;
		int shortDisks = 0;	// disks counted as one row while forceTwoLines was not yet set

		// Title pattern is filled with the cluster name in slot 0.
		messageArguments[0] = sClusterName;
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString
								("templateTitle"));
		labelTitle.setText(formatter.format(messageArguments)); // set the title line

		textArea1.setText("");
		size = nodeNames.size();		
		for (int count = 0; count < size; count++) {
			sNodeName = (String)nodeNames.elementAt(count);
			String sNodeAddress = (String)nodeAddresses.elementAt(count);
			String key = new String(sNodeName + sNodeAddress);
			AggrDiskNodeData dummyData;
			dummyData = (AggrDiskNodeData)nodeTable.get(key);

			// A row is reserved for every listed node, but only nodes whose data is filled get a
			// label in the pane.
			totalLines += 1;	// starting label for the node
			if (dummyData.isFilled()) {
				data = dummyData.getDiskData(); // get disk data object out of container for the node
				internalStatus = dummyData.getResourceStatus(); // get disk resource internal status
				probString = dummyData.getProbString(); // get detected problems info for the node
				nThresholds = dummyData.getThresholds();
				DebugOutput.log(deviceDebug, 20,
					"AggrdiskDvFrame.update : the data object is " + data.toString());

				// First pass only decides the layout: a single drive name longer than two
				// characters switches every later disk to two rows.
				enResources = data.getDiskElements();
				while (enResources.hasMoreElements()) {
					resourceObj = (DiskElem)enResources.nextElement();
					String diskName = resourceObj.getDriveLetter();
					if (diskName.length() > 2)
						forceTwoLines = true;
				}

				// add each disk drive to the node's disk list
				enResources = data.getDiskElements();
				// Second pass collects the disks and counts rows: one for the bar, plus one more
				// when it is drawn on two lines.
				while (enResources.hasMoreElements()) {
					resourceObj = (DiskElem)enResources.nextElement();
					vDisks.addElement(resourceObj);
					totalLines += 1;	// total lines for the whole pane (incl. node labels)
					String diskName = resourceObj.getDriveLetter();
					if (forceTwoLines || diskName.length() > 2) {
						totalLines += 1;	// each status bar for diskname and stats takes two lines
					} else {
						shortDisks += 1;
					}
				}

				// Sorts this node's disks in place through the JGL adapter, using the order
				// DiskSortPredicate defines; get() hands back the adapted Vector.
				VectorArray array = new VectorArray(vDisks);
				Sorting.sort(array, new DiskSortPredicate());
				vDisks = array.get();

				// add object Node with corresponding vector of its cmx's to output list
				NodeCmxData ndData = new NodeCmxData(vDisks, sNodeName, internalStatus, nThresholds);
				// A fresh Vector is started for the next node, so each NodeCmxData keeps its own
				// disk list.
				vNodes.addElement(ndData);
				vDisks = new Vector();

				// fill up the textArea with the cluster-wide detected problems composite information
				if (!probString.equals(" ")) {
					messageArguments[0] = sNodeName;
					formatter.applyPattern(formLabels.getString
											("templateProbLine"));
					textArea1.append(formatter.format(messageArguments));
				}
				// The problem text is appended even when it is a single space. It is then followed
				// by a blank line, so nodes stay separated in the area. The caret is reset so that
				// the view stays at the top.
				textArea1.append(probString+"\n\n");
				textArea1.setCaretPosition(0);
			} // if data has been filled in
     	} // cycle through vNodeNames
		// Example: node A has "C:" and "D:" and node B has "Vol1". A gives 1+2 rows and
		// shortDisks=2, B gives 1+2 rows, so the total is 6. The flag then adds 2, giving 8 rows
		// (2 labels plus 3 disks at two rows each).
		if (forceTwoLines)
			totalLines += shortDisks;	// earlier short-named disks are also rendered on two lines

		// remove old resource bar list if any
		if (paneScroll != null) {
			// Drops the old bars before the pane reference is replaced.
			paneScroll.removeAll();
			paneScroll.invalidate();
		}

        // Each row is 35 pixels high, so the 8-row example gives a pane 280 pixels tall.
        paneScroll = new PanelScroll(totalLines*35);
        paneScroll.setSize(401, totalLines*35);
        paneScroll.setBackground(Color.white);

		// turn each node's cmx's into Bars, fill in the pane for all nodes in the cluster...

		for (int j = 0; j < vNodes.size(); j++) {
			// extract cmx's with the internal status and thresholds for each node
			NodeCmxData ndData = (NodeCmxData)vNodes.elementAt(j);
			messageArguments[0] = ndData.getNodeName();
			formatter.applyPattern(formLabels.getString
									("templateActLine"));
			// Node label row, filled with the node name in slot 0.
			paneScroll.add(new JLabel(formatter.format(messageArguments)));
			vDisks = ndData.getCmx();
			nThresholds = ndData.getNodeThresholds();
			internalStatus = ndData.getInternalStatus();

			for (int k = 0; k < vDisks.size(); k++) {
				CmxStatusBar oneBar;
				// Each bar reports which line should follow it. The loop keeps adding bars for the
				// same disk until that value is zero or less, so the bar class decides the rows
				// actually drawn, while totalLines only sized the pane.
				int whichLine = 1;
				while (whichLine > 0) {
					oneBar = new CmxStatusBar((DiskElem)vDisks.elementAt(k),nThresholds,
						internalStatus,whichLine,forceTwoLines);
					paneScroll.add(oneBar);
					whichLine = oneBar.getstatusLineNumber();
				} // cycle through 2 lines for each status bar
			} // loop through disk vector of a node
		} // loop through node list 

		// Called after all bars are added, so it sees the pane's final contents.
		paneScroll.fillPane();	// to utilize leftover space at the bottom of the pane

		// The scroll pane is recreated around the new pane and added at the same coordinates as
		// the one set up in jbInit.
		remove(scrollPane1);
        scrollPane1 = new JScrollPane(paneScroll, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane1.setSize(401,320);
		add(scrollPane1, new XYConstraints(0, 57, 401, 320));

		JScrollBar sb = scrollPane1.getVerticalScrollBar();
		// One scroll click moves exactly one 35-pixel row.
		sb.setUnitIncrement(35);
		if(sb != null)
  			sb.setValue(0);

		// Components were removed and added at run time, so the layout must be recomputed before
		// repainting.
		this.validate();
		this.doLayout();

  	}

  	/**
  	 * Uses the XY layout: a 750x402 panel with the title, a sub-header and the bar pane stacked at
  	 * x=0, and the problem header and text area at x=440. The timestamp label sits at the bottom.
  	 * Headers are 30 high but the next item starts at 28, so adjacent borders overlap.
  	 */
  	public void jbInit() throws Exception {

		border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);
		xYLayout1.setWidth(750);
        xYLayout1.setHeight(402);
        this.setBackground(bkColor);
        labelProbinf.setBackground(bgColorGroupBoxHeader);

		// Japanese text gets the alternative font variants from GlobalSymbols.
		if(currentLocale.getLanguage().equals("ja")) {
			labelProbinf.setFont(GlobalSymbols.fontGroupBoxHeader_p);
		} else {
			labelProbinf.setFont(fontGroupBoxHeader);
		}
		labelProbinf.setForeground(Color.white);
		labelProbinf.setBorder(border1);
		labelProbinf.setOpaque(true);
		labelProbinf.setText(formLabels.getString("labelProbinf"));

  		labelScrollpane.setOpaque(true);
		labelScrollpane.setBackground(GlobalSymbols.bgColorGroupBoxSubHeader);
		labelScrollpane.setForeground(Color.white);

		if(currentLocale.getLanguage().equals("ja")) {
			labelScrollpane.setFont(GlobalSymbols.fontLabel_p);
		} else {
			labelScrollpane.setFont(fontLabel);
			}

		labelScrollpane.setBorder(border1);
		labelScrollpane.setText(formLabels.getString("labelScrollpane"));
		
		labelTimestamp.setBackground(bkColor);

		if(currentLocale.getLanguage().equals("ja")) {
			labelTimestamp.setFont(new java.awt.Font("Dialog", 0, 11));
		} else {
			labelTimestamp.setFont(new java.awt.Font("Arial", 0, 11));
			}

		labelTimestamp.setForeground(Color.black);
		
		labelTitle.setBackground(bgColorGroupBoxHeader);

		if(currentLocale.getLanguage().equals("ja")) {
			labelTitle.setFont(GlobalSymbols.fontGroupBoxHeader_p );
		} else {
			labelTitle.setFont(fontGroupBoxHeader );
			}

		labelTitle.setForeground(Color.white);
		labelTitle.setBorder(border1);
		labelTitle.setOpaque(true);
		labelTitle.setText(formLabels.getString("labelTitle"));
		
		scrollPane1.setForeground(Color.white);
		scrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
		// Read-only, word-wrapped text with no horizontal scroll, matching its scroll pane's
		// policy.
		textArea1.setWrapStyleWord(true);
		textArea1.setLineWrap(true);
		textArea1.setEditable(false);
		textAreaScroll.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Color.black),
			BorderFactory.createMatteBorder(0,4,0,0, Color.white)));
		
		this.setLayout(xYLayout1);
    	this.add(labelTitle, new XYConstraints(0, 0, 400, 30));
    	this.add(labelScrollpane, new XYConstraints(0, 28, 400, 30));
    	this.add(scrollPane1, new XYConstraints(0, 57, 400, 320));
    	this.add(labelProbinf, new XYConstraints(440, 0, 275, 30));
    	this.add(textAreaScroll, new XYConstraints(440, 28, 275, 348));
    	this.add(labelTimestamp, new XYConstraints(10, 380, 270, 15));
    }
}
