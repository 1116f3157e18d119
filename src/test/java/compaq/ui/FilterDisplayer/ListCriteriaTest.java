/*
 * Drives the "Devices by type" criterion through the query wizard against three devices of
 * different types. OK with nothing ticked is refused, and Save stays off after Cancel. Ticking two
 * types closes the dialog, lists them in the link and enables Save. The saved query returns only
 * the devices of the ticked types.
 */
package compaq.ui.FilterDisplayer;

import compaq.Devices.Device;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;

import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A list criterion: device types picked from the bundle's list. */
public class ListCriteriaTest extends CriteriaJobs
{
    @Test
    public void devicesByTypeListTheTypesTickedAndNothingTickedKeepsSaveOff() throws Exception
    {
        device("lc-router", Device.DEVICE_PRODUCTTYPE_ROUTER);
        device("lc-switch", Device.DEVICE_PRODUCTTYPE_SWITCH);
        device("lc-printer", Device.DEVICE_PRODUCTTYPE_PRINTER);
        FilterWizardUI1 w = wizard("DeviceViews");
        FilterWizardTest.type(w, "lc query");

        // OK with nothing ticked says so; the dialog left with nothing picked keeps Save off
        HotDialog d = open(w, "Devices by type");
        // With no type ticked, OK is refused, so the dialog stays visible and only Cancel leaves
        // it.
        click(d, "OK");
        assertTrue(d.isVisible());
        assertTrue(shows(d, "Select at least one device type."));
        click(d, "Cancel");
        assertFalse(w.saveButton.isEnabled());

        d = open(w, "Devices by type");
        tick(d, "Router");
        tick(d, "Switch");
        click(d, "OK");
        assertFalse(d.isVisible());
        assertEquals("Router, Switch", link(w, "Devices by type"));
        assertTrue(w.saveButton.isEnabled());

        // opened again, the dialog shows the types picked
        d = open(w, "Devices by type");
        // Picks survive the dialog closing, so the reopened dialog starts with both types ticked;
        // Cancel keeps them.
        assertEquals(2, ((DeviceByNameDisplayer)d).getPicked().size());
        click(d, "Cancel");

        // These are the Name column values of the saved query's rows; the printer's type was never
        // ticked, so it must be absent.
        Vector names = save(w, "lc query", "Name");
        assertTrue(names.contains("lc-router"));
        assertTrue(names.contains("lc-switch"));
        assertFalse(names.contains("lc-printer"));
    }
}
