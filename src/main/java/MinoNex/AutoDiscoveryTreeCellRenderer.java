package MinoNex;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the navigator tree with the "Left panel" images of image.ini: the root, a host that is
 * connected (Frame1 holds a ServerManager for it) or not, a controller and the Admin Tool.
 */
class AutoDiscoveryTreeCellRenderer extends DefaultTreeCellRenderer {
    Frame1 frame;
    ImageIcon rootIcon, connectedIcon, disconnectedIcon, controllerIcon, adminIcon;

    AutoDiscoveryTreeCellRenderer( Frame1 frame ) {
        this.frame = frame;
        rootIcon = frame.loadCustomImg( "connectView" );
        connectedIcon = frame.loadCustomImg( "connected" );
        disconnectedIcon = frame.loadCustomImg( "disconnected" );
        controllerIcon = frame.loadCustomImg( "controller" );
        adminIcon = frame.loadCustomImg( "adminTool" );
    }

    public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus ) {
        super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
        String text = value.toString();
        if ( value instanceof DefaultMutableTreeNode && ( ( DefaultMutableTreeNode )value ).isRoot() )
            setIcon( rootIcon );
        else if ( text.startsWith( "IP" ) )
            setIcon( frame.m_svrManagers.containsKey( text ) ? connectedIcon : disconnectedIcon );
        else if ( text.startsWith( "Model:" ) )
            setIcon( controllerIcon );
        else if ( text.startsWith( "Admin Tool" ) )
            setIcon( adminIcon );
        return this;
    }
}
