/*
 * Tests a date against a weekly window using a Calendar in the default time zone and locale: one
 * bit of the days mask, then a half-open minute interval on that same day. Start and end are
 * compared within one day, so a window cannot span midnight. A start later than the end lets
 * nothing through.
 */
package compaq.ui.Scheduler;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 *  <b>TimeFilter</b> is a named part of the week: the days it lets through and, on those days,
 *  the time from startMinute up to (not including) endMinute. A schedule with a time filter
 *  runs only at the times it lets through (ScheduleModel.getNextValidExecutionDate). It is kept
 *  in a ScheduleModel, so it is serialized with it.
 */
public class TimeFilter implements Serializable
{
    static final long serialVersionUID = 1L;

    /** the days of the week that pass: bit (1 &lt;&lt; Calendar.DAY_OF_WEEK) for each */
    int days;
    /** minutes after midnight */
    int startMinute;
    int endMinute;

    /**
     * @param days the days of the week that pass, bit (1 &lt;&lt; Calendar.SUNDAY ...
     *             Calendar.SATURDAY) for each
     * @param startMinute first minute of those days that passes, 0 for midnight
     * @param endMinute the minute the filter closes again, 1440 for the end of the day
     */
    public TimeFilter(int days, int startMinute, int endMinute)
    {
        this.days = days;
        this.startMinute = startMinute;
        this.endMinute = endMinute;
    }

    /** @return true when the date falls on a day and in a time the filter lets through */
    public boolean isValidDate(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int minute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        // For example, Mondays 9:00 to 17:00 is days = 1 << Calendar.MONDAY = 4, start 540, end
        // 1020. Monday 16:59 gives minute 1019 and passes; 17:00 gives 1020 and fails.
        return (days & (1 << cal.get(Calendar.DAY_OF_WEEK))) != 0
            && minute >= startMinute && minute < endMinute;
    }
}
