/*
 * Holds one flag that the query wizard sets through setQueryWizardCancel. Subclasses read
 * queryWizardCancel directly, and it is false until first set.
 */
package compaq.ui.OperationalWizard;

import compaq.ui.baseapplet.WbemApplet;

/**
 *  <b>OperationalConfigApplet</b> is an applet that hosts the query wizard as one step of its
 *  own configuration; the wizard tells it whether the user cancelled the query.
 */
public abstract class OperationalConfigApplet extends WbemApplet
{
    protected boolean queryWizardCancel;

    public void setQueryWizardCancel(boolean cancel)
    {
        queryWizardCancel = cancel;
    }
}
