/*
 * Holds the product types a user picks for a report filter, each kept as an indexedCheckDataObject
 * whose index is the product type number. getData builds, on its first call, a tree of localized
 * product type labels read from the cached UIBundle, then on every call hands that tree and the
 * saved selections to the hot dialog. setSavedObjects turns the selections into one where
 * condition per index and a comma-joined summary; getWhereConditions and toString return those
 * stored results. toString(language) rebuilds the summary from the bundle for another language.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/** This class holds a List of product types selected by the user to
    include in the report created by the View query.
	*/
public class productTypeCriteria extends ListCriteriaDataObject {

	protected transient int statusResponseId=0;
	protected transient DeviceByNameDisplayer lfd=null;
	/**
	 * getData treats null the same as true, so a null value, such as a transient field can hold
	 * after deserialization, makes the tree get rebuilt.
	 */
	transient Boolean firstTime= true;
	/**
	 * Set to true only once a tree has been passed to a non-null displayer; getDoOnce reports it.
	 */
	transient Boolean doOnce = false;

	transient DefaultMutableTreeNode rootNode;

	/**
	 * Replaced by each setSavedObjects call and returned as-is by getWhereConditions, so
	 * conditions stay in step with the last saved selections.
	 */
	protected Vector whereVector = new Vector(1);
	protected Vector savedObjects = new Vector(1);
	/**
	 * This default text stays until setSavedObjects or toString(language) stores a new summary.
	 */
	protected String toStringText = new String("Status selection");

	public DefaultMutableTreeNode getRoot()
	{
		return rootNode;
	}

	public String toString()
	{
	   return toStringText;
	}


	/**
	 * Looks up the bundle for the given language and joins the label of each saved index with ",
	 * ". For indexes 2 and 5 it gives "label2, label5", and it also stores that text as the plain
	 * toString result.
	 */
	public String toString(String language)
	{
		String selText = "";
		UIBundle uiBun = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache", "FilterStr.ProductType_"+language);
		for (int x = 0; x < savedObjects.size(); ++x)
		{
			indexedCheckDataObject o = (indexedCheckDataObject)savedObjects.elementAt(x);
			int id = o.getIndex();
			selText = selText + uiBun.getString("FilterStr.ProductType", ""+id, "label");
			// The separator goes only between items, so the last label has no trailing comma.
			if (x < savedObjects.size()-1)
				selText = selText +", ";
		}
		setToString(selText);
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
		return tempV;
	}

	public Vector getSelectedColumnNames()
	{
		Vector tempV = new Vector(1);
		tempV.addElement("devices.ProductType");
		return tempV;
	}
	
	public Vector getWhereConditions()
	{
		return whereVector;
	}

	/**
	 * Builds a fresh condition per selection, so index 9 gives "productType = 9", while the
	 * summary uses each object's own toString rather than the bundle. Earlier conditions are
	 * dropped, not appended to.
	 */
	public void setSavedObjects(Vector savedObjs)
	{
		String selText = "";
		whereVector = new Vector(1);
		for (int x = 0; x < savedObjs.size(); ++x)
		{
			indexedCheckDataObject o = (indexedCheckDataObject)savedObjs.elementAt(x);
			selText = selText +o.toString();
			if (x < savedObjs.size()-1)
				selText = selText +", ";
			String iText = "productType = "+o.getIndex();
			SQLWhereObject whereCondition = new SQLWhereObject(iText, 0);
			whereVector.addElement(whereCondition);
		}
		setToString(selText);
		savedObjects = savedObjs;

	}

	public Vector getSavedObjects()
	{
		return savedObjects;
	}

	public void getData()
	{
		// gottenData is set on every call, but the guard below builds the tree only on the first
		// call.
		setGottenData(true);
		if ((firstTime == null)||(firstTime.booleanValue() == true))
		{
			firstTime = false;
			UIBundle uiBun = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache", 
				"FilterStr.ProductType_"+WbemApplet.getLanguage());
			// A DefaultTreeModel is used so children can be added with insertNodeInto; the bare
			// root node gets "root" as its user object.
			DefaultTreeModel m = new DefaultTreeModel(new DefaultMutableTreeNode());
			rootNode = (DefaultMutableTreeNode)m.getRoot();
			rootNode.setUserObject("root");
			String s = null;
			// A label is added only when the bundle returns a non-null string, and children appear
			// in the order of these calls, not in index order.
			s = uiBun.getString("FilterStr.ProductType", "0","label");
			if (s != null)
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(0,s)), rootNode, rootNode.getChildCount());
			s = uiBun.getString("FilterStr.ProductType", "1","label");
			if (s != null)
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(1,s)), rootNode, rootNode.getChildCount());
			s = uiBun.getString("FilterStr.ProductType", "2","label");
			if (s != null)
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(2,s)), rootNode, rootNode.getChildCount());
			s = uiBun.getString("FilterStr.ProductType", "5","label");
			if (s != null)
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(5,s)), rootNode, rootNode.getChildCount());
			s = uiBun.getString("FilterStr.ProductType", "8","label");
			if (s != null)
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(8,s)), rootNode, rootNode.getChildCount());
			s = uiBun.getString("FilterStr.ProductType", "9","label");
			if (s != null)
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(9,s)), rootNode, rootNode.getChildCount());
			s = uiBun.getString("FilterStr.ProductType", "11","label");
			if (s != null)
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(11,s)), rootNode, rootNode.getChildCount());
			s = uiBun.getString("FilterStr.ProductType", "4","label");
			if (s != null)
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(4,s)), rootNode, rootNode.getChildCount());
			s = uiBun.getString("FilterStr.ProductType", "3","label");
			if (s != null)
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(3,s)), rootNode, rootNode.getChildCount());
			s = uiBun.getString("FilterStr.ProductType", "10","label");
			if (s != null)
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(10,s)), rootNode, rootNode.getChildCount());
			s = uiBun.getString("FilterStr.ProductType", "6","label");
			if (s != null)
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(6,s)), rootNode, rootNode.getChildCount());
			s = uiBun.getString("FilterStr.ProductType", "7","label");
			if (s != null)
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(7,s)), rootNode, rootNode.getChildCount());
			s = uiBun.getString("FilterStr.ProductType", "12","label");
			if (s != null)
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(12,s)), rootNode, rootNode.getChildCount());
			s = uiBun.getString("FilterStr.ProductType", "13","label");
			if (s != null)
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(13,s)), rootNode, rootNode.getChildCount());
			s = uiBun.getString("FilterStr.ProductType", "14","label");
			if (s != null)
				m.insertNodeInto(new DefaultMutableTreeNode(new indexedCheckDataObject(14,s)), rootNode, rootNode.getChildCount());
		}
		// The dialog may be null; then no tree is shown and doOnce keeps its earlier value.
		lfd = (DeviceByNameDisplayer)getHotDialog();
		if (lfd != null)
		{
			lfd.initializeTree(rootNode, getSavedObjects());
			doOnce = true;
		}
	}
	/**
	 * Only the selections are cleared; whereVector and toStringText keep what the last
	 * setSavedObjects call stored.
	 */
	public void reset()
	{
		savedObjects = new Vector(10);
	}
	
	public Boolean getDoOnce()
	{
		return doOnce;
	}
}
