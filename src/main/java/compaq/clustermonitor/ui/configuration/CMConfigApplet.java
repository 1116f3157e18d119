/*
 * Builds a configuration panel by reflection from the "panel" parameter and adds it to the applet.
 * It then relays the applet's life cycle to the panel's public no-argument start and stop methods.
 */
package compaq.clustermonitor.ui.configuration;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.baseapplet.WbemApplet;

import javax.swing.JPanel;

/**
 * Applet of the configuration pages. It shows the panel its parameter "panel" names (a class
 * of this package's subpackages, built with the applet as its one argument, such as
 * cluster.ClusterPanel), and starts and stops it with the applet.
 */
public class CMConfigApplet extends WbemApplet
{
    static DebugSubsystem configDebug = DebugOutput.getDebugSubsystem("CmUIConfig");

    JPanel panel;
    /**
     * Set by stop(). start() restarts the panel only while this is set, because initialize has
     * already started the panel once.
     */
    boolean stopped;

    public void initialize()
    {
        try
        {
            panel = (JPanel)Class.forName(getParameter("panel"))
                .getConstructor(new Class[] { WbemApplet.class }).newInstance(new Object[] { this });
        }
        catch (Exception e)
        {
            DebugOutput.log(configDebug, 1, "CMConfigApplet: no panel " + getParameter("panel") + ": " + e);
            // Without a panel the applet stays empty, and stop() skips the panel call because
            // panel is null.
            return;
        }
        getContentPane().add(panel);
        validate();
        call("start");
    }

    public void start()
    {
        super.start();
        if (stopped)
        {
            stopped = false;
            call("start");
        }
    }

    public void stop()
    {
        if (panel != null)
        {
            stopped = true;
            call("stop");
        }
        super.stop();
    }

    /** calls the panel's start() or stop() */
    void call(String method)
    {
        try
        {
            // The method is looked up by name on each call. A panel without that public method
            // only logs the failure.
            panel.getClass().getMethod(method, new Class[0]).invoke(panel, new Object[0]);
        }
        catch (Exception e)
        {
            DebugOutput.log(configDebug, 1, "CMConfigApplet: " + method + ": " + e);
        }
    }
}
