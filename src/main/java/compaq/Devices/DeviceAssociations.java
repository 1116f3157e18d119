/*
 * Keeps one device's parent container, read from device_associations when the object is built and
 * rewritten by startDeviceAssociations from the device's devContainerAndRole row. Other topology
 * questions query the table directly each time. Rows are (contained, container) pairs, and the
 * walks down the hierarchy skip keys already seen, so a row pointing back up does not recurse
 * forever. Every database step opens and releases its own connection and only logs SQL errors, so
 * failed reads come back as null or empty results.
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

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Where a device sits in the container topology (a server in an enclosure, an enclosure in a
 * rack). A row (devicekey1, devicekey2) of the device_associations table says that device 1 is
 * in device 2. Slots, neighbours and the dimensions of a management module are not recorded
 * anywhere, so those report none (null or 0).
 */
public class DeviceAssociations {
    private static DebugSubsystem assocDebug = DebugOutput.getDebugSubsystem("Device");

    private Device device;        // the device these associations are of
    /**
     * Null when the device is in no container or the container's Device cannot be found.
     */
    private Device parent = null; // the container the device is in

    /**
     * Reads the container of the device.
     */
    public DeviceAssociations(Device dev){
        device = dev;
        // Only the first row returned is used; if there are several containers, the others are
        // ignored.
        Vector keys = query("select devicekey2 from device_associations where devicekey1=?", dev.getDeviceDbKey());
        if (keys != null && keys.size() > 0){
            // If getDeviceById gives null, inContainer reports false.
            parent = Device.getDeviceById((Integer)keys.elementAt(0));
        }
    }

    /**
     * Puts the device into the container its devContainerAndRole row names: the enclosure, or
     * else the rack.
     */
    public void startDeviceAssociations(Device dev){
        Device container = null;
        Connection con = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("DeviceAssociations.startDeviceAssociations");
            // RTRIM removes trailing blanks before the names are looked up.
            PreparedStatement ps = con.prepareStatement("select RTRIM(EnclosureName), RTRIM(RackName) from devContainerAndRole where DeviceKey=?");
            ps.setInt(1, dev.getDeviceDbKey());
            ResultSet rs = ps.executeQuery();
            if (rs.next()){
                // The enclosure is preferred: the rack is looked up only when no enclosure of that
                // name exists, so a device listed with both goes into its enclosure.
                container = Device.getDeviceByName(rs.getString(1), Device.DEVICE_PRODUCTTYPE_ENCLOSURE);
                if (container == null){
                    container = Device.getDeviceByName(rs.getString(2), Device.DEVICE_PRODUCTTYPE_RACK);
                }
            }
            rs.close();
            ps.close();
            // The old row is deleted even when no container is found, so a device whose row names
            // no known container ends up in none.
            ps = con.prepareStatement("delete from device_associations where devicekey1=?");
            ps.setInt(1, dev.getDeviceDbKey());
            ps.executeUpdate();
            ps.close();
            if (container != null){
                ps = con.prepareStatement("insert into device_associations (devicekey1, devicekey2) values (?,?)");
                ps.setInt(1, dev.getDeviceDbKey());
                ps.setInt(2, container.getDeviceDbKey());
                ps.executeUpdate();
                ps.close();
            }
        } catch (SQLException sqle){
            DebugOutput.log(assocDebug, 1, "DatabaseError: associating " + dev + " " + sqle);
        } finally {
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch (SQLException sqle){
            }
        }
        // Set after the database work even if an SQL error was logged, so the in-memory parent can
        // then differ from the table.
        parent = container;
    }

    /**
     * Returns the keys (Integer) of all devices in the container, also those in containers in it.
     */
    public static Vector getAllDevsInContainer(int containerKey){
        // Walks depth-first; a key already collected is not descended into again, so a cycle or a
        // repeated device ends the walk instead of looping. For example, rack 1 holding enclosure
        // 2, which holds servers 3 and 4, gives [2, 3, 4].
        Vector all = new Vector();
        addDevsInContainer(containerKey, all);
        return all;
    }

    private static void addDevsInContainer(int containerKey, Vector all){
        Vector keys = query("select devicekey1 from device_associations where devicekey2=?", containerKey);
        // A null result from query, meaning an SQL error, adds nothing.
        for (int i = 0; keys != null && i < keys.size(); i++){
            Integer key = (Integer)keys.elementAt(i);
            if (!all.contains(key)){
                all.addElement(key);
                addDevsInContainer(key.intValue(), all);
            }
        }
    }

    /**
     * Removes every association of the device, as content and as container.
     */
    public void deleteDeviceAssociations(Device dev){
        // Both directions are removed: devices inside this one lose their container row too.
        update("delete from device_associations where devicekey1=? or devicekey2=?", dev.getDeviceDbKey(), dev.getDeviceDbKey());
        parent = null;
    }

    /**
     * Takes the blade out of this container.
     */
    public void removeBladeFromTopology(Device blade){
        // Only the row linking this blade to this container goes; other rows of the blade are
        // kept.
        update("delete from device_associations where devicekey1=? and devicekey2=?", blade.getDeviceDbKey(), device.getDeviceDbKey());
    }

    public boolean inContainer(){
        // Reflects the cached parent only, not the current table.
        return parent != null;
    }

    public Device getParent(){
        return parent;
    }

    /**
     * Returns the tree of the devices in this container; each node holds its Device.
     */
    public DefaultMutableTreeNode getContainerDeviceTree(){
        return getTree(device);
    }

    private static DefaultMutableTreeNode getTree(Device container){
        // The path holds the keys on the current branch, so a child that is already an ancestor is
        // skipped; a device reachable through two branches still appears under both.
        return getTree(container, new Vector());
    }

    private static DefaultMutableTreeNode getTree(Device container, Vector path){
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(container);
        Integer key = new Integer(container.getDeviceDbKey());
        path.addElement(key);
        Vector keys = query("select devicekey1 from device_associations where devicekey2=?", container.getDeviceDbKey());
        for (int i = 0; keys != null && i < keys.size(); i++){
            if (path.contains(keys.elementAt(i))){
                continue;
            }
            Device d = Device.getDeviceById((Integer)keys.elementAt(i));
            if (d != null){
                // Keys that give no Device are left out of the tree.
                node.add(getTree(d, path));
            }
        }
        // Removed on the way back, so only ancestors, not finished siblings, block a key.
        path.removeElement(key);
        return node;
    }

    /**
     * Returns the number of devices directly in this container.
     */
    public int getNumBladeSlotsUsed(){
        Vector keys = query("select devicekey1 from device_associations where devicekey2=?", device.getDeviceDbKey());
        // Counts rows, not slots, and gives 0 on an SQL error as well.
        return keys == null ? 0 : keys.size();
    }

    /**
     * Returns the serial number stored for the device of that key, or null.
     */
    public String getSerialNumber(int deviceKey){
        Connection con = null;
        String serial = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("DeviceAssociations.getSerialNumber");
            PreparedStatement ps = con.prepareStatement("select RTRIM(SerialNumber) from DB_DeviceInfoEx where DeviceKey=?");
            ps.setInt(1, deviceKey);
            ResultSet rs = ps.executeQuery();
            if (rs.next()){
                // Only the first matching row is read.
                serial = rs.getString(1);
            }
            rs.close();
            ps.close();
        } catch (SQLException sqle){
            DebugOutput.log(assocDebug, 1, "DatabaseError: serial number of " + deviceKey + " " + sqle);
        } finally {
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch (SQLException sqle){
            }
        }
        return serial;
    }

    /* Slots, neighbours, dimensions and kinds of association are not recorded. */
    public Device getDeviceAtSlotNumber(int containerKey, int slotNumber){ return null; }
    public int getSlotNumber(){ return 0; }
    public int getTopNeighborDeviceKey(){ return 0; }
    public int getBottomNeighborDeviceKey(){ return 0; }
    public int getMmHeight(){ return 0; }
    public int getMmWidth(){ return 0; }
    public int getMmDepth(){ return 0; }
    public int getAssociationType(String value){ return 0; }

    /* Returns the Integer values of the one-column query with one int parameter, or null. */
    private static Vector query(String sql, int param){
        // Gives an empty Vector when nothing matches but null on an SQL error, so callers check
        // for null before calling size.
        Vector result = new Vector();
        Connection con = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("DeviceAssociations");
            PreparedStatement ps = con.prepareStatement(sql);
            ps.setInt(1, param);
            ResultSet rs = ps.executeQuery();
            while (rs.next()){
                // getInt turns an SQL NULL into 0.
                result.addElement(new Integer(rs.getInt(1)));
            }
            rs.close();
            ps.close();
        } catch (SQLException sqle){
            DebugOutput.log(assocDebug, 1, "DatabaseError: " + sql + " " + sqle);
            // Values read before the error are discarded.
            result = null;
        } finally {
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch (SQLException sqle){
            }
        }
        return result;
    }

    /**
     * Same connection handling as query; the outcome is only logged, so callers cannot tell
     * whether any rows changed.
     */
    private static void update(String sql, int param1, int param2){
        Connection con = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("DeviceAssociations");
            PreparedStatement ps = con.prepareStatement(sql);
            ps.setInt(1, param1);
            ps.setInt(2, param2);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqle){
            DebugOutput.log(assocDebug, 1, "DatabaseError: " + sql + " " + sqle);
        } finally {
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch (SQLException sqle){
            }
        }
    }
}
