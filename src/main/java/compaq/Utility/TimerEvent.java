/*
 * The event's source is the TimerListener being notified, and only code in this package can create
 * one.
 */
package compaq.Utility;

import java.util.EventObject;

/**
 *  <b>TimerEvent</b> is passed to a TimerListener when its interval has passed; the source is that
 *  listener.
 */
public class TimerEvent extends EventObject
{
    TimerEvent(TimerListener source)
    {
        super(source);
    }
}
