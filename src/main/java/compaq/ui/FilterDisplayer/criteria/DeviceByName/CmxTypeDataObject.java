/*
 * Builds a filter on CMX type names. getData runs one query for the distinct CMX names and puts
 * them as NodeObject leaves under a "clusters" root, then passes that tree and the saved selection
 * to the DeviceByNameDisplayer. getWhereConditions turns the chosen names into a single subquery
 * condition on clusterScopeDevices.ClusterDeviceKey. The selection in selectedVector is shared by
 * toString, isEmpty, getWhereConditions and the saved-object accessors. doOnce records that
 * loading has been tried, so later getData calls reuse root instead of querying again.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.baseapplet.WbemApplet;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class CmxTypeDataObject extends ListCriteriaDataObject
{
	/**
	 * Stays false until getData has queried once; after that getData only re-initializes the
	 * displayer from the cached root.
	 */
	private transient Boolean doOnce = new Boolean(false);
	/**
	 * Holds the selected NodeObjects; unlike root it is not transient, so the selection survives
	 * serialization while the tree must be loaded again.
	 */
	private Vector selectedVector = new Vector(20);

	transient DefaultMutableTreeNode root;
	
	transient int statusResponseId;
	transient boolean listenForEvent = true;
	static DebugSubsystem viewDebug = null;

	static {
		viewDebug = DebugOutput.getDebugSubsystem("OperationalGroup.View");		
	}	

	/**
	 * Joins the display text of each selected node with ", ", for example "A, B"; gives "" when
	 * nothing is selected.
	 */
	public  String toString()
	{	
		String toStringText = "";
		for (int i = 0; i < selectedVector.size();i++){
			String displayName = ((NodeObject)selectedVector.elementAt(i)).toString();
			if (i>0)
				toStringText += ", ";
			toStringText += displayName;
		}
		return toStringText;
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
		Vector tempV = new Vector(1);
		return tempV;
	}

	/**
	 * Gives an empty vector when nothing is selected, otherwise exactly one SQLWhereObject. For
	 * names A, B, C the text ends "AND (cmxType.CMX_Name = 'A' OR cmxType.CMX_Name = 'B' OR
	 * cmxType.CMX_Name = 'C'))": the first ')' closes the OR group and the second closes the
	 * subquery opened at the start.
	 */
	public Vector getWhereConditions()
	{
		Vector whereVector = new Vector(10);
		String whereString = "";


		StringBuffer sb = new StringBuffer()
		.append("clusterScopeDevices.ClusterDeviceKey IN ")
		.append("(SELECT clusterDeviceCmx.DeviceKey ")
		.append("FROM clusterDeviceCmx (NOLOCK), cmxType (NOLOCK) ")
		.append("WHERE clusterDeviceCmx.CMX_Type = cmxType.CMX_Type AND ");

		String cmxName="";
		if (selectedVector.size() == 1){
			// A single name needs no OR group, so only the one ')' that closes the subquery is
			// appended.
			cmxName = ((NodeObject)selectedVector.elementAt(0)).getQueryName();

			sb = sb.append("cmxType.CMX_Name = '" + InvalidCharCheck.sqlSafeThis(cmxName) + "')");

			whereString= sb.toString();
			SQLWhereObject whereObj =
				new SQLWhereObject(whereString, 0);
			whereVector.addElement(whereObj);
		} else if (selectedVector.size()>1){
			cmxName = ((NodeObject)selectedVector.elementAt(0)).getQueryName();

			sb = sb.append("(cmxType.CMX_Name = '" + InvalidCharCheck.sqlSafeThis(cmxName) + "' OR ");

			// i is declared outside the loop so that afterwards it indexes the last element; with
			// two selections the loop never runs and i stays 1.
			int i=1;
			for (i=1; i<selectedVector.size()-1; i++){
				cmxName = ((NodeObject)selectedVector.elementAt(i)).getQueryName();

				sb = sb.append("cmxType.CMX_Name" + " = '" + InvalidCharCheck.sqlSafeThis(cmxName) + "' OR ");
			}

			cmxName = ((NodeObject)selectedVector.elementAt(i)).getQueryName();

			sb = sb.append("cmxType.CMX_Name" + " = '" + InvalidCharCheck.sqlSafeThis(cmxName) + "'))");

			whereString= sb.toString();

			SQLWhereObject whereObj =
				new SQLWhereObject(whereString, 0);
			whereVector.addElement(whereObj);
		}
		return whereVector;
	}

	public void setSavedObjects(Vector savedObjs)
	{
		selectedVector = savedObjs;
	}


	public Vector getSavedObjects()
	{
		  return selectedVector;
	}


	public DefaultMutableTreeNode getRoot()
	{
		  return root; 
	}

	public void getData()
	{
		// Falls back to "en" so the two known names below still get localized labels.
		String language = WbemApplet.getLanguage();
    		if (language == null) language = "en";

		// Work is done only while the gotten-data flag is clear, and the flag is set at once so
		// repeated calls do nothing.
		if (!getGottenData())
		{
			setGottenData(true);

			if (doOnce != null && doOnce.booleanValue())
			{
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
				treeListDisplayer.initializeTree(root, getSavedObjects());

			} 
			else 
			{
				String queryString = "SELECT DISTINCT CMX_Name FROM cmxType (NOLOCK)" 
				+ "WHERE DeviceType = 6";
				DataBaseCommandObject commandObject = new DataBaseCommandObject();
				BrowserResultSet rs = commandObject.executeQuery(queryString);
		      
				// On a null result set the code logs, sets doOnce and returns without building
				// root or touching the displayer; later calls take the cached branch with root as
				// it then stands.
				if (rs == null)
				{
					DebugOutput.log(viewDebug, 5, "CmxDataObject.getData: result set = null.");
					doOnce = new Boolean(true);
					return;
				}

				root = new DefaultMutableTreeNode("clusters");
				while(rs.next())
				{
					// Names are trimmed before the case-insensitive checks. "Cluster Admin" and
					// "MSCS" get localized message text as their second argument, and every other
					// name is used for both arguments.
					String cmxName = ((String)rs.getObject(1)).trim();
					NodeObject cmxNode;
					if (cmxName.equalsIgnoreCase("Cluster Admin")){
						cmxNode = new NodeObject(cmxName, msgDeviceByName.getString(8, language));
					} else if (cmxName.equalsIgnoreCase("MSCS")) {
						cmxNode = new NodeObject(cmxName, msgDeviceByName.getString(9, language));
					} else {
						cmxNode = new NodeObject(cmxName, cmxName);
					}
                    DefaultMutableTreeNode cmxNameNode = new DefaultMutableTreeNode(cmxNode);
					root.add(cmxNameNode);
				}
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
				treeListDisplayer.initializeTree(root, getSavedObjects());
				doOnce = new Boolean(true);

			}
		}
	}

	/**
	 * Clears only the selection; root and doOnce stay, so the tree is not queried again.
	 */
	public void reset()
	{
		selectedVector = new Vector(10);
	}

	public Boolean getDoOnce()
	{
		return doOnce;
	}

}
