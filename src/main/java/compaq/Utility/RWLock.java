/*
 * Gives one thread at a time sole, re-entrant ownership. lockWrite waits on this object's monitor
 * while another thread holds the lock. The holder must call freeLock once per take before the
 * waiting threads are woken.
 */
package compaq.Utility;

/**
 *  <b>RWLock</b> is the lock of a database table (see DatabaseManager.getTableLocker). The callers
 *  only write, so it offers the write lock alone: one thread at a time, re-entrant for it.
 */
public class RWLock
{
    private Thread writer = null;
    /**
     * Counts the takes by writer not yet freed, and writer is cleared only when this returns to 0.
     * For example, two lockWrite calls by one thread need two freeLock calls.
     */
    private int count = 0;

    public RWLock()
    {
    }

    /** waits until no other thread holds the lock, then takes it */
    public synchronized void lockWrite()
    {
        while (writer != null && writer != Thread.currentThread())
        {
            try
            {
                wait();
            }
            catch (InterruptedException e) {}
        }
        writer = Thread.currentThread();
        count++;
    }

    /** frees one take of the lock by the calling thread */
    public static void freeLock(RWLock lock)
    {
        lock.unlock();
    }

    private synchronized void unlock()
    {
        // A call from a thread that does not hold the lock changes nothing.
        if (writer == Thread.currentThread())
        {
            count--;
            if (count == 0)
            {
                writer = null;
                notifyAll();
            }
        }
    }
}
