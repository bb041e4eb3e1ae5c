/*
 * Relays every exit menu action unchanged to the Frame1 it was built with, which does the work;
 * nothing but that reference is kept.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuFileExit actions to Frame1.jMenuFileExit_actionPerformed.
 */
class Frame1_jMenuFileExit_ActionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jMenuFileExit_ActionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jMenuFileExit_actionPerformed( e );
    }
}
