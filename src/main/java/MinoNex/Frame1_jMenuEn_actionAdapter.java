/*
 * Relays each jMenuEn action event unchanged to the Frame1 it was built with; it keeps only that
 * reference and no logic.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuEn actions to Frame1.jMenuEn_actionPerformed.
 */
class Frame1_jMenuEn_actionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jMenuEn_actionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jMenuEn_actionPerformed( e );
    }
}
