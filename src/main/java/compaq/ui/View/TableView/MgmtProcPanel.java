/*
 * Holds a main device name, an associated device type and name, and an enclosure name as plain
 * strings, and lays them out as underlined blue labels with a separator word between them. The
 * labels are transient and are built only in readObject, so the width getters only have labels to
 * measure after the panel has been deserialized. writeObject and readObject must read and write
 * the four values in the same order.
 */
package compaq.ui.View.TableView;

import compaq.ui.Utility.MapleFonts;
import compaq.ui.Utility.XEUnderLineBorder;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MgmtProcPanel extends javax.swing.JPanel implements java.io.Serializable {

	private transient javax.swing.JLabel curDeviceLink;
    private transient javax.swing.JLabel sep;
    private transient javax.swing.JLabel associatedDeviceLink;
    private String curDeviceLinkStr;
    private int assocDevType;
    private String associatedDeviceLinkStr;
    private String enclName;

	// The arguments to this constructor will be the main Device Name,
    // the Associated Device Type and Name, and the enclosure name
	public MgmtProcPanel(String main, int type, String subFixStr, String groupName) {
		super();

	    // main must be non-null because it is trimmed; the trimmed form is what toString returns.
	    curDeviceLinkStr = main.trim();
 	    assocDevType = type;
        associatedDeviceLinkStr = subFixStr;
        enclName = groupName;

	}

    /**
     * Returns true for every x position.
     */
    public boolean isMouseOverRibNameLink(int x)
    {
        return true;
    }

    /**
     * Returns true for every x position.
     */
    public boolean isMouseOverServerNameLink(int x)
    {
    	return true;
    }

	public String toString()
	{
        return curDeviceLinkStr;
    }

    /**
     * The enclosure name takes precedence over the associated device name, matching the label text
     * chosen in readObject.
     */
    public String getAssociatedNameStr()
    {
    	String retName = null;

    	if (enclName == null)
    		retName = associatedDeviceLinkStr;
    	else
    		retName = enclName;

        return retName;
    }

    public int getAssociatedDevType()
    {
    	return assocDevType;
    }


    public void setAssociatedDevType(int newAssocDevType)
    {
    	assocDevType = newAssocDevType;
    }

    public int getMainDeviceWidth()
    {
    	// curDeviceLink exists only after readObject, so this call needs a deserialized panel.
    	return curDeviceLink.getWidth();
    }

    public int getSepWidth()
    {
    	// Zero when no separator was created, so callers can sum widths without checks.
    	if (sep == null)
    		return 0;

    	return sep.getWidth();
    }

    public void setEnclosureName(String enclName)
    {
    	this.enclName = enclName;
    }

    public void setAssocDevName(String newAssocName)
    {
    	associatedDeviceLinkStr = newAssocName;
    }

    public int getAssocDeviceWidth()
    {
    	// Zero when there is no associated device, for the same reason.
    	if (associatedDeviceLink == null)
    		return 0;

    	return associatedDeviceLink.getWidth();
    }

	/**
	 * The fields are written in a fixed order: main name, type, associated name, enclosure name.
	 */
	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		out.writeObject(curDeviceLinkStr);
		out.writeInt(assocDevType);
		out.writeObject(associatedDeviceLinkStr);
		out.writeObject(enclName);
    }

    private void readObject(java.io.ObjectInputStream in) throws ClassNotFoundException, IOException {

		// Reads in exactly the order writeObject wrote.
		curDeviceLinkStr = (String)in.readObject();
		assocDevType = in.readInt();
		associatedDeviceLinkStr = (String)in.readObject();
		enclName = (String)in.readObject();

	    // The labels are rebuilt from the restored strings because transient fields come back
	    // null.
	    curDeviceLink = new javax.swing.JLabel(curDeviceLinkStr);
	    curDeviceLink.setBorder(new XEUnderLineBorder(
	                                        java.awt.Color.blue, 1));
	    curDeviceLink.setFont(MapleFonts.textFont());
	    curDeviceLink.setForeground(java.awt.Color.blue);

	    // Ensure we only do this if there is an associated device
	    if (associatedDeviceLinkStr != null) {
	        if (enclName == null)
	        	associatedDeviceLink = new javax.swing.JLabel(associatedDeviceLinkStr);
	        else
	        	associatedDeviceLink = new javax.swing.JLabel(enclName);

	        associatedDeviceLink.setBorder(new XEUnderLineBorder(
	                                        java.awt.Color.blue, 1));

	        String language = WbemApplet.getLanguage();

	        // Separator text depends on the type: 1 uses message 17, 13 uses message 18, and any
	        // other type uses message 19 only with an enclosure name or type 14; e.g. type 5 with
	        // no enclosure name gets no separator, so only the main label is added.
	        switch(assocDevType)
	        {
	        	case 1:
	                sep = new javax.swing.JLabel(msgTableView.getString(17, language));
	                break;
	       		case 13:
	                sep = new javax.swing.JLabel(msgTableView.getString(18, language));
	                break;
	       		default:
	       			if (enclName != null || assocDevType == 14)
	                    sep = new javax.swing.JLabel(msgTableView.getString(19, language));
					else
						sep = null;
	    			break;
	        }

	        // X_AXIS lays the labels out left to right in one row.
	        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS));

	        add(curDeviceLink);
	        // Inside this branch associatedDeviceLink is always set, so only a missing separator
	        // drops the associated label.
	        if (sep != null && associatedDeviceLink != null) {
	            associatedDeviceLink.setFont(MapleFonts.textFont());
	            associatedDeviceLink.setForeground(java.awt.Color.blue);
	            sep.setFont(MapleFonts.textFont());
	            sep.setForeground(java.awt.Color.black);

	            add(sep);
	            add(associatedDeviceLink);
	        }
	    }
	    else
	        add(curDeviceLink);
    }
}
