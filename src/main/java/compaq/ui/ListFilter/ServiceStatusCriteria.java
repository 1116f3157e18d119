package compaq.ui.ListFilter;

import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Filter criteria on ServiceNotices.EventStatus. The selectable statuses come from the cached
 * resource bundle rather than from a server request, so the tree is ready as soon as getData
 * returns.
 */
public class ServiceStatusCriteria
						extends ListCriteriaDataObject
{
	protected transient int statusResponseId = 0;
	protected transient DeviceByNameDisplayer lfd = null;
	transient Boolean firstTime = new Boolean(true);
	transient Boolean doOnce = new Boolean(false);
	transient DefaultMutableTreeNode rootNode;
	protected Vector whereVector = new Vector(1);
	protected	Vector savedObjects = new Vector(1);
	protected String toStringText = new String("ServiceNoticeStatusStrings");

	public 		ServiceStatusCriteria()
	{
		super();
	}

	public		DefaultMutableTreeNode getRoot()
	{
		return(rootNode);
	}

	public void getData()
	{
		setGottenData(true);

		// firstTime is transient, so it is null after deserialization; null counts as a first call
		// and the tree is rebuilt.
		if ((firstTime == null) || (firstTime.booleanValue()))
		{
			firstTime = new Boolean(false);
			UIBundle uiBun = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache", "ServiceNoticeStatusStrings" + "_" + WbemApplet.getLanguage());
			System.out.println("got the ui bundle");
			rootNode = new DefaultMutableTreeNode("root");
			// Indexes 0 through 7 inclusive. An index with no label is skipped, so the tree can
			// hold fewer than eight nodes. Each node keeps its index, and that index later becomes
			// the EventStatus value.
			for (int x =0; x <= 7; x++)
			{
				String s = uiBun.getString("ServiceNoticeStatusStrings", ""+x, "label");
				if (s != null)
				{
					DefaultMutableTreeNode tempNode =
						new DefaultMutableTreeNode(new indexedCheckDataObject(x, s));
					rootNode.add(tempNode);
				}
			}
			doOnce = new Boolean(true);
		}
		// This runs on every call, so an open dialog always gets the current saved selections.
		if ((lfd = (DeviceByNameDisplayer)getHotDialog()) != null)
		{
			lfd.initializeTree(rootNode, getSavedObjects());
		}
	}


	/**
	 * Get the label for this criteria, built from the saved selections.
	 *
	 * @return	String
	 */
	public	String		toString()
	{
		return toStringText;
	}

	public void setToString(String s)
	{
		toStringText = s;
	}

	public 		boolean 	isEmpty()
	{
		return savedObjects.isEmpty();
	}

	/**
	  * @return Vector with tables that the selected data is pulled from
	  *
	  * @see #getSelectedColumnNames()
	  */
	public 		Vector 		getFromTables()
	{
		Vector tempV = new Vector(1);
		tempV.addElement("ServiceNotices");
		return(tempV);
	}


	/**
	  * @return Vector with column names that will be selected from the database, this
	  *			   list contains column names from all returned tables.
	  *
	  */
	public 		Vector 		getSelectedColumnNames()
	{
		Vector tempV = new Vector(1);
		tempV.addElement("ServiceNotices.EventStatus");
		tempV.addElement("ServiceNotices.EventURL");
		return (tempV);
	}

	/**
	  * @return Vector of SQL objects that are to be used in the where statement of
	  *			   the query
	  *
	  */
	public 		Vector 		getWhereConditions()
	{
		return whereVector;
	}

	/**
	  *	Stores the selected objects, builds the where conditions from their
	  * indexes and sets the display text from their labels.
	  */
	public 		void		setSavedObjects(Vector savedObjs)
	{
		String selText = "";

		// Designate a where clause for this table info

		whereVector = new Vector(11);
		String whereString = "";
		whereString = "ServiceNotices.NoticeID = notices.NoticeId";
		// The join to notices is always the first where object, with flag 1. Status conditions
		// follow with flag 0.
		SQLWhereObject whereObj = new SQLWhereObject(whereString, 1);
		whereVector.addElement(whereObj);
		// The parenthesis spans separate where objects. For indexes 1 and 4 they hold
		// "(ServiceNotices.EventStatus = 1" and "ServiceNotices.EventStatus = 4)". A single index
		// gives "(ServiceNotices.EventStatus = 1)".
		String iText = "(";
		for (int x = 0; x < savedObjs.size(); x++)
				{
					indexedCheckDataObject o = (indexedCheckDataObject)savedObjs.elementAt(x);
					selText += o.toString();
					if (x < savedObjs.size() - 1)
						selText += (", ");
					if (x == 0) //this is the beginning of the condition
					{
						iText += "ServiceNotices.EventStatus = " + o.getIndex();
					}
					else //in the middle somewhere
					{
						iText = "ServiceNotices.EventStatus = " + o.getIndex();
					}
					if (x == savedObjs.size() - 1) //this is the end of the condition
					{
						iText += ")";
					}
					SQLWhereObject whereCondition = new SQLWhereObject(iText, 0);
					whereVector.addElement(whereCondition);
				}
		setToString(selText);
		// The caller's Vector itself is kept, so later changes to it change this criteria.
		savedObjects = savedObjs;
	}

	/**
	  * @return the selected objects that make up the constraints for this criteria
	  */
	public 		Vector		getSavedObjects()
	{
		return(savedObjects);
	}

	/**
	  *	Clears the selected objects.
	  */
	public 		void		reset()
	{
		// Only the selections are cleared. whereVector and the display text keep their previous
		// values.
		savedObjects = new Vector(1);
	}

	public Boolean getDoOnce()
	{
		return doOnce;
	}
}
