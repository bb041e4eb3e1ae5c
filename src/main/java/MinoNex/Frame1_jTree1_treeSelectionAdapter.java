/*
 * Relays each selection change of the tree unchanged to the Frame1 it was built with, which
 * decides what to show; only that reference is kept.
 */
package MinoNex;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Forwards tree selection changes to Frame1.jTree1_valueChanged.
 */
class Frame1_jTree1_treeSelectionAdapter implements TreeSelectionListener {
    Frame1 adaptee;
    Frame1_jTree1_treeSelectionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void valueChanged( TreeSelectionEvent e ) {
        adaptee.jTree1_valueChanged( e );
    }
}
