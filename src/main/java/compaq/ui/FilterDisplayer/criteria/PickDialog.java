/*
 * Builds the shared layout of a criteria dialog and its OK and Cancel handling, leaving two hooks
 * to subclasses. showing is called each time the dialog goes from hidden to shown, and pick is
 * called by OK. setText fills the heading and instruction labels, the content panel holds the
 * subclass's controls, and the message label shows the error text when pick refuses.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.CriteriaDialog;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.msgDeviceByName;
import compaq.ui.Utility.MapleFonts;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  <b>PickDialog</b> is the frame of the criteria dialogs: the criterion's check-box text and
 *  the instruction on top, what the user picks from in the middle (the content panel), and
 *  below a line for messages and the OK and Cancel buttons.
 *  <p>OK gives the picked values to the criterion (pick()), which redraws the wizard's
 *  sentence; when nothing is picked it shows the criterion's error text instead and stays open.
 *  Cancel, or closing the window, leaves the criterion as it was: the next opening shows its
 *  values again (showing()).
 */
public abstract class PickDialog extends CriteriaDialog
{
    /**
     * Subclasses add their controls here; the check-box tree goes in CENTER, which leaves NORTH
     * and SOUTH free for extra controls such as the software component boxes.
     */
    protected JPanel content = new JPanel(new BorderLayout(5, 5));
    /**
     * A single space keeps an empty label's height, so the layout does not jump when text arrives.
     */
    JLabel heading = new JLabel(" ");
    JLabel instruction = new JLabel(" ");
    protected JLabel message = new JLabel(" ");
    /**
     * language() is static, so these field initializers can call it before the constructor body
     * runs; the button texts are trimmed of surrounding spaces.
     */
    protected JButton okButton = new JButton(msgDeviceByName.getString(msgDeviceByName.DEVICEBYNAME_OK, language()).trim());
    protected JButton cancelButton = new JButton(msgDeviceByName.getString(msgDeviceByName.DEVICEBYNAME_CANCEL, language()).trim());

    protected PickDialog(Frame parent)
    {
        super(parent);
        heading.setFont(MapleFonts.titleFont());
        instruction.setFont(MapleFonts.controlFont());
        message.setForeground(Color.red);
        JPanel top = new JPanel(new GridLayout(2, 1));
        top.add(heading);
        top.add(instruction);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(message, BorderLayout.CENTER);
        bottom.add(buttons, BorderLayout.SOUTH);
        JPanel all = new JPanel(new BorderLayout(5, 5));
        all.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        all.add(top, BorderLayout.NORTH);
        all.add(content, BorderLayout.CENTER);
        all.add(bottom, BorderLayout.SOUTH);
        getContentPane().add(all);

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // The dialog closes only on a successful pick; otherwise it stays open and shows
                // errorText, or a blank when that is null.
                if (pick())
                    setVisible(false);
                else
                    message.setText(errorText == null ? " " : errorText);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // pick is never called on this path, so the criterion's saved values stay as they
                // were.
                closeCancel();
                setVisible(false);
            }
        });
    }

    /** @return the applet's language, "en" when it has none */
    public static String language()
    {
        // English is the default when WbemApplet.getLanguage returns null.
        return WbemApplet.getLanguage() == null ? "en" : WbemApplet.getLanguage();
    }

    public void setText(String instructionText, String checkboxText, String errorText)
    {
        super.setText(instructionText, checkboxText, errorText);
        // A null text becomes a single space, so the label keeps its height.
        heading.setText(checkboxText == null ? " " : checkboxText);
        instruction.setText(instructionText == null ? " " : instructionText);
    }

    /** on opening, before the criterion hands its data: shows the criterion's values */
    public void setVisible(boolean visible)
    {
        // Only a hidden-to-shown change clears the message and calls showing; calling
        // setVisible(true) on an open dialog, or hiding it, does neither. showing runs before
        // super.setVisible, so the current values are in place when the window appears.
        if (visible && !isVisible())
        {
            message.setText(" ");
            showing();
        }
        super.setVisible(visible);
    }

    /** called as the dialog opens, to show the values the criterion has */
    protected abstract void showing();

    /** @return false when nothing is picked; else gives the picked values to the criterion */
    protected abstract boolean pick();
}
