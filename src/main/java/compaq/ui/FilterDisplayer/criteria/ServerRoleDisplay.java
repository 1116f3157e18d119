/*
 * The constructor only passes the parent frame up, so fields, checks and results all come from
 * DeviceComparisonDisplay unchanged.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonDisplay;

import java.awt.Frame;

/**
 *  <b>ServerRoleDisplay</b> is the dialog of ServerRoleCriteria: comparisons of the roles given
 *  to servers.
 */
public class ServerRoleDisplay extends DeviceComparisonDisplay
{
    public ServerRoleDisplay(Frame parent)
    {
        super(parent);
    }
}
