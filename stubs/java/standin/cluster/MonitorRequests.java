/*
 * Part of the stand-in for the cluster management service: see ClusterService.
 */
package standin.cluster;

import compaq.Automation.NetAutomationEventRequest;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.UserProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ContextInfo;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetRequest;

import java.util.Calendar;
import java.util.Vector;

/**
 * The requests of the monitor, the data viewers and the panels' reading (see UINetSupport for
 * what each answers): initialize, getUserNames, getClusterProfile, getClusterProfileList,
 * getNodeProfile, getScopeProfile, getScopeProfileQuery, startScopeMonitoring,
 * getVisitedInfoReq, saveVisitedInfoReq, getNodeCmxList, getClusterCmxList, stop.
 */
public class MonitorRequests
{
    static void register(ClusterService service)
    {
        service.addRequest("initialize", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e)
            {
                if (c.user == null)
                    s.reply(c, e, GlobalSymbols.UIINITIALIZERESP, GlobalSymbols.PROFILENOTFOUND, "no user", null);
                else
                    s.reply(c, e, GlobalSymbols.UIINITIALIZERESP, GlobalSymbols.SUCCESS, null, new UserProfile(c.user));
            }
        });
        service.addRequest("getUserNames", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e) throws Exception
            {
                s.reply(c, e, GlobalSymbols.GETUSERNAMESRESP, GlobalSymbols.SUCCESS, null, s.rows.getUserNames());
            }
        });
        service.addRequest("getClusterProfile", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e)
            {
                ClusterProfile p = s.data.getCluster(trim(r.getArg(0)));
                s.reply(c, e, GlobalSymbols.GETCLUSTERPROFILERESP,
                        p != null ? GlobalSymbols.SUCCESS : GlobalSymbols.PROFILENOTFOUND, null, p);
            }
        });
        service.addRequest("getClusterProfileList", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e)
            {
                Vector list;
                synchronized (s.data)
                {
                    list = (Vector)s.data.clusters.clone();
                }
                s.reply(c, e, GlobalSymbols.GETCLUSTERPROFILELISTRESP, GlobalSymbols.SUCCESS, null, list);
            }
        });
        service.addRequest("getNodeProfile", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e)
            {
                NodeProfile p = s.data.getNode(trim(r.getArg(0)), trim(r.getArg(1)));
                s.reply(c, e, GlobalSymbols.GETNODEPROFILERESP,
                        p != null ? GlobalSymbols.SUCCESS : GlobalSymbols.PROFILENOTFOUND, null, p);
            }
        });
        service.addRequest("getScopeProfile", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e) throws Exception
            {
                String user = trim(r.getArg(0));
                Vector list = s.data.getScope(user);
                if (list == null)
                {
                    s.reply(c, e, GlobalSymbols.GETSCOPEPROFILERESP, GlobalSymbols.PROFILENOTFOUND, null, null);
                    return;
                }
                ClusterScopeProfile p = new ClusterScopeProfile();
                p.setName(user);
                p.setID(s.rows.getScopeId(user));
                p.setClusterProfileList(list);
                p.setUpdateTime((Calendar)s.data.scopeTimes.get(user));
                s.reply(c, e, GlobalSymbols.GETSCOPEPROFILERESP, GlobalSymbols.SUCCESS, null, p);
            }
        });
        service.addRequest("getScopeProfileQuery", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e)
            {
                synchronized (c)
                {
                    c.user = trim(r.getArg(0));
                    c.viewId = trim(r.getArg(1));
                    s.answerScopeQuery(c, e);
                }
            }
        });
        service.addRequest("startScopeMonitoring", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e)
            {
                synchronized (c)
                {
                    s.acknowledge(e);
                    c.monitoring = true;
                    // a client that waits for its view's clusters gets the statuses with them
                    if (!c.pending)
                        s.sendAllStatuses(c);
                }
            }
        });
        service.addRequest("getVisitedInfoReq", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e)
            {
                ContextInfo info = (ContextInfo)s.visited.get(c.user);
                s.reply(c, e, GlobalSymbols.GETVISITEDINFORESP, GlobalSymbols.SUCCESS, null,
                        info != null ? info : new ContextInfo());
            }
        });
        service.addRequest("saveVisitedInfoReq", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e)
            {
                if (r.getArg(0) instanceof ContextInfo && c.user != null)
                    s.visited.put(c.user, r.getArg(0));
                s.acknowledge(e);
            }
        });
        service.addRequest("getNodeCmxList", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e)
            {
                // for all nodes of all clusters: every CMX type, those of the clusters too (the
                // panel lists the ones whose properties are global)
                Vector all = cmxTypes(s.data, s.data.nodeCmxTypes);
                all.addAll(cmxTypes(s.data, s.data.clusterCmxTypes));
                s.reply(c, e, GlobalSymbols.GETNODECMXLISTRESP, GlobalSymbols.SUCCESS, null, all);
            }
        });
        service.addRequest("getClusterCmxList", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e)
            {
                s.reply(c, e, GlobalSymbols.GETCLUSTERCMXLISTRESP, GlobalSymbols.SUCCESS, null,
                        cmxTypes(s.data, s.data.clusterCmxTypes));
            }
        });
        service.addRequest("stop", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e)
            {
                synchronized (c)
                {
                    c.monitoring = false;
                    s.removeClient(c);
                }
                s.acknowledge(e);
            }
        });
    }

    static String trim(Object o)
    {
        return o == null ? null : o.toString().trim();
    }

    /** @return the CMX types (CMXProfile) of those names */
    static Vector cmxTypes(ClusterData data, Vector names)
    {
        Vector list = new Vector();
        synchronized (data)
        {
            for (int i = 0; i < names.size(); i++)
                list.addElement((CMXProfile)data.cmxTypes.get(names.elementAt(i)));
        }
        return list;
    }
}
