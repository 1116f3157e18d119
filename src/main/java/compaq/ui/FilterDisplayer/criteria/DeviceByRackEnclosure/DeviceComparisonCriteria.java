/*
 * Holds one filter criterion that selects devices by the name of the rack or enclosure they sit
 * in, and turns it into SQL. addData takes a ComparisonModel and keeps its list of
 * ContainerComparisonDataModel entries. getWhereConditions turns each entry into a name
 * comparison, and buildSqlQuery wraps that comparison in nested device_associations subqueries,
 * adding the result to whereVector. The constructor's link settings join devContainerAndRole to
 * devices on the device key. getData gives the stored model back to the dialog, and toString
 * summarises the entries for display.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure;

import compaq.Utility.InvalidCharCheck;
import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;

import java.util.Enumeration;
import java.util.Vector;

public class DeviceComparisonCriteria extends CriteriaDataObject {

	/**
	 * Reused across calls; getWhereConditions clears it before rebuilding, and buildSqlQuery
	 * appends one SQLWhereObject per container type it handles.
	 */
	protected Vector whereVector  = new Vector(1);
	protected String toStringText = new String();
	/**
	 * Replaced wholesale by addData with the model's own list, and by reset with an empty Vector;
	 * every element is cast to ContainerComparisonDataModel.
	 */
	protected Vector selectedObjects    = new Vector(1);
	protected ComparisonModel scmData;

	public DeviceComparisonCriteria() {

		super();

		// Setup for linking to device.DeviceKey
		setLinkTables(true);
		setLinkTables(true);
		// The inside and outside columns below must name the same pair of columns that this join
		// condition uses.
		setLinkTableQuery("devContainerAndRole.devicekey = devices.DeviceKey");
		setLinkColumnInside("devContainerAndRole.devicekey");
		setLinkColumnOutside("devices.DeviceKey");
	}

	/******
	 * Gets the DeviceComparisonDisplay dialog from 'getHotDialog' and,
	 * if there is a selection, restores its fields from the stored model.
	 */
	public void getData() {

		DeviceComparisonDisplay dialog = (DeviceComparisonDisplay) getHotDialog();

		if (dialog != null) {

			/**
			 *  Set back Text Fields and check boxes at -
			 *  setupDisplay()
			 */
			if(!selectedObjects.isEmpty()) {
				dialog.setupDisplay(scmData);
			}
		}
	}

	public String toString() {

		// Entries are joined with "; ", so two entries give "a; b" with no trailing separator.
		if(!selectedObjects.isEmpty()) {

			int count = selectedObjects.size();
			toStringText = new String();

			for(int i = 0; i < count; i++) {

				ContainerComparisonDataModel sc = (ContainerComparisonDataModel)selectedObjects.elementAt(i);
				toStringText += sc.toString();

				if(i < count -1 ) {
					toStringText += "; ";
				}
			}
		}
		return toStringText;
	}

	public boolean isEmpty() {
		return selectedObjects.isEmpty();
	}

	public void reset() {
		selectedObjects = new Vector(1);
	}

	public Vector getFromTables() {
		Vector tempV = new Vector(1);
		tempV.addElement("devContainerAndRole");
		return tempV;
	}

	public Vector getSelectedColumnNames() {
		Vector tempV = new Vector(1);

		tempV.addElement("devContainerAndRole.EnclosureName");
		tempV.addElement("devContainerAndRole.RackName");

		return tempV;
	}

	/**
	 * Builds a chain of OR branches; branch i nests numLevels-i association subqueries around the
	 * matching containers. For containerType 1 that gives two hops, then one hop; for type 0 it
	 * gives three, two and one hops.
	 */
	private void buildSqlQuery(int containerType,String searchString) {

		String whereString = "";
		int    numLevels   = 2;

		whereString = "(devices.devicekey in\n" ;

		if(containerType == 0) {
			numLevels=3;
		}

		for(int i=0; i<numLevels; i++) {

			for(int j = 0; j < numLevels -i; j++) {
				whereString += "(select devicekey1 from device_associations where devicekey2 in\n";
			}

			whereString += "(select devicekey from devices where ";
			whereString += searchString;

			int prodType = 13;              // Rack

			if(containerType == 1) {
				prodType = 14;           // Enclosure
			}

			whereString += " and devices.producttype = " + new Integer(prodType);

			// One more ")" than the number of subselects opened, because the innermost devices
			// subselect also needs closing.
			for(int j =0; j<  numLevels-i+1; j++) {
				whereString += ")";
			}
			whereString += "\n";
			if(i < numLevels -1) {
				whereString += "or devices.devicekey in\n";
			}
		}

		// Closes the "(" opened before the first branch, so the whole OR chain reads as a single
		// condition.
		whereString += ")";
		System.out.println("in DeviceByRackDataObject.getWhereConditions - whereString:\n" + whereString);

		SQLWhereObject whereObj = new SQLWhereObject(whereString, 0);
		whereVector.addElement(whereObj);
	}

	public Vector getWhereConditions() {

		int option    = 0;
		int container = 0;
		String okText = null ;

		Enumeration e = selectedObjects.elements();
		whereVector.clear();

		while(e.hasMoreElements()) {

			ContainerComparisonDataModel sc = (ContainerComparisonDataModel)e.nextElement();

			option = sc.getSelectedDataMode();
			container = sc.getSelectedContainerMode();
			okText = fixUnderscoreWildcarding(sc.getDBInputText());
			okText = InvalidCharCheck.sqlSafeThis(okText);
			String compareString = null;

			// Option 0 matches names containing the text, 1 names starting with it, 2 names ending
			// with it, and 3 an exact name.
			if(option == 0) {
				compareString = ("(devices.Name LIKE '%" + okText + "%')");
			}
			else if(option == 1) {
				compareString = ("(devices.Name LIKE '" + okText + "%')");
			}
			else if(option == 2) {
				compareString = ("(devices.Name LIKE '%" + okText + "')");
			}
			else if(option == 3) {
				// An exact "=" comparison has no wildcards, so this uses the raw input without the
				// underscore bracketing.
				compareString = ("(devices.Name = '" + InvalidCharCheck.sqlSafeThis(sc.getDBInputText()) + "')");
			}

			if(container != 2) {
				buildSqlQuery(container, compareString);
			}
			else {
				buildSqlQuery(0, compareString);
				buildSqlQuery(1, compareString);
			}
		}

		return whereVector;
	}

	public void addData(ComparisonModel scm) {
		this.scmData = scm;
		selectedObjects = scm.getSCList();
	}

	/*
	 *  Changes every underscore to a bracketed underscore
	 *  parameters - string to be wildcarded
	 *  returns a string with underscores turned into bracketed underscores
	 */
	protected String fixUnderscoreWildcarding(String s) {

		StringBuffer wrkStr;

		String token;
		int    i;

		if( s == null ) {    // bullet proof
			return s;
		}

		int length = s.length();

		if( length == 0 ) {  // more bullet proof
			return s;
		}

		wrkStr = new StringBuffer();
		token = new String("[_]");

		for( i=0; i<length; i++ ) {

			if( s.charAt(i) == '_' )
				wrkStr.append(token);
			else
				wrkStr.append(s.charAt(i));
		}
		return wrkStr.toString();
	}
}
