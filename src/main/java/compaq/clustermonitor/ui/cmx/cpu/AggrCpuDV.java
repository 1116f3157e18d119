/*
 * Supplies the CPU name and an AggrCpuDvFrame to CmxDV, and on each refresh re-keys the service's
 * answer for the frame. getFrame creates the frame when it is first needed; CmxDV.init calls it,
 * so the frame exists before show runs.
 */
package compaq.clustermonitor.ui.cmx.cpu;

import compaq.clustermonitor.ui.cmx.CmxDV;

import java.util.Hashtable;

import javax.swing.JPanel;

/**
 *  <b>AggrCpuDV</b> is the applet of the page CmAggrCpuDV: the CPUs of all nodes of a cluster
 *  (AggrCpuDvFrame), one header line per node and one status bar per CPU.
 */
public class AggrCpuDV extends CmxDV
{
    AggrCpuDvFrame frame;

    protected String getCmxName()
    {
        return "CPU";
    }

    protected JPanel getFrame()
    {
        if (frame == null)
            frame = new AggrCpuDvFrame();
        return frame;
    }

    /** the frame takes the nodes' figures by name and address; a node with none is not filled */
    protected void show(Hashtable nodeData)
    {
        // Keys are a node's name followed by its address, so "n1" and "a1" give "n1a1". Every
        // configured node gets an entry, an empty AggrCpuNodeData when the answer lacks it.
        Hashtable table = new Hashtable();
        for (int i = 0; i < nodeNames.size(); i++)
        {
            Object data = nodeData.get(nodeNames.elementAt(i));
            table.put((String)nodeNames.elementAt(i) + (String)nodeAddresses.elementAt(i),
                      data != null ? data : new AggrCpuNodeData());
        }
        frame.update(nodeNames, nodeAddresses, table, clusterName);
        frame.repaint();
    }

    public String getAppletInfo()
    {
        return "Aggregate CPU data viewer";
    }
}
