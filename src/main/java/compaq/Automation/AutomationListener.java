/*
 * Callback the engine invokes with each event whose id this sink was registered under.
 */
package compaq.Automation;

/**
 *  <b>AutomationListener</b> is an event sink registered with the InterconnectEngine for an
 *  event name or id.
 */
public interface AutomationListener
{
    public void eventOccurred(AutomationEvent e);
}
