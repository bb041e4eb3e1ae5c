/*
 * Forwards mouse clicks on the status label to the jLabelStatus_mouseClicked handler of the
 * UtlPanel given at construction.
 */
package MinoNex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class UtlPanel_jLabelStatus_mouseAdapter extends MouseAdapter {
  UtlPanel adaptee;

  UtlPanel_jLabelStatus_mouseAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.jLabelStatus_mouseClicked(e);
  }
}
