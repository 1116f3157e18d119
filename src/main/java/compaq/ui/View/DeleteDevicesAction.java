/*
 * Menu action that deletes the selected devices on the server after the user confirms. It gets
 * DeviceObject entries from the inherited buildSelectedDeviceList, reduces them to their device
 * keys, and fires one NetAutomationEventRequest with those keys. No reply is awaited; an empty
 * selection shows an error and a refusal does nothing.
 */
package compaq.ui.View;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceObject;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 *  <b>DeleteDevicesAction</b> is the "Delete Devices" action: after the user confirms, it asks
 *  the server to delete the selected devices. The server then refreshes the device views.
 */
public class DeleteDevicesAction extends QueryListAction
{
    /** data Vector of Integer device keys; no reply */
    public static final String DELETE_REQUEST = "compaq.Devices.DeleteDevicesRequest";

    public DeleteDevicesAction(WbemViewLoader app)
    {
        super(app);
        // The debug level is taken from WbemViewLoader's setting when the action is built.
        myDebugLevel = WbemViewLoader.theDebugSetting;
        JMenuItem item = new JMenuItem(rbTranslatedText.getString("ddMenu"));
        item.addActionListener(this);
        actionMenu.add(item);
    }

    public void actionPerformed(ActionEvent evt)
    {
        Vector devices = buildSelectedDeviceList();
        // The check uses the built device list, not the table selection.
        if (devices.size() == 0)
        {
            JOptionPane.showMessageDialog(parentApp, rbTranslatedText.getString("nqNoRowsSelectedDlgMsg"),
                rbTranslatedText.getString("nqNoRowsSelectedDlgTitle"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(parentApp, rbTranslatedText.getString("ddConfirmMsg"),
                rbTranslatedText.getString("ddMenu"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        Vector keys = new Vector(devices.size());
        for (int i = 0; i < devices.size(); i++)
            keys.addElement(((DeviceObject)devices.elementAt(i)).getDeviceKey());
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, DELETE_REQUEST, keys));
    }
}
