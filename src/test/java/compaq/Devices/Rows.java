/*
 * Lets tests run SQL on the project's database through connections borrowed from DatabaseManager
 * and returned in finally.
 */
package compaq.Devices;

import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Test side: reads and writes rows through the project's database connections, so a test can
 * check what the code stored.
 */
public class Rows
{
    /** @return the columns of the first row joined by '|', or null when there is no row */
    public static String first(String sql, Object... params) throws SQLException
    {
        // Borrowed per call, so no connection is held between checks.
        Connection c = DatabaseManager.theDatabase.getConnection("test");
        try
        {
            ResultSet rs = prepare(c, sql, params).executeQuery();
            // No matching row gives null, which tests check with assertNull.
            if (!rs.next())
                return null;
            StringBuffer row = new StringBuffer();
            // JDBC columns start at 1; a SQL NULL is appended as the text "null", since getString
            // returns null for it.
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                row.append(i > 1 ? "|" : "").append(rs.getString(i));
            return row.toString();
        }
        finally
        {
            DatabaseManager.theDatabase.releaseConnection(c);
        }
    }

    public static void execute(String sql, Object... params) throws SQLException
    {
        Connection c = DatabaseManager.theDatabase.getConnection("test");
        try
        {
            prepare(c, sql, params).executeUpdate();
        }
        finally
        {
            DatabaseManager.theDatabase.releaseConnection(c);
        }
    }

    static PreparedStatement prepare(Connection c, String sql, Object[] params) throws SQLException
    {
        PreparedStatement ps = c.prepareStatement(sql);
        // Parameters are bound in order to placeholders 1, 2, ...; setObject lets Integer and
        // Timestamp values keep their SQL types.
        for (int i = 0; i < params.length; i++)
            ps.setObject(i + 1, params[i]);
        return ps;
    }
}
