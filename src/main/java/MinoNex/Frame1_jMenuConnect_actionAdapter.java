/*
 * Relays every connect menu action unchanged to the Frame1 it was built with, keeping no logic or
 * state beyond that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuConnect actions to Frame1.jMenuConnect_actionPerformed.
 */
class Frame1_jMenuConnect_actionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jMenuConnect_actionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jMenuConnect_actionPerformed( e );
    }
}
