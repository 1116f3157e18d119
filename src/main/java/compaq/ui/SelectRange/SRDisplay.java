/*
 * Typed texts go through putEntry to the subclass's makeEntry. A String coming back is shown as
 * the error; any other object is checked for duplicates by its toString and then added or put in
 * place. Picking an item in the list runs it back into the fields through showEntry. On pick, the
 * list model is copied to a Vector, handed to giveEntries, and then the criterion's
 * sendDataToEngine is called.
 */
package compaq.ui.SelectRange;

import compaq.ui.FilterDisplayer.criteria.PickDialog;
import compaq.ui.FilterDisplayer.msgFilterDisplayer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  <b>SRDisplay</b> is the dialog of a criterion whose values the user types: a list of
 *  entries (ranges, name comparisons), OR'ed. Each entry is a mode picked from a list and one
 *  text, or two for the modes that take two (a range from, to). Add puts the typed entry in the
 *  list, Modify replaces the entry selected in the list with it, Remove takes that entry out.
 *  <p>A subclass makes an entry of the mode and texts (makeEntry, which also checks the texts),
 *  shows an entry in the fields (showEntry), and gives the entries to its criterion
 *  (giveEntries). Its criterion's getData shows the entries it has with setEntries.
 */
public abstract class SRDisplay extends PickDialog
{
    protected JComboBox modeBox;
    protected JTextField firstText = new JTextField(12);
    protected JTextField secondText = new JTextField(12);
    JLabel secondLabel;
    /** the field panel, to which a subclass may add more input */
    protected JPanel inputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    protected DefaultListModel entries = new DefaultListModel();
    protected JList entryList = new JList(entries);
    /**
     * The labels are looked up while the fields initialize, after the PickDialog constructor and
     * before this constructor's body, so language() has to work at that point.
     */
    JButton addButton = new JButton(msgFilterDisplayer.getString(msgFilterDisplayer.SELECT_ADD_TEXT, language()));
    JButton modifyButton = new JButton(msgFilterDisplayer.getString(msgFilterDisplayer.SELECT_MODIFY_TEXT, language()));
    JButton removeButton = new JButton(msgFilterDisplayer.getString(msgFilterDisplayer.SELECT_REMOVE_TEXT, language()));
    /**
     * Indexed by mode number, so it must have an element for every mode in the box; a shorter
     * array throws in showMode.
     */
    boolean[] twoTexts;

    /**
     * @param modes the labels of the modes, by mode number
     * @param twoTexts for each mode whether it takes a second text
     * @param secondLabel the label between the two texts
     * @param listTitle the title of the list of entries
     */
    protected SRDisplay(Frame parent, String[] modes, boolean[] twoTexts, String secondLabel, String listTitle)
    {
        super(parent);
        this.twoTexts = twoTexts;
        // Mode numbers are the box's indexes, so the order of the labels fixes the number of each
        // mode.
        modeBox = new JComboBox(modes);
        this.secondLabel = new JLabel(secondLabel);
        inputPanel.add(modeBox);
        inputPanel.add(firstText);
        inputPanel.add(this.secondLabel);
        inputPanel.add(secondText);
        modeBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                showMode();
            }
        });
        // Called once here so the second field starts out matching the first mode; the listener
        // fires only on later changes.
        showMode();

        JPanel buttons = new JPanel(new GridLayout(3, 1, 4, 4));
        buttons.add(addButton);
        buttons.add(modifyButton);
        buttons.add(removeButton);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(entryList);
        scroll.setPreferredSize(new Dimension(300, 150));
        JPanel list = new JPanel(new BorderLayout());
        list.add(new JLabel(listTitle), BorderLayout.NORTH);
        list.add(scroll, BorderLayout.CENTER);
        content.add(inputPanel, BorderLayout.NORTH);
        content.add(list, BorderLayout.CENTER);
        content.add(east, BorderLayout.EAST);

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                putEntry(-1);
            }
        });
        modifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                if (entryList.getSelectedIndex() >= 0)
                    putEntry(entryList.getSelectedIndex());
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                if (entryList.getSelectedIndex() >= 0)
                    entries.removeElementAt(entryList.getSelectedIndex());
            }
        });
        entryList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e)
            {
                // Null when the selection clears, as removing an entry or setEntries can cause, so
                // showEntry only ever gets an entry.
                if (entryList.getSelectedValue() != null)
                    showEntry(entryList.getSelectedValue());
            }
        });
    }

    void showMode()
    {
        // A disabled second field stays visible but cannot be edited, and putEntry ignores its
        // text for one-text modes.
        boolean two = twoTexts[modeBox.getSelectedIndex()];
        secondLabel.setEnabled(two);
        secondText.setEnabled(two);
    }

    /** shows the mode and texts of an entry in the fields */
    protected void show(int mode, String first, String second)
    {
        modeBox.setSelectedIndex(mode);
        firstText.setText(first);
        // A null second, as for one-text modes, clears the field instead of leaving the previous
        // entry's text.
        secondText.setText(second == null ? "" : second);
    }

    /** adds the typed entry, or puts it in place of the entry at index */
    void putEntry(int index)
    {
        int mode = modeBox.getSelectedIndex();
        // Both texts are trimmed, and the second goes to makeEntry only for modes that take it,
        // otherwise null.
        Object entry = makeEntry(mode, firstText.getText().trim(), twoTexts[mode] ? secondText.getText().trim() : null);
        // makeEntry signals an error by returning the message text, so an entry type may never be
        // a String itself.
        if (entry instanceof String)
        {
            message.setText((String)entry);
            return;
        }
        // Duplicates are found by toString and the entry being replaced is skipped, so Modify may
        // keep an entry unchanged. Adding "more than 256 MB" a second time shows the duplicate
        // error instead.
        for (int i = 0; i < entries.size(); i++)
        {
            if (i != index && entries.elementAt(i).toString().equals(entry.toString()))
            {
                message.setText(msgFilterDisplayer.getString(msgFilterDisplayer.SELECT_ERR_DUPLICATE, language()));
                return;
            }
        }
        message.setText(" ");
        if (index < 0)
            entries.addElement(entry);
        else
            entries.setElementAt(entry, index);
        // The fields are cleared only after a successful put; on an error the typed texts stay for
        // correction.
        firstText.setText("");
        secondText.setText("");
    }

    /** shows these entries */
    public void setEntries(Vector v)
    {
        entries.removeAllElements();
        // A null Vector leaves the list empty, as showing relies on.
        for (int i = 0; v != null && i < v.size(); i++)
            entries.addElement(v.elementAt(i));
    }

    /** starts from no entries: the criterion's getData shows those it has */
    protected void showing()
    {
        setEntries(null);
        firstText.setText("");
        secondText.setText("");
    }

    protected boolean pick()
    {
        // With no entries, nothing is given or sent and false goes back to PickDialog.
        if (entries.isEmpty())
            return false;
        // The model is copied into a new Vector, so the criterion gets a list apart from the
        // dialog's model.
        Vector v = new Vector();
        for (int i = 0; i < entries.size(); i++)
            v.addElement(entries.elementAt(i));
        giveEntries(v);
        // giveEntries runs first, so the criterion holds the entries before sendDataToEngine is
        // called.
        criteriaDataObject.sendDataToEngine();
        return true;
    }

    /** @return the message for a text that is not valid in this mode */
    protected static String invalid()
    {
        return msgFilterDisplayer.getString(msgFilterDisplayer.SELECT_ERR_INPUT_INVALID, language());
    }

    /**
     * @param second null when the mode takes one text
     * @return the entry, or the message saying what is wrong with the texts
     */
    protected abstract Object makeEntry(int mode, String first, String second);

    /** shows the entry's mode and texts (with show) */
    protected abstract void showEntry(Object entry);

    /** gives the entries to the criterion */
    protected abstract void giveEntries(Vector entries);
}
