/*
 * Passes each action of the delete-recipient menu item unchanged to the UtlPanel it was built
 * with; it keeps only that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuItemDelRecv actions to UtlPanel.
 */
class UtlPanel_jMenuItemDelRecv_actionAdapter implements ActionListener {
  UtlPanel adaptee;

  UtlPanel_jMenuItemDelRecv_actionAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItemDelRecv_actionPerformed(e);
  }
}
