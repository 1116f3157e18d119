/*
 * Enables a button only when four flags are all true, and works the rule out again after every
 * change. Each setter stores one flag and calls update, so the button follows the latest
 * combination at once. enableButton sets the three wizard conditions together but leaves
 * availability to setIsAvailable.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.JButton;

/**
 *  <b>ButtonEnableObject</b> is the gate of the query wizard's Save or Save As button: the
 *  button is on only while it is available, a criterion is ticked, the query has a name and
 *  every picked criterion has its values.
 */
public class ButtonEnableObject
{
    JButton button;
    /**
     * All four flags start false, so the button stays off until each one has been set true at
     * least once.
     */
    boolean isAvailable;
    boolean fromCheckBox;
    boolean fromName;
    boolean fromBottom;

    public ButtonEnableObject(JButton button)
    {
        this.button = button;
    }

    public void setIsAvailable(boolean b)
    {
        isAvailable = b;
        update();
    }

    /** a loaded query has its criteria, name and values: every condition holds */
    public void enableButton()
    {
        fromCheckBox = true;
        fromName = true;
        fromBottom = true;
        update();
    }

    public void setFromCheckBox(boolean b)
    {
        fromCheckBox = b;
        update();
    }

    public void setFromName(boolean b)
    {
        fromName = b;
        update();
    }

    public void setFromBottom(boolean b)
    {
        fromBottom = b;
        update();
    }

    void update()
    {
        // update is package-visible so that DialogOpenCloseListener can apply the rule again after
        // a dialog closes.
        button.setEnabled(isAvailable && fromCheckBox && fromName && fromBottom);
    }
}
