/*
 * Looks up one named time filter on each call, without caching, and turns the row's three integer
 * columns into a TimeFilter.
 */
package compaq.OperationalGroup;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;
import compaq.ui.Scheduler.TimeFilter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 *  <b>TimeFilterMgr</b> gives the server's named time filters, the rows of the timeFilters
 *  table (Name, Days, StartMinute, EndMinute; see TimeFilter).
 */
public class TimeFilterMgr
{
    static DebugSubsystem opGroupDbg = DebugOutput.getDebugSubsystem("OperationalGroup");

    /** @return the time filter of that name, or null when there is none */
    public static TimeFilter getTemplate(String name)
    {
        Connection c = null;
        try
        {
            c = DatabaseManager.theDatabase.getConnection("OperationalGroup.TimeFilterMgr");
            PreparedStatement ps = c.prepareStatement(
                "select Days, StartMinute, EndMinute from timeFilters where Name=?");
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            TimeFilter filter = null;
            // Only the first matching row is used; when no row matches, filter stays null.
            if (rs.next())
                filter = new TimeFilter(rs.getInt(1), rs.getInt(2), rs.getInt(3));
            // Closing the statement also closes its result set, as JDBC requires.
            ps.close();
            return filter;
        }
        catch (SQLException sqle)
        {
            DebugOutput.log(opGroupDbg, 1, "TimeFilterMgr.getTemplate " + name + ": " + sqle);
            return null;
        }
        finally
        {
            // The connection is released on every path, including the SQL error path that returns
            // null; a failure to release it is ignored.
            try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
        }
    }
}
