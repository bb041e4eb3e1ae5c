/*
 * Relays every delete-host menu action event unchanged to the Frame1 it was built with, keeping no
 * logic or state beyond that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuDeleteHost actions to Frame1.jMenuDeleteHost_actionPerformed.
 */
class Frame1_jMenuDeleteHost_actionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jMenuDeleteHost_actionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jMenuDeleteHost_actionPerformed( e );
    }
}
