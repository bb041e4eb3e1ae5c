/*
 * Passes each action of the jMenuItemDelConf menu item unchanged to the UtlPanel it was built
 * with; it keeps only that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuItemDelConf actions to UtlPanel.
 */
class UtlPanel_jMenuItemDelConf_actionAdapter implements ActionListener {
  UtlPanel adaptee;

  UtlPanel_jMenuItemDelConf_actionAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItemDelConf_actionPerformed(e);
  }
}
