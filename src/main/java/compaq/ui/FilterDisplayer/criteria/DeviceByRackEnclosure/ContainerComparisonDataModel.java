/*
 * Extends a name comparison with a container mode. The mode indexes CONTAINERS, which also
 * supplies the prefix of the comparison's text.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure;

import compaq.ui.FilterDisplayer.ComparisonDataModel;

/**
 *  <b>ContainerComparisonDataModel</b> is one name comparison of racks or enclosures: the
 *  comparison, and which containers' names it applies to (0 racks, 1 enclosures, 2 both).
 */
public class ContainerComparisonDataModel extends ComparisonDataModel
{
    /**
     * The order matters: indexes 0, 1 and 2 are the values stored in selectedContainerMode and the
     * positions in the rack dialog's combo box.
     */
    static final String[] CONTAINERS = { "Rack", "Enclosure", "Rack or enclosure" };

    int selectedContainerMode;

    public ContainerComparisonDataModel(int selectedDataMode, int selectedContainerMode, String dbInputText,
                                        String language)
    {
        super(selectedDataMode, dbInputText, language);
        this.selectedContainerMode = selectedContainerMode;
    }

    public int getSelectedContainerMode()
    {
        return selectedContainerMode;
    }

    /** e.g. "Rack: Name containing r1" */
    public String toString()
    {
        // A mode outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
        return CONTAINERS[selectedContainerMode] + ": " + super.toString();
    }
}
