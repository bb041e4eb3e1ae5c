package MinoNex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards module combo box item events to UtlPanel.
 */
class UtlPanel_jComboBoxMod_itemAdapter implements ItemListener {
  UtlPanel adaptee;

  UtlPanel_jComboBoxMod_itemAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.jComboBoxMod_itemStateChanged(e);
  }
}
