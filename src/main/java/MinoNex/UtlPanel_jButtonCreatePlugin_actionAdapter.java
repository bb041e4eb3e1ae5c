/*
 * Passes each action of the plugin create button unchanged to the UtlPanel it was built with; it
 * keeps only that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButtonCreatePlugin actions to UtlPanel.
 */
class UtlPanel_jButtonCreatePlugin_actionAdapter implements ActionListener {
  UtlPanel adaptee;

  UtlPanel_jButtonCreatePlugin_actionAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCreatePlugin_actionPerformed(e);
  }
}
