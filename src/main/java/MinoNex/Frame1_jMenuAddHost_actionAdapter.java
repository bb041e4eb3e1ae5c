/*
 * Relays every add-host menu action unchanged to the Frame1 it was built with, keeping no logic or
 * state beyond that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuAddHost actions to Frame1.jMenuAddHost_actionPerformed.
 */
class Frame1_jMenuAddHost_actionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jMenuAddHost_actionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jMenuAddHost_actionPerformed( e );
    }
}
