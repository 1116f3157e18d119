/*
 * Stand-in for the management server's discovery and status polling: it reads the devices of a
 * small network file (stubs/data/network.txt) and enters them through the project's Device API
 * as discovery would, then re-reads the file every poll interval and reports each device's
 * statuses as the pollers would.
 */
package standin.discovery;

import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceStatusType;
import compaq.Devices.EnclosureDevice;
import compaq.Devices.RackDevice;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;

/**
 * Reads the network file at start and every poll interval. Each line that is not blank or a
 * <code>#</code> comment is one device, its fields separated by <code>|</code>:
 * <pre>
 * name | product type | addresses | product name | OS name | rack | enclosure | statuses
 * </pre>
 * The product type is a number (Device.DEVICE_PRODUCTTYPE_*: 13 rack, 14 enclosure, the others
 * addressable). Addresses are host names or IP addresses, separated by spaces; a name is resolved.
 * Rack and enclosure name devices listed on earlier lines (empty for none). Statuses are
 * <code>source=status</code> pairs separated by spaces, the source a status source name such as
 * <code>compaq.hmma.SNMPStatus</code>, the status one of NOSTATUS, UNKNOWN, NORMAL, MINOR, MAJOR,
 * CRITICAL. The overall status is not listed: Device rolls it up from the others.
 * <p>
 * A device whose name Device does not know yet is created, named, given its addresses, product
 * name, OS name, rack and enclosure (and put in that container) and added, with a GUID made
 * of its name; then, for every device, each listed status is set
 * (a change raises a notice, as a poller's does). Other changes to a known device are not read.
 */
public class Discovery extends Thread
{
    static DebugSubsystem discoveryDebug = DebugOutput.getDebugSubsystem("Discovery");

    String fileName;
    int pollSeconds;

    /**
     * @param fileName the network file
     * @param pollSeconds seconds between two readings of the file
     */
    public Discovery(String fileName, int pollSeconds)
    {
        super("Discovery stand-in");
        this.fileName = fileName;
        this.pollSeconds = pollSeconds;
        setDaemon(true);
    }

    public void run()
    {
        while (true)
        {
            try
            {
                poll();
            }
            catch (Exception e)
            {
                DebugOutput.log(discoveryDebug, 0, "cannot read " + fileName + ": " + e);
            }
            try
            {
                sleep(pollSeconds * 1000L);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    /** reads the file once and applies each line */
    void poll() throws Exception
    {
        BufferedReader in = new BufferedReader(new FileReader(fileName));
        try
        {
            String line;
            while ((line = in.readLine()) != null)
            {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#"))
                    continue;
                try
                {
                    apply(line.split("\\|", -1));
                }
                catch (Exception e)
                {
                    DebugOutput.log(discoveryDebug, 0, "cannot apply '" + line + "': " + e);
                }
            }
        }
        finally
        {
            in.close();
        }
    }

    /** creates the device of one line when it is new, then sets its statuses */
    void apply(String[] fields) throws Exception
    {
        if (fields.length != 8)
            throw new Exception("8 fields expected");
        for (int i = 0; i < fields.length; i++)
            fields[i] = fields[i].trim();
        Device device = Device.getDeviceByName(fields[0]);
        if (device == null)
            device = discover(fields);
        StringTokenizer statuses = new StringTokenizer(fields[7]);
        while (statuses.hasMoreTokens())
        {
            String status = statuses.nextToken();
            int eq = status.indexOf('=');
            DeviceStatusSource source =
                DeviceStatusSource.getDeviceStatusSource(status.substring(0, eq));
            if (source == null)
                throw new Exception("unknown status source in " + status);
            device.setDeviceStatus(source, getStatusType(status.substring(eq + 1)), true);
        }
    }

    /** enters a new device as discovery does (the addresses are resolved first) */
    Device discover(String[] fields) throws Exception
    {
        int productType = Integer.parseInt(fields[1]);
        Vector addresses = new Vector();
        StringTokenizer names = new StringTokenizer(fields[2]);
        while (names.hasMoreTokens())
            addresses.addElement(InetAddress.getByName(names.nextToken()).getHostAddress());
        Device device;
        if (productType == Device.DEVICE_PRODUCTTYPE_RACK)
            device = new RackDevice();
        else if (productType == Device.DEVICE_PRODUCTTYPE_ENCLOSURE)
            device = new EnclosureDevice();
        else
            device = new AddressableDevice();
        device.setDeviceName(fields[0]);
        // identification gives each device its GUID; the rack criterion selects containers by it
        device.setDeviceGuid(UUID.nameUUIDFromBytes(fields[0].getBytes("UTF-8")).toString());
        device.setProductType(productType);
        for (int i = 0; i < addresses.size(); i++)
            ((AddressableDevice)device).setIpAddress((String)addresses.elementAt(i));
        device.setDeviceInfoExInformation(fields[3], "");
        device.addDevice();
        // as discovery does: the names go to deviceNames with the first update after the add
        device.update();
        device.updateDevContainerAndRole(fields[5], fields[6]);
        device.startDeviceAssociations();
        setOSName(device, fields[4]);
        DebugOutput.log(discoveryDebug, 1, "discovered " + fields[0] + ", key "
                        + device.getDeviceDbKey());
        return device;
    }

    /** stores the OS name, which identification writes beside Device's own columns */
    void setOSName(Device device, String osName) throws Exception
    {
        Connection c = DatabaseManager.theDatabase.getConnection("Discovery.setOSName");
        try
        {
            PreparedStatement ps = c.prepareStatement(
                "update DB_DeviceInfoEx set OSName=? where DeviceKey=?");
            ps.setString(1, osName);
            ps.setInt(2, device.getDeviceDbKey());
            ps.executeUpdate();
            ps.close();
        }
        finally
        {
            DatabaseManager.theDatabase.releaseConnection(c);
        }
    }

    /** @return the status type of that name */
    static DeviceStatusType getStatusType(String name) throws Exception
    {
        return (DeviceStatusType)DeviceStatusType.class.getField(name.toUpperCase()).get(null);
    }
}
