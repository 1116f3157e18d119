/*
 * Formats Date values with the JVM's default locale, always using the SHORT style for the date
 * part. timeStyle maps the seconds flag to a DateFormat style. Each call builds a new formatter
 * rather than sharing one.
 */
package compaq.Utility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 *  <b>XeDateAndTime</b> formats dates and times for display in the default locale (short date).
 *  The boolean of each method says whether the time shows seconds.
 */
public class XeDateAndTime
{
    /** date and time in the default time zone */
    public static String getXeDateAndTime(Date date, boolean withSeconds)
    {
        // Uses the JVM's default zone at call time, so changing the default zone changes later
        // results.
        return getXeDateAndTime(date, TimeZone.getDefault(), withSeconds);
    }

    /** date and time in the given time zone (callers pass a Timestamp) */
    public static String getXeDateAndTime(Date date, TimeZone zone, boolean withSeconds)
    {
        // Built anew on each call because DateFormat instances are not thread-safe and setTimeZone
        // would otherwise alter a shared one.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, timeStyle(withSeconds));
        df.setTimeZone(zone);
        return df.format(date);
    }

    /** time of day only */
    public static String getXeTime(Date date, boolean withSeconds)
    {
        // Always formats in the default time zone, since no zone can be passed here.
        return DateFormat.getTimeInstance(timeStyle(withSeconds)).format(date);
    }

    /** short weekday name, then date and time */
    public static String getDateAndTimeWithDay(Date date, boolean withSeconds)
    {
        // The weekday comes from SimpleDateFormat in the default locale and zone, the same as the
        // date part that follows, so both describe the same day.
        return new SimpleDateFormat("EEE").format(date) + " " + getXeDateAndTime(date, withSeconds);
    }

    private static int timeStyle(boolean withSeconds)
    {
        // MEDIUM includes seconds in the usual locales; SHORT gives hours and minutes only.
        return withSeconds ? DateFormat.MEDIUM : DateFormat.SHORT;
    }
}
