package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/** This class holds a List of cluster product names selected by the user to
	* Include in the report created by the View query.
	*
	*/
public class ClusterTypeDataObject extends ListCriteriaDataObject {

	/**
	 * Set true after the first query attempt, even when no result set came back. After that,
	 * getData passes the existing root to the dialog without querying again.
	 */
	private transient Boolean doOnce = new Boolean(false);
	private Vector selectedVector = new Vector(20);
	transient DefaultMutableTreeNode root;
	transient int statusResponseId;
	transient boolean listenForEvent = true;

	static DebugSubsystem viewDebug = null;
	static
	{
	    viewDebug = DebugOutput.getDebugSubsystem("OperationalGroup.View");
	}

	public ClusterTypeDataObject()
	{
	}

	/**
	 * Selection elements must be Strings holding cluster product names.
	 */
	public String toString()
	{
		String toStringText = "";
		for (int i=0; i<selectedVector.size(); i++)
		{
			String clusterProdName = (String)selectedVector.elementAt(i);
			if (i > 0)
				toStringText += ", ";
			toStringText += clusterProdName;
		}
		return toStringText;
	} //toString


	public boolean isEmpty()
	{
		return selectedVector.isEmpty();
	} //isEmpty


     /**
	  * Gets the extra from tables that are needed to fetch the data
	  * in the query.
	  * @return Vector The vector will have a List of strings.
	  * The strings should have no commas in them.  Each one
	  * is used for a from table in the query.
	  */
	public Vector getFromTables()
	{
		// Both tables go into the query's FROM list; the where conditions refer only to
		// clusterType.clusterProdName.
		Vector tempV = new Vector(1);
		tempV.addElement("clusterType");
		tempV.addElement("clusterInfo");
		return tempV;
	} //getFromTables


     /**
	  * This method is get the columns (from tables.column) that
	  * this criteria object needs to fetch its data.  The default
	  * implementation just returns an empty Vector.
	  * Override this function if the criteria needs the data.
	  *
	  * @return Vector Vector containing a string describing how
	  * the data for this criteria object is fetched, by the column names
	  * including the table names.
	  */
	public Vector getSelectedColumnNames()
	{
		Vector tempV = new Vector(1);
		return tempV;
	} //getSelectedColumnNames


     /**
	  * This method returns the where conditions for the selected cluster product names.
	  * @return Vector containing strings describing the where statements
	  *	for the Sql Statement.
	  */
	public Vector getWhereConditions()
	{
		// One condition per selected name; a name X gives clusterType.clusterProdName = 'X' after
		// sqlSafeThis.
		Vector whereVector = new Vector(10);
		String whereString="";
		String clusterProdName = "";
		for (int i=0; i<selectedVector.size()  ; i++)
		{
			clusterProdName = (String)selectedVector.elementAt(i);
			whereString = "clusterType.clusterProdName = "+"'"+InvalidCharCheck.sqlSafeThis(clusterProdName)+"'";
			SQLWhereObject whereObj = new SQLWhereObject(whereString, 0);
			whereVector.addElement(whereObj);
		}
		return whereVector;

	} //getwhereConditions


     /**
	  * This method is the hook to get the data into the
	  * criteria object.  It used by the tree query only.
	  * @param Vector The saved vector to use when building the query.
	  */
	public void setSavedObjects(Vector savedObjs)
	{
		selectedVector = savedObjs;
	} //setSavedObjects


     /**
	  * This method returns the saved objects for the specific
	  * criteria.
	  * @return Vector contining the objects to be saved in the
	  * ListCriteriaData table.
	  */
	public Vector getSavedObjects()
	{
		return selectedVector;
	} //getSavedObjects


	/**
	  * This method returns the root node of the
	  * tree that will be inspected.
	  * Override them if you want to use the criteria Tree Query dialog
	  * You must set doOnce to true after you fill the list and
	  * are redrawing the JSplitPane component.
	  * @return DefaultMutableTreeNode for this criteria.
	  */
	public DefaultMutableTreeNode getRoot()
	{
		return root;
	} //getRoot

     /**
	  * This method gets the data needed to fill the list.
	  * This needs to set gottenData to true.
	  * The first time the cluster product names are read from the database.
	  */
	public void getData()
	{
        if (!getGottenData())
		{
			setGottenData(true);
			DeviceByNameDisplayer treeListDisplayer;

			if ((doOnce != null) && (doOnce.booleanValue()))
			{
				treeListDisplayer = (DeviceByNameDisplayer) getHotDialog();
				treeListDisplayer.initializeTree(root, getSavedObjects());
			}
			else
			{
				// Only distinct product names that are neither empty nor NULL are read.
				StringBuffer sb = new StringBuffer();
				sb.append("SELECT DISTINCT clusterProdName ");
				sb.append("FROM clusterType (NOLOCK)");
				sb.append("WHERE NOT (clusterProdname = '' OR clusterProdname IS NULL)");
				String queryString = sb.toString();

				DataBaseCommandObject commandObject = new DataBaseCommandObject();
				BrowserResultSet rs = commandObject.executeQuery(queryString);
				// With no result set, the dialog is not initialized and root is left unchanged.
				// doOnce still becomes true, so no retry happens.
				if (rs == null)
				{
					DebugOutput.log(viewDebug, 5, "ClusterTypeDataObject.getData: result set = null.");
					doOnce = new Boolean(true);
					return;
				}

				// A flat tree: each trimmed product name is a direct child of root, with nothing
				// below it.
				root = new DefaultMutableTreeNode("clusters");
				while(rs.next())
				{
					String clusterProdName = ((String)rs.getObject(1)).trim();

					DefaultMutableTreeNode clusterProdNameNode = new DefaultMutableTreeNode(clusterProdName);
					root.add(clusterProdNameNode);
				} //while

				treeListDisplayer = (DeviceByNameDisplayer) getHotDialog();
				treeListDisplayer.initializeTree(root, getSavedObjects());
				doOnce = new Boolean (true);
			}
		}
	}


     /**
	  * Clears the selected cluster product names.
	  */
	public void reset()
	{
		selectedVector = new Vector(10);
	}


    /**
	 * Getter for doOnce property.
	 * Use this property to fuel the updateUI methods
	 * of your hotDialog.
	 * @return Boolean true if you have filled the list.
	 */
	public Boolean getDoOnce()
	{
		return doOnce;
	}

} //ClusterTypeDataObject
