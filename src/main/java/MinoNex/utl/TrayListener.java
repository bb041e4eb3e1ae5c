/*
 * Brings the window back when the tray icon is used. It shows the window, clears only the
 * iconified bit of its extended state so that a maximized state survives, and then raises it above
 * other windows.
 */
package MinoNex.utl;

import MinoNex.Frame1;

import com.gc.systray.SystemTrayIconListener;
import com.gc.systray.SystemTrayIconManager;

import java.awt.Frame;

/**
 * Brings the main window back when the tray icon is used.
 */
public class TrayListener implements SystemTrayIconListener {
    Frame1 frame;

    public TrayListener(Frame1 frame) {
        this.frame = frame;
    }

    public void trayIconUsed(SystemTrayIconManager source) {
        frame.setVisible(true);
        if ((frame.getExtendedState() & Frame.ICONIFIED) != 0)
            frame.setExtendedState(frame.getExtendedState() & ~Frame.ICONIFIED);
        frame.toFront();
    }
}
