package MinoNex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards keys typed in the plugin label field to UtlPanel.
 */
class UtlPanel_jTextFieldPluginLabel_keyAdapter extends KeyAdapter {
  UtlPanel adaptee;

  UtlPanel_jTextFieldPluginLabel_keyAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void keyTyped(KeyEvent e) {
    adaptee.jTextFieldPluginLabel_keyTyped(e);
  }
}
