/*
 * Forwards the cancel button's action events to jButtonCancel_actionPerformed, which sets the
 * cancel flag so ShowPasswordDlg returns null.
 */
package MinoNex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogPwd_jButtonCancel_actionAdapter implements ActionListener {
    DialogPassword adaptee;

    DialogPwd_jButtonCancel_actionAdapter(DialogPassword adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonCancel_actionPerformed(e);
    }
}
