/*
 * Sets up a device whose SNMP status change stores a notice, marks that notice cleared in the
 * database, and replaces the e-mail and paging keyword templates. It then loads the notice and
 * checks each rendering of GenericNoticeHandler against it.
 */
package compaq.OperationalGroup;

import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceStatusType;
import compaq.Devices.Rows;
import compaq.Security.WbemUser;
import compaq.Utility.XeDateAndTime;
import compaq.netsupport.serverside.TestBrowser;

import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Notice rendering: a stored status-change notice as HTML, e-mail text, pager text and raw data. */
public class NoticeRenderingTest
{
    @Test
    public void aStoredNoticeRendersAsHtmlEmailPagerTextAndRawData() throws Exception
    {
        TestBrowser.start();
        AddressableDevice device = new AddressableDevice();
        // The '&' in the name shows escaping: HTML gets "&amp;", while e-mail and pager text keep
        // it raw.
        device.setDeviceName("T4-Notice&Co");
        device.setProductType(Device.DEVICE_PRODUCTTYPE_SERVER);
        device.addDevice();
        device.setDeviceStatus(DeviceStatusSource.getDeviceStatusSource(Device.DEVICE_STATUS_SOURCE_SNMP),
                               DeviceStatusType.MAJOR, true);
        Integer key = new Integer(device.getDeviceDbKey());
        // Picks the device's highest notice id, taken here as the notice the status change just
        // stored.
        int id = Integer.parseInt(Rows.first("select max(NoticeId) from notices where deviceKey=?", key));
        // the notice is cleared
        Timestamp completed = new Timestamp(System.currentTimeMillis() + 60000);
        Rows.execute("update notices set State=?, Completed=? where NoticeId=?",
                     new Integer(NoticeState.COMPLETED.ord), completed, new Integer(id));
        // Old templates are deleted first so each property has one row after the inserts.
        Rows.execute("delete from globalSettings where propertyName in ('EmailKeywords', 'PagingKeywords')");
        Rows.execute("insert into globalSettings values ('EmailKeywords',"
            + " 'Device: %DeviceName%, Severity: %Severity%, %State% at %Completed%, Fixed: %Fixed%, %Label%')");
        Rows.execute("insert into globalSettings values ('PagingKeywords', '%DeviceName%, %Severity%, %Generated%')");

        NoticeObject notice = NoticeObject.getNotice(id);
        Timestamp generated = notice.getGenerated();
        GenericNoticeHandler handler = new GenericNoticeHandler();
        // A half-hour offset makes sure the HTML uses the zone passed in rather than the default
        // one.
        TimeZone zone = TimeZone.getTimeZone("GMT+05:30");
        StringWriter html = new StringWriter();
        handler.getHTML(notice, html, Locale.ENGLISH, zone, WbemUser.getUser("administrator"),
                        GenericNoticeHandler.HTML_MSG_BROWSER_LINKS);
        String text = html.toString();
        assertTrue(text, text.indexOf("s4.gif") > 0 && text.indexOf("<td>Major</td>") > 0);
        // A completed notice shows as Cleared and offers no link to clear it.
        assertTrue(text, text.indexOf("<td>Cleared</td>") > 0 && text.indexOf("Clear this event") < 0);
        assertTrue(text, text.indexOf("Id=" + id + ">T4-Notice&amp;Co</a>") > 0);
        assertTrue(text, text.indexOf("st4.gif") > 0);
        assertTrue(text, text.indexOf(XeDateAndTime.getXeDateAndTime(generated, zone, true)) > 0);
        assertTrue(text, text.indexOf("The status of the device changed.") > 0);

        StringWriter email = new StringWriter();
        handler.getEmailText(notice, email, "en", null);
        // Each ", " in the template ends a line, the Fixed part is left out because the notice has
        // no fixed time, and %Label% gives the notice type's label; the time is formatted without
        // a zone.
        assertEquals("Device: T4-Notice&Co\nSeverity: Major\nCleared at "
            + XeDateAndTime.getXeDateAndTime(completed, true) + "\nDevice Status Change\n", email.toString());

        StringWriter pager = new StringWriter();
        handler.getPagingText(notice, "op", pager, 200, "en", null);
        // Here ", " becomes a bare comma and no line end is added.
        assertEquals("T4-Notice&Co,Major," + XeDateAndTime.getXeDateAndTime(generated, true), pager.toString());

        Hashtable raw = new Hashtable();
        handler.getRaw(notice, raw);
        assertEquals(new Integer(id), raw.get("NOTICE_ID"));
        assertEquals(new Integer(NoticeState.COMPLETED.ord), raw.get("NOTICE_STATE"));
        assertEquals(new Integer(2), raw.get("NOTICE_TYPE"));
        assertEquals(generated, raw.get("GENERATED"));
        assertEquals(completed, raw.get("COMPLETED"));
        // No fixed time, so no FIXED key; DEVICE is the same registered object.
        assertFalse(raw.containsKey("FIXED"));
        assertSame(device, raw.get("DEVICE"));
    }
}
