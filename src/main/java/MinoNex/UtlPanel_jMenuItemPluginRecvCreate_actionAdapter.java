/*
 * Passes each action of the menu item that creates a plugin receiver unchanged to the UtlPanel it
 * was built with, keeping only that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuItemPluginRecvCreate actions to UtlPanel.
 */
class UtlPanel_jMenuItemPluginRecvCreate_actionAdapter implements ActionListener {
  UtlPanel adaptee;

  UtlPanel_jMenuItemPluginRecvCreate_actionAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItemPluginRecvCreate_actionPerformed(e);
  }
}
