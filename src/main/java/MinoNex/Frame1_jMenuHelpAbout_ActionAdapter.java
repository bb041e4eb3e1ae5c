/*
 * Relays every about menu action unchanged to the Frame1 it was built with, which does the work;
 * nothing but that reference is kept here.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuHelpAbout actions to Frame1.jMenuHelpAbout_actionPerformed.
 */
class Frame1_jMenuHelpAbout_ActionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jMenuHelpAbout_ActionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jMenuHelpAbout_actionPerformed( e );
    }
}
