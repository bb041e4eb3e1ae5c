/*
 * Splash window showing the logo image above a progress bar. The constructor builds, packs,
 * centers and shows the window, then starts a worker that advances the bar until the main frame
 * reports completed, and at that point sets its own public completed flag, which Application1's
 * constructor polls before disposing the splash. Both images come from the main frame's
 * loadCustomImg, so that frame must exist before this window is built.
 */
package MinoNex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class InitScreenPanel extends JFrame {

    public boolean abort = false;
    JPanel contentPane;
    JLabel jLabel1 = new JLabel();
    Frame1 mainframe;
    ImageIcon imageicon;
    JPanel statusBar = new JPanel();
    public JProgressBar prgBar = new JProgressBar();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout1 = new BorderLayout();

    int minDisplayTime = 100;
    public boolean completed = false;

    public InitScreenPanel( Frame1 mainframe ) {
        try {
            this.mainframe = mainframe;
            jbInit();
            pack();
            setIconImage( mainframe.loadCustomImg( "minimizedIcon").getImage() );
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = getSize();
            // Clamp to the screen, then center, e.g. a 500x425 window on a 1280x800 screen lands
            // at (390, 187) with integer division.
            if ( frameSize.height > screenSize.height ) {
                frameSize.height = screenSize.height;
            }

            if ( frameSize.width > screenSize.width ) {
                frameSize.width = screenSize.width;
            }

            setLocation( ( screenSize.width - frameSize.width ) / 2,
                         ( screenSize.height - frameSize.height ) / 2 );

            setVisible( true );

            final Frame1 parent = this.mainframe;
            final SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    int time = 0;
                    try {
                        while ( true ) {
                            // Steps of 10 from 0 reach exactly 100 after ten passes and then stop
                            // growing.
                            if ( prgBar.getValue() != 100 ) {
                                prgBar.setValue( prgBar.getValue() + 10 );
                            }
                            // time counts sleeps, not wall time: with parent.completed already
                            // true, passes see time 0, 100 and 200, so the third pass moves the
                            // bar from 30 straight to 100.
                            if ( parent.completed &&
                                 time > minDisplayTime ) {
                                prgBar.setValue( 100 );
                                completed = true;
                                return this;
                            }
                            Thread.sleep( 100 );
                            time += 100;
                        }
                    } catch ( Exception e ) {}
                    return this;
                }
            };
            worker.start();
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLocale( Locale.getDefault() );

        // Must be set before the frame becomes displayable; pack() in the constructor runs only
        // after jbInit.
        this.setUndecorated( true );
        contentPane = ( JPanel )this.getContentPane();
        contentPane.setLayout( borderLayout1 );
        statusBar.setLayout( borderLayout2 );
        prgBar.setBackground( Color.white );
        prgBar.setBorder( BorderFactory.createEtchedBorder() );
        jLabel1.addMouseListener( new InitScreenPanel_jLabel1_mouseAdapter( this ) );
        contentPane.setBackground( Color.white );
        contentPane.setAlignmentY( ( float ) 0.5 );
        jLabel1.setPreferredSize( new Dimension( 500, 425 ) );
        jLabel1.setRequestFocusEnabled( true );
        contentPane.add( jLabel1, BorderLayout.CENTER );
        contentPane.add( statusBar, BorderLayout.SOUTH );
        statusBar.add( prgBar, BorderLayout.SOUTH );
        prgBar.setValue( 0 );

        imageicon = mainframe.loadCustomImg( "openLogo");
        // Fixing the content pane's preferred size to the logo's dimensions makes pack() size the
        // window to the image rather than to the label's 500x425 preference.
        contentPane.setPreferredSize( new Dimension( imageicon.getIconWidth(), imageicon.getIconHeight() ) );
        contentPane.setSize( new Dimension( imageicon.getIconWidth(), imageicon.getIconHeight() ) );
        jLabel1.setIcon( imageicon );
    }

    /**
     * Receives clicks on the logo label through InitScreenPanel_jLabel1_mouseAdapter.
     */
    void jLabel1_mouseClicked( MouseEvent e ) {

    }
}
