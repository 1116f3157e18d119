package compaq.netsupport.clientside;

import compaq.Automation.AutomationListener;

/**
 *  <b>NetClientListener</b> is an applet's sink for the events the server sends it.
 */
public interface NetClientListener extends AutomationListener
{
}
