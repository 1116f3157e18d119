/*
 * Puts a container combo box ahead of the base comparison dialog's inputs and stores its index in
 * each comparison. makeComparison reads the box when an entry is made, showEntry sets it back from
 * an entry, and giveEntries sends the list on.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure;

import compaq.ui.FilterDisplayer.ComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonModel;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 *  <b>DeviceComparisonDisplay</b> is the dialog of the rack and enclosure name comparison
 *  criterion: each comparison also says whether it is of the names of racks, of enclosures or
 *  of both (ContainerComparisonDataModel).
 */
public class DeviceComparisonDisplay
    extends compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonDisplay
{
    JComboBox containerBox = new JComboBox(ContainerComparisonDataModel.CONTAINERS);

    public DeviceComparisonDisplay(Frame parent)
    {
        super(parent);
        // Index 0 puts the box first in the input panel.
        inputPanel.add(containerBox, 0);
    }

    protected ComparisonDataModel makeComparison(int mode, String text)
    {
        return new ContainerComparisonDataModel(mode, containerBox.getSelectedIndex(), text, language());
    }

    protected void showEntry(Object entry)
    {
        super.showEntry(entry);
        // The entry must be a ContainerComparisonDataModel, or this cast fails.
        containerBox.setSelectedIndex(((ContainerComparisonDataModel)entry).getSelectedContainerMode());
    }

    protected void giveEntries(Vector entries)
    {
        // Repeats the base method because the simple name DeviceComparisonCriteria here means this
        // package's class, not the one the superclass casts to.
        ComparisonModel scm = new ComparisonModel();
        scm.setSCList(entries);
        ((DeviceComparisonCriteria)criteriaDataObject).addData(scm);
    }
}
