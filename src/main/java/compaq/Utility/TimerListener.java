/*
 * A listener names its own period through getInterval and gets a TimerEvent each time that period
 * passes.
 */
package compaq.Utility;

/**
 *  <b>TimerListener</b> is called by IntervalTimer every getInterval() seconds while it is added.
 */
public interface TimerListener
{
    /** the period, in seconds */
    public int getInterval();

    public void timerTriggered(TimerEvent e);
}
