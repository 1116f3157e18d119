/*
 * Answers the query wizard's criteria requests with choices read from the database. register adds
 * one shared instance as the sink for every name in REQUESTS. eventOccurred maps the event id back
 * to its name, calls the matching builder and fires a reply named by swapping the Request suffix
 * for Response. The device and cluster lists turn rows into {group, leaf} pairs and share
 * groupTree. The software tree fills the shared SWVerWeightTable as it reads rows, then has each
 * component weight its versions. All SQL goes through BrowserDatabaseHandler.query, and an
 * SQLException yields an empty answer of the kind the request expects.
 */
package compaq.netsupport.serverside;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.DeviceStatusType;
import compaq.Devices.SWDeployment.DivisionXlate;
import compaq.Devices.SWDeployment.SWVerWeightTable;
import compaq.Devices.SWDeployment.VersionWeightListObject;
import compaq.Utility.DebugOutput;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.ClusterObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.HmmoObject;
import compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentObject;
import compaq.ui.FilterDisplayer.criteria.components.SWTreeEventData;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 *  <b>CriteriaRequestHandler</b> answers the query wizard's criteria with their choices, read
 *  from the database: the devices by product type (compaq.Filter.criteria.DeviceNameRequest),
 *  the clusters by cluster product (ClusterNameRequest), the management agents devices offer
 *  URLs of (HmmoNameRequest), the software components of the inventory (SWTreeRequest) and the
 *  device states (compaq.Device.GlobalStatusListRequest). Each answer is the request's name
 *  with Response for Request.
 *  <p>The software tree is made of the rows of DC_SWInventory: a component per key file,
 *  package OS (mibOSToVCOS) and division (DivisionXlate of the device's product type), listed
 *  under its division, with the versions devices have, weighted by their VersionWeight. The
 *  inventory is the only repository.
 */
public class CriteriaRequestHandler implements AutomationListener
{
    static final String DEVICE_NAMES = "compaq.Filter.criteria.DeviceNameRequest";
    static final String CLUSTER_NAMES = "compaq.Filter.criteria.ClusterNameRequest";
    static final String HMMO_NAMES = "compaq.Filter.criteria.HmmoNameRequest";
    static final String SW_TREE = "compaq.Filter.criteria.SWTreeRequest";
    static final String STATUS_LIST = "compaq.Device.GlobalStatusListRequest";
    /**
     * eventOccurred scans this array to turn an event id back into its name, so a request must be
     * listed here both to be registered and to be answered.
     */
    static final String[] REQUESTS = { DEVICE_NAMES, CLUSTER_NAMES, HMMO_NAMES, SW_TREE, STATUS_LIST };
    /** the name of the one software repository, the inventory of the devices */
    static final String REPOSITORY = "Software inventory";

    static void register()
    {
        CriteriaRequestHandler h = new CriteriaRequestHandler();
        for (int i = 0; i < REQUESTS.length; i++)
            InterconnectEngine.maEngine.addEventSink(h, REQUESTS[i]);
    }

    public void eventOccurred(AutomationEvent e)
    {
        NetAutomationEventRequest request = (NetAutomationEventRequest)e;
        // Without a session, labels are looked up in English.
        String lang = request.getSession() == null ? "en" : request.getSession().getLanguage();
        String name = null;
        Object answer = null;
        try
        {
            // The loop stores the constant itself, so the == tests below compare against these
            // same String objects rather than their text.
            for (int i = 0; i < REQUESTS.length; i++)
                if (e.getEventId() == Message.getMessageId(REQUESTS[i]))
                    name = REQUESTS[i];
            // Every name not matched by the four tests below gets the status list, which needs no
            // database.
            if (name == DEVICE_NAMES)
                answer = deviceNames(lang);
            else if (name == CLUSTER_NAMES)
                answer = clusterNames();
            else if (name == HMMO_NAMES)
                answer = hmmoNames();
            else if (name == SW_TREE)
                answer = softwareTree(lang);
            else
                answer = statusList();
        }
        catch (SQLException sqle)
        {
            // the criterion then offers no choices
            DebugOutput.log(ServerStart.serverDebug, 1, "CriteriaRequestHandler " + name + ": " + sqle);
            DefaultMutableTreeNode none = new DefaultMutableTreeNode("root");
            // The software tree request gets an SWTreeEventData with an empty root, no
            // repositories and no leaves; the other requests get the bare empty root.
            answer = name == SW_TREE ? (Object)new SWTreeEventData(none, new Vector(), REPOSITORY, new Hashtable(), 1)
                                     : none;
        }
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this,
            name.substring(0, name.length() - "Request".length()) + "Response", answer, request, null));
    }

    /** @return the devices under the labels of their product types */
    static DefaultMutableTreeNode deviceNames(String lang) throws SQLException
    {
        UIBundle types = ApiUtility.getResourceClassBundle("FilterStr.ProductType", lang);
        // Devices with no name or an empty name are left out. Sorting by type and then by name
        // makes groupTree add groups and leaves in that order.
        Vector rows = rows("select DeviceKey, RTRIM(Name), ProductType from devices "
            + "where Name is not null and Name <> '' order by ProductType, Name");
        Vector pairs = new Vector();
        for (int i = 0; i < rows.size(); i++)
        {
            Object[] row = (Object[])rows.elementAt(i);
            // The group label is the localized label of the product type. When the bundle has
            // none, the raw number is used, so type 2 becomes the group "2".
            String type = types.getString("FilterStr.ProductType", String.valueOf(row[2]), "label");
            pairs.addElement(new Object[] { type == null ? String.valueOf(row[2]) : type,
                                            new DeviceObject((String)row[1], (Integer)row[0], (Integer)row[2]) });
        }
        return groupTree(pairs);
    }

    /** @return the clusters under the names of their cluster products */
    static DefaultMutableTreeNode clusterNames() throws SQLException
    {
        // Joins each cluster device to its type's product name. "order by 2, 1" sorts by product
        // and then by cluster name, so groups and leaves come out sorted.
        Vector rows = rows("select RTRIM(devices.Name), RTRIM(clusterType.clusterProdName) "
            + "from devices, clusterInfo, clusterType where devices.DeviceKey = clusterInfo.ClusterDeviceKey "
            + "and clusterInfo.ClusterType = clusterType.ClusterType order by 2, 1");
        Vector pairs = new Vector();
        for (int i = 0; i < rows.size(); i++)
        {
            Object[] row = (Object[])rows.elementAt(i);
            // The product name is both the group label and part of the leaf object.
            pairs.addElement(new Object[] { row[1], new ClusterObject((String)row[0], (String)row[1]) });
        }
        return groupTree(pairs);
    }

    /**
     * @param pairs Object[] {group label, leaf object}
     * @return a root with a node for each group, in the order they come, holding its leaves
     */
    static DefaultMutableTreeNode groupTree(Vector pairs)
    {
        // Groups are looked up by label in a Hashtable but added to root in the order first seen,
        // so the input order is kept. For example, pairs (A,x), (B,y), (A,z) give A{x,z} then
        // B{y}. Hashtable takes no null label.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        Hashtable groups = new Hashtable();
        for (int i = 0; i < pairs.size(); i++)
        {
            Object[] pair = (Object[])pairs.elementAt(i);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)groups.get(pair[0]);
            if (node == null)
            {
                node = new DefaultMutableTreeNode(pair[0]);
                groups.put(pair[0], node);
                root.add(node);
            }
            node.add(new DefaultMutableTreeNode(pair[1]));
        }
        return root;
    }

    /** @return a node for each URL type and description devices have */
    static DefaultMutableTreeNode hmmoNames() throws SQLException
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        // distinct applies to the name-and-description pair, so one UrlName with two descriptions
        // yields two nodes.
        Vector rows = rows("select distinct UrlName, UrlDescription from deviceurls order by UrlName");
        for (int i = 0; i < rows.size(); i++)
        {
            Object[] row = (Object[])rows.elementAt(i);
            // A null or empty description falls back to the UrlName as the shown text.
            String description = row[1] == null || ((String)row[1]).equals("") ? (String)row[0] : (String)row[1];
            root.add(new DefaultMutableTreeNode(new HmmoObject(description, (String)row[0])));
        }
        return root;
    }

    /** @return the software components of the inventory, by division */
    static SWTreeEventData softwareTree(String lang) throws SQLException
    {
        UIBundle types = ApiUtility.getResourceClassBundle("FilterStr.ProductType", lang);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Software");
        Hashtable divisions = new Hashtable();
        Hashtable leaves = new Hashtable();
        // Each row is a key file, OS, product type, version, weight and description. Ordering by
        // description and then weight places components by description and adds each component's
        // versions in ascending weight.
        Vector rows = rows("select distinct RTRIM(s.keyfilename), m.packageos, d.ProductType, RTRIM(s.SWVersion), "
            + "s.VersionWeight, RTRIM(s.SWDescription) from DC_SWInventory s, mibOSToVCOS m, devices d "
            + "where s.ostype = m.mibos and d.DeviceKey = s.devicekey order by 6, 5");
        for (int i = 0; i < rows.size(); i++)
        {
            Object[] row = (Object[])rows.elementAt(i);
            String key = (String)row[0];
            // packageos and ProductType must arrive as Integer for these casts.
            int os = ((Integer)row[1]).intValue();
            int productType = ((Integer)row[2]).intValue();
            int division = DivisionXlate.getDivisionKey(productType);
            String version = (String)row[3];
            // Rows whose product type maps to division 0 are dropped before they reach the weight
            // table or the tree.
            if (division == 0)
                continue;
            // Every kept version's weight is recorded in the shared SWVerWeightTable under its key
            // file, OS, division and version; a null weight is stored as 0.
            SWVerWeightTable.putWeight(VersionWeightListObject.makeHashKey(key, os, division, version),
                                       row[4] == null ? 0 : ((Integer)row[4]).intValue());
            // A component is identified by key file, OS and division without the version, so rows
            // that differ only in version merge into one leaf.
            String leafKey = SWComponentObject.makeWeightTableHashKey(key, os, division);
            DefaultMutableTreeNode leaf = (DefaultMutableTreeNode)leaves.get(leafKey);
            if (leaf != null)
            {
                SWComponentObject sw = (SWComponentObject)leaf.getUserObject();
                // A version already on the leaf is not added again, since distinct rows may repeat
                // a version with another weight or description.
                if (!sw.findVersion(version))
                    sw.addVersion(version, key, false);
                continue;
            }
            // Division nodes are keyed by the localized label of the row's product type, not by
            // the division key. Product types in one division but with different labels therefore
            // get separate nodes.
            String divisionName = types.getString("FilterStr.ProductType", String.valueOf(productType), "label");
            DefaultMutableTreeNode divisionNode = (DefaultMutableTreeNode)divisions.get(divisionName);
            if (divisionNode == null)
            {
                divisionNode = new DefaultMutableTreeNode(divisionName);
                divisions.put(divisionName, divisionNode);
                root.add(divisionNode);
            }
            // The leaf starts with this row's version; later rows for the same component add
            // theirs.
            leaf = new DefaultMutableTreeNode(new SWComponentObject(key, key, (String)row[5], (String)row[5],
                leafKey, version, false, divisionName, division, String.valueOf(os), os, divisionName, division,
                SWComponentObject.PACKAGE, lang));
            divisionNode.add(leaf);
            leaves.put(leafKey, leaf);
        }
        // Weighting waits until every row is read, so each component weighs all of its versions
        // against the full table.
        for (java.util.Enumeration e = leaves.elements(); e.hasMoreElements(); )
            ((SWComponentObject)((DefaultMutableTreeNode)e.nextElement()).getUserObject()).weightVersions();
        Vector repositories = new Vector();
        repositories.addElement(REPOSITORY);
        // The leaves table, keyed by component key, goes with the tree, together with the single
        // repository name as both the list and the current choice.
        return new SWTreeEventData(root, repositories, REPOSITORY, leaves, 0);
    }

    /** @return the states a device may have, under a root */
    static DefaultTreeModel statusList()
    {
        // These five states are offered in a fixed order from UNKNOWN to CRITICAL, without a
        // query.
        DeviceStatusType[] states = { DeviceStatusType.UNKNOWN, DeviceStatusType.NORMAL, DeviceStatusType.MINOR,
                                      DeviceStatusType.MAJOR, DeviceStatusType.CRITICAL };
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        for (int i = 0; i < states.length; i++)
            root.add(new DefaultMutableTreeNode(states[i]));
        return new DefaultTreeModel(root);
    }

    /** @return the rows of the query, each an Object[] */
    static Vector rows(String sql) throws SQLException
    {
        // Shares the browser-side database's connection handling and its Object[] row shape.
        return BrowserDatabaseHandler.query(sql);
    }
}
