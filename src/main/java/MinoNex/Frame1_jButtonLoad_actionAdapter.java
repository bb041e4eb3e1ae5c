/*
 * Passes each load-button action event unchanged to the Frame1 it was built with, which does the
 * work; only that reference is kept here.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButtonLoad actions to Frame1.jButtonLoad_actionPerformed.
 */
class Frame1_jButtonLoad_actionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jButtonLoad_actionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jButtonLoad_actionPerformed( e );
    }
}
