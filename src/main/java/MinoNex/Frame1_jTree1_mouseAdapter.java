/*
 * Forwards mouse presses to Frame1.jTree1_mousePressed, also passing along the tree given at
 * construction.
 */
package MinoNex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;

class Frame1_jTree1_mouseAdapter extends MouseAdapter {
    Frame1 adaptee;
    JTree jTree1;
    Frame1_jTree1_mouseAdapter( Frame1 adaptee, JTree jTree1 ) {
        this.adaptee = adaptee;
        this.jTree1 = jTree1;
    }
    public void mousePressed( MouseEvent e ) {
        adaptee.jTree1_mousePressed( e, jTree1 );
    }
}
