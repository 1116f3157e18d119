/*
 * Looks up product-wide settings by name in the globalSettings table, each lookup on its own
 * borrowed connection. It falls back to a default whenever no usable value is found.
 */
package compaq.database;

import compaq.Utility.DebugOutput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 *  <b>GlobalSettings</b> reads the product-wide settings, the rows (propertyName,
 *  propertyValue) of the globalSettings table.
 */
public class GlobalSettings
{
    /** @return the stored value, or def when there is none (or the table cannot be read) */
    public static String getProperty(String name, String def)
    {
        Connection c = null;
        String value = def;
        try
        {
            c = DatabaseManager.theDatabase.getConnection("GlobalSettings.getProperty");
            PreparedStatement ps =
                c.prepareStatement("select propertyValue from globalSettings where propertyName=?");
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            // Only the first row counts; its value is trimmed, and a null column keeps the
            // default.
            if (rs.next() && rs.getString(1) != null)
                value = rs.getString(1).trim();
            rs.close();
            ps.close();
        }
        catch (SQLException e)
        {
            // A failed read is traced and the default stays in value.
            DebugOutput.log(DatabaseManager.dbDebug, 1, "DatabaseError: setting " + name + " " + e);
        }
        finally
        {
            try
            {
                DatabaseManager.theDatabase.releaseConnection(c);
            }
            catch (SQLException e) {}
        }
        return value;
    }

    /**
     * @return setting DeviceLinkFormat: 2 links and grants access to devices by IP address, any
     *         other value (default 1) by device name
     */
    public static int getDeviceLinkFormat()
    {
        // The stored text must be a decimal integer, since Integer.parseInt throws
        // NumberFormatException otherwise; for example, a stored " 2 " is trimmed to "2" and gives
        // 2.
        return Integer.parseInt(getProperty("DeviceLinkFormat", "1"));
    }
}
