/*
 * Relays each action event of the dialog's OK button unchanged to the DialogPassword it was built
 * with; only that reference is kept here.
 */
package MinoNex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button to DialogPassword.jButton1_actionPerformed.
 */
class DialogPassword_jButton1_actionAdapter implements ActionListener {
    DialogPassword adaptee;

    DialogPassword_jButton1_actionAdapter(DialogPassword adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}
