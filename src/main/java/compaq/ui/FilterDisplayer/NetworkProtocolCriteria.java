/*
 * Holds a network-protocol filter criterion as a list of checked items and turns it into display
 * text, column names and SQL where conditions. getData builds a tree with two protocol entries
 * whose labels come from a cached resource bundle, then hands that tree and the current selection
 * to the dialog returned by getHotDialog. The selection lives in selectedVector, which is filled
 * through setSavedObjects and read by every query method.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class NetworkProtocolCriteria extends ListCriteriaDataObject
{
	protected transient DeviceByNameDisplayer lfd = null;
	/**
	 * Set to true once a dialog has received the tree, so later getData calls reuse rootNode
	 * instead of rebuilding it.
	 */
	transient Boolean doOnce = new Boolean(false);
	transient DefaultMutableTreeNode rootNode;

	Vector selectedVector = new Vector(10);
	public DefaultMutableTreeNode getRoot()
	{
		return rootNode;
	}
	public void getData()
	{
		if (!getGottenData())
		{
			setGottenData(true);
			// doOnce can be null, as a transient field is after an instance is deserialized, so
			// null is treated like false.
			if ((doOnce == null) || (!doOnce.booleanValue()))
			{
				UIBundle uiBun = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache","NetworkProtocolStrings_en");
				rootNode = new DefaultMutableTreeNode("root");
				// Builds exactly two child nodes, numbered 1 and 2, looking up each label under
				// the keys "1" and "2".
				for (int x = 1; x <= 2; x++)
				{
					String s = uiBun.getString("NetworkProtocolStrings", "".concat(String.valueOf(x)),"label");
				        rootNode.add(new DefaultMutableTreeNode(new indexedCheckDataObject(x, s)));
				}
			}
			// doOnce is set only when a dialog is present, so without one the tree is kept but
			// will be rebuilt on the next pass that gets here.
			if((lfd = (DeviceByNameDisplayer)getHotDialog()) != null)
			{
			   lfd.initializeTree(rootNode, getSavedObjects());
			   doOnce = new Boolean(true);
			}
		}
	}
	public String toString() 
	{
		return toString("en");
	}
	public String toString(String language)
	{
		String selText = "";
		for (int i = 0; i < selectedVector.size(); i++)
		{
			indexedCheckDataObject tempObject = (indexedCheckDataObject)selectedVector.elementAt(i);
			// Joins the labels with ", ", so selections IP and IPX give "IP, IPX", and an empty
			// selection gives "".
			if (i > 0) selText = selText.concat(String.valueOf(", "));
			selText = selText.concat(String.valueOf(tempObject.toString()));
		}
		return selText;
	}
	public boolean isEmpty()
	{
		return selectedVector.isEmpty();
	}
	public Vector getFromTables()
	{
		Vector tempV = new Vector(1);
		return tempV;
	}
	public Vector getSelectedColumnNames()
	{
		Vector tempV = new Vector(2);
		for (int i = 0; i < selectedVector.size(); i++)
		{
			String strColName = "";
			indexedCheckDataObject tempObject = ((indexedCheckDataObject)selectedVector.elementAt(i));
			String iText = tempObject.toString();
			// Only the labels IP and IPX, compared ignoring case, map to a column; any other label
			// adds nothing to the result.
			if (iText.equalsIgnoreCase("IP"))
			{
				strColName = "devices.IPAddressable";
			}
			else if (iText.equalsIgnoreCase("IPX"))
			{
				strColName = strColName.concat(String.valueOf("devices.IPXAddressable"));
			}
			if (strColName.length() > 0)
			{
				tempV.addElement(strColName);
			}
		}
		return tempV;
	}
	public Vector getWhereConditions()
	{
		int i;
		Vector whereVector = new Vector(selectedVector.size());
		for (i = 0; i < selectedVector.size(); i++)
		{
			indexedCheckDataObject tempObject = (indexedCheckDataObject)selectedVector.elementAt(i);
			String strColName = tempObject.toString();
			// A label other than IP or IPX is used unchanged as the column name; IP gives the
			// condition "devices.IPAddressable!=0".
			if (strColName.equalsIgnoreCase("IP"))
			{
				strColName = "IPAddressable";
			}
			else if (strColName.equalsIgnoreCase("IPX"))
			{
				strColName = "IPXAddressable";
			}
			String iText = "".concat(String.valueOf("devices.")).concat(String.valueOf(strColName)).concat(String.valueOf("!=0"));
			SQLWhereObject whereCondition = new SQLWhereObject(iText, 0);
			whereVector.addElement(whereCondition);
		}
		return whereVector;
	}
	public void setSavedObjects(Vector savedObjs)
	{
		// Keeps the caller's vector itself, so later changes to that vector also change this
		// criterion's selection.
		selectedVector= savedObjs;
	}
	public Vector getSavedObjects()
	{
		return selectedVector;
	}
	public void reset()
	{
		selectedVector = new Vector(10);		
	}
	public Boolean getDoOnce()
	{
		return doOnce;
	}

}
