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
import compaq.clustermonitor.cmx.properties.CmxPropertyRequest;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.UINetRequest;
import compaq.clustermonitor.ui.properties.PollingData;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The saves of the configuration panels: replaceClusterProfile (2024), replaceNodeProfile
 * (2011), addScopeProfile (2025) and replaceScopeProfile (2028). Each answers 100 when saved,
 * 104 when the cluster, node or scope is gone, and 120 when it changed since the panel read it:
 * for a profile, when a field the panel set had another value when read than the service has
 * now (Profile.getPreviousValues); for a scope, when the service saved it after the time the
 * panel read (or added one the panel did not know of). What is saved is kept until the service
 * stops (the data file is not written); a scope is written to the database at once.
 * <p>Also the CMX property sheets' loads and saves: each <code>properties</code> record of the
 * data file gives a CMX's polling values, and the service answers the requests on the topic
 * compaq.clustermonitor.cmx.properties.&lt;CMX&gt; of such a CMX (a CMX with no record gets no
 * answer).
 */
public class SaveRequests
{
    /** the topic of a CMX's property requests; the answers' topic has ".resp" before the CMX */
    public static final String PROPERTIES = "compaq.clustermonitor.cmx.properties.";

    static void register(final ClusterService service)
    {
        service.addRequest("replaceClusterProfile", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e)
            {
                ClusterProfile p = (ClusterProfile)r.getArg(0);
                int code;
                synchronized (s.data)
                {
                    ClusterProfile kept = s.data.getCluster(p.getName());
                    code = kept == null ? GlobalSymbols.PROFILEDELETED
                         : changedSince(p.getPreviousValues(), values(kept)) ? GlobalSymbols.DATACHANGED
                         : GlobalSymbols.SUCCESS;
                    if (code == GlobalSymbols.SUCCESS)
                    {
                        kept.setContact(p.getContact());
                        kept.setContactPhone(p.getClosestPhoneNumber());
                        kept.setPagerNumber(p.getPagerNumber());
                        kept.setEMAILAddress(p.getEMAILAddress());
                        kept.setDialInModem(p.getDialInModem());
                        kept.setDialOutModem(p.getDialOutModem());
                        kept.setLocation(p.getLocation());
                        kept.setApplications(p.getApplications());
                        kept.setComments(p.getComments());
                        kept.clearPreviousValues();
                        kept.setUpdateTime(Calendar.getInstance());
                    }
                }
                s.reply(c, e, GlobalSymbols.REPLACECLUSTERPROFRESP, code, null, null);
            }
        });
        service.addRequest("replaceNodeProfile", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e)
            {
                NodeProfile p = (NodeProfile)r.getArg(0);
                int code;
                synchronized (s.data)
                {
                    NodeProfile kept = s.data.getNode(p.getClusterName(), p.getNodeName());
                    code = kept == null ? GlobalSymbols.PROFILEDELETED
                         : changedSince(p.getPreviousValues(), values(kept)) ? GlobalSymbols.DATACHANGED
                         : GlobalSymbols.SUCCESS;
                    if (code == GlobalSymbols.SUCCESS)
                    {
                        kept.setContactPerson(p.getContactPerson());
                        kept.setContactPhone(p.getContactPhoneNumber());
                        kept.setContactPagerNumber(p.getContactPagerNumber());
                        kept.setContactEMAILAddress(p.getContactEMAILAddress());
                        kept.setDialInModem(p.getModemDialinNumber());
                        kept.setDialOutModem(p.getDialOutModem());
                        kept.setApplicationList(p.getApplicationList());
                        kept.setComments(p.getComments());
                        kept.clearPreviousValues();
                        kept.setUpdateTime(Calendar.getInstance());
                    }
                }
                s.reply(c, e, GlobalSymbols.REPLACENODEPROFILERESP, code, null, null);
            }
        });
        service.addRequest("addScopeProfile", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e) throws Exception
            {
                s.reply(c, e, GlobalSymbols.ADDSCOPEPROFILERESP, saveScope(s, (ClusterScopeProfile)r.getArg(0), true),
                        null, null);
            }
        });
        service.addRequest("replaceScopeProfile", new Request() {
            public void answer(ClusterService s, Client c, UINetRequest r, NetAutomationEventRequest e) throws Exception
            {
                s.reply(c, e, GlobalSymbols.REPLACESCOPEPROFILERESP, saveScope(s, (ClusterScopeProfile)r.getArg(0), false),
                        null, null);
            }
        });
        service.data.addReader("properties", new LineReader() {
            public void read(ClusterData d, String[] f, boolean first) throws Exception
            {
                if (first)
                    readProperties(service, f);
            }
        });
    }

    /**
     * @param previous field to the value the panel read, for each field it set
     * @param now field to the value the service has
     * @return whether a field the panel set has changed since it read it
     */
    static boolean changedSince(Hashtable previous, Hashtable now)
    {
        for (Enumeration e = previous.keys(); e.hasMoreElements(); )
        {
            Object field = e.nextElement();
            if (!previous.get(field).equals(now.get(field)))
                return true;
        }
        return false;
    }

    /** @return the values of the fields a panel sets, under the names Profile notes them by */
    static Hashtable values(ClusterProfile p)
    {
        Hashtable v = new Hashtable();
        v.put("contact", p.getContact());
        v.put("contactPhone", p.getClosestPhoneNumber());
        v.put("pagerNumber", p.getPagerNumber());
        v.put("emailAddress", p.getEMAILAddress());
        v.put("dialInModem", p.getDialInModem());
        v.put("dialOutModem", p.getDialOutModem());
        v.put("location", p.getLocation());
        v.put("applications", p.getApplications());
        v.put("comments", p.getComments());
        return v;
    }

    static Hashtable values(NodeProfile p)
    {
        Hashtable v = new Hashtable();
        v.put("contactPerson", p.getContactPerson());
        v.put("contactPhone", p.getContactPhoneNumber());
        v.put("contactPager", p.getContactPagerNumber());
        v.put("contactEmail", p.getContactEMAILAddress());
        v.put("dialInModem", p.getModemDialinNumber());
        v.put("dialOutModem", p.getDialOutModem());
        v.put("applicationList", p.getApplicationList());
        v.put("comments", p.getComments());
        return v;
    }

    /**
     * Saves a user's scope (its name is the user's) with the known clusters of its list.
     * @param add whether the panel adds it (it read none) or replaces the one it read
     * @return the answer's code
     */
    static int saveScope(ClusterService s, ClusterScopeProfile p, boolean add) throws Exception
    {
        String user = p.getName();
        synchronized (s.data)
        {
            Calendar saved = (Calendar)s.data.scopeTimes.get(user);
            if (!add && saved == null)
                return GlobalSymbols.PROFILEDELETED;
            if (add ? saved != null
                    : p.getUpdateTime() == null || p.getUpdateTime().getTimeInMillis() != saved.getTimeInMillis())
                return GlobalSymbols.DATACHANGED;
            Vector names = new Vector();
            Vector list = p.getClusterProfileList();
            for (int i = 0; list != null && i < list.size(); i++)
            {
                String name = ((ClusterProfile)list.elementAt(i)).getName();
                if (s.data.getCluster(name) != null && !names.contains(name))
                    names.addElement(name);
            }
            s.data.scopes.put(user, names);
            s.data.scopeTimes.put(user, Calendar.getInstance());
        }
        s.rows.writeScope(user);
        return GlobalSymbols.SUCCESS;
    }

    /**
     * A properties record: properties | CMX | polling (on or off) | polling interval (seconds).
     * The service answers the CMX's property requests from now on.
     */
    static void readProperties(ClusterService service, String[] f) throws Exception
    {
        ClusterData.need(f, 4);
        if (!f[2].equals("on") && !f[2].equals("off"))
            throw new Exception("polling is on or off");
        service.propertySinks.addElement(
            new Properties(f[1], new PollingData(f[2].equals("on"), Integer.parseInt(f[3]))));
    }

    /** the properties of one CMX, which answers its sheets' loads and saves */
    static class Properties implements AutomationListener
    {
        String cmx;
        PollingData polling;
        GregorianCalendar saved = new GregorianCalendar();

        Properties(String cmx, PollingData polling)
        {
            this.cmx = cmx;
            this.polling = polling;
            InterconnectEngine.maEngine.addEventSink(this, PROPERTIES + cmx);
        }

        void stop()
        {
            InterconnectEngine.maEngine.removeEventSink(this, PROPERTIES + cmx);
        }

        public synchronized void eventOccurred(AutomationEvent e)
        {
            if (!(e instanceof NetAutomationEventRequest)
                || !(((NetAutomationEventRequest)e).getParameterSet() instanceof CmxPropertyRequest))
                return;
            CmxPropertyRequest request = (CmxPropertyRequest)((NetAutomationEventRequest)e).getParameterSet();
            boolean save = request.isApplyResponse();
            PollingData p = request.getPropertyData() == null ? null : request.getPropertyData().getPollingData();
            boolean good = p != null && p.getInterval() > 0;
            if (save && good)
            {
                polling = p;
                saved = new GregorianCalendar();
            }
            CmxPropertyRequest answer = new CmxPropertyRequest(save ? CmxPropertyRequest.SAVE : CmxPropertyRequest.LOAD,
                false, "All", "All", "All", "All", saved);
            if (!save)
                answer.setPollingData(polling);
            else if (!good)
                answer.setSaveStatus(CmxPropertyRequest.SAVE_FAILED);
            DebugOutput.log(ClusterService.serviceDebug, 10, "properties of " + cmx + ": " + answer);
            InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, PROPERTIES + "resp." + cmx,
                answer, (NetAutomationEventRequest)e, null));
        }
    }
}
