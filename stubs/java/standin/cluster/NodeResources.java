/*
 * Part of the stand-in for the cluster management service: see ClusterService.
 */
package standin.cluster;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.cpucmx.CpuData;
import compaq.clustermonitor.cmx.cpucmx.CpuElem;
import compaq.clustermonitor.cmx.diskcmx.DiskData;
import compaq.clustermonitor.cmx.diskcmx.DiskElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.ui.cmx.CmxDV;
import compaq.clustermonitor.ui.cmx.cpu.AggrCpuNodeData;
import compaq.clustermonitor.ui.cmx.disk.AggrDiskNodeData;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The CPUs and disks of the nodes, which the CPU and disk CMXs report: the records cpu and disk
 * of the data file (read at every reading, so an edit shows at the next poll), and the answer to
 * the CMX frames' request for them (CmxDV.REQUEST). A record is
 * <pre>
 * cpu  | cluster | node | warning % | critical % | index=load% ...        | problems
 * disk | cluster | node | warning % | critical % | drive=percent used ... | problems
 * </pre>
 * A resource given without its figure (just the index or drive) means the CMX could not read
 * the node's figures (InternalStatus.UNAVAILABLE). The thresholds of a node are those of its cpu
 * and disk records (0, no threshold, when a record is missing).
 */
public class NodeResources implements AutomationListener
{
    ClusterService service;
    /** "cluster|node" to its Record, for the CPUs and for the disks */
    Hashtable cpus = new Hashtable();
    Hashtable disks = new Hashtable();

    /** one cpu or disk record */
    static class Record
    {
        int warning;
        int critical;
        /** the CpuElems or DiskElems */
        Vector elements = new Vector();
        boolean available = true;
        String problems;
    }

    NodeResources(ClusterService service)
    {
        this.service = service;
    }

    static void register(final ClusterService service)
    {
        final NodeResources r = new NodeResources(service);
        service.data.addReader("cpu", new LineReader() {
            public void read(ClusterData d, String[] f, boolean first) throws Exception { r.read(f, true); }
        });
        service.data.addReader("disk", new LineReader() {
            public void read(ClusterData d, String[] f, boolean first) throws Exception { r.read(f, false); }
        });
        InterconnectEngine.maEngine.addEventSink(r, CmxDV.REQUEST);
    }

    synchronized void read(String[] f, boolean cpu) throws Exception
    {
        ClusterData.need(f, 7);
        if (service.data.getNode(f[1], f[2]) == null)
            throw new Exception("unknown node " + f[1] + " " + f[2]);
        Record r = new Record();
        r.warning = Integer.parseInt(f[3]);
        r.critical = Integer.parseInt(f[4]);
        String[] list = f[5].length() == 0 ? new String[0] : f[5].split("\\s+");
        for (int i = 0; i < list.length; i++)
        {
            int eq = list[i].indexOf('=');
            String name = eq < 0 ? list[i] : list[i].substring(0, eq);
            int percent = 0;
            if (eq < 0)
                r.available = false;
            else
                percent = Integer.parseInt(list[i].substring(eq + 1));
            if (cpu)
                r.elements.addElement(new CpuElem(Integer.parseInt(name), percent));
            else
                r.elements.addElement(new DiskElem(name, percent));
        }
        r.problems = f[6];
        (cpu ? cpus : disks).put(f[1] + "|" + f[2], r);
    }

    /**
     * Answers a CMX frame's request (data [CMX name, cluster, Vector of node names]) with the
     * figures of those nodes it knows, by node name; nothing for a cluster outside the user's
     * scope.
     */
    public void eventOccurred(AutomationEvent e)
    {
        if (!service.running)
        {
            InterconnectEngine.maEngine.removeEventSink(this, CmxDV.REQUEST);
            return;
        }
        NetAutomationEventRequest request = (NetAutomationEventRequest)e;
        Vector args = (Vector)request.getData();
        String cmx = (String)args.elementAt(0);
        String cluster = (String)args.elementAt(1);
        Vector nodes = (Vector)args.elementAt(2);
        Hashtable answer = new Hashtable();
        if (inScope(request, cluster))
        {
            for (int i = 0; i < nodes.size(); i++)
            {
                String node = (String)nodes.elementAt(i);
                Object data = "CPU".equals(cmx) ? (Object)cpuData(cluster, node) : diskData(cluster, node);
                if (data != null)
                    answer.put(node, data);
            }
        }
        DebugOutput.log(ClusterService.serviceDebug, 10, cmx + " of " + cluster + " " + nodes + ": " + answer.keySet());
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, CmxDV.RESPONSE, answer, request, null));
    }

    boolean inScope(NetAutomationEventRequest request, String cluster)
    {
        if (request.getSession() == null)
            return true;
        Vector scope = service.data.getScope(request.getSession().getUser().getUserName());
        for (int i = 0; scope != null && i < scope.size(); i++)
            if (((ClusterProfile)scope.elementAt(i)).getName().equals(cluster))
                return true;
        return false;
    }

    NodeThresholds thresholds(String key)
    {
        Record c = (Record)cpus.get(key);
        Record d = (Record)disks.get(key);
        return new NodeThresholds(c == null ? 0 : c.warning, c == null ? 0 : c.critical,
                                  d == null ? 0 : d.warning, d == null ? 0 : d.critical);
    }

    static InternalStatus status(Record r)
    {
        return new InternalStatus(r.available ? InternalStatus.OK : InternalStatus.UNAVAILABLE);
    }

    synchronized AggrCpuNodeData cpuData(String cluster, String node)
    {
        String key = cluster + "|" + node;
        Record r = (Record)cpus.get(key);
        if (r == null)
            return null;
        CpuData data = new CpuData();
        for (int i = 0; i < r.elements.size(); i++)
            data.addCpuElement((CpuElem)r.elements.elementAt(i));
        return new AggrCpuNodeData(data, status(r), thresholds(key), r.problems);
    }

    synchronized AggrDiskNodeData diskData(String cluster, String node)
    {
        String key = cluster + "|" + node;
        Record r = (Record)disks.get(key);
        if (r == null)
            return null;
        DiskData data = new DiskData();
        for (int i = 0; i < r.elements.size(); i++)
            data.addDiskElement((DiskElem)r.elements.elementAt(i));
        return new AggrDiskNodeData(data, status(r), thresholds(key), r.problems);
    }
}
