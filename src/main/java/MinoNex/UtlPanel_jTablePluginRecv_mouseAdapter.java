/*
 * Forwards mouse presses on the plugin receive table to the jTablePluginRecv_mousePressed handler
 * of the UtlPanel given at construction.
 */
package MinoNex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class UtlPanel_jTablePluginRecv_mouseAdapter extends MouseAdapter {
  UtlPanel adaptee;

  UtlPanel_jTablePluginRecv_mouseAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void mousePressed(MouseEvent e) {
    adaptee.jTablePluginRecv_mousePressed(e);
  }
}
