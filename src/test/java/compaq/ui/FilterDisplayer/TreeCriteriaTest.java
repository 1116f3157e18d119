/*
 * Checks two trees. The "Devices by name" tree has device type labels as top nodes, with each
 * type's devices beneath them. Ticking a type node ticks or unticks all its devices, and single
 * ticks list devices in the wizard link in tick order. The saved query returns exactly the ticked
 * devices. Operating system rows with the same name join one node, whatever rows lie between them.
 */
package compaq.ui.FilterDisplayer;

import compaq.Devices.Device;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.FilterDisplayer.criteria.OperatingSystemCriteria;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceObject;

import java.util.Vector;

import javax.swing.tree.TreeNode;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A tree criterion: devices picked by name from the server's tree of devices by type. */
public class TreeCriteriaTest extends CriteriaJobs
{
    @Test
    public void devicesByNameListTheDevicesTickedUnderTheirTypes() throws Exception
    {
        device("tc-server", Device.DEVICE_PRODUCTTYPE_SERVER);
        device("tc-desktop", Device.DEVICE_PRODUCTTYPE_DESKTOP);
        device("tc-other", Device.DEVICE_PRODUCTTYPE_DESKTOP);
        FilterWizardUI1 w = wizard("DeviceViews");
        HotDialog d = open(w, "Devices by name");
        DeviceByNameDisplayer tree = (DeviceByNameDisplayer)d;

        // the devices hang under the labels of their types; ticking a type ticks its devices
        TreeNode root = ((ListCriteriaDataObject)d.criteriaDataObject).getRoot();
        // The tree hangs off the dialog's criteria data object; only children of the node labelled
        // with the desktop type are collected.
        Vector desktops = new Vector();
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i).toString().equals("Desktop"))
                for (int j = 0; j < root.getChildAt(i).getChildCount(); j++)
                    desktops.addElement(root.getChildAt(i).getChildAt(j).toString());
        assertTrue(desktops.contains("tc-desktop"));
        assertTrue(desktops.contains("tc-other"));
        // Ticking the type node a second time unticks every device under it, so nothing is left
        // picked.
        tick(d, "Desktop");
        // The probe carries only a name, so this check relies on picked entries matching by device
        // name.
        assertTrue(tree.getPicked().contains(new DeviceObject("tc-other", null, null)));
        tick(d, "Desktop");
        assertEquals(0, tree.getPicked().size());

        tick(d, "tc-server");
        tick(d, "tc-desktop");
        click(d, "OK");
        assertEquals("tc-server, tc-desktop", link(w, "Devices by name"));

        Vector names = save(w, "tc query", "Name");
        // Exactly two rows come back: the unticked desktop is not pulled in through its type.
        assertEquals(2, names.size());
        assertTrue(names.contains("tc-server"));
        assertTrue(names.contains("tc-desktop"));
    }

    @Test
    public void operatingSystemsOfOneNameShareOneNodeInAnyRowOrder()
    {
        // Each row holds a name, a version and a third field. The two Windows rows are split by a
        // Linux row, so grouping cannot rely on adjacent rows.
        Vector rows = new Vector();
        rows.addElement(new Object[] { "Windows", "5.0", "Server" });
        rows.addElement(new Object[] { "Linux", "2.4", "" });
        rows.addElement(new Object[] { "Windows", "5.1", "Professional" });
        OperatingSystemCriteria c = new OperatingSystemCriteria();
        c.buildRoot(new BrowserResultSet(rows));
        TreeNode root = c.getRoot();
        assertEquals(2, root.getChildCount());
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i).toString().equals("Windows"))
                assertEquals(2, root.getChildAt(i).getChildCount());
    }
}
