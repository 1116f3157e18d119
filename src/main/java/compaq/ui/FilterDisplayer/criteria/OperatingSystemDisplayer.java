/*
 * Adds nothing to the check-box tree dialog, so only the version leaves are picked, and ticking
 * every version under a system's node ticks that node too.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;

import java.awt.Frame;

/**
 *  <b>OperatingSystemDisplayer</b> is the dialog of OperatingSystemCriteria: the operating
 *  systems by name, each with the versions and descriptions devices run, to tick.
 */
public class OperatingSystemDisplayer extends DeviceByNameDisplayer
{
    public OperatingSystemDisplayer(Frame parent)
    {
        super(parent);
    }
}
