package compaq.ui.ListFilter;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.DeviceStatusType;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Filter criteria on deviceStatusValue rows, linked to clusterScopeDevices by device key. It
 * selects no columns and only restricts rows.
 */
public class StatusValueCriteria 
						extends ListCriteriaDataObject
						implements NetClientListener
{
	protected transient int statusResponseId = 0;
	protected transient DeviceByNameDisplayer lfd = null;
	transient Boolean firstTime = new Boolean(true);
	transient Boolean doOnce = new Boolean(false);
	transient DefaultMutableTreeNode root;
	transient boolean readyToGetEvent = false;
	protected Vector whereVector = new Vector(1);
	protected String toStringText = new String("Status selection");
	Vector savedObjects = new Vector(10);
	
	public 		StatusValueCriteria()
	{
		super();
		// The link query and the inside and outside columns name the same pair, so they must be
		// changed together.
		this.setLinkTables(true);
		this.setLinkTableQuery("deviceStatusValue.DeviceKey = clusterScopeDevices.ClusterDeviceKey");
		this.setLinkColumnInside("deviceStatusValue.DeviceKey");
		this.setLinkColumnOutside("clusterScopeDevices.ClusterDeviceKey");
	}

	public		DefaultMutableTreeNode getRoot()
	{
		return(root);
	}

	public	String		toString()
	{
		return toString("en");
	}

	/**
	 * Unlike StatusCriteria, this leaves toStringText unchanged and returns labels in the given
	 * language.
	 */
	public	String		toString(String language)
	{
		String selText = "";
		for (int x = 0; x < savedObjects.size(); x++)
		{
			DeviceStatusType statusType = (DeviceStatusType)savedObjects.elementAt(x);
			selText += statusType.getLabel(language);
			if (x < savedObjects.size() - 1)
				selText += (", ");
		}
		return selText;
	}

	public void setToString(String s)
	{
		toStringText = s;
	}

	public 		boolean 	isEmpty()
	{
		return getSavedObjects().isEmpty();
	}

	/**
	  * @return Vector with tables that the selected data is pulled from
	  *
	  * @see #getSelectedColumnNames()
	  */
	public 		Vector 		getFromTables()
	{
		Vector tempV = new Vector(1);
		tempV.addElement("deviceStatusValue");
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
	public 		void 		setWhereConditions(Vector whereVector)
	{
		this.whereVector = whereVector;
	}


	/**
	  *	Stores the selected status types, builds a single where condition
	  * matching any of their status values and sets the display text.
	  */
	public 		void		setSavedObjects(Vector savedObjs)
	{		
		this.savedObjects = savedObjs;
		String selText = "";

		// Designate a where clause for this table info
		
		whereVector = new Vector(1);
		StringBuffer sb = new StringBuffer();
		// Every condition is limited to StatusSourceId 5.
		sb.append("deviceStatusValue.StatusSourceId = 5");
		sb.append(" AND ");
		
		DeviceStatusType statusType;
		// For one value, 3, this gives "deviceStatusValue.StatusSourceId = 5 AND StatusValue = 3".
		// For 1, 2 and 4 it gives "... AND (StatusValue = 1 OR StatusValue = 2 OR StatusValue =
		// 4)". The parentheses matter because AND binds tighter than OR in SQL; without them, the
		// source limit would apply only to the first value.
		if (savedObjs.size() == 1)
		{
			statusType = (DeviceStatusType)savedObjs.elementAt(0);
			sb.append("StatusValue = " + statusType.getStatusValue());
		}
		else if (savedObjs.size() > 1)
		{
			statusType = (DeviceStatusType)savedObjs.elementAt(0);
			sb.append("(StatusValue = " + statusType.getStatusValue() + " OR ");
			// Display text here uses toString() of each status, not getLabel.
			selText += statusType.toString() + ", ";
			int i;
			// This covers only the middle entries. i ends at size - 1, so the last entry is added
			// below with the closing parenthesis.
			for (i = 1; i < savedObjs.size() - 1; i++)
			{
				statusType = (DeviceStatusType)savedObjs.elementAt(i);
				sb.append("StatusValue = " + statusType.getStatusValue() + " OR ");
				selText += statusType.toString() + ", ";
			}
			statusType = (DeviceStatusType)savedObjs.elementAt(i);
			sb.append("StatusValue = " + statusType.getStatusValue() + ")");
		}
		else
			return; // nothing selected

		// statusType is always the last selected entry here, so the text ends without a trailing
		// comma.
		selText += statusType.toString();
		
		setToString(selText);
		
		String whereString = sb.toString();
		SQLWhereObject whereCondition = 
			new SQLWhereObject(whereString, 0);
		whereVector.addElement(whereCondition);

		// no explicit having clause necessary
   }

	/**
	  * @return the selected objects that make up the constraints for this criteria
	  */
	public 		Vector		getSavedObjects()
	{
		return savedObjects;
	}

	public  void getData()
	{
		if (getGottenData() == false)
		{
			setGottenData(true);
			if ((firstTime != null) && (firstTime == false))
			{
				lfd = (DeviceByNameDisplayer)getHotDialog();
				lfd.initializeTree(root, getSavedObjects());
			}
			else
			{
				// first call: request the status list, the tree is filled in eventOccurred
				readyToGetEvent = true;
				// The response id and sink are set before the request is fired, so a quick
				// response is not missed.
				firstTime = new Boolean(false);
				statusResponseId = Message.getMessageId("compaq.Device.GlobalStatusListResponse");
				setEvents();
				InterconnectEngine.maEngine.fireEvent
					(new NetAutomationEventRequest(this, "compaq.Device.GlobalStatusListRequest", null));
			}
		}
	}

	/**
	  *	Clears the selected objects.
	  */
	public 		void		reset()
	{
		savedObjects = new Vector(10);
	}

	public 		void 					setEvents()
	{
		InterconnectEngine.maEngine.addEventSink
			(this, "compaq.Device.GlobalStatusListResponse");
	}

	public 		void 					removeEvents()
	{
		InterconnectEngine.maEngine.removeEventSink
			(this, "compaq.Device.GlobalStatusListResponse");
	}
	
	public 	void eventOccurred(AutomationEvent ae)
	{
			// The event is taken only when it is the status list response and a request is still
			// outstanding. The sink is then removed, so later responses are ignored.
			if ((ae.getEventId() == statusResponseId) && (readyToGetEvent))
			{
				removeEvents();
				readyToGetEvent = false;
				NetAutomationEvent event = (NetAutomationEvent)ae;
				DefaultTreeModel treeModel = (DefaultTreeModel)event.getParameterSet();
				root = ((DefaultMutableTreeNode)treeModel.getRoot());
				((DefaultMutableTreeNode)root).setUserObject("root");

				if ((lfd = (DeviceByNameDisplayer)getHotDialog()) != null)
				{
					lfd.initializeTree(root, getSavedObjects());
					doOnce = new Boolean(true);
				}
			}
	}


	public Boolean getDoOnce()
	{
		return doOnce;
	}



}
