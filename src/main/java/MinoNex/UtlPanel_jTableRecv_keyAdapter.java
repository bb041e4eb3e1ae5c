/*
 * Forwards key presses on the receive table to the jTableRecv_keyPressed handler of the UtlPanel
 * given at construction.
 */
package MinoNex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UtlPanel_jTableRecv_keyAdapter extends KeyAdapter {
  UtlPanel adaptee;

  UtlPanel_jTableRecv_keyAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    adaptee.jTableRecv_keyPressed(e);
  }
}
