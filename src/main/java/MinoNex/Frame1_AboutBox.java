/*
 * Dialog owned by the main window that shows the about image above the client version, with one
 * button below. The title, image and button text come from the parent's custom text and image
 * lookups. The dialog closes through the button's action, through Enter or Escape on the button's
 * key adapter, or through the default button.
 */
package MinoNex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * About box: the about image, the client version and an OK button that closes it.
 */
public class Frame1_AboutBox extends JDialog implements ActionListener {
    JLabel imageLabel = new JLabel();
    JLabel versionLabel = new JLabel();
    JPanel buttonPanel = new JPanel();
    JButton button1 = new JButton();

    public Frame1_AboutBox( Frame1 parent ) {
        super( parent );
        // A failure while building the layout is only printed, so the dialog can still be shown
        // with whatever parts were added before it.
        try {
            jbInit( parent );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    private void jbInit( Frame1 parent ) throws Exception {
        this.setTitle( parent.loadCustomTextMsg( "about" ) );
        this.setResizable( false );
        imageLabel.setIcon( parent.loadCustomImg( "aboutImg" ) );
        versionLabel.setText( "Version " + Application1.CLIENT_VERSION );
        versionLabel.setHorizontalAlignment( SwingConstants.CENTER );
        button1.setText( parent.loadCustomTextMsg( "dlgOk" ) );
        button1.addActionListener( this );
        button1.addKeyListener( new Frame1_AboutBox_button1_keyAdapter( this ) );
        buttonPanel.add( button1, null );
        this.getContentPane().add( imageLabel, BorderLayout.NORTH );
        this.getContentPane().add( versionLabel, BorderLayout.CENTER );
        this.getContentPane().add( buttonPanel, BorderLayout.SOUTH );
        // As the default button it also answers Enter while focus is elsewhere in the dialog.
        getRootPane().setDefaultButton( button1 );
    }

    public void actionPerformed( ActionEvent e ) {
        // The source check ties dispose to this one button, since this dialog is the listener.
        if ( e.getSource() == button1 )
            dispose();
    }

    /**
     * Enter and Escape both close the box; any other key is ignored.
     */
    void button1_keyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE )
            dispose();
    }
}
