/*
 * Holds a container's key, name, GUID and type, plus the key and name of the rack that holds it.
 * Only the parent fields have setters, and neither equals nor hashCode reads them, so a container
 * keeps its hash and its place in a Hashtable when its parent is set. toString gives the container
 * name shown in the rack tree.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure;

import java.io.Serializable;

/**
 *  <b>RackEnclosureObject</b> is a rack (product type 13) or an enclosure (14) picked to select
 *  the devices in it: its device key, name, GUID and type, and for an enclosure the key and name
 *  of the rack it is in. Two are equal when their device keys are.
 */
public class RackEnclosureObject implements Serializable
{
    private Integer containerKey;
    private String containerName;
    private String containerId;
    private Integer containerType;
    private Integer parentKey;
    private String parentName;

    public RackEnclosureObject(Integer containerKey, String containerName, String containerId,
                               Integer containerType, Integer parentKey, String parentName)
    {
        this.containerKey = containerKey;
        this.containerName = containerName;
        this.containerId = containerId;
        this.containerType = containerType;
        this.parentKey = parentKey;
        this.parentName = parentName;
    }

    public Integer getContainerKey()
    {
        return containerKey;
    }

    public String getContainerName()
    {
        return containerName;
    }

    /** @return the container's GUID */
    public String getContainerId()
    {
        return containerId;
    }

    public Integer getContainerType()
    {
        return containerType;
    }

    public Integer getParentKey()
    {
        return parentKey;
    }

    public void setParentKey(Integer parentKey)
    {
        this.parentKey = parentKey;
    }

    public String getParentName()
    {
        return parentName;
    }

    public void setParentName(String parentName)
    {
        this.parentName = parentName;
    }

    public boolean equals(Object o)
    {
        // Compares keys only, so the same container loaded again under a new name or parent still
        // matches a saved one.
        return (o instanceof RackEnclosureObject) && containerKey.equals(((RackEnclosureObject)o).containerKey);
    }

    public int hashCode()
    {
        // Hashes the key, the one field equals compares; containerKey must be non-null.
        return containerKey.hashCode();
    }

    public String toString()
    {
        return containerName;
    }
}
