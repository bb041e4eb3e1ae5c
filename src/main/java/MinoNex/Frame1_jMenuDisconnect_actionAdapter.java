/*
 * Relays every disconnect menu action event unchanged to the Frame1 it was built with, keeping no
 * logic or state beyond that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuDisconnect actions to Frame1.jMenuDisconnect_actionPerformed.
 */
class Frame1_jMenuDisconnect_actionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jMenuDisconnect_actionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jMenuDisconnect_actionPerformed( e );
    }
}
