/*
 * Keeps each listener's next due time in a table and runs one daemon thread that wakes once a
 * second. Each time it picks the due listeners under the class lock, sets their next time, then
 * calls them. Intervals are in seconds and due times in milliseconds.
 */
package compaq.Utility;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  <b>IntervalTimer</b> is one shared daemon thread that calls each added TimerListener's
 *  timerTriggered getInterval() seconds after it was added and then every getInterval() seconds
 *  until it is removed. It checks once a second; listeners are called outside the timer's lock,
 *  so they may add or remove themselves.
 */
public class IntervalTimer
{
    private static final long TICK = 1000;

    /** TimerListener to Long: the time (ms) it is due next */
    private static Hashtable dueTimes = new Hashtable();
    /**
     * Made on the first add and never stopped. As a daemon thread it does not keep the JVM alive.
     */
    private static Thread timerThread = null;

    public static synchronized void addTimerListener(TimerListener listener)
    {
        // Adding a listener that is already present resets its due time. Interval 60 added at time
        // t makes it due at t + 60000 ms.
        dueTimes.put(listener, new Long(System.currentTimeMillis() + listener.getInterval() * 1000L));
        // The test runs under the class lock, so only one timer thread is ever started.
        if (timerThread == null)
        {
            timerThread = new Thread(new Runnable()
            {
                public void run()
                {
                    tickLoop();
                }
            }, "IntervalTimer");
            timerThread.setDaemon(true);
            timerThread.start();
        }
    }

    public static synchronized void removeTimerListener(TimerListener listener)
    {
        dueTimes.remove(listener);
    }

    private static void tickLoop()
    {
        while (true)
        {
            try
            {
                // Checks come once a second, so a call can be up to about a second late. An
                // interval of 0 fires at most once per tick.
                Thread.sleep(TICK);
            }
            catch (InterruptedException e) {}
            // A listener removed after it was picked here is still called once for this tick.
            Vector due = takeDueListeners();
            for (int i = 0; i < due.size(); i++)
            {
                TimerListener listener = (TimerListener)due.elementAt(i);
                try
                {
                    listener.timerTriggered(new TimerEvent(listener));
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }
        }
    }

    /** @return the listeners due now, each with its next due time set */
    private static synchronized Vector takeDueListeners()
    {
        long now = System.currentTimeMillis();
        Vector due = new Vector();
        Enumeration e = dueTimes.keys();
        while (e.hasMoreElements())
        {
            TimerListener listener = (TimerListener)e.nextElement();
            if (((Long)dueTimes.get(listener)).longValue() <= now)
                due.addElement(listener);
        }
        for (int i = 0; i < due.size(); i++)
        {
            TimerListener listener = (TimerListener)due.elementAt(i);
            // The next time counts from now, not from the missed due time. Due at 10000, checked
            // at 10800 with interval 5, the listener is next due at 15800, so a late tick does not
            // catch up.
            dueTimes.put(listener, new Long(now + listener.getInterval() * 1000L));
        }
        return due;
    }
}
