/*
 * Holds one node's disk report for the disk viewers. The no-argument form stands for a node
 * without data, and isFilled detects that case by a null DiskData.
 */
package compaq.clustermonitor.ui.cmx.disk;

import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.diskcmx.DiskData;
import compaq.clustermonitor.cmx.properties.NodeThresholds;

import java.io.Serializable;

/**
 *  <b>AggrDiskNodeData</b> is what the cluster service reports of one node's disk CMX: its
 *  disks, the CMX's internal status, the node's thresholds and the problems it found. A
 *  node the service has no disk data for is not filled.
 */
public class AggrDiskNodeData implements Serializable
{
    DiskData diskData;
    InternalStatus resourceStatus;
    NodeThresholds thresholds;
    String probString;

    /** a node with no disk data */
    public AggrDiskNodeData()
    {
    }

    /**
     * @param problems the problems found, null or empty for none
     */
    public AggrDiskNodeData(DiskData diskData, InternalStatus resourceStatus, NodeThresholds thresholds, String problems)
    {
        this.diskData = diskData;
        this.resourceStatus = resourceStatus;
        this.thresholds = thresholds;
        this.probString = problems;
    }

    public boolean isFilled()
    {
        // Only diskData is checked, so a record built with null disks counts as empty even when a
        // status or thresholds were given.
        return diskData != null;
    }

    public DiskData getDiskData()
    {
        return diskData;
    }

    public InternalStatus getResourceStatus()
    {
        return resourceStatus;
    }

    /** @return the problems found, a single space when there are none */
    public String getProbString()
    {
        // Null, "" and "   " all become " ", so callers always get a non-empty string. Any other
        // text is returned untrimmed.
        return probString == null || probString.trim().length() == 0 ? " " : probString;
    }

    public NodeThresholds getThresholds()
    {
        return thresholds;
    }
}
