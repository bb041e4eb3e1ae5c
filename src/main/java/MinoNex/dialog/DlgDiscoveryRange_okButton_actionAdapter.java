/*
 * Relays each action event of the OK button unchanged to the DlgDiscoveryRange it was built with,
 * which does the work; no other state is kept here.
 */
package MinoNex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards okButton actions to DlgDiscoveryRange.okButton_actionPerformed.
 */
class DlgDiscoveryRange_okButton_actionAdapter implements ActionListener {
    DlgDiscoveryRange adaptee;

    DlgDiscoveryRange_okButton_actionAdapter(DlgDiscoveryRange adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.okButton_actionPerformed(e);
    }
}
