package MinoNex.dialog;

import MinoNex.Frame1;
import MinoNex.ModVar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Dialog to prompt user to enter information for the object
 */
public class DialogRecipient extends JDialog {

    /**
     * Used only by isValidIp: an address must have IP_TYPE - 1 dots and IP_TYPE parts.
     */
    public static int IP_TYPE = 4; /*
                                    * ip address is a set of "IP_TYPE" integers seperate with "." , so
                                    * 'IP_TYPE' must be more than 2
                                    */

    public static int SET_CREATE_TYPE = 0;
    public static int EDIT_TYPE = 1;

    public static int VERIFY_NONE = -1;
    public static int VERIFY_IP = 0;
    public static int VERIFY_EMAIL = 1;
    public static int VERIFY_NUMBERIC = 2;
    public static int VERIFY_FAX = 3;
    public static int VERIFY_PAGER = 4;

    DlgMessage m_dlgMsg = new DlgMessage();
    Frame1 parent;

    private String m_recipient = ""; /*
                                      * recipient string on jTextField1 it is in the format of xxx.xxx.xxx.xxx
                                      * for ip address
                                      */
    private String m_severity = "";
    /**
     * Holds just the recipient when the severity combo is hidden.
     */
    private String m_keyValue = ""; // "recipient,severity"
    private int m_verify;

    JPanel jPanel1 = new JPanel();
    JButton jButtonCancel = new JButton();
    JButton jButtonCreate = new JButton();
    JPanel jPanel3 = new JPanel();
    JTextField jTextField1 = new JTextField();
    JLabel jLabelRecipient = new JLabel();
    JLabel jLabel1 = new JLabel();
    JComboBox<String> jComboSeverity = new JComboBox<String>();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Dialog to prompt user to enter information for the object
     *
     * @param frame - Parent frame
     * @param title - Dialog title
     * @param inputText - Label text for the user input field
     * @param defaultRecv - set this as default to show on dialog
     * @param defaultSeverity - set severity for combo box
     * @param verifyType - type of verification to be applied
     * @param actionType - set create or edit
     */
    public DialogRecipient(Frame1 frame, String title, String inputText, String defaultRecv,
            String defaultSeverity, int verifyType, int actionType) {

        super(frame, title, true);
        parent = frame;
        // Selects which check jButtonCreate_actionPerformed applies. VERIFY_NONE, or any value not
        // listed, skips validation.
        m_verify = verifyType;
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Center the window
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = this.getSize();
        if (size.height > dimension.height)
            size.height = dimension.height;
        if (size.width > dimension.width)
            size.width = dimension.width;
        this.setLocation((dimension.width - size.width) / 2, (dimension.height - size.height) / 2);

        // Runs after jbInit, so the literal "Create"/"OK" replaces the dlgCreat text. Any other
        // action type keeps dlgCreat.
        initialize(actionType);
        jTextField1.setText(defaultRecv);

        // Combo index k holds severity k + 1. MOD_EVT_SEVERITY must have at least
        // MAX_SEVERITY_LEVEL entries.
        for (int i = 1; i <= ModVar.MAX_SEVERITY_LEVEL; i++)
            jComboSeverity.addItem(
                frame.loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[i - 1]));
        if (inputText != null)
            jLabelRecipient.setText(inputText);

        // Must come after the combo is filled. Severity strings are 1-based, so "3" selects index
        // 2. A non-numeric value throws NumberFormatException, and an out-of-range value throws
        // from setSelectedIndex.
        if ((defaultSeverity != null) && (defaultSeverity.length() != 0)) {
            m_severity = defaultSeverity;
            jComboSeverity.setSelectedIndex(Integer.parseInt(defaultSeverity) - 1);
        }
        getRootPane().setDefaultButton(jButtonCreate);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window disposes without touching the results, which keep their
                // defaults.
                dispose();
            }
        });
    }

    /**
     * Initialize all swing components
     *
     * @throws Exception if exception occur while creating components
     */
    private void jbInit() throws Exception {
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setResizable(false);
        jButtonCancel.setToolTipText("");
        jButtonCancel.setText(parent.loadCustomTextMsg("dlgCancel"));
        jButtonCancel
            .addActionListener(
                new MinoNex.dialog.DialogRecipient_jButtonCancel_actionAdapter(this));
        jButtonCreate.setText(parent.loadCustomTextMsg("dlgCreat"));
        jButtonCreate.addActionListener(new MinoNex.dialog.DialogRecipient_jButtonCreate_actionAdapter(this));
        jPanel1.setLayout(gridBagLayout1);
        jTextField1.setMinimumSize(new Dimension(100, 23));
        jTextField1.setPreferredSize(new Dimension(100, 23));
        jTextField1.setText("");
        jTextField1.setColumns(25);
        jLabelRecipient.setText("jLabel1");
        jLabel1.setHorizontalAlignment(SwingConstants.LEADING);
        jLabel1.setText(parent.loadCustomTextMsg("dlgSeverity"));
        jPanel1.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jPanel1.setPreferredSize(new Dimension(380, 90));
        jPanel3.setPreferredSize(new Dimension(260, 37));
        jPanel1.add(jComboSeverity,
            new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 15, 0, 0), 0, 0));
        jPanel1.add(jLabelRecipient,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        jPanel1.add(jLabel1,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(jTextField1,
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 10), 0, 0));
        getContentPane().add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(jButtonCreate, null);
        jPanel3.add(jButtonCancel, null);
        getContentPane().add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * Initialize the swing components
     *
     * @param actionType - set create or edit
     */
    void initialize(int actionType) {
        if (actionType == SET_CREATE_TYPE)
            jButtonCreate.setText("Create");
        else if (actionType == EDIT_TYPE)
            jButtonCreate.setText("OK");
    }

    /**
     * For to access the m_recipient, should call after this dialog is closed
     *
     * @return recipient for retrieve from user
     */
    public String getRecipient() {
        return m_recipient;
    }

    /**
     * For to access the m_severity, should call after this dialog is closed
     *
     * @return severity for retrieve from user
     */
    public String getSeverity() {
        return m_severity;
    }

    /**
     * For to access the m_keyValue, should call after this dialog is closed
     *
     * @return recipient and severity for retrieve from user
     */
    public String getKeyValue() {
        return m_keyValue;
    }

    /**
     * Enable or disable severity combo box
     *
     * @param enable - if true show the component
     */
    public void visibleSeverity(boolean enable) {
        jLabel1.setVisible(enable);
        jComboSeverity.setVisible(enable);
    }

    /**
     * Action listener for cancel button - dispose window
     *
     * @param e ActionEvent
     */
    void jButtonCancel_actionPerformed(ActionEvent e) {
        // m_keyValue is left as it is.
        m_recipient = "";
        m_severity = "";
        this.dispose();
    }

    /**
     * Check if it is in a valid IP format
     *
     * @param ip IP format validate
     * @return true if IP is valid
     */
    public static boolean isIpFormat(String ip) {
        // Four dot-separated groups of 1 to 3 digits. Leading zeros such as "010" pass. A null ip
        // throws NullPointerException.
        boolean correctFormat = ip.matches("^[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}$");
        if (correctFormat) {
            boolean validIp = true;
            String[] values = ip.split("\\.");
            /*
             * Make sure all the decimal numbers are between 0 and 255, if not then assert invalid entry
             */
            for (int k = 0; k < values.length; k++) {
                
                short v = Short.valueOf(values[k]).shortValue();
                if (v < 0 || v > 255) {
                    validIp = false;
                    break;
                }
            }
            return validIp;
        }
        
        else {
            return false;
        }
    }

    /**
     * check IP address maybe split, if many string to form an IP address 'IP_TYPE' must be more than
     * 2
     * 
     * @param str String to check
     * @return true if valid, else false
     */
    boolean isValidIp(String str) {
        if (str == null)
            return false;

        // Unlike isIpFormat, the part count here comes from IP_TYPE rather than a fixed pattern.
        int numberTemp;
        int dotCount = 0; // number of "." found in str
        int dotgap = 0;
        String dataTemp = str;

        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '.') {
                dotCount++;
            }
        }

        if (dotCount != IP_TYPE - 1)
            return false;

        for (int i = 1; i <= IP_TYPE; i++) {
            dotgap = dataTemp.indexOf(".");
            // The last part has no dot after it, so it runs to the end of the remaining text.
            if (i == IP_TYPE)
                dotgap = dataTemp.length();
            else if (dotgap == -1)
                return false;

            try {
                numberTemp = Integer.parseInt(dataTemp.substring(0, dotgap));
                if ((numberTemp < 0) || (numberTemp > 255))
                    return false;
                dataTemp = dataTemp.substring(dotgap + 1);
            }
            catch (NumberFormatException ne) {
                // Empty or non-numeric parts, such as in "1..2.3", land here.
                return false;
            }
            catch (IndexOutOfBoundsException ne) {
            }
        }
        return true;
    }

    /**
     * check email address is correct or not
     * <p>
     * consider the pattern as 'xxx@xxx.xxx'
     *
     * @param str String to check
     * @return true if valid, else false
     */
    boolean isEmailFormat(String str) {
        int count1 = 0;
        int at = str.indexOf("@");
        char tmpChar;

        if (at == -1)
            return false;

        // Only ASCII letters, digits, '.', '_', '-' and '@' are allowed, with exactly one '@'.
        // Where the '@' sits is not checked. A null str throws NullPointerException.
        for (int i = 0; i < str.length(); i++) {
            tmpChar = str.charAt(i);
            if (!(((tmpChar >= 'A') && (tmpChar <= 'Z')) || ((tmpChar >= 'a') && (tmpChar <= 'z')) || ((tmpChar >= '0') && (tmpChar <= '9')) || (tmpChar == '.') || (tmpChar == '_') || (tmpChar == '-'))) {

                if (tmpChar == '@')
                    count1++;
                else
                    return false;
            }
        }

        if (count1 == 1) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * check fax number is output correctly or not
     *
     * @param str String containing the Fax number
     * @return true if valid, else false
     */
    boolean isFaxFormat(String str) {
        char tmpChar;
        // Only digits and ',' are allowed. An empty string passes.
        for (int i = 0; i < str.length(); i++) {
            tmpChar = str.charAt(i);
            if (!(((tmpChar >= '0') && (tmpChar <= '9')) || (tmpChar == ','))) {
                return false;
            }
        }
        return true;
    }

    /**
     * check pager number is output correctly or not
     *
     * @param str String to check
     * @return true if valid, else false
     */
    boolean isPagerFormat(String str) {
        char tmpChar;
        // Same as isFaxFormat, but '#' is also allowed. An empty string passes.
        for (int i = 0; i < str.length(); i++) {
            tmpChar = str.charAt(i);
            if (!(((tmpChar >= '0') && (tmpChar <= '9')) || (tmpChar == ',') || (tmpChar == '#'))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Action listener for create or OK button - get data from textbox and combo box and retore to
     * appropriate fields
     *
     * @param e ActionEvent
     */
    void jButtonCreate_actionPerformed(ActionEvent e) {

        if (m_verify == VERIFY_IP) {
            if (!isIpFormat(jTextField1.getText())) {
                parent.getMsgStringAndShow("msgInvalidIpFormat");
                // Returns without disposing, so the user can correct the entry in the still-open
                // dialog. The other checks below do the same.
                return;
            }
        }
        else if (m_verify == VERIFY_NUMBERIC) {
            if (jTextField1.getText().indexOf(".") != -1)
                parent.getMsgStringAndShow("msgNumbericHasDot");

            if (!Frame1.isNumberic(jTextField1.getText())) {
                parent.getMsgStringAndShow("msgInvalidNumberic");
                return;
            }
        }
        else if (m_verify == VERIFY_EMAIL) {
            if (!isEmailFormat(jTextField1.getText())) {
                parent.getMsgStringAndShow("msgInvalidEmail");
                return;
            }
        }
        else if (m_verify == VERIFY_FAX) {
            if (!isFaxFormat(jTextField1.getText())) {
                parent.getMsgStringAndShow("msgInvalidFax");
                return;
            }
        }
        else if (m_verify == VERIFY_PAGER) {
            if (!isPagerFormat(jTextField1.getText())) {
                parent.getMsgStringAndShow("msgInvalidPager");
                return;
            }
        }

        m_recipient = jTextField1.getText();
        if (jComboSeverity.isVisible()) {
            m_severity = String.valueOf(jComboSeverity.getSelectedIndex() + 1);
            m_keyValue = m_recipient + "," + m_severity;
        }
        else
            m_keyValue = m_recipient;

        this.dispose();
    }

}
