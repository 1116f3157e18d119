/*
 * Holds one device's status from one source and reads, inserts, updates and deletes the matching
 * DeviceStatusValue rows. getAllDeviceStatusValues turns each row into an object by resolving its
 * source id through DeviceStatusSource and its status number through DeviceStatusType. The three
 * write methods share execute, which binds the parameters in the order their SQL names them.
 * setStatusType changes only the field, so a caller must follow it with update, or insert for a
 * new row, to store the change.
 */
package compaq.Devices;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The status of a device from one status source, one row of the DeviceStatusValue table.
 * Two values are equal when they have the same source, whatever their types, so a device's
 * Vector of values is searched with indexOf by source.
 */
public class DeviceStatusValue {
    private static DebugSubsystem statusDebug = DebugOutput.getDebugSubsystem("Device");

    private int deviceKey;
    private DeviceStatusSource statusSource;
    private DeviceStatusType statusType;

    public DeviceStatusValue(int deviceKey, DeviceStatusSource source, DeviceStatusType type){
        this.deviceKey = deviceKey;
        this.statusSource = source;
        this.statusType = type;
    }

    /**
     * Returns all stored values of the device, or null if they could not be read. Rows of
     * unknown sources or status values are left out.
     */
    public static Vector getAllDeviceStatusValues(int deviceKey){
        // An empty Vector means the device has no usable rows; null, set in the catch, means the
        // read failed.
        Vector values = new Vector();
        Connection con = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("DeviceStatusValue.getAllDeviceStatusValues");
            PreparedStatement ps = con.prepareStatement("select StatusSourceId, StatusValue from DeviceStatusValue where DeviceKey=?");
            ps.setInt(1, deviceKey);
            ResultSet rs = ps.executeQuery();
            while (rs.next()){
                DeviceStatusSource src = DeviceStatusSource.getDeviceStatusSource(rs.getInt(1));
                DeviceStatusType type = DeviceStatusType.getStatusTypeByVal(rs.getInt(2));
                // Rows whose source id or status number resolves to nothing are dropped without
                // error rather than failing the whole read.
                if (src != null && type != null){
                    values.addElement(new DeviceStatusValue(deviceKey, src, type));
                }
            }
            rs.close();
            ps.close();
        } catch (SQLException sqle){
            DebugOutput.log(statusDebug, 1, "DatabaseError: reading the status values of device " + deviceKey + " " + sqle);
            values = null;
        } finally {
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch (SQLException sqle){
            }
        }
        return values;
    }

    public void setDeviceKey(int deviceKey){
        this.deviceKey = deviceKey;
    }

    public void insert(){
        execute("insert into DeviceStatusValue (StatusValue, DeviceKey, StatusSourceId) values (?,?,?)", true);
    }

    public void update(){
        execute("update DeviceStatusValue set StatusValue=? where DeviceKey=? and StatusSourceId=?", true);
    }

    public void delete(){
        execute("delete from DeviceStatusValue where DeviceKey=? and StatusSourceId=?", false);
    }

    /* Runs the statement with the parameters [status value,] device key and source id. */
    private void execute(String sql, boolean withValue){
        Connection con = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("DeviceStatusValue");
            PreparedStatement ps = con.prepareStatement(sql);
            // Parameter indexes: with a value the binding is 1 value, 2 device key, 3 source id;
            // for delete it is 1 device key, 2 source id.
            int i = 1;
            if (withValue){
                ps.setInt(i++, statusType.getStatusValue());
            }
            ps.setInt(i++, deviceKey);
            ps.setInt(i, statusSource.getStatusSourceId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqle){
            // Failures are only logged, so a caller cannot tell whether the row was written.
            DebugOutput.log(statusDebug, 1, "DatabaseError: " + sql + " " + this + " " + sqle);
        } finally {
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch (SQLException sqle){
            }
        }
    }

    public DeviceStatusType getStatusType(){
        return statusType;
    }

    /**
     * Sets the type; returns true if it changed.
     */
    public boolean setStatusType(DeviceStatusType type){
        // Types are compared by number, so setting the same type again returns false and leaves
        // the object unchanged.
        if (statusType.equals(type)){
            return false;
        }
        statusType = type;
        return true;
    }

    public DeviceStatusSource getStatusSource(){
        return statusSource;
    }

    public boolean equals(Object o){
        // Sources are compared by identity, which holds because DeviceStatusSource keeps one
        // object per row; the type plays no part.
        return o instanceof DeviceStatusValue && ((DeviceStatusValue)o).statusSource == statusSource;
    }

    public int hashCode(){
        // Uses only the source, which keeps hash codes consistent with equals, since equals
        // ignores the type.
        return statusSource == null ? 0 : statusSource.hashCode();
    }

    public String toString(){
        return "device " + deviceKey + " " + statusSource + "=" + statusType.getStatusValue();
    }
}
