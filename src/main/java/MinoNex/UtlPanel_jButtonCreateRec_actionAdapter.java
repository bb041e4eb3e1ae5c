/*
 * Passes each action of the recipient create button unchanged to the UtlPanel it was built with;
 * it keeps only that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButtonCreateRec actions to UtlPanel.
 */
class UtlPanel_jButtonCreateRec_actionAdapter implements ActionListener {
  UtlPanel adaptee;

  UtlPanel_jButtonCreateRec_actionAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCreateRec_actionPerformed(e);
  }
}
