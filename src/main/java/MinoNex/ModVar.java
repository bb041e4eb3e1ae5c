/*
 * Holds static tables describing each module: internal module names, display descriptions,
 * resource keys for description and receiver text, and per-module variable lists pairing a
 * variable name with a display label. Constructing a ModVar localizes these tables in place
 * through the frame's loadCustomTextMsg and rebuilds the shared map from module description to
 * variable list. Because every table and the map are static, each construction rewrites data that
 * all instances and earlier callers of getModVarHashMap share.
 */
package MinoNex;

import java.util.HashMap;

public class ModVar {
    /**
     * These limits are public static but not final, so any class can change them at runtime;
     * MAX_SEVERITY_LEVEL equals the count of names in MOD_EVT_SEVERITY.
     */
    public static int MAX_SEVERITY_LEVEL = 3;
    public static int MAX_DELAYTIME = 10;
    public static int MAX_PASSWORD = 20;
    public static int MAX_ICQ_PASSWORD = 8;
    public static int MAX_SMS_PINCODE = 8;

    Frame1 parent;
    /**
     * Static and shared across instances: keyed by module description text, valued by that
     * module's String[][] variable table.
     */
    static HashMap MOD_VAR_MAP = new HashMap();

    /**
     * MOD, MOD_DESCRIPTION, MOD_DESC_KEY and MOD_RECV_KEY are parallel arrays of eleven entries
     * where index i names the same module, so a new module needs an entry at the same position in
     * all four plus a matching loadVarData call.
     */
    static String[] MOD = {"AGENT", "LOG", "SNMP", "EMAIL",
	"BROADCAST", "FAX", "PAGER", "ICQ", "MSN", "SMS", "AUTODISCOVERY"};
    
    // modules skipped from the list
	static String[] MOD_SKIP = { "PAGER", "ICQ" };

    public static String[] MOD_EVT_SEVERITY =
        { "EVENT_NOTIFICATION", "EVENT_WARNING", "EVENT_CRITICAL"};

    // unsupported windows module.
    static String[] WINDOWS_MASK = {
                                   "FAX_DEVICE",
    };

    /**
     * Default English text; the constructor overwrites each entry with the text found under
     * MOD_DESC_KEY at the same index, and these strings then serve as the map keys.
     */
    static String[] MOD_DESCRIPTION = {
            "RootAgent Setting",
            "RootAgent Log",
            "SNMP trap",
            "Email",
            "Broadcast",
            "Fax",
            "Pager",
            "ICQ",
            "MSN",
            "Short Message Service",
            "Auto Discovery"
    };

    static String[] MOD_DESC_KEY = {
			           "npcDesc", "logDesc", "snmpDesc", "emailDesc",
			           "broadcastDesc", "faxDesc", "pagerDesc", "icqDesc",
			           "msnDesc", "smsDesc", "autoDiscoveryDesc" };

    /**
     * Index 1, the LOG module, has an empty key, so it has no receiver text key.
     */
    static String[] MOD_RECV_KEY = {
			           "npcAgentDesc", "", "snmpRecvDesc", "emailRecvDesc",
			           "broadcastRecvDesc", "faxRecvDesc", "pagerRecvDesc", "icqRecvDesc",
			           "msnRecvDesc", "smsRecvDesc", "autoRecvDesc" };

    /**
     * Each row is {variable name, label}; column 0 doubles as the lookup key for the localized
     * label, and column 1 is overwritten in place.
     */
    static String[][] NPC_VAR = {
                                { "AGENT_ADMIN_PASSWORD",
                                  "Administrator password"
                                },
                                { "AGENT_GUEST_PASSWORD",
                                  "Guest password"
                                }
    };


    static String[][] LOG_VAR = {
                                { "LOG_ENABLED",
                                  "Startup Status"
                                },
                                { "LOG_SMTP", "SMTP server"
                                },
                                { "LOG_SMTP_AUTH_ACCOUNT",
                                  "Account"
                                },
                                { "LOG_SMTP_AUTH_PASSWORD",
                                  "Password"
                                },
                                { "LOG_SENDER_MAIL_BOX",
                                  "Sender mail box"
                                },
                                { "LOG_RECEIVER",
                                  "Recipient Email"
                                },
                                { "LOG_SEND_PERIOD",
                                  "Send period(hour)"
                                }
    };

    static String[][] SNMP_VAR = {
                                 { "SNMP_ENABLED",
                                   "Startup Status"
                                 },
                                 { "SNMP_SEVERITY",
                                   "Severity"
                                 },
                                 { "SNMP_LOCAL_HOST",
                                   "SNMP Local IP"
                                 }
    };

    static String[][] EMAIL_VAR = {
                                  { "EMAIL_ENABLED",
                                    "Startup SStatus"
                                  },
                                  { "EMAIL_SEVERITY",
                                    "Severity"
                                  },
                                  { "EMAIL_SUBJECT",
                                    "Mail subject"
                                  },
                                  { "EMAIL_SMTP_SERVER",
                                    "SMTP server"
                                  },
                                  { "EMAIL_SMTP_AUTH_ACCOUNT",
                                    "Account"
                                  },
                                  { "EMAIL_SMTP_AUTH_PASSWORD",
                                    "Password"
                                  },
                                  { "EMAIL_SENDER_MAIL_BOX",
                                    "Sender email address"
                                  },
    };

    static String[][] BR_VAR = {
                               { "BROADCAST_ENABLED",
                                 "Startup SStatus"
                               },
                               { "BROADCAST_SEVERITY",
                                 "Severity"
                               }
    };

    static String[][] FAX_VAR = {
                                { "FAX_ENABLED",
                                  "Startup Status"
                                },
                                { "FAX_SEVERITY",
                                  "Severity"
                                },
                                { "FAX_DEVICE",
                                  "Fax device"
                                },
                                { "FAX_MAXCONUT",
                                  "Queue size"
                                }
    };

    static String[][] PAGER_VAR = {
                                  { "PAGER_ENABLED",
                                    "Startup Status"
                                  },
                                  { "PAGER_SEVERITY",
                                    "Severity"
                                  }
    };

    static String[][] ICQ_VAR = {
                                { "ICQ_ENABLED",
                                  "Startup Status"
                                },
                                { "ICQ_SEVERITY",
                                  "Severity"
                                },
                                { "ICQ_NUMBER",
                                  "ICQ number"
                                },
                                { "ICQ_PASSWORD",
                                  "ICQ password"
                                }
    };

    static String[][] MSN_VAR = {
                                { "MSN_ENABLED",
                                  "Startup Status"
                                },
                                { "MSN_SEVERITY",
                                  "Severity"
                                },
                                { "MSN_USERNAME",
                                  "MSN username"
                                },
                                { "MSN_PASSWORD",
                                  "MSN password"
                                }
    };

    static String[][] SMS_VAR = {
                                { "SMS_ENABLED",
                                  "Startup Status"
                                },
                                { "SMS_SEVERITY",
                                  "Severity"
                                },
                                { "SMS_COM_PORT",
                                  "COM port"
                                },
                                { "SMS_PINCODE",
                                  "Pin Code"
                                },
                                { "SMS_SEND_PERIOD",
                                  "Send period"
                                },
                                { "SMS_RETRY_TIMES",
                                  "Retry times"
                                }
    };




    static String[][] AUTODISCOVERY_VAR = {
											{"AUTODISCOVERY_ENABLED", "Startup Status"},
											{"AUTODISCOVERY_RANGE", "IP scan range"},
											{"AUTODISCOVERY_RESCAN_TIME", "Rescan time"}
	};

    /**
     * Replaces each label with the text stored under the variable name, keeping the existing label
     * when lookup returns null, then stores this same array object under key; a later call with an
     * equal key replaces the earlier entry.
     */
    void loadVarData( String key, String[][] varArray ) {
    	for ( int i = 0; i < varArray.length; i++ ) {
    		String value = parent.loadCustomTextMsg( varArray[ i][0]);
    		if ( value != null )
    			varArray[ i][1] = value;
    	}
    	MOD_VAR_MAP.put( key, varArray );
    }

    /**
     * Same null rule as loadVarData: missing text keeps the current description, which after an
     * earlier construction may already be localized.
     */
    void loadModDesc( int index, String key ) {
    	String value = parent.loadCustomTextMsg( key);
    	if ( value != null )
    		MOD_DESCRIPTION[ index] = value;
    }

    public ModVar( Frame1 frame ) {
    	parent = frame;
    	// Clearing the static map first means any map obtained earlier from getModVarHashMap is
    	// emptied here and refilled below.
    	MOD_VAR_MAP.clear();

    	int i;
    	for ( i =0; i < MOD_DESC_KEY.length; i++)
    		loadModDesc( i, MOD_DESC_KEY[ i]);

    	if ( MOD_VAR_MAP.size() != 0)
    		return;

    	// The call order must match MOD_DESCRIPTION: index 0 pairs with NPC_VAR, 1 with LOG_VAR,
    	// and so on up to 10 with AUTODISCOVERY_VAR; if two descriptions load to the same text,
    	// the later module's table replaces the earlier one in the map.
    	i = 0;
    	loadVarData( MOD_DESCRIPTION[ i++], NPC_VAR);
    	loadVarData( MOD_DESCRIPTION[ i++], LOG_VAR);
    	loadVarData( MOD_DESCRIPTION[ i++], SNMP_VAR);
    	loadVarData( MOD_DESCRIPTION[ i++], EMAIL_VAR);
    	loadVarData( MOD_DESCRIPTION[ i++], BR_VAR);
    	loadVarData( MOD_DESCRIPTION[ i++], FAX_VAR);
    	loadVarData( MOD_DESCRIPTION[ i++], PAGER_VAR);
    	loadVarData( MOD_DESCRIPTION[ i++], ICQ_VAR);
    	loadVarData( MOD_DESCRIPTION[ i++], MSN_VAR);
    	loadVarData( MOD_DESCRIPTION[ i++], SMS_VAR);
    	loadVarData( MOD_DESCRIPTION[ i++], AUTODISCOVERY_VAR );
    }

    /**
     * Returns the shared static map itself rather than a copy, so edits by a caller and any later
     * ModVar construction are seen by every holder.
     */
    public HashMap getModVarHashMap() {
        return MOD_VAR_MAP;
    }

}
