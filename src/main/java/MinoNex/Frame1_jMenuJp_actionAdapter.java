/*
 * Relays each jMenuJp action event unchanged to the Frame1 it was built with; it keeps only that
 * reference and no logic.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuJp actions to Frame1.jMenuJp_actionPerformed.
 */
class Frame1_jMenuJp_actionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jMenuJp_actionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jMenuJp_actionPerformed( e );
    }
}
