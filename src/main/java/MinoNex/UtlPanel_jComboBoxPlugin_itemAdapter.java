package MinoNex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards plugin combo box item events to UtlPanel.
 */
class UtlPanel_jComboBoxPlugin_itemAdapter implements ItemListener {
  UtlPanel adaptee;

  UtlPanel_jComboBoxPlugin_itemAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.jComboBoxPlugin_itemStateChanged(e);
  }
}
