/*
 * Relays each cancel-button action event unchanged to the DialogRecipient it was built with, which
 * decides what cancelling does; only that reference is kept.
 */
package MinoNex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the cancel button to DialogRecipient.jButtonCancel_actionPerformed.
 */
class DialogRecipient_jButtonCancel_actionAdapter implements ActionListener {
    DialogRecipient adaptee;

    DialogRecipient_jButtonCancel_actionAdapter(DialogRecipient adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonCancel_actionPerformed(e);
    }
}
