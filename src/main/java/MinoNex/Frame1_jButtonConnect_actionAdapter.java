/*
 * Passes each connect-button action event unchanged to the Frame1 given at construction, which
 * holds all the logic; this class keeps only that reference.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButtonConnect actions to Frame1.jButtonConnect_actionPerformed.
 */
class Frame1_jButtonConnect_actionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jButtonConnect_actionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jButtonConnect_actionPerformed( e );
    }
}
