/*
 * Feeds the aggregate disk page. It names the DISK CMX to the base viewer and builds its frame on
 * first request. On each update it maps every listed node to its disk figures, keyed by name plus
 * address, then has the frame redraw.
 */
package compaq.clustermonitor.ui.cmx.disk;

import compaq.clustermonitor.ui.cmx.CmxDV;

import java.util.Hashtable;

import javax.swing.JPanel;

/**
 *  <b>AggrDiskDV</b> is the applet of the page CmAggrDiskDV: the disks of all nodes of a cluster
 *  (AggrDiskDvFrame), one header line per node and one status bar per disk.
 */
public class AggrDiskDV extends CmxDV
{
    AggrDiskDvFrame frame;

    protected String getCmxName()
    {
        return "DISK";
    }

    protected JPanel getFrame()
    {
        // show() uses the field directly, so it relies on getFrame having run at least once
        // before.
        if (frame == null)
            frame = new AggrDiskDvFrame();
        return frame;
    }

    /** the frame takes the nodes' figures by name and address; a node with none is not filled */
    protected void show(Hashtable nodeData)
    {
        Hashtable table = new Hashtable();
        for (int i = 0; i < nodeNames.size(); i++)
        {
            Object data = nodeData.get(nodeNames.elementAt(i));
            // The key is the name followed by the address, so "n1" and "a1" give "n1a1". A node
            // absent from nodeData gets an empty, unfilled record instead of null.
            table.put((String)nodeNames.elementAt(i) + (String)nodeAddresses.elementAt(i),
                      data != null ? data : new AggrDiskNodeData());
        }
        frame.update(nodeNames, nodeAddresses, table, clusterName);
        frame.repaint();
    }

    public String getAppletInfo()
    {
        return "Aggregate disk data viewer";
    }
}
