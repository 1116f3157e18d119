/*
 * Represents all event types: it adds no tables, columns or conditions, and reports empty while
 * eventTypes holds nothing.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.msgFilterDisplayer;

import java.util.Enumeration;
import java.util.Vector;

public class allEventTypeCriteria extends CriteriaDataObject {
	protected Vector eventTypes = new Vector(20);
	private String toStringText = "All Event Types";

	public String toString() {
		return toString("en");
	}

	// Localized text for the given language
	public String toString(String language) {
		// Reads message 34 from msgFilterDisplayer; the no-argument toString asks for it in "en".
		return msgFilterDisplayer.getString(34, language);
	}

    public boolean isEmpty() {
		return eventTypes.isEmpty();
	}

    public Vector getFromTables() {
		Vector v = new Vector(1);
		return v;
	}

	public Vector getSelectedColumnNames() {
		Vector v = new Vector(1);
		return v;
	}

	public Vector getWhereConditions() {
		Vector v = new Vector(1);
		return v;
	}

	public Enumeration getEventTypeEnum()
	{
		return eventTypes.elements();
	}

	public void getData(){}

	public void clearEvents()
	{
		// A new vector replaces the old one, so an Enumeration taken earlier from getEventTypeEnum
		// still walks the old contents.
		eventTypes = new Vector(20);
	}

	public void reset()
	{
		clearEvents();
	}

}
