/*
 * Stand-in for the listener of a native Windows tray library that no registry serves (see
 * SystemTrayIconManager.java). Told when the user clicks the tray icon.
 */
package com.gc.systray;

public interface SystemTrayIconListener {
    void trayIconUsed(SystemTrayIconManager source);
}
