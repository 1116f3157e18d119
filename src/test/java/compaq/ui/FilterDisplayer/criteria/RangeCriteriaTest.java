package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.EventTime.ETCriteria;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.IPRangeListDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.MEMRange.MRCriteria;
import compaq.ui.MEMRange.MRDisplay;
import compaq.ui.SelectRange.IPData;
import compaq.ui.SelectRange.RAMRange;
import compaq.ui.SelectRange.SRModel;
import compaq.ui.SelectRange.ScheduleRange;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Range criteria: typed memory sizes, IP addresses and event times. */
public class RangeCriteriaTest
{
    static void type(final HotDialog d, final int mode, final String first, final String second) throws Exception
    {
        CriteriaJobs.edt(new Runnable() {
            public void run()
            {
                ((JComboBox)CriteriaJobs.find(d.getContentPane(), JComboBox.class, 0)).setSelectedIndex(mode);
                ((JTextField)CriteriaJobs.find(d.getContentPane(), JTextField.class, 0)).setText(first);
                ((JTextField)CriteriaJobs.find(d.getContentPane(), JTextField.class, 1)).setText(second);
            }
        });
        CriteriaJobs.click(d, "Add");
    }

    @Test
    public void devicesByMemoryListTheSizesInTheRangesTyped() throws Exception
    {
        CriteriaJobs.start();
        int small = CriteriaJobs.device("rc-small", 1).getDeviceDbKey();
        int middle = CriteriaJobs.device("rc-middle", 1).getDeviceDbKey();
        int big = CriteriaJobs.device("rc-big", 1).getDeviceDbKey();
        CriteriaJobs.sql("update DB_DeviceInfoEx set TotalMemory = 7001 where DeviceKey = " + small);
        CriteriaJobs.sql("update DB_DeviceInfoEx set TotalMemory = 7500 where DeviceKey = " + middle);
        CriteriaJobs.sql("update DB_DeviceInfoEx set TotalMemory = 9900 where DeviceKey = " + big);
        MRCriteria criterion = new MRCriteria();
        HotDialog d = CriteriaJobs.dialog(MRDisplay.class, criterion, "Enter at least one size.");

        CriteriaJobs.open(d);
        type(d, 1, "7400", "7600");
        type(d, 0, "9000", "");
        type(d, 2, "lots", "");
        assertTrue(CriteriaJobs.shows(d, "Input value is invalid."));
        CriteriaJobs.click(d, "OK");
        assertFalse(d.isVisible());
        assertEquals("7400 MB to 7600 MB; more than 9000 MB", criterion.toString());

        Vector names = CriteriaJobs.column(CriteriaJobs.save("rc query", "DeviceViews", criterion), "Name");
        assertTrue(names.contains("rc-middle"));
        assertTrue(names.contains("rc-big"));
        assertFalse(names.contains("rc-small"));
    }

    /** @return the where condition of a range criterion given one range, which the database runs */
    static String where(CriteriaDataObject c, Object range) throws Exception
    {
        Vector v = new Vector();
        v.addElement(range);
        if (c instanceof MRCriteria)
            ((MRCriteria)c).addData(new SRModel(v));
        else if (c instanceof ETCriteria)
            ((ETCriteria)c).addData(new SRModel(v));
        else
            ((IPRangeListDataObject)c).addIPRanges(new SRModel(v));
        String where = ((SQLWhereObject)c.getWhereConditions().elementAt(0)).getWhereString();
        String table = c instanceof MRCriteria ? "DB_DeviceInfoEx" : c instanceof ETCriteria ? "notices" : "IPAddress";
        assertTrue(new DataBaseCommandObject().executeQuery("select count(*) from " + table + " where " + where).next());
        return where;
    }

    @Test
    public void eachRangeModeWritesItsCondition() throws Exception
    {
        CriteriaJobs.start();
        MRCriteria mr = new MRCriteria();
        assertEquals("(DB_DeviceInfoEx.TotalMemory>256)", where(mr, new RAMRange(RAMRange.GREATER, "256", null)));
        assertEquals("(DB_DeviceInfoEx.TotalMemory>=128 AND DB_DeviceInfoEx.TotalMemory<=512)",
                     where(mr, new RAMRange(RAMRange.RANGE, "128", "512")));
        assertEquals("(DB_DeviceInfoEx.TotalMemory=512)", where(mr, new RAMRange(RAMRange.RANGE, "512", "512")));
        assertEquals("(DB_DeviceInfoEx.TotalMemory<64)", where(mr, new RAMRange(RAMRange.LESS, "64", null)));

        IPRangeListDataObject ip = new IPRangeListDataObject();
        assertEquals("IPAddressNumber > 268501249", where(ip, new IPData(IPData.GREATER, "16.1.1.1", null)));
        assertEquals("IPAddressNumber >= 268501249 AND IPAddressNumber <= 268501268",
                     where(ip, new IPData(IPData.RANGE, "16.1.1.1", "16.1.1.20")));
        assertEquals("IPAddressNumber = 268501249", where(ip, new IPData(IPData.RANGE, "16.1.1.1", "16.1.1.1")));
        assertEquals("IPAddressNumber < 268501249", where(ip, new IPData(IPData.LESS, "16.1.1.1", null)));
        assertEquals(-1, IPData.toNumber("16.1.1.256"));

        ETCriteria et = new ETCriteria();
        assertEquals("(notices.Generated > CONVERT(datetime,'2024.01.05',102))",
                     where(et, new ScheduleRange(ScheduleRange.AFTER, "2024.01.05", null)));
        assertEquals("(notices.Generated >= CONVERT(datetime,'2024.01.05',102) AND notices.Generated < "
                     + "CONVERT(datetime,'2024.02.01',102))",
                     where(et, new ScheduleRange(ScheduleRange.BETWEEN, "2024.01.05", "2024.02.01")));
        assertEquals("(notices.Generated < CONVERT(datetime,'2024.01.05',102))",
                     where(et, new ScheduleRange(ScheduleRange.BEFORE, "2024.01.05", null)));
        assertEquals("(DATEDIFF(DAY,notices.Generated,getDate()) >'7')",
                     where(et, new ScheduleRange(ScheduleRange.OLDER, "7", null)));
        assertEquals("(DATEDIFF(DAY,notices.Generated,getDate()) <'7')",
                     where(et, new ScheduleRange(ScheduleRange.YOUNGER, "7", null)));
        assertEquals("younger than 7 days", et.toString());
        assertEquals("between Jan 5, 2024 and Feb 1, 2024",
                     new ScheduleRange(ScheduleRange.BETWEEN, "2024.01.05", "2024.02.01").toString());
    }
}
