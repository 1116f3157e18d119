/*
 * Checks how ScheduleModel computes a schedule's next run and how it describes itself, using fixed
 * times built in the default time zone. Most cases call computeNextExecuteDate with a start time
 * and a current time, so their results do not depend on the clock. One case uses
 * getNextExecutionDate against the real time, and the last runs on the server with a time filter
 * row inserted into its database.
 */
package compaq.datamodel;

import compaq.Devices.Rows;
import compaq.Utility.XeDateAndTime;
import compaq.netsupport.serverside.TestBrowser;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A task schedule's next run and its description. */
public class ScheduleModelTest
{
    /**
     * month is zero-based as in Calendar, so the Calendar month constants are passed; the result
     * is in local time.
     */
    static Date at(int year, int month, int day, int hour, int minute)
    {
        return new GregorianCalendar(year, month, day, hour, minute).getTime();
    }

    /**
     * Every schedule here is set to run on a schedule, with period as the interval unit and
     * interval as the count, starting from time.
     */
    static ScheduleModel schedule(int period, int interval, Date time)
    {
        ScheduleModel s = new ScheduleModel();
        s.setWhenToExecute(ScheduleModel.EXECUTE_SCHEDULE);
        s.setIntervalPeriod(period);
        s.setInterval(interval);
        s.setExecutionTime(time);
        return s;
    }

    @Test
    public void weeklyAndMonthlyRunsAndTheirDescriptions()
    {
        Locale before = Locale.getDefault();
        // toString and the time text depend on the default locale, so it is fixed here and
        // restored in finally even when an assertion fails.
        Locale.setDefault(Locale.US);
        try
        {
            // made on Wednesday 10 January 2024, to run on Mondays at 09:00: the weekday is the
            // execution time's (Monday 8 January)
            Date monday = at(2024, Calendar.JANUARY, 8, 9, 0);
            // The weekday is taken from the execution time, so this schedule runs on Mondays at
            // 09:00.
            ScheduleModel weekly = schedule(ScheduleModel.INTERVAL_WEEKLY, 1, monday);
            Date wednesday = at(2024, Calendar.JANUARY, 10, 14, 30);
            // From the Monday at 09:00, with the current time a Wednesday afternoon, the next run
            // is the following Monday at 09:00.
            assertEquals(at(2024, Calendar.JANUARY, 15, 9, 0), weekly.computeNextExecuteDate(monday, wednesday, true));
            // or the time of the day it is made, with the day set after it (the code's example)
            ScheduleModel made = schedule(ScheduleModel.INTERVAL_WEEKLY, 1, at(2024, Calendar.JANUARY, 10, 9, 0));
            // Setting the day after the time moves the weekday to Monday and keeps 09:00, giving
            // the same next run as the schedule made on a Monday.
            made.setExecutionDay(Calendar.MONDAY);
            assertEquals(at(2024, Calendar.JANUARY, 15, 9, 0),
                         made.computeNextExecuteDate(made.getExecutionTime(), wednesday, true));
            assertEquals("Schedule every 1 week(s) on Mon at " + XeDateAndTime.getXeTime(monday, true),
                         weekly.toString("en"));
            // against the clock: the next Monday 09:00 from now
            Date next = weekly.getNextExecutionDate(true);
            Calendar c = Calendar.getInstance();
            c.setTime(next);
            assertEquals(Calendar.MONDAY, c.get(Calendar.DAY_OF_WEEK));
            assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
            long ahead = next.getTime() - System.currentTimeMillis();
            assertEquals(true, ahead > 0 && ahead <= 7 * 24 * 3600000L + 3600000L);

            // day 31 each month: April has 30 days, so the run after 31 March is 31 May
            Date march31 = at(2024, Calendar.MARCH, 31, 9, 0);
            ScheduleModel monthly = schedule(ScheduleModel.INTERVAL_MONTHLY, 1, march31);
            // The day of the month, 31, is taken from the execution time.
            assertEquals(31, monthly.getExecutionDay());
            // April has no 31st, so the run after the end of March skips to the 31st of May rather
            // than April's last day, whichever value the third argument has.
            assertEquals(at(2024, Calendar.MAY, 31, 9, 0),
                         monthly.computeNextExecuteDate(march31, at(2024, Calendar.APRIL, 1, 0, 0), false));
            assertEquals(at(2024, Calendar.MAY, 31, 9, 0),
                         monthly.computeNextExecuteDate(march31, at(2024, Calendar.APRIL, 1, 0, 0), true));
            // The day is written as an English ordinal.
            assertEquals("Schedule every 1 month(s) on the 31st at " + XeDateAndTime.getXeTime(march31, true),
                         monthly.toString("en"));
            assertEquals("スケジュール: 1 か月ごと 31日 " + XeDateAndTime.getXeTime(march31, true),
                         monthly.toString("ja"));

            // A schedule in minutes gives no time of day, and the startup flag adds its own clause
            // to the text.
            ScheduleModel minutes = schedule(ScheduleModel.INTERVAL_MINUTES, 15, new Date());
            minutes.setShouldRunOnStartup(true);
            assertEquals("Schedule every 15 minute(s); also run at startup", minutes.toString("en"));
            ScheduleModel once = schedule(ScheduleModel.INTERVAL_DAILY, 1, march31);
            // A schedule that does not recur is described by its date with the weekday, whatever
            // its period and interval.
            once.setIsRecurring(false);
            assertEquals("Run once at " + XeDateAndTime.getDateAndTimeWithDay(march31, true), once.toString("en"));
            // A new model with nothing set is described as having no schedule.
            assertEquals("No schedule", new ScheduleModel().toString("en"));
        }
        finally
        {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aRunEvery24HoursAtOneInTheMorningKeepsItsHour()
    {
        // from Monday 8 January 2024 01:00, caught up to Wednesday noon: Thursday 01:00
        Date monday = at(2024, Calendar.JANUARY, 8, 1, 0);
        // Every 24 hours from Monday 01:00, with Wednesday noon as the current time, gives
        // Thursday 01:00. The same interval written in minutes gives the same hour.
        Date wednesday = at(2024, Calendar.JANUARY, 10, 12, 0);
        assertEquals(at(2024, Calendar.JANUARY, 11, 1, 0),
                     schedule(ScheduleModel.INTERVAL_HOURS, 24, monday).computeNextExecuteDate(monday, wednesday, false));
        assertEquals(at(2024, Calendar.JANUARY, 11, 1, 0),
                     schedule(ScheduleModel.INTERVAL_MINUTES, 24 * 60, monday).computeNextExecuteDate(monday, wednesday, false));
    }

    @Test
    public void onTheServerTheDaysOutsideItsTimeFilterAreSkipped() throws Exception
    {
        // The server provides the database the time filter is read from.
        TestBrowser.start();
        int weekdays = 0;
        for (int d = Calendar.MONDAY; d <= Calendar.FRIDAY; d++)
            weekdays |= 1 << d;
        // StartMinute 0 and EndMinute 1440 cover the whole day, so only the day bits limit the
        // runs.
        Rows.execute("insert into timeFilters (Name, Days, StartMinute, EndMinute) values (?,?,?,?)",
                     "sm-weekdays", new Integer(weekdays), new Integer(0), new Integer(24 * 60));

        // daily at 09:00 from Saturday 5 January 2030: Saturday and Sunday are skipped
        Date saturday = at(2030, Calendar.JANUARY, 5, 9, 0);
        ScheduleModel daily = schedule(ScheduleModel.INTERVAL_DAILY, 1, saturday);
        daily.setIsTimeFilterEnabled(true);
        daily.setTimeFilterName("sm-weekdays");
        // Saturday and Sunday fall outside the filter, so the first valid run is Monday at 09:00,
        // while the stored execution time stays unchanged.
        assertEquals(at(2030, Calendar.JANUARY, 7, 9, 0), daily.getNextValidExecutionDate());
        assertEquals(saturday, daily.getExecutionTime());
    }
}
