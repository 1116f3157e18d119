package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/** This class holds a List of Device Names selected by the user to
	* Include in the report created by the View query.
	*
	*/
public class ClusterNameDataObject extends ListCriteriaDataObject implements NetClientListener {
	/**
	 * Stays false until the cluster tree has been received and shown. After that, getData reuses
	 * root instead of sending another request.
	 */
	private transient Boolean doOnce = new Boolean(false);
	private Vector selectedDeviceNameVector = new Vector(20);
	transient DefaultMutableTreeNode root;

	transient int statusResponseId;
	transient boolean listenForEvent = true;

	static DebugSubsystem viewDebug = null;
	static
	{
	    viewDebug = DebugOutput.getDebugSubsystem("OperationalGroup.View");
	}

	public ClusterNameDataObject()
	{
	}

	/**
	 * Joins the selected ClusterObjects with ", ". Two selections give "a, b", and an empty
	 * selection gives "".
	 */
	public String toString()
	{
		String toStringText = "";
		for (int i=0; i<selectedDeviceNameVector.size(); i++)
		{
			ClusterObject cObj = (ClusterObject)selectedDeviceNameVector.elementAt(i);
			if (i > 0)
				toStringText += ", ";
			toStringText += cObj.toString();
		}
		return toStringText;
	} //toString


	public boolean isEmpty()
	{
		return selectedDeviceNameVector.isEmpty();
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
		Vector tempV = new Vector(1);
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
	  * This method returns the where conditions for the selected devices.
	  * @return Vector containing strings describing the where statements
	  *	for the Sql Statement.
	  */
	public Vector getWhereConditions()
	{
		// Rebuilt on each call from the current selection, one condition per device. A name X
		// gives devices.Name = 'X' after passing through InvalidCharCheck.sqlSafeThis.
		Vector whereVector = new Vector(10);
		String whereString="";
		String deviceString="";
		for (int i=0; i<selectedDeviceNameVector.size()  ; i++)
		{
			ClusterObject cObj = (ClusterObject)selectedDeviceNameVector.elementAt(i);
			whereString = "devices.Name = "+"'"+InvalidCharCheck.sqlSafeThis(cObj.getDeviceName())+"'";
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
		// Keeps the caller's Vector itself. Its elements must be ClusterObjects, because toString
		// and getWhereConditions cast them.
		selectedDeviceNameVector = savedObjs;
	} //setSavedObjects


     /**
	  * This method returns the saved objects for the specific
	  * criteria.
	  * @return Vector contining the objects to be saved in the
	  * ListCriteriaData table.
	  */
	public Vector getSavedObjects()
	{
		return selectedDeviceNameVector;
	} //getSavedObjects


   	/**
   	 * Adds to root every saved ClusterObject that is not already a leaf of the received tree, so
   	 * the displayed tree contains all saved selections. Other element types and empty device names
   	 * are ignored. root must already be set.
   	 */
   	private void checkSavedObjects(Vector savedObjs)
	{
		DebugOutput.log(viewDebug, 50, "ClusterNameDataObject: Begin loop for savedObjs:");
		for (int i=0; i<savedObjs.size(); i++)
		{
			Object obj = savedObjs.elementAt(i);

		    if (obj instanceof ClusterObject) 
			{
				ClusterObject cObj = (ClusterObject)obj;
				DebugOutput.log(viewDebug, 50, "    cObj = " + cObj.toString());
                
                boolean found = false;

				Enumeration dItem = root.depthFirstEnumeration();
				while (dItem.hasMoreElements())
				{
					DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode) dItem.nextElement();
					DebugOutput.log(viewDebug, 50, "        tempTree = " + tempTree.toString());
                    // Only leaves holding a ClusterObject are compared.
                    if (tempTree.isLeaf() && tempTree.getUserObject() instanceof ClusterObject && cObj.equals((ClusterObject)tempTree.getUserObject()))
					{
                        found = true;
						DebugOutput.log(viewDebug, 50, "           tempTree = cObj: " + tempTree.toString());
						break;
					}
				} //while

				//If cObj was NOT found in the tree, add it under its cluster product name.
				if (! found) 
				{
					// getDeviceName must not return null here.
					String deviceName = cObj.getDeviceName();
					if (!deviceName.equals("") ) 
					{
						DefaultMutableTreeNode clusterProdNameNode = new DefaultMutableTreeNode(cObj.getClusterProdName());

						DefaultMutableTreeNode node = new DefaultMutableTreeNode(cObj);
						if (clusterProdNameNode != null) 
						{

							/*
							* Have to check if the clusterProdName node already exists in root node,
							* if it does, just add the clusterObject node to the clusterProdName node,
							* else add both nodes to root node.
							*/	

							DefaultMutableTreeNode curProdNameNode = clusterProdNameNode;

							boolean prodNameNodeExist = false;
							// Group nodes are matched by text among root's direct children only. A
							// match receives the new node; otherwise a new group is added under
							// root.
							Enumeration prodNameNodes = root.children();
							while (prodNameNodes.hasMoreElements()) 
							{
								curProdNameNode = (DefaultMutableTreeNode)prodNameNodes.nextElement();
								if (curProdNameNode.toString().equals(clusterProdNameNode.toString())) 
								{
									prodNameNodeExist = true;
									break;
								}
							}

							if ( (! prodNameNodeExist) ) 
							{
								root.add(clusterProdNameNode);
								DebugOutput.log(viewDebug, 50, "    clusterProdNameNode = " + clusterProdNameNode.toString());
								clusterProdNameNode.add(node);
								DebugOutput.log(viewDebug, 50, "    node = " + node.toString());
							} 
							else 
							{
								curProdNameNode.add(node);
							}
						}
					}

				} //if	

			} //if
		}
	}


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
	  * The first time the data is requested through an event; the
	  * response is handled in eventOccurred.
	  */
	public void getData()
	{
        // Does nothing while gottenData is already true. The first pass sends a request, and the
        // tree arrives in eventOccurred.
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
				// The response id, the event sink and the flag must be in place before the request is
				// fired, so the response can be recognised.
				statusResponseId = Message.getMessageId("compaq.Filter.criteria.ClusterNameResponse");
				setEvents();
				listenForEvent = true;

				DebugOutput.log(viewDebug, 50, "ClusterNameDataObject.getData: Fire Event to get data for display.");
				InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(
						this, "compaq.Filter.criteria.ClusterNameRequest", null));
			}
		}
	}


     /**
	  * Clears the selected device names.
	  */
	public void reset()
	{
		selectedDeviceNameVector = new Vector(10);
	}


     //Query Data Events...
	public void setEvents() 
	{
		InterconnectEngine.maEngine.addEventSink (this, "compaq.Filter.criteria.ClusterNameResponse");
	}

	public void eventOccurred (AutomationEvent ae) 
	{
		// Only the first matching response is handled. The sink is removed so later responses are
		// ignored.
		if ((ae.getEventId() == statusResponseId ) && (listenForEvent ))
		{
			listenForEvent = false;
			InterconnectEngine.maEngine.removeEventSink (this, "compaq.Filter.criteria.ClusterNameResponse");
			NetAutomationEvent event = (NetAutomationEvent) ae;
			DebugOutput.log(viewDebug, 50, "ClusterNameDataObject.eventOccurred: Received data for display.");
			root = (DefaultMutableTreeNode) event.getParameterSet();

			// Saved selections are merged in before the dialog sees the tree, so they can be shown
			// as selected.
			checkSavedObjects(getSavedObjects());

			// getHotDialog must return a DeviceByNameDisplayer here, or the cast or call fails.
			DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer) getHotDialog();
			treeListDisplayer.initializeTree(root, getSavedObjects());
			doOnce = new Boolean (true);
		}
	} //eventOccurred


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

} //ClusterNameDataObject
