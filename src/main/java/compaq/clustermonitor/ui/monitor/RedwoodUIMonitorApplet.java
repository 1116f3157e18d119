package compaq.clustermonitor.ui.monitor;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;

public class RedwoodUIMonitorApplet extends WbemApplet {
    // Debug Subsystem
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIMon");

    //Static Data holder
    public StaticDataHolder sdh;

    RedwoodUIMonitorComponent redwooduiMonitorPanel;

    String cName = null;
    String nName = null;
    String viewId = null;

    String modelId = null;

    /** set by stop(): the next start() starts the panel again, as the first one's initialize() did */
    boolean stopped = false;

    public RedwoodUIMonitorApplet() {
    }

    public void init() {
        super.init();
        // Read once here; start and stop read the parameter again only while it is still null.
        modelId = getParameter("modelId"); 
        sdh = new StaticDataHolder();
        redwooduiMonitorPanel = new RedwoodUIMonitorComponent(this);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(redwooduiMonitorPanel, BorderLayout.CENTER);            
        
    } //end init
    
    /**
     * start, stop and destroy are synchronized so these lifecycle calls on one applet do not
     * interleave.
     */
    public synchronized void start() {
        super.start();

        viewId = getParameter("viewid");

        cName = getParameter("clusterName");
        nName = getParameter("nodeName");
        if(modelId == null) {
            modelId = getParameter("modelId");
        } 
        DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorApplet.start:  cName = "+cName+" viewId= "+viewId+
        		"modelId "+modelId);
        
        // Both parameters must be present; the text "null" means not set.
        if(cName.equals("null")) { cName = null; }
        if(nName.equals("null")) { nName = null; }
        
        // View and model ids are passed on every start, before the filter and node focus.
        redwooduiMonitorPanel.setViewId(viewId);
        redwooduiMonitorPanel.setModelId(modelId);

        if(cName != null) {
            // Filters on the cluster only; no second filter value is given.
            redwooduiMonitorPanel.setFilter(cName, null);
        }

        if(nName != null) {
            redwooduiMonitorPanel.setNodeFocus(nName);
        }

        // WbemApplet calls initialize() after the first start only; a start after a stop starts
        // the panel again, or monitoring would stay stopped.
        if(stopped) {
            stopped = false;
            redwooduiMonitorPanel.start();
        }
    } // end start

    /**
     * Method stop
     * stop Override method in Applet class, called by the browser when
     * the applet should stop running.
     * Also stops the monitor panel for the current model.
     */
    public synchronized void stop() {

     	if(modelId == null) {
            modelId = getParameter("modelId");
        } 
        
        DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorApplet.atop: modelId "+modelId);
        
        // The panel is stopped for the current model before the applet itself stops.
        redwooduiMonitorPanel.stop(modelId);
        stopped = true;

        
        super.stop();
        
        
        
    } // end stop

    // called to deallocate resources prior to the applet
    // being updated.
    public synchronized void destroy() {
        DebugOutput.log(deviceDebug, 10, "RedwoodUIMonitorApplet.destroy");
        super.destroy();
    } // end destroy

    /**
     * The panel is started here, not in start(), which only configures it.
     */
    public void initialize() {
        redwooduiMonitorPanel.start();
    } //end initialize
}
