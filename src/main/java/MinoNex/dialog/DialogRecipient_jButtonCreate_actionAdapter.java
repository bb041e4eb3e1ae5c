/*
 * Relays each create-button action event unchanged to the DialogRecipient it was built with, which
 * checks and takes the entry; only that reference is kept.
 */
package MinoNex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the create button to DialogRecipient.jButtonCreate_actionPerformed.
 */
class DialogRecipient_jButtonCreate_actionAdapter implements ActionListener {
    DialogRecipient adaptee;

    DialogRecipient_jButtonCreate_actionAdapter(DialogRecipient adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonCreate_actionPerformed(e);
    }
}
