package MinoNex.dialog;

import MinoNex.Frame1;
import MinoNex.ModVar;
import MinoNex.utl.FixedLengthDoc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Dialog for getting the password from user
 * <p>
 * Restircion: There is NO verify method for password
 */
public class DialogPassword extends JDialog {

    Frame1 parent;
    String m_inputPw = "";
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JPasswordField jPasswordField;
    JButton jButton1 = new JButton();
    JButton jButtonCancel = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Set only by the cancel button. Closing the window does not set it.
     */
    boolean flagCancel = false;

    public DialogPassword(Frame1 frame, String title, String label, boolean modal) {
        // Uses ModVar.MAX_PASSWORD as the length limit.
        this(frame, title, label, modal, ModVar.MAX_PASSWORD);
    }

    /**
     * Dialog for getting the password from user
     * <p>
     * Restircion: There is NO verify method for password
     *
     * @param frame prent frame
     * @param title dialog title
     * @param label label that instuct the users to enter the password
     * @param modal true if modal window
     * @param maxlength maximum password length
     */
    public DialogPassword(Frame1 frame, String title, String label, boolean modal, int maxlength) {
        super(frame, title, modal);
        // Must be set before jbInit, which loads the button texts through parent.
        parent = frame;
        // Created before jbInit, which configures this field and adds it to the panel. maxlength
        // is also the initial column count, which jbInit resets to 15.
        jPasswordField = new JPasswordField(new FixedLengthDoc(maxlength), "", maxlength);
        jLabel1.setText(label);
        try {
            jbInit();
            pack();
            // Center Dailog Window
            Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension size = this.getSize();
            if (size.height > dimension.height)
                size.height = dimension.height;
            if (size.width > dimension.width)
                size.width = dimension.width;
            this.setLocation((dimension.width - size.width) / 2, (dimension.height - size.height) / 2);
            getRootPane().setDefaultButton(jButton1);
            this.setVisible(false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        this.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Disposes without setting flagCancel, so closing from the title bar is not
                    // treated as cancel and the caller gets m_inputPw.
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
        panel1.setLayout(borderLayout1);
        jButton1.setSelected(true);
        jButton1.setText(parent.loadCustomTextMsg("dlgOk"));
        jButton1.addActionListener(new MinoNex.dialog.DialogPassword_jButton1_actionAdapter(this));
        jButtonCancel.setText(parent.loadCustomTextMsg("dlgCancel"));
        jButtonCancel.addActionListener(new MinoNex.dialog.DialogPwd_jButtonCancel_actionAdapter(this));
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Always modal, whatever was passed in. The ShowPasswordDlg methods depend on
        // setVisible(true) blocking until a button disposes the dialog.
        this.setModal(true);
        this.setResizable(false);
        // Each time the window gains focus, the cursor is moved into the password field.
        this.addFocusListener(new MinoNex.dialog.DialogPassword_this_focusAdapter(this));
        jPasswordField.setText("");
        jPasswordField.setColumns(15);
        jPasswordField.setEchoChar('*');
        jPanel2.setLayout(gridBagLayout1);
        this.getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jButton1, null);
        jPanel1.add(jButtonCancel, null);
        panel1.add(jPanel2, BorderLayout.NORTH);
        jPanel2.add(jLabel1,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 30, 10, 30), 0, 0));
        jPanel2.add(jPasswordField,
            new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 0, 10, 15), 0, 0));
    }

    /**
     * Show the dialog window, setting three default value: 1. password field is empty 2.
     * jButton1 is the default button 3. Dialog title is given while this class is created
     * <p>
     *
     * @return if user choose okay, return an valied password if user choose cancel, return null
     */
    public String ShowPasswordDlg() {
        // Clears text, password and cancel left from the previous use of the same dialog instance.
        jPasswordField.setText("");
        m_inputPw = "";
        flagCancel = false;
        getRootPane().setDefaultButton(jButton1);
        pack();
        // Blocks here until OK, Cancel or the window close disposes the dialog.
        this.setVisible(true);
        // Null only after the cancel button. OK and window close both return m_inputPw.
        if (flagCancel)
            return null;
        return m_inputPw;
    }

    /**
     * Show the dialog window, setting default values: 1. password field is empty 2.
     * jButton1 is the default button 3. Dialog title and message are the given ones
     * <p>
     *
     * @param title dialog title
     * @param message message to show
     * @return the password entered with the okay button, or null after the cancel button
     */
    public String ShowPasswordDlg(String title, String message) {
        // clear all old data
        jPasswordField.setText("");
        m_inputPw = "";
        flagCancel = false;
        getRootPane().setDefaultButton(jButton1);

        this.setTitle(title);
        jLabel1.setText(message);
        // Re-packs because the new message may change the label width.
        pack();
        this.setVisible(true);
        if (flagCancel)
            return null;
        return m_inputPw;
    }

    /**
     * Action listener for cancel button - Mark the dialog as cancelled - Dispose dialog
     *
     * @param e ActionEvent
     */
    void jButtonCancel_actionPerformed(ActionEvent e) {
        this.flagCancel = true;
        dispose();
    }

    /**
     * Action listener for okay button - No verify method provided - Password is retrieve from the
     * password field then it set to be '\0' - Dispose dialog
     *
     * @param e ActionEvent
     */
    void jButton1_actionPerformed(ActionEvent e) {

        char pw[] = jPasswordField.getPassword();
        m_inputPw = new String(pw);
        // Clears the char array from getPassword once it has been copied into m_inputPw.
        Arrays.fill(pw, '\0');
        dispose();
    }

    /**
     * This focus adapter is listen on the window and it focus the cursor at the password field
     *
     * @param e FocusEvent
     */
    void this_focusGained(FocusEvent e) {
        jPasswordField.requestFocus();
    }

}
