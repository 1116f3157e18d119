/*
 * Part of the stand-in for the cluster management service: see ClusterService.
 */
package standin.cluster;

import compaq.Utility.DebugOutput;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The clusters of the stand-in, read from its data file (stubs/data/clusters.txt, whose header
 * describes the records). Each line that is not blank or a <code>#</code> comment is one record,
 * its fields separated by <code>|</code>, the first field its kind; the reader registered for
 * that kind (addReader) takes it. The kinds type, cmx-type, cluster, node, cmx and scope are read
 * here; a record of a kind no reader takes is logged and skipped.
 * <p>The first reading builds the profiles; the later ones (polls) take only the CMX statuses,
 * and give the items whose status changed. Readers of other kinds decide for themselves what a
 * poll changes.
 * <p>Use the data synchronized on this object.
 */
public class ClusterData
{
    String fileName;
    boolean firstRead = true;

    /** record kind to LineReader */
    Hashtable readers = new Hashtable();

    /** type name to ClusterTypeProfile */
    public Hashtable types = new Hashtable();
    /** CMX type name to its unplaced CMXProfile */
    public Hashtable cmxTypes = new Hashtable();
    /** CMX type names of the items of clusters, and of nodes, in file order */
    public Vector clusterCmxTypes = new Vector();
    public Vector nodeCmxTypes = new Vector();
    /** the clusters (ClusterProfile) in file order */
    public Vector clusters = new Vector();
    /** user name to the names of the clusters of the user's scope (Vector of String) */
    public Hashtable scopes = new Hashtable();
    /** user name to the time the scope was last saved (Calendar) */
    public Hashtable scopeTimes = new Hashtable();
    /** item key (see key) to its Status */
    public Hashtable statuses = new Hashtable();

    /** the status of a CMX item and when it last changed */
    public static class Status
    {
        public int status;
        public Date lastChanged;

        Status(int status)
        {
            this.status = status;
            lastChanged = new Date();
        }
    }

    public ClusterData(String fileName)
    {
        this.fileName = fileName;
        addReader("type", new LineReader() {
            public void read(ClusterData d, String[] f, boolean first) throws Exception { if (first) readType(f); }
        });
        addReader("cmx-type", new LineReader() {
            public void read(ClusterData d, String[] f, boolean first) throws Exception { if (first) readCmxType(f); }
        });
        addReader("cluster", new LineReader() {
            public void read(ClusterData d, String[] f, boolean first) throws Exception { if (first) readCluster(f); }
        });
        addReader("node", new LineReader() {
            public void read(ClusterData d, String[] f, boolean first) throws Exception { if (first) readNode(f); }
        });
        addReader("cmx", new LineReader() {
            public void read(ClusterData d, String[] f, boolean first) throws Exception { readCmx(f, first); }
        });
        addReader("scope", new LineReader() {
            public void read(ClusterData d, String[] f, boolean first) throws Exception { if (first) readScope(f); }
        });
    }

    /** lets reader take the records of that kind */
    public void addReader(String kind, LineReader reader)
    {
        readers.put(kind, reader);
    }

    /** changed item keys of the reading under way */
    Vector changed;

    /**
     * Reads the file.
     * @return the keys of the CMX items whose status changed (none at the first reading)
     */
    public synchronized Vector read() throws Exception
    {
        changed = new Vector();
        BufferedReader in = new BufferedReader(new FileReader(fileName));
        try
        {
            String line;
            while ((line = in.readLine()) != null)
            {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#"))
                    continue;
                String[] fields = line.split("\\|", -1);
                for (int i = 0; i < fields.length; i++)
                    fields[i] = fields[i].trim();
                LineReader reader = (LineReader)readers.get(fields[0]);
                try
                {
                    if (reader == null)
                        throw new Exception("unknown kind of record");
                    reader.read(this, fields, firstRead);
                }
                catch (Exception e)
                {
                    DebugOutput.log(ClusterService.serviceDebug, 0, "cannot read '" + line + "': " + e);
                }
            }
        }
        finally
        {
            in.close();
        }
        firstRead = false;
        return changed;
    }

    static void need(String[] f, int n) throws Exception
    {
        if (f.length != n)
            throw new Exception(n + " fields expected");
    }

    void readType(String[] f) throws Exception
    {
        need(f, 7);
        types.put(f[2], new ClusterTypeProfile(Integer.parseInt(f[1]), f[2], f[3], f[4], f[5], f[6]));
    }

    void readCmxType(String[] f) throws Exception
    {
        need(f, 11);
        CMXProfile p = new CMXProfile(f[1], f[2], 200, f[5], f[6], f[7], f[8],
            Integer.parseInt(f[9]), Integer.parseInt(f[10]), Integer.parseInt(f[4]));
        cmxTypes.put(f[1], p);
        if (f[3].equals("node"))
            nodeCmxTypes.addElement(f[1]);
        else if (f[3].equals("cluster"))
            clusterCmxTypes.addElement(f[1]);
        else
            throw new Exception("a CMX type is on a cluster or a node");
    }

    void readCluster(String[] f) throws Exception
    {
        need(f, 13);
        ClusterTypeProfile type = (ClusterTypeProfile)types.get(f[2]);
        if (type == null)
            throw new Exception("unknown cluster type " + f[2]);
        if (getCluster(f[1]) != null)
            throw new Exception("cluster listed twice");
        ClusterProfile c = new ClusterProfile(f[1], type, f[3]);
        c.setContact(f[4]);
        c.setContactPhone(f[5]);
        c.setPagerNumber(f[6]);
        c.setEMAILAddress(f[7]);
        c.setDialInModem(f[8]);
        c.setDialOutModem(f[9]);
        c.setLocation(f[10]);
        c.setApplications(f[11]);
        c.setComments(f[12]);
        c.clearPreviousValues();
        c.setUpdateTime(Calendar.getInstance());
        clusters.addElement(c);
    }

    void readNode(String[] f) throws Exception
    {
        need(f, 14);
        ClusterProfile c = getCluster(f[1]);
        if (c == null)
            throw new Exception("unknown cluster " + f[1]);
        NodeProfile n = new NodeProfile(c.getName(), c.getIPAddress(), f[2], f[3], f[4], f[5]);
        n.setContactPerson(f[6]);
        n.setContactPhone(f[7]);
        n.setContactPagerNumber(f[8]);
        n.setContactEMAILAddress(f[9]);
        n.setDialInModem(f[10]);
        n.setDialOutModem(f[11]);
        n.setApplicationList(f[12]);
        n.setComments(f[13]);
        n.clearPreviousValues();
        n.setUpdateTime(Calendar.getInstance());
        c.getNodeProfileList().addElement(n);
    }

    void readCmx(String[] f, boolean first) throws Exception
    {
        need(f, 5);
        String node = f[2].length() == 0 ? null : f[2];
        int status = parseStatus(f[4]);
        String key = key(f[1], node, f[3]);
        if (first)
        {
            ClusterProfile c = getCluster(f[1]);
            if (c == null)
                throw new Exception("unknown cluster " + f[1]);
            CMXProfile type = (CMXProfile)cmxTypes.get(f[3]);
            if (type == null)
                throw new Exception("unknown CMX type " + f[3]);
            if (node == null)
                c.getCMXProfileList().addElement(type.placedAt(c.getName(), c.getIPAddress(), null, null));
            else
            {
                NodeProfile n = getNode(f[1], node);
                if (n == null)
                    throw new Exception("unknown node " + node);
                n.getCMXProfileList().addElement(type.placedAt(c.getName(), c.getIPAddress(), node, n.getIPAddress()));
            }
            statuses.put(key, new Status(status));
            getCmx(f[1], node, f[3]).setDefaultStatus(status);
            return;
        }
        Status s = (Status)statuses.get(key);
        if (s != null && s.status != status)
        {
            s.status = status;
            s.lastChanged = new Date();
            getCmx(f[1], node, f[3]).setDefaultStatus(status);
            changed.addElement(key);
        }
    }

    void readScope(String[] f) throws Exception
    {
        need(f, 3);
        Vector names = new Vector();
        String[] list = f[2].length() == 0 ? new String[0] : f[2].split("\\s+");
        for (int i = 0; i < list.length; i++)
        {
            if (getCluster(list[i]) == null)
                throw new Exception("unknown cluster " + list[i]);
            names.addElement(list[i]);
        }
        scopes.put(f[1], names);
        scopeTimes.put(f[1], Calendar.getInstance());
    }

    /** @return 200, 400, 500 or 600 for OK, MINOR, MAJOR, CRITICAL or the number */
    public static int parseStatus(String s) throws Exception
    {
        String[] names = {"OK", "MINOR", "MAJOR", "CRITICAL"};
        int[] values = {200, 400, 500, 600};
        for (int i = 0; i < names.length; i++)
            if (names[i].equalsIgnoreCase(s) || String.valueOf(values[i]).equals(s))
                return values[i];
        throw new Exception("unknown status " + s);
    }

    /** @return the key of a CMX item in statuses (node null for an item of the cluster) */
    public static String key(String cluster, String node, String cmx)
    {
        return cluster + "|" + (node == null ? "" : node) + "|" + cmx;
    }

    public synchronized ClusterProfile getCluster(String name)
    {
        for (int i = 0; i < clusters.size(); i++)
            if (((ClusterProfile)clusters.elementAt(i)).getName().equals(name))
                return (ClusterProfile)clusters.elementAt(i);
        return null;
    }

    public synchronized NodeProfile getNode(String cluster, String node)
    {
        ClusterProfile c = getCluster(cluster);
        if (c == null)
            return null;
        Vector nodes = c.getNodeProfileList();
        for (int i = 0; i < nodes.size(); i++)
            if (((NodeProfile)nodes.elementAt(i)).getNodeName().equals(node))
                return (NodeProfile)nodes.elementAt(i);
        return null;
    }

    /** @return the CMX item placed on the cluster (node null) or node, or null */
    public synchronized CMXProfile getCmx(String cluster, String node, String cmx)
    {
        Vector items;
        if (node == null)
        {
            ClusterProfile c = getCluster(cluster);
            items = c == null ? null : c.getCMXProfileList();
        }
        else
        {
            NodeProfile n = getNode(cluster, node);
            items = n == null ? null : n.getCMXProfileList();
        }
        for (int i = 0; items != null && i < items.size(); i++)
            if (((CMXProfile)items.elementAt(i)).getName().equals(cmx))
                return (CMXProfile)items.elementAt(i);
        return null;
    }

    /** @return the status of an item, 0 when unknown */
    public synchronized int getStatus(String cluster, String node, String cmx)
    {
        Status s = (Status)statuses.get(key(cluster, node, cmx));
        return s == null ? 0 : s.status;
    }

    /** @return the worst status of the node's items (200 when it has none) */
    public synchronized int getNodeStatus(String cluster, String node)
    {
        int worst = 200;
        NodeProfile n = getNode(cluster, node);
        Vector items = n == null ? new Vector() : n.getCMXProfileList();
        for (int i = 0; i < items.size(); i++)
            worst = Math.max(worst, getStatus(cluster, node, ((CMXProfile)items.elementAt(i)).getName()));
        return worst;
    }

    /** @return the worst status of the cluster's items and of its nodes' items */
    public synchronized int getClusterStatus(String cluster)
    {
        int worst = 200;
        ClusterProfile c = getCluster(cluster);
        if (c == null)
            return worst;
        Vector items = c.getCMXProfileList();
        for (int i = 0; i < items.size(); i++)
            worst = Math.max(worst, getStatus(cluster, null, ((CMXProfile)items.elementAt(i)).getName()));
        Vector nodes = c.getNodeProfileList();
        for (int i = 0; i < nodes.size(); i++)
            worst = Math.max(worst, getNodeStatus(cluster, ((NodeProfile)nodes.elementAt(i)).getNodeName()));
        return worst;
    }

    /** @return the clusters (ClusterProfile) of the user's scope in file order, or null when none */
    public synchronized Vector getScope(String user)
    {
        Vector names = (Vector)scopes.get(user);
        if (names == null)
            return null;
        Vector list = new Vector();
        for (Enumeration e = clusters.elements(); e.hasMoreElements(); )
        {
            ClusterProfile c = (ClusterProfile)e.nextElement();
            if (names.contains(c.getName()))
                list.addElement(c);
        }
        return list;
    }
}
