/*
 * Forwards resize events from the component it is registered on to
 * Frame1.jScrollPane_componentResized.
 */
package MinoNex;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class Frame1_jScrollPane_componentAdapter extends ComponentAdapter {
    Frame1 adaptee;
    Frame1_jScrollPane_componentAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void componentResized( ComponentEvent e ) {
        adaptee.jScrollPane_componentResized( e );
    }
}
