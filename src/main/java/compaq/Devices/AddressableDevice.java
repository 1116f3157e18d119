/*
 * Adds IP and IPX address lists and the SNMP, HTTP and DMI flags to Device. Loading and inserting
 * first run Device's own step, then read or write the address rows, so addresses are handled only
 * after the device row exists. Every address change rewrites all of the device's address rows from
 * the lists, with list position as the index. The working address is the first IP address, or else
 * the first IPX one.
 */
package compaq.Devices;

import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A device reached over the network (product types 0 to 12: server, desktop, printer, switch,
 * management processor, ...). Its IP and IPX addresses are rows of the IPAddress and IPXAddress
 * tables (ipindex / ipxIndex 0 is the first, working address); it also keeps whether SNMP, HTTP
 * and DMI are enabled on it (the SNMP, HTTP and DMI columns of devices).
 */
public class AddressableDevice extends Device {
    protected Vector ipAddresses = new Vector();   // String addresses, the working one first
    protected Vector ipxAddresses = new Vector();
    protected String lastWebMgmtChangeId = null;

    /**
     * Sets the status sources that only addressable devices report. Runs at the start of
     * Device's static initialiser.
     */
    static void initStatics(){
        StatusSourceSNMP = DeviceStatusSource.getDeviceStatusSource(DEVICE_STATUS_SOURCE_SNMP);
        StatusSourceInsightAgents = DeviceStatusSource.getDeviceStatusSource(DEVICE_STATUS_SOURCE_INSIGHTAGENT);
        StatusSourceHTTP = DeviceStatusSource.getDeviceStatusSource(DEVICE_STATUS_SOURCE_HTTP);
    }

    /**
     * Returns the key under which a device of that name is filed; it ignores case.
     */
    public static String getDeviceTDN(String name){
        // For example, "Srv1" and "srv1" both give "A.srv1"; a null name throws
        // NullPointerException.
        return "A." + name.toLowerCase();
    }

    protected String getDeviceTDN(){
        return getDeviceTDN(deviceName);
    }

    public boolean isContainer(){
        return false;
    }

    public boolean getIsAddressable(){
        return true;
    }

    /**
     * Adds the device and then its addresses to the database.
     */
    protected boolean insert(){
        // If Device's insert fails, nothing is written; otherwise writeAddresses, which needs the
        // device in the database, stores both lists.
        if (!super.insert()) return false;
        writeAddresses();
        return true;
    }

    /**
     * Reads the device and then its addresses from the database.
     */
    protected boolean loadData(){
        // A failed address read is only logged and true is still returned; if the first query
        // failed, both lists are unchanged, and if the second failed, only the IP list has been
        // replaced.
        if (!super.loadData()) return false;
        Connection con = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("AddressableDevice.loadData");
            ipAddresses = readAddresses(con, "select IPAddress from IPAddress where deviceKey=? order by ipindex");
            ipxAddresses = readAddresses(con, "select IPXAddress from IPXAddress where deviceKey=? order by ipxIndex");
        } catch (SQLException sqle){
            DebugOutput.log(deviceDebug, 1, "DatabaseError: reading the addresses of " + this + " " + sqle);
        } finally {
            try {
                // Runs whether or not the reads succeeded; a failure to release the connection is
                // ignored.
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch (SQLException sqle){
            }
        }
        return true;
    }

    private Vector readAddresses(Connection con, String sql) throws SQLException {
        Vector addresses = new Vector();
        PreparedStatement ps = con.prepareStatement(sql);
        ps.setInt(1, getDeviceDbKey());
        ResultSet rs = ps.executeQuery();
        while (rs.next()){
            // Values are trimmed before being stored in the list that setIpAddress compares
            // against.
            addresses.addElement(rs.getString(1).trim());
        }
        rs.close();
        ps.close();
        return addresses;
    }

    /* Rewrites the address rows of the device. */
    protected void writeAddresses(){
        // Nothing is written for a device not yet in the database; insert calls this again once
        // the device is there.
        if (!isDeviceInDB()) return;
        Connection con = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("AddressableDevice.writeAddresses");
            // Delete-then-insert keeps the rows equal to the lists, with ipindex equal to list
            // position, so index 0 stays the working address.
            PreparedStatement ps = con.prepareStatement("delete from IPAddress where deviceKey=?");
            ps.setInt(1, getDeviceDbKey());
            ps.executeUpdate();
            ps.close();
            ps = con.prepareStatement("insert into IPAddress (deviceKey, ipindex, IPAddress, IPAddressNumber) values (?,?,?,?)");
            for (int i = 0; i < ipAddresses.size(); i++){
                ps.setInt(1, getDeviceDbKey());
                ps.setInt(2, i);
                ps.setString(3, (String)ipAddresses.elementAt(i));
                // The numeric column gets 0 for an address that getIPAddressNumber cannot parse.
                ps.setLong(4, getIPAddressNumber(i));
                ps.executeUpdate();
            }
            ps.close();
            ps = con.prepareStatement("delete from IPXAddress where deviceKey=?");
            ps.setInt(1, getDeviceDbKey());
            ps.executeUpdate();
            ps.close();
            ps = con.prepareStatement("insert into IPXAddress (deviceKey, ipxIndex, IPXAddress) values (?,?,?)");
            for (int i = 0; i < ipxAddresses.size(); i++){
                ps.setInt(1, getDeviceDbKey());
                ps.setInt(2, i);
                ps.setString(3, (String)ipxAddresses.elementAt(i));
                ps.executeUpdate();
            }
            ps.close();
        } catch (SQLException sqle){
            // A failure is only logged; callers get no signal of it.
            DebugOutput.log(deviceDebug, 1, "DatabaseError: writing the addresses of " + this + " " + sqle);
        } finally {
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch (SQLException sqle){
            }
        }
    }

    /**
     * Adds an IP address (dotted form) to the device if it does not have it yet. The first one
     * is the working address. A device in the database stores it at once.
     */
    public synchronized void setIpAddress(String address){
        // Null and duplicates are ignored, so the first address ever added stays the working one.
        if (address == null || ipAddresses.contains(address)) return;
        ipAddresses.addElement(address);
        deviceTableDirty = true;
        // The address rows are written at once, then the change is reported through
        // markDeviceInfoAsChanged.
        writeAddresses();
        markDeviceInfoAsChanged();
    }

    /**
     * Adds an IPX address to the device if it does not have it yet.
     */
    public synchronized void setIpxAddress(String address){
        // Same rule as setIpAddress; writeAddresses rewrites the IP rows as well.
        if (address == null || ipxAddresses.contains(address)) return;
        ipxAddresses.addElement(address);
        deviceTableDirty = true;
        writeAddresses();
        markDeviceInfoAsChanged();
    }

    public String getWorkingAddress(){
        // IP wins over IPX: a device with both kinds reports its first IP address.
        if (ipAddresses.size() > 0) return (String)ipAddresses.elementAt(0);
        if (ipxAddresses.size() > 0) return (String)ipxAddresses.elementAt(0);
        return null;
    }

    public int getIpAddressCount(){
        return ipAddresses.size();
    }

    public String getIpAddress(int nIndex){
        // An out-of-range index gives null, not an exception, which getIPAddressNumber turns into
        // 0.
        if (nIndex < 0 || nIndex >= ipAddresses.size()) return null;
        return (String)ipAddresses.elementAt(nIndex);
    }

    /**
     * Returns the address as a number (a.b.c.d is a*2^24 + b*2^16 + c*2^8 + d), 0 if invalid.
     */
    public long getIPAddressNumber(int nIndex){
        String address = getIpAddress(nIndex);
        if (address == null) return 0;
        StringTokenizer st = new StringTokenizer(address, ".");
        if (st.countTokens() != 4) return 0;
        long number = 0;
        try {
            while (st.hasMoreTokens()){
                int part = Integer.parseInt(st.nextToken());
                // A part outside 0 to 255, such as 300, makes the whole result 0.
                if (part < 0 || part > 255) return 0;
                number = number * 256 + part;
            }
        } catch (NumberFormatException e){
            // A non-numeric part also gives 0.
            return 0;
        }
        return number;
    }

    public int getIsIpAddressable(){
        return ipAddresses.size() > 0 ? 1 : 0;
    }

    public int getIpxAddressCount(){
        return ipxAddresses.size();
    }

    public String getIpxAddress(int nIndex){
        if (nIndex < 0 || nIndex >= ipxAddresses.size()) return null;
        return (String)ipxAddresses.elementAt(nIndex);
    }

    public int getIsIpxAddressable(){
        return ipxAddresses.size() > 0 ? 1 : 0;
    }

    public void setSnmpEnabledVal(int value){
        // Only a real change sets deviceTableDirty; setting the same value again leaves the flag
        // as it was.
        if (snmpEnabled != value){
            snmpEnabled = value;
            deviceTableDirty = true;
        }
    }

    public int getSnmpEnabledVal(){
        return snmpEnabled;
    }

    public void setHttpEnabled(int value){
        // Same change check as setSnmpEnabledVal.
        if (httpEnabled != value){
            httpEnabled = value;
            deviceTableDirty = true;
        }
    }

    public int getHttpEnabled(){
        return httpEnabled;
    }

    public void setDmiEnabled(int value){
        // Same change check as setSnmpEnabledVal.
        if (dmiEnabled != value){
            dmiEnabled = value;
            deviceTableDirty = true;
        }
    }

    public int getDmiEnabled(){
        return dmiEnabled;
    }

    /**
     * Keeps the LastWebMgmtChangeId read from the devices row.
     */
    public void setLastWebMgmtChangeId(String id){
        // Does not set deviceTableDirty.
        lastWebMgmtChangeId = id;
    }
}
