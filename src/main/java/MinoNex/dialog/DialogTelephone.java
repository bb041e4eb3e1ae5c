/*
 * Shows a modal dialog that builds a fax or pager dial string from a telephone number, an optional
 * outside-line digit with a comma pause count, and a severity, and for pagers adds a message id
 * wrapped in "#" after its own comma pause. The module constant chooses the fax or pager widgets.
 * In edit mode, initialize decodes an existing receiver string back into the widgets, the reverse
 * of the encoding that the create handler performs. Results are read through getters after
 * disposal. Cancel sets every result field to "".
 */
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
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DialogTelephone extends JDialog {
    /**
     * The module is FAX_DIALOG or PAGER_DIALOG and the action is SET_CREATE_TYPE or EDIT_TYPE;
     * both are compared with == throughout.
     */
    public static int FAX_DIALOG=0;
    public static int PAGER_DIALOG=1;
    public static int SET_CREATE_TYPE=0;
    public static int EDIT_TYPE=1;
    DlgMessage m_dlgMsg=new DlgMessage();
    Frame1 parent;
    int m_module;
    int m_action;           //set new or edit
    /**
     * Holds the dial string without severity, and stays null until Create succeeds or Cancel runs.
     */
    String m_recipient;     //result recipient
    String m_telephone = "";
    String m_severity = "";
    String m_outsideDelay = "";
    String m_msgId = "";
    String m_outside = "";
    String m_msgIdDelay = "";
    String m_keyValue="";

    JPanel jPanel1 = new JPanel();
    JButton jButtonCancel = new JButton();
    JButton jButtonCreate = new JButton();
    JPanel jPanel3 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTextField jTextTel = new JTextField();
    JLabel jLabelRecipient = new JLabel();
    JLabel jLabel1 = new JLabel();
    JComboBox jComboSeverity = new JComboBox();
    JLabel jLabel2 = new JLabel();
    JComboBox jComboOutsideDelay = new JComboBox();
    JLabel jLabel3 = new JLabel();
    JTextField jTextMsgId = new JTextField();
    JLabel jLabel4 = new JLabel();
    JComboBox jComboOutside = new JComboBox();
    JLabel jLabel5 = new JLabel();
    JComboBox jComboMsgIdDelay = new JComboBox();

    /**
     * The combos are filled after jbInit and before initialize, because initialize selects items
     * by index and so needs the final item lists.
     */
    public DialogTelephone(Frame1 frame, String title, int module, int action, String receiver,String severity) {
        super(frame, title, true);
        parent=frame;
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.setTitle(title);
        m_module=module;
        m_action=action;

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        pack();
        Dimension panelSize = this.getSize();
        if (panelSize.height > screenSize.height) {
            panelSize.height = screenSize.height;
        }
        if (panelSize.width > screenSize.width) {
            panelSize.width = screenSize.width;
        }
        this.setLocation( (screenSize.width - panelSize.width) / 2,
                         (screenSize.height - panelSize.height) / 2);
        // The blank first item means no outside line. Adding it fires the outside combo's item
        // listener while the delay combo is still empty, which is why that listener checks the
        // item count.
        jComboOutside.addItem("");
        for(int i=0;i<=9;i++)
            this.jComboOutside.addItem(Integer.toString(i));
        for(int i=1;i<=ModVar.MAX_SEVERITY_LEVEL;i++)
            this.jComboSeverity.addItem(parent.loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[i-1]));
        // Outside delay items run from "1" to MAX_DELAYTIME-1, so index n-1 shows n commas. The
        // pager message id delay items below run from "0", so index n shows n.
        for(int i=1;i<ModVar.MAX_DELAYTIME;i++)
            this.jComboOutsideDelay.addItem(Integer.toString(i));
        if(m_module==PAGER_DIALOG) {
            this.jLabelRecipient.setText(parent.loadCustomTextMsg("dlgLabelPager"));
            for(int i=0;i<ModVar.MAX_DELAYTIME;i++)
                this.jComboMsgIdDelay.addItem(Integer.toString(i));
        }
        else if(m_module==FAX_DIALOG) {
            this.jLabelRecipient.setText(parent.loadCustomTextMsg("dlgLabelFax"));
            this.jLabel3.setVisible(false);
            this.jLabel5.setVisible(false);
            this.jTextMsgId.setVisible(false);
            this.jComboMsgIdDelay.setVisible(false);
        }
        this.jComboSeverity.setSelectedIndex(0);
        this.jComboOutsideDelay.setSelectedIndex(0);
        this.jComboOutside.setSelectedIndex(0);
        this.getRootPane().setDefaultButton(this.jButtonCreate);
        // A second pack sizes the dialog to the filled combos and hidden widgets; the location was
        // computed from the first pack.
        pack();
        initialize(receiver,severity);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                DialogTelephone.this.dispose();
            }
        });
    }

    //set default telephone number and message id
    void initialize(String receiver,String severity) {
        // Create mode keeps the blank defaults. Edit mode relabels the button to OK and then
        // decodes the receiver.
        if(m_action==SET_CREATE_TYPE)
            return;
        jButtonCreate.setText(parent.loadCustomTextMsg("dlgOk"));
        // A receiver that starts with "," is left undecoded, although the button was already
        // relabelled.
        if(receiver.startsWith(","))
            return;
        // A 1-based severity string selects index severity-1.
        if((severity!=null)&&(!severity.equals("")))
            jComboSeverity.setSelectedIndex(Integer.parseInt(severity)-1);
        int pos;    //record current scan position
        // Requires a receiver of at least two characters. A comma at index 1 means index 0 is the
        // outside-line digit and the commas that follow are the outside delay.
        if(receiver.charAt(1)==',') {
            byte[] strbytes=receiver.getBytes();
            if(receiver.getBytes().length==0)
                return;
            m_outside=new String(receiver.getBytes(),0,1);
            jComboOutside.setSelectedItem(m_outside);
            int i=1;
            int j=0;
            // Counts the consecutive commas from index 1; "9,,555" gives j=2.
            while(i<strbytes.length) {
                if(strbytes[i++]==',')
                    j++;
                else
                    break;
            }
            // j commas select item "j" at index j-1. The telephone then starts after the digit and
            // its j commas, at pos 1+j.
            jComboOutsideDelay.setSelectedIndex(j-1);
            pos=1+j;
        }
        else
            pos=0;
        // For fax, everything after the outside prefix is the telephone number.
        if(m_module==FAX_DIALOG)
            jTextTel.setText(receiver.substring(pos));
        else {
            // For a pager, the telephone ends at the first ',' or '#' in the remaining text.
            String subStr=receiver.substring(pos);
            int i=0;
            for(i=0;i<subStr.length();i++)
                if((subStr.charAt(i)==',')||(subStr.charAt(i)=='#'))
                break;
            jTextTel.setText(subStr.substring(0,i));
            pos=i;
            int j=0;
            // A pager receiver needs two distinct '#' marks around the message id. Otherwise a
            // message is shown and the dialog is disposed from inside the constructor.
            int j1=subStr.indexOf('#');
            i=subStr.lastIndexOf('#');
            if((j1==-1)||(i==-1)||(j1==i)) {
                this.parent.getMsgStringAndShow("msgPagerIdNotFound");
                dispose();
                return;
            }
            // j1-pos counts the commas between the telephone and the first '#'. For
            // "9,,5551234,,,#42#", the rest is "5551234,,,#42#", the telephone ends at 7, j1 is
            // 10, so index 3 selects "3", and the id is "42".
            jComboMsgIdDelay.setSelectedIndex(j1-pos);
            jTextMsgId.setText(subStr.substring(j1+1,i));
        }
    }

    public String getTelephone() {return m_telephone; }

    public String getSeverity() { return m_severity; }

    public String getDelaySecond() { return m_outsideDelay; }

    public String getMessageId() { return m_msgId; }

    public String getRecipient() { return m_recipient; }

    public String getKeyValue() { return m_keyValue; }

    /**
     * Builds the widgets, with labels taken from parent.loadCustomTextMsg. Row 0 holds the
     * recipient number, row 1 the outside line and message id, row 2 both delays and row 3 the
     * severity.
     */
    private void jbInit() throws Exception {
        jPanel1.setLayout(gridBagLayout1);
        jButtonCancel.setToolTipText("");
        jButtonCancel.setText(parent.loadCustomTextMsg("dlgCancel"));
        jButtonCancel.addActionListener(new DialogTelephone_jButtonCancel_actionAdapter(this));
        jButtonCreate.setText(parent.loadCustomTextMsg("dlgCreat"));
        jButtonCreate.addActionListener(new DialogTelephone_jButtonCreate_actionAdapter(this));
        jTextTel.setColumns(25);
        jLabel1.setHorizontalAlignment(SwingConstants.LEADING);
        jLabel1.setText(parent.loadCustomTextMsg("dlgSeverity"));
        jLabel2.setText(parent.loadCustomTextMsg("dlgDelaySecond"));
        jPanel1.setPreferredSize(new Dimension(400, 160));
        jLabel3.setText(parent.loadCustomTextMsg("dlgMsgId"));
        jTextMsgId.setText("");
        jTextMsgId.setColumns(10);
        jLabel4.setText(parent.loadCustomTextMsg("dlgOutSideLine"));
        jLabel5.setText(parent.loadCustomTextMsg("dlgMsgIdDelay"));
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("");
        jComboOutside.addItemListener(new DialogTelephone_jComboOutside_itemAdapter(this));
        jPanel1.add(jLabelRecipient, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(jTextTel, new GridBagConstraints(1, 0, 4, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 10), 0, 0));
        jPanel1.add(jLabel1, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(jComboSeverity, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 0, 0), 0, 0));
        jPanel1.add(jLabel4, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(jComboOutsideDelay, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 0, 0), 0, 0));
        jPanel1.add(jComboOutside, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 20, 0, 0), 0, 0));
        jPanel1.add(jLabel3, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 35, 0, 0), 0, 0));
        jPanel1.add(jLabel5, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 30, 0, 0), 0, 0));
        jPanel1.add(jComboMsgIdDelay, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 0), 0, 0));
        jPanel1.add(jTextMsgId, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 15, 0, 10), 0, 0));
        this.getContentPane().add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(jButtonCreate, null);
        jPanel3.add(jButtonCancel, null);
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);

    }

    /**
     * The telephone must be non-empty and parse as a long. The empty case returns inside the try;
     * a failed parse shows msgTelIllegal. Both leave the dialog open.
     */
    void jButtonCreate_actionPerformed(ActionEvent e) {
        try {
            if(jTextTel.getText().length()==0) {
                parent.getMsgStringAndShow("msgTelEmpty");
                return;
            }
        Long.parseLong(jTextTel.getText());
        }
        catch (NumberFormatException e1) {
                parent.getMsgStringAndShow("msgTelIllegal");
                return;
            }
        if(m_module==PAGER_DIALOG) {
            try {
                // For pagers, the message id must be non-empty and parse as an int.
                if(jTextMsgId.getText().length()==0) {
                    parent.getMsgStringAndShow("msgMessageIdEmpty");
                    return;
                }
            Integer.parseInt(jTextMsgId.getText());
            }
            catch (NumberFormatException e1) {
                    parent.getMsgStringAndShow("msgMessageIdIllegal");
                    return;
                }
        }
        int i=0;
        m_keyValue="";
        m_telephone = jTextTel.getText();
        m_severity = String.valueOf(jComboSeverity.getSelectedIndex() + 1);
        m_outsideDelay = jComboOutsideDelay.getSelectedItem().toString();
        m_outside = jComboOutside.getSelectedItem().toString();
        // The outside digit and its delay commas are added only when an outside line is chosen;
        // "9" with delay "2" gives "9,,".
        if(m_outside.length()!=0) {
            m_keyValue=m_keyValue+m_outside;
            for(i=0;i<Integer.parseInt(m_outsideDelay);i++)
                m_keyValue=m_keyValue+",";
        }
        m_keyValue=m_keyValue+m_telephone;
        // Pager suffix: msgIdDelay commas, then "#id#".
        if(m_module==PAGER_DIALOG) {
            m_msgId = jTextMsgId.getText();
            m_msgIdDelay = jComboMsgIdDelay.getSelectedItem().toString();
            if(m_msgIdDelay.length()!=0)
                for(i=0;i<Integer.parseInt(m_msgIdDelay);i++)
                    m_keyValue=m_keyValue+",";
            m_keyValue=m_keyValue+"#"+m_msgId+"#";
        }
        // With outside "9", delay "2", telephone "5551234", pager delay "3", id "42" and severity
        // index 0, the recipient is "9,,5551234,,,#42#" and the key "9,,5551234,,,#42#,1".
        m_recipient=m_keyValue;
        m_keyValue=m_keyValue+","+m_severity;
        this.dispose();
    }

    /**
     * Every result field becomes "", so the caller sees an empty recipient and key after Cancel.
     */
    void jButtonCancel_actionPerformed(ActionEvent e) {
        m_telephone="";
        m_severity="";
        m_outsideDelay="";
        m_msgId="";
        m_outside="";
        m_msgIdDelay="";
        m_recipient="";
        m_keyValue="";
        this.dispose();
    }

    /**
     * A blank outside line resets the delay to "1" and disables the combo; any digit enables it
     * again. The item-count guard skips the reset while the delay combo is still empty.
     */
    void jComboOutside_itemStateChanged(ItemEvent e) {
        if(jComboOutside.getSelectedItem().toString().equals("") && jComboOutsideDelay.getItemCount() > 0) {
            jComboOutsideDelay.setSelectedIndex(0);
            jComboOutsideDelay.setEnabled(false);
        }
        else
            jComboOutsideDelay.setEnabled(true);
    }
}
/**
 * This adapter and the two below forward Swing events to the dialog's package-private handlers.
 */
class DialogTelephone_jButtonCancel_actionAdapter implements java.awt.event.ActionListener {
  DialogTelephone adaptee;

  DialogTelephone_jButtonCancel_actionAdapter(DialogTelephone adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCancel_actionPerformed(e);
  }
}
class DialogTelephone_jButtonCreate_actionAdapter implements java.awt.event.ActionListener {
  DialogTelephone adaptee;

  DialogTelephone_jButtonCreate_actionAdapter(DialogTelephone adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCreate_actionPerformed(e);
  }
}
class DialogTelephone_jComboOutside_itemAdapter implements java.awt.event.ItemListener {
  DialogTelephone adaptee;

  DialogTelephone_jComboOutside_itemAdapter(DialogTelephone adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.jComboOutside_itemStateChanged(e);
  }
}
