/*
 * Relays each action event of the modify button unchanged to the DlgDiscoveryRange it was built
 * with, which does the work; no other state is kept here at all.
 */
package MinoNex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards modifyButton actions to DlgDiscoveryRange.modifyButton_actionPerformed.
 */
class DlgDiscoveryRange_modifyButton_actionAdapter implements ActionListener {
    DlgDiscoveryRange adaptee;

    DlgDiscoveryRange_modifyButton_actionAdapter(DlgDiscoveryRange adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.modifyButton_actionPerformed(e);
    }
}
