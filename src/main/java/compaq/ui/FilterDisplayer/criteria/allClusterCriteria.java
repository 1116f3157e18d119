/*
 * Stands for the unrestricted cluster choice: it is never empty, and it contributes no tables,
 * columns or conditions.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.msgFilterDisplayer;

import java.util.Vector;

public class allClusterCriteria extends CriteriaDataObject {

	protected transient int statusResponseId = 0;

	protected Vector whereVector = new Vector(1);
	protected Vector savedObjects = new Vector(1);

	public String toString() {
		return "All viewable clusters";
	}

	// Localized text for the given language
	public String toString(String language) {
		// Reads message 33 from msgFilterDisplayer, whereas the no-argument toString returns fixed
		// English text.
		return msgFilterDisplayer.getString(33, language);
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
 		// Returns the same field instance on every call.
 		return whereVector;
	}

	public void getData() {}


	public void reset() {
	}
}
