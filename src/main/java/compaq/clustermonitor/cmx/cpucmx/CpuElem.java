/*
 * A serializable pair of processor index and load, fixed at construction.
 */
package compaq.clustermonitor.cmx.cpucmx;

import java.io.Serializable;

/**
 *  <b>CpuElem</b> is one processor of a node: its index and its load in percent.
 */
public class CpuElem implements Serializable
{
    int cpuIndex;
    int utilization;

    public CpuElem(int cpuIndex, int utilization)
    {
        this.cpuIndex = cpuIndex;
        this.utilization = utilization;
    }

    public int getCpuIndex()
    {
        return cpuIndex;
    }

    /** @return the load in percent */
    public int getUtilization()
    {
        return utilization;
    }

    public String toString()
    {
        // Index 0 at 75 prints "CPU 0 75%".
        return "CPU " + cpuIndex + " " + utilization + "%";
    }
}
