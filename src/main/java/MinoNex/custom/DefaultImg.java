/*
 * Builds a Properties table of default image file names by parsing a fixed properties-format text
 * block in the constructor. The shared static imgInfo instance exposes these values, keyed by
 * screen area such as toolbar, left panel and admin panel.
 */
package MinoNex.custom;

import java.io.StringBufferInputStream;
import java.util.Properties;

/**
 * Class to hold all default values for the image settings
 */
public class DefaultImg extends Properties {

    public static final DefaultImg imgInfo = new DefaultImg();

    /**
     * The comment lines and blank lines in this text are skipped by Properties.load. "imgRoot="
     * still creates the key imgRoot, mapped to a value with no characters.
     */
    static final String defaultImg =
        "# The root directory of the images, remember add the last \"/\" character, \"\\\" for \r\n"
            + "# windows platform\r\n"
            + "# Leave it empty for default path\r\n"
            + "imgRoot=\r\n\r\n"
            + "# Opening\r\n"
            + "openLogo=npc-opening.gif\r\n\r\n"
            + "# About\r\n"
            + "aboutImg = about.gif\r\n\r\n"
            + "# Toolbar icon\r\n"
            + "toolbarOpenBookmark=open.gif\r\n"
            + "toolbarSaveBookmark=save.gif\r\n"
            + "toolbarConnect=connect.gif\r\n"
            + "toolbarDisconnect=disconnect.gif\r\n"
            + "toolbarHelp=help.gif\r\n\r\n"
            + "# Left panel\r\n"
            + "connectView=globel.gif\r\n"
            + "disconnected=npcConnect.gif\r\n"
            + "connected=npcConnected.gif\r\n"
            + "controller=controller.gif\r\n"
            + "adminTool=admin.gif\r\n\r\n"
            + "# Admin tool panel\r\n"
            + "modStatusOn=on.gif\r\n"
            + "modStatusOff=off.gif\r\n";

    public DefaultImg() {
        super();
        try {
            // Reading from a string cannot hit a missing file, but any exception is still caught
            // here, so construction never throws.
            load(new StringBufferInputStream(defaultImg));
        }
        catch (Exception e) {
        }
    }
}
