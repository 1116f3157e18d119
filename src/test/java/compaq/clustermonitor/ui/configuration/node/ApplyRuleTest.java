/*
 * Checks both of a NodePanel's text component kinds on their own. check shows the component alone
 * in a Frame and sets its text as a load does. It then flushes events with an empty type and types
 * one character, checking that only the typed change turns Apply on.
 */
package compaq.clustermonitor.ui.configuration.node;

import compaq.clustermonitor.ui.configuration.cluster.ClusterPanelTest;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextComponent;

import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A node panel's text field and text area: a load does not turn Apply on, a typed change does. */
public class ApplyRuleTest
{
    void check(final NodePanel panel, final TextComponent text) throws Exception
    {
        final Frame window = new Frame();
        window.setLayout(new GridLayout(1, 1));
        window.add(text);
        window.setSize(300, 100);
        try
        {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                    window.setVisible(true);
                    // setText on the event thread acts as a load; once its events are handled,
                    // Apply must still be off.
                    text.setText("loaded");
                }
            });
            ClusterPanelTest.type(text, "");
            assertFalse(panel.node_applybutton.isEnabled());
            ClusterPanelTest.type(text, "!");
            assertEquals("loaded!", text.getText());
            assertTrue(panel.node_applybutton.isEnabled());
        }
        finally
        {
            window.dispose();
        }
    }

    @Test
    public void aLoadLeavesApplyOffATypedChangeTurnsItOn() throws Exception
    {
        NodePanel panel = new NodePanel(null);
        check(panel, new ConfigFieldClass(panel, "", 128));
        // Apply is turned off again between the two checks, since the first check leaves it on.
        panel.node_applybutton.setEnabled(false);
        check(panel, new ConfigTextArea(panel, "", 1000));
    }
}
