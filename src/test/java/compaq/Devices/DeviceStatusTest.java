/*
 * Drives a server device's status the way a poller would, calling setDeviceStatus with a source, a
 * status and true, then reads the stored outcome through state. The overall status follows the
 * worst counted source; each change of it adds a notice and a deviceStatusResults row, while
 * sources left out of the roll-up only store their own value.
 */
package compaq.Devices;

import compaq.netsupport.serverside.TestBrowser;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Status roll-up: source statuses set as a poller does, the overall status and its notices. */
public class DeviceStatusTest
{
    @Before
    public void startServer() throws Exception
    {
        TestBrowser.start();
    }

    static AddressableDevice addServer(String name)
    {
        AddressableDevice device = new AddressableDevice();
        device.setDeviceName(name);
        device.setProductType(Device.DEVICE_PRODUCTTYPE_SERVER);
        device.addDevice();
        return device;
    }

    static DeviceStatusSource source(String name)
    {
        return DeviceStatusSource.getDeviceStatusSource(name);
    }

    /** @return overall status|notices|status results of the device */
    static String state(Device device) throws Exception
    {
        Integer key = new Integer(device.getDeviceDbKey());
        // The key is passed three times, once for each placeholder, so all three counts refer to
        // the same device.
        return Rows.first("select OverallStatus, (select count(*) from notices where deviceKey=?),"
            + " (select count(*) from deviceStatusResults r, notices n where r.NoticeId=n.NoticeId"
            + " and n.deviceKey=?) from devices where DeviceKey=?", key, key, key);
    }

    @Test
    public void aWorseSourceRaisesTheOverallStatusWithOneNoticeAndOneResultRow() throws Exception
    {
        AddressableDevice device = addServer("T4-Rollup");
        Integer key = new Integer(device.getDeviceDbKey());
        // one notice: discovered; a first NORMAL raises none, a source left out of the overall
        // status (software) changes nothing
        device.setDeviceStatus(source(Device.DEVICE_STATUS_SOURCE_SNMP), DeviceStatusType.NORMAL, true);
        device.setDeviceStatus(source(Device.DEVICE_STATUS_SOURCE_SOFTWARE), DeviceStatusType.CRITICAL, true);
        // 1 is NORMAL as stored; the single notice is the discovery one and no result row exists
        // yet.
        assertEquals("1|1|0", state(device));

        device.setDeviceStatus(source(Device.DEVICE_STATUS_SOURCE_HTTP), DeviceStatusType.MAJOR, true);
        // MAJOR from HTTP is worse than NORMAL, so the overall becomes 4 and one notice with one
        // result row is added.
        assertEquals("4|2|1", state(device));
        // The result row keeps the previous overall value 1 and the HTTP source's id.
        assertEquals("2|4|1|1|8", Rows.first("select n.NoticeType, n.NoticeSeverity, n.State,"
            + " r.prevStatusValue, r.StatusSourceID from notices n, deviceStatusResults r"
            + " where r.NoticeId=n.NoticeId and n.deviceKey=?", key));

        // the same status again, and a status better than the worst, add nothing
        device.setDeviceStatus(source(Device.DEVICE_STATUS_SOURCE_HTTP), DeviceStatusType.MAJOR, true);
        device.setDeviceStatus(source(Device.DEVICE_STATUS_SOURCE_SNMP), DeviceStatusType.MINOR, true);
        assertEquals("4|2|1", state(device));
        // SNMP's own value is still stored as 3 (MINOR) under its source id, even though the
        // overall kept 4.
        assertEquals("3", Rows.first("select StatusValue from DeviceStatusValue where DeviceKey=?"
            + " and StatusSourceId=3", key));
    }

    @Test
    public void pingCountsWhenWorseOrAloneButAnUnknownPingDoesNotDegradeTheOverall() throws Exception
    {
        DeviceStatusSource ping = source(Device.DEVICE_STATUS_SOURCE_PING);
        AddressableDevice device = addServer("T4-Ping");
        device.setDeviceStatus(source(Device.DEVICE_STATUS_SOURCE_SNMP), DeviceStatusType.NORMAL, true);
        device.setDeviceStatus(ping, DeviceStatusType.CRITICAL, true);
        // CRITICAL from ping is the worst, so the overall becomes 5 with a second notice.
        assertEquals("5|2|1", state(device));
        device.setDeviceStatus(ping, DeviceStatusType.UNKNOWN, true);
        // UNKNOWN from ping drops ping out, so the overall falls back to SNMP's NORMAL, and that
        // change adds a third notice and a second result row.
        assertEquals("1|3|2", state(device));

        // UNKNOWN from another source alone sets no overall status; from ping it does
        device = addServer("T4-Silent");
        device.setDeviceStatus(source(Device.DEVICE_STATUS_SOURCE_SNMP), DeviceStatusType.UNKNOWN, true);
        // -1 means no overall status; only the discovery notice exists.
        assertEquals("-1|1|0", state(device));
        device.setDeviceStatus(ping, DeviceStatusType.UNKNOWN, true);
        // Ping UNKNOWN alone sets the overall to 0 and counts as a change.
        assertEquals("0|2|1", state(device));
    }
}
