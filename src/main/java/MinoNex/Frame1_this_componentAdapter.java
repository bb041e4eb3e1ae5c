/*
 * Forwards resize events of the frame itself to Frame1.this_componentResized.
 */
package MinoNex;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class Frame1_this_componentAdapter extends ComponentAdapter {
    Frame1 adaptee;
    Frame1_this_componentAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void componentResized( ComponentEvent e ) {
        adaptee.this_componentResized( e );
    }
}
