/*
 * Holds a device's URLs in a list with at most one entry per type name. Adding first replaces the
 * same-named entry, in memory and in deviceurls. Loading drops any earlier entry of a type before
 * adding the stored one, so among duplicate rows the last one read wins. URLs are written only
 * when marked canBeInDatabase and only while the device is in the database, or later through
 * insertAllUrls.
 */
package compaq.Devices;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The URLs of one device, at most one per DeviceUrlType. URLs of a device in the database are
 * also rows of the deviceurls table (devicekey, UrlName = the type name, UrlDescription, Url).
 */
public class DeviceCapabilities {
    private static DebugSubsystem urlDebug = DebugOutput.getDebugSubsystem("Device");

    private Vector deviceUrls = new Vector();

    /**
     * Reads the stored URLs of the device.
     */
    public void loadAllUrls(Device dev){
        Connection con = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("DeviceCapabilities.loadAllUrls");
            PreparedStatement ps = con.prepareStatement("select UrlName, UrlDescription, Url from deviceurls where devicekey=?");
            ps.setInt(1, dev.getDeviceDbKey());
            ResultSet rs = ps.executeQuery();
            while (rs.next()){
                // The stored name is trimmed of surrounding blanks before it is looked up.
                DeviceUrlType type = DeviceUrlType.getDeviceUrlType(rs.getString(1).trim());
                removeUrl(type.urlTypeName);
                deviceUrls.addElement(new DeviceUrl(dev, type, rs.getString(3), rs.getString(2)));
            }
            rs.close();
            ps.close();
        } catch (SQLException sqle){
            DebugOutput.log(urlDebug, 1, "DatabaseError: reading the urls of " + dev + " " + sqle);
        } finally {
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch (SQLException sqle){
            }
        }
    }

    /**
     * Returns an Enumeration of DeviceUrl.
     */
    public Enumeration getAllDeviceUrls(){
        // The Enumeration runs over the live list, not a copy.
        return deviceUrls.elements();
    }

    /**
     * Returns the URL of that type, or null.
     */
    public DeviceUrl getDeviceUrl(DeviceUrlType type){
        for (int i = 0; i < deviceUrls.size(); i++){
            DeviceUrl dUrl = (DeviceUrl)deviceUrls.elementAt(i);
            // Matches by identity of the type object, while removeUrl matches by type name.
            if (dUrl.urlType == type){
                return dUrl;
            }
        }
        return null;
    }

    /**
     * Adds the URL in place of one of the same type, and stores it if the device is in the
     * database.
     */
    public synchronized void addDeviceUrl(DeviceUrl dUrl, Device dev){
        // Removing by the type's name first keeps one URL per type, and deletes the stored row
        // before the new one is inserted.
        removeDeviceUrl(dUrl.urlType.urlTypeName, dev);
        deviceUrls.addElement(dUrl);
        if (dev.isDeviceInDB()){
            insertUrl(dUrl);
        }
    }

    /**
     * Removes the URL of the named type, also from the database.
     */
    public synchronized void removeDeviceUrl(String name, Device dev){
        // The database delete runs only when the list had an entry, so a stored row with no entry
        // in memory is left alone.
        if (removeUrl(name) && dev.isDeviceInDB()){
            execute("delete from deviceurls where devicekey=? and UrlName=?",
                new Object[] { new Integer(dev.getDeviceDbKey()), name });
        }
    }

    /**
     * Forgets all URLs; the rows stay in the database.
     */
    public void removeAllUrls(){
        deviceUrls.removeAllElements();
    }

    /**
     * Stores the URLs that may be stored; used once the device has been added to the database.
     */
    public void insertAllUrls(){
        // insertUrl skips URLs not marked canBeInDatabase; existing rows are not deleted first.
        for (int i = 0; i < deviceUrls.size(); i++){
            insertUrl((DeviceUrl)deviceUrls.elementAt(i));
        }
    }

    /* Removes the URL of the named type from the list; returns true if there was one. */
    private boolean removeUrl(String name){
        for (int i = 0; i < deviceUrls.size(); i++){
            DeviceUrl dUrl = (DeviceUrl)deviceUrls.elementAt(i);
            // Only the first match is removed, which suffices while the one-per-type rule holds.
            if (dUrl.urlType.urlTypeName.equals(name)){
                deviceUrls.removeElementAt(i);
                return true;
            }
        }
        return false;
    }

    private void insertUrl(DeviceUrl dUrl){
        if (dUrl.canBeInDatabase){
            // Keyed by the DeviceUrl's own device, not by a device passed in.
            execute("insert into deviceurls (devicekey, UrlName, UrlDescription, Url) values (?,?,?,?)",
                new Object[] { new Integer(dUrl.device.getDeviceDbKey()), dUrl.urlType.urlTypeName,
                               dUrl.urlDescription, dUrl.url });
        }
    }

    /* Runs the statement with the parameters. */
    private void execute(String sql, Object params[]){
        Connection con = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("DeviceCapabilities");
            PreparedStatement ps = con.prepareStatement(sql);
            for (int i = 0; i < params.length; i++){
                // setObject lets the driver map the Integer and String parameters by their Java
                // types; JDBC parameters count from 1.
                ps.setObject(i + 1, params[i]);
            }
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqle){
            // Errors are only logged; callers get no result back.
            DebugOutput.log(urlDebug, 1, "DatabaseError: " + sql + " " + sqle);
        } finally {
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch (SQLException sqle){
            }
        }
    }
}
