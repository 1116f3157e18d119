/*
 * A page for the configuration applet in which each instance fixes one panel class and passes it
 * on unchanged.
 */
package compaq.netsupport.serverside;

import compaq.Security.UserSession;

import java.util.Hashtable;

/**
 *  <b>ConfigPage</b> is a configuration page of the cluster monitor: the configuration applet
 *  showing one panel.
 */
public class ConfigPage extends Page
{
    String panel;

    /** @param panel the panel's class */
    public ConfigPage(String name, String panel, int width, int height)
    {
        super(name, "compaq.clustermonitor.ui.configuration.CMConfigApplet", width, height);
        this.panel = panel;
    }

    public String addParams(Hashtable query, UserSession session, Hashtable params)
    {
        // The panel is the same on every request; the query and the session are not read.
        params.put("panel", panel);
        return null;
    }
}
