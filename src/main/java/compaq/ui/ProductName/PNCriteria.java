package compaq.ui.ProductName;

import compaq.ui.DataBaseQuery.BrowserResultSet;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Selection criterion that filters devices by the product names stored in DB_DeviceInfoEx.
 */
public class PNCriteria extends ListCriteriaDataObject
{

	protected transient int statusResponseId = 0;
	protected transient DeviceByNameDisplayer lfd = null;


	/**
	 * These fields are transient, so after deserialization firstTime is null and getData treats
	 * that as a first call.
	 */
	transient DefaultMutableTreeNode rootNode;	
	transient Boolean firstTime = new Boolean(true);
	transient Boolean doOnce = new Boolean(false);	

	protected Vector whereVector = new Vector(1);
	protected Vector savedObjects = new Vector(1);
	/** This is the properties text that will be returned as the string representation of this object. */
	protected String toStringText = new String("Product name selection");

	/** Product Name constructor */
	public PNCriteria()
	{

		// DB_DeviceInfoEx is joined to devices on DeviceKey so that the product name conditions
		// restrict the device rows.
		setLinkTables(true);
		setLinkTableQuery("DB_DeviceInfoEx.DeviceKey = devices.DeviceKey");
		setLinkColumnInside("DB_DeviceInfoEx.DeviceKey");
		setLinkColumnOutside("devices.DeviceKey");


	}

	public DefaultMutableTreeNode getRoot(){

		return rootNode;

	}


	public void getData()
	{
		setGottenData(true);
		// The tree is built only once per instance, or again when firstTime is null after
		// deserialization. Later calls reuse rootNode.
		if(firstTime == null || firstTime.booleanValue() == true){

			firstTime = new Boolean(false);
			BrowserResultSet rs = new BrowserResultSet("SELECT distinct DB_DeviceInfoEx.ProductName FROM DB_DeviceInfoEx");

			rootNode = new DefaultMutableTreeNode("root");

			while(rs.next()){

				String s = (String)rs.getObject(1);
				// A null product name is listed as "Product Name". Names that are empty after
				// trimming get no node.
				if(s == null) s = new String("Product Name");
				s = s.trim();
				if(!s.equals(""))
					rootNode.add(new DefaultMutableTreeNode(s));


			}

			// Saved names no longer present in the database are added back, so an earlier
			// selection still appears in the tree.
			checkSavedObjects(getSavedObjects());

		}

		// The dialog is initialized only when getHotDialog returns one. doOnce then records that
		// it happened.
		if((lfd = (DeviceByNameDisplayer)getHotDialog()) != null){

			lfd.initializeTree(rootNode, getSavedObjects());
			doOnce = new Boolean(true);				
		}

	}

	/** Returns the user-level text property. */
	public String toString()
	{
		return toStringText;
	}

	/** Returns the user-level text property; the language is ignored. */
	public String toString (String language)
	{

		return toStringText;

	}


	/** Sets the user-level text property. */

	public void setToString(String text)
	{

		toStringText = text;

	}

	/** Returns true if no product names are saved. */
	public boolean isEmpty()
	{

		return savedObjects.isEmpty();
	}


	/** Returns a vector containing the name of the SQL table to query: DB_DeviceInfoEx. */
	public Vector getFromTables()
	{
		Vector tempV = new Vector(1);

		tempV.addElement("DB_DeviceInfoEx");

		return tempV;

	}

	/** Returns a vector containing the names of the columns to query for: productname.  */
	public Vector getSelectedColumnNames() {

		Vector tempV = new Vector(1);
		tempV.addElement("DB_DeviceInfoEx.ProductName");
		return tempV;

	}


	/** Returns the product name conditions built by setSavedObjects. */
	public Vector getWhereConditions()
	{

		return whereVector;
	}

	/** Stores the selected product names and builds the display text and the where conditions. */
	public void setSavedObjects(Vector savedObjs)
	{

		String selText = "";
		// The conditions are rebuilt from scratch on every call, so earlier selections do not
		// accumulate.
		whereVector = new Vector(1);		

		// For example, ["A", "B"] gives the text "A, B" and two conditions, ProductName = 'A' and
		// ProductName = 'B'. An empty vector gives empty text and no conditions.
		for(int x = 0; x < savedObjs.size(); x++){

			String o = (String) savedObjs.elementAt(x);
			selText += o;

			if(x < savedObjs.size() - 1)
				selText += ", ";

			// quotes are doubled so the name stays inside the SQL literal
			String iText = "DB_DeviceInfoEx.ProductName = '" + String.valueOf(o).replace("'", "''") + "'";
			SQLWhereObject whereCondition = new SQLWhereObject(iText, 0);
			whereVector.addElement(whereCondition);



		}

		setToString(selText);
		savedObjects = savedObjs;

	}

	/** Returns the selected product names. */
	public Vector getSavedObjects()
	{

		return savedObjects;
	}

	/** Adds saved product names that are missing from the tree. */
	private void checkSavedObjects(Vector savedObjs){

		// The match is an exact, case-sensitive string comparison. Database names were trimmed,
		// but saved names are compared as they are.
		for(int i = 0; i < savedObjs.size(); i++){

			String savedPN = (String) savedObjs.elementAt(i);

			boolean found = false;
			Enumeration treeNodes = rootNode.children();
			while(treeNodes.hasMoreElements()){

				DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) treeNodes.nextElement();

				String cnToString = curNode.toString();

				if(cnToString.equals(savedPN)){

					found = true;
					break;
				}


			}

			if(!found) rootNode.add(new DefaultMutableTreeNode(savedPN));

		}


	}

	/** Clears the saved product names. */
	public void reset()
	{

		// Only the saved names are cleared. whereVector and the display text keep their values
		// until setSavedObjects runs.
		savedObjects = new Vector(1);

	}

	public Boolean getDoOnce(){

		return doOnce;

	}

}
