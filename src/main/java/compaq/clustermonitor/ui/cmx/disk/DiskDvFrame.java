/*
 * Shows the disks of a single node: a scrolling pane of status bars on the left and that node's
 * problem text on the right. The constructor fixes the locale, loads the shared AggrDiskLabels
 * bundle and calls jbInit for the static layout. AddElements is the refresh entry point: it sets
 * the title, sizes and fills a new bar pane, and replaces the scroll pane in the layout. Unlike
 * the cluster view, it adds no node label rows and does not sort the disks.
 */
package compaq.clustermonitor.ui.cmx.disk;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.diskcmx.DiskElem;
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
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/** UI for component instances of disk summary */
public class DiskDvFrame extends JPanel 
{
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
     * Rebuilt by each AddElements call; the previous one is cleared first.
     */
    PanelScroll paneScroll;

    Border border1;
    MessageFormat formatter = new MessageFormat("");
    Object[] messageArguments = {null,
                                 null };
    Date current = new Date();

    Locale   currentLocale = Locale.US;
    ResourceBundle formLabels;

    /**
     * The language check must precede the bundle load, which must precede jbInit, because jbInit
     * reads label texts from the bundle.
     */
    public DiskDvFrame() {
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
	 * The disks are drawn in the order given. The problem text replaces the text area rather than
	 * being appended, so each call shows only the current node.
	 */
	protected void AddElements(Vector vDisks, NodeThresholds thresholds, InternalStatus ResourceStatus,
		String sProblems, String sNodeName, String sClusterName) {
		
		int totalLines = 0;
		boolean forceTwoLines = false;

		messageArguments[0] = sNodeName;
		messageArguments[1] = sClusterName;
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString
								("templateDiskTitle"));
		// The title uses slot 0 for the node and slot 1 for the cluster. If the two names total
		// more than 17 characters, the same text becomes a tooltip; for example, names of 10 and 9
		// characters total 19. A shorter title clears any earlier tooltip.
		labelTitle.setText(formatter.format(messageArguments));
		// show the full title as a tooltip when it is long
		if ((sNodeName.length() + sClusterName.length()) > 17) {
			labelTitle.setToolTipText(formatter.format(messageArguments));
		} else {
			labelTitle.setToolTipText(null);
		}
		// remove old resource bar list if any
		if (paneScroll != null) {
			paneScroll.removeAll();
			paneScroll.invalidate();
		}

		// Any drive name longer than two characters puts every disk of the node on two rows.
		for (int k = 0; k < vDisks.size(); k++) {
			DiskElem disk = (DiskElem)vDisks.elementAt(k);
			String diskName = disk.getDriveLetter();
			if (diskName.length() > 2)
				forceTwoLines = true;
		}

		// Example: "C:" and "Data" set the flag, so each disk counts 2 rows, giving 4 rows and a
		// 140-pixel pane.
		for (int k = 0; k < vDisks.size(); k++) {
			totalLines += 1;
			DiskElem disk = (DiskElem)vDisks.elementAt(k);
			String diskName = disk.getDriveLetter();
			if (forceTwoLines || diskName.length() > 2) {
				totalLines += 1;	// each status bar for diskname and stats takes two lines
			}
		}

        paneScroll = new PanelScroll(totalLines*35);
        paneScroll.setSize(401, totalLines*35);
        paneScroll.setBackground(Color.white);

		// Each disk's bars are added until the bar reports a next line of zero or less.
		for (int i = 0; i < vDisks.size(); i++) {
			CmxStatusBar oneBar;
			int whichLine = 1;
			while (whichLine > 0) {
				oneBar = new CmxStatusBar((DiskElem)vDisks.elementAt(i),thresholds,ResourceStatus,whichLine,forceTwoLines);
				paneScroll.add(oneBar);
				whichLine = oneBar.getstatusLineNumber();
			}
		}

		paneScroll.fillPane();	// to utilize leftover space at the bottom of the pane

		// The new scroll pane goes into the same XY slot that jbInit used, replacing the old one.
		remove(scrollPane1);
        scrollPane1 = new JScrollPane(paneScroll, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane1.setSize(401,320);
		add(scrollPane1, new XYConstraints(0, 57, 401, 320));

		JScrollBar sb = scrollPane1.getVerticalScrollBar();
		// One scroll click moves exactly one 35-pixel row.
		sb.setUnitIncrement(35);

		// Caret is reset so that long problem text opens at its start.
		textArea1.setText(sProblems);
		textArea1.setCaretPosition(0);

		this.validate();
		this.doLayout();
	}
	
  	/**
  	 * Same 750x402 XY layout as the cluster view. Headers are 30 pixels tall and the next
  	 * component starts at 28, so borders overlap, and the Japanese locale selects the alternative
  	 * fonts.
  	 */
  	protected void jbInit() throws Exception {
	  
		border1 = BorderFactory.createLineBorder(Color.black,2);
		xYLayout1.setWidth(750);
        xYLayout1.setHeight(402);
        this.setBackground(bkColor);

        labelProbinf.setBackground(bgColorGroupBoxHeader);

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
		labelScrollpane.setOpaque(true);
		labelScrollpane.setText(formLabels.getString("labelScrollpane"));

		labelTitle.setBackground(bgColorGroupBoxHeader);

		if(currentLocale.getLanguage().equals("ja")) {
			labelTitle.setFont(GlobalSymbols.fontGroupBoxHeader_p);
		} else {
			labelTitle.setFont(fontGroupBoxHeader);
		}

		labelTitle.setForeground(Color.white);
		labelTitle.setBorder(border1);
		labelTitle.setOpaque(true);
		labelTitle.setText(formLabels.getString("labelTitle"));
		
		labelTimestamp.setBackground(bkColor);

		if(currentLocale.getLanguage().equals("ja")) {
			labelTimestamp.setFont(new java.awt.Font("Dialog", 0, 11));
		} else {
			labelTimestamp.setFont(new java.awt.Font("Arial", 0, 11));
		}

		labelTimestamp.setForeground(Color.black);
		
		scrollPane1.setForeground(Color.white);
		scrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
		textArea1.setWrapStyleWord(true);
		textArea1.setLineWrap(true);
		textArea1.setEditable(false);
		textAreaScroll.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Color.black),
			BorderFactory.createMatteBorder(0,4,0,0, Color.white)));
		
		// Title, sub-header and bar pane form the left column, and the problem header and text
		// area the right, with the timestamp label underneath.
		this.setLayout(xYLayout1);
    	this.add(labelTitle, new XYConstraints(0, 0, 400, 30));
    	this.add(labelScrollpane, new XYConstraints(0, 28, 400, 30));
    	this.add(scrollPane1, new XYConstraints(0, 57, 400, 320));
    	this.add(labelProbinf, new XYConstraints(440, 0, 275, 30));
    	this.add(textAreaScroll, new XYConstraints(440, 28, 275, 348));
    	this.add(labelTimestamp, new XYConstraints(10, 380, 270, 15));
    }
}
