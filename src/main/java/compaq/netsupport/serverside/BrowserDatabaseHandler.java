package compaq.netsupport.serverside;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 *  <b>BrowserDatabaseHandler</b> is the server end of the applets' browser-side database
 *  (compaq.ui.BrowserSideDatabase.DataBaseCommandObject): it runs the SELECT statement of a
 *  query request and answers with its rows, a Vector of Object[], or with a String telling why
 *  it did not. Only one SELECT statement is run; a trailing semicolon is allowed.
 */
public class BrowserDatabaseHandler implements AutomationListener
{
    static void register()
    {
        InterconnectEngine.maEngine.addEventSink(new BrowserDatabaseHandler(), DataBaseCommandObject.QUERY_REQUEST);
    }

    public void eventOccurred(AutomationEvent e)
    {
        NetAutomationEventRequest request = (NetAutomationEventRequest)e;
        Object answer;
        try
        {
            answer = query((String)request.getData());
        }
        catch (SQLException sqle)
        {
            DebugOutput.log(ServerStart.serverDebug, 1, "BrowserDatabaseHandler: " + sqle);
            answer = sqle.getMessage();
        }
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this,
            DataBaseCommandObject.QUERY_RESPONSE, answer, request, null));
    }

    /** @return the rows of the statement */
    static Vector query(String sql) throws SQLException
    {
        String statement = sql.trim();
        while (statement.endsWith(";"))
            statement = statement.substring(0, statement.length() - 1).trim();
        if (!statement.regionMatches(true, 0, "select", 0, 6) || hasSemicolon(statement))
            throw new SQLException("not a single SELECT statement: " + sql);
        Connection c = DatabaseManager.theDatabase.getConnection("BrowserDatabaseHandler");
        try
        {
            Statement st = c.createStatement();
            ResultSet rs = st.executeQuery(statement);
            int columns = rs.getMetaData().getColumnCount();
            Vector rows = new Vector();
            while (rs.next())
            {
                Object[] row = new Object[columns];
                for (int i = 0; i < columns; i++)
                    row[i] = rs.getObject(i + 1);
                rows.addElement(row);
            }
            st.close();
            return rows;
        }
        finally
        {
            DatabaseManager.theDatabase.releaseConnection(c);
        }
    }

    /** @return whether the SQL has a semicolon outside its string literals */
    static boolean hasSemicolon(String sql)
    {
        boolean quoted = false;
        for (int i = 0; i < sql.length(); i++)
        {
            char c = sql.charAt(i);
            if (c == '\'')
                quoted = !quoted;
            else if (c == ';' && !quoted)
                return true;
        }
        return false;
    }
}
