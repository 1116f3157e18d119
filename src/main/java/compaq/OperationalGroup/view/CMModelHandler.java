/*
 * Collects one cluster name per result row and publishes the collected names as a ClusterQueryList
 * in a QueryUpdate event. Its state implies an order of calls for each run: preProcess clears the
 * list and the done flag, columnsInfo sets the column to read, processData adds one row's value,
 * and endProcess fires the event and sets processDone. CMModelBuilder creates it, and before each
 * refresh it replaces the query and filter through setQuery and setFilterBuilder.
 */
package compaq.OperationalGroup.view;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.OperationalGroup.FilterBuilder;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.cmxmanager.automation.ClusterQueryList;
import compaq.datamodel.ServerQueryViewHandler;

import java.util.Vector;

public class CMModelHandler implements ServerQueryViewHandler
{

	//	debugging subsystem for views.
	public static DebugSubsystem viewDebug =
		DebugOutput.getDebugSubsystem("OperationalGroup.View");

	protected FilterBuilder filter = null;
	protected String query = null;
	protected Vector clusterVector = null;
	protected int viewId = 0;
	protected int dataModelNumber = 0;
	protected compaq.Security.WbemUser wbemuser = null;
	protected UserSession session = null;
	/**
	 * Set by endProcess and cleared by preProcess, so isProcessDone reports whether the current
	 * run has published its list.
	 */
	protected boolean processDone = false;
	protected boolean refreshSession = false;
	/**
	 * Zero until columnsInfo sets it to 1; processData reads the row element at this index.
	 */
	protected int startColumn = 0; // This is the column to start muddling with.

	public CMModelHandler(
		String query,
		FilterBuilder filter,
		UserSession session,
		int viewId,
		int datamodelnumber,
		compaq.Security.WbemUser wbemuser)
	{
		this.query = query;
		this.clusterVector = new Vector();
		this.filter = filter;
		this.session = session;
		this.viewId = viewId;
		this.dataModelNumber = datamodelnumber;
		this.wbemuser = wbemuser;
	}
	public boolean isProcessDone()
	{
		return processDone;
	}
	public boolean isRefreshSession()
	{
		return refreshSession;
	}
	public void setRefreshSession(boolean val)
	{
		refreshSession = val;
	}

	public void setQuery(String query)
	{
		DebugOutput.log(
			viewDebug,
			15,
			"CMHandler.Set filterBuilder to " + filter);
		this.query = query;
	}

	public compaq.Security.WbemUser getWbemUser()
	{
		DebugOutput.log(
			viewDebug,
			10,
			"CMHandler.get webem user" + this.wbemuser);
		return this.wbemuser;
	}

	public void setFilterBuilder(FilterBuilder filter)
	{
		DebugOutput.log(
			viewDebug,
			15,
			"TMHandler.Set filterBuilder to " + filter);
		this.filter = filter;
	}

	public String getViewURL(int column)
	{
		return ("NA");
	}

	public String getViewFrame()
	{
		return "NA";
	}

	public void preProcess()
	{
		// A new vector is made rather than clearing the old one, so the vector passed to the
		// previous ClusterQueryList is left as it was.
		clusterVector = new Vector();
		processDone = false;
		DebugOutput.log(
			viewDebug,
			50,
			"CMHandler.enter preProcess Session " + session);
		DebugOutput.log(viewDebug, 50, "CMHandler.exit preProcess Session " + session);
	}

	public String getQueryStatement()
	{
		String retStr = "";
		if (filter != null)
		{
			retStr = filter.getQueryNoLock();
		}
		DebugOutput.log(viewDebug, 10, "CMHandler.GetQuery for Session " + session);
		DebugOutput.log(
			viewDebug,
			10,
			"CMHandler.GetQuery Query " + query + " Session " + session);

		// Returns the stored query, set by the constructor or setQuery, not the filter's text.
		return query;
	}

	public void columnsInfo(String[] s)
	{
		int columnCount = s.length;
		int timeColumns = 0;
		Vector visibleColumns = new Vector();

		for (int column = 0; column < columnCount; column++)
		{
			visibleColumns.addElement(s[column]);
			DebugOutput.log(
				viewDebug,
				50,
				"CMHandler.columnsInfo: vectorsize  " + visibleColumns.size());
		}

		// Set to 1 whatever column names arrive; the names gathered above are not kept.
		startColumn = 1;
		DebugOutput.log(viewDebug, 50, "CMHandler.ColumnInfo Session " + session);
	}

	public void processData(Vector second)
	{
		System.currentTimeMillis();

		// The element at startColumn is cast to String, so that slot must hold a String or null;
		// for a row [k, "clusA"] with startColumn 1, "clusA" is added.
		String clusname = (String) second.elementAt(startColumn);
		clusterVector.addElement(clusname);
		DebugOutput.log(
			viewDebug,
			50,
			"CMHandler.processData: added to vector  " + clusname);
	}

	public void endProcess(int i)
	{

		GenericEvent e = null;
		// clusterVector is non-null after the constructor or preProcess, so the event fires even
		// when no rows arrived, carrying an empty list.
		if (clusterVector != null)

		{

			// Carries this handler's view id and data model number, whereas the one-shot list in
			// CMModelBuilder passes 0 for both.
			ClusterQueryList clusterList = new ClusterQueryList(clusterVector, session, viewId, dataModelNumber,false);
			/* build the new generic event to fire */
			e = new GenericEvent(clusterList, "compaq.clustermonitor.QueryUpdate");

			/* set the data for the event */
			e.setData(clusterList);

			/* fire the event into the engine */
			InterconnectEngine.maEngine.fireEvent(e);
			DebugOutput.log(viewDebug, 10, "CMHandler.endProcess fireevent for Vector:"+ clusterVector);
		}

		processDone = true;
		DebugOutput.log(viewDebug, 50, "CMHandler.endProcess Session " + session);
	}

}
