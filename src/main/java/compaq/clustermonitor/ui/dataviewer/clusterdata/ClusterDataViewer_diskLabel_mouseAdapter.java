/*
 * Relays mouse clicks, entering and leaving on the viewer's disk link to the matching
 * ClusterDataViewer methods. Press and release are ignored.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards clicks on the "Disks" link, and the mouse entering and leaving it, to the viewer.
 */
class ClusterDataViewer_diskLabel_mouseAdapter extends MouseAdapter {
  /**
   * The viewer that receives every relayed event.
   */
  ClusterDataViewer adaptee;

  ClusterDataViewer_diskLabel_mouseAdapter(ClusterDataViewer adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.diskLabel_mouseClicked(e);
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.diskLabel_mouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.diskLabel_mouseExited(e);
  }
}
