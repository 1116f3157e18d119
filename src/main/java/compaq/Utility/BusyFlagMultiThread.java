/*
 * A single boolean guarded by the object's monitor: get waits for it to be false, free clears it.
 */
package compaq.Utility;

/**
 *  <b>BusyFlagMultiThread</b> is a flag taken by one thread and freed by any thread (for example
 *  taken before an object is handed to a stream and freed when its serialization ends). It is
 *  not re-entrant.
 */
public class BusyFlagMultiThread
{
    private boolean busy = false;

    /** waits until the flag is free, then takes it */
    public synchronized void getBusyFlag()
    {
        while (busy)
        {
            try
            {
                // An interrupt is swallowed and the loop checks again, so the wait ends only after
                // a free.
                wait();
            }
            catch (InterruptedException e) {}
        }
        // A thread that takes the flag twice waits forever unless another thread frees it.
        busy = true;
    }

    /** frees the flag, whichever thread took it */
    public synchronized void freeBusyFlag()
    {
        // Freeing a flag that is not taken just leaves it free.
        busy = false;
        notifyAll();
    }
}
