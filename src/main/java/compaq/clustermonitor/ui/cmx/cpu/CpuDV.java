/*
 * Shows one node's CPUs. It takes the first configured node's entry from the answer, copies its
 * CPU elements into a Vector and sorts them with CpuSortPredicate through JGL's VectorArray. It
 * then passes them, with the thresholds, the status and the problems, to CpuDataFrame.
 */
package compaq.clustermonitor.ui.cmx.cpu;

import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import compaq.clustermonitor.ui.cmx.CmxDV;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

/**
 *  <b>CpuDV</b> is the applet of a node's CPU page, opened from the node's CPU item in the
 *  monitor: the node's CPUs (CpuDataFrame), sorted, with the problems found.
 */
public class CpuDV extends CmxDV
{
    CpuDataFrame frame;

    protected String getCmxName()
    {
        return "CPU";
    }

    protected JPanel getFrame()
    {
        if (frame == null)
            frame = new CpuDataFrame();
        return frame;
    }

    protected void show(Hashtable nodeData)
    {
        // Only the first name is used; on a node's page, nodeNames holds just that node.
        String node = (String)nodeNames.elementAt(0);
        AggrCpuNodeData data = (AggrCpuNodeData)nodeData.get(node);
        Vector cpus = new Vector();
        if (data != null && data.isFilled())
        {
            for (Enumeration e = data.getCpuData().getCpuElements(); e.hasMoreElements(); )
                cpus.addElement(e.nextElement());
            VectorArray array = new VectorArray(cpus);
            Sorting.sort(array, new CpuSortPredicate());
            // The sorted order is read back from the array adapter.
            cpus = array.get();
            frame.AddElements(cpus, data.getThresholds(), data.getResourceStatus(), data.getProbString(),
                              node, clusterName);
        }
        else
            frame.AddElements(cpus, null, null, " ", node, clusterName);
        frame.repaint();
    }

    public String getAppletInfo()
    {
        return "CPU data viewer";
    }
}
