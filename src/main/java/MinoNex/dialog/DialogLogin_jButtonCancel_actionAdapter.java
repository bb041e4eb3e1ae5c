/*
 * Relays each cancel-button action event unchanged to the DialogLogin it was built with, which
 * decides what cancelling does; only that reference is kept.
 */
package MinoNex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the cancel button to DialogLogin.jButtonCancel_actionPerformed.
 */
class DialogLogin_jButtonCancel_actionAdapter implements ActionListener {
    DialogLogin adaptee;

    DialogLogin_jButtonCancel_actionAdapter(DialogLogin adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonCancel_actionPerformed(e);
    }
}
