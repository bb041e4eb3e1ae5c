package MinoNex.dialog;

import MinoNex.Frame1;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog to prompt user to login under administrator account or view account
 */
public class DialogLogin extends JDialog {
    // Login options
    public static int ADMIN = 0;
    /**
     * Plain static ints compared against loginId after the dialog closes.
     */
    public static int GUEST = 1;
    /**
     * Stays -1 when the dialog is cancelled or closed without OK, so callers can tell that no
     * choice was made.
     */
    public int loginId = -1;
    JPanel panel1 = new JPanel();
    Frame1 parent;
    JRadioButton jRadioAdmin = new JRadioButton();
    JRadioButton jRadioGuest = new JRadioButton();
    JButton jButtonOK = new JButton();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JButton jButtonCancel = new JButton();

    /**
     * Dialog to prompt user to login under administrator account or view account
     *
     * @param frame - Parent frame
     * @param title - Dialog title
     * @param modal - true if modal window
     */
    public DialogLogin(Frame1 frame, String title, boolean modal) {
        super(frame, title, modal);
        // Must be set before jbInit, which reads the button texts through parent.
        parent = frame;

        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            // A failure here is only printed; the dialog is still shown, possibly partly built.
            ex.printStackTrace();
        }
        // Enter triggers OK.
        getRootPane().setDefaultButton(jButtonOK);
        // Makes the two choices exclusive; admin is preselected in jbInit.
        ButtonGroup loginGroup = new ButtonGroup();
        loginGroup.add(jRadioAdmin);
        loginGroup.add(jRadioGuest);
        // Center the window
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // pack() has already run, so this is the real size. Clamping to the screen keeps the
        // location from going negative. Example: a 300x120 dialog on a 1024x768 screen is placed
        // at (362, 324).
        Dimension size = this.getSize();
        if (size.height > dimension.height)
            size.height = dimension.height;
        if (size.width > dimension.width)
            size.width = dimension.width;
        this.setLocation((dimension.width - size.width) / 2, (dimension.height - size.height) / 2);

    }

    /**
     * Initialize all swing components
     *
     * @throws Exception if exception occur while creating components
     */
    private void jbInit() throws Exception {
        panel1.setLayout(verticalFlowLayout1);
        jRadioAdmin.setSelected(true);
        jRadioAdmin.setText(parent.loadCustomTextMsg("dlgAdmin"));
        jRadioGuest.setText(parent.loadCustomTextMsg("dlgGuest"));
        jButtonOK.setText(parent.loadCustomTextMsg("dlgOk"));
        jButtonOK.addActionListener(new MinoNex.dialog.DialogLogin_jButtonOK_actionAdapter(this));
        jButtonCancel.setText(parent.loadCustomTextMsg("dlgCancel"));
        jButtonCancel.addActionListener(new MinoNex.dialog.DialogLogin_jButtonCancel_actionAdapter(this));
        getContentPane().add(panel1);
        panel1.add(jPanel1, null);
        jPanel1.add(jRadioAdmin, null);
        jPanel1.add(jRadioGuest, null);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(jButtonOK, null);
        jPanel2.add(jButtonCancel, null);
    }

    /**
     * Action listener for cancel button - dispose dialog
     * @param e ActionEvent
     */
    void jButtonCancel_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    /**
     * Action listener for OK button - store the selected login type and dispose dialog
     * @param e ActionEvent
     */
    void jButtonOK_actionPerformed(ActionEvent e) {
        // Because admin is preselected and the buttons are grouped, one of these is normally set.
        // loginId keeps -1 only if neither is selected.
        if (jRadioAdmin.isSelected())
            loginId = ADMIN;
        else if (jRadioGuest.isSelected())
            loginId = GUEST;
        this.dispose();
    }

}
