/*
 * Stores one time criterion as a mode and up to two texts, and turns it into readable words. The
 * mode picks how the texts are read: BETWEEN uses both, while every other mode uses only first, as
 * a date or as a number of days. parseDate checks a date text strictly, and toString relies on it
 * through format, so text that is not a date is printed just as it is.
 */
package compaq.ui.SelectRange;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 *  <b>ScheduleRange</b> is one time range of events: after a date (mode 0), from one date up to
 *  another (1), before a date (2), older than a number of days (3) or younger than a number of
 *  days (4). Dates are held as SQL Server reads style 102, yyyy.mm.dd.
 */
public class ScheduleRange implements Serializable
{
    /**
     * The mode values are the cases of the switch in toString; any mode other than 0 to 3 is
     * described as YOUNGER.
     */
    public static final int AFTER = 0;
    public static final int BETWEEN = 1;
    public static final int BEFORE = 2;
    public static final int OLDER = 3;
    public static final int YOUNGER = 4;

    int selectedDataMode;
    String first;
    String second;

    /**
     * @param first the date (yyyy.mm.dd) or the number of days, or for BETWEEN the first date
     * @param second for BETWEEN the date the range ends before, else not used
     */
    public ScheduleRange(int selectedDataMode, String first, String second)
    {
        this.selectedDataMode = selectedDataMode;
        this.first = first;
        this.second = second;
    }

    /** @return the date of a yyyy.mm.dd text, or null when it is not one */
    public static Date parseDate(String text)
    {
        // With lenient parsing turned off, an impossible day such as 2024.02.30 is rejected
        // instead of rolling over into March.
        SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
        f.setLenient(false);
        try
        {
            // The regex wants a four-digit year and a month and a day of one or two digits, so
            // "2024.1.5" passes but "24.01.05" gives null before the parser runs.
            return text.trim().matches("\\d{4}\\.\\d{1,2}\\.\\d{1,2}") ? f.parse(text.trim()) : null;
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    public int getSelectedDataMode()
    {
        return selectedDataMode;
    }

    /**
     * The date accessors and both age accessors all read first; only getDBToText reads second,
     * which BETWEEN alone fills.
     */
    public String getDBFromText()
    {
        return first;
    }

    public String getDBToText()
    {
        return second;
    }

    public String getDBInputText()
    {
        return first;
    }

    /** @return the days of YOUNGER */
    public String getLTAge()
    {
        return first;
    }

    /** @return the days of OLDER */
    public String getGTAge()
    {
        return first;
    }

    /**
     * e.g. "after Jan 5, 2024", "between Jan 5, 2024 and Feb 1, 2024", "older than 7 days"; the
     * dates are calendar days, the same in every time zone
     */
    public String toString(TimeZone tz, Locale loc)
    {
        // Only the three date modes go through format; the two age modes print the number of days
        // as given, e.g. "older than 7 days".
        switch (selectedDataMode)
        {
            case AFTER:   return "after " + format(first, loc);
            case BETWEEN: return "between " + format(first, loc) + " and " + format(second, loc);
            case BEFORE:  return "before " + format(first, loc);
            case OLDER:   return "older than " + first + " days";
            default:      return "younger than " + first + " days";
        }
    }

    public String toString()
    {
        // Uses Locale.US so the default text is in English whatever the JVM's locale.
        return toString(TimeZone.getDefault(), Locale.US);
    }

    /** @return the date in the locale's medium form */
    static String format(String text, Locale loc)
    {
        Date d = parseDate(text);
        // When the text is not a date, for example a number of days, it comes back unchanged
        // instead of throwing.
        return d == null ? text : DateFormat.getDateInstance(DateFormat.MEDIUM, loc).format(d);
    }
}
