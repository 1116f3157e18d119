package compaq.clustermonitor.ui.properties;

import compaq.Automation.AutomationListener;
import compaq.ui.baseapplet.WbemApplet;

/**
 * Applet of a CMX property page. A sheet asks the cluster service for its CMX's properties
 * over the event bus, and hears the answers as an AutomationListener.
 */
public abstract class CmxPropertySheet extends WbemApplet implements AutomationListener
{
    /** sends the properties the user entered to the cluster service */
    public abstract void startSave();

    /** called by a TimerThread once the time for an answer is up */
    public abstract void checkTimeout();
}
