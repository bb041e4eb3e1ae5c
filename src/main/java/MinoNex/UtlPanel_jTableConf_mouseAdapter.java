/*
 * Forwards mouse presses on the configuration table to the jTableConf_mousePressed handler of the
 * UtlPanel given at construction.
 */
package MinoNex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class UtlPanel_jTableConf_mouseAdapter extends MouseAdapter {
  UtlPanel adaptee;

  UtlPanel_jTableConf_mouseAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void mousePressed(MouseEvent e) {
    adaptee.jTableConf_mousePressed(e);
  }
}
