/*
 * Relays every item event of the range combo box, both selections and deselections, unchanged to
 * the DlgDiscoveryRange it was built with; only that reference is kept.
 */
package MinoNex.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards range combo box item events to DlgDiscoveryRange.RangeComboBox_itemStateChanged.
 */
class DlgDiscoveryRange_RangeComboBox_itemAdapter implements ItemListener {
    DlgDiscoveryRange adaptee;

    DlgDiscoveryRange_RangeComboBox_itemAdapter(DlgDiscoveryRange adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.RangeComboBox_itemStateChanged(e);
    }
}
