/*
 * A modal dialog whose setVisible(true) wraps the showing in a fixed sequence. It tells the
 * open/close listeners it is opening, asks its criterion for data, shows itself and blocks until
 * hidden, then tells the listeners it has closed. Hiding goes straight to JDialog. destroy clears
 * the listeners and disposes of the window.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JDialog;

/**
 *  <b>HotDialog</b> is the dialog behind a criterion's hot link. Shown, it asks its criterion
 *  for the data to choose from; the criterion hands the data back to the dialog. The dialog is
 *  modal: its open/close listeners hear when it opens and when it has closed.
 */
public class HotDialog extends JDialog
{
    protected CriteriaDataObject criteriaDataObject;
    Vector openCloseListeners = new Vector(1);

    public HotDialog(Frame parent)
    {
        // true makes the dialog modal, which is what lets setVisible(true) block until the dialog
        // is hidden.
        super(parent, true);
    }

    public void setCriteriaDataObject(CriteriaDataObject criteriaDataObject)
    {
        this.criteriaDataObject = criteriaDataObject;
    }

    public void addOpenCloseListener(DialogOpenCloseListener l)
    {
        openCloseListeners.addElement(l);
    }

    public void setVisible(boolean visible)
    {
        // Hiding, or showing a dialog that is already visible, skips the listeners, so each real
        // opening fires dialogOpened and dialogClosed once each.
        if (!visible || isVisible())
        {
            super.setVisible(visible);
            return;
        }
        // Listeners disable the wizard before getData runs, so nothing in the wizard can be used
        // while the criterion gathers its data.
        for (int i = 0; i < openCloseListeners.size(); i++)
            ((DialogOpenCloseListener)openCloseListeners.elementAt(i)).dialogOpened();
        // Without a criterion, the dialog opens with whatever it already shows.
        if (criteriaDataObject != null)
            criteriaDataObject.getData();
        super.setVisible(true);
        // a modal dialog returns here once it is hidden
        for (int i = 0; i < openCloseListeners.size(); i++)
            ((DialogOpenCloseListener)openCloseListeners.elementAt(i)).dialogClosed();
    }

    /** the window was closed without OK: the picked values stay as they were */
    public void closeCancel()
    {
    }

    public void closeCriteriaDialogWindow()
    {
        setVisible(false);
    }

    public void destroy()
    {
        // Listeners are cleared first, so no later open or close reaches them.
        openCloseListeners.removeAllElements();
        dispose();
    }
}
