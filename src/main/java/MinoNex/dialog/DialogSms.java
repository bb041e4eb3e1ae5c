/*
 * Shows a dialog that collects an SMS recipient, entered as a country code and a phone number,
 * plus an alert severity, and hands the result back through getters once it closes. The
 * constructor splits a default recipient of the form country-phone into the two text fields and
 * preselects a 1-based default severity. The OK handler validates both parts, and only on success
 * stores the severity and a key value of the form country-phone,severity before disposing. Cancel
 * clears the two parts so that getRecipient returns an empty string.
 */
package MinoNex.dialog;

import MinoNex.Frame1;
import MinoNex.ModVar;
import MinoNex.utl.FixedLengthDoc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogSms extends JDialog {

    Frame1 parent;
    String m_countryCode = "";
    String m_telephone = "";
    private String m_severity;      //alert severity level
    /**
     * Both this field and m_severity are assigned only by a successful OK, so they stay null until
     * then.
     */
    private String m_keyValue;      //recipient + severity value

    JLabel jLabel1 = new JLabel();
    JTextField jTextPhoneNum = new JTextField(new FixedLengthDoc(20), "", 20);
    JPanel jPanel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTextField jTextCountry = new JTextField(new FixedLengthDoc(3), "", 3);
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JPanel jPanel2 = new JPanel();
    JButton jButtonOK = new JButton();
    JButton jButtonCancel = new JButton();
    JLabel jLabel4 = new JLabel();
    JComboBox jComboSeverity = new JComboBox();

    /**
     * defaultRecv is split on "-" and used only when it yields exactly two tokens, so "44-12345"
     * fills both fields while "12345" leaves both empty. defaultSeverity is a 1-based level as a
     * string.
     */
    public DialogSms(Frame1 frame, String title,String defaultRecv,String defaultSeverity,
                     boolean modal) throws HeadlessException {
        super(frame, title, modal);
        parent=frame;
        if(defaultRecv!=null) {
            StringTokenizer st=new StringTokenizer(defaultRecv,"-");
            if(st.countTokens()==2) {
                m_countryCode=st.nextToken();
                m_telephone=st.nextToken();
            }
            // jbInit blanks both text fields, so these values are applied again after it runs.
            jTextCountry.setText(m_countryCode);
            jTextPhoneNum.setText(m_telephone);
        }
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The clamped size is used only to work out a centred location; the dialog's own size is
        // left as pack made it.
        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        pack();
        Dimension panelSize=this.getSize();
        if(panelSize.height>screenSize.height)
            panelSize.height=screenSize.height;
        if(panelSize.width>screenSize.width)
            panelSize.width=screenSize.width;
        this.setLocation((screenSize.width-panelSize.width)/2,(screenSize.height-panelSize.height)/2);

        this.getRootPane().setDefaultButton(jButtonOK);

        // Restores the parsed defaults that jbInit cleared.
        jTextCountry.setText(m_countryCode);
        jTextPhoneNum.setText(m_telephone);
        // Combo index i-1 holds severity level i, so a defaultSeverity of "3" selects index 2; a
        // non-numeric value throws NumberFormatException.
        for(int i=1;i<=ModVar.MAX_SEVERITY_LEVEL;i++)
            this.jComboSeverity.addItem(parent.loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[i-1]));
        if(defaultSeverity!=null)
            jComboSeverity.setSelectedIndex(Integer.parseInt(defaultSeverity)-1);
        else
            jComboSeverity.setSelectedIndex(0);

        // jbInit sets DO_NOTHING_ON_CLOSE, so this listener is what closes the window. The result
        // fields keep whatever they held, so closing this way leaves getRecipient returning the
        // default recipient.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                DialogSms.this.dispose();
            }
        });
    }

    private void jbInit() throws Exception {
        this.jLabel1.setText(parent.loadCustomTextMsg("dlgLabelSms"));
        this.jTextPhoneNum.setText("");
        jPanel1.setLayout(gridBagLayout1);
        jTextCountry.setText("");
        jLabel2.setText("-");
        jLabel3.setText("+");
        jButtonOK.setVerifyInputWhenFocusTarget(true);
        jButtonOK.setText(parent.loadCustomTextMsg("dlgOk"));
        jButtonOK.addActionListener(new DialogSms_jButtonOK_actionAdapter(this));
        jButtonCancel.setText(parent.loadCustomTextMsg("dlgCancel"));
        jButtonCancel.addActionListener(new DialogSms_jButtonCancel_actionAdapter(this));
        this.jLabel4.setText(parent.loadCustomTextMsg("dlgSeverity"));
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        // Row 0 reads label, "+", country code, "-", phone in columns 0-1, 2, 3, 4 and 5; row 1
        // places the severity combo under the country code column.
        jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 5, 0), 0, 0));
        jPanel1.add(jTextPhoneNum, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 15), 0, 0));
        jPanel1.add(jTextCountry, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(jLabel2, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        jPanel1.add(jLabel3, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 15, 0, 5), 0, 0));
        jPanel1.add(jLabel4, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        jPanel1.add(jComboSeverity, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(jButtonOK, null);
        jPanel2.add(jButtonCancel, null);
    }

    /**
     * Either part being empty yields "", which is the state after Cancel or a rejected OK.
     * Otherwise "44" and "12345" give "44-12345".
     */
    public String getRecipient(){
        if((m_countryCode.length()==0)||(m_telephone.length()==0))
            return "";
        return (m_countryCode+"-"+m_telephone);
    }

    public String getSeverity(){return m_severity;}

    public String getKeyValue(){return m_keyValue;}

    /**
     * A part that fails its check is cleared in both the field and the member. The method then
     * returns without disposing, so the user can correct the input.
     */
    void jButtonOK_actionPerformed(ActionEvent e) {
        m_countryCode=jTextCountry.getText();
        // The country code must be numeric and must not start with "0", so "044" is rejected and
        // "44" is kept.
        if(!Frame1.isNumberic(m_countryCode)||m_countryCode.startsWith("0")){
            m_countryCode="";
            jTextCountry.setText(m_countryCode);
        }
        m_telephone=jTextPhoneNum.getText();
        if(!Frame1.isNumberic(m_telephone)){
            m_telephone="";
            jTextPhoneNum.setText(m_telephone);
        }
        if((m_countryCode.length()==0)||(m_telephone.length()==0))
            return;
        // The selected index is turned back into a 1-based level, so index 2 with "44" and "12345"
        // gives the key "44-12345,3".
        m_severity=String.valueOf(jComboSeverity.getSelectedIndex()+1);
        m_keyValue=m_countryCode+"-"+m_telephone+","+m_severity;
        this.dispose();
    }

    /**
     * Only the recipient parts are cleared; m_severity and m_keyValue keep any earlier values, or
     * null if OK never succeeded.
     */
    void jButtonCancel_actionPerformed(ActionEvent e) {
        m_countryCode="";
        m_telephone="";
        this.dispose();
    }

}

/**
 * Forwards OK clicks to the dialog's package-private handler; the Cancel adapter below does the
 * same for Cancel.
 */
class DialogSms_jButtonOK_actionAdapter implements java.awt.event.ActionListener {
  DialogSms adaptee;

  DialogSms_jButtonOK_actionAdapter(DialogSms adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonOK_actionPerformed(e);
  }
}

class DialogSms_jButtonCancel_actionAdapter implements java.awt.event.ActionListener {
  DialogSms adaptee;

  DialogSms_jButtonCancel_actionAdapter(DialogSms adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCancel_actionPerformed(e);
  }
}
