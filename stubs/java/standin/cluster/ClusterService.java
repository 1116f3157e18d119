/*
 * Stand-in for the cluster management service, which kept the profiles of the clusters, their
 * nodes and CMX items (the monitored components), the users' scopes and the CMX statuses, and
 * answered the console's cluster monitor, data viewers and configuration panels. This one reads
 * the clusters from a small data file (stubs/data/clusters.txt, see ClusterData), answers the
 * requests of UINetSupport over the console's transport, writes the cluster and scope rows the
 * cluster views' SQL reads, takes each cluster view's cluster names from the view's query
 * (compaq.clustermonitor.QueryUpdate), keeps the visited alerts of each user, and sends a status
 * event (2030) to the monitors when a status in the file changes.
 */
package standin.cluster;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.SessionList;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.cmxmanager.automation.ClusterQueryList;
import compaq.clustermonitor.mam.cmxmanager.automation.CmxToUIStatus;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetRequest;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The service: each UINetSupport request (UINetSupport.REQUEST, data UINetRequest) is answered by
 * the Request registered for its name (addRequest), with a ClientNetResponse for the asking
 * client (UINetSupport.RESPONSE). The requests of the monitor and the viewers are in
 * MonitorRequests. The service re-reads its data file every poll interval and sends each
 * monitoring client a CmxToUIStatus (2030) for every item of its clusters whose status changed.
 * <p>A monitor asks for its view's clusters (getScopeProfileQuery): they are the clusters of
 * the user's scope among the cluster names the view's query last gave for that user; the answer
 * waits for the first names. When the names change, the monitor is sent its clusters again. A
 * monitor gets the status of each item of its clusters with its clusters, then each change.
 */
public class ClusterService extends Thread implements AutomationListener
{
    public static DebugSubsystem serviceDebug = DebugOutput.getDebugSubsystem("ClusterService");

    /** the event carrying a cluster view's cluster names (ClusterQueryList) */
    public static final String QUERY_UPDATE = "compaq.clustermonitor.QueryUpdate";

    public ClusterData data;
    public ClusterRows rows;

    int pollSeconds;
    volatile boolean running = true;

    /** request name to Request */
    Hashtable requests = new Hashtable();
    /** Long client id to Client */
    Hashtable clients = new Hashtable();
    /** "user|viewId" to the names (Vector of String) the view's query last gave */
    Hashtable viewClusters = new Hashtable();
    /** user name to ContextInfo */
    public Hashtable visited = new Hashtable();
    /** the answerers of the CMX property requests (SaveRequests.Properties) */
    Vector propertySinks = new Vector();

    /**
     * Reads the data file, writes the rows and starts taking requests; start() starts polling.
     * @param fileName the data file
     * @param pollSeconds seconds between two readings of the file
     */
    public ClusterService(String fileName, int pollSeconds) throws Exception
    {
        super("Cluster service stand-in");
        setDaemon(true);
        this.pollSeconds = pollSeconds;
        data = new ClusterData(fileName);
        rows = new ClusterRows(data);
        registerRequests();
        registerNodeResources();
        registerSaves();
        data.read();
        rows.writeAll();
        InterconnectEngine.maEngine.addEventSink(this, UINetSupport.REQUEST);
        InterconnectEngine.maEngine.addEventSink(this, QUERY_UPDATE);
    }

    /** the requests of the monitor and the viewers */
    void registerRequests()
    {
        MonitorRequests.register(this);
    }

    /** the CPUs and disks of the nodes: their records and requests */
    void registerNodeResources()
    {
        NodeResources.register(this);
    }

    /** the saves of the profiles and scopes, and the CMX properties */
    void registerSaves()
    {
        SaveRequests.register(this);
    }

    /** lets request answer the UINetSupport requests of that name */
    public void addRequest(String name, Request request)
    {
        requests.put(name, request);
    }

    /** stops polling and answering */
    public void stopService()
    {
        running = false;
        interrupt();
        InterconnectEngine.maEngine.removeEventSink(this, UINetSupport.REQUEST);
        InterconnectEngine.maEngine.removeEventSink(this, QUERY_UPDATE);
        for (int i = 0; i < propertySinks.size(); i++)
            ((SaveRequests.Properties)propertySinks.elementAt(i)).stop();
    }

    public void run()
    {
        while (running)
        {
            try
            {
                sleep(pollSeconds * 1000L);
            }
            catch (InterruptedException ie)
            {
                return;
            }
            try
            {
                Vector changed = data.read();
                for (int i = 0; i < changed.size(); i++)
                    statusChanged((String)changed.elementAt(i));
            }
            catch (Exception e)
            {
                DebugOutput.log(serviceDebug, 0, "cannot read the cluster data: " + e);
            }
        }
    }

    public void eventOccurred(AutomationEvent e)
    {
        if (e.getEventId() == Message.getMessageId(QUERY_UPDATE))
            queryUpdate((ClusterQueryList)((GenericEvent)e).getData());
        else if (e instanceof NetAutomationEventRequest
                 && ((NetAutomationEvent)e).getData() instanceof UINetRequest)
            handle((NetAutomationEventRequest)e);
    }

    /** answers a request once those its client made before are answered */
    void handle(NetAutomationEventRequest event)
    {
        UINetRequest r = (UINetRequest)event.getData();
        Client c = getClient(r.getClientId(), event.getSession());
        DebugOutput.log(serviceDebug, 10, "request " + r + " of " + c.user);
        try
        {
            c.awaitTurn(r.getSequence());
            Request h = (Request)requests.get(r.getName());
            if (h == null)
            {
                DebugOutput.log(serviceDebug, 1, "no answer to " + r.getName());
                acknowledge(event);
            }
            else
                h.answer(this, c, r, event);
        }
        catch (Exception ex)
        {
            DebugOutput.log(serviceDebug, 0, "cannot answer " + r + ": " + ex);
            ex.printStackTrace();
        }
        finally
        {
            c.done(r.getSequence());
        }
    }

    /** @return the client of that id, known from now on */
    public synchronized Client getClient(long id, UserSession session)
    {
        Long key = new Long(id);
        Client c = (Client)clients.get(key);
        if (c == null)
        {
            c = new Client(id, session);
            clients.put(key, c);
        }
        return c;
    }

    /** forgets the client */
    public synchronized void removeClient(Client c)
    {
        clients.remove(new Long(c.id));
    }

    /** @return the clients, without those whose session has ended */
    public synchronized Vector getClients()
    {
        Vector v = new Vector();
        for (Enumeration e = clients.elements(); e.hasMoreElements(); )
        {
            Client c = (Client)e.nextElement();
            if (c.session != null && SessionList.sessionList.getSession(c.session.getId()) == null)
                clients.remove(new Long(c.id));
            else
                v.addElement(c);
        }
        return v;
    }

    /** answers the request event with a response for its client */
    public void reply(Client c, NetAutomationEventRequest event, int type, int code, String text, Object data)
    {
        DebugOutput.log(serviceDebug, 10, "answer " + type + "/" + code + " to " + c.id);
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, UINetSupport.RESPONSE,
            new ClientNetResponse(c.id, type, code, text, data), event, null));
    }

    /** answers a request its client expects no answer to (the answer reaches no listener) */
    public void acknowledge(NetAutomationEventRequest event)
    {
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, UINetSupport.RESPONSE,
            new ClientNetResponse(0, 0, GlobalSymbols.SUCCESS, null, null), event, null));
    }

    /** sends the client a response it did not ask for */
    public void send(Client c, int type, int code, Object data)
    {
        NetAutomationEvent e = new NetAutomationEvent(this, UINetSupport.RESPONSE,
            new ClientNetResponse(c.id, type, code, null, data));
        e.setSession(c.session);
        InterconnectEngine.maEngine.fireEvent(e);
    }

    /** a view's query gave its cluster names: answers the clients that wait for them */
    void queryUpdate(ClusterQueryList list)
    {
        if (list == null || list.getSession() == null || list.getClusterNames() == null)
            return;
        String user = list.getSession().getUser().getUserName();
        String viewId = String.valueOf(list.getViewId());
        Vector names = new Vector();
        for (int i = 0; i < list.getClusterNames().size(); i++)
        {
            Object name = list.getClusterNames().elementAt(i);
            if (name != null && !names.contains(name.toString().trim()))
                names.addElement(name.toString().trim());
        }
        DebugOutput.log(serviceDebug, 10, "view " + viewId + " of " + user + ": " + names);
        Vector before;
        synchronized (viewClusters)
        {
            before = (Vector)viewClusters.put(user + "|" + viewId, names);
        }
        Vector all = getClients();
        for (int i = 0; i < all.size(); i++)
        {
            Client c = (Client)all.elementAt(i);
            synchronized (c)
            {
                if (!user.equals(c.user) || !viewId.equals(c.viewId))
                    continue;
                if (c.pending || (before != null && !sameSet(before, names)))
                    answerScopeQuery(c, null);
            }
        }
    }

    static boolean sameSet(Vector a, Vector b)
    {
        return a.size() == b.size() && a.containsAll(b);
    }

    /**
     * Answers a client's getScopeProfileQuery (2029) with its clusters, or notes that it waits
     * for the view's names; then, when it monitors, sends the status of each item.
     * @param event the request, or null to send the answer unasked
     */
    public void answerScopeQuery(Client c, NetAutomationEventRequest event)
    {
        Vector names = null;
        if (c.viewId != null && !c.viewId.equals("null") && !c.viewId.equals("0"))
        {
            synchronized (viewClusters)
            {
                names = (Vector)viewClusters.get(c.user + "|" + c.viewId);
            }
            if (names == null)
            {
                c.pending = true;
                if (event != null)
                    acknowledge(event);
                return;
            }
        }
        c.pending = false;
        ClusterScopeProfile p = new ClusterScopeProfile();
        p.setName(c.user);
        Vector list = new Vector();
        Vector clusterNames = new Vector();
        synchronized (data)
        {
            Vector scope = data.getScope(c.user);
            for (int i = 0; scope != null && i < scope.size(); i++)
            {
                ClusterProfile cp = (ClusterProfile)scope.elementAt(i);
                if (names == null || names.contains(cp.getName()))
                {
                    list.addElement(cp);
                    clusterNames.addElement(cp.getName());
                }
            }
            p.setUpdateTime((java.util.Calendar)data.scopeTimes.get(c.user));
        }
        try
        {
            p.setID(rows.getScopeId(c.user));
        }
        catch (java.sql.SQLException sqle)
        {
            DebugOutput.log(serviceDebug, 0, "cannot read the scope id of " + c.user + ": " + sqle);
        }
        p.setClusterProfileList(list);
        c.clusters = clusterNames;
        if (event != null)
            reply(c, event, GlobalSymbols.GETSCOPEPROFILERESP, GlobalSymbols.SUCCESS, null, p);
        else
            send(c, GlobalSymbols.GETSCOPEPROFILERESP, GlobalSymbols.SUCCESS, p);
        if (c.monitoring)
            sendAllStatuses(c);
    }

    /** @return the names of the clusters whose statuses the client gets */
    Vector monitoredClusters(Client c)
    {
        if (c.clusters != null)
            return c.clusters;
        Vector names = new Vector();
        Vector scope = data.getScope(c.user);
        for (int i = 0; scope != null && i < scope.size(); i++)
            names.addElement(((ClusterProfile)scope.elementAt(i)).getName());
        return names;
    }

    /** sends the client the status of each item of its clusters */
    public void sendAllStatuses(Client c)
    {
        Vector names = monitoredClusters(c);
        for (int i = 0; i < names.size(); i++)
        {
            ClusterProfile cp = data.getCluster((String)names.elementAt(i));
            if (cp == null)
                continue;
            Vector items = cp.getCMXProfileList();
            for (int j = 0; j < items.size(); j++)
                sendStatus(c, cp.getName(), null, ((CMXProfile)items.elementAt(j)).getName());
            Vector nodes = cp.getNodeProfileList();
            for (int n = 0; n < nodes.size(); n++)
            {
                NodeProfile np = (NodeProfile)nodes.elementAt(n);
                items = np.getCMXProfileList();
                for (int j = 0; j < items.size(); j++)
                    sendStatus(c, cp.getName(), np.getNodeName(), ((CMXProfile)items.elementAt(j)).getName());
            }
        }
    }

    /** sends the client the status of one item (2030) */
    public void sendStatus(Client c, String cluster, String node, String cmx)
    {
        CmxToUIStatus status;
        synchronized (data)
        {
            ClusterData.Status s = (ClusterData.Status)data.statuses.get(ClusterData.key(cluster, node, cmx));
            if (s == null)
                return;
            status = new CmxToUIStatus(new CmxResponse(cluster, node, cmx, s.status, new Date(), s.lastChanged),
                data.getClusterStatus(cluster), node == null ? 0 : data.getNodeStatus(cluster, node));
        }
        send(c, GlobalSymbols.STARTSCOPEMONITORRESP, GlobalSymbols.SUCCESS, status);
    }

    /** an item's status changed: tells the cluster's device and the clients that monitor it */
    void statusChanged(String key)
    {
        String[] k = key.split("\\|", -1);
        String node = k[1].length() == 0 ? null : k[1];
        DebugOutput.log(serviceDebug, 5, "status of " + key + " is " + data.getStatus(k[0], node, k[2]));
        rows.setDeviceStatus(k[0]);
        Vector all = getClients();
        for (int i = 0; i < all.size(); i++)
        {
            Client c = (Client)all.elementAt(i);
            synchronized (c)
            {
                if (c.monitoring && monitoredClusters(c).contains(k[0]))
                    sendStatus(c, k[0], node, k[2]);
            }
        }
    }
}
