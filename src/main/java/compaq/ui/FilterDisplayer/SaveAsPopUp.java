/*
 * Modal dialog that collects a query name for Save As: guide texts above a name field, with OK and
 * Cancel below. OK passes the trimmed name to the SaveAsPopUpSaver and leaves hiding the popup to
 * it; Cancel hides the popup itself. Because the dialog is modal, setupDisplay blocks its caller
 * until one of these hides it. getOKState then tells which button was pressed last.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  <b>SaveAsPopUp</b> asks for the name to save the query as. OK hands the name to the saver,
 *  which saves and hides the popup once the save succeeded; the popup stays up after a failed
 *  save so another name can be tried. setupDisplay() returns when the popup is hidden.
 */
public class SaveAsPopUp extends JDialog
{
    SaveAsPopUpSaver saver;
    JTextField nameField = new JTextField(20);
    /**
     * false until OK is pressed with a non-blank name; Cancel sets it back to false.
     */
    boolean okState = false;

    /**
     * @param mode not used
     * @param where the Save As button's place on the screen
     * @param origName the query's name when the wizard opened
     * @param currentName the name in the wizard's name field
     */
    public SaveAsPopUp(SaveAsPopUpSaver saver, Frame parent, int mode, Point where,
                       String origName, String currentName)
    {
        // The third argument, true, makes the dialog modal, which is why setupDisplay blocks.
        super(parent, msgFilterDisplayer.getString(msgFilterDisplayer.FILTERWIZARDUI_SAVEAS_TITLE,
                                                   WbemApplet.getLanguage()), true);
        this.saver = saver;
        String lang = WbemApplet.getLanguage();
        // Starts from the name in the wizard's field, so the user edits that name rather than
        // typing a new one.
        nameField.setText(currentName);
        JButton ok = new JButton(msgFilterDisplayer.getString(msgFilterDisplayer.DEVICETYPELIST_OK, lang).trim());
        JButton cancel = new JButton(msgFilterDisplayer.getString(msgFilterDisplayer.FILTERWIZARDUI_SAVEAS_CANCEL, lang));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Blanks are trimmed off; a name made only of spaces does nothing, and the popup
                // stays open.
                String name = nameField.getText().trim();
                if (name.length() == 0)
                    return;
                // Set before the save, so the state is already true if the saver hides the popup
                // and setupDisplay returns.
                okState = true;
                SaveAsPopUp.this.saver.doTheSave(name);
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                okState = false;
                setVisible(false);
            }
        });
        JPanel text = new JPanel(new BorderLayout());
        text.add(new JLabel(msgFilterDisplayer.getString(msgFilterDisplayer.FILTERWIZARDUI_SAVEAS_GUIDE, lang)),
                 BorderLayout.NORTH);
        text.add(new JLabel(msgFilterDisplayer.getString(msgFilterDisplayer.FILTERWIZARDUI_SAVEAS_MSG, lang)),
                 BorderLayout.CENTER);
        text.add(nameField, BorderLayout.SOUTH);
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(text, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // pack runs before placing the dialog, so getHeight gives the real height.
        pack();
        // Places the popup just above the given point: with the point at (100, 500) and a height
        // of 120, the top-left corner goes to (100, 380). Without a point, the dialog keeps its
        // default place.
        if (where != null)
            setLocation(where.x, where.y - getHeight());
    }

    /** shows the popup; returns when it is hidden */
    public void setupDisplay()
    {
        setVisible(true);
    }

    public boolean getOKState()
    {
        return okState;
    }
}
