/*
 * Runs the cluster configuration applet in a visible Frame against a ClusterService on a
 * two-cluster data file. It checks the Apply rule and the refusal of a stale save from end to end.
 * A second UINetSupport, whose answers Answers collects, reads the profile list before the panel
 * saves. After the save it tries to replace a profile from that old copy. waitFor polls conditions
 * off the event thread; type, also used by other tests, sends keystrokes on the event thread and
 * then lets the events they queued run.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import compaq.clustermonitor.ui.configuration.CMConfigApplet;
import compaq.netsupport.serverside.TestBrowser;
import standin.cluster.ClusterService;

import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cluster configuration page as a user runs it: its applet shown in a window, the server
 * and the cluster management service stand-in on a small data file.
 */
public class ClusterPanelTest
{
    static File data;
    static ClusterService service;

    @BeforeClass
    public static void startService() throws Exception
    {
        TestBrowser.start();
        data = File.createTempFile("clusters", ".txt");
        FileWriter w = new FileWriter(data);
        // The contact of pc1 is the field the test edits and then checks in service.data.
        w.write("type | 1 | MSCS | clusterdv | dataviewer | nodedv | dataviewer\n"
                + "cluster | pc1 | MSCS | 10.8.1.10 | Ann | 555-1 | 555-2 | ann@x | | | Room 1 | Mail | \n"
                + "cluster | pc2 | MSCS | 10.8.2.10 | Bob | 555-3 | 555-4 | bob@x | | | | | \n");
        w.close();
        service = new ClusterService(data.getPath(), 60);
    }

    @AfterClass
    public static void stopService()
    {
        service.stopService();
        data.delete();
    }

    abstract static class Condition
    {
        abstract boolean holds() throws Exception;
    }

    /** waits up to 15 s for the condition, then for the events queued so far to be handled */
    static void waitFor(String what, Condition c) throws Exception
    {
        long end = System.currentTimeMillis() + 15000;
        while (!c.holds())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("no " + what);
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }

    /** types the text at the end of the field, key by key, as a user does */
    public static void type(final TextComponent field, final String text) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                // The caret moves to the end first so that the characters append. Each character
                // becomes a KEY_TYPED event, with VK_UNDEFINED as its key code, dispatched
                // straight to the field.
                field.setCaretPosition(field.getText().length());
                for (int i = 0; i < text.length(); i++)
                    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                                                     KeyEvent.VK_UNDEFINED, text.charAt(i)));
            }
        });
        // A second pass through the event queue lets the text events posted by the keys reach the
        // panel's listeners before the caller checks Apply. With empty text this only flushes the
        // queue, which ApplyRuleTest uses after a load.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }

    /** the answers of a UINetSupport of the test */
    static class Answers extends Vector implements RedwoodUIListener
    {
        /**
         * Called for each response of the UINetSupport. Responses are kept in arrival order, so
         * the test counts them to know that an answer has come: index 0 is the list and index 1
         * the replace answer.
         */
        public void eventOccurred(ClientNetResponse resp)
        {
            addElement(resp);
        }
    }

    @Test
    public void aLoadLeavesApplyOffATypedChangeTurnsItOnAndApplySavesUnlessTheCopyIsStale() throws Exception
    {
        CMConfigApplet applet = (CMConfigApplet)new TestBrowser("/ui/clusterconfig").run();
        // shown, as in a browser, so that its fields hand their changes on as text events
        final Frame window = new Frame();
        window.add(applet);
        window.setSize(600, 560);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { window.setVisible(true); } });
        try
        {
            final CMConfigApplet a = applet;
            waitFor("panel", new Condition() {
                boolean holds() { return a.getContentPane().getComponentCount() > 0; }
            });
            final ClusterPanel p = (ClusterPanel)a.getContentPane().getComponent(0);
            waitFor("cluster list", new Condition() {
                // The combo box is ready once it is enabled with three items, with pc2 at index 2.
                boolean holds() { return p.clus_clusterchoice.getItemCount() == 3 && p.clus_clusterchoice.isEnabled(); }
            });
            assertEquals("pc2 (MSCS)", p.clus_clusterchoice.getItemAt(2));

            // a stale copy: read before the save below
            final Answers answers = new Answers();
            UINetSupport other = new UINetSupport(answers);
            other.getClusterProfileList();
            waitFor("list", new Condition() {
                boolean holds() { return answers.size() == 1; }
            });
            // The answer's data is a Vector of ClusterProfile. Its first element stays untouched
            // while the panel saves, so it becomes an out-of-date copy.
            ClusterProfile stale = (ClusterProfile)((Vector)((ClientNetResponse)answers.elementAt(0)).getData()).elementAt(0);

            // picking a cluster loads its fields and the time it was last saved; Apply stays off
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { p.clus_clusterchoice.setSelectedItem("pc1 (MSCS)"); }
            });
            waitFor("profile", new Condition() {
                // A non-empty time label shows that the profile has loaded, together with its
                // last-saved time.
                boolean holds() { return p.timeLabel.getText().length() > 0; }
            });
            // the contact person's field (the panel's fourth child)
            final ConfigFieldClass contact = (ConfigFieldClass)p.getComponent(3);
            assertEquals("Ann", contact.getText());
            assertEquals("Saved:", p.lastSavedLbl.getText());
            // The values came from a load, not from typing, so Apply must be off.
            assertFalse(p.clus_applybutton.isEnabled());

            // typing in a field turns Apply on; Apply saves, and the panel loads the saved values
            type(contact, " Smith");
            assertEquals("Ann Smith", contact.getText());
            assertTrue(p.clus_applybutton.isEnabled());
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { p.clus_applybutton.doClick(); }
            });
            waitFor("save", new Condition() {
                boolean holds() { return "Ann Smith".equals(service.data.getCluster("pc1").getContact()); }
            });
            waitFor("reload", new Condition() {
                // After the save the panel loads the profile again. The field is editable once
                // that reload is done, and Apply is off again.
                boolean holds() { return p.timeLabel.getText().length() > 0 && contact.isEditable(); }
            });
            assertEquals("Ann Smith", contact.getText());
            assertFalse(p.clus_applybutton.isEnabled());

            // a save of the copy read before is refused: changed by someone else
            stale.setContact("Ann Other");
            // The stored profile was saved after this copy was read, so the service answers the
            // replace with DATACHANGED and keeps the saved contact.
            other.replaceClusterProfile(stale);
            waitFor("answer", new Condition() {
                boolean holds() { return answers.size() == 2; }
            });
            assertEquals(GlobalSymbols.REPLACECLUSTERPROFRESP, ((ClientNetResponse)answers.elementAt(1)).getResponseType());
            assertEquals(GlobalSymbols.DATACHANGED, ((ClientNetResponse)answers.elementAt(1)).getErrorCode());
            assertEquals("Ann Smith", service.data.getCluster("pc1").getContact());
            other.stop();
        }
        finally
        {
            // The applet is stopped and destroyed before its window is disposed, whether or not
            // the test passed.
            applet.stop();
            applet.destroy();
            window.dispose();
        }
    }
}
