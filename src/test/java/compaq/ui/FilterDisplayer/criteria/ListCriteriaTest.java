package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.Sentence;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;

import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A list criterion: device types picked from the bundle's list. */
public class ListCriteriaTest
{
    @Test
    public void devicesByTypeListTheTypesTickedAndNothingTickedSavesNothing() throws Exception
    {
        CriteriaJobs.start();
        CriteriaJobs.device("lc-router", 5);
        CriteriaJobs.device("lc-switch", 8);
        CriteriaJobs.device("lc-printer", 7);
        productTypeCriteria criterion = new productTypeCriteria();
        Sentence sentence = new Sentence(new StringObj("Devices of type "), new HotLink("select device types"),
                                         productTypeCriteria.class.getName(), criterion);
        HotDialog d = CriteriaJobs.dialog(DeviceByNameDisplayer.class, criterion, "Select at least one device type.");

        // OK with nothing ticked says so and leaves the criterion empty, so Save stays off
        CriteriaJobs.open(d);
        CriteriaJobs.click(d, "OK");
        assertTrue(d.isVisible());
        assertTrue(CriteriaJobs.shows(d, "Select at least one device type."));
        assertFalse(sentence.isSelected());
        CriteriaJobs.click(d, "Cancel");

        CriteriaJobs.open(d);
        CriteriaJobs.tick(d, "Router");
        CriteriaJobs.tick(d, "Switch");
        CriteriaJobs.click(d, "OK");
        assertFalse(d.isVisible());
        assertTrue(sentence.isSelected());
        sentence.changeHotLink("en");
        assertEquals("Router, Switch", sentence.getHotLink().toString());

        // the saved view lists devices of those types only
        Vector names = CriteriaJobs.column(CriteriaJobs.save("lc query", "DeviceViews", criterion), "Name");
        assertTrue(names.contains("lc-router"));
        assertTrue(names.contains("lc-switch"));
        assertFalse(names.contains("lc-printer"));

        // opened again, the dialog shows the types picked
        CriteriaJobs.open(d);
        DeviceByNameDisplayer list = (DeviceByNameDisplayer)d;
        assertEquals(2, list.getPicked().size());
        CriteriaJobs.click(d, "Cancel");
    }
}
