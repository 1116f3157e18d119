/*
 * Part of the stand-in for the cluster management service: see ClusterService.
 */
package standin.cluster;

import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;
import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceStatusType;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Writes what the service keeps in the product database, which the cluster views' SQL reads: a
 * device (product type cluster) for each cluster, entered through Device's API as discovery
 * does, with the cluster's status as its cluster monitor status; the clusterType, clusterInfo,
 * cmxType and clusterDeviceCmx rows; and a clusterScope row (named after the user) with its
 * clusterScopeDevices rows for each user's scope.
 */
public class ClusterRows
{
    ClusterData data;

    public ClusterRows(ClusterData data)
    {
        this.data = data;
    }

    /** writes the types, the cluster devices with their CMX types, and every scope */
    public void writeAll() throws SQLException
    {
        synchronized (data)
        {
            // the CMX types, numbered in file order, by the alias the query wizard offers
            Vector cmxNames = new Vector(data.clusterCmxTypes);
            cmxNames.addAll(data.nodeCmxTypes);
            for (int i = 0; i < cmxNames.size(); i++)
            {
                CMXProfile t = (CMXProfile)data.cmxTypes.get(cmxNames.elementAt(i));
                update("delete from cmxType where CMX_Type=?", new Object[] {new Integer(i + 1)});
                update("insert into cmxType (CMX_Type, CMX_Name, DeviceType) values (?,?,?)",
                       new Object[] {new Integer(i + 1), t.getAlias(), new Integer(Device.DEVICE_PRODUCTTYPE_CLUSTER)});
            }
            for (Enumeration e = data.types.elements(); e.hasMoreElements(); )
            {
                ClusterTypeProfile t = (ClusterTypeProfile)e.nextElement();
                update("delete from clusterType where ClusterType=?", new Object[] {t.getClusterType()});
                update("insert into clusterType (ClusterType, clusterProdName) values (?,?)",
                       new Object[] {t.getClusterType(), t.getName()});
            }
            for (int i = 0; i < data.clusters.size(); i++)
            {
                ClusterProfile c = (ClusterProfile)data.clusters.elementAt(i);
                Device d = getDevice(c);
                Integer key = new Integer(d.getDeviceDbKey());
                update("delete from clusterInfo where ClusterDeviceKey=?", new Object[] {key});
                update("insert into clusterInfo (ClusterDeviceKey, ClusterType) values (?,?)",
                       new Object[] {key, c.getClusterTypeProf().getClusterType()});
                update("delete from clusterDeviceCmx where DeviceKey=?", new Object[] {key});
                Vector items = new Vector(c.getCMXProfileList());
                for (int n = 0; n < c.getNodeProfileList().size(); n++)
                    items.addAll(((NodeProfile)c.getNodeProfileList().elementAt(n)).getCMXProfileList());
                Vector written = new Vector();
                for (int n = 0; n < items.size(); n++)
                {
                    String name = ((CMXProfile)items.elementAt(n)).getName();
                    if (written.contains(name))
                        continue;
                    written.addElement(name);
                    update("insert into clusterDeviceCmx (DeviceKey, CMX_Type) values (?,?)",
                           new Object[] {key, new Integer(cmxNames.indexOf(name) + 1)});
                }
                setDeviceStatus(c.getName());
            }
            for (Enumeration e = data.scopes.keys(); e.hasMoreElements(); )
                writeScope((String)e.nextElement());
        }
    }

    /** @return the cluster's device, entered as discovery does when it is new */
    Device getDevice(ClusterProfile c)
    {
        Device d = Device.getDeviceByName(c.getName());
        if (d != null)
            return d;
        AddressableDevice a = new AddressableDevice();
        a.setDeviceName(c.getName());
        a.setProductType(Device.DEVICE_PRODUCTTYPE_CLUSTER);
        if (c.getIPAddress() != null && c.getIPAddress().length() > 0)
            a.setIpAddress(c.getIPAddress());
        a.setDeviceInfoExInformation(c.getDisplayName(1), "");
        a.addDevice();
        a.update();
        DebugOutput.log(ClusterService.serviceDebug, 1, "cluster device " + c.getName() + ", key " + a.getDeviceDbKey());
        return a;
    }

    /** sets the cluster device's cluster monitor status to the cluster's status */
    public void setDeviceStatus(String cluster)
    {
        Device d = Device.getDeviceByName(cluster);
        if (d == null)
            return;
        DeviceStatusType type;
        switch (data.getClusterStatus(cluster))
        {
        case 200: type = DeviceStatusType.NORMAL; break;
        case 400: type = DeviceStatusType.MINOR; break;
        case 500: type = DeviceStatusType.MAJOR; break;
        case 600: type = DeviceStatusType.CRITICAL; break;
        default: type = DeviceStatusType.UNKNOWN;
        }
        try
        {
            d.setDeviceStatus(DeviceStatusSource.getDeviceStatusSource(Device.DEVICE_STATUS_SOURCE_CM), type, true);
        }
        catch (RuntimeException re)
        {
            DebugOutput.log(ClusterService.serviceDebug, 0, "cannot set the status of " + cluster + ": " + re);
        }
    }

    /**
     * Writes the user's scope as it is in the data (none when the user has no scope).
     * @return the scope's id (0 when the user has none)
     */
    public int writeScope(String user) throws SQLException
    {
        Vector names;
        synchronized (data)
        {
            names = (Vector)data.scopes.get(user);
            names = names == null ? null : (Vector)names.clone();
        }
        int id = getScopeId(user);
        if (names == null)
        {
            if (id != 0)
            {
                update("delete from clusterScopeDevices where ClusterScopeId=?", new Object[] {new Integer(id)});
                update("delete from clusterScope where ClusterScopeId=?", new Object[] {new Integer(id)});
            }
            return 0;
        }
        if (id == 0)
        {
            id = queryInt("select isNull(max(ClusterScopeId),0) from clusterScope", new Object[0]) + 1;
            update("insert into clusterScope (ClusterScopeId, ClusterScopeName) values (?,?)",
                   new Object[] {new Integer(id), user});
        }
        update("delete from clusterScopeDevices where ClusterScopeId=?", new Object[] {new Integer(id)});
        for (int i = 0; i < names.size(); i++)
        {
            Device d = Device.getDeviceByName((String)names.elementAt(i));
            if (d != null)
                update("insert into clusterScopeDevices (ClusterScopeId, ClusterDeviceKey) values (?,?)",
                       new Object[] {new Integer(id), new Integer(d.getDeviceDbKey())});
        }
        return id;
    }

    /** @return the id of the user's scope, 0 when none is written */
    public int getScopeId(String user) throws SQLException
    {
        return queryInt("select isNull(max(ClusterScopeId),0) from clusterScope where ClusterScopeName=?",
                        new Object[] {user});
    }

    /** @return the names of the product's users */
    public Vector getUserNames() throws SQLException
    {
        Vector names = new Vector();
        Connection c = DatabaseManager.theDatabase.getConnection("standin.cluster.ClusterRows");
        try
        {
            PreparedStatement ps = c.prepareStatement("select userName from users order by userId");
            ResultSet rs = ps.executeQuery();
            while (rs.next())
                names.addElement(rs.getString(1).trim());
            rs.close();
            ps.close();
        }
        finally
        {
            DatabaseManager.theDatabase.releaseConnection(c);
        }
        return names;
    }

    int queryInt(String sql, Object[] args) throws SQLException
    {
        Connection c = DatabaseManager.theDatabase.getConnection("standin.cluster.ClusterRows");
        try
        {
            PreparedStatement ps = c.prepareStatement(sql);
            for (int i = 0; i < args.length; i++)
                ps.setObject(i + 1, args[i]);
            ResultSet rs = ps.executeQuery();
            int n = rs.next() ? rs.getInt(1) : 0;
            rs.close();
            ps.close();
            return n;
        }
        finally
        {
            DatabaseManager.theDatabase.releaseConnection(c);
        }
    }

    void update(String sql, Object[] args) throws SQLException
    {
        Connection c = DatabaseManager.theDatabase.getConnection("standin.cluster.ClusterRows");
        try
        {
            PreparedStatement ps = c.prepareStatement(sql);
            for (int i = 0; i < args.length; i++)
                ps.setObject(i + 1, args[i]);
            ps.executeUpdate();
            ps.close();
        }
        finally
        {
            DatabaseManager.theDatabase.releaseConnection(c);
        }
    }
}
