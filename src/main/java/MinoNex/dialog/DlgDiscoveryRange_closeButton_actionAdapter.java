/*
 * Relays each action event of the close button unchanged to the DlgDiscoveryRange it was built
 * with, which does the work; no other state is kept here.
 */
package MinoNex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards closeButton actions to DlgDiscoveryRange.closeButton_actionPerformed.
 */
class DlgDiscoveryRange_closeButton_actionAdapter implements ActionListener {
    DlgDiscoveryRange adaptee;

    DlgDiscoveryRange_closeButton_actionAdapter(DlgDiscoveryRange adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.closeButton_actionPerformed(e);
    }
}
