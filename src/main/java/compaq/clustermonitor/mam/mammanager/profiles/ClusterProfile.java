/*
 * Holds one cluster. Each setter of an editable field passes through Profile.change, which records
 * the value as read before the first change, so the service can see what was edited. The node and
 * CMX lists are live vectors: the getters return them themselves, and callers fill them in place.
 */
package compaq.clustermonitor.mam.mammanager.profiles;

import java.util.Vector;

/**
 *  <b>ClusterProfile</b> is a cluster: its name, type, address, the contact and modem fields and
 *  texts a user may edit, its nodes (NodeProfile) and its own CMX items (CMXProfile). The contact
 *  phone is read as getClosestPhoneNumber and set as setContactPhone; both reach one field.
 */
public class ClusterProfile extends Profile
{
    static final long serialVersionUID = 1L;

    String name;
    ClusterTypeProfile clusterTypeProf;
    String ipAddress;
    /**
     * The editable fields start empty rather than null, so their getters give "" before any set,
     * and a first change records "" as the value read.
     */
    String contact = "";
    String contactPhone = "";
    String pagerNumber = "";
    String emailAddress = "";
    String dialInModem = "";
    String dialOutModem = "";
    String location = "";
    String applications = "";
    String comments = "";
    /**
     * These lists are created empty with the profile and are never replaced; all changes go
     * through the vectors that the getters return.
     */
    Vector nodeList = new Vector();
    Vector cmxList = new Vector();

    public ClusterProfile(String name, ClusterTypeProfile type, String ipAddress)
    {
        this.name = name;
        this.clusterTypeProf = type;
        this.ipAddress = ipAddress;
    }

    public String getName()
    {
        return name;
    }

    /**
     * @param form 1: the name and, after one space, the type in brackets, e.g. "c1 (MSCS)"; other
     *        forms give the name alone
     */
    public String getDisplayName(int form)
    {
        // Form 1 appends the type only when both the type and its name exist; a cluster with no
        // type falls back to the plain name.
        if (form == 1 && clusterTypeProf != null && clusterTypeProf.getName() != null)
            return name + " (" + clusterTypeProf.getName() + ")";
        return name;
    }

    public ClusterTypeProfile getClusterTypeProf()
    {
        return clusterTypeProf;
    }

    public String getIPAddress()
    {
        return ipAddress;
    }

    public String getContact()
    {
        return contact;
    }

    public void setContact(String s)
    {
        // The key "contact" is what appears in the previous values. Setting the same value again
        // still records it on the first call, because change does not compare the old and new
        // values.
        contact = change("contact", contact, s);
    }

    public String getClosestPhoneNumber()
    {
        return contactPhone;
    }

    /** sets what getClosestPhoneNumber gives */
    public void setContactPhone(String s)
    {
        // The key is "contactPhone", although the getter is named getClosestPhoneNumber. The
        // service sees the changed field under this key.
        contactPhone = change("contactPhone", contactPhone, s);
    }

    public String getPagerNumber()
    {
        return pagerNumber;
    }

    public void setPagerNumber(String s)
    {
        // The pager, e-mail and modem setters follow the same pattern, each recording its own
        // field name as the key.
        pagerNumber = change("pagerNumber", pagerNumber, s);
    }

    public String getEMAILAddress()
    {
        return emailAddress;
    }

    public void setEMAILAddress(String s)
    {
        emailAddress = change("emailAddress", emailAddress, s);
    }

    public String getDialInModem()
    {
        return dialInModem;
    }

    public void setDialInModem(String s)
    {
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

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String s)
    {
        location = change("location", location, s);
    }

    public String getApplications()
    {
        return applications;
    }

    public void setApplications(String s)
    {
        applications = change("applications", applications, s);
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String s)
    {
        // After a save goes through, clearPreviousValues must be called, or the next save will
        // report these keys again with their older values.
        comments = change("comments", comments, s);
    }

    /** @return the cluster's nodes (NodeProfile) */
    public Vector getNodeProfileList()
    {
        return nodeList;
    }

    /** @return the cluster's own CMX items (CMXProfile) */
    public Vector getCMXProfileList()
    {
        return cmxList;
    }

    /** the type tag the panels test */
    public String toString()
    {
        // All clusters give the same string, so it tells only the kind of object and never which
        // cluster it is.
        return "ClusterProfile";
    }
}
