/*
 * Builds a comparison-entry dialog on SRDisplay with four mode labels, no second text field and
 * one text per entry. makeEntry checks each typed entry and returns an error text in place of an
 * entry when the check fails; otherwise it hands the text to makeComparison, which subclasses
 * override. giveEntries sends the finished list back to the criterion as a ComparisonModel, and
 * setupDisplay loads an existing list.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.Utility.InvalidCharCheck;
import compaq.ui.FilterDisplayer.ComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.msgFilterDisplayer;
import compaq.ui.SelectRange.SRDisplay;

import java.awt.Frame;
import java.util.Vector;

/**
 *  <b>DeviceComparisonDisplay</b> is the dialog of a name comparison criterion
 *  (DeviceComparisonCriteria and its subclasses): names containing, starting with, ending with
 *  or equal to a text, OR'ed. The text may not be empty, longer than 255 characters or hold a
 *  character InvalidCharCheck refuses.
 */
public class DeviceComparisonDisplay extends SRDisplay
{
    static final int MAX_LENGTH = 255;

    public DeviceComparisonDisplay(Frame parent)
    {
        super(parent, new String[] {
                  msgDeviceByName.getString(msgDeviceByName.CONTAINS_TEXT, language()),
                  msgDeviceByName.getString(msgDeviceByName.STARTS_WITH_TEXT, language()),
                  msgDeviceByName.getString(msgDeviceByName.ENDS_WITH_TEXT, language()),
                  msgDeviceByName.getString(msgDeviceByName.EQUAL_TO_TEXT, language()) },
              new boolean[] { false, false, false, false }, "",
              msgFilterDisplayer.getString(msgFilterDisplayer.SELECT_RL_TEXT, language()));
        // Hidden because a name comparison takes one text; makeEntry reads only the first.
        secondText.setVisible(false);
    }

    public void setupDisplay(ComparisonModel scm)
    {
        setEntries(scm.getSCList());
    }

    protected Object makeEntry(int mode, String first, String second)
    {
        // For example, an empty text or one of 256 characters gets the length message; 255
        // characters pass.
        if (first.length() == 0 || first.length() > MAX_LENGTH)
            return msgFilterDisplayer.getString(msgFilterDisplayer.SELECT_ERR_INPUT_LENGTH, language());
        if (!InvalidCharCheck.checkString(first))
            return invalid() + " (" + InvalidCharCheck.getInvalidCharsNonHtmlCommaList() + ")";
        return makeComparison(mode, first);
    }

    /** @return the comparison of a checked text */
    protected ComparisonDataModel makeComparison(int mode, String text)
    {
        return new ComparisonDataModel(mode, text, language());
    }

    protected void showEntry(Object entry)
    {
        ComparisonDataModel c = (ComparisonDataModel)entry;
        // The second text is passed as null, since these entries have none.
        show(c.getSelectedDataMode(), c.getDBInputText(), null);
    }

    protected void giveEntries(Vector entries)
    {
        ComparisonModel scm = new ComparisonModel();
        // The entries are wrapped in a new ComparisonModel each time rather than added to an
        // existing one.
        scm.setSCList(entries);
        ((DeviceComparisonCriteria)criteriaDataObject).addData(scm);
    }
}
