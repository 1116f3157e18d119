/*
 * A two-row panel of a checkbox and a seconds field, filled from and read back as PollingData. It
 * listens to its own controls, and any change of the checkbox or the field text turns on the task
 * bar's Apply button. The task bar is given at construction and must not be null.
 */
package compaq.clustermonitor.ui.properties;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The polling values of a CMX property sheet: whether the cluster service polls the CMX, and
 * every how many seconds. A change enables the task bar's Apply button.
 */
public class PollingPropertyPanel extends JPanel implements DocumentListener, ItemListener
{
    JCheckBox enabled = new JCheckBox();
    JLabel intervalLabel = new JLabel();
    JTextField interval = new JTextField(6);
    TaskBarPanel taskBar;

    public PollingPropertyPanel(ResourceBundle labels, TaskBarPanel taskBar)
    {
        this.taskBar = taskBar;
        // One row for the checkbox and one for the label and field, each left-aligned.
        setLayout(new GridLayout(2, 1));
        setOpaque(false);
        enabled.setText(labels.getString("PollingEnabled"));
        enabled.setFont(GlobalSymbols.plainControlFont);
        enabled.setOpaque(false);
        intervalLabel.setText(labels.getString("PollingInterval"));
        intervalLabel.setFont(GlobalSymbols.plainControlFont);
        intervalLabel.setForeground(Color.black);
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.setOpaque(false);
        row.add(enabled);
        add(row);
        row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.setOpaque(false);
        row.add(intervalLabel);
        row.add(interval);
        add(row);
        // Listeners are added after the controls are set up, so building the panel turns Apply on
        // at no point.
        enabled.addItemListener(this);
        interval.getDocument().addDocumentListener(this);
    }

    public void setEditEntry(boolean on)
    {
        enabled.setEnabled(on);
        // The field is made read-only, not disabled, so its value stays readable.
        interval.setEditable(on);
    }

    /** shows the values; the sheet turns Apply off again after a load */
    public void setPollingValues(PollingData data)
    {
        // Both setSelected and setText fire this panel's listeners, so loading values enables
        // Apply.
        enabled.setSelected(data.isEnabled());
        interval.setText(String.valueOf(data.getInterval()));
    }

    /** @return the values entered, or null when the interval is not a whole number above 0 */
    public PollingData getPollingValues()
    {
        try
        {
            // Surrounding blanks are allowed: " 30 " gives 30.
            int seconds = Integer.parseInt(interval.getText().trim());
            // Zero or a negative number gives null, as does text that is not a number, e.g. "abc";
            // the enabled state is then lost too.
            return seconds > 0 ? new PollingData(enabled.isSelected(), seconds) : null;
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Any state change counts, even one back to the loaded value.
        taskBar.setEnableApplyButton(true);
    }

    public void insertUpdate(DocumentEvent e)
    {
        taskBar.setEnableApplyButton(true);
    }

    public void removeUpdate(DocumentEvent e)
    {
        taskBar.setEnableApplyButton(true);
    }

    /**
     * Only attribute changes come here, and they leave the text as it is, so Apply is left alone.
     */
    public void changedUpdate(DocumentEvent e)
    {
    }
}
