/*
 * Relays mouse clicks, entering and leaving on the viewer's CPU link to the matching
 * ClusterDataViewer methods. Press and release are ignored.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards clicks on the "CPUs" link, and the mouse entering and leaving it, to the viewer.
 */
class ClusterDataViewer_cPUsLabel_mouseAdapter extends MouseAdapter {
  /**
   * The viewer that receives every relayed event.
   */
  ClusterDataViewer adaptee;

  ClusterDataViewer_cPUsLabel_mouseAdapter(ClusterDataViewer adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.cPUsLabel_mouseClicked(e);
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.cPUsLabel_mouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.cPUsLabel_mouseExited(e);
  }
}
