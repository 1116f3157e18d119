package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.FilterDisplayer.ComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonCriteria;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonDisplay;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A comparison criterion: device names compared with typed texts. */
public class ComparisonCriteriaTest
{
    static void type(final HotDialog d, final int mode, final String text) throws Exception
    {
        CriteriaJobs.edt(new Runnable() {
            public void run()
            {
                ((JComboBox)CriteriaJobs.find(d.getContentPane(), JComboBox.class, 0)).setSelectedIndex(mode);
                ((JTextField)CriteriaJobs.find(d.getContentPane(), JTextField.class, 0)).setText(text);
            }
        });
        CriteriaJobs.click(d, "Add");
    }

    /** @return the names of the cc- devices the criterion's only condition selects */
    static Vector select(int mode, String text) throws Exception
    {
        DeviceComparisonCriteria c = new DeviceComparisonCriteria();
        Vector v = new Vector();
        v.addElement(new ComparisonDataModel(mode, text, "en"));
        ComparisonModel m = new ComparisonModel();
        m.setSCList(v);
        c.addData(m);
        String where = ((SQLWhereObject)c.getWhereConditions().elementAt(0)).getWhereString();
        BrowserResultSet rs = new DataBaseCommandObject().executeQuery(
            "select RTRIM(Name) from devices where Name like 'cc%' and " + where + " order by Name");
        Vector names = new Vector();
        while (rs.next())
            names.addElement(rs.getObject(1));
        return names;
    }

    @Test
    public void devicesByNameComparisonListTheNamesThatCompareAsTyped() throws Exception
    {
        CriteriaJobs.start();
        CriteriaJobs.device("cc_alpha", 1);
        CriteriaJobs.device("ccxalpha", 1);
        CriteriaJobs.device("ccb-1", 1);
        CriteriaJobs.device("ccb-10", 1);
        DeviceComparisonCriteria criterion = new DeviceComparisonCriteria();
        HotDialog d = CriteriaJobs.dialog(DeviceComparisonDisplay.class, criterion, "Enter at least one comparison.");

        CriteriaJobs.open(d);
        type(d, 1, "");
        assertTrue(CriteriaJobs.shows(d, "Input length is invalid."));
        type(d, 1, "cc'a");
        assertTrue(CriteriaJobs.shows(d, "Input value is invalid. (<, >, &, \", ', |, %, \\)"));
        type(d, 1, "cc_a");
        type(d, 3, "ccb-1");
        type(d, 3, "ccb-1");
        assertTrue(CriteriaJobs.shows(d, "Duplicate entry."));
        CriteriaJobs.click(d, "OK");
        assertFalse(d.isVisible());
        assertEquals("Name starting with cc_a; Name equals ccb-1", criterion.toString());

        // an underscore is a character like any other, not a wildcard
        Vector names = CriteriaJobs.column(CriteriaJobs.save("cc query", "DeviceViews", criterion), "Name");
        assertEquals(2, names.size());
        assertTrue(names.contains("cc_alpha"));
        assertTrue(names.contains("ccb-1"));

        // contains, starts with, ends with, equals
        assertEquals("[cc_alpha]", select(0, "c_al").toString());
        assertEquals("[ccb-1, ccb-10]", select(1, "ccb").toString());
        assertEquals("[ccb-10]", select(2, "b-10").toString());
        assertEquals("[ccb-1]", select(3, "ccb-1").toString());

        // opened again, the dialog lists the comparisons saved
        CriteriaJobs.open(d);
        assertEquals(2, ((JList)CriteriaJobs.find(d.getContentPane(), JList.class, 0)).getModel().getSize());
        CriteriaJobs.click(d, "Cancel");
    }
}
