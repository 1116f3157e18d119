/*
 * Turns the device-name comparisons held by a ComparisonModel into SQL conditions on devices.Name.
 * addData stores the model, which getData later passes to the DeviceComparisonDisplay, and takes
 * the model's list as selectedObjects. Each ComparisonDataModel in that list supplies a mode and
 * input text. getWhereConditions builds one LIKE or equality condition per entry, and toString
 * joins the entries for display.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.Utility.InvalidCharCheck;
import compaq.ui.FilterDisplayer.ComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;

import java.util.Enumeration;
import java.util.Vector;

public class DeviceComparisonCriteria extends  CriteriaDataObject
{
	protected Vector    whereVector = new Vector(1);
	/**
	 * Kept between calls; toString rebuilds it only when selectedObjects is not empty.
	 */
	protected String   toStringText = new String();
	protected Vector selectedObjects = new Vector(1);
	protected ComparisonModel scmData;

	public DeviceComparisonCriteria()
	{
		super();
	}


	public void getData()
	{
		DeviceComparisonDisplay h = (DeviceComparisonDisplay)getHotDialog();
		// The display is set up only when a dialog is attached and addData has supplied
		// comparisons.
		if (h!=null && !selectedObjects.isEmpty())
			h.setupDisplay(scmData);
	}

	public  String toString()
	{
		if (!selectedObjects.isEmpty())
		{
			int count = selectedObjects.size();
			toStringText = new String();
			// Entries are separated by "; ", with none after the last.
			for (int i=0; i < count; i++)
			{
				ComparisonDataModel sc = (ComparisonDataModel)selectedObjects.elementAt(i);
				toStringText += sc.toString();
				if (i < count-1)
					toStringText += "; ";
			}
		}
		return toStringText;
	}

	public void reset()
	{
		selectedObjects = new Vector(1);
	}

	public boolean isEmpty()
	{
		return selectedObjects.isEmpty();
	}


	public Vector getFromTables()
	{
		Vector tempV = new Vector(1);
		return tempV;
	}

	public Vector getSelectedColumnNames()
	{
		Vector tempV = new Vector(1);
		return tempV;
	}



	/**
	 * Mode 0 matches the text anywhere (%text%), 1 matches a prefix, 2 a suffix, and 3 an exact
	 * name. Mode 3 uses the raw input without the underscore escaping, because '=' has no
	 * wildcards. For example, mode 1 with "web_1" gives "(devices.Name LIKE 'web[_]1%')". Any
	 * other mode adds no condition.
	 */
	public Vector getWhereConditions()
	{
		int option = 0;
		String okText = null;
		// A new vector is made on each call so conditions do not pile up across calls.
		whereVector = new Vector(1);
		Enumeration e = selectedObjects.elements();
		while (e.hasMoreElements())
		{
			ComparisonDataModel sc = (ComparisonDataModel)e.nextElement();

			option = sc.getSelectedDataMode();
			okText = fixUnderscoreWildcarding(sc.getDBInputText());

			if      (option == 0) whereVector.addElement(
					new SQLWhereObject("(devices.Name LIKE '%" + InvalidCharCheck.sqlSafeThis(okText)
							+ "%')", 0));

			else if (option == 1) whereVector.addElement(
					new SQLWhereObject("(devices.Name LIKE '" + InvalidCharCheck.sqlSafeThis(okText)
							+ "%')", 0));

			else if (option == 2) whereVector.addElement(
					new SQLWhereObject("(devices.Name LIKE '%" + InvalidCharCheck.sqlSafeThis(okText)
							+ "')", 0));

			else if (option == 3) whereVector.addElement(
					new SQLWhereObject("(devices.Name = '" + InvalidCharCheck.sqlSafeThis(sc.getDBInputText())
							+ "')", 0));
		}
		return whereVector;
	}


	public void addData(ComparisonModel scm)
	{
		this.scmData = scm;
		selectedObjects = scm.getSCList();
	}
	
        // escapes '_' so the LIKE clause matches it literally
        protected String fixUnderscoreWildcarding(String keyword)
        {
        	    // Null and empty input are returned unchanged.
        	    if (keyword == null) return keyword;
                int keywordLength = keyword.length();
                if (keywordLength == 0) return keyword;

                // Each '_' becomes "[_]", so "a_b" becomes "a[_]b"; all other characters are
                // copied as they are.
                StringBuffer wrkStr = new StringBuffer();
                String token = new String("[_]");
                for (int i=0; i< keywordLength ; i++)
                {
                	   if (keyword.charAt(i) == '_') wrkStr.append(token);
                	   else wrkStr.append(keyword.charAt(i));
                }
                return wrkStr.toString();
        }	

}
