/*
 * Runs construct() on a worker thread and then schedules finished() on the Swing event thread. The
 * thread and value fields are reached only through synchronized accessors, because the worker, the
 * event thread and callers of get() read and write them. A null thread means the work is over or
 * was interrupted, and get() and start() both test for that.
 */
package compaq.ui.baseapplet;

import javax.swing.SwingUtilities;

/**
 *  <b>SwingWorker</b> does a piece of work off the Swing event thread: after start(), construct()
 *  runs on a new thread, then finished() runs on the event thread. get() waits for the result of
 *  construct(); interrupt() interrupts the work.
 */
public abstract class SwingWorker
{
    private Object value;
    private Thread thread;

    /** the work; its result is what get() returns */
    public abstract Object construct();

    /** called on the event thread after construct() has returned */
    public void finished()
    {
    }

    public SwingWorker()
    {
        // doFinished is passed to invokeLater, which keeps finished() on the event thread whatever
        // thread ran construct().
        final Runnable doFinished = new Runnable()
        {
            public void run()
            {
                finished();
            }
        };
        thread = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // The value is set before the thread is cleared, so a get() that sees the null
                    // thread reads the finished result.
                    setValue(construct());
                }
                finally
                {
                    // The finally block clears the thread even when construct() throws, so get()
                    // stops waiting; such an exception skips the invokeLater below, so finished()
                    // is not called.
                    clearThread();
                }
                SwingUtilities.invokeLater(doFinished);
            }
        }, "SwingWorker");
    }

    public void start()
    {
        Thread t = getThread();
        // Does nothing after interrupt(), because the thread has already been cleared.
        if (t != null)
            t.start();
    }

    /** interrupts the work; a worker not yet started never runs */
    public void interrupt()
    {
        Thread t = getThread();
        if (t != null)
            t.interrupt();
        // The thread is cleared at once, so a later get() returns the current value, often still
        // null, without waiting for the interrupted work.
        clearThread();
    }

    /** @return the result of construct(), waiting for it; null if interrupted */
    public Object get()
    {
        while (true)
        {
            Thread t = getThread();
            // A cleared thread means no more work: return whatever value was stored.
            if (t == null)
                return getValue();
            try
            {
                // join() returns once the thread has ended; by then the finally block has cleared
                // it, so the next pass returns the value.
                t.join();
            }
            catch (InterruptedException e)
            {
                // Keeps the caller's interrupted status so code further up can see it, and returns
                // null.
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    private synchronized Object getValue()
    {
        return value;
    }

    private synchronized void setValue(Object v)
    {
        value = v;
    }

    private synchronized Thread getThread()
    {
        return thread;
    }

    private synchronized void clearThread()
    {
        thread = null;
    }
}
