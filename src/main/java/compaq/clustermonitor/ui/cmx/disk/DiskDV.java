/*
 * Shows one node's disks. It takes the first listed node and copies its disk elements into a
 * vector. It sorts them with DiskSortPredicate through JGL's VectorArray, then hands them to the
 * frame with thresholds, status and problems. An absent or unfilled record gives an empty list.
 */
package compaq.clustermonitor.ui.cmx.disk;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import compaq.clustermonitor.ui.cmx.CmxDV;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

/**
 *  <b>DiskDV</b> is the applet of a node's disk page, opened from the node's DISK item in the
 *  monitor: the node's disks (DiskDvFrame), sorted, with the problems found. It sits in the
 *  frame's package because the frame's AddElements is protected.
 */
public class DiskDV extends CmxDV
{
    DiskDvFrame frame;

    protected String getCmxName()
    {
        return "DISK";
    }

    protected JPanel getFrame()
    {
        if (frame == null)
            frame = new DiskDvFrame();
        return frame;
    }

    protected void show(Hashtable nodeData)
    {
        // Only the first name is read; this viewer serves a single node.
        String node = (String)nodeNames.elementAt(0);
        AggrDiskNodeData data = (AggrDiskNodeData)nodeData.get(node);
        Vector disks = new Vector();
        // data is null when the node is absent from nodeData, and unfilled when the service had no
        // disk data for it.
        if (data != null && data.isFilled())
        {
            for (Enumeration e = data.getDiskData().getDiskElements(); e.hasMoreElements(); )
                disks.addElement(e.nextElement());
            VectorArray array = new VectorArray(disks);
            Sorting.sort(array, new DiskSortPredicate());
            // get() returns the sorted contents as the Vector that AddElements takes.
            disks = array.get();
            frame.AddElements(disks, data.getThresholds(), data.getResourceStatus(), data.getProbString(),
                              node, clusterName);
        }
        else
            frame.AddElements(disks, null, null, " ", node, clusterName);
        // unlike the other frames, AddElements leaves the new bars to be laid out
        frame.validate();
        frame.repaint();
    }

    public String getAppletInfo()
    {
        return "Disk data viewer";
    }
}
