/*
 * Gives the criteria tests a set of user actions on the query wizard, built on FilterWizardTest's
 * window helpers and TestBrowser's shared server. Swing work runs on the event thread through
 * invokeAndWait. Waits for dialogs, loaded data and saved views poll from the test thread with 50
 * ms sleeps and a cap on tries. Every test starts from a fresh wizard because wizard() and the
 * @After method close all open frames. device and sql write straight into the server's database to
 * set up data.
 */
package compaq.ui.FilterDisplayer;

import compaq.Devices.AddressableDevice;
import compaq.OperationalGroup.view.View;
import compaq.Security.WbemUser;
import compaq.database.DatabaseManager;
import compaq.datamodel.WbemTableModel;
import compaq.netsupport.serverside.TestBrowser;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.View.WbemViewLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * What the criteria tests do as a user of the query wizard: open the wizard page, tick a
 * criterion, click its hot link, tick, type and press buttons in its dialog, name and save the
 * query, and open the saved view. One wizard is open at a time, as in a browser.
 */
public abstract class CriteriaJobs
{
    /**
     * Runs once per subclass. It clears frames left in the vector so they are not stopped twice,
     * installs the javascript: handler, and starts the shared server.
     */
    @BeforeClass
    public static void start() throws Exception
    {
        // the wizards of FilterWizardTest, if it ran, are closed already
        FilterWizardTest.frames.removeAllElements();
        FilterWizardTest.allowScriptUrls();
        TestBrowser.start();
    }

    @After
    public void close()
    {
        leaveWizards();
    }

    /** leaves the wizard pages that are open */
    static void leaveWizards()
    {
        FilterWizardTest.closeFrames();
        FilterWizardTest.frames.removeAllElements();
    }

    /** @return the wizard of a new query of the view type, on a page of its own */
    static FilterWizardUI1 wizard(String viewType) throws Exception
    {
        leaveWizards();
        // ViewId=0 asks for a new query; open returns once the wizard appears, or after about 10
        // s.
        return FilterWizardTest.wizard(FilterWizardTest.open("/ui/filter?ViewId=0&ViewType=" + viewType));
    }

    /** ticks the criterion on the Inclusion tab and clicks its hot link; @return its dialog, shown */
    static HotDialog open(final FilterWizardUI1 w, final String criterion) throws Exception
    {
        final Sentence s = (Sentence)w.descriptionHash.get(criterion);
        // doClick toggles, so the box is clicked only when unticked; a second click would untick
        // it.
        edt(new Runnable() {
            public void run()
            {
                if (!FilterWizardTest.box(w.inclusionPanel, criterion).isSelected())
                    FilterWizardTest.box(w.inclusionPanel, criterion).doClick();
            }
        });
        // Posted without waiting, so the test thread stays free to poll for the dialog even if
        // showing it blocks the event call.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                // The hot-link label shows the link text wrapped in underline HTML; labels are
                // tried in order until one matches.
                String text = "<html><u>" + s.getHotLink() + "</u></html>";
                for (int i = 0; ; i++)
                {
                    JLabel l = (JLabel)find(w.bottomPanel, JLabel.class, i);
                    if (text.equals(l.getText()))
                    {
                        l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
                        return;
                    }
                }
            }
        });
        // Waits up to 10 s (200 × 50 ms) for the dialog to show. A by-name dialog gets up to 20 s
        // more to load. The empty invokeAndWait then lets events already queued run first.
        HotDialog d = s.getSelectedDataObject().getHotDialog();
        for (int i = 0; i < 200 && !d.isShowing(); i++)
            Thread.sleep(50);
        if (d instanceof DeviceByNameDisplayer)
            for (int i = 0; i < 400 && !((DeviceByNameDisplayer)d).isLoaded(); i++)
                Thread.sleep(50);
        edt(new Runnable() { public void run() { } });
        return d;
    }

    /** @return the text of the criterion's hot link */
    static String link(FilterWizardUI1 w, String criterion)
    {
        return ((Sentence)w.descriptionHash.get(criterion)).getHotLink().toString();
    }

    static void edt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /** @return the n-th component of the class in the container, or null */
    static Component find(Container c, Class cls, int[] n)
    {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++)
        {
            // n is a one-element array so the count carries through the recursion: each match
            // decrements it, and the match seen at 0 is returned. With n=1, the second match in
            // depth-first order is returned. A matching container is counted before anything
            // inside it.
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
        // Walks labels by index until find runs out (null) or one has exactly the text.
        for (int i = 0; ; i++)
        {
            JLabel l = (JLabel)find(d.getContentPane(), JLabel.class, i);
            if (l == null || text.equals(l.getText()))
                return l != null;
        }
    }

    /** clicks the dialog's button with that text */
    static void click(final HotDialog d, final String text) throws Exception
    {
        edt(new Runnable() {
            public void run()
            {
                // Check boxes and radio buttons count too, as AbstractButton subclasses; the first
                // with equal text is clicked.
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
                        // The press lands 5 px in from the row's left edge at its vertical middle.
                        // Only MOUSE_PRESSED is dispatched, with no release or click.
                        Rectangle r = tree.getRowBounds(row);
                        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            0, r.x + 5, r.y + r.height / 2, 1, false));
                        return;
                    }
                }
                // Thrown on the event thread, this reaches the test as invokeAndWait's
                // InvocationTargetException.
                throw new AssertionError("no row " + text);
            }
        });
    }

    /** picks the mode and types the texts of an entry, and adds it */
    static void type(final HotDialog d, final int mode, final String first, final String second) throws Exception
    {
        edt(new Runnable() {
            public void run()
            {
                ((JComboBox)find(d.getContentPane(), JComboBox.class, 0)).setSelectedIndex(mode);
                ((JTextField)find(d.getContentPane(), JTextField.class, 0)).setText(first);
                ((JTextField)find(d.getContentPane(), JTextField.class, 1)).setText(second);
            }
        });
        // Add runs in its own event-thread call, after the fields are set.
        click(d, "Add");
    }

    /** names and saves the query; @return the texts of the column (by header) its view lists */
    static Vector save(FilterWizardUI1 w, String name, String header) throws Exception
    {
        FilterWizardTest.type(w, name);
        FilterWizardTest.click(w.saveButton);
        View view = null;
        // Saving is asynchronous, so the view is looked up every 50 ms for up to 20 s under the
        // key viewType|1|name for administrator.
        for (int i = 0; i < 400 && view == null; i++)
        {
            Thread.sleep(50);
            view = View.getView(w.viewType + "|1|" + name, WbemUser.getUser("administrator"));
        }
        WbemViewLoader applet = (WbemViewLoader)new TestBrowser("/ui/view?viewid=" + view.getViewId()).run();
        WbemTableModel m = null;
        // Polls until the view's table has column names and at least one row.
        for (int i = 0; i < 400 && (m == null || m.getColumnNames() == null || m.getRowCount() == 0); i++)
        {
            Thread.sleep(50);
            m = applet.getTableModel();
        }
        // Gives rows after the first time to arrive before they are read.
        Thread.sleep(500);
        String[] names = m.getColumnNames();
        int col = 0;
        // Takes the first column whose heading contains header, so "Name" also matches a longer
        // heading.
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
        // Runs one update on a connection from the database manager, released after the statement
        // is closed.
        Connection c = DatabaseManager.theDatabase.getConnection("test");
        Statement st = c.createStatement();
        st.executeUpdate(statement);
        st.close();
        DatabaseManager.theDatabase.releaseConnection(c);
    }
}
