/*
 * Shows a two-column table of event time and description for one controller. refreshPanel records
 * the server manager, parses the controller id and agent address from a node string, and reloads
 * rows from that manager's event list; managerEventNotify repeats the reload when the same manager
 * reports events. Rows are kept only when their device id equals the current controller id, and
 * header text comes from the frame's text lookup.
 */
package MinoNex;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

public class EventPanel extends JPanel {
    ServerManager m_manager;
    String m_ctrlId = "";
    String m_ctrlAgentIp = "";
    PaneLayout paneLayout1 = new PaneLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTable jTable1 = new JTable();
    Frame1 parent;
    JScrollPane jScrollPane1 = new JScrollPane();

    public EventPanel( Frame1 frame ) {
        parent = frame;
        try {
            jbInit();
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
        // The model is replaced after jbInit, and clearTable and addTableRows rely on it being a
        // DefaultTableModel subclass for their casts.
        jTable1.setModel( new EvtTableModel() );
        jTable1.getColumnModel().getColumn( 0 ).setPreferredWidth( 10 );

    }
    void jbInit() throws Exception {
        this.setLayout( paneLayout1 );

        jTable1.setOpaque( true );
        jScrollPane1.getViewport().setBackground( Color.white );

        this.add( jScrollPane1, new PaneConstraints( "jScrollPane1",
                                                     "jScrollPane1", "Root", 0.5f ) );
        jScrollPane1.getViewport().add( jTable1 );


    }

    /**
     * Empties the row data in place and then fires a change, because clearing the vector alone
     * does not notify the table view.
     */
    void clearTable() {
        ( ( DefaultTableModel )jTable1.getModel() ).getDataVector().clear();
        ( ( AbstractTableModel ) jTable1.getModel() ).fireTableDataChanged();
    }

    void addTableRows( ArrayList evtList ) {
        for ( int i = 0; i < evtList.size(); i++ ) {
            ArrayList evtData = ( ArrayList )evtList.get( i );
            // Each event is an ArrayList indexed by ConnectHandler's constants; id must be
            // non-null since compareTo is called on it.
            String id = ( String )evtData.get( ConnectHandler.EVT_DATA_DEVICE_ID );

            if ( id.compareTo( m_ctrlId ) == 0 ) {
                Vector data = new Vector();
                data.add( evtData.get( ConnectHandler.EVT_DATA_DATE ) );
                data.add( evtData.get( ConnectHandler.EVT_DATA_STRING ) );
                ( ( DefaultTableModel )jTable1.getModel() ).addRow( data );
            }
        }
    }

    public void reload() {
        ( ( EvtTableModel )jTable1.getModel() ).reload();
    }

    public synchronized void managerEventNotify( ServerManager manager ) {
        // Reference comparison, so notifications from any manager other than the one set in
        // refreshPanel are ignored.
        if ( manager == m_manager ) {
            clearTable();
            addTableRows( m_manager.getServerEvents( m_ctrlAgentIp,
                    m_ctrlId ) );
        }
    }

    public void refreshPanel( String strCtrlNode, ServerManager manager ) {

        int i = 0;
        // The manager is stored before the token check, so input with fewer than two tokens still
        // switches the manager but keeps the old ids and rows.
        m_manager = manager;
        StringTokenizer token = new StringTokenizer( strCtrlNode, ":," );

        int count = token.countTokens();
        if ( count < 2 )
            return;

        String[] values = new String[count];
        while ( token.hasMoreTokens() ) {
            values[i++] = token.nextToken();
        }
        m_ctrlAgentIp = values[ count -1];
        m_ctrlId = values[ count -2];

        clearTable();
        addTableRows( m_manager.getServerEvents(
                m_ctrlAgentIp, m_ctrlId ) );
    }

    class EvtTableModel extends DefaultTableModel {
        final String[] columnKey = {
                                   "generateTime",
                                   "eventDesc"};

        public int getColumnCount() {
            return columnKey.length;
        }

        public String getColumnName( int col ) {
            return parent.loadCustomTextMsg( columnKey[ col]);
        }

        /**
         * Rebuilds the header identifiers from the same keys, so newly loaded text from
         * loadCustomTextMsg appears in the header.
         */
        public void reload() {
            Vector v = new Vector();

            for ( int i = 0; i < getColumnCount(); i++ ) {
                v.add( parent.loadCustomTextMsg( columnKey[ i]));
            }

            this.setColumnIdentifiers( v );
        }

        /**
         * Takes the class of the value in row 0, so each column is expected to hold one value type
         * in every row.
         */
        public Class getColumnClass( int c ) {
            return getValueAt( 0, c ).getClass();
        }

        public boolean isCellEditable( int row, int col ) {
            return false;
        }
    }

}
