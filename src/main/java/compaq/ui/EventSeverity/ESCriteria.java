package compaq.ui.EventSeverity;

import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Severity filter: holds the checked severity items and turns each into a where condition on
 * notices.NoticeSeverity.
 */
public class ESCriteria extends ListCriteriaDataObject
{

	protected transient int statusResponseId = 0;

	// We use our own
	protected transient DeviceByNameDisplayer lfd = null;
	transient Boolean firstTime = new Boolean(true);
	transient Boolean doOnce = new Boolean(false);
	transient DefaultMutableTreeNode rootNode;

	// Vectors to hold SQL components that are passed to the Query Object
	protected Vector whereVector = new Vector(1);
	protected Vector savedObjects = new Vector(1);
	protected String toStringText = new String("Event severity selection");


	public DefaultMutableTreeNode getRoot()
	{
		return rootNode;
	}


	/**
		Implementation of CriteriaDataObject object interface getData.<br>
        Gets the data to be displayed in the displayer from the data source
		and hands the data off to the displayer.
		@return void
	*/
	public void getData()
	{

		setGottenData(true);

		// Transient fields come back null after deserialization and their initializers do not run
		// then, so a null firstTime counts as a first call and the tree is rebuilt.
		if ((firstTime == null) || firstTime.booleanValue())
		{

			firstTime = new Boolean(false);

			UIBundle uiBun = (UIBundle) WbemApplet.getCachedItem("ResourceClassCache",
					"NoticeSeverityStrings_" + WbemApplet.getLanguage());
			System.out.println("got the ui bundle");

			rootNode = new DefaultMutableTreeNode("root");
			// Severities 0 to 5 inclusive are added in order. A number whose bundle entry has no
			// label gets no node.
			for(int x=0;x<=5;x++)
			{

				String s = uiBun.getString("NoticeSeverityStrings", "" + x, "label");
				if(s != null)
				{
				 	DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(
						new indexedCheckDataObject(x,s) );
			 		rootNode.add(tempNode);
				}

			}

			// Severity 100 is looked up apart from the 0 to 5 range and, when labelled, becomes
			// the last child.
			int y = 100;

			String s = uiBun.getString("NoticeSeverityStrings", "" + y, "label");
			if(s != null)
			{
				 	DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(
						new indexedCheckDataObject(y,s) );
			 		rootNode.add(tempNode);
			}

			doOnce = new Boolean(true);
		}

		//-----------------------------------------------
		// Ask for (and get) the hot dialog associated
		// with this HotObject.
		//
		// Then use its initializeTree method
		// to pass in the data.
		//-----------------------------------------------
		lfd = (DeviceByNameDisplayer) getHotDialog();
		// This runs on every call, not just the first, so the displayer always gets the current
		// saved selections along with the tree.
		if (lfd != null)
		{
			lfd.initializeTree( rootNode, getSavedObjects() );
		}


	}


	/**
		Implementation of CriteriaDataObject object interface
		Returns the string to display in the list box.
		@return String	(the text that should appear)
	*/
	public String toString()
	{
		return toStringText;
	}

	/**
		Implementation of CriteriaDataObject object interface
		Returns the string to display in the list box.
		@return String	(the text that should appear)
	*/
	public String toString(String language)
	{

		String selText = "";
		int id;
		int x;

		UIBundle uiBun = (UIBundle) WbemApplet.getCachedItem("ResourceClassCache",
					"NoticeSeverityStrings_" + language);

		// Labels come from the bundle for the given language, not from the items' own text, so the
		// list text follows the requested language. With no selections the text becomes empty and
		// replaces the default. For example, saved indexes 1 and 100 give the label for 1, then ",
		// ", then the label for 100.
		for( x=0 ; x < savedObjects.size() ; x++ )
		{
			indexedCheckDataObject o = (indexedCheckDataObject) savedObjects.elementAt(x);
			id = o.getIndex();

			selText = selText + uiBun.getString("NoticeSeverityStrings", "" + id, "label");
			if( x < savedObjects.size() - 1)
			{
				selText += ", ";
			}
		}
		setToString( selText );
		return toStringText;

	}


	/**
		set text of the toStringText	Basically how the criteria text shows up in the list box.
		@return void
	*/
	public void setToString(String text)
	{
		toStringText = text;
	}



	/**
		Implementation of CriteriaDataObject object interface isEmpty method.
		@return boolean
	*/
	public boolean isEmpty()
	{
		return savedObjects.isEmpty();
	}


  	/**
		Implementation of ListCriteriaObject object interface getFromTables method.<br>
		Returns a vector containing the table(s) required in the From statement
		of the SQL command to build the criteria selected.
		@return Vector
	*/
	public Vector getFromTables()
	{
		// A new empty vector is returned on each call, so this criterion adds no tables.
		Vector tempV = new Vector(1);

		return tempV;
	}


	/**
		Implementation of ListCriteriaObject object interface getSelectedColumnNames method.<br>
		Returns a vector containing the column name(s) required in the select statement
		of the SQL command to build the criteria selected.
		@return Vector
	*/
	public Vector getSelectedColumnNames()
	{
		Vector tempV = new Vector(1);

		tempV.addElement("notices.NoticeSeverity");

		return tempV;
	}


	/**
		Implementation of ListCriteriaObject object interface getWhereConditions method.<br>
		Returns a vector containing the WHERE statement(s) of the SQL command
		to build the criteria selected
		@return Vector
	*/
	public Vector getWhereConditions()
	{

		return whereVector;
	}


	/**
		Implementation of ListCriteriaObject object interface setSavedObjects method.<br>
		@param Vector(The saved objects (checked objects, selections) that are to
			be used when generating a SQL statement.)
		@return void
	*/
	public void setSavedObjects(Vector savedObjs)
	{

		String selText = "";
		int x = 0;

		// The conditions are rebuilt from scratch on each call, one per selected item. For
		// example, indexes 2 and 5 give "notices.NoticeSeverity = 2" and "notices.NoticeSeverity =
		// 5".
		whereVector = new Vector(1);

		for( x=0 ; x<savedObjs.size() ; x++ )
		{

			indexedCheckDataObject o = (indexedCheckDataObject) savedObjs.elementAt(x);
			selText = selText + o.toString();

			if( x < savedObjs.size() - 1)
			{
				selText += ", ";
			}

			String iText = "notices.NoticeSeverity = " + o.getIndex();
			SQLWhereObject whereCondition = new SQLWhereObject( iText, 0 );
			whereVector.addElement(whereCondition);

		}

		setToString( selText );
		// The passed vector itself is kept, so later changes to it show in isEmpty and
		// getSavedObjects but not in whereVector or the text until this method runs again.
		this.savedObjects = savedObjs;
	}


	/**
		Implementation of ListCriteriaObject object interface getSavedObjects method.
		@return Vector(the saved checked and unchecked objects)
	*/
	public Vector getSavedObjects()
	{
		return savedObjects;
	}


	/**
		make the SaveObject vector empty
	*/
	public void reset()
	{
		savedObjects = new Vector(1);
		return;
	}


	public Boolean getDoOnce()
	{
		return doOnce;
	}



}
