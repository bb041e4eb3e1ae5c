/*
 * Passes each action of the plugin delete button unchanged to the UtlPanel it was built with; it
 * keeps only that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButtonDelPlugin actions to UtlPanel.
 */
class UtlPanel_jButtonDelPlugin_actionAdapter implements ActionListener {
  UtlPanel adaptee;

  UtlPanel_jButtonDelPlugin_actionAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonDelPlugin_actionPerformed(e);
  }
}
