/*
 * The callback that SessionList calls once per removed session.
 */
package compaq.Security;

/**
 *  <b>SessionListListener</b> is told of the changes of the SessionList.
 */
public interface SessionListListener
{
    public void eventOccurred(SessionListEvent e);
}
