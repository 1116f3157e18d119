/*
 * Stands for the unrestricted device choice: it is never empty, and it adds no tables, columns or
 * conditions.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.CriteriaDataObject;

import java.util.Vector;

public class allDeviceCriteria extends CriteriaDataObject {

	protected transient int statusResponseId = 0;

	protected Vector whereVector = new Vector(1);
	protected Vector savedObjects = new Vector(1);

	public String toString() {
		// Delegates to toString(String), which ignores the language and returns the same English
		// text.
		return toString("en");
	}

	public String toString(String language) {
		return "All devices";
	}

	public boolean isEmpty() {
		return false;
	}

	public Vector getFromTables() {
		Vector tempV = new Vector(1);
 		return tempV;
	}

	public Vector getSelectedColumnNames() {
		Vector tempV = new Vector(1);
		return tempV;
	}

	public Vector getWhereConditions() {
 		return whereVector;
	}

	public void getData() {}


	public void reset() {
	}
}
