/*
 * Keeps an owner thread and a count of takes under the object's monitor, so one thread can nest
 * takes while other threads wait.
 */
package compaq.Utility;

/**
 *  <b>BusyFlag</b> is a re-entrant mutex: the owning thread may take it again, and it is free
 *  once that thread has freed it as often as it took it.
 */
public class BusyFlag
{
    private Thread owner = null;
    private int count = 0;

    /** waits until the flag is free or already owned by this thread, then takes it */
    public synchronized void getBusyFlag()
    {
        // A thread that already owns the flag skips the wait, and that is what lets it take the
        // flag again.
        while (owner != null && owner != Thread.currentThread())
        {
            try
            {
                // An interrupt is swallowed and the loop checks again, so the wait ends only when
                // the flag is free.
                wait();
            }
            catch (InterruptedException e) {}
        }
        owner = Thread.currentThread();
        // Two gets need two frees: count goes 1, 2, then 1, 0.
        count++;
    }

    /** frees one take; only the owner can free it */
    public synchronized void freeBusyFlag()
    {
        // A free from any thread other than the owner is ignored without notice.
        if (owner == Thread.currentThread())
        {
            count--;
            if (count == 0)
            {
                owner = null;
                // All waiters wake and each checks owner again. The first one to run takes the
                // flag and the rest wait again.
                notifyAll();
            }
        }
    }
}
