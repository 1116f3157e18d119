/*
 * The callback a DeleteHandler calls once per deleted object.
 */
package compaq.Utility;

/**
 *  <b>DeleteListener</b> is told by a DeleteHandler that an object was deleted.
 */
public interface DeleteListener
{
    public void objectDeleted(Object deleted);
}
