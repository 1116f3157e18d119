/*
 * Offers a tree of the operating systems found in DB_DeviceInfoEx and turns the chosen ones into
 * exact-match filter conditions. The first getData runs the DISTINCT query. buildRoot groups each
 * name, version and description row under a node per OS name, checkSavedObjects adds chosen
 * entries the query no longer returns, and the tree goes to the OperatingSystemDisplayer with the
 * saved selection. The chosen OperatingSystemObject list lives in selectedOSVector, which
 * toString, getWhereConditions and the saved-object accessors all read.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.Automation.AutomationEvent;
import compaq.Utility.InvalidCharCheck;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class OperatingSystemCriteria extends ListCriteriaDataObject {
    /**
     * Holds OperatingSystemObject entries; setSavedObjects replaces it with the caller's vector
     * itself, not a copy.
     */
    private Vector selectedOSVector = new Vector(20);
    /**
     * Becomes true after the first query. Being transient, it is null in a deserialized instance,
     * and the null test in getData treats that as not yet queried.
     */
    private transient Boolean doOnce = new Boolean(false);
    transient int statusResponseId;

    /**
     * Built by buildRoot, so getRoot returns null until getData has taken the query branch.
     */
    transient DefaultMutableTreeNode root;
    transient Hashtable osNodeHash;

    public OperatingSystemCriteria() {
        super();
        setLinkTables(true);
        setLinkTableQuery("DB_DeviceInfoEx.DeviceKey = devices.DeviceKey");
        setLinkColumnInside("DB_DeviceInfoEx.DeviceKey");
        setLinkColumnOutside("devices.DeviceKey");
    }

    public DefaultMutableTreeNode getRoot() {
        return root;
    }

    public String toString() {
        String toStringText = "";
        // Joins each entry's toFullString with ", ", so an empty selection gives an empty string.
        for (int i = 0; i < selectedOSVector.size(); i++) {
            OperatingSystemObject osObj;
            osObj = (OperatingSystemObject) selectedOSVector.elementAt(i);
            if (i > 0) {
                toStringText += ", ";
            }
            toStringText += osObj.toFullString();
        }
        return toStringText;
    }

    public boolean isEmpty() {
        return selectedOSVector.isEmpty();
    }

    public Vector getFromTables() {
        Vector tempV = new Vector(1);
        tempV.addElement("DB_DeviceInfoEx");
        return tempV;
    }

    public Vector getSelectedColumnNames() {
        Vector tempV = new Vector(3);
        tempV.addElement("DB_DeviceInfoEx.OSName");
        tempV.addElement("DB_DeviceInfoEx.OSVersion");
        tempV.addElement("DB_DeviceInfoEx.OSDescription");
        return tempV;
    }

    public Vector getWhereConditions() {
        Vector whereVector = new Vector(10);
        String whereString = "";

        // Each selection becomes its own SQLWhereObject. The first string opens with "( " and the
        // last closes with " )", so three entries read "( (...)", "(...)" and "(...) )", and a
        // single entry gets both. All three columns must match, so an entry selects one exact
        // name, version and description.
        for (int i = 0; i < selectedOSVector.size(); i++) {
            whereString = "";
            if (i == 0) {
                whereString = whereString.concat("( ");
            }
            OperatingSystemObject osObj = (OperatingSystemObject) selectedOSVector.elementAt(i);
            whereString = whereString.concat(
                "(DB_DeviceInfoEx.OSName = '" + InvalidCharCheck.sqlSafeThis(osObj.getOperatingSystem()) + "' " +
                "AND DB_DeviceInfoEx.OSVersion = '" + InvalidCharCheck.sqlSafeThis(osObj.getVersionNumber()) + "' " +
                "AND DB_DeviceInfoEx.OSDescription = '" + InvalidCharCheck.sqlSafeThis(osObj.getDescription()) + "')"
            );

            if (i == selectedOSVector.size() - 1) {
                whereString = whereString.concat(" )");
            }

            SQLWhereObject whereObj = new SQLWhereObject(whereString, 0);
            whereVector.addElement(whereObj);
        }
        return whereVector;
    }

    public void setSavedObjects(Vector savedObjs) {
        selectedOSVector = savedObjs;
    }

    public Vector getSavedObjects() {
        return selectedOSVector;
    }

	// Adds saved objects that are missing from the tree so they stay listed
	private void checkSavedObjects(Vector savedObjs) {
        Enumeration dItem;
        // Must run after buildRoot, since it walks root and writes osNodeHash. Entries that are
        // not OperatingSystemObject, or whose OS name is empty, are skipped.
        for(int i = 0; i < savedObjs.size(); i++) {
            Object obj = savedObjs.elementAt(i);
            if(obj instanceof OperatingSystemObject) {
                OperatingSystemObject osObj = (OperatingSystemObject) obj;
                boolean found = false;
                // Matching relies on OperatingSystemObject.equals against every node in the tree.
                for(dItem = root.depthFirstEnumeration(); dItem.hasMoreElements();) {
                    DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode) dItem.nextElement();
                    if(tempTree.getUserObject() instanceof OperatingSystemObject) {
                        if(osObj.equals((OperatingSystemObject) tempTree.getUserObject())) {
                            found = true;
                            break;
                        }
                    }
                }
                if(!found) {
                    String osName = osObj.getOperatingSystem();
                    if(!osName.equals("")) {
                        DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(osObj);
                        // The group is looked up by upper-cased name, so a saved "windows" entry
                        // joins an existing "Windows" group.
                        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) osNodeHash.get(osName.toUpperCase());
                        if(parentNode == null) {
                            DefaultMutableTreeNode osNode = new DefaultMutableTreeNode(osName);
                            osNodeHash.put(osName.toUpperCase(), osNode);
                            parentNode = (DefaultMutableTreeNode) osNodeHash.get(osName.toUpperCase());
                        }
                        if(parentNode != null) {
                            // DefaultMutableTreeNode.add first detaches a node from its current
                            // parent, so a group already under root is moved to the end of root's
                            // children, not added twice.
                            root.add(parentNode);
                            parentNode.add(childNode);
                        }
                    }
                }
            }
        }
	}

	/**
	 * DISTINCT yields one row per name, version and description combination, which buildRoot turns
	 * into one leaf each.
	 */
	private static final String queryString = new String(
		"SELECT DISTINCT " +
                "DB_DeviceInfoEx.OSName, " +
                "DB_DeviceInfoEx.OSVersion, " +
                "DB_DeviceInfoEx.OSDescription " +
		"From DB_DeviceInfoEx"
	);

    public void getData()
    {
        // While getGottenData stays true, later calls do nothing.
        if(!getGottenData())
        {
            setGottenData(true);
            if((doOnce != null) && (doOnce.booleanValue()))
            {
                // The tree from the earlier query is reused, and the saved selection is handed
                // over again.
                OperatingSystemDisplayer treeListDisplayer = (OperatingSystemDisplayer) getHotDialog();
                treeListDisplayer.initializeTree(root, getSavedObjects());
            }
            else
            {
                DataBaseCommandObject commandObject = new DataBaseCommandObject();
                BrowserResultSet rs = commandObject.executeQuery(queryString);

                buildRoot(rs);
                checkSavedObjects(getSavedObjects());
                OperatingSystemDisplayer treeListDisplayer = (OperatingSystemDisplayer) getHotDialog();
                // The cast has no null check, so getHotDialog must return an
                // OperatingSystemDisplayer by the time getData runs.
                treeListDisplayer.initializeTree(root, getSavedObjects());
                doOnce = new Boolean(true);
            }
        }
    }

    /**
     * Rebuilds root and osNodeHash from scratch. A new group node starts only when no node yet
     * exists for the name, ignoring case. For example, "Windows" followed by "WINDOWS"
     * share one node labelled "Windows".
     */
    public void buildRoot(BrowserResultSet rs) {
        DefaultMutableTreeNode tempNode, parentNode;
        String osName, version, description;
        // Maps the upper-cased OS name to the node that holds its entries.
        osNodeHash = new Hashtable();

        root = new DefaultMutableTreeNode("Root");

		while(rs.next()) {
			// Values are trimmed before grouping, so names differing only by surrounding spaces
			// share a group, and a name that is empty after trimming skips the row.
			osName = ((String)rs.getObject(1)).trim();
			version = ((String)rs.getObject(2)).trim();
			description = ((String)rs.getObject(3)).trim();
			if(!osName.equals("")) {
				OperatingSystemObject tempOSObject = new OperatingSystemObject(osName, version, description);
				tempNode = new DefaultMutableTreeNode(tempOSObject);
				if(osNodeHash.get(osName.toUpperCase()) == null) {
					// a different OS name, so start a new node.
					parentNode = new DefaultMutableTreeNode(osName);
					osNodeHash.put(osName.toUpperCase(), parentNode);
				}

				parentNode = (DefaultMutableTreeNode) osNodeHash.get(osName.toUpperCase());
			    parentNode.add(tempNode);
			}
		}
		// Groups are attached in Hashtable key order, which need not follow the query's row order.
		Enumeration keyEnum = osNodeHash.keys();
		while(keyEnum.hasMoreElements()) {
			Object keyObject = keyEnum.nextElement();
			DefaultMutableTreeNode tempNode2 = (DefaultMutableTreeNode) osNodeHash.get(keyObject);
			root.add(tempNode2);
			}
    }

	public void reset() { selectedOSVector = new Vector(10); }
	public void eventOccurred(AutomationEvent ae) { return; }
	public Boolean getDoOnce() {
	    return doOnce;
	}
}
