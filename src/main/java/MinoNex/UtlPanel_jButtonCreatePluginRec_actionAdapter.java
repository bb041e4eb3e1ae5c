/*
 * Passes each action of the plugin-receiver create button unchanged to the UtlPanel it was built
 * with; it keeps only that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButtonCreatePluginRec actions to UtlPanel.
 */
class UtlPanel_jButtonCreatePluginRec_actionAdapter implements ActionListener {
  UtlPanel adaptee;

  UtlPanel_jButtonCreatePluginRec_actionAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCreatePluginRec_actionPerformed(e);
  }
}
