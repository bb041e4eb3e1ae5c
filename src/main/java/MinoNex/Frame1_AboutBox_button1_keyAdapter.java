/*
 * Forwards key presses on the about box's button to Frame1_AboutBox.button1_keyPressed.
 */
package MinoNex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Frame1_AboutBox_button1_keyAdapter extends KeyAdapter {
    Frame1_AboutBox adaptee;
    Frame1_AboutBox_button1_keyAdapter( Frame1_AboutBox adaptee ) {
        this.adaptee = adaptee;
    }
    public void keyPressed( KeyEvent e ) {
        adaptee.button1_keyPressed( e );
    }
}
