/*
 * Checks the name-comparison criterion both through its dialog and directly. The test adds four cc
 * devices, drives the dialog's input checks and Add list, saves the query and reads the names its
 * view lists. select() builds the criterion's model by hand, takes its where condition and runs it
 * on the devices table, so each comparison mode is checked on its own.
 */
package compaq.ui.FilterDisplayer;

import compaq.Devices.Device;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonCriteria;

import java.util.Vector;

import javax.swing.JList;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A comparison criterion: device names compared with typed texts. */
public class ComparisonCriteriaTest extends CriteriaJobs
{
    /** @return the names of the cc- devices the criterion's only condition selects */
    static Vector select(int mode, String text) throws Exception
    {
        DeviceComparisonCriteria c = new DeviceComparisonCriteria();
        Vector v = new Vector();
        // Modes as this test uses them: 0 contains, 1 starts with, 2 ends with, 3 equals.
        v.addElement(new ComparisonDataModel(mode, text, "en"));
        ComparisonModel m = new ComparisonModel();
        m.setSCList(v);
        c.addData(m);
        // The model holds one entry, so only the first where condition is taken.
        String where = ((SQLWhereObject)c.getWhereConditions().elementAt(0)).getWhereString();
        // The cc% prefix limits rows to this test's devices. RTRIM strips trailing spaces so names
        // compare equal to the Java strings.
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
        device("cc_alpha", Device.DEVICE_PRODUCTTYPE_SERVER);
        device("ccxalpha", Device.DEVICE_PRODUCTTYPE_SERVER);
        device("ccb-1", Device.DEVICE_PRODUCTTYPE_SERVER);
        device("ccb-10", Device.DEVICE_PRODUCTTYPE_SERVER);
        FilterWizardUI1 w = wizard("DeviceViews");
        HotDialog d = open(w, "Devices by name comparison");
        // An empty text is refused with the length message and a text with a quote with the
        // character message; neither becomes an entry.
        type(d, 1, "", null);
        assertTrue(shows(d, "Input length is invalid."));
        type(d, 1, "cc'a", null);
        assertTrue(shows(d, "Input value is invalid. (<, >, &, \", ', |, %, \\)"));
        type(d, 1, "cc_a", null);
        type(d, 3, "ccb-1", null);
        // Adding the same equals entry again is refused, leaving two entries: cc_a and ccb-1.
        type(d, 3, "ccb-1", null);
        assertTrue(shows(d, "Duplicate entry."));
        click(d, "OK");
        assertFalse(d.isVisible());
        assertEquals("Name starting with cc_a; Name equals ccb-1", link(w, "Devices by name comparison"));

        // opened again, the dialog lists the comparisons given
        d = open(w, "Devices by name comparison");
        assertEquals(2, ((JList)find(d.getContentPane(), JList.class, 0)).getModel().getSize());
        click(d, "Cancel");

        // an underscore is a character like any other, not a wildcard
        Vector names = save(w, "cc query", "Name");
        // cc_a as a prefix matches cc_alpha but not ccxalpha, which a wildcard _ would match;
        // equals ccb-1 leaves out ccb-10.
        assertEquals(2, names.size());
        assertTrue(names.contains("cc_alpha"));
        assertTrue(names.contains("ccb-1"));

        // contains, starts with, ends with, equals
        assertEquals("[cc_alpha]", select(0, "c_al").toString());
        assertEquals("[ccb-1, ccb-10]", select(1, "ccb").toString());
        assertEquals("[ccb-10]", select(2, "b-10").toString());
        assertEquals("[ccb-1]", select(3, "ccb-1").toString());
        assertEquals("[cc_alpha]", select(3, "cc_alpha").toString());
    }
}
