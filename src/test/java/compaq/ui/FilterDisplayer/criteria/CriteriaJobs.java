package compaq.ui.FilterDisplayer.criteria;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.OperationalGroup.FilterBuilder;
import compaq.datamodel.WbemTableModel;
import compaq.database.DatabaseManager;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.netsupport.serverside.TestBrowser;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.FilterInfoObject;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.InstanceDefinitionObject;
import compaq.ui.FilterDisplayer.PopTopAdapter;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.SaveMessageDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.View.WbemViewLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * What the criteria tests do as a user of the query wizard would: open a criterion's dialog from
 * its hot link, tick, type and press its buttons, save the query as the wizard does with that one
 * criterion included, and open the saved view.
 */
public class CriteriaJobs
{
    static Frame frame;

    /** starts the server and connects this JVM's applet side to a session of it */
    static void start() throws Exception
    {
        TestBrowser.start();
        if (!NetClientSenderThread.isConnected())
        {
            TestBrowser page = new TestBrowser("/ui/cmreinit");
            NetClientSenderThread.connect(TestBrowser.start(), Integer.parseInt((String)page.params.get("SessionId")),
                "PostSerializedData", "GetSerializedData", null);
        }
        if (frame == null)
            frame = new Frame();
    }

    /** @return a dialog of the class for the criterion, linked to it as the wizard links them */
    static HotDialog dialog(Class dialogClass, CriteriaDataObject cdo, String error) throws Exception
    {
        HotDialog d = (HotDialog)dialogClass.getConstructor(new Class[] { Frame.class }).newInstance(new Object[] { frame });
        ((PickDialog)d).setText("Pick", "criterion", error);
        cdo.setPopTopAdapter(new PopTopAdapter());
        cdo.setHotDialog(d);
        cdo.setGottenData(false);
        d.setCriteriaDataObject(cdo);
        return d;
    }

    /** opens the modal dialog as its hot link does, and waits until it shows */
    static void open(final HotDialog d) throws Exception
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                d.pack();
                d.setVisible(true);
            }
        });
        for (int i = 0; i < 200 && !d.isShowing(); i++)
            Thread.sleep(50);
        if (d instanceof DeviceByNameDisplayer)
            for (int i = 0; i < 400 && !((DeviceByNameDisplayer)d).isLoaded(); i++)
                Thread.sleep(50);
        edt(new Runnable() { public void run() { } });
    }

    static void edt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /** @return the n-th component of the class in the container */
    static Component find(Container c, Class cls, int[] n)
    {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++)
        {
            if (cls.isInstance(cs[i]) && n[0]-- == 0)
                return cs[i];
            if (cs[i] instanceof Container)
            {
                Component found = find((Container)cs[i], cls, n);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static Component find(Container c, Class cls, int n)
    {
        return find(c, cls, new int[] { n });
    }

    /** @return whether a label of the dialog shows the text */
    static boolean shows(HotDialog d, String text)
    {
        for (int i = 0; ; i++)
        {
            JLabel l = (JLabel)find(d.getContentPane(), JLabel.class, i);
            if (l == null || text.equals(l.getText()))
                return l != null;
        }
    }

    /** clicks the button with that text */
    static void click(final HotDialog d, final String text) throws Exception
    {
        edt(new Runnable() {
            public void run()
            {
                for (int i = 0; ; i++)
                {
                    AbstractButton b = (AbstractButton)find(d.getContentPane(), AbstractButton.class, i);
                    if (b.getText().equals(text))
                    {
                        b.doClick();
                        return;
                    }
                }
            }
        });
    }

    /** clicks the check box of the tree row showing that text */
    static void tick(final HotDialog d, final String text) throws Exception
    {
        edt(new Runnable() {
            public void run()
            {
                JTree tree = (JTree)find(d.getContentPane(), JTree.class, 0);
                for (int row = 0; row < tree.getRowCount(); row++)
                {
                    TreePath p = tree.getPathForRow(row);
                    if (p.getLastPathComponent().toString().equals(text))
                    {
                        Rectangle r = tree.getRowBounds(row);
                        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            0, r.x + 5, r.y + r.height / 2, 1, false));
                        return;
                    }
                }
                throw new AssertionError("no row " + text);
            }
        });
    }

    /** @return the FilterBuilder the wizard makes of a query of this one included criterion */
    static FilterBuilder filterOf(CriteriaDataObject cdo, String viewType)
    {
        FilterBuilder fb = viewType.equals("ClusterViews") ? new FilterBuilder(viewType) : new FilterBuilder();
        Vector v = cdo.getFromTables();
        for (int i = 0; i < v.size(); i++)
            fb.addTable((String)v.elementAt(i));
        v = cdo.getSelectedColumnNames();
        for (int i = 0; i < v.size(); i++)
            if (!fb.hasReturnValue((String)v.elementAt(i)))
                fb.addReturnValue((String)v.elementAt(i), false);
        if (cdo.getLinkTables())
            fb.addWhereClause(cdo.getLinkTableQuery(), "AND");
        v = cdo.getWhereConditions();
        fb.addWhereClause("(", " ");
        for (int i = 0; i < v.size(); i++)
        {
            SQLWhereObject w = (SQLWhereObject)v.elementAt(i);
            fb.addWhereClause(w.getWhereString(), i < v.size() - 1 ? w.getJoinValue() : " ");
        }
        fb.addWhereClause(")", " ");
        return fb;
    }

    /** saves the query of the one criterion as the wizard does; @return the new view's id */
    static int save(String name, String viewType, CriteriaDataObject cdo) throws Exception
    {
        Vector v = new Vector();
        v.addElement(new FilterInfoObject("0", name, filterOf(cdo, viewType), viewType, "private", viewType));
        v.addElement(new InstanceDefinitionObject(name, "0", true, cdo));
        NetAutomationEvent reply = (NetAutomationEvent)InterconnectEngine.maEngine.waitForEvent(
            new NetAutomationEventRequest(new Object(), "compaq.Filter.FilterSaveRequest", v), 30000);
        SaveMessageDataObject answer = (SaveMessageDataObject)reply.getParameterSet();
        if (!answer.getStatus().equals("saved_OK"))
            throw new AssertionError(answer.getStatus() + " " + answer.getDataModel());
        return ((Integer)answer.getDataModel().elementAt(0)).intValue();
    }

    /** @return the texts of the column (by header text) the view lists, once its rows came */
    static Vector column(int viewId, String header) throws Exception
    {
        WbemViewLoader applet = (WbemViewLoader)new TestBrowser("/ui/view?viewid=" + viewId).run();
        WbemTableModel m = null;
        for (int i = 0; i < 400 && (m == null || m.getColumnNames() == null || m.getRowCount() == 0); i++)
        {
            Thread.sleep(50);
            m = applet.getTableModel();
        }
        Thread.sleep(500);
        String[] names = m.getColumnNames();

        int col = 0;
        while (names[col].indexOf(header) < 0)
            col++;
        Vector values = new Vector();
        for (int r = 0; r < m.getRowCount(); r++)
            values.addElement(String.valueOf(m.getRow(r).elementAt(col)));
        return values;
    }

    /** adds a device as discovery does */
    static AddressableDevice device(String name, int productType)
    {
        AddressableDevice d = new AddressableDevice();
        d.setDeviceName(name);
        d.setProductType(productType);
        d.setDeviceInfoExInformation("", "");
        d.addDevice();
        return d;
    }

    /** runs SQL in the server's database */
    static void sql(String statement) throws Exception
    {
        Connection c = DatabaseManager.theDatabase.getConnection("test");
        Statement st = c.createStatement();
        st.executeUpdate(statement);
        st.close();
        DatabaseManager.theDatabase.releaseConnection(c);
    }
}
