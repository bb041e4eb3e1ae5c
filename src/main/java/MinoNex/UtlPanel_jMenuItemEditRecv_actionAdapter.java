/*
 * Passes each action of the edit-recipient menu item unchanged to the UtlPanel it was built with;
 * it keeps only that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuItemEditRecv actions to UtlPanel.
 */
class UtlPanel_jMenuItemEditRecv_actionAdapter implements ActionListener {
  UtlPanel adaptee;

  UtlPanel_jMenuItemEditRecv_actionAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItemEditRecv_actionPerformed(e);
  }
}
