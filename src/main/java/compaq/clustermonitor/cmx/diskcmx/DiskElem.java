/*
 * A serializable pair of volume name and percent used, fixed at construction.
 */
package compaq.clustermonitor.cmx.diskcmx;

import java.io.Serializable;

/**
 *  <b>DiskElem</b> is one disk of a node: its drive letter (or a longer volume name) and the
 *  share of its space in use, in percent.
 */
public class DiskElem implements Serializable
{
    String driveLetter;
    int percentUsed;

    public DiskElem(String driveLetter, int percentUsed)
    {
        this.driveLetter = driveLetter;
        this.percentUsed = percentUsed;
    }

    public String getDriveLetter()
    {
        return driveLetter;
    }

    /** @return the space in use, in percent */
    public int getPercentUsed()
    {
        return percentUsed;
    }

    public String toString()
    {
        // Drive C: at 90 prints "Disk C: 90%".
        return "Disk " + driveLetter + " " + percentUsed + "%";
    }
}
