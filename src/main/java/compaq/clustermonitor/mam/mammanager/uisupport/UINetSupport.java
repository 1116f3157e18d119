/*
 * Sends each of a page's cluster management requests as a REQUEST event through the shared
 * InterconnectEngine, and filters the RESPONSE events it receives down to those carrying its own
 * random client id, which it passes to the RedwoodUIListener. Every public request method goes
 * through send, or through sendAndWait for the requests made on the way out. Both build their
 * payload with the synchronized request method, which stamps the next sequence number. The stopped
 * flag is shared by all of them: once stop has run, send returns NOTSENT, eventOccurred drops
 * answers and the object is no longer registered for RESPONSE. The constructor registers for
 * RESPONSE before any request can be sent.
 */
package compaq.clustermonitor.mam.mammanager.uisupport;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;

import java.util.Random;
import java.util.Vector;

/**
 *  <b>UINetSupport</b> is the client of one panel, viewer or monitor to the cluster management
 *  service. Each request goes to the server as the event REQUEST, whose data is a UINetRequest
 *  naming this object (its client id), the request (the method's name) and the arguments. The
 *  service answers each, and sends status changes after startScopeMonitoring, as the event
 *  RESPONSE whose data is a ClientNetResponse for a client id; this object hands the ones for
 *  its id to its listener, in the order they came. The requests are numbered, and the service
 *  takes them in that order.
 *  <p>The int the requests return is GlobalSymbols.SUCCESS (100) once the request is sent,
 *  and GlobalSymbols.NOTSENT after stop(); the service's verdict comes with the answer.
 *  <p>Answers (GlobalSymbols): initialize 2000 (UserProfile of the page's user),
 *  getUserNames 2001 (Vector of String), getClusterProfile 2006 (ClusterProfile with its nodes,
 *  CMX items and type; 101 when there is no such cluster), getClusterProfileList 2007 (Vector of
 *  ClusterProfile), getNodeProfile 2009 (NodeProfile with its CMX items; 101 when unknown),
 *  replaceNodeProfile 2011, replaceClusterProfile 2024, addScopeProfile 2025,
 *  replaceScopeProfile 2028 (no data; 100 saved, 104 deleted meanwhile, 120 changed by someone
 *  else since it was read, 116/117 refused or failed), getScopeProfile and getScopeProfileQuery
 *  2029 (ClusterScopeProfile; for getScopeProfile null data with 101 when the user has none),
 *  startScopeMonitoring 2030 (one CmxToUIStatus per CMX item at once, then one per status
 *  change), getVisitedInfoReq 2033 (ContextInfo), getNodeCmxList 2034 and getClusterCmxList
 *  2035 (Vector of CMXProfile); the service may send 2036 (re-initialise) on its own.
 *  saveVisitedInfoReq and the stops are acknowledged with no answer to the listener.
 */
public class UINetSupport implements AutomationListener
{
    static DebugSubsystem uiNetDebug = DebugOutput.getDebugSubsystem("UINetSupport");

    /** the request event, data UINetRequest */
    public static final String REQUEST = "compaq.clustermonitor.UINetSupportRequest";
    /** the service's answers and events, data ClientNetResponse */
    public static final String RESPONSE = "compaq.clustermonitor.UINetSupportResponse";

    /** id of the data model close event, data [Integer modelId, Integer senderId] */
    static final int DATA_MODEL_CLOSE = 41;
    /** milliseconds the requests sent on the way out (visited alerts, stops) wait to be taken */
    static final int LAST_REQUEST_WAIT = 3000;

    /**
     * One generator for all instances; the constructor locks on it while drawing an id.
     */
    static Random ids = new Random();

    RedwoodUIListener listener;
    /**
     * Drawn in the constructor and never 0; compared with each response's client id to pick out
     * this object's answers.
     */
    long clientId;
    /**
     * Number of the next request, starting at 0; it is read and incremented only inside the
     * synchronized request method, so two threads never stamp the same number.
     */
    int sequence = 0;
    /**
     * Set only by stop(); read by send, saveVisitedInfoReq, stop and eventOccurred.
     */
    boolean stopped = false;

    public UINetSupport(RedwoodUIListener listener)
    {
        this.listener = listener;
        long id;
        // A draw of 0 just repeats the loop, so clientId is never 0.
        synchronized (ids)
        {
            do
                id = ids.nextLong();
            while (id == 0);
        }
        clientId = id;
        // Registered here so that answers to the very first request reach eventOccurred; stop()
        // removes the registration again.
        InterconnectEngine.maEngine.addEventSink(this, RESPONSE);
    }

    /** gives the answers for this object to the listener */
    public void eventOccurred(AutomationEvent e)
    {
        // Other event kinds delivered to this sink carry no client id and are ignored.
        if (!(e instanceof NetAutomationEvent))
            return;
        Object data = ((NetAutomationEvent)e).getData();
        // Every client registered on the engine sees every RESPONSE, so this test keeps other
        // pages' answers out: data that is not a ClientNetResponse, or that carries another id, is
        // dropped.
        if (!(data instanceof ClientNetResponse) || ((ClientNetResponse)data).getClientId() != clientId)
            return;
        // Tested after the filters, so nothing reaches the listener once stop() has run, including
        // answers that were already on their way.
        if (stopped)
            return;
        DebugOutput.log(uiNetDebug, 20, "UINetSupport " + clientId + " got " + data);
        listener.eventOccurred((ClientNetResponse)data);
    }

    /** sends a request; @return SUCCESS, or NOTSENT after stop() */
    int send(String name, Object[] args)
    {
        // After stop() nothing more goes out, and the public methods that return int pass NOTSENT
        // back to their caller.
        if (stopped)
            return GlobalSymbols.NOTSENT;
        DebugOutput.log(uiNetDebug, 20, "UINetSupport " + clientId + " sends " + name);
        // Fired without waiting; the answer comes later through eventOccurred, so SUCCESS only
        // means that the event was fired.
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, REQUEST, request(name, args)));
        return GlobalSymbols.SUCCESS;
    }

    /** sends a request and waits a little for the service to take it, as the page may be going */
    int sendAndWait(String name, Object[] args)
    {
        DebugOutput.log(uiNetDebug, 20, "UINetSupport " + clientId + " sends " + name + " and waits");
        // Blocks the caller for up to LAST_REQUEST_WAIT (3000 ms). The result is SUCCESS when
        // waitForEvent returns a reply and NOTSENT when it returns null. This method does not
        // check stopped itself; its callers do.
        AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(new NetAutomationEventRequest(this,
            REQUEST, request(name, args)), LAST_REQUEST_WAIT);
        return reply != null ? GlobalSymbols.SUCCESS : GlobalSymbols.NOTSENT;
    }

    /**
     * Synchronized so that reading and incrementing sequence happen as one step when several
     * threads send at once.
     */
    synchronized UINetRequest request(String name, Object[] args)
    {
        return new UINetRequest(clientId, sequence++, name, toVector(args));
    }

    /**
     * A null args array yields an empty Vector, so the requests without arguments send an empty
     * list rather than null; null elements are kept in their places.
     */
    static Vector toVector(Object[] args)
    {
        Vector v = new Vector();
        for (int i = 0; args != null && i < args.length; i++)
            v.addElement(args[i]);
        return v;
    }

    /** asks for the user of this page; answer 2000 */
    public void initialize()
    {
        send("initialize", null);
    }

    /** answer 2001 */
    public void getUserNames()
    {
        send("getUserNames", null);
    }

    /** answer 2006 */
    public int getClusterProfile(String clusterName)
    {
        return send("getClusterProfile", new Object[] {clusterName});
    }

    /** answer 2007 */
    public void getClusterProfileList()
    {
        send("getClusterProfileList", null);
    }

    /** answer 2009 */
    public void getNodeProfile(String clusterName, String nodeName)
    {
        send("getNodeProfile", new Object[] {clusterName, nodeName});
    }

    /** answer 2011 */
    public int replaceNodeProfile(NodeProfile profile)
    {
        return send("replaceNodeProfile", new Object[] {profile});
    }

    /** answer 2024 */
    public int replaceClusterProfile(ClusterProfile profile)
    {
        return send("replaceClusterProfile", new Object[] {profile});
    }

    /** answer 2025 */
    public int addScopeProfile(ClusterScopeProfile profile)
    {
        return send("addScopeProfile", new Object[] {profile});
    }

    /** answer 2028 */
    public int replaceScopeProfile(ClusterScopeProfile profile)
    {
        return send("replaceScopeProfile", new Object[] {profile});
    }

    /** the clusters the user may see; answer 2029 */
    public int getScopeProfile(String userName)
    {
        return send("getScopeProfile", new Object[] {userName});
    }

    /** the clusters of the view (its id as text) the user may see; answer 2029 */
    public void getScopeProfileQuery(String userName, String viewId)
    {
        send("getScopeProfileQuery", new Object[] {userName, viewId});
    }

    /** the status of each CMX item in the user's scope, then each change; answers 2030 */
    public void startScopeMonitoring(String userName)
    {
        send("startScopeMonitoring", new Object[] {userName});
    }

    /** the user's visited alerts; answer 2033 */
    public void getVisitedInfoReq()
    {
        send("getVisitedInfoReq", null);
    }

    /** keeps the user's visited alerts on the server */
    public void saveVisitedInfoReq(ContextInfo info)
    {
        // Checked here because sendAndWait does not look at stopped; without this test, a save
        // after stop() would still go out and block the caller.
        if (!stopped)
            sendAndWait("saveVisitedInfoReq", new Object[] {info});
    }

    /** answer 2034 */
    public void getNodeCmxList()
    {
        send("getNodeCmxList", null);
    }

    /** answer 2035 */
    public void getClusterCmxList()
    {
        send("getClusterCmxList", null);
    }

    /** ends this client: the service forgets it and its listener gets nothing more */
    public void stop()
    {
        // A second call does nothing, so the stop request is sent at most once.
        if (stopped)
            return;
        // The request is sent and waited for before the flag is set and the sink is removed; the
        // caller blocks here for up to LAST_REQUEST_WAIT.
        sendAndWait("stop", null);
        stopped = true;
        // After this, the engine no longer delivers RESPONSE events to this object.
        InterconnectEngine.maEngine.removeEventSink(this, RESPONSE);
    }

    /**
     * Ends this client as stop() does, and closes the cluster view's data model of the page
     * (the model id the page passed; 0 for none), so the server stops querying the view for it.
     */
    public void stop(int modelId)
    {
        stop();
        // 0 means the page has no model, so no close event is sent.
        if (modelId != 0)
        {
            Vector v = new Vector(2);
            v.addElement(new Integer(modelId));
            // The sender id is sent as 0 after the model id, in the [modelId, senderId] layout
            // that DATA_MODEL_CLOSE takes.
            v.addElement(new Integer(0));
            // Fired directly rather than through send, which would refuse it because stop() has
            // just set stopped; it is not a REQUEST, so it carries no client id or sequence
            // number.
            InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, DATA_MODEL_CLOSE, v));
        }
    }
}
