/*
 * Range dialog for IP addresses, built on SRDisplay like the event-time dialog. It validates
 * entries into IPData, shows IPData back, and hands the list to its IPRangeListDataObject through
 * addIPRanges. showing() fills the dialog from the ranges the criterion already holds.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.SelectRange.IPData;
import compaq.ui.SelectRange.SRDisplay;
import compaq.ui.SelectRange.SRModel;

import java.awt.Frame;
import java.util.Vector;

/**
 *  <b>IPRangeDisplay</b> is the dialog of IPRangeListDataObject: IP addresses above an address,
 *  from one address to another, or below an address. The criterion's getData shows nothing, so
 *  the dialog shows the ranges the criterion has itself.
 */
public class IPRangeDisplay extends SRDisplay
{
    public IPRangeDisplay(Frame parent)
    {
        // Three modes, in label order. Only From has its flag set, and "to" joins its two
        // addresses.
        super(parent, new String[] { "Above", "From", "Below" }, new boolean[] { false, true, false }, "to",
              "IP addresses: (entries are logically OR'ed)");
    }

    protected void showing()
    {
        super.showing();
        SRModel srm = ((IPRangeListDataObject)criteriaDataObject).getSRDataModel();
        // A missing or empty model leaves the dialog as SRDisplay's showing() prepared it.
        if (srm != null && !criteriaDataObject.isEmpty())
            setEntries(srm.getSRList());
    }

    protected Object makeEntry(int mode, String first, String second)
    {
        // A negative toNumber result rejects the entry. The second address is checked only when
        // the mode has one.
        if (IPData.toNumber(first) < 0 || (second != null && IPData.toNumber(second) < 0))
            return invalid();
        return new IPData(mode, first, second);
    }

    protected void showEntry(Object entry)
    {
        IPData d = (IPData)entry;
        show(d.getSelectedDataMode(), d.getFirstAddress(), d.getSecondAddress());
    }

    protected void giveEntries(Vector entries)
    {
        ((IPRangeListDataObject)criteriaDataObject).addIPRanges(new SRModel(entries));
    }
}
