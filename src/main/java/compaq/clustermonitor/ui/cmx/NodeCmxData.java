/*
 * Carries one node's data for an aggregate CMX frame, set once in the constructor and read through
 * the getters. The resource Vector is kept as passed, so later changes the caller makes to it show
 * through getCmx.
 */
package compaq.clustermonitor.ui.cmx;

import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.properties.NodeThresholds;

import java.util.Vector;

/**
 *  <b>NodeCmxData</b> holds, for an aggregate CMX frame, one node's sorted resources (CpuElem
 *  or DiskElem) with the thresholds and the internal status they are drawn with.
 */
public class NodeCmxData
{
    Vector cmx;
    String nodeName;
    InternalStatus internalStatus;
    NodeThresholds nodeThresholds;

    /**
     * No argument is checked, so any of them may be null.
     */
    public NodeCmxData(Vector cmx, String nodeName, InternalStatus internalStatus, NodeThresholds nodeThresholds)
    {
        this.cmx = cmx;
        this.nodeName = nodeName;
        this.internalStatus = internalStatus;
        this.nodeThresholds = nodeThresholds;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public Vector getCmx()
    {
        return cmx;
    }

    public NodeThresholds getNodeThresholds()
    {
        return nodeThresholds;
    }

    public InternalStatus getInternalStatus()
    {
        return internalStatus;
    }
}
