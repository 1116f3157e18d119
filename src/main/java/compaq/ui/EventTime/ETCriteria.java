package compaq.ui.EventTime;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.SelectRange.SRModel;
import compaq.ui.SelectRange.ScheduleRange;

import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class ETCriteria extends CriteriaDataObject
{
	/** The default text used when the data on this object is empty */
	protected static String dfString = "Event date-time selection";
	/** The vector holding where clause objects */
	protected Vector whereVector = new Vector(1);
	/** The display and printer string for this object */
	protected String toStringText = dfString;
	/** The objects that have been expanded and have non-null selection objects */
	protected Vector selectedObjects = new Vector(1);
	/** the selection range object that represents the most recent set of data to be filtered on */
	protected SRModel srmData;

	/**
	*	Generates the hot dialog and sends the hot dialog the data from this crtieria object
	*	so it can setup the display based on stored values.
	*/
	public void getData()
	{
		ETDisplay h = (ETDisplay)getHotDialog();
		if (h!=null)
		{
			// The display is set up only when there are selections, so an empty criterion leaves
			// the dialog as it is.
			if (!selectedObjects.isEmpty())
			{
				h.setupDisplay(srmData);
			}
		}
	}

	/**
	*	Returns the text that will in the list area of the parent ListDialog object.
	*/
	public String toString(TimeZone tz, Locale loc)
	{
		// With no selections the last built text comes back unchanged: dfString after construction
		// or reset.
		if (!selectedObjects.isEmpty())
		{
			int count = selectedObjects.size();
			toStringText = new String();
			for (int i = 0; i < count; i++)
			{
				ScheduleRange sr = (ScheduleRange)selectedObjects.elementAt(i);
				toStringText = toStringText + sr.toString(tz,loc);
				if (i<count-1)
					toStringText = toStringText + "; ";
			}
		}
		return toStringText;
	}

	/**
	* Returns the toString in the locale that the call indicates
	*/
	public String toString(String language)
	{
		// Only "ja" picks the Japanese locale; every other language uses US. Times are shown in
		// the JVM's default time zone.
		Locale locale = Locale.US;
		if (language.equals("ja"))
			locale = Locale.JAPAN;
		return toString(TimeZone.getDefault(),locale);
	}

	/**
	*	Returns the text that will in the list area of the parent ListDialog object.
	*/
	public String toString()
	{
		return toString("en");
	}

	/**
	*	Returns true if there is no data to anyone who cares to ask.
	*/
	public boolean isEmpty()
	{
		return selectedObjects.isEmpty();
	}

	/**
	*	Clears the filters from the criteria.
	*/
	public void reset()
	{
		selectedObjects = new Vector(1);
		toStringText = dfString;
	}

	/**
	* 	Returns an empty vector becuase no other table references are required to
	*	filter on the ETCriteria.
	*/
	public Vector getFromTables()
	{
  		Vector tempV = new Vector(1);


  		return tempV;
	}


	/**
	*	Returns a vector containing the field names to be used to select
	*	from the where clause.
	*/
	public Vector getSelectedColumnNames()
	{
  		Vector tempV = new Vector(1);


  		tempV.addElement("notices.Generated");

  		return tempV;
	}


	/**
	*	Generates a vector of SQLWhereObjects which contain the correct format of the filter
	*	and which calls it should be attached to.
	*/
	public Vector getWhereConditions()
	{
		// Modes are 0 after, 1 between, 2 before, 3 older than and 4 younger than; any other mode
		// adds no condition. Conditions keep the order of selectedObjects, and the vector is
		// rebuilt on each call.
		int option = 0;
		whereVector = new Vector(1);
		Enumeration e = selectedObjects.elements();
		while (e.hasMoreElements())
		{
			ScheduleRange sr = (ScheduleRange)e.nextElement();
			option = sr.getSelectedDataMode();
			if (option == 1) // between two dates
			{
				// The range includes its start and excludes its end. Style 102 tells SQL Server to
				// read the text as yyyy.mm.dd.
				whereVector.addElement(new SQLWhereObject("(notices.Generated >= CONVERT(datetime,'"+quoteLiteral(sr.getDBFromText())+"',102)" +
					" AND notices.Generated < CONVERT(datetime,'"+quoteLiteral(sr.getDBToText())+"',102))",0));
			}
			else if (option == 0) // after a date
			{
				whereVector.addElement(new SQLWhereObject("(notices.Generated > CONVERT(datetime,'"+quoteLiteral(sr.getDBInputText())+"',102))",0));
			}
			else if (option == 2) // before a date
			{
				whereVector.addElement(new SQLWhereObject("(notices.Generated < CONVERT(datetime,'"+quoteLiteral(sr.getDBInputText())+"',102))",0));
			}
			else if (option == 4) // younger than a number of days
			{
				// DATEDIFF counts the day boundaries crossed up to now. parseInt throws
				// NumberFormatException on non-numeric age text, so only an integer reaches the
				// SQL. For example, age "7" ends the condition with <'7').
				whereVector.addElement(new SQLWhereObject("(DATEDIFF(DAY,notices.Generated,getDate()) <'"+
					Integer.parseInt(sr.getLTAge())+"')",0));
			}
			else if (option == 3) // older than a number of days
			{
				whereVector.addElement(new SQLWhereObject("(DATEDIFF(DAY,notices.Generated,getDate()) >'"+
					Integer.parseInt(sr.getGTAge())+"')",0));
			}

		}

		return whereVector;
	}

	/**
	* Stores the selection range model and takes its list of ranges
	* as the selected objects.
	*/
	public void addData(SRModel srm)
	{
		srmData = srm;
		// The model's list itself is kept, and the display text is not rebuilt until toString
		// runs.
		selectedObjects = srm.getSRList();
	}

	/**
	* Doubles single quotes so the text can stand inside a SQL string literal.
	*/
	private static String quoteLiteral(String text)
	{
		// String.valueOf turns null into the text "null". Each quote is doubled, so O'Brien
		// becomes O''Brien.
		String s = String.valueOf(text);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\'')
				sb.append('\'');
			sb.append(c);
		}
		return sb.toString();
	}
}
