/*
 * Lays out the MSCS property sheet with a title bar on top, the polling values in the middle and
 * the task bar below. The Apply button of the task bar calls apply, which reads the polling
 * values. When they are invalid it shows an error dialog and changes nothing; otherwise it
 * replaces the sheet's current properties and starts the sheet's save.
 */
package compaq.clustermonitor.ui.properties.mscs;

import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.ui.configuration.ConfigDialogs;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PollingPropertyPanel;
import compaq.clustermonitor.ui.properties.PropertyData;
import compaq.clustermonitor.ui.properties.TaskBarPanel;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Content of the MSCS property sheet: the polling values over the task bar. Apply hands the
 * values entered to the sheet as its current properties and has it save them.
 */
public class MscsCmxPropertyPanel extends JPanel
{
    MscsCmxPropertySheet sheet;
    JLabel title = new JLabel();
    TaskBarPanel taskBarPanel1;
    PollingPropertyPanel pollingPropertyPanel1;

    public MscsCmxPropertyPanel(MscsCmxPropertySheet sheet)
    {
        this.sheet = sheet;
        // The language code "ja" picks the Japanese bundle; every other code falls back to the US
        // one.
        ResourceBundle labels = ResourceBundle.getBundle("compaq.clustermonitor.ui.configuration.ConfigText",
            WbemApplet.getLanguage().equals("ja") ? Locale.JAPAN : Locale.US);
        taskBarPanel1 = new TaskBarPanel(labels, new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                apply();
            }
        });
        // The polling panel is given the task bar, so the task bar has to exist before it is
        // built.
        pollingPropertyPanel1 = new PollingPropertyPanel(labels, taskBarPanel1);
        pollingPropertyPanel1.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

        setLayout(new BorderLayout());
        setBackground(GlobalSymbols.RedwoodBkColor);
        title.setText(labels.getString("mscsPropTitle"));
        title.setFont(GlobalSymbols.fontGroupBoxHeader);
        title.setForeground(Color.white);
        title.setBackground(GlobalSymbols.bgColorGroupBoxHeader);
        title.setOpaque(true);
        add(title, BorderLayout.NORTH);
        add(pollingPropertyPanel1, BorderLayout.CENTER);
        add(taskBarPanel1, BorderLayout.SOUTH);
    }

    void apply()
    {
        PollingData values = pollingPropertyPanel1.getPollingValues();
        // A null result means the entered values were rejected; the sheet keeps its old properties
        // and no save starts.
        if (values == null)
        {
            ConfigDialogs.invalidPropertyDataDialog("clcxDBproblemTitle", WbemApplet.getLanguage());
            return;
        }
        // Assigned first, so the sheet already holds the new values when startSave runs.
        sheet.currentProperties = new PropertyData(values);
        sheet.startSave();
    }
}
