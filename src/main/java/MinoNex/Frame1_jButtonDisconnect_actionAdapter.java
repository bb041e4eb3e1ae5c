/*
 * Hands every disconnect-button action event as it is to the Frame1 it was built with; it has no
 * logic or state beyond that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButtonDisconnect actions to Frame1.jButtonDisconnect_actionPerformed.
 */
class Frame1_jButtonDisconnect_actionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jButtonDisconnect_actionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jButtonDisconnect_actionPerformed( e );
    }
}
