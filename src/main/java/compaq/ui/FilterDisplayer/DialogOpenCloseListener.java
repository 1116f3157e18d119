/*
 * Bridges a criterion dialog's open and close to the applet and the two Save gates. dialogOpened
 * saves the applet's states while disabling it. dialogClosed restores those states once and then
 * asks both gates to set their buttons again.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.baseapplet.WbemApplet;

import java.util.Vector;

/**
 *  <b>DialogOpenCloseListener</b> keeps the query wizard still while a criterion's dialog is
 *  open: opening disables the applet, closing restores it and lets the Save and Save As gates
 *  set their buttons again, since the dialog may have changed what can be saved.
 */
public class DialogOpenCloseListener
{
    WbemApplet app;
    ButtonEnableObject save;
    ButtonEnableObject saveAs;
    /**
     * The states from saveAndDisableAll, held between open and close; null while no dialog is
     * open.
     */
    Vector states;

    public DialogOpenCloseListener(WbemApplet app, ButtonEnableObject save, ButtonEnableObject saveAs)
    {
        this.app = app;
        this.save = save;
        this.saveAs = saveAs;
    }

    public void dialogOpened()
    {
        states = WbemApplet.saveAndDisableAll(app);
    }

    public void dialogClosed()
    {
        // The null check means a close without a matching open leaves the applet alone. Clearing
        // states keeps a second close from restoring them again.
        if (states != null)
            WbemApplet.restoreAll(app, states);
        states = null;
        // The gates run after the restore, so their rule decides the Save buttons last.
        save.update();
        saveAs.update();
    }
}
