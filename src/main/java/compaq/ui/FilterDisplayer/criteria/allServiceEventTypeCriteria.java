/*
 * Represents all service event types by adding the ServiceNotices table, its EventStatus and
 * EventURL columns, and a condition joining its rows to the notices table.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.msgFilterDisplayer;

import java.util.Enumeration;
import java.util.Vector;

public class allServiceEventTypeCriteria extends CriteriaDataObject {
	protected Vector eventTypes = new Vector(20);
	private String toStringText = "All Service Event Types";

	public String toString() {
		// Returns fixed English text, while toString(String) reads message 35 from
		// msgFilterDisplayer.
		return toStringText;
	}

	public String toString(String language) {
		return msgFilterDisplayer.getString(35, language);
	}

    public boolean isEmpty() {
		return eventTypes.isEmpty();
	}

    public Vector getFromTables() {
		Vector v = new Vector(1);
		v.addElement("ServiceNotices");
		return v;
	}

	public Vector getSelectedColumnNames() {
		Vector v = new Vector(1);
		v.addElement("ServiceNotices.EventStatus");
		v.addElement("ServiceNotices.EventURL");

		return v;
	}

	// Joins the service notices to the notices table
	public Vector getWhereConditions() {
        	// Each call builds a fresh vector holding the single join condition.
        	Vector whereVector = new Vector(10);
		String whereString = "";
		whereString = "ServiceNotices.NoticeID = notices.NoticeId";

		SQLWhereObject whereObj = new SQLWhereObject(whereString, 1);
		whereVector.addElement(whereObj);

        	return whereVector;

	}

    public Enumeration getEventTypeEnum()
    {
		return eventTypes.elements();
    }

    public void getData(){}

    public void clearEvents()
    {
		// Swapping in a new vector leaves any Enumeration from getEventTypeEnum on the old
		// contents.
		eventTypes = new Vector(20);
    }

    public void reset()
    {
		clearEvents();
    }
}
