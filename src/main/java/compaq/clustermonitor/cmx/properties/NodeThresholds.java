/*
 * Holds four percentage limits, set once in the constructor and only read afterwards, since the
 * class has no setters. The constructor stores the values as given and does not check that a
 * warning level lies below its critical level.
 */
package compaq.clustermonitor.cmx.properties;

import java.io.Serializable;

/**
 *  <b>NodeThresholds</b> are the limits a node's CPU and disk figures are judged by: at the
 *  warning percentage a figure is drawn as a minor problem, at the critical one as a critical
 *  problem.
 */
public class NodeThresholds implements Serializable
{
    int cpuWarning;
    int cpuCritical;
    int diskWarning;
    int diskCritical;

    /** all in percent: CPU load and disk space used */
    public NodeThresholds(int cpuWarning, int cpuCritical, int diskWarning, int diskCritical)
    {
        this.cpuWarning = cpuWarning;
        this.cpuCritical = cpuCritical;
        this.diskWarning = diskWarning;
        this.diskCritical = diskCritical;
    }

    public int getCpuWarning()
    {
        return cpuWarning;
    }

    public int getCpuCritical()
    {
        return cpuCritical;
    }

    public int getDiskWarning()
    {
        return diskWarning;
    }

    public int getDiskCritical()
    {
        return diskCritical;
    }

    public String toString()
    {
        // Prints warning before critical for each figure; for example, limits 70, 90, 80 and 95
        // give "NodeThresholds cpu 70/90 disk 80/95".
        return "NodeThresholds cpu " + cpuWarning + "/" + cpuCritical + " disk " + diskWarning + "/" + diskCritical;
    }
}
