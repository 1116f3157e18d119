/*
 * Gives applet panels one teardown step: destroy detaches all child components after subclasses
 * free their own parts.
 */
package compaq.ui.baseapplet;

import javax.swing.JPanel;

/**
 *  <b>WbemPanel</b> is the base of the applets' panels; destroy releases the panel when its
 *  applet goes away (subclasses free their own parts first, then call super.destroy()).
 */
public class WbemPanel extends JPanel
{
    /** removes all children */
    public void destroy()
    {
        removeAll();
    }
}
