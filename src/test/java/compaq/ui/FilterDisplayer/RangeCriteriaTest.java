/*
 * Checks range criteria two ways. Through the wizard, the memory dialog is run against servers
 * given set memory sizes. Directly, one range at a time is fed to the memory, IP address and event
 * time criteria, and the SQL condition each writes is compared. Every condition is also run
 * against its table, so a condition the database rejects fails even when its text matches.
 */
package compaq.ui.FilterDisplayer;

import compaq.Devices.Device;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.EventTime.ETCriteria;
import compaq.ui.MEMRange.MRCriteria;
import compaq.ui.SelectRange.IPData;
import compaq.ui.SelectRange.RAMRange;
import compaq.ui.SelectRange.SRModel;
import compaq.ui.SelectRange.ScheduleRange;

import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Range criteria: typed memory sizes, IP addresses and event times. */
public class RangeCriteriaTest extends CriteriaJobs
{
    @Test
    public void devicesByMemoryListTheSizesInTheRangesTyped() throws Exception
    {
        int small = device("rc-small", Device.DEVICE_PRODUCTTYPE_SERVER).getDeviceDbKey();
        int middle = device("rc-middle", Device.DEVICE_PRODUCTTYPE_SERVER).getDeviceDbKey();
        int big = device("rc-big", Device.DEVICE_PRODUCTTYPE_SERVER).getDeviceDbKey();
        // The sizes sit around the ranges typed below: 7500 lies in 7400–7600, 9900 is above 9000,
        // and 7001 is in neither, so only the small server is left out.
        sql("update DB_DeviceInfoEx set TotalMemory = 7001 where DeviceKey = " + small);
        sql("update DB_DeviceInfoEx set TotalMemory = 7500 where DeviceKey = " + middle);
        sql("update DB_DeviceInfoEx set TotalMemory = 9900 where DeviceKey = " + big);
        FilterWizardUI1 w = wizard("DeviceViews");
        HotDialog d = open(w, "Devices by memory size");
        // As the link text shows, the entry typed with 1 became a bounded range and the one typed
        // with 0 a lower bound only.
        type(d, 1, "7400", "7600");
        type(d, 0, "9000", "");
        // A non-number shows the invalid input message but is not kept: OK still closes the
        // dialog, and the link lists only the two valid ranges.
        type(d, 2, "lots", "");
        assertTrue(shows(d, "Input value is invalid."));
        click(d, "OK");
        assertFalse(d.isVisible());
        assertEquals("7400 MB to 7600 MB; more than 9000 MB", link(w, "Devices by memory size"));

        Vector names = save(w, "rc query", "Name");
        assertTrue(names.contains("rc-middle"));
        assertTrue(names.contains("rc-big"));
        assertFalse(names.contains("rc-small"));
    }

    /** @return the where condition of a range criterion given one range, which the database runs */
    static String where(CriteriaDataObject c, Object range) throws Exception
    {
        // SRModel takes a list, so the single range is wrapped in a vector. Each criterion type
        // accepts the model through its own method, so the class tests pick the call, and anything
        // neither memory nor event time is treated as an IP range list.
        Vector v = new Vector();
        v.addElement(range);
        if (c instanceof MRCriteria)
            ((MRCriteria)c).addData(new SRModel(v));
        else if (c instanceof ETCriteria)
            ((ETCriteria)c).addData(new SRModel(v));
        else
            ((IPRangeListDataObject)c).addIPRanges(new SRModel(v));
        // Each call below expects a different text here, so the first condition always reflects
        // the range just added.
        String where = ((SQLWhereObject)c.getWhereConditions().elementAt(0)).getWhereString();
        String table = c instanceof MRCriteria ? "DB_DeviceInfoEx" : c instanceof ETCriteria ? "notices" : "IPAddress";
        // A count query returns one row whenever the SQL is accepted, so next() being true shows
        // the database took the condition; a bad condition throws instead.
        assertTrue(new DataBaseCommandObject().executeQuery("select count(*) from " + table + " where " + where).next());
        return where;
    }

    @Test
    public void eachRangeModeWritesItsCondition() throws Exception
    {
        MRCriteria mr = new MRCriteria();
        assertEquals("(DB_DeviceInfoEx.TotalMemory>256)", where(mr, new RAMRange(RAMRange.GREATER, "256", null)));
        assertEquals("(DB_DeviceInfoEx.TotalMemory>=128 AND DB_DeviceInfoEx.TotalMemory<=512)",
                     where(mr, new RAMRange(RAMRange.RANGE, "128", "512")));
        // Equal bounds collapse to a single equality test.
        assertEquals("(DB_DeviceInfoEx.TotalMemory=512)", where(mr, new RAMRange(RAMRange.RANGE, "512", "512")));
        assertEquals("(DB_DeviceInfoEx.TotalMemory<64)", where(mr, new RAMRange(RAMRange.LESS, "64", null)));

        IPRangeListDataObject ip = new IPRangeListDataObject();
        assertEquals("IPAddressNumber > 268501249", where(ip, new IPData(IPData.GREATER, "16.1.1.1", null)));
        assertEquals("IPAddressNumber >= 268501249 AND IPAddressNumber <= 268501268",
                     where(ip, new IPData(IPData.RANGE, "16.1.1.1", "16.1.1.20")));
        assertEquals("IPAddressNumber = 268501249", where(ip, new IPData(IPData.RANGE, "16.1.1.1", "16.1.1.1")));
        assertEquals("IPAddressNumber < 268501249", where(ip, new IPData(IPData.LESS, "16.1.1.1", null)));
        // An octet above 255 makes the conversion return -1 instead of carrying into the next
        // octet.
        assertEquals(-1, IPData.toNumber("16.1.1.256"));

        ETCriteria et = new ETCriteria();
        assertEquals("(notices.Generated > CONVERT(datetime,'2024.01.05',102))",
                     where(et, new ScheduleRange(ScheduleRange.AFTER, "2024.01.05", null)));
        // A between range includes its start day and excludes its end day. Both dotted
        // year.month.day strings go through CONVERT style 102.
        assertEquals("(notices.Generated >= CONVERT(datetime,'2024.01.05',102) AND notices.Generated < "
                     + "CONVERT(datetime,'2024.02.01',102))",
                     where(et, new ScheduleRange(ScheduleRange.BETWEEN, "2024.01.05", "2024.02.01")));
        assertEquals("(notices.Generated < CONVERT(datetime,'2024.01.05',102))",
                     where(et, new ScheduleRange(ScheduleRange.BEFORE, "2024.01.05", null)));
        // Older and younger ranges count whole days from the notice's time to now and compare them
        // with the day count quoted as a string.
        assertEquals("(DATEDIFF(DAY,notices.Generated,getDate()) >'7')",
                     where(et, new ScheduleRange(ScheduleRange.OLDER, "7", null)));
        assertEquals("(DATEDIFF(DAY,notices.Generated,getDate()) <'7')",
                     where(et, new ScheduleRange(ScheduleRange.YOUNGER, "7", null)));
        // The criterion describes the range added last, the younger-than range from the previous
        // call.
        assertEquals("younger than 7 days", et.toString());
        // The dotted dates are shown with abbreviated month names.
        assertEquals("between Jan 5, 2024 and Feb 1, 2024",
                     new ScheduleRange(ScheduleRange.BETWEEN, "2024.01.05", "2024.02.01").toString());
    }
}
