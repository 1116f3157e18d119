/*
 * Reuses the node-list renderer unchanged for cluster CMX rows, which are NodeListElements too.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

/**
 *  <b>ClusterCmxListCellRenderer</b> draws a row of the cluster data viewer's cluster CMX list:
 *  the status icon of the CMX item and its alias, as the node list draws its nodes.
 */
public class ClusterCmxListCellRenderer extends NodeListCellRenderer
{
    public ClusterCmxListCellRenderer()
    {
    }
}
