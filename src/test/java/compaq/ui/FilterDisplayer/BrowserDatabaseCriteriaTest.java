/*
 * Checks the rack-or-enclosure criterion end to end. The test builds two racks, an enclosure in
 * each and four servers, ticks rack A and enclosure B in the criterion's dialog, then checks the
 * hot-link text and the names the saved view lists. The helpers link a device to its containers
 * only after the device is added, and then start its associations.
 */
package compaq.ui.FilterDisplayer;

import compaq.Devices.Device;
import compaq.Devices.EnclosureDevice;
import compaq.Devices.RackDevice;

import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A criterion whose choices the applet reads from the database itself: racks and enclosures,
 * read with the SQL Server forms of the given SQL.
 */
public class BrowserDatabaseCriteriaTest extends CriteriaJobs
{
    /** adds a rack or enclosure (product type 13 or 14) with its GUID, as discovery does */
    static void add(Device d, String name, String rack, String enclosure)
    {
        d.setDeviceName(name);
        // The GUID follows from the name, e.g. bd-rackA-guid, so each container gets a distinct
        // one.
        d.setDeviceGuid(name + "-guid");
        d.setDeviceInfoExInformation("", "");
        d.addDevice();
        // Needs the device row to exist, so it follows addDevice(); racks themselves are added
        // with empty rack and enclosure names.
        d.updateDevContainerAndRole(rack, enclosure);
        d.startDeviceAssociations();
    }

    /** adds a server in a rack and enclosure, as discovery does */
    static void addDevice(String name, String rack, String enclosure)
    {
        Device d = device(name, Device.DEVICE_PRODUCTTYPE_SERVER);
        d.updateDevContainerAndRole(rack, enclosure);
        d.startDeviceAssociations();
    }

    @Test
    public void devicesByRackOrEnclosureListTheDevicesInTheContainersTicked() throws Exception
    {
        add(new RackDevice(), "bd-rackA", "", "");
        add(new RackDevice(), "bd-rackB", "", "");
        add(new EnclosureDevice(), "bd-enclA", "bd-rackA", "");
        add(new EnclosureDevice(), "bd-enclB", "bd-rackB", "");
        addDevice("bd-devA", "bd-rackA", "");
        addDevice("bd-devA1", "bd-rackA", "bd-enclA");
        addDevice("bd-devB", "bd-rackB", "");
        addDevice("bd-devB1", "bd-rackB", "bd-enclB");
        FilterWizardUI1 w = wizard("DeviceViews");
        HotDialog d = open(w, "Devices by rack or enclosure");
        tick(d, "bd-rackA");
        tick(d, "bd-enclB");
        click(d, "OK");
        // an enclosure in a rack picked is not named again
        String text = link(w, "Devices by rack or enclosure");
        assertTrue(text.indexOf("rack bd-rackA") >= 0);
        assertTrue(text.indexOf("enclosure bd-enclB (bd-rackB)") >= 0);
        assertFalse(text.indexOf("bd-enclA") >= 0);

        // Other tests share the database, so only bd- names are kept, and they are sorted before
        // comparing.
        Vector names = save(w, "bd query", "Name");
        Vector ours = new Vector();
        for (int i = 0; i < names.size(); i++)
            if (((String)names.elementAt(i)).startsWith("bd-"))
                ours.addElement(names.elementAt(i));
        java.util.Collections.sort(ours);
        // Everything in rack A (bd-devA, bd-devA1 and enclosure bd-enclA) plus bd-devB1 from
        // enclosure B. bd-devB is in rack B but outside enclosure B, so it is left out, and the
        // racks and bd-enclB are not listed.
        assertEquals("[bd-devA, bd-devA1, bd-devB1, bd-enclA]", ours.toString());
    }
}
