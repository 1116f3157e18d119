/*
 * Configures SRDisplay with three modes, only the middle one taking a second text, and turns typed
 * sizes into RAMRange entries. Mode numbers are the combo box indexes, so the labels must stay in
 * the order GREATER, RANGE, LESS.
 */
package compaq.ui.MEMRange;

import compaq.ui.SelectRange.RAMRange;
import compaq.ui.SelectRange.SRDisplay;
import compaq.ui.SelectRange.SRModel;

import java.awt.Frame;
import java.util.Vector;

/**
 *  <b>MRDisplay</b> is the dialog of MRCriteria: memory sizes in MB, more than a size, from
 *  one size to another, or less than a size.
 */
public class MRDisplay extends SRDisplay
{
    public MRDisplay(Frame parent)
    {
        super(parent, new String[] { "More than (MB)", "From (MB)", "Less than (MB)" },
              new boolean[] { false, true, false }, "to", "Memory sizes: (entries are logically OR'ed)");
    }

    public void setupDisplay(SRModel srm)
    {
        setEntries(srm.getSRList());
    }

    protected Object makeEntry(int mode, String first, String second)
    {
        if (!isSize(first) || (second != null && !isSize(second)))
            return invalid();
        return new RAMRange(mode, first, second);
    }

    static boolean isSize(String text)
    {
        // Allows one to nine digits only, so signs, decimals and blanks fail and the value always
        // fits an int; "512" and "0512" pass, "1e3" and "-5" fail.
        return text.matches("\\d{1,9}");
    }

    protected void showEntry(Object entry)
    {
        RAMRange r = (RAMRange)entry;
        if (r.getSelectedDataMode() == RAMRange.RANGE)
            show(RAMRange.RANGE, r.getDBFromText(), r.getDBToText());
        else
            show(r.getSelectedDataMode(), r.getDBDataText(), null);
    }

    protected void giveEntries(Vector entries)
    {
        ((MRCriteria)criteriaDataObject).addData(new SRModel(entries));
    }
}
