/*
 * Relays tree expansions unchanged to the Frame1 it was built with; collapses are taken and
 * ignored, so the frame never learns that a node was closed.
 */
package MinoNex;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Forwards tree expansions to Frame1.jTree1_treeExpanded.
 */
class Frame1_jTree1_treeExpansionAdapter implements TreeExpansionListener {
    Frame1 adaptee;
    Frame1_jTree1_treeExpansionAdapter( Frame1 adaptee ) {
        this.adaptee = adaptee;
    }
    public void treeExpanded( TreeExpansionEvent e ) {
        adaptee.jTree1_treeExpanded( e );
    }
    public void treeCollapsed( TreeExpansionEvent e ) {
    }
}
