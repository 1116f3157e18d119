/*
 * Carries a device's name, key and product type for the by-name pick list. The key and type play
 * no part in equality, so a saved object matches a freshly loaded one with the same name even when
 * its key differs, and toString gives the name shown in the tree.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import java.io.Serializable;

/**
 *  <b>DeviceObject</b> is a device picked by name: its name, device key and product type.
 *  Two are equal when their names are, as the name is what the query selects on.
 */
public class DeviceObject implements Serializable
{
    private String deviceName;
    private Integer deviceKey;
    private Integer deviceType;

    public DeviceObject(String deviceName, Integer deviceKey, Integer deviceType)
    {
        this.deviceName = deviceName;
        this.deviceKey = deviceKey;
        this.deviceType = deviceType;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public Integer getDeviceKey()
    {
        return deviceKey;
    }

    public Integer getDeviceType()
    {
        return deviceType;
    }

    public boolean equals(Object o)
    {
        return (o instanceof DeviceObject) && deviceName.equals(((DeviceObject)o).deviceName);
    }

    public int hashCode()
    {
        // Hashes the same field that equals compares, as Hashtable and Vector lookups need.
        return deviceName.hashCode();
    }

    public String toString()
    {
        return deviceName;
    }
}
