/*
 * Holds one status change sent by the service, built once and only read afterwards. It is
 * serializable with a fixed version id, so the service and the monitor can exchange it.
 */
package compaq.clustermonitor.mam.cmxmanager.automation;

import compaq.clustermonitor.cmx.CmxResponse;

import java.io.Serializable;

/**
 *  <b>CmxToUIStatus</b> is a status change the cluster management service sends to the monitor
 *  (response 2030): the CMX item's status and the status it gives its cluster and its node
 *  (0 = not propagated, the item keeps its status; the node's is 0 for a cluster's item).
 */
public class CmxToUIStatus implements Serializable
{
    /**
     * The fixed id keeps instances serialized on one side readable on the other as long as the
     * fields stay compatible.
     */
    static final long serialVersionUID = 1L;

    CmxResponse cmxResponse;
    int clusterStatus;
    int nodeStatus;

    public CmxToUIStatus(CmxResponse cmxResponse, int clusterStatus, int nodeStatus)
    {
        this.cmxResponse = cmxResponse;
        this.clusterStatus = clusterStatus;
        this.nodeStatus = nodeStatus;
    }

    public CmxResponse getCmxResponse()
    {
        return cmxResponse;
    }

    public int getClusterStatus()
    {
        return clusterStatus;
    }

    public int getNodeStatus()
    {
        return nodeStatus;
    }

    public String toString()
    {
        // The CMX part prints through CmxResponse.toString, and each status prints as its plain
        // number.
        return "CmxToUIStatus[" + cmxResponse + " cluster " + clusterStatus + " node " + nodeStatus + "]";
    }
}
