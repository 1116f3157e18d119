/*
 * Fetches the categories from the server on each showQueryCategoryDialog call, fills the combo
 * box, then shows the dialog and returns whether OK was clicked. getChoice, getQueryNameEntry and
 * getDevByNameCritId read the results, so they belong after that call. OK and Cancel only hide the
 * dialog, so the components keep their values for those reads.
 */
package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  <b>QueryCategoryDialog</b> asks for the name of a new query and the category to save it in.
 *  The categories the user may save in, and the id of the device-by-name criterion, come from
 *  the server.
 */
public class QueryCategoryDialog extends JDialog
{
    /** data Integer mode; the reply's data is Vector [Vector of QueryCategory, String criterion id] */
    public static final String CATEGORY_REQUEST = "compaq.ui.View.QueryCategoryRequest";

    int mode;
    JTextField nameField = new JTextField(20);
    JComboBox categoryBox = new JComboBox();
    String devByNameCritId;
    /**
     * Set only by the OK listener; Cancel and closing the window leave it as it was.
     */
    boolean okClicked = false;

    /** @param mode which categories the server offers; 1: those a new device query fits in */
    public QueryCategoryDialog(Frame owner, boolean modal, int mode)
    {
        super(owner, "New Query", modal);
        this.mode = mode;
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.add(new JLabel("Query name:"));
        fields.add(nameField);
        fields.add(new JLabel("Category:"));
        fields.add(categoryBox);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                okClicked = true;
                setVisible(false);
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Shows the dialog with the preferred category selected when the server offers it.
     * @return true when the user clicked OK; false also when the server gave no categories
     */
    public boolean showQueryCategoryDialog(QueryCategory preferred)
    {
        // Blocks the calling thread for up to 30 000 ms waiting for the reply. A null reply
        // returns false before anything is shown.
        AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(
            new NetAutomationEventRequest(this, CATEGORY_REQUEST, new Integer(mode)), 30 * 1000);
        if (reply == null)
            return false;
        // The casts assume the reply layout described for CATEGORY_REQUEST; a reply of another
        // shape throws ClassCastException or ArrayIndexOutOfBoundsException here.
        Vector data = (Vector)((NetAutomationEvent)reply).getData();
        Vector categories = (Vector)data.elementAt(0);
        devByNameCritId = (String)data.elementAt(1);
        // preferred must not be null, since its name is read for every category. With no name
        // match, the box keeps the first item added as its selection. With several matches, the
        // last one wins.
        for (int i = 0; i < categories.size(); i++)
        {
            QueryCategory qc = (QueryCategory)categories.elementAt(i);
            categoryBox.addItem(qc);
            if (qc.getName().equals(preferred.getName()))
                categoryBox.setSelectedItem(qc);
        }
        // pack runs after filling, so the combo box is sized to the longest name. If the dialog is
        // modal, setVisible returns only once OK or Cancel hides it. If not, it returns at once
        // and okClicked is read before the user answers.
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return okClicked;
    }

    public QueryCategory getChoice()
    {
        // Null when the server gave no categories, since nothing was added to the box.
        return (QueryCategory)categoryBox.getSelectedItem();
    }

    public String getQueryNameEntry()
    {
        // Trimmed, so a name of only blanks comes back empty.
        return nameField.getText().trim();
    }

    public String getDevByNameCritId()
    {
        return devByNameCritId;
    }
}
