/*
 * Passes each save-button action event unchanged to the Frame1 it was built with, which does the
 * work; only that reference is kept here.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButtonSave actions to Frame1.jButtonSave_actionPerformed.
 */
class Frame1_jButtonSave_actionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jButtonSave_actionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jButtonSave_actionPerformed( e );
    }
}
