/*
 * Relays each OK-button action event unchanged to the DialogLogin it was built with, which does
 * the work; only that reference is kept.
 */
package MinoNex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button to DialogLogin.jButtonOK_actionPerformed.
 */
class DialogLogin_jButtonOK_actionAdapter implements ActionListener {
    DialogLogin adaptee;

    DialogLogin_jButtonOK_actionAdapter(DialogLogin adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonOK_actionPerformed(e);
    }
}
