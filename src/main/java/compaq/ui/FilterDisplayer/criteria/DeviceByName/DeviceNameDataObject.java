/*
 * Supplies a device-name filter whose device tree arrives through an event. getData registers this
 * object as a sink and fires a DeviceNameRequest through InterconnectEngine. eventOccurred takes
 * the matching response as the tree root, unregisters, puts back any saved selections missing from
 * the tree, and passes the tree to the DeviceByNameDisplayer. The selection in
 * selectedDeviceNameVector feeds toString and getWhereConditions. doOnce becomes true after the
 * first handled response and stops further requests, and listenForEvent drops repeat responses.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.InvalidCharCheck;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeviceNameDataObject extends ListCriteriaDataObject
								  implements NetClientListener
{
	private transient Boolean doOnce = new Boolean(false);
	private transient Vector deviceNameVector = new Vector(20);
	private Vector selectedDeviceNameVector = new Vector(20);

	transient DefaultMutableTreeNode root;
	
	/**
	 * Message id of the response event; looked up in getData before the request is fired and
	 * compared in eventOccurred.
	 */
	transient int statusResponseId;
	transient boolean listenForEvent = true;

	public DeviceNameDataObject()
	{
	}

	public  String toString()
	{
		return toString("en");
	}

	/**
	 * Joins the selected devices' text with ", "; gives "" when nothing is selected.
	 */
	public  String toString(String language)
	{	
		String toStringText = "";
		for (int i = 0; i < selectedDeviceNameVector.size();i++){
			DeviceObject deviceObj = (DeviceObject)selectedDeviceNameVector.elementAt(i);
			if (i>0)
				toStringText += ", ";
			toStringText += deviceObj.toString();
		}
		return toStringText;
	}

	public boolean isEmpty()
	{
		return selectedDeviceNameVector.isEmpty();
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
	 * Makes a separate SQLWhereObject per selected device. For devices srv1 and srv2 the result
	 * holds "devices.Name = 'srv1'" and "devices.Name = 'srv2'".
	 */
	public Vector getWhereConditions()
	{
		Vector whereVector = new Vector(10);
		String whereString = "";
		String deviceString = "";

		for (int i = 0; i < selectedDeviceNameVector.size();i++){
			DeviceObject dObj = (DeviceObject)selectedDeviceNameVector.elementAt(i);
			whereString = "devices.Name" + " = '" + InvalidCharCheck.sqlSafeThis(dObj.getDeviceName()) + "'";

			SQLWhereObject whereObj =
				new SQLWhereObject(whereString, 0);
			whereVector.addElement(whereObj);
		}
		return whereVector;
	}

	public void setSavedObjects(Vector savedObjs)
	{
		selectedDeviceNameVector = savedObjs;
	}


	public Vector getSavedObjects()
	{
		  return selectedDeviceNameVector;
	}


	/**
	 * Needs root to be set, so it runs only after the response has arrived. Each saved
	 * DeviceObject that matches no DeviceObject leaf in the tree is added under a type node. That
	 * node is labelled from the ProductType bundle entry for the device's type, and an existing
	 * child of root with the same label is reused.
	 */
	private void checkSavedObjects(Vector savedObjs)
	{
		for (int i = 0;i < savedObjs.size() ;i++)
		{
			// the saved vector may hold objects other than DeviceObject
			Object obj = savedObjs.elementAt(i);
			if (obj instanceof DeviceObject)
			{
				boolean found = false;
				DeviceObject deviceObj = (DeviceObject)obj;
				DefaultMutableTreeNode tempTree;
				//go through the tree and make sure this node still exists
				for (Enumeration dItem = root.depthFirstEnumeration(); dItem.hasMoreElements();)
				{
					tempTree = (DefaultMutableTreeNode)dItem.nextElement();
					if (tempTree.isLeaf() && tempTree.getUserObject() instanceof DeviceObject && deviceObj.equals(
											(DeviceObject)tempTree.getUserObject()))
					{
						found = true;
						break;
					}
				}
							
				//if this named node couldn't be found, add it to the tree under its type node
				if (!found)
				{

					String deviceName = deviceObj.getDeviceName();
					// Devices with an empty name are not added back to the tree.
					if (!deviceName.equals(""))
					{
						UIBundle uiBun = (UIBundle)(WbemApplet.getCachedItem(
												"ResourceClassCache",
												"FilterStr.ProductType_" + WbemApplet.getLanguage()));
						DefaultMutableTreeNode deviceTypeNode = new DefaultMutableTreeNode(
										uiBun.getString("FilterStr.ProductType",
										deviceObj.getDeviceType().toString(),
										"label"));
						DefaultMutableTreeNode deviceNode = new DefaultMutableTreeNode(deviceObj);
						if (deviceTypeNode != null)
						{
							DefaultMutableTreeNode curTypeNode = deviceTypeNode;
							boolean typeNodeExist = false;
							// Only the direct children of root are searched, and they are matched
							// by their label text.
							for (java.util.Enumeration typeNodes = root.children();
													typeNodes.hasMoreElements();)
							{
								curTypeNode = (DefaultMutableTreeNode)typeNodes.nextElement();
								if (curTypeNode.toString().equals(deviceTypeNode.toString()))
								{
									typeNodeExist = true;
									break;
								}
							}
							// A new type node is attached to root and the device goes under it;
							// otherwise the device joins the matching existing node.
							if (!typeNodeExist)
							{
								root.add(deviceTypeNode);
								deviceTypeNode.add(deviceNode);
							}
							else
								curTypeNode.add(deviceNode);
						}
					}
				}
			}
		}
	}

	public DefaultMutableTreeNode getRoot()
	{
		  return root; 
	}

	public void getData()
	{
		if (!getGottenData())
		{
			setGottenData(true);

			// The request is fired only until a response has been handled. The response id and the
			// sink registration are set up before firing so that the reply can be recognized.
			if (doOnce == null || !doOnce.booleanValue())
			{
				statusResponseId = Message.getMessageId(
					"compaq.Filter.criteria.DeviceNameResponse");
				setEvents();
			    InterconnectEngine.maEngine.fireEvent(
									new NetAutomationEventRequest(this,
						"compaq.Filter.criteria.DeviceNameRequest",null));
				listenForEvent = true;
				System.out.println("Fired off request event from DeviceNameDataObject.getData()");
			}
		}
	}

	/**
	 * Clears only the selection; root and doOnce are kept.
	 */
	public void reset()
	{
		selectedDeviceNameVector = new Vector(10);
	}

	public void setEvents()
	{
		InterconnectEngine.maEngine.addEventSink(this,
												"compaq.Filter.criteria.DeviceNameResponse");
	}


	public void eventOccurred(AutomationEvent ae)
	{
		// Events with another id are ignored, and so is any response after the first one handled.
		if (ae.getEventId() == statusResponseId && listenForEvent)
		{
			// The flag is cleared and the sink removed before any processing, so duplicate
			// responses are dropped.
			listenForEvent = false;

			InterconnectEngine.maEngine.removeEventSink(this,
				"compaq.Filter.criteria.DeviceNameResponse");
			NetAutomationEvent event = (NetAutomationEvent)ae;
			root = (DefaultMutableTreeNode)event.getParameterSet(); //response to the request fired in getData
			// Saved selections are merged into the new tree before it is shown, so every selected
			// device has a node to display.
			checkSavedObjects(getSavedObjects());

			DeviceByNameDisplayer treeListDisplayer =
								(DeviceByNameDisplayer)getHotDialog();
			treeListDisplayer.initializeTree(root, getSavedObjects());
			// Marks loading as done; later getData calls then fire no new request.
			doOnce = new Boolean(true);
		}
	}

	public Boolean getDoOnce()
	{
		return doOnce;
	}
}
