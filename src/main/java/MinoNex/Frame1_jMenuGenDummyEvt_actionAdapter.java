/*
 * Relays every jMenuGenDummyEvt menu action unchanged to the Frame1 it was built with, keeping no
 * logic or state beyond that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuGenDummyEvt actions to Frame1.jMenuGenDummyEvt_actionPerformed.
 */
class Frame1_jMenuGenDummyEvt_actionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jMenuGenDummyEvt_actionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jMenuGenDummyEvt_actionPerformed( e );
    }
}
