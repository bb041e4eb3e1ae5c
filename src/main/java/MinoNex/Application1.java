/*
 * Starts the configuration client: main applies the system look and feel, builds the main Frame1
 * and a splash screen, waits until the splash reports completion, then sizes and shows the main
 * window. On Windows, startSystemTray then installs a tray icon with an exit menu and holds the
 * calling thread until it is interrupted. The static version strings and protocol numbers feed the
 * debug log and the tray tooltip.
 */
package MinoNex;

import MinoNex.utl.TrayListener;

import com.gc.systray.SystemTrayIconManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Application1 {

    static Logger log = Logger.getLogger( "jnpc_c_log" );
    static {
        try {
            // The properties file is looked up by relative path in the working directory; any
            // exception is swallowed so a missing or bad file does not stop startup.
            PropertyConfigurator.configure( "jnpc_c_log.properties" );
        } catch ( Exception e ) {}
    }

    boolean packFrame = false;
    /**
     * Built when Application1 is constructed, which main does only after setting the look and
     * feel, so the frame picks up the system look.
     */
    final Frame1 frame = new Frame1();

    static String CLIENT_VERSION = "1.0.48";
    static String CLIENT_VERSION_INTERNAL;

    static String SUPPORTED_ROOTAGENT_VERSION = "1.0.3.3";

    static int VERSION_MAJOR = 0;
    static int VERSION_MINOR = 1;
    static int NPC_CFG_UPDATE_PORT = 58634;
    static String osName;

    static {
    	CLIENT_VERSION_INTERNAL = CLIENT_VERSION + ".0" ;
    }
    
    //Construct the application
    public Application1() {
        InitScreenPanel logoPanel = new InitScreenPanel( frame );
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Busy-waits in 100 ms steps until the splash's worker sets completed; the splash is
        // created first so it can watch the frame's own completed flag.
        while ( !logoPanel.completed ) {
            try {
                Thread.sleep( 100 );
            } catch ( Exception e ) {}
        }
        logoPanel.dispose();
        //若支援最大化便是用之
        if ( Toolkit.getDefaultToolkit().isFrameStateSupported( Frame.MAXIMIZED_BOTH ) ) {
            // The 30 pixels come off the height in both branches, e.g. a 1920x1080 screen gives
            // 1920x1050; only the maximize request depends on platform support.
            screenSize.height -= 30;
            frame.setSize( screenSize );
            frame.setExtendedState( Frame.MAXIMIZED_BOTH );
        } else {
            screenSize.height -= 30;
            frame.setSize( screenSize );
        }
        frame.setVisible( true );
        log.debug( "Configuration Client version " + CLIENT_VERSION );
        log.debug( "Supported Dynamic NPC Configuration Updating protocol version " +
                   VERSION_MAJOR + "." + VERSION_MINOR );
        // Set only after the frame is visible, so any read of osName before this line sees null.
        osName = System.getProperty( "os.name" );
    }

    //System tray method started
    void startSystemTray() {
        String os = System.getProperty( "os.name" );
        // Any OS name not starting with "Windows" returns at once with no tray icon.
        if ( os.startsWith( "Windows" ) ) {
            final JPopupMenu popup = new JPopupMenu();
            JMenuItem item = new JMenuItem();

            JMenuItem popItem = new JMenuItem();

            JSeparator popupSeparator = new JSeparator();

            popItem.setText( "JRE Version: " + System.getProperty( "java.vm.version" ) );

            popup.add( popItem );
            popup.add( popupSeparator );

            item.setText( frame.loadCustomTextMsg( "exit" ) );
            popup.add( item );

            // If native tray support fails or loadImage returns -1 for icon.ico, the method logs
            // and returns, leaving the popup unused and the thread free.
            if ( !SystemTrayIconManager.initializeSystemDependent() ) {
                log.debug( "DLL error" );
                return;
            }
            int quick = SystemTrayIconManager.loadImage( "icon.ico" );
            if ( quick == -1 ) {
                log.debug( "image icon.ico error" );
                return;
            }
            final SystemTrayIconManager mgr = new SystemTrayIconManager( quick, " Notification Manager" + CLIENT_VERSION );
            item.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    // Releases the tray icon before the process exits.
                    mgr.finalize();
                    System.exit( 0 );
                }
            } );
            mgr.setRightClickView( popup );
            TrayListener rt = new TrayListener( frame );
            mgr.addSystemTrayIconListener( rt );
            mgr.setVisible( true );
            // keep the tray icon alive until this thread is interrupted
            try {
                // Waiting on rt with a 1 ms timeout keeps this thread looping; only an interrupt
                // ends it, after which the icon is hidden and the listener detached.
                while ( true )
                    synchronized ( rt ) {
                        rt.wait( 1 );
                    }
            } catch ( InterruptedException x ) {
                mgr.setVisible( false );
                mgr.removeSystemTrayIconListener( rt );
            }
        }
    }

    //Main method
    public static void main( String[] args ) {
        try {
            UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        Application1 application = new Application1();
        // Only on Windows: then it keeps this thread until the tray icon is taken down.
        application.startSystemTray();
    }
}
