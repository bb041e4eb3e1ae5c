/*
 * Forwards mouse presses on the receive table to the jTableRecv_mousePressed handler of the
 * UtlPanel given at construction.
 */
package MinoNex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class UtlPanel_jTableRecv_mouseAdapter extends MouseAdapter {
  UtlPanel adaptee;

  UtlPanel_jTableRecv_mouseAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void mousePressed(MouseEvent e) {
    adaptee.jTableRecv_mousePressed(e);
  }
}
