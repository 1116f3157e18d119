/*
 * Base of the CMX applets. It reads the cluster and node names from the page parameters, then runs
 * a daemon thread that asks for the nodes' figures and blocks up to WAIT for the answer. The
 * thread hands the Hashtable to the subclass's show on the Swing event thread and sleeps REFRESH
 * before the next round. The subclass supplies the CMX name, the frame that init wraps in a scroll
 * pane, and the drawing. initialize must run once before start can start the thread; stop clears
 * running and interrupts the thread, and the next start builds a fresh one.
 */
package compaq.clustermonitor.ui.cmx;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 *  <b>CmxDV</b> is the base of the applets that show a CMX frame (the CPU or disk figures of a
 *  cluster's nodes, or of one node). It asks the cluster service for the figures of its nodes
 *  (REQUEST) when it starts and every REFRESH milliseconds while it runs, and has the subclass
 *  show them.
 *  <p>Parameters: clusterName, clusterAddress, and either nodeNames and nodeAddresses (comma
 *  separated, in the same order; the aggregate pages) or nodeName and nodeAddress (a node's
 *  page). The pages also pass host, scopeId and userName, which are not needed here: the
 *  service answers for the page's session.
 */
public abstract class CmxDV extends WbemApplet
{
    static public DebugSubsystem cmxDebug = DebugOutput.getDebugSubsystem("CmUICmxDv");

    /**
     * the request for the figures: data Vector [String CMX name ("CPU" or "DISK"), String
     * cluster, Vector of String node names]
     */
    public static final String REQUEST = "compaq.clustermonitor.cmx.CmxDataRequest";
    /**
     * the answer to REQUEST: data Hashtable node name to AggrCpuNodeData or AggrDiskNodeData;
     * a node the service has no figures for is left out
     */
    public static final String RESPONSE = "compaq.clustermonitor.cmx.CmxDataResponse";

    /** milliseconds between two requests */
    static final int REFRESH = 10000;
    /** milliseconds to wait for an answer */
    static final int WAIT = 20000;

    /**
     * Filled by initialize; until then the name is empty and the vectors hold no nodes.
     */
    protected String clusterName = "";
    protected String clusterAddress = "";
    protected Vector nodeNames = new Vector();
    protected Vector nodeAddresses = new Vector();

    /**
     * Set only by initialize, so a start() that runs before it launches no refresher.
     */
    boolean initialized = false;
    /**
     * Volatile because stop() clears it on another thread while the refresher reads it in its loop
     * and after each answer.
     */
    volatile boolean running = false;
    /**
     * The current refresh thread. The loop also checks that it is still the thread in this field,
     * so an older thread that outlives a stop and start ends instead of refreshing alongside the
     * new one.
     */
    Thread refresher;

    /** @return "CPU" or "DISK" */
    protected abstract String getCmxName();

    /** @return the frame the applet shows */
    protected abstract JPanel getFrame();

    /** shows the figures in the frame; runs on the event thread */
    protected abstract void show(Hashtable nodeData);

    public void init()
    {
        super.init();
        JScrollPane scroll = new JScrollPane(getFrame());
        scroll.setBorder(null);
        getContentPane().add(scroll, BorderLayout.CENTER);
    }

    /** reads the parameters, shows the figures and keeps them up to date */
    public void initialize()
    {
        clusterName = param("clusterName");
        clusterAddress = param("clusterAddress");
        // The list parameter wins when it is present; otherwise the page is a node's page, and the
        // single name and address become one-element lists.
        if (getParameter("nodeNames") != null)
        {
            nodeNames = split(param("nodeNames"));
            nodeAddresses = split(param("nodeAddresses"));
        }
        else
        {
            nodeNames.addElement(param("nodeName"));
            nodeAddresses.addElement(param("nodeAddress"));
        }
        // Pads missing addresses with "" so that every index of nodeNames is valid in
        // nodeAddresses: names "a,b,c" with addresses "x" give ["x", "", ""].
        while (nodeAddresses.size() < nodeNames.size())
            nodeAddresses.addElement("");
        DebugOutput.log(cmxDebug, 10, getClass().getName() + ".initialize " + clusterName + " " + nodeNames);
        // Set before startRefresher so that a start() after a later stop() restarts refreshing.
        initialized = true;
        startRefresher();
    }

    public void start()
    {
        super.start();
        if (initialized)
            startRefresher();
    }

    public void stop()
    {
        super.stop();
        // Cleared before the interrupt, so a refresh waiting for an answer drops it (refresh
        // checks running) and the loop ends; the interrupt cuts a sleep short.
        running = false;
        if (refresher != null)
            refresher.interrupt();
        refresher = null;
    }

    /**
     * Synchronized and guarded by running, so repeated calls from start and initialize run at most
     * one refresher at a time.
     */
    synchronized void startRefresher()
    {
        if (running)
            return;
        running = true;
        refresher = new Thread("CmxDV refresh " + getCmxName() + " " + clusterName) {
            public void run()
            {
                while (running && refresher == Thread.currentThread())
                {
                    refresh();
                    try
                    {
                        Thread.sleep(REFRESH);
                    }
                    catch (InterruptedException ie)
                    {
                        // An interrupt during the sleep ends the thread at once.
                        return;
                    }
                }
            }
        };
        // As a daemon thread, it does not keep the JVM running by itself.
        refresher.setDaemon(true);
        refresher.start();
    }

    /** asks for the figures and shows them */
    void refresh()
    {
        Vector request = new Vector(3);
        request.addElement(getCmxName());
        request.addElement(clusterName);
        request.addElement(nodeNames);
        AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(
            new NetAutomationEventRequest(this, REQUEST, request), WAIT);
        // If stop() ran during the wait, the late answer is dropped rather than shown.
        if (!running)
            return;
        if (reply == null)
        {
            DebugOutput.log(cmxDebug, 1, getClass().getName() + ": no answer for " + clusterName);
            return;
        }
        // The answer's data is taken to be the Hashtable described at RESPONSE; a node without
        // figures is simply absent from it.
        final Hashtable data = (Hashtable)((NetAutomationEvent)reply).getData();
        try
        {
            // invokeAndWait keeps the Swing calls on the event thread and holds the refresher
            // until the frame is updated; an exception from show is logged, and the loop goes on.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                    show(data);
                }
            });
        }
        catch (Exception e)
        {
            DebugOutput.log(cmxDebug, 1, getClass().getName() + ".show: " + e);
            e.printStackTrace();
        }
    }

    /** @return the parameter, "" when it is missing */
    protected String param(String name)
    {
        String value = getParameter(name);
        return value != null ? value.trim() : "";
    }

    /**
     * Splits on commas, skips empty fields and trims each piece: "a, b,,c" gives [a, b, c], and an
     * empty string gives an empty Vector.
     */
    static Vector split(String list)
    {
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(list, ",");
        while (st.hasMoreTokens())
            v.addElement(st.nextToken().trim());
        return v;
    }

    public String[][] getParameterInfo()
    {
        return null;
    }
}
