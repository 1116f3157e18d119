/*
 * Node data viewer applet. init builds the data holder and the viewer inside a scroll pane.
 * initialize copies the five parameters into the viewer and starts it, and stop stops the viewer
 * again.
 */
package compaq.clustermonitor.ui.dataviewer.nodedata;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.ui.monitor.StaticDataHolder;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ScrollPane;

/**
 * Applet that shows the node data viewer of one node inside a scrollable pane, as ClusterDV
 * does for a cluster. Parameters: clusterName, clusterAddress, nodeName, nodeAddress and
 * scopeId; a missing one counts as empty.
 */
public class NodeDV extends WbemApplet {
    // Debug Subsystem
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUINodeDV");

    //Static Data holder: the node and its CMX items, as the monitor left them
    public StaticDataHolder sdh;

    //This class will have the panel where all the node data is displayed
    NodeDataViewer nodedataviewer;

    //This is the scrollPane to make the data viewer scrollable
    private ScrollPane scrollP = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);

    //Applet parameters
    String clusterName = "";
    String clusterAddress = "";
    String nodeName = "";
    String nodeAddress = "";
    String scopeId = "";

    public NodeDV() {
    }

    /**
     * Creates the static data holder and the node data viewer and places the viewer in a
     * scroll pane.
     */
    public void init() {
        super.init();
        // sdh exists before the viewer that receives this applet is built.
        sdh = new StaticDataHolder();
        nodedataviewer = new NodeDataViewer(this);

        scrollP.setBackground(Color.lightGray);
        scrollP.add(nodedataviewer);
        Adjustable va = scrollP.getVAdjustable();
        // The step is fifty times the default, so one click on a scroll arrow moves far; a step of
        // 1 becomes 50.
        va.setUnitIncrement(50*va.getUnitIncrement());
        Adjustable ha = scrollP.getHAdjustable();
        ha.setUnitIncrement(50*ha.getUnitIncrement());
        // Lays the pane out at once, so the viewer is placed within it.
        scrollP.doLayout();

        getContentPane().add(scrollP, BorderLayout.CENTER);
    }

    public void start() {
        super.start();
    }

    /**
     * Stops the node data viewer, which ends its client of the cluster service.
     */
    public void stop() {
        DebugOutput.log(deviceDebug, 10, "NodeDV.stop: "+nodeName);
        super.stop();
        // nodedataviewer is built in init, so stop relies on init having run.
        nodedataviewer.stop();
    }

    public void destroy() {
        DebugOutput.log(deviceDebug, 10, "NodeDV.destroy: "+nodeName);
        super.destroy();
    }

    /**
     * Reads the applet parameters and starts the node data viewer for the given node, which
     * asks the cluster service for the node's profile.
     */
    public void initialize() {
        clusterName = param("clusterName");
        clusterAddress = param("clusterAddress");
        nodeName = param("nodeName");
        nodeAddress = param("nodeAddress");
        scopeId = param("scopeId");
        DebugOutput.log(deviceDebug, 10, "NodeDV.initialize "+clusterName+" "+nodeName);
        // All five values are handed over before start() is called.
        nodedataviewer.setClusterName(clusterName);
        nodedataviewer.setClusterAddress(clusterAddress);
        nodedataviewer.setNodeName(nodeName);
        nodedataviewer.setNodeAddress(nodeAddress);
        nodedataviewer.setScopeId(scopeId);
        nodedataviewer.start();
    }

    /** @return the parameter, "" when it is missing (the viewer's setters trim it) */
    String param(String name) {
        String value = getParameter(name);
        return value != null ? value : "";
    }

    public String getAppletInfo() {
        return "Node data viewer";
    }

    public String[][] getParameterInfo() {
        // No parameter descriptions are published.
        return null;
    }
}
