/*
 * Checks the device registry end to end against a server that TestBrowser.start brings up before
 * every test. Each test builds device objects and calls addDevice, which assigns the database key,
 * then changes them through update or the container and lock setters. The static Device lookups
 * and the rows read back through Rows.first then show what was filed in memory and what was
 * stored. Loading is checked by giving a fresh object a key and calling loadData.
 */
package compaq.Devices;

import compaq.netsupport.serverside.TestBrowser;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Device registry: adding devices as discovery does, their rows, lookups and loading back. */
public class DeviceRegistryTest
{
    @Before
    public void startServer() throws Exception
    {
        TestBrowser.start();
    }

    @Test
    public void addedDevicesAreFoundByNameAndKeyAndTheirRowsLoadBack() throws Exception
    {
        RackDevice rack = new RackDevice();
        rack.setDeviceName("T4-Rack");
        rack.setProductType(Device.DEVICE_PRODUCTTYPE_RACK);
        // The rack is added first so that the server's container name below names an existing
        // device.
        assertTrue(rack.addDevice());
        AddressableDevice server = new AddressableDevice();
        server.setDeviceName("T4-Server");
        server.setProductType(Device.DEVICE_PRODUCTTYPE_SERVER);
        server.setIpAddress("127.0.0.1");
        server.setDeviceInfoExInformation("T4 Server Model", "");
        assertTrue(server.addDevice());
        server.updateDevContainerAndRole("T4-Rack", "T4-NoSuchEnclosure");
        Integer key = new Integer(server.getDeviceDbKey());

        // Name lookups ignore case: "t4-SERVER" finds the object named "T4-Server".
        assertSame(server, Device.getDeviceByName("t4-SERVER"));
        assertSame(rack, Device.getDeviceByName("t4-rack"));
        assertSame(server, Device.getDeviceById(key));
        assertSame(rack, Device.getDeviceById(new Integer(rack.getDeviceDbKey())));
        assertEquals(1, Device.getDvcCountByName("T4-Server"));

        // A server is stored with ProductType 1 and IPAddressable 1, and OverallStatus stays -1
        // because no status has been set yet.
        assertEquals("T4-Server|1|1|-1", Rows.first(
            "select RTRIM(Name), ProductType, IPAddressable, OverallStatus from devices where DeviceKey=?", key));
        assertEquals("T4-Rack|13|0", Rows.first(
            "select RTRIM(Name), ProductType, IPAddressable from devices where DeviceKey=?",
            new Integer(rack.getDeviceDbKey())));
        assertEquals("0|127.0.0.1|2130706433", Rows.first(
            "select ipindex, IPAddress, IPAddressNumber from IPAddress where deviceKey=?", key));
        assertEquals("T4 Server Model", Rows.first(
            "select RTRIM(ProductName) from DB_DeviceInfoEx where DeviceKey=?", key));
        // an enclosure name that names no device is stored empty
        assertEquals("T4-Rack|", Rows.first(
            "select RTRIM(RackName), RTRIM(EnclosureName) from devContainerAndRole where DeviceKey=?", key));

        // what the static start does for each row: a new object of the subclass reads the rows
        // (Device.loadDevice, which picks the subclass, is private)
        AddressableDevice loaded = new AddressableDevice();
        // The key must be set before loadData, which reads the rows by it.
        loaded.setDeviceDbKey(key.intValue());
        assertTrue(loaded.loadData());
        assertTrue(loaded.isDeviceInDB());
        assertEquals("T4-Server", loaded.getDeviceName());
        assertEquals(Device.DEVICE_PRODUCTTYPE_SERVER, loaded.getProductType());
        assertEquals("127.0.0.1", loaded.getWorkingAddress());
        // Loading files the new object under the name in place of the one added above.
        assertSame(loaded, Device.getDeviceByName("T4-Server"));
    }

    @Test
    public void aNameChangedOnlyInCaseStaysFiledUnderItsKeyAndKeepsItsRow() throws Exception
    {
        AddressableDevice device = new AddressableDevice();
        device.setDeviceName("T4-Case");
        device.setProductType(Device.DEVICE_PRODUCTTYPE_SERVER);
        device.addDevice();
        device.update();
        Integer key = new Integer(device.getDeviceDbKey());

        // A change of case only keeps the object reachable under any case of the name.
        device.setDeviceName("t4-CASE");
        device.update();
        assertEquals("t4-CASE", device.getDeviceName());
        assertSame(device, Device.getDeviceByName("T4-case"));
        // no change for the devices row either: it is not marked for rewriting
        assertEquals("T4-Case", Rows.first("select RTRIM(Name) from devices where DeviceKey=?", key));

        device.setDeviceName("T4-Renamed");
        device.update();
        // A real rename drops the old name from the lookup and rewrites the Name column.
        assertNull(Device.getDeviceByName("T4-Case"));
        assertSame(device, Device.getDeviceByName("t4-renamed"));
        assertEquals("T4-Renamed", Rows.first("select RTRIM(Name) from devices where DeviceKey=?", key));
    }

    @Test
    public void aLockedNameKeepsTheOtherStoredNamesWhenLoaded() throws Exception
    {
        AddressableDevice device = new AddressableDevice();
        device.setDeviceName("T4-Locked");
        device.setProductType(Device.DEVICE_PRODUCTTYPE_SERVER);
        // The two-argument form stores a second, SNMP name alongside the main one.
        device.setDeviceName(Device.DEVICE_NAME_SNMP, "t4-snmp");
        assertTrue(device.addDevice());
        // The lock flag is set after adding and saved by update, so loadData can read it back.
        device.setLockFlags(Device.LOCKF_NAME);
        device.update();

        AddressableDevice loaded = new AddressableDevice();
        loaded.setDeviceDbKey(device.getDeviceDbKey());
        assertTrue(loaded.loadData());
        assertEquals(Device.LOCKF_NAME, loaded.getLockFlags());
        assertEquals("t4-snmp", loaded.getDeviceName(Device.DEVICE_NAME_SNMP));
    }

    /**
     * The 20-second limit fails the test if walking a rack that contains itself never ends.
     */
    @Test(timeout = 20000)
    public void aRackNamedAsItsOwnContainerHasNoChildrenAndCanBeDeleted() throws Exception
    {
        RackDevice rack = new RackDevice();
        rack.setDeviceName("T4-Loop");
        rack.setProductType(Device.DEVICE_PRODUCTTYPE_RACK);
        assertTrue(rack.addDevice());
        // The rack names itself as its container, with no enclosure.
        rack.updateDevContainerAndRole("T4-Loop", "");
        // Builds the associations before hasChildren and deleteDevice read them.
        rack.startDeviceAssociations();

        assertFalse(rack.hasChildren());
        assertTrue(rack.deleteDevice());
        // null means no association row is left with the rack as its first device.
        assertNull(Rows.first("select devicekey2 from device_associations where devicekey1=?",
            new Integer(rack.getDeviceDbKey())));
    }
}
