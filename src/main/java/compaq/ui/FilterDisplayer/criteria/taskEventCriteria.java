package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/** This class holds the task operation IDs.
	* used for taskEvent Viewer, this is a dummy criteria to store in the
	* selectedData table.
	*/
public class taskEventCriteria extends ListCriteriaDataObject {

	protected Vector whereVector = new Vector(1);
	protected Vector savedObjects = new Vector(1);
	protected String toStringText = new String("task events");

	/**
	 * Notices and jobs are linked on noticeId so the jobs table from getFromTables can join the
	 * main query.
	 */
	public taskEventCriteria()
	{
		//LinkTables needed for tree queries.
		setLinkTables(true);
		setLinkTableQuery("Notices.noticeId = jobs.noticeId");
		setLinkColumnInside("Notices.noticeId"); // starting with this table
		setLinkColumnOutside("jobs.noticeId"); // link to this table
	}

    
	/** Gets the root of the tree for this comparison object. */
	public DefaultMutableTreeNode getRoot()
	{
		//Nothing used here for this comparison object.
		return null;
	}
	
	public String toString()
	{
		return toStringText;
	}


	public String toString(String language)
	{
		return toStringText;
	}

	public void setToString(String text)
	{
		toStringText = text;
	}


	public boolean isEmpty()
	{
		return savedObjects.isEmpty();
	}

	public Vector getFromTables()
	{
		Vector tempV = new Vector(1);
		tempV.addElement("jobs");
		return tempV;
	}

	public Vector getSelectedColumnNames()
	{
		Vector tempV = new Vector(1);
		return tempV;
	}
	
	public Vector getWhereConditions()
	{
		return whereVector;
	}

	/**
	 * Each element must be an Integer operation id, or the cast throws. For example, 42 gives "
	 * jobs.operationId = 42". The display text is left unchanged.
	 */
	public void setSavedObjects(Vector savedObjs)
	{
		String selText = "";

		whereVector = new Vector(1);
		for (int x = 0; x < savedObjs.size(); ++x)
		{
			Integer opid = (Integer)savedObjs.elementAt(x);
			String iText = " jobs.operationId = "+opid;
			SQLWhereObject whereCondition = new SQLWhereObject(iText, 0);
			whereVector.addElement(whereCondition);
		}
		savedObjects = savedObjs;
	}

	public Vector getSavedObjects()
	{
		return savedObjects;
	}

	public void getData()
	{
	}
	public void reset()
	{
		savedObjects = new Vector(10);
	}
	
	/**
	 * There is no list to fill for this criteria, so this is always false.
	 */
	public Boolean getDoOnce()
	{
		return new Boolean(false);
	}
}
