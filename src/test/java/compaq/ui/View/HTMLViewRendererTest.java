/*
 * Renders a saved view as HTML the way a page does. The view's column definitions build the
 * header, and the view query streams rows through a handler that turns each row into table cells.
 * The first test runs this end to end against a started server and a session, waiting for the
 * streaming builder to report its end. The second renders one hand-built row to check the status
 * counts. The footer sums only rows already rendered, so it is read last.
 */
package compaq.ui.View;

import compaq.Devices.AddressableDevice;
import compaq.Devices.DeviceStatusType;
import compaq.Devices.Rows;
import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.view.TableDefinition;
import compaq.OperationalGroup.view.View;
import compaq.OperationalGroup.view.ViewQueryBuilder;
import compaq.Security.SessionList;
import compaq.datamodel.ServerQueryViewHandler;
import compaq.datamodel.TableColumnInfo;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.netsupport.serverside.TestBrowser;
import compaq.ui.View.TableView.HTMLViewRenderer;

import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A view's rows, as the view query delivers them, rendered as HTML table cells. */
public class HTMLViewRendererTest
{
    @Test
    public void aViewOfTwoDevicesGivesTheHeaderARowEachAndTheCounts() throws Exception
    {
        TestBrowser.start();
        AddressableDevice major = WbemViewLoaderTest.addDevice("hv-major", DeviceStatusType.MAJOR);
        WbemViewLoaderTest.addDevice("hv-normal", DeviceStatusType.NORMAL);
        // This is the id of the major device's notice row; the device name cell is expected to
        // link to it.
        String majorNotice = Rows.first("select NoticeId from notices where deviceKey=? and NoticeType=1",
                                        new Integer(major.getDeviceDbKey()));
        TestBrowser page = new TestBrowser("/ui/cmreinit");
        int sessionId = Integer.parseInt((String)page.params.get("SessionId"));
        // The session id comes from the reinit page's parameter and is connected as a client, so
        // the save request and the query builder both have a session to run under.
        NetClientSenderThread.connect(TestBrowser.start(), sessionId, "PostSerializedData", "GetSerializedData", null);
        FilterBuilder fb = new FilterBuilder();
        fb.addWhereClause("devices.Name like 'hv-%'", "AND");
        // The first element of the save answer's data model is the new view's id.
        int viewId = ((Integer)WbemViewLoaderTest.save("hv query", fb).getDataModel().elementAt(0)).intValue();

        // what a page does: the view's columns, then its rows as the view query delivers them
        View view = View.getView(viewId);
        TableDefinition columns = new TableDefinition();
        columns.load(null, view);
        final HTMLViewRenderer html = new HTMLViewRenderer();
        html.initViewHeader(columns.getColumnNames(), columns.getColumnInfo(), view.getViewType(), false);
        // The same filter query goes to the renderer and is returned by the handler, so rendering
        // and streaming use one statement.
        final String query = view.getGroup().getFilterQuery().getQueryNoLock();
        html.setPageUrl("/ui/htmlview?viewid=" + viewId);
        html.setQueryStr(query);
        final Vector rows = new Vector();
        final boolean[] done = new boolean[1];
        ViewQueryBuilder builder = new ViewQueryBuilder(SessionList.sessionList.getSession(sessionId),
            new ServerQueryViewHandler() {
                public void preProcess() { }
                public String getQueryStatement() { return query; }
                // Column names arrive before any row, so the renderer learns the row layout here
                // before processData renders rows.
                public void columnsInfo(String[] colNames) { html.initRowData(colNames); }
                public void processData(Vector row) { rows.addElement(html.HTMLRowRenderer(row)); }
                // This runs on the builder's thread; setting the flag under the lock and notifying
                // releases the waiting test.
                public void endProcess(int result) { synchronized (done) { done[0] = true; done.notifyAll(); } }
            }, viewId);
        builder.start();
        synchronized (done)
        {
            // The flag is checked under the same lock before waiting, so an end reported before
            // the test reaches wait is not missed. The wait is bounded at 20 s either way.
            if (!done[0])
                done.wait(20000);
        }
        builder.stop();

        String header = html.HTMLRowHeader();
        // Every header cell is a centred link to the page url with a SortColumn parameter.
        assertTrue(header, header.startsWith("<TD align=center><A href='/ui/htmlview?viewid=" + viewId + "&SortColumn="));
        // each header links to the page sorted by its column's select item
        assertTrue(header, header.indexOf("&SortColumn=devices.OverallStatus'><b>Overall Status</b></A></TD>") > 0);
        // The sort value is the column's select expression, so names sort by their trimmed form.
        assertTrue(header, header.indexOf("&SortColumn=RTRIM(devices.Name)'><b>Device Name</b></A></TD>") > 0);
        assertTrue(header, header.indexOf("&SortColumn=devices.ProductType'><b>Product Type</b></A></TD>") > 0);
        assertEquals(2, rows.size());
        // Rows arrive in no fixed order, so the major device's row is picked by its name.
        String row = (String)rows.elementAt(((String)rows.elementAt(0)).indexOf("hv-major") > 0 ? 0 : 1);
        assertTrue(row, row.indexOf("<TD><IMG SRC=\"/ui/img/c1/st4.gif\" height=13 width=13>&nbsp;Major</TD>") >= 0);
        // The name cell links to the device URL page by the notice id read above, with a space
        // after the name.
        assertTrue(row, row.indexOf("<TD><A href=\"/ui/jsp/XeHdr.jsp?PageName=pageDeviceUrls&Id=" + majorNotice
                                    + "\">hv-major </A></TD>") >= 0);
        assertTrue(row, row.indexOf("<TD>Server</TD>") >= 0 && row.indexOf("<TD>127.0.0.1</TD>") >= 0);
        // The footer spans five columns and gives one count per status icon, here one device for
        // each, then the total of two.
        assertEquals("<TD colspan=5>&nbsp;<b>Items in table: &nbsp;"
                     + "&nbsp;&nbsp;<IMG SRC=\"/ui/img/c1/st1.gif\" height=13 width=13>&nbsp;1"
                     + "&nbsp;&nbsp;<IMG SRC=\"/ui/img/c1/st4.gif\" height=13 width=13>&nbsp;1"
                     + "&nbsp;&nbsp;&nbsp;Total:&nbsp;2</b></TD>", html.HTMLResult());
    }

    @Test
    public void aDeviceWithAManagementProcessorIsCountedOnce()
    {
        // The columns are the key, the overall status and a second status column.
        HTMLViewRenderer html = new HTMLViewRenderer();
        String[] names = {"DeviceKey", "OverallStatus", "Mgmt Proc"};
        Vector info = new Vector();
        info.addElement(new TableColumnInfo(0, 1, 0, "", false, false));
        info.addElement(new TableColumnInfo(1, 2, 0, "", false, true));
        info.addElement(new TableColumnInfo(2, 3, 0, "", false, true));
        html.initViewHeader(names, info, "DeviceViews", false);
        html.initRowData(names);
        Vector row = new Vector();
        row.addElement(new Integer(7));
        row.addElement(new Integer(DeviceStatusType.MAJOR.getStatusValue()));
        row.addElement(new Integer(DeviceStatusType.NORMAL.getStatusValue()));
        String cells = html.HTMLRowRenderer(row);
        assertTrue(cells, cells.indexOf("&nbsp;Major</TD>") > 0 && cells.indexOf("&nbsp;Normal</TD>") > 0);
        // Both status cells render an icon and a label, yet the footer counts the device once,
        // under its overall status only.
        assertEquals("<TD colspan=5>&nbsp;<b>Items in table: &nbsp;"
                     + "&nbsp;&nbsp;<IMG SRC=\"/ui/img/c1/st4.gif\" height=13 width=13>&nbsp;1"
                     + "&nbsp;&nbsp;&nbsp;Total:&nbsp;1</b></TD>", html.HTMLResult());
    }
}
