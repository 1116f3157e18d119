/*
 * Runs single SQL statements on DatabaseManager.theDatabase with a borrowed connection that is
 * handed back in every case, so open must have been called first.
 */
package compaq.database;

import compaq.Utility.DebugOutput;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *  <b>DatabaseUtils</b> runs one-shot statements on the product database.
 */
public class DatabaseUtils
{
    /** runs an insert, update or delete; a failure is only traced */
    public static void executeUpdate(String sql)
    {
        Connection c = null;
        try
        {
            c = DatabaseManager.theDatabase.getConnection("DatabaseUtils.executeUpdate");
            Statement s = c.createStatement();
            s.executeUpdate(sql);
            s.close();
        }
        catch (SQLException e)
        {
            DebugOutput.log(DatabaseManager.dbDebug, 1, "DatabaseError: " + sql + " " + e);
        }
        finally
        {
            try
            {
                // c is still null when getConnection failed; releaseConnection ignores null, and a
                // failure of its own is swallowed.
                DatabaseManager.theDatabase.releaseConnection(c);
            }
            catch (SQLException e) {}
        }
    }
}
