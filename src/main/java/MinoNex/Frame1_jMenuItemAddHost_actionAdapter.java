/*
 * Relays every jMenuItemAddHost action event unchanged to the Frame1 it was built with, keeping no
 * logic or state beyond that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuItemAddHost actions to Frame1.jMenuItemAddHost_actionPerformed.
 */
class Frame1_jMenuItemAddHost_actionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jMenuItemAddHost_actionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jMenuItemAddHost_actionPerformed( e );
    }
}
