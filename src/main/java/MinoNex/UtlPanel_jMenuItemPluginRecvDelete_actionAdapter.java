/*
 * Passes each action of the menu item that deletes a plugin receiver unchanged to the UtlPanel it
 * was built with, keeping only that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuItemPluginRecvDelete actions to UtlPanel.
 */
class UtlPanel_jMenuItemPluginRecvDelete_actionAdapter implements ActionListener {
  UtlPanel adaptee;

  UtlPanel_jMenuItemPluginRecvDelete_actionAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItemPluginRecvDelete_actionPerformed(e);
  }
}
