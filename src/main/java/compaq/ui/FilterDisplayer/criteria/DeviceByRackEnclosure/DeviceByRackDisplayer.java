/*
 * Reuses the check-box tree dialog and changes only isPicked.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure;

import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  <b>DeviceByRackDisplayer</b> is the dialog of DeviceByRackDataObject: the racks with the
 *  enclosures in them, to tick. A ticked rack is picked as well as its enclosures, so that the
 *  criterion selects the devices in the rack, in and out of its enclosures.
 */
public class DeviceByRackDisplayer extends DeviceByNameDisplayer
{
    public DeviceByRackDisplayer(Frame parent)
    {
        super(parent);
    }

    protected boolean isPicked(DefaultMutableTreeNode node)
    {
        // Every ticked node counts, racks included. Because setTicked starts its all-children test
        // false for a picked parent, ticking every enclosure of a rack does not tick the rack
        // itself.
        return true;
    }
}
