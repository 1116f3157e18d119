/*
 * Holds a cluster's device name and product name for the by-name pick lists. Equality, hashing and
 * the shown text all use the device name alone, so two objects with the same name but different
 * product names count as one in a Vector.contains or a Hashtable lookup.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import java.io.Serializable;

/**
 *  <b>ClusterObject</b> is a cluster picked by name: the name of its cluster device and the
 *  product name of its cluster type. Two are equal when their names are.
 */
public class ClusterObject implements Serializable
{
    private String deviceName;
    private String clusterProdName;

    public ClusterObject(String deviceName, String clusterProdName)
    {
        this.deviceName = deviceName;
        this.clusterProdName = clusterProdName;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public String getClusterProdName()
    {
        return clusterProdName;
    }

    public boolean equals(Object o)
    {
        // deviceName must be non-null on this side; a null argument fails the instanceof test and
        // gives false.
        return (o instanceof ClusterObject) && deviceName.equals(((ClusterObject)o).deviceName);
    }

    public int hashCode()
    {
        return deviceName.hashCode();
    }

    public String toString()
    {
        return deviceName;
    }
}
