/*
 * Reads a notice row into an object and keeps objects that are in use in a static map keyed by
 * notice id. getNotice returns the mapped object when one exists; otherwise it reads a fresh one
 * from the notices table, and that object is not mapped until amUsing is called. Every amUsing
 * must be matched by exactly one doneUsing, or the object stays mapped or leaves too early. clear
 * writes the completed state and time to the row first and then to the object.
 */
package compaq.OperationalGroup;

import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;

/**
 *  <b>NoticeObject</b> is one row of the notices table (an event about a device).
 *  <p>Notices in use are cached: amUsing() counts a user and keeps the object in the cache,
 *  doneUsing() drops it from the cache when its last user is done. getNotice returns the cached
 *  object, or else reads the row.
 */
public class NoticeObject
{
    static DebugSubsystem noticeDebug = DebugOutput.getDebugSubsystem("Notice");
    /** Integer notice id to the NoticeObject in use */
    private static Hashtable cachedNotices = new Hashtable();

    private int noticeId;
    private int noticeType;
    private int deviceKey;
    private int severity;
    private int state;
    private Timestamp generated;
    private Timestamp fixed;
    private Timestamp completed;
    /**
     * Counts the amUsing calls not yet matched by doneUsing; it is guarded by the lock on
     * cachedNotices.
     */
    private int users = 0;

    private NoticeObject(int noticeId)
    {
        this.noticeId = noticeId;
    }

    /** @return the notice of that id, or null when there is no such row */
    public static NoticeObject getNotice(int noticeId)
    {
        // Two callers that read the same id before either calls amUsing get two separate objects,
        // and a change made through one is not seen by the other.
        NoticeObject notice = (NoticeObject)cachedNotices.get(new Integer(noticeId));
        if (notice != null)
            return notice;
        Connection c = null;
        try
        {
            c = DatabaseManager.theDatabase.getConnection("NoticeObject.getNotice");
            PreparedStatement ps = c.prepareStatement("select NoticeType, deviceKey, NoticeSeverity,"
                + " Generated, State, Fixed, Completed from notices where NoticeId=?");
            ps.setInt(1, noticeId);
            ResultSet rs = ps.executeQuery();
            // When no row matches, notice stays null and null is returned.
            if (rs.next())
            {
                notice = new NoticeObject(noticeId);
                notice.noticeType = rs.getInt(1);
                notice.deviceKey = rs.getInt(2);
                notice.severity = rs.getInt(3);
                notice.generated = rs.getTimestamp(4);
                notice.state = rs.getInt(5);
                notice.fixed = rs.getTimestamp(6);
                notice.completed = rs.getTimestamp(7);
            }
            rs.close();
            ps.close();
        }
        catch (SQLException e)
        {
            DebugOutput.log(noticeDebug, 1, "DatabaseError: reading notice " + noticeId + " " + e);
        }
        finally
        {
            try
            {
                DatabaseManager.theDatabase.releaseConnection(c);
            }
            catch (SQLException e) {}
        }
        return notice;
    }

    public void amUsing()
    {
        synchronized (cachedNotices)
        {
            // Only the first user (count going from 0 to 1) puts the object in the map; for
            // example, two amUsing calls followed by one doneUsing leave it mapped with users at
            // 1.
            if (users++ == 0)
                cachedNotices.put(new Integer(noticeId), this);
        }
    }

    public void doneUsing()
    {
        synchronized (cachedNotices)
        {
            // The object leaves the map only when the count drops back to 0; locking the map keeps
            // the count and the map consistent between threads.
            if (--users == 0)
                cachedNotices.remove(new Integer(noticeId));
        }
    }

    public int getId()
    {
        return noticeId;
    }

    public Integer getNoticeId()
    {
        return new Integer(noticeId);
    }

    /** @return NoticeState.ord of the state */
    public int getState()
    {
        return state;
    }

    /** @return the notice type (noticeTypes.NoticeType) */
    public int getType()
    {
        return noticeType;
    }

    public NoticeSeverity getSeverity()
    {
        NoticeSeverity sev = NoticeSeverity.getNoticeSeverityByVal(severity);
        // A stored severity that matches no NoticeSeverity falls back to UNKNOWN rather than null.
        return sev == null ? NoticeSeverity.UNKNOWN : sev;
    }

    /** @return the device of the notice, or null when it is not (or no longer) known */
    public Device getDevice()
    {
        // The key is boxed afresh on each call; the notice keeps nothing of the device itself.
        return Device.getDeviceById(new Integer(deviceKey));
    }

    public Timestamp getGenerated()
    {
        return generated;
    }

    public Timestamp getFixed()
    {
        return fixed;
    }

    public Timestamp getCompleted()
    {
        return completed;
    }

    /** clears the notice: its state becomes COMPLETED, completed now; the row is written */
    public void clear()
    {
        // One timestamp serves both the row and the field, so the two hold the same time.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        Connection c = null;
        try
        {
            c = DatabaseManager.theDatabase.getConnection("NoticeObject.clear");
            PreparedStatement ps = c.prepareStatement("update notices set State=?, Completed=? where NoticeId=?");
            ps.setInt(1, NoticeState.COMPLETED.ord);
            ps.setTimestamp(2, now);
            ps.setInt(3, noticeId);
            ps.executeUpdate();
            ps.close();
            // The fields change only after executeUpdate returns, so a failed update leaves the
            // object in its old state.
            state = NoticeState.COMPLETED.ord;
            completed = now;
        }
        catch (SQLException e)
        {
            DebugOutput.log(noticeDebug, 1, "DatabaseError: clearing notice " + noticeId + " " + e);
        }
        finally
        {
            try
            {
                DatabaseManager.theDatabase.releaseConnection(c);
            }
            catch (SQLException e) {}
        }
    }
}
