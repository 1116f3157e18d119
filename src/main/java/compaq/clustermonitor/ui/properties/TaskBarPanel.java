/*
 * Builds the row at the foot of a property sheet: an Apply button whose action the caller
 * supplies, then the last-saved caption and the time, laid out left to right. The button starts
 * disabled and other panels turn it on through setEnableApplyButton. The owner fills in the time
 * with setLastSavedTime.
 */
package compaq.clustermonitor.ui.properties;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Foot of a CMX property sheet: its Apply button and the time the properties were last saved. */
public class TaskBarPanel extends JPanel
{
    JButton applyButton = new JButton();
    JLabel lastSavedLbl = new JLabel();
    JLabel timeLabel = new JLabel();

    /** @param apply what the Apply button does */
    public TaskBarPanel(ResourceBundle labels, ActionListener apply)
    {
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 4));
        setOpaque(false);
        applyButton.setText(labels.getString("ApplyButton"));
        applyButton.setFont(GlobalSymbols.plainControlFont);
        applyButton.setBorder(BorderFactory.createRaisedBevelBorder());
        applyButton.addActionListener(apply);
        // Disabled at first; only setEnableApplyButton turns it on.
        applyButton.setEnabled(false);
        lastSavedLbl.setFont(GlobalSymbols.RedwoodFont);
        lastSavedLbl.setForeground(Color.black);
        lastSavedLbl.setText(labels.getString("LastSaved"));
        // timeLabel stays empty until setLastSavedTime gives it text.
        timeLabel.setFont(GlobalSymbols.RedwoodFont);
        timeLabel.setForeground(Color.black);
        add(applyButton);
        add(lastSavedLbl);
        add(timeLabel);
    }

    public void setLastSavedTime(String time)
    {
        timeLabel.setText(time);
    }

    public void setEnableApplyButton(boolean on)
    {
        applyButton.setEnabled(on);
    }
}
