/*
 * A serializable list of DiskElem for one node, kept in the order added and read back by
 * enumeration.
 */
package compaq.clustermonitor.cmx.diskcmx;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  <b>DiskData</b> is what the disk CMX reports for one node: its disks (DiskElem).
 */
public class DiskData implements Serializable
{
    Vector disks = new Vector();

    public void addDiskElement(DiskElem disk)
    {
        disks.addElement(disk);
    }

    /** @return the DiskElems in the order they were added */
    public Enumeration getDiskElements()
    {
        // The Enumeration reads the live Vector, not a copy, so disks added later may appear in
        // it.
        return disks.elements();
    }

    public String toString()
    {
        return "DiskData " + disks;
    }
}
