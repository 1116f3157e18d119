package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceNameDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceObject;

import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A tree criterion: devices picked by name from the server's tree of devices by type. */
public class TreeCriteriaTest
{
    @Test
    public void devicesByNameListTheDevicesTickedUnderTheirTypes() throws Exception
    {
        CriteriaJobs.start();
        CriteriaJobs.device("tc-server", 1);
        CriteriaJobs.device("tc-desktop", 2);
        CriteriaJobs.device("tc-other", 2);
        DeviceNameDataObject criterion = new DeviceNameDataObject();
        HotDialog d = CriteriaJobs.dialog(DeviceByNameDisplayer.class, criterion, "Select at least one device.");

        CriteriaJobs.open(d);
        DeviceByNameDisplayer tree = (DeviceByNameDisplayer)d;
        // the devices hang under the labels of their types
        Vector desktops = new Vector();
        for (int i = 0; i < criterion.getRoot().getChildCount(); i++)
            if (criterion.getRoot().getChildAt(i).toString().equals("Desktop"))
                for (int j = 0; j < criterion.getRoot().getChildAt(i).getChildCount(); j++)
                    desktops.addElement(criterion.getRoot().getChildAt(i).getChildAt(j).toString());
        assertTrue(desktops.contains("tc-desktop"));
        assertTrue(desktops.contains("tc-other"));
        CriteriaJobs.tick(d, "tc-server");
        CriteriaJobs.tick(d, "tc-desktop");
        CriteriaJobs.click(d, "OK");
        assertEquals("tc-server, tc-desktop", criterion.toString("en"));

        Vector names = CriteriaJobs.column(CriteriaJobs.save("tc query", "DeviceViews", criterion), "Name");
        assertEquals(2, names.size());
        assertTrue(names.contains("tc-server"));
        assertTrue(names.contains("tc-desktop"));

        // ticking a type ticks its devices; the dialog opens again with the devices saved
        CriteriaJobs.open(d);
        assertEquals(2, tree.getPicked().size());
        CriteriaJobs.tick(d, "Desktop");
        assertTrue(tree.getPicked().contains(new DeviceObject("tc-other", null, null)));
        assertTrue(tree.getPicked().contains(new DeviceObject("tc-server", null, null)));
        CriteriaJobs.click(d, "Cancel");
        assertFalse(d.isVisible());
        assertEquals(2, criterion.getSavedObjects().size());
    }
}
