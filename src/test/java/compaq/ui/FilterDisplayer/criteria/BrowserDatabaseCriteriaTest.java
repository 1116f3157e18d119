package compaq.ui.FilterDisplayer.criteria;

import compaq.Devices.Device;
import compaq.Devices.EnclosureDevice;
import compaq.Devices.RackDevice;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackDisplayer;

import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A criterion whose choices the applet reads from the database itself: racks and enclosures,
 * read with the SQL Server forms of the given SQL.
 */
public class BrowserDatabaseCriteriaTest
{
    /** adds a device in a rack and enclosure, as discovery does */
    static Device add(Device d, String name, String rack, String enclosure)
    {
        d.setDeviceName(name);
        d.setDeviceGuid(name + "-guid");
        d.setDeviceInfoExInformation("", "");
        d.addDevice();
        d.updateDevContainerAndRole(rack, enclosure);
        d.startDeviceAssociations();
        return d;
    }

    static void addDevice(String name, String rack, String enclosure)
    {
        Device d = CriteriaJobs.device(name, 1);
        d.updateDevContainerAndRole(rack, enclosure);
        d.startDeviceAssociations();
    }

    @Test
    public void devicesByRackOrEnclosureListTheDevicesInTheContainersTicked() throws Exception
    {
        CriteriaJobs.start();
        add(new RackDevice(), "bd-rackA", "", "");
        add(new RackDevice(), "bd-rackB", "", "");
        add(new EnclosureDevice(), "bd-enclA", "bd-rackA", "");
        add(new EnclosureDevice(), "bd-enclB", "bd-rackB", "");
        addDevice("bd-devA", "bd-rackA", "");
        addDevice("bd-devA1", "bd-rackA", "bd-enclA");
        addDevice("bd-devB", "bd-rackB", "");
        addDevice("bd-devB1", "bd-rackB", "bd-enclB");
        DeviceByRackDataObject criterion = new DeviceByRackDataObject();
        HotDialog d = CriteriaJobs.dialog(DeviceByRackDisplayer.class, criterion, "Select at least one rack or enclosure.");

        CriteriaJobs.open(d);
        CriteriaJobs.tick(d, "bd-rackA");
        CriteriaJobs.tick(d, "bd-enclB");
        CriteriaJobs.click(d, "OK");
        // an enclosure in a rack picked is not named again
        String text = criterion.toString();
        assertTrue(text.indexOf("Devices in rack bd-rackA") >= 0);
        assertTrue(text.indexOf("Devices in enclosure bd-enclB (bd-rackB)") >= 0);
        assertFalse(text.indexOf("bd-enclA") >= 0);

        Vector names = CriteriaJobs.column(CriteriaJobs.save("bd query", "DeviceViews", criterion), "Name");
        Vector ours = new Vector();
        for (int i = 0; i < names.size(); i++)
            if (((String)names.elementAt(i)).startsWith("bd-"))
                ours.addElement(names.elementAt(i));
        java.util.Collections.sort(ours);
        assertEquals("[bd-devA, bd-devA1, bd-devB1, bd-enclA]", ours.toString());
    }
}
