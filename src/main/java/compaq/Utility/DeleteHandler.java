/*
 * Keeps a Vector of listeners and passes each deleted object to all of them in the order they were
 * added.
 */
package compaq.Utility;

import java.util.Vector;

/**
 *  <b>DeleteHandler</b> keeps DeleteListeners and tells each of them about a deleted object.
 */
public class DeleteHandler
{
    private Vector listeners = new Vector();

    public void addListener(DeleteListener listener)
    {
        listeners.addElement(listener);
    }

    public void removeListener(DeleteListener listener)
    {
        listeners.removeElement(listener);
    }

    /** calls objectDeleted on every listener (a copy of the list, so they may remove themselves) */
    public void notifyListeners(Object deleted)
    {
        Object[] all;
        // The copy is made under the Vector's own lock, so it is consistent. Listeners added
        // during the calls are told only of later deletions.
        synchronized (listeners)
        {
            all = new Object[listeners.size()];
            listeners.copyInto(all);
        }
        for (int i = 0; i < all.length; i++)
            ((DeleteListener)all[i]).objectDeleted(deleted);
    }
}
