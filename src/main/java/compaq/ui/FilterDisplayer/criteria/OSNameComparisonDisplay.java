/*
 * Adds nothing to the name comparison dialog: entries are checked, built and handed on exactly as
 * there.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonDisplay;

import java.awt.Frame;

/**
 *  <b>OSNameComparisonDisplay</b> is the dialog of OSNameComparisonCriteria: comparisons of the
 *  names of the operating systems devices run.
 */
public class OSNameComparisonDisplay extends DeviceComparisonDisplay
{
    public OSNameComparisonDisplay(Frame parent)
    {
        super(parent);
    }
}
