/*
 * Relays every refresh menu action unchanged to the Frame1 it was built with, which does the work;
 * only that reference is kept.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jMenuRefresh actions to Frame1.jMenuRefresh_actionPerformed.
 */
class Frame1_jMenuRefresh_actionAdapter implements ActionListener {
    Frame1 adaptee;
    Frame1_jMenuRefresh_actionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jMenuRefresh_actionPerformed( e );
    }
}
