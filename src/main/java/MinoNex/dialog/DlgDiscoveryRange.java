/*
 * Edits a list of IPv4 ranges, each held as a "from:to" string, in a modal dialog. The constructor
 * splits a comma-separated input into ipRngList, and the combo box is always rebuilt from that
 * list rather than edited on its own. The expand, modify and delete buttons check the two text
 * fields through checkIpValues, change the list, and then reload the combo. getIpRangeString joins
 * the list back into the same comma-separated form, while m_check and cancel report the last
 * validation result and whether Cancel was pressed.
 */
package MinoNex.dialog;

import MinoNex.Frame1;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DlgDiscoveryRange extends JDialog {
    
    /**
     * Tells checkIpValues which button is calling it: any value other than ACTION_MODIFY makes it
     * report a duplicate range and append a new range to ipRngList.
     */
    static int ACTION_EXPAND = 0;

    static int ACTION_DELETE = 1;

    static int ACTION_MODIFY = 2;

    JPanel jPanel1 = new JPanel();

    JPanel jPanel4 = new JPanel();

    Box box2;

    JPanel jPanel2 = new JPanel();

    Box box1;

    JLabel ipFromLabel = new JLabel();

    BorderLayout borderLayout1 = new BorderLayout();

    JPanel jPanel3 = new JPanel();

    JButton okButton = new JButton();

    JTextField ipFromText = new JTextField();

    JButton closeButton = new JButton();

    JLabel ipToLabel = new JLabel();

    JTextField ipToText = new JTextField();

    Frame1 m_topFrame = null;

    /**
     * Result of the last checkIpValues call, and true only when both addresses parsed and the
     * range is not already listed; show resets it to false.
     */
    public boolean m_check = false;

    JButton expandButton = new JButton();

    String strResult = "";

    JPanel jPanel5 = new JPanel();

    JPanel jPanel6 = new JPanel();

    JComboBox RangeComboBox = new JComboBox();

    /**
     * Range strings in display order; combo indexes map one to one onto this list, which the
     * modify and delete handlers rely on.
     */
    ArrayList ipRngList = new ArrayList();

    JButton modifyButton = new JButton();

    JButton delButton = new JButton();

    /**
     * Set only by the Cancel button, which disposes the dialog instead of hiding it as the Finish
     * button does.
     */
    public boolean cancel = false;

    public DlgDiscoveryRange(Frame1 m_topFrame, String value)
        throws HeadlessException {
        super(m_topFrame);
        this.m_topFrame = m_topFrame;
        // A blank value would still split into one empty segment, so the loop condition also tests
        // value.trim() to leave the list empty in that case.
        String[] segments = value.split(",");
        for (int i = 0; !value.trim().equals("") && i < segments.length; i++)
            ipRngList.add(segments[i]);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pack();
    }

    private void jbInit() throws Exception {
        box2 = Box.createHorizontalBox();
        box1 = Box.createVerticalBox();
        jPanel1.setLayout(borderLayout1);
        getContentPane().setBackground(SystemColor.control);
        this.setEnabled(true);
        this.setForeground(Color.black);
        this.setModal(true);
        this.setTitle(m_topFrame.loadCustomTextMsg("autoDiscoveryDesc"));
        this.setSize(new Dimension(392, 123));
        jPanel2.setAlignmentY(0.5F);
        ipFromLabel.setDebugGraphicsOptions(0);
        ipFromLabel.setText(m_topFrame
            .loadCustomTextMsg("dlgAutoDiscovery_IpFrom"));
        ipToLabel.setText(m_topFrame.loadCustomTextMsg("dlgAutoDiscovery_IpTo"));
        okButton.setDebugGraphicsOptions(0);
        okButton.setFocusPainted(true);
        okButton.setSelected(true);
        okButton.setText(m_topFrame.loadCustomTextMsg("dlgFinish"));
        okButton
            .addActionListener(new DlgDiscoveryRange_okButton_actionAdapter(
                this));
        ipFromText.setOpaque(true);
        ipFromText.setPreferredSize(new Dimension(100, 23));
        ipFromText.setMargin(new Insets(1, 1, 1, 1));
        ipFromText.setText("");
        closeButton
            .addActionListener(new DlgDiscoveryRange_closeButton_actionAdapter(
                this));
        closeButton.setText(m_topFrame.loadCustomTextMsg("dlgCancel"));
        closeButton.setFocusPainted(true);
        closeButton.setDebugGraphicsOptions(0);
        ipToText.setPreferredSize(new Dimension(100, 23));
        ipToText.setText("");
        expandButton.setActionCommand("Expand");
        expandButton.setText(m_topFrame.loadCustomTextMsg("dlgConfigure"));
        expandButton
            .addActionListener(new DlgDiscoveryRange_expandButton_actionAdapter(
                this));
        RangeComboBox
            .addItemListener(new DlgDiscoveryRange_RangeComboBox_itemAdapter(
                this));
        modifyButton.setText(m_topFrame.loadCustomTextMsg("dlgModify"));
        modifyButton
            .addActionListener(new DlgDiscoveryRange_modifyButton_actionAdapter(
                this));
        delButton.setText(m_topFrame.loadCustomTextMsg("dlgDelete"));
        delButton
            .addActionListener(new DlgDiscoveryRange_delButton_actionAdapter(
                this));
        jPanel2.add(ipFromLabel, null);
        jPanel2.add(box2, null);
        box2.add(jPanel4, null);
        box1.add(jPanel2, null);
        this.getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(box1, BorderLayout.CENTER);
        this.getContentPane().add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(expandButton, null);
        jPanel3.add(modifyButton, null);
        jPanel3.add(delButton, null);
        jPanel3.add(closeButton, null);
        jPanel3.add(okButton, null);
        jPanel3.add(jPanel5, null);
        this.getContentPane().add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(RangeComboBox, null);

        jPanel2.add(ipFromText, null);
        jPanel2.add(ipToLabel, null);
        jPanel2.add(ipToText, null);
        // Centring uses the 392x123 size set above, not the packed size, because the constructor
        // calls pack() only after jbInit returns; clamping to the screen keeps the offsets from
        // going negative.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension panelSize = getSize();
        if (panelSize.height > screenSize.height) {
            panelSize.height = screenSize.height;
        }
        if (panelSize.width > screenSize.width) {
            panelSize.width = screenSize.width;
        }
        setLocation((screenSize.width - panelSize.width) / 2,
            (screenSize.height - panelSize.height) / 2);

    }

    /**
     * Clears both fields, then shows the combo only when there are ranges; once items are added,
     * the first one is selected, so its two halves are copied into the fields.
     */
    public void show() {
        m_check = false;
        ipFromText.setText("");
        ipToText.setText("");
        if (ipRngList.size() == 0) {
            jPanel6.remove(RangeComboBox);
        } else {
            jPanel6.add(RangeComboBox, null);
        }
        for (int i = 0; i < ipRngList.size(); i++)
            RangeComboBox.addItem(ipRngList.get(i));
        if (RangeComboBox.getSelectedIndex() != -1) {
            String rng = (String) RangeComboBox.getSelectedItem();
            // Each entry is expected to contain a ':'; an entry without one has no ips[1] and
            // throws ArrayIndexOutOfBoundsException.
            String[] ips = rng.split(":");
            ipFromText.setText(ips[0]);
            ipToText.setText(ips[1]);
        }
        super.show();
    }

    /**
     * Refills the combo from ipRngList; the first item added becomes the selection, so the fields
     * show it unless setSelectIndex then selects another entry, which fires the item listener and
     * refreshes the fields again.
     */
    void reloadIpRangeComboBox(int setSelectIndex) {
        RangeComboBox.removeAllItems();
        for (int i = 0; i < ipRngList.size(); i++)
            RangeComboBox.addItem(ipRngList.get(i));

        if (RangeComboBox.getSelectedIndex() != -1) {
            String rng = (String) RangeComboBox.getSelectedItem();
            String[] ips = rng.split(":");
            ipFromText.setText(ips[0]);
            ipToText.setText(ips[1]);
        }
        if (setSelectIndex != -1) {
            RangeComboBox.setSelectedIndex(setSelectIndex);
        }

    }

    public double verifyIp(String strIp) {

        double rc = 0;

        String[] sec = strIp.split("[.]");
        if (sec.length == 4) {
            for (int i = 0; i < 4; i++)
                try {
                    int octet = Integer.parseInt(sec[i]);
                    if (octet < 0 || octet > 255)
                        return 0;
                    rc += octet * Math.pow(256, 3 - i);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
        }
        return rc;
    }

    /**
     * Does not reset m_check itself, so each caller sets it to false first; otherwise a stale true
     * would survive an invalid entry.
     */
    boolean checkIpValues(int act) {
        double rc1 = verifyIp(ipFromText.getText());
        double rc2 = verifyIp(ipToText.getText());
        if (rc1 == 0 || rc2 == 0)
            JOptionPane.showMessageDialog(
                this,
                m_topFrame
                    .loadCustomTextMsg("dlgAutoDiscovery_IpRangeErr"),
                m_topFrame.loadCustomTextMsg("autoDiscoveryDesc"),
                JOptionPane.ERROR_MESSAGE);
        else {
            if (rc1 > rc2) {
                String tmp = ipFromText.getText();
                ipFromText.setText(ipToText.getText());
                ipToText.setText(tmp);
            }
            m_check = true;
        }

        if (m_check) {
            String rng = getFromIp() + ":" + getToIp();
            for (int i = 0; i < ipRngList.size(); i++) {
                if (((String) ipRngList.get(i)).equals(rng)) {
                    m_check = false;
                    // When modifying, an unchanged range matches its own entry, so m_check becomes
                    // false without a message and modifyButton_actionPerformed leaves the list
                    // alone.
                    if (act != ACTION_MODIFY)
                        JOptionPane
                            .showMessageDialog(
                                this,
                                m_topFrame
                                    .loadCustomTextMsg("dlgAutoDiscovery_IpRangeExisted"),
                                m_topFrame
                                    .loadCustomTextMsg("autoDiscoveryDesc"),
                                JOptionPane.ERROR_MESSAGE);
                    break;
                }
            }
            if (m_check && act != ACTION_MODIFY)
                ipRngList.add(rng);
        }

        return m_check;
    }

    void okButton_actionPerformed(ActionEvent e) {
        hide();
    }

    public String getFromIp() {
        return ipFromText.getText();
    }

    public String getToIp() {
        return ipToText.getText();
    }

    public String getIpRangeString() {
        strResult = "";
        for (int i = 0; i < ipRngList.size(); i++) {
            strResult += ipRngList.get(i) + ",";
        }
        if (strResult.endsWith(",")) {
            strResult = strResult.substring(0, strResult.length() - 1);
        }
        return strResult;
    }

    void closeButton_actionPerformed(ActionEvent e) {
        cancel = true;
        dispose();
    }

    void expandButton_actionPerformed(ActionEvent e) {
        m_check = false;
        // For ACTION_EXPAND, a valid new range has already been appended to ipRngList here, so the
        // reload below rebuilds the combo from the list, including the item added just before it.
        checkIpValues(ACTION_EXPAND);
        if (m_check) {
            // The combo is removed from jPanel6 while the list is empty, so it is put back before
            // the first range is added.
            if (RangeComboBox.getItemCount() == 0)
                jPanel6.add(RangeComboBox, null);
            RangeComboBox.addItem(getFromIp() + ":" + getToIp());
            reloadIpRangeComboBox(-1);
        }
    }

    /**
     * Fires on both deselection and selection; either way it copies the currently selected range
     * into the two fields.
     */
    void RangeComboBox_itemStateChanged(ItemEvent e) {
        if (RangeComboBox.getSelectedIndex() != -1) {
            String rng = (String) RangeComboBox.getSelectedItem();
            String[] ips = rng.split(":");
            ipFromText.setText(ips[0]);
            ipToText.setText(ips[1]);
        }
    }

    void modifyButton_actionPerformed(ActionEvent e) {
        m_check = false;
        checkIpValues(ACTION_MODIFY);
        int selected;
        // ACTION_MODIFY skips the append, so the selected slot is overwritten in place and the
        // reload keeps the same index selected.
        if (m_check && (selected = RangeComboBox.getSelectedIndex()) != -1) {
            ipRngList.set(selected, getFromIp() + ":" + getToIp());
            reloadIpRangeComboBox(selected);
        }
    }

    void delButton_actionPerformed(ActionEvent e) {
        int selected;
        if ((selected = RangeComboBox.getSelectedIndex()) != -1) {
            ipRngList.remove(selected);
            reloadIpRangeComboBox(-1);
            // After the last range is deleted, the empty combo is taken out of the panel to match
            // the state show() sets up.
            if (RangeComboBox.getItemCount() == 0) {
                jPanel6.remove(RangeComboBox);
                jPanel6.repaint();
            }
        }
    }

}
