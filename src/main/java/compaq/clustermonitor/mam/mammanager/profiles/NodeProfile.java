/*
 * Holds one cluster member. The fields the service keeps are fixed in the constructor and have no
 * setters, while each editable field records its value as read through Profile.change when it is
 * first set. The CMX list is a live vector returned by its getter and filled in place by callers.
 */
package compaq.clustermonitor.mam.mammanager.profiles;

import java.util.Vector;

/**
 *  <b>NodeProfile</b> is a node (member) of a cluster: its name, its cluster, its address, asset
 *  tag and location (kept by the service), the contact and modem fields and texts a user may
 *  edit, and its CMX items. Some fields are read and set under two names (contact phone,
 *  dial-in modem); both reach one field.
 */
public class NodeProfile extends Profile
{
    static final long serialVersionUID = 1L;

    String nodeName;
    String clusterName;
    String clusterAddress;
    String ipAddress;
    /**
     * The asset tag and the node location have no setters, so they never appear among the previous
     * values.
     */
    String assetTag;
    String nodeLocation;
    /**
     * The editable fields start as "", so the getters never give null before a set, and a first
     * change records "".
     */
    String contactPerson = "";
    String contactPhone = "";
    String contactPager = "";
    String contactEmail = "";
    String dialInModem = "";
    String dialOutModem = "";
    String applicationList = "";
    String comments = "";
    Vector cmxList = new Vector();

    public NodeProfile(String clusterName, String clusterAddress, String nodeName, String ipAddress,
                       String assetTag, String nodeLocation)
    {
        this.clusterName = clusterName;
        this.clusterAddress = clusterAddress;
        this.nodeName = nodeName;
        this.ipAddress = ipAddress;
        this.assetTag = assetTag;
        this.nodeLocation = nodeLocation;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public String getClusterName()
    {
        return clusterName;
    }

    public String getClusterAddress()
    {
        return clusterAddress;
    }

    public String getIPAddress()
    {
        return ipAddress;
    }

    public String getAssetTag()
    {
        return assetTag;
    }

    public String getNodeLocation()
    {
        return nodeLocation;
    }

    public String getContactPerson()
    {
        return contactPerson;
    }

    public void setContactPerson(String s)
    {
        // The key "contactPerson" differs from the key "contact" used by ClusterProfile for the
        // same kind of field, so node and cluster changes are reported under different names.
        contactPerson = change("contactPerson", contactPerson, s);
    }

    public String getContactPhoneNumber()
    {
        return contactPhone;
    }

    /** sets what getContactPhoneNumber gives */
    public void setContactPhone(String s)
    {
        // The key "contactPhone" matches this field, not the name of its getter.
        contactPhone = change("contactPhone", contactPhone, s);
    }

    public String getContactPagerNumber()
    {
        return contactPager;
    }

    public void setContactPagerNumber(String s)
    {
        contactPager = change("contactPager", contactPager, s);
    }

    public String getContactEMAILAddress()
    {
        return contactEmail;
    }

    public void setContactEMAILAddress(String s)
    {
        contactEmail = change("contactEmail", contactEmail, s);
    }

    public String getModemDialinNumber()
    {
        return dialInModem;
    }

    /** sets what getModemDialinNumber gives */
    public void setDialInModem(String s)
    {
        // The key "dialInModem" is recorded even though the value is read through
        // getModemDialinNumber.
        dialInModem = change("dialInModem", dialInModem, s);
    }

    public String getDialOutModem()
    {
        return dialOutModem;
    }

    public void setDialOutModem(String s)
    {
        dialOutModem = change("dialOutModem", dialOutModem, s);
    }

    public String getApplicationList()
    {
        return applicationList;
    }

    public void setApplicationList(String s)
    {
        applicationList = change("applicationList", applicationList, s);
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String s)
    {
        // After a successful save, clearPreviousValues must be called, or the next save will
        // compare against these old values again.
        comments = change("comments", comments, s);
    }

    /** @return the node's CMX items (CMXProfile) */
    public Vector getCMXProfileList()
    {
        return cmxList;
    }

    /** the type tag the panels test */
    public String toString()
    {
        // All nodes give the same string, so it cannot tell one node from another.
        return "NodeProfile";
    }
}
