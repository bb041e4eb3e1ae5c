/*
 * Builds a Properties table of help-system defaults by parsing a fixed properties-format text
 * block when an instance is constructed. The shared static helpInfo instance holds these parsed
 * values for use elsewhere.
 */
package MinoNex.custom;

import java.io.StringBufferInputStream;
import java.util.Properties;

/**
 * Class to hold all default values for the help settings
 */
public class DefaultHelp extends Properties {

    public static final DefaultHelp helpInfo = new DefaultHelp();

    static final String defaultHelp =
        "# Help file config\r\n"
            + "helpFile = IftHelp.jar\r\n"
            + "helpHS = contents/RAIDWatch Online Help\r\n"
            + "# Help ID\r\n"
            + "helpConfigurationClinetContent = Configuration_Client\r\n"
            + "helpRootAgentConfig = Admin_setting\r\n"
            + "helpGuiToolbar = Client_GUI\r\n"
            + "helpNotifyMethodBrCreate = broadcast\r\n"
            + "helpNotifyMethodMsnCreate = MSN\r\n"
            + "helpNotifyMethodIcqCreate = ICQ\r\n"
            + "helpNotifyMethodEmailCreate = Email\r\n"
            + "helpNotifyMethodSnmpCreate = SNMP\r\n"
            + "helpNotifyMethodPagerCreate = Pager\r\n"
            + "helpNotifyMethodFaxCreate = Fax\r\n";

    public DefaultHelp() {
        super();
        try {
            // Properties.load skips lines starting with '#' and trims the spaces around '=', so
            // "helpHS = contents/RAIDWatch Online Help" gives the key helpHS with its inner spaces
            // kept. Any parsing exception is caught, so construction never throws.
            load(new StringBufferInputStream(defaultHelp));
        }
        catch (Exception e) {
        }
    }
}
