/*
 * Runs a view's SQL query on a pooled database connection and passes the results, row by row, to a
 * ServerQueryViewHandler. The constructor opens the view. start() marks a build in progress and
 * hands the builder to Runnable2, and run() then calls the handler's preProcess,
 * getQueryStatement, columnsInfo, processData for each row, and finally endProcess with the
 * status. When a refresh interval is set, a finished build registers the builder with
 * IntervalTimer, and timerTriggered or refreshView start a new build while the view stays open.
 * The abort flag, set through abort() or stop(), ends the row loop and blocks any further refresh.
 */
package compaq.OperationalGroup.view;

import com.objectspace.jgl.Queue;

import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.IntervalTimer;
import compaq.Utility.Runnable2;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.datamodel.ServerQueryViewHandler;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

/**
 * Builder of the view on the data from the database. Executes
 * the query defined for the particular group and transfers
 * fetched data to the appropriate targets implemented using
 * ServerQueryViewHandler.
 *
 */

public final class ViewQueryBuilder implements Runnable, TimerListener
{
    /**
     * Debug channel for all logging in this class; run() checks its level before building the more
     * costly messages.
     */
    public static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("OperationalGroup.View");

    /**
     * Status codes passed to endProcess: PROCESS_ARBORTED after abort(), INVALID_QUERY when the
     * handler returns an empty query; otherwise operationStatus stays 0.
     */
    public static final int PROCESS_ARBORTED = 1000;
    public static final int INVALID_QUERY = 1001;

    /**
     * FIFO of sessions pushed by start() and popped by run(), shared by all builders; each run() pops the
     * oldest pushed session but builds with its own builder's session.
     */
    static Queue queue = new Queue();

    protected int viewId = 0;
    protected ServerQueryViewHandler processHandler = null;
    /**
     * Set only by abort() and never cleared in this class, so after an abort the row loop stops
     * and neither timerTriggered nor refreshView will start another build.
     */
    protected boolean abort = false;
    /**
     * True from start() until run() finishes or abort() stops waiting; refreshView and
     * timerTriggered do not start a build while it is set.
     */
    protected boolean processInprogress = false;
    protected int operationStatus = 0;
    protected UserSession session;

    /** An object that contains all initialization for a view. */
    protected ViewContext viewContext = null;

    /** refreshInterval value will be set on demande*/
    protected int refreshInterval = 0;


    /**
     * Creates a builder for the given view and opens the view.
     *
     * @param session - session the view is built for
     * @param dataHandler - target of the fetched data
     * @param viewId - id of the view
     */

    public ViewQueryBuilder(UserSession session, ServerQueryViewHandler dataHandler, int viewId)
    {
        this.viewId = viewId;
        processHandler = dataHandler;
        this.session = session;

        // View.getView(viewId) must be non-null here; the context from openView is kept until
        // stop() clears it.
        this.viewContext = View.getView(viewId).openView();
    }

    /**
     * Detaches the builder: unregisters it from the timer, aborts a running build, then clears the
     * handler, session and context, after which start() only logs because it needs a handler.
     */
    public void stop()
    {
        DebugOutput.log(viewDebug, 10, "VQBuilder. Current view "+viewId + " is closed");
        try
        {
            // remove timerlisteners
            IntervalTimer.removeTimerListener(this);

            // wait a while for run() to notice the abort
            if (processInprogress)
                abort();

            processHandler = null;
            session = null;
            viewContext = null;
        }
        catch (Exception e)
        {
            System.out.println("\nVQBuilder.stop:"+e);
            e.printStackTrace();
        }
    }

    /**
    * Run this builder handler
    */
    public synchronized void start()
    {
        // A stopped builder has no handler, so starting it only logs.
        if (processHandler != null)
        {
            DebugOutput.log(viewDebug, 10, "\tVQBuilder: Start new view builder thread for View "+viewId+" Session "+session);

            processInprogress = true;
            // Each push here is matched by the single pop near the start of run().
            queue.push(session);
            // Hands this builder, whose run() performs the build, to Runnable2.runThis.
            Runnable2.runThis(this);
        }
        else
        {
            DebugOutput.log(viewDebug, 10, "VQBuilder: Session "+session+". Start Invalid view handler");
        }
    }

    /**
    * Stop this builder handler
    */
    public void abort()
    {
        DebugOutput.log(viewDebug, 10, "VQBuilder. Current view "+viewId+ " is aborted");

        // The status is set before the flag so that endProcess in run() reports PROCESS_ARBORTED.
        operationStatus = PROCESS_ARBORTED;
        abort = true;

        // hang around until abort gets through to the processData in run()
        for (int i=0; i < 10 && processInprogress; i++)
        {
            try { Thread.sleep(500); }
            catch (Exception e) {}
        }
        processInprogress = false;
    }

    /**
    * Is the build in progress?
    * @return true in build in progress
    */
    public boolean IsBuildInProgress()
    {
        return (processInprogress);
    }

    /**
     * Writes the same field as setInterval; a value above 0 makes run() register the refresh timer
     * when a build ends.
     */
    public void setRefreshInterval(int interval) {
        setInterval(interval);
    }

    public int getRefreshInterval() {
        return getInterval();
    }

    public void setSession(UserSession session) {
        this.session = session;
    }

    public ServerQueryViewHandler getViewHandler() {
        return processHandler;
    }

    // --------------------------------------------------------------------------
    //
    // Run() Builds Table Model
    //
    // --------------------------------------------------------------------------

    private static Integer associatedDeviceDataTableLock = new Integer (0);

    /**
    * Initiate building of Table Models
    */
    public void run()
    {
        // Local copies of the handler and, below, the session let a build continue even if stop()
        // clears the fields while it runs.
        ServerQueryViewHandler processHandler = this.processHandler;
        View myView = View.getView(viewId);
        myView.getGroup ();

		TableDefinition.touch(viewId);
        ViewDefinition.touch();

        queue.pop();
        UserSession session = this.session;
        // Each bundle is loaded the first time a matching column needs translating and reused for
        // later rows while it is non-null.
        UIBundle uiBunForAgents = null;
        UIBundle uiBunForSWDesc = null;
        UIBundle uiBunForProducts = null;

        DebugOutput.log(viewDebug, 10, "VQBuilder: Session "+session+". Start     \t" +
                                       System.currentTimeMillis());
        // collect model definition information
        synchronized (associatedDeviceDataTableLock)
        {
            // preProcess and executeQuery both lock on the shared static object, so only one
            // builder at a time prepares its handler or runs its query; reading the rows happens
            // outside the lock.
            processHandler.preProcess();
        }

        DebugOutput.log(viewDebug, 10, "VQBuilder: Session "+session+". GetQuery  \t" +
                                        System.currentTimeMillis());
        String query = processHandler.getQueryStatement();
        // An empty query ends the build at once with INVALID_QUERY, before any connection is
        // taken, and no refresh timer is registered on this path.
        if (query.length() == 0)
        {
            operationStatus = INVALID_QUERY;
            processHandler.endProcess(operationStatus);
            processInprogress = false;
            DebugOutput.log(viewDebug, 5, "VQBuilder. Session "+session+
                            ". *** Error Empty query statement ***");
            return;
        }
        DebugOutput.log(viewDebug, 15, "VQBuilder: Query= " + query);

        // Loop over the results of the query
        // Build a Vector of the data items for each column

        Connection c = null;
        Statement s = null;
        ResultSet rs = null;
        int readRecords = 0;

        try
        {
            DebugOutput.log(viewDebug, 10, "VQBuilder: Session "+session+". GetConnect\t" +
										   System.currentTimeMillis());
            // The connection comes from the shared DatabaseManager and is handed back in the
            // finally block.
            c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.ViewQueryBuilder:119");

            s = c.createStatement();
            DebugOutput.log(viewDebug, 10, "VQBuilder: Session "+session+". Execution \t" +
										   System.currentTimeMillis());
            synchronized (associatedDeviceDataTableLock)
            {
                rs = s.executeQuery(query);
            }

            // Labels and JDBC type codes come from the metadata in the same order; JDBC positions
            // start at 1, so column pos uses colTypes[pos-1].
            String colNames[] = getColumns(rs);
            int    colTypes[] = getColumnTypes(rs);
            processHandler.columnsInfo(colNames);

            DebugOutput.log(viewDebug, 10, "VQBuilder: Session "+session+". Process   \t" +
										   System.currentTimeMillis());
            // One Vector is reused for every row and emptied before each fill, so a handler that
            // keeps a row has to copy it.
            Vector newRow = new Vector(colNames.length);
            // The abort flag is checked before each row, so an abort stops the loop after the
            // current row.
            while (rs.next() && !abort)
            {
                readRecords++;
                newRow.removeAllElements( );
                for (int pos = 1; pos <= colNames.length; pos++)
                {
                    Object  value = null;
                    switch (colTypes[pos-1])
                    {
                        case Types.CHAR:
                        case Types.VARCHAR:
                             // A NULL text becomes an empty string here, but the rs.wasNull()
                             // check below still turns it into null.
                             String tmpS = rs.getString(pos);
                             if (tmpS != null)
                             {
                                 // Trimmed text is copied into a new String only when trimming
                                 // removed characters, e.g. "abc  " becomes a new "abc".
                                 int orSz = tmpS.length();
                                 value = tmpS.trim();
                                 int trSz = ((String)value).length();
                                 if (trSz < orSz)
                                     value = new String((String)value);
                             }
                             else
                                 value = "";
                             // For non-English sessions, the Web Agent, SWDescription and
                             // ProductName columns (matched ignoring case) are translated through
                             // resource bundles; when no bundle or entry is found, the value stays
                             // as read.
                             if (!session.getLanguage().equals("en"))
                             {
                                if (colNames[pos-1].equalsIgnoreCase("Web Agent"))
                                {
                                   String tmp=null;
                                   if (uiBunForAgents == null)
                                      uiBunForAgents = ApiUtility.getResourceClassBundle("DeviceUrl", session.getLanguage());
                                   if (uiBunForAgents != null)
                                   {
                                      tmp = uiBunForAgents.getString("DeviceUrl", (String)value, "LinkString");
                                   }
                                   if (tmp!= null)
                                      value = tmp;
                                }
                                else if (colNames[pos-1].equalsIgnoreCase("SWDescription"))
                                {
                                   String tmp=null;
                                   String value2 = (String) value;
                                   // The lookup key is the text before the first '(' with spaces
                                   // trimmed, e.g. "Foo (x)" gives "Foo"; the full text remains if
                                   // no translation is found.
                                   int l = value2.indexOf("(");
                                   if (l != -1)
                                      value2 = value2.substring(0,l).trim();
                                   if (uiBunForSWDesc == null)
                                      uiBunForSWDesc = ApiUtility.getResourceClassBundle("SWName", session.getLanguage());
                                   if (uiBunForSWDesc != null)
                                   {
                                      tmp = uiBunForSWDesc.getString("SWName", value2, "label");
                                   }
                                   if (tmp != null)
                                      value = tmp;
                                }
                                else if (colNames[pos-1].equalsIgnoreCase("ProductName"))
                                {
                                    String tmp=null;
                                    if (uiBunForProducts == null)
                                       uiBunForProducts = ApiUtility.getResourceClassBundle("FilterStr.ProductType", session.getLanguage());
                                    if (uiBunForProducts != null)
                                      tmp = uiBunForProducts.getString("FilterStr.ProductType", (String)value, "label");
                                    else
                                      System.out.println("JDOE ViewQueryBuilder uiBunForProducts == null");
                                    if (tmp != null)
                                      value = tmp;
                                }
                             }
                             break;
                        case Types.INTEGER:
                        case Types.SMALLINT:
                        case Types.TINYINT:
                        case Types.NUMERIC:
                        case Types.BIGINT:
                            // Every integer-like type, NUMERIC and BIGINT included, is read with
                            // getInt and boxed as Integer, so values with fractions or outside the
                            // int range get whatever conversion the driver applies.
                            value = new Integer(rs.getInt(pos));
                            break;
                        case Types.TIME:
                        case Types.TIMESTAMP:
                             // Need to get a string and then convert it to a Timestamp
                             String tmpTimeStr = rs.getString(pos);
                             // Text that is not in Timestamp.valueOf's yyyy-mm-dd hh:mm:ss[.f]
                             // form throws IllegalArgumentException, which leaves the row loop
                             // through the generic catch below.
                             value = tmpTimeStr == null ? null : Timestamp.valueOf(tmpTimeStr);
                             break;
                        case Types.BINARY:
                            value = rs.getBytes(pos);
                            break;
                        default:
                            // Unmapped types fall back to getString, and each such cell is
                            // reported on standard output.
                            value = rs.getString(pos);
                            System.out.println("NO MAPPING for sql data type "+colTypes[pos-1] + " At "+pos);
                    }
                    // Applies to every type; getInt returns 0 for SQL NULL, so this check is what
                    // turns a NULL number into null rather than 0.
                    if (rs.wasNull())
                        value = null;
                    newRow.addElement(value);

                    if (ViewQueryBuilder.viewDebug.check(25))
                    {
                        DebugOutput.log(viewDebug, 25, "IN VIEWQUERYBUILDER, column " + pos + " is " + value);
                    }
                }
                processHandler.processData(newRow);
            }
        }
        catch ( SQLException sqle )
        {
            // Errors are only printed and operationStatus is left unchanged, so endProcess reports
            // 0 unless an abort happened.
            System.out.println("\nVQBuilder: SQL Exception in Table Model Build\n"+sqle);
            sqle.printStackTrace();
        }
        catch ( Exception exc )
        {
            System.out.println("\nVQBuilder: Exception in Table Model Build\n"+exc);
            exc.printStackTrace();
        }
        finally
        {
            if (ViewQueryBuilder.viewDebug.check(10))
            {
                DebugOutput.log(viewDebug, 15, "VQBuilder. Session "+session+". Process "+
                                                readRecords +" records");
                DebugOutput.log(viewDebug, 10, "VQBuilder: Session "+session+". CloseConn.\t" +
											   System.currentTimeMillis());
            }

            try
            {
                // A failure while closing skips the rest of this try, but the connection is still
                // released in the next one.
                if (rs != null) rs.close();
                if (s  != null) s.close();
            }
            catch (SQLException ignore) { }
            try
            {
				DatabaseManager.theDatabase.releaseConnection(c);
            }
            catch (SQLException ignore) { }
            if (ViewQueryBuilder.viewDebug.check(10))
            {
               DebugOutput.log(viewDebug, 10, "VQBuilder. Session "+session+". EndProcess\t" +
                                              System.currentTimeMillis());
            }
            // endProcess is reached on every path past the empty-query check, including after
            // exceptions, and only then is the in-progress flag cleared.
            processHandler.endProcess( operationStatus );
            processInprogress = false;

            if (ViewQueryBuilder.viewDebug.check(10))
            {
               DebugOutput.log(viewDebug, 10, "VQBuilder. Session "+session+". End       \t" +
                                              System.currentTimeMillis());
            }
            // The timer is registered only after a build has ended, so timer-driven builds of one
            // builder do not overlap.
            if (refreshInterval > 0 && !abort)
            {
				refreshTimerStart();
            }
        }
    }

    /**
     * Returns column labels (getColumnLabel, so SQL aliases apply) in result order, or null if the
     * metadata fails; run() then throws when it reads the array length and ends the build through
     * its generic catch.
     */
    protected String[] getColumns(ResultSet resultSet)
    {
        try
        {
            ResultSetMetaData metaData = resultSet.getMetaData( );
            int            columnCount = metaData.getColumnCount( );
            String []      columnNames = new String[ columnCount ];

            // Pick up columns headers for metadata and store them
            for( int column = 0; column < columnCount; column++ )
            {
                columnNames[ column ] = metaData.getColumnLabel(column+1 );
            }
            return columnNames;
        }
        catch ( SQLException e )
        {
            return null;
        }
    }

    /**
     * Returns java.sql.Types codes with index 0 holding column 1, or null if the metadata fails.
     */
    protected int[] getColumnTypes(ResultSet resultSet)
    {
        try
        {
            ResultSetMetaData metaData = resultSet.getMetaData( );
            int            columnCount = metaData.getColumnCount( );
            int []          columnTypes = new int[ columnCount ];

            // Pick up columns types for metadata and store them
            for( int column = 0; column < columnCount; column++ )
            {
                columnTypes[column] = metaData.getColumnType(column+1);
            }
            return columnTypes;
        }
        catch ( SQLException e )
        {
            return null;
        }
    }

    // Starts the interval timer for this view
    public void refreshTimerStart()
    {
		// Only restart the timer while the view is open and not aborted
        if (View.getView(viewId).isOpened() && !abort)
        {
            DebugOutput.log(viewDebug, 20, "VQBuilder: start ViewFreshTimer on view "+ viewId +" Session "+session);
            IntervalTimer.addTimerListener(this);
        }
        else
        {
            // A closed or aborted view stops the builder instead of scheduling another refresh.
            stop();
        }
    }

	// Stops the interval timer for this view
	public void refreshTimerStop()
	{
		DebugOutput.log(viewDebug, 20, "VQBuilder: stop ViewFreshTimer on view "+ viewId);
        IntervalTimer.removeTimerListener(this);
	}

    public int getInterval()
    {
        return refreshInterval;
    }

    public void setInterval(int interval)
    {
        refreshInterval = interval;
    }

    /**
     * Called by IntervalTimer when the interval elapses; it unregisters first, and a new build
     * starts only for an open, non-aborted view with no build running.
     */
    public void timerTriggered(TimerEvent e)
    {
        // Remove the timer; it is added again when the build finishes
        refreshTimerStop();

		if (View.getView(viewId).isOpened() && !abort)
        {
            // While a build is still running, no new build starts and the timer is not added here;
            // run() registers it again when that build ends, if an interval is set.
            if (!processInprogress)
            {
			    refreshTimerStop();
			    // The handler must be a CMModelHandler or a TableModelHandler; it is flagged as a
			    // refresh session before start() runs.
			    if (processHandler instanceof CMModelHandler)
			    {
					CMModelHandler handler = (CMModelHandler) processHandler;
					handler.setRefreshSession( true );
	            }
	            else
	            {
	                TableModelHandler handler = (TableModelHandler) processHandler;
	                handler.setRefreshSession( true );
	            }
	            DebugOutput.log(viewDebug, 15, "VQBuilder: Timer starts refresh session.");

	            start();
	        }
		}
		else
		{
			stop();
		}
    }

    /**
    * This method sets up to reget a table.With the current sql in the current
    * table that has been opened.  This can be a costly operation.  User beware.
    */
    public synchronized void refreshView()
    {
        // Only refresh an open view with no build in progress
		if (View.getView(viewId).isOpened() && !processInprogress && !abort)
        {
            // Remove the timer; it is added again when the build finishes
            refreshTimerStop();

            // Reties sql
            if (processHandler instanceof CMModelHandler)
            {
        		// As in timerTriggered, a handler that is not a CMModelHandler is cast to
        		// TableModelHandler.
        		CMModelHandler handler = (CMModelHandler) processHandler;
            	handler.setRefreshSession( true );
            }
            else
            {
                TableModelHandler handler = (TableModelHandler) processHandler;
                handler.setRefreshSession( true );
            }

            DebugOutput.log(viewDebug, 15, "VQBuilder: Update starts refresh session.");

            // The timer removed above is added back when run() finishes, if an interval is set and
            // no abort occurred.
            start();
        }
    }
}
