/*
 * Builds an OS-name filter from ComparisonDataModel entries, each a text plus a match mode.
 * addData or addNewCriteria load the entries into selectedObjects and keep a ComparisonModel in
 * scmData. toString joins the entries for display, getWhereConditions turns each into one test on
 * DB_DeviceInfoEx.OSName, and getData hands scmData back to the hot dialog.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.Utility.InvalidCharCheck;
import compaq.ui.FilterDisplayer.ComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonCriteria;

import java.util.Enumeration;
import java.util.Vector;

public class OSNameComparisonCriteria extends DeviceComparisonCriteria
{
	protected Vector whereVector = new Vector(1);
	protected String toStringText = new String();
	protected Vector selectedObjects = new Vector(1);
	protected ComparisonModel scmData;

	public OSNameComparisonCriteria()
	{
		super();
		// Joins DB_DeviceInfoEx, which the conditions test, to devices on DeviceKey.
		setLinkTables(true);
		setLinkTableQuery("DB_DeviceInfoEx.DeviceKey = devices.DeviceKey");
		setLinkColumnInside("DB_DeviceInfoEx.DeviceKey");
		setLinkColumnOutside("devices.DeviceKey");
	}

	public void getData() {
		OSNameComparisonDisplay h = (OSNameComparisonDisplay)getHotDialog();
		if (h != null)
		{
			// The dialog is only filled when entries exist, since addData and addNewCriteria set
			// scmData together with selectedObjects.
			if (!selectedObjects.isEmpty())
			{
				h.setupDisplay(scmData);
			}
		}
	}

    public String toString()
    {
        // With nothing selected the text is not rebuilt, so it keeps the last built value, which
        // is empty at construction. Two entries printing "a" and "b" give "a; b".
        if(!selectedObjects.isEmpty())
        {
            int count = selectedObjects.size();
            toStringText = new String();
            for(int i = 0; i < count; i++)
            {
                ComparisonDataModel sc = (ComparisonDataModel) selectedObjects.elementAt(i);
                toStringText += sc.toString();
                if(i < (count - 1))
                {
                    toStringText += "; ";
                }
            }
        }
        return toStringText;
    }

	public boolean isEmpty() { return selectedObjects.isEmpty(); }

	public void reset() { selectedObjects = new Vector(1); }

	public Vector getFromTables() {
   		Vector tempV = new Vector(1);
	    tempV.addElement("DB_DeviceInfoEx");
 		return tempV;
	}

	public Vector getSelectedColumnNames() {
   		Vector tempV = new Vector(1);
	    tempV.addElement("DB_DeviceInfoEx.OSName");
	    return tempV;
	}

	// Modes: 0 contains, 1 starts with, 2 ends with, 3 equals
	public Vector getWhereConditions()
	{
		int option = 0;
		String okText;
		whereVector = new Vector(1);
		for (Enumeration e = selectedObjects.elements(); e.hasMoreElements();)
		{
			ComparisonDataModel sc = (ComparisonDataModel)e.nextElement();
			option = sc.getSelectedDataMode();
			// okText feeds only the LIKE patterns, while mode 3 builds its equality test from the
			// sqlSafeThis text alone. A mode outside 0 to 3 adds no condition. For input the two
			// calls leave unchanged, mode 1 with Win gives (DB_DeviceInfoEx.OSName LIKE 'Win%').
			okText = fixUnderscoreWildcarding(InvalidCharCheck.sqlSafeThis(sc.getDBInputText()));
			if(option == 0)
				whereVector.addElement( new SQLWhereObject( "(DB_DeviceInfoEx.OSName LIKE '%" +
				okText + "%')", 0 ) );
 			else if(option == 1)
				whereVector.addElement( new SQLWhereObject( "(DB_DeviceInfoEx.OSName LIKE '" +
				okText + "%')", 0 ) );
			else if(option == 2)
				whereVector.addElement( new SQLWhereObject( "(DB_DeviceInfoEx.OSName LIKE '%" +
				okText + "')", 0 ) );
			else if(option == 3)
				whereVector.addElement( new SQLWhereObject( "(DB_DeviceInfoEx.OSName = '" +
				InvalidCharCheck.sqlSafeThis(sc.getDBInputText()) + "')", 0 ) );
		}
	    return whereVector;
	}

	public void addData(ComparisonModel scm)
	{
		scmData = scm;
		selectedObjects = scm.getSCList();
	}

	public void addNewCriteria(Vector osVect)
	{
		selectedObjects = osVect;
		// Both calls refresh the toStringText and whereVector fields; their return values are
		// dropped.
		toString();
		getWhereConditions();
		// A fresh ComparisonModel wraps the same vector so getData has a model to pass to the
		// dialog.
		scmData = new ComparisonModel();
		scmData.setSCList(osVect);
	}
}
