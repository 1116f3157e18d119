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
 * Filter criteria on devices.OverallStatus. The list of status types is requested from the server
 * on the first getData, and the tree is filled in when the response arrives in eventOccurred.
 */
public class StatusCriteria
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

	public 		StatusCriteria()
	{
		super();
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
	 * The text is rebuilt from savedObjects on every call and overwrites toStringText, replacing
	 * any value given to setToString.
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
		setToString(selText);
		return toStringText;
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
		tempV.addElement("devices.OverallStatus");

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
	  *	Stores the selected status types, builds one where condition per
	  * status value and sets the display text from their labels.
	  */
	public 		void		setSavedObjects(Vector savedObjs)
	{
		this.savedObjects = savedObjs;
		String selText = "";

		// Designate a where clause for this table info

		whereVector = new Vector(1);
		// This builds one where object per status with no grouping. For example, values 2 and 3
		// give "OverallStatus = 2" and "OverallStatus = 3". An empty selection leaves whereVector
		// empty.
		for (int x = 0; x < savedObjs.size(); x++)
		{
			DeviceStatusType statusType = (DeviceStatusType)savedObjs.elementAt(x);
			String iText = "OverallStatus = " + statusType.getStatusValue();
			SQLWhereObject whereCondition = new SQLWhereObject(iText, 0);
			whereVector.addElement(whereCondition);
			selText += statusType.getLabel();
			if (x < savedObjs.size() - 1)
				selText += (", ");
		}

		// no explicit having clause necessary
		setToString(selText);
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
		// The body runs only while the gotten-data flag is false, so repeated calls do nothing
		// until that flag is cleared.
		if (getGottenData() == false)
		{
			setGottenData(true);
			// The null check comes before the comparison, because comparing a null Boolean with
			// false would unbox it and throw. A null firstTime, as after deserialization, is
			// treated as a first call.
			if ((firstTime != null) && (firstTime == false))
			{
				lfd = (DeviceByNameDisplayer)getHotDialog();
				// Later calls reuse the tree stored by eventOccurred. root stays null until that
				// response has arrived.
				lfd.initializeTree(root, getSavedObjects());
			}
			else
			{
				// first call: request the status list, the tree is filled in eventOccurred
				readyToGetEvent = true;
				// The response id is set and the sink registered before the request is fired, so a
				// quick response is not missed.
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
			// Both checks are needed. Only a response to a request still outstanding is taken.
			if ((ae.getEventId() == statusResponseId) && (readyToGetEvent))
			{
				// Unregistering at once means later responses are ignored.
				removeEvents();
				readyToGetEvent = false;
				NetAutomationEvent event = (NetAutomationEvent)ae;
				DefaultTreeModel treeModel = (DefaultTreeModel)event.getParameterSet();
				root = ((DefaultMutableTreeNode)treeModel.getRoot());
				((DefaultMutableTreeNode)root).setUserObject("root");

				// With no dialog open, the tree stays in root for later calls, and doOnce stays
				// unchanged.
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
