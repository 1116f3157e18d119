package compaq.clustermonitor.ui.dataviewer.clusterdata;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.ui.monitor.StaticDataHolder;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ScrollPane;

/**
 * Applet that shows the cluster data viewer inside a scrollable pane.
 */
public class ClusterDV extends WbemApplet {
    // Debug Subsystem
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIClusterDV");

    //Static Data holder
    public StaticDataHolder sdh;

    //This class will have the panel where all the cluster data is displayed
    ClusterDataViewer clusterdataviewer;

    //Set to false once the applet has been stopped
    public boolean clusterDVstart = true;

    //This is the scrollPane to make the data viewer scrollable
    private ScrollPane scrollP = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);

    //Applet parameters
    String scopeId = "";
    String userName = "";
    String clusterName = "";
    String clusterAddress = "";

    //Constructor
    public ClusterDV() {
    }

    /**
     * Method init
     * Creates the static data holder and the cluster data viewer and places
     * the viewer in a scroll pane with enlarged scroll increments.
     */
    public void init() {
        super.init();
        sdh = new StaticDataHolder();
        clusterdataviewer = new ClusterDataViewer(this);

        scrollP.setBackground(Color.lightGray);
        scrollP.add(clusterdataviewer);
        Adjustable va = scrollP.getVAdjustable();
        // Each arrow click scrolls 50 times the pane's default step, so a default step of 1
        // becomes 50.
        va.setUnitIncrement(50*va.getUnitIncrement());
        Adjustable ha = scrollP.getHAdjustable();
        ha.setUnitIncrement(50*ha.getUnitIncrement());
        // Lays out the pane now so the viewer is placed before the pane goes into the content
        // pane.
        scrollP.doLayout();

        getContentPane().add(scrollP, BorderLayout.CENTER);
    } //end init

    /**
     * Method start
     * start Override method in Applet class, called when an applet
     * needs to restart after a stop invocation.
     */
    public void start() {
        super.start();
    } // end start

    /**
     * Method stop
     * stop Override method in Applet class, called by the browser when
     * the applet should stop running.
     * Also stops the cluster data viewer.
     */
    public void stop() {
        DebugOutput.log(deviceDebug, 10, "ClusterDV.stop: "+clusterName);
        super.stop();
        // Cleared before the viewer stops; only the field initializer sets it to true, so start()
        // does not restore it.
        clusterDVstart = false;
        clusterdataviewer.stop();
    } // end stop

    // called to deallocate resources prior to the applet
    // being updated.
    public void destroy() {
        DebugOutput.log(deviceDebug, 10, "ClusterDV.destroy: "+clusterName);
        super.destroy();
    } // end destroy

    /**
     * Method initialize
     * Reads the applet parameters and starts the cluster data viewer
     * for the given cluster.
     */

    public void initialize() {
        // getParameter returns null for a missing parameter, which then replaces the empty
        // defaults and is logged and passed to the viewer as is.
        scopeId = getParameter("scopeId");
        userName = getParameter("userName");
        clusterName = getParameter("clusterName");
        clusterAddress = getParameter("clusterAddress");
        DebugOutput.log(deviceDebug, 10, "ClusterDV.initialize "+clusterName);
        clusterdataviewer.setClusterName(clusterName);
        clusterdataviewer.setClusterAddress(clusterAddress);
        // Name and address are set first so the viewer starts with the cluster it is meant to
        // show.
        clusterdataviewer.start();
    } //end initialize

    public String getAppletInfo() {
        return "Applet Information ";
    }

    public String[][] getParameterInfo() {
        // Null means no parameter descriptions are offered.
        return null;
    }
} //end Applet
