/*
 * Relays each action event of the delete button unchanged to the DlgDiscoveryRange it was built
 * with, which does the work; no other state is kept here.
 */
package MinoNex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards delButton actions to DlgDiscoveryRange.delButton_actionPerformed.
 */
class DlgDiscoveryRange_delButton_actionAdapter implements ActionListener {
    DlgDiscoveryRange adaptee;

    DlgDiscoveryRange_delButton_actionAdapter(DlgDiscoveryRange adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.delButton_actionPerformed(e);
    }
}
