/*
 * Sends an SQL string to the server as an automation event and blocks until the reply comes,
 * turning it into a BrowserResultSet. executeQuery has three outcomes: no reply within the timeout
 * gives null, a reply without a row Vector gives an empty result set, and a Vector reply gives its
 * rows. Both failures are logged at level 1 to the class's debug subsystem.
 */
package compaq.ui.BrowserSideDatabase;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.util.Vector;

/**
 *  <b>DataBaseCommandObject</b> runs a query of an applet in the server's database: it sends
 *  the SQL in a QUERY_REQUEST and waits for the rows.
 *  <p>The reply (QUERY_RESPONSE) carries a Vector of rows, each an Object[] of the column
 *  values, or a String telling why the server did not run the query.
 */
public class DataBaseCommandObject
{
    /**
     * The request and reply event names pair a query with its answer, so they must match the names
     * the server listens for and answers with.
     */
    public static final String QUERY_REQUEST = "compaq.ui.BrowserSideDatabase.QueryRequest";
    public static final String QUERY_RESPONSE = "compaq.ui.BrowserSideDatabase.QueryResponse";
    /** how long a query may take, in ms */
    static final int TIMEOUT = 60000;

    static DebugSubsystem debug = DebugOutput.getDebugSubsystem("BrowserSideDatabase");

    public DataBaseCommandObject()
    {
    }

    /**
     * @param sql one SELECT statement
     * @return its rows (none when the server refused or failed the query), or null when no
     *         answer came
     */
    public BrowserResultSet executeQuery(String sql)
    {
        // Blocks the calling thread for up to TIMEOUT ms, one minute; the request carries this
        // object and the SQL.
        NetAutomationEvent reply = (NetAutomationEvent)InterconnectEngine.maEngine.waitForEvent(
            new NetAutomationEventRequest(this, QUERY_REQUEST, sql), TIMEOUT);
        if (reply == null)
        {
            DebugOutput.log(debug, 1, "no answer to query " + sql);
            return null;
        }
        Object rows = reply.getParameterSet();
        // Any parameter that is not a Vector, normally the server's reason text, counts as
        // failure. Returning an empty set rather than null lets callers loop over it without a
        // null check.
        if (!(rows instanceof Vector))
        {
            DebugOutput.log(debug, 1, "query " + sql + " failed: " + rows);
            return new BrowserResultSet(new Vector());
        }
        return new BrowserResultSet((Vector)rows);
    }
}
