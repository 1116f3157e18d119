/*
 * Builds a processor filter criterion from the CPU table. getData reads the distinct CPU names and
 * then the distinct name/speed pairs from DB_DeviceCpu, builds a tree of type nodes with
 * ProcessorTypeObject leaves, and hands it with the saved selection to the hot dialog. The
 * selected ProcessorTypeObjects drive toString and getWhereConditions. stickProcessorTypesIntoHash
 * must run before buildRoot, because buildRoot looks up type nodes in processorTypeNodeHash. After
 * the first build the tree is reused.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByProcessor;

import compaq.Automation.AutomationEvent;
import compaq.Utility.InvalidCharCheck;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeviceByProcessorDataObject extends ListCriteriaDataObject {

	/**
	 * Selected ProcessorTypeObjects, the state returned by getSavedObjects; setSavedObjects and
	 * reset replace it whole.
	 */
	private Vector selectedProcessorVector = new Vector(20);
	/**
	 * Becomes true after the first full build. It is transient, so it is null after
	 * deserialization, which getData treats as not yet built.
	 */
	private transient Boolean doOnce = new Boolean(false);


  transient int statusResponseId;

  transient DefaultMutableTreeNode root;

  /**
   * Type nodes keyed by upper-cased CPU name, so names that differ only in case share one node.
   */
  transient Hashtable processorTypeNodeHash;

	/**
	 * Joins the criterion table to devices on matching DeviceKey columns.
	 */
	public DeviceByProcessorDataObject() {
		setLinkTables(true);
		setLinkTableQuery("DB_DeviceCpu.DeviceKey = devices.DeviceKey");
		setLinkColumnInside("DB_DeviceCpu.DeviceKey");
		setLinkColumnOutside("devices.DeviceKey");
	}

	public DefaultMutableTreeNode getRoot() {
		return root;
	}

	public String toString() {
		return toString("en");
	}

	public String toString(String language) {

		String toStringText = "";

		// Joins each selection's text with ", ", so two selections A and B give "A, B"; an empty
		// selection gives "".
		for (int i = 0; i < selectedProcessorVector.size(); i++) {

			ProcessorTypeObject procObj = (ProcessorTypeObject)selectedProcessorVector.elementAt(i);
			if (i > 0) {
				toStringText += ", ";
			}
			toStringText += procObj.toString();

		}

		return toStringText;
	}

	public boolean isEmpty() {
		return selectedProcessorVector.isEmpty();
	}

	public Vector getFromTables() {

		Vector tempV = new Vector(1);
		tempV.addElement("DB_DeviceCpu");
		return tempV;

	}

	public Vector getSelectedColumnNames() {

		Vector tempV = new Vector(2);
		tempV.addElement("DB_DeviceCpu.CpuName");
		tempV.addElement("DB_DeviceCpu.CpuSpeed");
		return tempV;

	}


	public Vector getWhereConditions() {

		Vector whereVector = new Vector(10);

		String whereString = "";

		// Makes one SQLWhereObject per selection. For example, name Pentium with speed 500 gives
		// DB_DeviceCpu.CpuName = 'Pentium' AND DB_DeviceCpu.CpuSpeed = 500; only the name goes
		// through sqlSafeThis.
		for (int i = 0; i < selectedProcessorVector.size(); i++) {

			ProcessorTypeObject pObj = (ProcessorTypeObject)selectedProcessorVector.elementAt(i);

			whereString = "DB_DeviceCpu.CpuName = '" + InvalidCharCheck.sqlSafeThis(pObj.getProcessorType()) + "' " + "AND DB_DeviceCpu.CpuSpeed = " + pObj.getProcessorSpeed().toString();
			SQLWhereObject whereObj = new SQLWhereObject(whereString, 0);
			whereVector.addElement(whereObj);

		}

		return whereVector;
	}



	public void setSavedObjects(Vector savedObjs) {

		// The caller's Vector itself becomes the selection, so the caller's later changes to it
		// show up here.
		selectedProcessorVector = savedObjs;

	}

	public Vector getSavedObjects() {

		return selectedProcessorVector;

	}

  /**
   * Gives every saved processor a leaf in the tree. A saved processor with no equal leaf gets a
   * new leaf under its type node, and a new type node is created if the name is unknown. Entries
   * that are not ProcessorTypeObjects, or that have an empty name, are skipped. It must run after
   * buildRoot, because it walks root.
   */
  private void checkSavedObjects(Vector savedObjs) {

    for (int i=0; i < savedObjs.size(); i++) {

			Object obj = savedObjs.elementAt(i);
			if (obj instanceof ProcessorTypeObject) {

				ProcessorTypeObject processorObj = (ProcessorTypeObject) obj;
				boolean found = false;

				Enumeration dItem = root.depthFirstEnumeration();
				while (dItem.hasMoreElements()) {
					DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode)dItem.nextElement();
					if ((tempTree.isLeaf()) && (tempTree.getUserObject() instanceof ProcessorTypeObject) && (processorObj.equals((ProcessorTypeObject)tempTree.getUserObject()))) {
						found = true;
						break;
					}
				}

				if (!found) {

					String processorName = processorObj.getProcessorType();

					if (!processorName.equals("")) {

						DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(processorObj);

 						DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)processorTypeNodeHash.get(processorName.toUpperCase());
 						if (parentNode == null) {
 							DefaultMutableTreeNode processorNode = new DefaultMutableTreeNode(processorName);
 							processorTypeNodeHash.put(processorName.toUpperCase(), processorNode);
 							parentNode = (DefaultMutableTreeNode)processorTypeNodeHash.get(processorName.toUpperCase());
 						}

 						if (parentNode != null) {
 							// If the type node is already a child of root,
 							// DefaultMutableTreeNode.add moves it to the end instead of adding it
 							// twice.
 							root.add(parentNode);
 							parentNode.add(childNode);
 						}
					}
				}

			}

       }
  }


	public void getData() {

		// gottenData stops repeat work; doOnce chooses between reusing the cached tree and
		// querying again.
		if (!getGottenData()) {

			setGottenData(true);

			if (doOnce != null && doOnce ) {	
	
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
				treeListDisplayer.initializeTree(root, getSavedObjects());
			}
			else {	
			
				String queryString = "SELECT DISTINCT CpuName FROM DB_DeviceCpu;";
				DataBaseCommandObject commandObject = new DataBaseCommandObject();
				BrowserResultSet rs = commandObject.executeQuery(queryString);
	
				//build list of processor types
				stickProcessorTypesIntoHash(rs);
	
				queryString = "SELECT DISTINCT CpuName, CpuSpeed From DB_DeviceCpu;";
				rs = commandObject.executeQuery(queryString);
				buildRoot(rs);
 			
				checkSavedObjects(getSavedObjects());
	
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
				treeListDisplayer.initializeTree(root, getSavedObjects());
				doOnce = new Boolean(true);
			}

		}

	}

	public void stickProcessorTypesIntoHash(BrowserResultSet rs) {

		// Starts a fresh hash, so each rebuild begins with new, childless type nodes.
		processorTypeNodeHash = new Hashtable();
		while (rs.next()) {

			String processorName = ((String) rs.getObject(1)).trim();

			if (!processorName.equals("")) {

				DefaultMutableTreeNode processorNode = new DefaultMutableTreeNode(processorName);
				processorTypeNodeHash.put(processorName.toUpperCase(), processorNode);
			}
		}
	}

	public void buildRoot(BrowserResultSet rs) {

		root = new DefaultMutableTreeNode("Root");

		while (rs.next()) {

			String processorName = ((String) rs.getObject(1)).trim();
			Integer speed = (Integer) rs.getObject(2);

			if (!processorName.equals("")) {
				ProcessorTypeObject tempProcessorTypeObject = new ProcessorTypeObject(processorName, speed);
				DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(tempProcessorTypeObject);
				// Needs this name to be registered already by stickProcessorTypesIntoHash. For
				// example, Pentium 500 and Pentium 600 become two leaves of one Pentium node.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)processorTypeNodeHash.get(processorName.toUpperCase());
				parentNode.add(tempNode);
			}
		}

		// Type nodes join root in Hashtable enumeration order, which is not sorted.
		Enumeration keyEnum = processorTypeNodeHash.keys();
		while (keyEnum.hasMoreElements()) {
			Object keyObject = keyEnum.nextElement();
			DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)processorTypeNodeHash.get(keyObject);
			root.add(tempNode);
		}
		
	}

	public void reset() {

		// Clears the selection by swapping in a new Vector rather than emptying the old one.
		selectedProcessorVector = new Vector(10);

	}

    public void eventOccurred(AutomationEvent ae) {
    }

	public Boolean getDoOnce() {
		return doOnce;
	}

}
