/*
 * Forwards action events from the menu item it is registered on to Frame1.jMenuSp_actionPerformed.
 */
package MinoNex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jMenuSp_actionAdapter implements ActionListener {
    Frame1 adaptee;

    Frame1_jMenuSp_actionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void actionPerformed( ActionEvent e ) {
        adaptee.jMenuSp_actionPerformed( e );
    }
}
