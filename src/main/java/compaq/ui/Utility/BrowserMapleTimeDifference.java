/*
 * Holds a fixed offset in milliseconds between the server clock and the browser clock and applies
 * it to Date objects.
 */
package compaq.ui.Utility;

import java.util.Date;

/**
 *  <b>BrowserMapleTimeDifference</b> is the clock difference between the server and the browser;
 *  translate turns a browser time into server time.
 */
public class BrowserMapleTimeDifference
{
    private long difference;

    /** @param difference server time minus browser time, in milliseconds */
    public BrowserMapleTimeDifference(long difference)
    {
        this.difference = difference;
    }

    /** shifts the date in place by the difference */
    public void translate(Date date)
    {
        // Changes the caller's Date object itself: with a difference of 2000, a browser time of
        // 10:00:00 becomes 10:00:02.
        date.setTime(date.getTime() + difference);
    }
}
