/*
 * Range dialog for event times, built on SRDisplay. It supplies the labels, validates the user's
 * entries into ScheduleRange objects and back, and gives the finished list to its ETCriteria.
 * setupDisplay loads an SRModel's ranges into the dialog, makeEntry checks and builds one entry,
 * showEntry displays one, and giveEntries hands the list over.
 */
package compaq.ui.EventTime;

import compaq.ui.SelectRange.SRDisplay;
import compaq.ui.SelectRange.SRModel;
import compaq.ui.SelectRange.ScheduleRange;

import java.awt.Frame;
import java.util.Vector;

/**
 *  <b>ETDisplay</b> is the dialog of ETCriteria: events received after a date, from one date up
 *  to another, before a date (dates as yyyy.mm.dd), or older or younger than a number of days.
 */
public class ETDisplay extends SRDisplay
{
    public ETDisplay(Frame parent)
    {
        // Five modes, in this label order. The flag array marks From, the one mode that has a
        // second date, and "up to" is the text between its two dates.
        super(parent, new String[] { "After (yyyy.mm.dd)", "From (yyyy.mm.dd)", "Before (yyyy.mm.dd)",
                                     "Older than (days)", "Younger than (days)" },
              new boolean[] { false, true, false, false, false }, "up to", "Event times: (entries are logically OR'ed)");
    }

    public void setupDisplay(SRModel srm)
    {
        setEntries(srm.getSRList());
    }

    protected Object makeEntry(int mode, String first, String second)
    {
        // The Older and Younger modes take a day count; all other modes take dates.
        boolean days = mode == ScheduleRange.OLDER || mode == ScheduleRange.YOUNGER;
        // A day count must be one to five digits and nothing else, so "30" passes while "-3",
        // "3.5" and "123456" are rejected. A date must parse, and the second date is checked only
        // when it is present.
        if (days ? !first.matches("\\d{1,5}")
                 : ScheduleRange.parseDate(first) == null || (second != null && ScheduleRange.parseDate(second) == null))
            return invalid();
        return new ScheduleRange(mode, first, second);
    }

    protected void showEntry(Object entry)
    {
        ScheduleRange r = (ScheduleRange)entry;
        // Reads the range back as its mode and its from and to texts.
        show(r.getSelectedDataMode(), r.getDBFromText(), r.getDBToText());
    }

    protected void giveEntries(Vector entries)
    {
        ((ETCriteria)criteriaDataObject).addData(new SRModel(entries));
    }
}
