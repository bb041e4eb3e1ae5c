/*
 * Stand-in for a native Windows tray library that no registry serves. It has only the members
 * Application1 calls and hands on to java.awt.SystemTray; where the platform has no tray,
 * initializeSystemDependent() reports false, as Application1.startSystemTray checks.
 */
package com.gc.systray;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

public class SystemTrayIconManager {
    static List<Image> images = new ArrayList<Image>();

    TrayIcon trayIcon;
    JPopupMenu rightClickView;
    List<SystemTrayIconListener> listeners = new ArrayList<SystemTrayIconListener>();

    public static boolean initializeSystemDependent() {
        return SystemTray.isSupported();
    }

    /**
     * Returns the index of the loaded image, or -1 when the file cannot be read.
     */
    public static int loadImage(String file) {
        if (!new File(file).canRead())
            return -1;
        images.add(Toolkit.getDefaultToolkit().createImage(file));
        return images.size() - 1;
    }

    public SystemTrayIconManager(int image, String toolTip) {
        trayIcon = new TrayIcon(images.get(image), toolTip);
        trayIcon.setImageAutoSize(true);
        trayIcon.addMouseListener(new MouseAdapter() {
            // the popup trigger comes with the press on some platforms, with the release on others
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                if (!showPopup(e) && e.getButton() == MouseEvent.BUTTON1) {
                    for (SystemTrayIconListener l : new ArrayList<SystemTrayIconListener>(listeners))
                        l.trayIconUsed(SystemTrayIconManager.this);
                }
            }
        });
    }

    boolean showPopup(MouseEvent e) {
        if (!e.isPopupTrigger() || rightClickView == null)
            return false;
        rightClickView.setLocation(e.getXOnScreen(), e.getYOnScreen());
        rightClickView.setInvoker(rightClickView);
        rightClickView.setVisible(true);
        return true;
    }

    public void setRightClickView(JPopupMenu popup) {
        rightClickView = popup;
    }

    public void addSystemTrayIconListener(SystemTrayIconListener l) {
        listeners.add(l);
    }

    public void removeSystemTrayIconListener(SystemTrayIconListener l) {
        listeners.remove(l);
    }

    public void setVisible(boolean visible) {
        try {
            if (visible)
                SystemTray.getSystemTray().add(trayIcon);
            else
                SystemTray.getSystemTray().remove(trayIcon);
        } catch (AWTException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the icon off the tray.
     */
    public void finalize() {
        setVisible(false);
    }
}
