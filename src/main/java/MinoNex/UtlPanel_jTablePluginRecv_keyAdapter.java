/*
 * Forwards key presses on the plugin receive table to the jTablePluginRecv_keyPressed handler of
 * the UtlPanel given at construction.
 */
package MinoNex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UtlPanel_jTablePluginRecv_keyAdapter extends KeyAdapter {
  UtlPanel adaptee;

  UtlPanel_jTablePluginRecv_keyAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    adaptee.jTablePluginRecv_keyPressed(e);
  }
}
