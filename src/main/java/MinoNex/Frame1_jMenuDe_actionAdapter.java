/*
 * Relays each jMenuDe action event unchanged to the Frame1 it was built with; it keeps only that
 * reference and no logic.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuDe actions to Frame1.jMenuDe_actionPerformed.
 */
class Frame1_jMenuDe_actionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jMenuDe_actionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jMenuDe_actionPerformed( e );
    }
}
