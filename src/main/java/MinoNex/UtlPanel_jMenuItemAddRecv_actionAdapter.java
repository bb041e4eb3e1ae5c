/*
 * Passes each action of the add-recipient menu item unchanged to the UtlPanel it was built with;
 * it keeps only that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuItemAddRecv actions to UtlPanel.
 */
class UtlPanel_jMenuItemAddRecv_actionAdapter implements ActionListener {
  UtlPanel adaptee;

  UtlPanel_jMenuItemAddRecv_actionAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItemAddRecv_actionPerformed(e);
  }
}
