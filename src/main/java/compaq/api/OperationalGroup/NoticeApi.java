/*
 * Writes notice rows and gives their texts. init seeds the in-memory "NoticeKeys" counter from the
 * table's highest id. addNewNotice resolves the type name to its number, calls init, takes the
 * next id from the counter, then inserts the row on one connection that is always released. Labels
 * and descriptions come from the NoticeType resource class, keyed by the type's string form, with
 * a chain of fallbacks.
 */
package compaq.api.OperationalGroup;

import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.tableIndexer;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 *  <b>NoticeApi</b> adds notices (events about a device) to the notices table and gives their
 *  texts. A notice type is named (e.g. "Insight.DiscoveredDevice"); the noticeTypes table gives
 *  its number, and resource class NoticeType its label and description by that number.
 */
public class NoticeApi
{
    static DebugSubsystem noticeDebug = DebugOutput.getDebugSubsystem("Notice");
    /**
     * Set only after a successful seeding; it stays false after a failed read, so the next call
     * tries again.
     */
    private static boolean seeded = false;

    /** starts the notice ids after the highest one in the database; addNewNotice retries a failed read */
    public static synchronized void init()
    {
        // Makes repeat calls cheap, since addNewNotice calls init for every notice.
        if (seeded) return;
        Connection c = null;
        int maxId = 0;
        try
        {
            c = DatabaseManager.theDatabase.getConnection("NoticeApi.init");
            Statement s = c.createStatement();
            // isNull turns the max of an empty table into 0, so the first id handed out is 1.
            ResultSet rs = s.executeQuery("select isNull(max(NoticeId),0) from notices");
            rs.next();
            maxId = rs.getInt(1);
            rs.close();
            s.close();
        }
        catch (SQLException e)
        {
            DebugOutput.log(noticeDebug, 1, "DatabaseError: NoticeApi.init " + e);
            // Returns without seeding, while the finally block still releases the connection.
            return;
        }
        finally
        {
            try
            {
                DatabaseManager.theDatabase.releaseConnection(c);
            }
            catch (SQLException e) {}
        }
        // Seeds with the highest id, so after 41 the next notice gets 42.
        tableIndexer.createNewIndex("NoticeKeys", maxId);
        seeded = true;
    }

    /**
     * Adds a notice about the device, generated now.
     * @param type name of the notice type (noticeTypes.NoticeTypeName)
     * @return the id of the new notice
     */
    public static int addNewNotice(String type, NoticeState state, NoticeSeverity severity, Device device)
        throws SQLException
    {
        Connection c = null;
        try
        {
            c = DatabaseManager.theDatabase.getConnection("NoticeApi.addNewNotice");
            // An unknown type name leads to the SQLException below, and nothing is inserted.
            PreparedStatement ps = c.prepareStatement("select NoticeType from noticeTypes where NoticeTypeName=?");
            ps.setString(1, type);
            ResultSet rs = ps.executeQuery();
            if (!rs.next())
            {
                rs.close();
                ps.close();
                throw new SQLException("unknown notice type " + type);
            }
            int noticeType = rs.getInt(1);
            rs.close();
            ps.close();
            init();
            // The id comes from the in-memory counter, not the database, so it is taken before the
            // insert and is not given back if the insert fails.
            int noticeId = tableIndexer.getNextIndex("NoticeKeys");
            ps = c.prepareStatement("insert into notices (NoticeId, NoticeType, deviceKey, NoticeSeverity,"
                + " Generated, State) values (?,?,?,?,?,?)");
            ps.setInt(1, noticeId);
            ps.setInt(2, noticeType);
            ps.setInt(3, device.getDeviceDbKey());
            ps.setInt(4, severity.getNoticeSeverity());
            // Generated is always the server's current time; the caller cannot supply it.
            ps.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
            ps.setInt(6, state.ord);
            ps.executeUpdate();
            ps.close();
            DebugOutput.log(noticeDebug, 10, "notice " + noticeId + " " + type + " for " + device.getDeviceName());
            return noticeId;
        }
        finally
        {
            // Runs on every path, including the unknown-type throw and any SQL failure.
            DatabaseManager.theDatabase.releaseConnection(c);
        }
    }

    public static String getNoticeLabel(NoticeObject notice, String lang)
    {
        // Falls back to the type's string form when the resource class has no label.
        return ApiUtility.getAString("NoticeType", String.valueOf(notice.getType()), "label", lang,
                                     String.valueOf(notice.getType()));
    }

    public static String getNoticeDescription(NoticeObject notice, String lang)
    {
        // The fallback label is worked out before the lookup, so the resource file is also read
        // for the label even when a description exists. The chain is description, then label, then
        // the type itself.
        return ApiUtility.getAString("NoticeType", String.valueOf(notice.getType()), "description", lang,
                                     getNoticeLabel(notice, lang));
    }
}
