/*
 * Checks that FilterBuilder turns its tables, where clauses and return values into the expected
 * SQL, with and without NOLOCK hints, and that a builder written to its XML string and read back
 * is equal and gives the same query and view type. Both tests go through roundTrip, which adds an
 * XML declaration to the output of writeXeXmlDataString, parses it with XeXmlHelper and reads the
 * first XeObject element into a fresh builder.
 */
package compaq.OperationalGroup;

import compaq.Utility.xml.XeXmlHelper;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.w3c.dom.Node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FilterBuilderTest
{
    /** reads back what writeXeXmlDataString wrote, as Filter does with the stored column */
    static FilterBuilder roundTrip(FilterBuilder fb) throws Exception
    {
        // The string is encoded as UTF-8 to match the declaration, so the parser reads the
        // characters back as they were written.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + fb.writeXeXmlDataString();
        XeXmlHelper parser = new XeXmlHelper(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        Node top = XeXmlHelper.findFirstElementByName("XeObject", parser.getDocument());
        FilterBuilder back = new FilterBuilder();
        back.readXeXmlData(top);
        return back;
    }

    @Test
    public void deviceFilterBuildsItsQueryAndSurvivesTheXmlRoundTrip() throws Exception
    {
        FilterBuilder fb = new FilterBuilder();
        fb.addTable("devices");
        fb.addWhereClause("notices.deviceKey=devices.DeviceKey", "AND");
        // The literal holds '<' and '&', so the round trip also checks that they come back from
        // the XML unchanged.
        fb.addWhereClause("devices.Name like 'a<b&c%'", "OR");
        fb.addReturnValue("devices.timestamp", false);
        fb.addReturnValue("devices.Name", false);

        // The expected text puts notices.NoticeId first, lists notices before the added devices
        // table, joins both clauses with AND although the second was added with OR, and ends in a
        // space.
        assertEquals("select notices.NoticeId,devices.timestamp,devices.Name from notices,devices"
            + " where notices.deviceKey=devices.DeviceKey AND devices.Name like 'a<b&c%' ", fb.getQuery());
        // The only difference from getQuery is " (NOLOCK)" after each table name.
        assertEquals("select notices.NoticeId,devices.timestamp,devices.Name"
            + " from notices (NOLOCK),devices (NOLOCK) where notices.deviceKey=devices.DeviceKey"
            + " AND devices.Name like 'a<b&c%' ", fb.getQueryNoLock());

        FilterBuilder back = roundTrip(fb);
        assertTrue(back.equals(fb));
        assertEquals(fb.getQuery(), back.getQuery());
        assertEquals("DeviceViews", back.getViewType());

        // A copy, so removing both clauses leaves fb as it was; with no clauses the " where" part
        // and its trailing space are gone.
        FilterBuilder noWhere = new FilterBuilder(fb);
        noWhere.removeWhereClause("notices.deviceKey=devices.DeviceKey");
        noWhere.removeWhereClause("devices.Name like 'a<b&c%'");
        assertEquals("select notices.NoticeId,devices.timestamp,devices.Name from notices,devices", noWhere.getQuery());
    }

    @Test
    public void clusterViewLeavesTheTimestampsOut() throws Exception
    {
        FilterBuilder fb = new FilterBuilder("ClusterViews");
        fb.addTable("devices");
        fb.addWhereClause("notices.deviceKey=devices.DeviceKey", "AND");
        fb.addReturnValue("devices.timestamp", false);
        fb.addReturnValue("devices.ClusterName", false);

        // The expected query adds DISTINCT and leaves out devices.timestamp, although it was added
        // as a return value.
        assertEquals("select DISTINCT notices.NoticeId,devices.ClusterName from notices,devices"
            + " where notices.deviceKey=devices.DeviceKey ", fb.getQuery());
        FilterBuilder back = roundTrip(fb);
        assertEquals("ClusterViews", back.getViewType());
        assertEquals(fb.getQuery(), back.getQuery());
    }
}
