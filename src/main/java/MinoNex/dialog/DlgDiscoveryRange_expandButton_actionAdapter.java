/*
 * Relays each action event of the expand button unchanged to the DlgDiscoveryRange it was built
 * with, which does the work; no other state is kept here at all.
 */
package MinoNex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards expandButton actions to DlgDiscoveryRange.expandButton_actionPerformed.
 */
class DlgDiscoveryRange_expandButton_actionAdapter implements ActionListener {
    DlgDiscoveryRange adaptee;

    DlgDiscoveryRange_expandButton_actionAdapter(DlgDiscoveryRange adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.expandButton_actionPerformed(e);
    }
}
