package compaq.ui.MgmtType;

import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class MgmtTypeCriteria extends ListCriteriaDataObject
{
	protected transient DeviceByNameDisplayer lfd = null;  // database filter displayer
	transient Boolean doOnce = new Boolean(false);
	transient DefaultMutableTreeNode rootNode;
	Vector selectedVector = new Vector(10);

	public DefaultMutableTreeNode getRoot()
	{
		return rootNode;
	}

	public void getData()
	{
		String language = WbemApplet.getLanguage();
		if( language == null )
		{
			language = "en";
		}

		// The gotten-data flag keeps this load from running again until it is cleared.
		if( !getGottenData() )
		{
			setGottenData(true);

			// The three-item tree is built only until a displayer has received it, because doOnce
			// turns true only then. Labels come from keys "1" to "3".
			if( (doOnce == null) || (!doOnce.booleanValue()) )
			{
				UIBundle uiBun = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache","MgmtTypeStrings_en");
				rootNode = new DefaultMutableTreeNode("root");
				for (int x=1; x <= 3; x++)
				{
					String s = uiBun.getString("MgmtTypeStrings", "" + x,"label");
					rootNode.add(new DefaultMutableTreeNode(new indexedCheckDataObject(x,s)));
				}
			}

			// The tree is passed with the saved selection so earlier checks are restored.
			if ((lfd = (DeviceByNameDisplayer)getHotDialog())!= null)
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
		// Items are joined with ", ", and an empty selection gives "".
		for(int i = 0; i < selectedVector.size(); i++)
		{
			indexedCheckDataObject tempObject = (indexedCheckDataObject)selectedVector.elementAt(i);
			if (i > 0) selText += ", ";
			selText += tempObject.toString();
		}
		return selText;
	}

	public boolean isEmpty()
	{
		return selectedVector.isEmpty();
	}

	/**
	 * Method returns Vector of Strings made of the
	 * tables that are involved in the criteria, for use by
	 * related criterias to determine if thier need to create links.
	 */
	public Vector getFromTables()
	{
		// No tables are listed, so related criteria see no need to create links.
		Vector tempV = new Vector(1);
		return tempV;
	}

	/**
	 * Method returns Vector of Strings made of the
	 * column names that were selected.
	 * ex: "devices.<selected name>"
	 */
	public Vector getSelectedColumnNames()
	{
		Vector tempV = new Vector(1);
		for(int i = 0; i < selectedVector.size(); i++)
		{
			indexedCheckDataObject tempObject = (indexedCheckDataObject)selectedVector.elementAt(i);
			String iText = "devices." + tempObject.toString();
			tempV.addElement(iText); //I don't think we care about the 'asc' (i.e. index)
		}
		return tempV;
	}

	/**
	 * Method returns Vector of SQLWhereObjects requiring each
	 * selected column to be greater than zero.
	 */
	public Vector getWhereConditions()
	{
		Vector whereVector = new Vector(selectedVector.size());
		for(int i = 0; i < selectedVector.size(); i++)
		{
			indexedCheckDataObject tempObject = (indexedCheckDataObject)selectedVector.elementAt(i);

			// Each selected item names a devices column that must be positive. For example, an
			// item whose text is "Foo" gives "devices.Foo>0".
			String iText = "devices." + tempObject.toString() + ">0";
			SQLWhereObject whereCondition = new SQLWhereObject(iText,0);
			whereVector.addElement(whereCondition); //I don't think we care about the 'asc' (i.e. index)
		}
		return(whereVector);
	}

	public void setSavedObjects(Vector savedObjs)
	{
		// The caller's Vector is kept itself, not copied, so both share one selection.
		selectedVector = savedObjs;
	}

	public Vector getSavedObjects()
	{
		return selectedVector;
	}

	public void reset()
	{
		// A fresh Vector is assigned, so references handed out earlier keep the old selection.
		selectedVector = new Vector(10);
	}
    
    public Boolean getDoOnce(){
        return doOnce;
    }

}
