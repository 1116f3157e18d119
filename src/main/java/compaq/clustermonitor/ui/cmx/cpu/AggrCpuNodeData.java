/*
 * Carries one node's CPU CMX report from the service to the CPU applets; it is Serializable so
 * that it can be sent across, and isFilled tells whether it holds figures. The no-argument
 * constructor makes the empty entry that AggrCpuDV uses for a node missing from the answer.
 */
package compaq.clustermonitor.ui.cmx.cpu;

import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.cpucmx.CpuData;
import compaq.clustermonitor.cmx.properties.NodeThresholds;

import java.io.Serializable;

/**
 *  <b>AggrCpuNodeData</b> is what the cluster service reports of one node's CPU CMX: its
 *  processors, the CMX's internal status, the node's thresholds and the problems it found. A
 *  node the service has no CPU data for is not filled.
 */
public class AggrCpuNodeData implements Serializable
{
    CpuData cpuData;
    InternalStatus resourceStatus;
    NodeThresholds thresholds;
    String probString;

    /** a node with no CPU data */
    public AggrCpuNodeData()
    {
    }

    /**
     * @param problems the problems found, null or empty for none
     */
    public AggrCpuNodeData(CpuData cpuData, InternalStatus resourceStatus, NodeThresholds thresholds, String problems)
    {
        this.cpuData = cpuData;
        this.resourceStatus = resourceStatus;
        this.thresholds = thresholds;
        this.probString = problems;
    }

    public boolean isFilled()
    {
        // Only the CPU data counts: a report with a status and thresholds but no CpuData is
        // treated as empty.
        return cpuData != null;
    }

    public CpuData getCpuData()
    {
        return cpuData;
    }

    public InternalStatus getResourceStatus()
    {
        return resourceStatus;
    }

    /** @return the problems found, a single space when there are none */
    public String getProbString()
    {
        // Returns a space rather than an empty string, so null, "" and "  " all give " ".
        return probString == null || probString.trim().length() == 0 ? " " : probString;
    }

    public NodeThresholds getThresholds()
    {
        return thresholds;
    }
}
