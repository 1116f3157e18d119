/*
 * Reads every row of deviceStatusSources once into two maps, one by trimmed name and one by id,
 * and hands out the same source objects from them from then on. Both lookups first call the
 * synchronized loadSources, which returns at once after a read has succeeded. A failed read leaves
 * the maps null, so those lookups return null and the next one reads again. Because each row
 * yields exactly one object, sources can be compared by identity.
 */
package compaq.Devices;

import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

/**
 * A source of a device status (ping, SNMP, the software status, ...), one row of the
 * deviceStatusSources table. The rows are read once, on the first lookup.
 */
public class DeviceStatusSource {
    private static Hashtable sourcesByName = null;  // name to source
    private static Hashtable sourcesById = null;    // Integer id to source

    private int statusSourceId;
    private String statusSourceName;
    private boolean inOverallStatus;
    private String eventType;

    private DeviceStatusSource(){
    }

    /**
     * Returns the source with the indicated name, or null if there is none.
     */
    public static DeviceStatusSource getDeviceStatusSource(String name){
        loadSources();
        Hashtable byName = sourcesByName;
        return byName == null ? null : (DeviceStatusSource)byName.get(name);
    }

    /**
     * Returns the source with the indicated id, or null if there is none.
     */
    static DeviceStatusSource getDeviceStatusSource(int id){
        loadSources();
        Hashtable byId = sourcesById;
        return byId == null ? null : (DeviceStatusSource)byId.get(new Integer(id));
    }

    /**
     * Builds both maps in locals and publishes them only after the query has ended, so no lookup
     * sees a partly filled table.
     */
    private static synchronized void loadSources(){
        // sourcesByName is assigned last, so a non-null value here means both maps are set.
        if (sourcesByName != null) return;
        Hashtable byName = new Hashtable();
        Hashtable byId = new Hashtable();
        Connection con = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("DeviceStatusSource.loadSources");
            Statement stmt = con.createStatement();
            ResultSet rs = stmt.executeQuery("select StatusSourceId, StatusSourceName, InOverallStatus, EventType from deviceStatusSources");
            while (rs.next()){
                DeviceStatusSource src = new DeviceStatusSource();
                src.statusSourceId = rs.getInt(1);
                // Names are trimmed before they become keys, so a stored name with trailing blanks
                // is found only by its trimmed form.
                src.statusSourceName = rs.getString(2).trim();
                // Any nonzero number counts as true.
                src.inOverallStatus = rs.getInt(3) != 0;
                src.eventType = rs.getString(4);
                byName.put(src.statusSourceName, src);
                byId.put(new Integer(src.statusSourceId), src);
            }
            rs.close();
            stmt.close();
        } catch (SQLException sqle){
            DebugOutput.log(DebugOutput.getDebugSubsystem("Device"), 1, "DatabaseError: reading the status sources " + sqle);
            // Returning here leaves both maps null; the finally block still releases the
            // connection.
            return;
        } finally {
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch (SQLException sqle){
            }
        }
        sourcesById = byId;
        sourcesByName = byName;
    }

    /**
     * Returns true if this status counts in the overall status of the device.
     */
    public boolean includedInOverallStatus(){
        return inOverallStatus;
    }

    /**
     * Returns the name of the notice type to add when the status changes, or null for none.
     */
    public String eventTypeToSend(){
        return eventType;
    }

    public int getStatusSourceId(){
        return statusSourceId;
    }

    public String toString(){
        return statusSourceName;
    }
}
