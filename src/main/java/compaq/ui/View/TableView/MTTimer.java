/*
 * Runs a repeating countdown on a daemon thread and calls the target after each period. run() and
 * the two control methods share due, timeout and running under the object's monitor, and both
 * control methods notify so that a waiting loop wakes at once. Call start() once after
 * construction; updateTimeout may be called at any time.
 */
package compaq.ui.View.TableView;

/**
 *  <b>MTTimer</b> calls tickExpired() of its target each time the timeout has passed, until it is
 *  stopped. updateTimeout sets a new timeout and starts the wait over.
 */
public class MTTimer implements Runnable
{
    MTTimed target;
    int timeout;
    long due;
    boolean running = true;

    public MTTimer(MTTimed target, int seconds)
    {
        this.target = target;
        updateTimeout(seconds);
    }

    public void start()
    {
        Thread t = new Thread(this, "MTTimer");
        t.setDaemon(true);
        t.start();
    }

    public synchronized void updateTimeout(int seconds)
    {
        timeout = seconds;
        // Multiplying by 1000L does the maths in long, so a large number of seconds does not
        // overflow int.
        due = System.currentTimeMillis() + seconds * 1000L;
        // Wakes run() so it measures against the new due time instead of the old one.
        notify();
    }

    public synchronized void stop()
    {
        running = false;
        notify();
    }

    public void run()
    {
        while (true)
        {
            synchronized (this)
            {
                long now;
                // The loop checks the time again after each wait, so an early or spurious wake-up
                // simply waits for the rest of the time. A timeout of zero or less means no
                // waiting, so ticks follow one after another.
                while (running && (now = System.currentTimeMillis()) < due)
                {
                    try { wait(due - now); } catch (InterruptedException e) { }
                }
                if (!running)
                    return;
                // The next due time is counted from now, so a slow tickExpired pushes the
                // following ticks later instead of making them pile up.
                due = System.currentTimeMillis() + timeout * 1000L;
            }
            // The target is called outside the lock, so tickExpired can call updateTimeout or stop
            // without blocking.
            target.tickExpired();
        }
    }
}
