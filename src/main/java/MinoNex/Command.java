/*
 * Collects the integer command codes as constants, used unqualified by implementing classes or as
 * Command.X elsewhere.
 */
package MinoNex;

public interface Command {
    /**
     * Codes run 1 to 14 and then 16 to 18; 15 is not assigned here.
     */
    public final static int CMD_LOGIN = 1;
    public final static int CMD_LOGOUT = 2;
    public final static int CMD_EVT_REG = 3;
    public final static int CMD_EVT_NOTIFY = 4;
    public final static int CMD_GET_SUPPORTED_MOD = 5;
    public final static int CMD_GET_SUPPORTED_MOD_NAME = 6;
    public final static int CMD_GET_MOD_VAR_VALUE = 7;
    public final static int CMD_SET_CREATE_VAR_VALUE = 8;
    public final static int CMD_GET_MONITOR_CTLR_DATA = 9;
    public final static int CMD_GET_RA_CONFIG = 10;
    public final static int CMD_GET_MOD_STATUS = 11;
    public final static int CMD_SET_MOD_STATUS = 12;
    public final static int CMD_DEL_VAR = 13;
    public final static int CMD_CTLR_STAT_NOTIFY = 14;
    public final static int CMD_SERVICE_STAT_NOTIFY = 16;
    public final static int CMD_SERVICE_CUSTOM_NOTIFY_MSG = 17;
    public final static int CMD_GENERATE_DUMMY_EVT = 18;
    
    /**
     * Every constant holds a distinct value, so a code maps back to exactly one name; values
     * between the groups 1 to 18, 32 to 33 and 80 to 86 are unassigned.
     */
    public final static int CMD_GET_CFG_KEY_VALUE = 32;
	public final static int CMD_SET_CFG_KEY_VALUE = 33;
	
    public final static int CMD_GET_PLUGIN_FILES = 80;

    public final static int CMD_CREATE_PLUGIN = 81;
    public final static int CMD_DEL_PLUGIN = 82;
    public final static int CMD_CREATE_PLUGIN_RECV = 83;
    public final static int CMD_DEL_PLUGIN_RECV = 84;
    public final static int CMD_GET_ALL_PLUGIN = 85;
	
	public final static int CMD_GET_PLUGIN_RECVS = 86;
}
