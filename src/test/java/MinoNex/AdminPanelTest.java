/*
 * Drives the admin panel from end to end against a stub notification server, checking both what
 * the panel shows and what the server then stores. Each test starts the server and a client, logs
 * in, selects the host node and then its Admin Tool node, and calls the panel's handlers directly.
 * Dialogs and message boxes are answered by handlers registered through Fixture, so each answer is
 * registered before the call that opens its window. The helpers find table rows by the key's
 * position in the panel's key lists, so the table rows follow those lists' order.
 */
package MinoNex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.help.CSH;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import MinoNex.dialog.DialogPassword;
import MinoNex.dialog.DialogRecipient;
import MinoNex.dialog.DialogSms;
import MinoNex.dialog.DialogTelephone;
import MinoNex.dialog.DlgDiscoveryRange;
import npcstub.NotificationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AdminPanelTest {
    /**
     * Help id the panel must carry for each module; a module not listed here expects the general
     * admin-settings id instead, through getOrDefault below.
     */
    static final Map<String, String> HELP_IDS = Map.of("SNMP", "SNMP", "EMAIL", "Email", "BROADCAST", "broadcast",
            "FAX", "Fax", "MSN", "MSN");
    /**
     * Replaced for each test by the setup; the Mac test also swaps the server and the manager in
     * the middle of its run.
     */
    NotificationServer server;
    Frame1 frame;
    ServerManager manager;
    UtlPanel panel;

    @Before
    public void openAdminTool() throws Exception {
        server = Fixture.startServer();
        frame = Fixture.startClient();
        manager = Fixture.connect(frame, "127.0.0.1", "root", "admin");
        // The host node must be selected first, since the Admin Tool node is looked up under it by
        // its text.
        Fixture.select(frame, "IP:127.0.0.1,Version:1.0.3.3");
        Fixture.select(frame, "Admin Tool");
        panel = frame.m_panel;
        assertTrue(panel.isShowing());
    }

    @After
    public void close() throws Exception {
        // The window is closed before dispose so that the client's own closing path runs first;
        // the server is stopped only after that.
        frame.closeWindow();
        frame.dispose();
        server.stop();
    }

    void openModule(String mod) {
        // The combo box lists descriptions, not codes, so the code's index in MOD picks the
        // description at the same index in MOD_DESCRIPTION.
        panel.jComboBoxMod.setSelectedItem(ModVar.MOD_DESCRIPTION[Arrays.asList(ModVar.MOD).indexOf(mod)]);
    }

    Object shown(String key) {
        // Column 1 holds the displayed value; the row is the key's index in CONF_KEY_LIST.
        return panel.jTableConf.getValueAt(panel.CONF_KEY_LIST.indexOf(key), 1);
    }

    void edit(String key) {
        // Setting an empty value through the model, not the table editor, starts the panel's
        // handling for that key, such as the password or range dialogs that the tests answer
        // beforehand.
        panel.jTableConf.getModel().setValueAt("", panel.CONF_KEY_LIST.indexOf(key), 1);
    }

    void choose(String key, String item) {
        // editCellAt must succeed, or the editor component is not a combo box and the cast would
        // fail.
        assertTrue(panel.jTableConf.editCellAt(panel.CONF_KEY_LIST.indexOf(key), 1));
        ((JComboBox) panel.jTableConf.getEditorComponent()).setSelectedItem(item);
    }

    static void answerOption(int value) {
        Fixture.answer(JOptionPane.class, o -> o.setValue(value));
    }

    /** Answers the password dialog once for each text, in turn. */
    static void answerPasswords(String... texts) {
        // Each handled dialog registers the answer for the next dialog, so a two-entry password
        // flow consumes the texts in order, e.g. "a","b" gives "a" to the first dialog and "b" to
        // the second.
        Fixture.answer(DialogPassword.class, d -> {
            Fixture.find(d, javax.swing.JPasswordField.class, null).setText(texts[0]);
            Fixture.click(d, "OK");
            if (texts.length > 1)
                answerPasswords(Arrays.copyOfRange(texts, 1, texts.length));
        });
    }

    static void type(java.awt.Container c, String... texts) {
        List<JTextField> fields = Fixture.fields(c);
        // Only the first texts.length fields are filled, in the order Fixture returns them; any
        // later fields keep their contents.
        for (int i = 0; i < texts.length; i++)
            fields.get(i).setText(texts[i]);
    }

    void addRecipient() {
        // A null event is passed, so the handler must not read its event.
        panel.jButtonCreateRec_actionPerformed(null);
    }

    /**
     * Adds a recipient through the module's dialog: the first entry must be refused with the
     * dialog left open, the second accepted. Returns whether the first was refused.
     */
    <T extends java.awt.Window> boolean addRefusingFirst(Class<T> dialog, String button, String[] wrong, String[] right) {
        // Set inside the answer while the dialog is still up: true means the wrong entry left the
        // dialog showing.
        AtomicBoolean refused = new AtomicBoolean();
        Fixture.answer(dialog, d -> {
            type(d, wrong);
            Fixture.click(d, button);
            refused.set(d.isShowing());
            // The right entry goes into the same dialog instance, so the panel must keep it open
            // after a refusal.
            type(d, right);
            Fixture.click(d, button);
        });
        addRecipient();
        return refused.get();
    }

    List<String> recipientValues() {
        List<String> values = new ArrayList<String>();
        // Column 1 of the recipient table holds each recipient's value; the severity is in column
        // 2.
        for (int row = 0; row < panel.jTableRecv.getRowCount(); row++)
            values.add((String) panel.jTableRecv.getValueAt(row, 1));
        return values;
    }

    @Test
    public void everyModuleShowsItsVariablesAndRecipients() throws Exception {
        // Nine entries shown on this server; PAGER and ICQ must never be among them.
        assertEquals(9, panel.jComboBoxMod.getItemCount());
        for (int i = 0; i < panel.jComboBoxMod.getItemCount(); i++) {
            panel.jComboBoxMod.setSelectedIndex(i);
            String mod = ModVar.MOD[panel.getCurrentModuleCode()];
            assertFalse(mod.equals("PAGER") || mod.equals("ICQ"));
            String[][] vars = (String[][]) panel.MOD_VAR_DATA.get(panel.jComboBoxMod.getSelectedItem());
            assertEquals(vars.length, panel.CONF_KEY_LIST.size());
            for (String[] var : vars) {
                // The server's raw value is turned into the text the panel should show: one star
                // per character for passwords and the pin code, the severity number as a 1-based
                // index into MOD_EVT_SEVERITY, and "d" added to enabled flags, so "Disable" is
                // shown as "Disabled".
                String value = server.getValue(var[0]);
                if (var[0].endsWith("PASSWORD") || var[0].equals("SMS_PINCODE"))
                    value = value.replaceAll(".", "*");
                else if (var[0].endsWith("_SEVERITY"))
                    value = frame.loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[Integer.parseInt(value) - 1]);
                else if (var[0].endsWith("_ENABLED"))
                    value = value + "d";
                assertEquals(var[0], value, shown(var[0]));
            }
            assertEquals(mod, HELP_IDS.getOrDefault(mod, "Admin_setting"), CSH.getHelpIDString(panel));
            // Recipients are counted from key 1 upward until the first missing key; agents use
            // AGENT_ADDR instead of MOD_RECIPIENT. For example, keys 1 and 2 present and 3 missing
            // gives 2 rows.
            String prefix = mod.equals("AGENT") ? "AGENT_ADDR" : mod + "_RECIPIENT";
            int n = 0;
            while (server.getValue(prefix + (n + 1)) != null)
                n++;
            assertEquals(mod, n, panel.jTableRecv.getRowCount());
        }
        openModule("EMAIL");
        // The severity column's renderer turns the stored severity of the first email recipient
        // into its text; the next test shows that "Critical" is stored as "3".
        JLabel severity = (JLabel) panel.jTableRecv.prepareRenderer(panel.jTableRecv.getCellRenderer(0, 2), 0, 2);
        assertEquals("Critical", severity.getText());
    }

    @Test
    public void plainEnabledAndSeverityValuesReachTheServer() throws Exception {
        openModule("EMAIL");
        // A value set through the table model reaches the server at once, with no save step.
        panel.jTableConf.getModel().setValueAt("Alarm", panel.CONF_KEY_LIST.indexOf("EMAIL_SUBJECT"), 1);
        assertEquals("Alarm", server.getValue("EMAIL_SUBJECT"));
        // The choices shown end in "d" while the server stores the value without it.
        choose("EMAIL_ENABLED", "Disabled");
        assertEquals("Disable", server.getValue("EMAIL_ENABLED"));
        assertEquals("Disabled", shown("EMAIL_ENABLED"));
        choose("EMAIL_SEVERITY", "Critical");
        assertEquals("3", server.getValue("EMAIL_SEVERITY"));
        // a double click below the rows edits nothing
        int below = panel.jTableConf.getRowCount() * panel.jTableConf.getRowHeight() + 5;
        // With, say, 10 rows of 16 pixels, the click lands at y 165, past every row, so the
        // handler sees no row under the point; the test only requires that it does not throw.
        panel.jTableConf_mousePressed(new MouseEvent(panel.jTableConf, MouseEvent.MOUSE_PRESSED, 0, 0, 5, below, 2, false, MouseEvent.BUTTON1));
    }

    @Test
    public void passwordsAndPinCodeAreEnteredTwice() throws Exception {
        openModule("EMAIL");
        // The confirmation is answered yes before each password flow, and the two entries must
        // match.
        answerOption(JOptionPane.YES_OPTION);
        // The two entries differ, so the server keeps its old password.
        answerPasswords("secret1", "secret2");
        edit("EMAIL_SMTP_AUTH_PASSWORD");
        assertEquals("mailpass", server.getValue("EMAIL_SMTP_AUTH_PASSWORD"));
        answerOption(JOptionPane.YES_OPTION);
        answerPasswords("secret1", "secret1");
        edit("EMAIL_SMTP_AUTH_PASSWORD");
        assertEquals("secret1", server.getValue("EMAIL_SMTP_AUTH_PASSWORD"));
        // Seven stars for the seven characters; the text itself is never shown.
        assertEquals("*******", shown("EMAIL_SMTP_AUTH_PASSWORD"));
        // Cancel in both password dialogs keeps the password
        answerOption(JOptionPane.YES_OPTION);
        Fixture.answer(DialogPassword.class, d -> {
            Fixture.click(d, "Cancel");
            Fixture.answer(DialogPassword.class, d2 -> Fixture.click(d2, "Cancel"));
        });
        edit("EMAIL_SMTP_AUTH_PASSWORD");
        assertEquals("secret1", server.getValue("EMAIL_SMTP_AUTH_PASSWORD"));
        // The SMS pin code goes through the same confirm-and-enter-twice flow.
        openModule("SMS");
        answerOption(JOptionPane.YES_OPTION);
        answerPasswords("1234", "1234");
        edit("SMS_PINCODE");
        assertEquals("1234", server.getValue("SMS_PINCODE"));
    }

    @Test
    public void discoveryRangesAreCheckedAndSent() throws Exception {
        openModule("AUTODISCOVERY");
        AtomicInteger errors = new AtomicInteger();
        Fixture.answer(DlgDiscoveryRange.class, d -> {
            // Each message box raised by a refused entry is answered with the next count, so the
            // counter records how many were shown; three are expected in all.
            Fixture.answer(JOptionPane.class, o -> o.setValue(errors.incrementAndGet()));
            // The first address has only three parts and must be refused.
            type(d, "1.2.3", "127.0.0.40");
            Fixture.click(d, "Add");
            type(d, "127.0.0.40", "127.0.0.30");
            Fixture.click(d, "Add");
            Fixture.answer(JOptionPane.class, o -> o.setValue(errors.incrementAndGet()));
            type(d, "127.0.0.30", "127.0.0.40");
            Fixture.click(d, "Add");
            JComboBox ranges = Fixture.find(d, JComboBox.class, null);
            // Range 0 is changed and range 1 deleted, so only the changed range remains to be
            // sent.
            ranges.setSelectedIndex(0);
            type(d, "127.0.0.1", "127.0.0.25");
            Fixture.click(d, "Modify");
            ranges.setSelectedIndex(1);
            Fixture.click(d, "Delete");
            Fixture.answer(JOptionPane.class, o -> o.setValue(errors.incrementAndGet()));
            // An octet of 256 is past 255 and must be refused before Finish closes the dialog.
            type(d, "127.0.0.1", "127.0.0.256");
            Fixture.click(d, "Add");
            Fixture.click(d, "Finish");
        });
        edit("AUTODISCOVERY_RANGE");
        assertEquals(3, errors.get());
        // The remaining range is stored as "start:end" and shown exactly as stored.
        assertEquals("127.0.0.1:127.0.0.25", server.getValue("AUTODISCOVERY_RANGE"));
        assertEquals(server.getValue("AUTODISCOVERY_RANGE"), shown("AUTODISCOVERY_RANGE"));
    }

    @Test
    public void emailRecipientsAreCheckedAddedEditedAndDeleted() throws Exception {
        openModule("EMAIL");
        // The first entry is not an address and is refused; the new recipient is stored after the
        // two existing ones with severity 1, as "value,severity".
        assertTrue(addRefusingFirst(DialogRecipient.class, "Create", new String[] {"not an address"}, new String[] {"new@example.com"}));
        assertEquals("new@example.com,1", server.getValue("EMAIL_RECIPIENT3"));
        Fixture.answer(DialogRecipient.class, d -> {
            type(d, "boss@example.com");
            Fixture.click(d, "OK");
        });
        panel.editRecv(0);
        // Editing the first recipient changes its value and keeps its stored severity of 3.
        assertEquals("boss@example.com,3", server.getValue("EMAIL_RECIPIENT1"));
        panel.jTableRecv.setRowSelectionInterval(0, 0);
        // Deleting the first row shifts the later recipients down: the second becomes key 1, the
        // third key 2, and key 3 is removed, as the next lines check.
        panel.jTableRecv_keyPressed(new KeyEvent(panel.jTableRecv, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        assertEquals("ops@example.com,1", server.getValue("EMAIL_RECIPIENT1"));
        assertNull(server.getValue("EMAIL_RECIPIENT3"));
        assertEquals(Arrays.asList("ops@example.com", "new@example.com"), recipientValues());
        assertEquals(Arrays.asList("EMAIL_RECIPIENT1", "EMAIL_RECIPIENT2"), panel.RECV_KEY_LIST);
    }

    @Test
    public void addressAndNumberRecipientsAreCheckedAndAgentsBringTheirControllers() throws Exception {
        openModule("SNMP");
        // An octet above 255 is refused; the second address is taken.
        assertTrue(addRefusingFirst(DialogRecipient.class, "Create", new String[] {"300.1.1.1"}, new String[] {"127.0.0.5"}));
        assertEquals("127.0.0.5,1", server.getValue("SNMP_RECIPIENT2"));
        // the ICQ module is not listed; the panel still serves it
        panel.loadModContent(ModVar.MOD_DESCRIPTION[7]);
        // An ICQ entry must be digits only, so "12a" is refused.
        assertTrue(addRefusingFirst(DialogRecipient.class, "Create", new String[] {"12a"}, new String[] {"654321"}));
        assertEquals("654321,1", server.getValue("ICQ_RECIPIENT1"));
        openModule("AGENT");
        Fixture.answer(DialogRecipient.class, d -> {
            type(d, "127.0.0.2");
            Fixture.click(d, "Create");
        });
        addRecipient();
        // Agent addresses are stored without a severity suffix.
        assertEquals("127.0.0.2", server.getValue("AGENT_ADDR2"));
        Vector children = (Vector) frame.m_treeComponents.get("IP:127.0.0.1,Version:1.0.3.3");
        String arrayC = "Model:SR2500F,Name:Array C,ID:324557,127.0.0.2";
        // Adding an agent makes its controller appear under the host node and a connected message
        // be shown, both coming from the server's notices.
        Fixture.waitFor("controller of the new agent", () -> children.contains(arrayC)
                && "Controller 324557 on agent 127.0.0.2 is connected.".equals(Fixture.message(manager.getConnectHandler().m_dlgMsg)));
        // The connect notice is handled first, so the disconnect message checked below cannot be
        // confused with it.
        noticesHandled();
        panel.jTableRecv.setRowSelectionInterval(1, 1);
        panel.jTableRecv_keyPressed(new KeyEvent(panel.jTableRecv, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        // The tree vector is fetched again on each check rather than reusing the earlier one, so
        // the check does not rest on it being the same object.
        Fixture.waitFor("controller of the agent gone", () -> !((Vector) frame.m_treeComponents.get(
                "IP:127.0.0.1,Version:1.0.3.3")).contains(arrayC)
                && "Controller 324557 on agent 127.0.0.2 is disconnected.".equals(Fixture.message(manager.getConnectHandler().m_dlgMsg)));
    }

    @Test
    public void telephoneRecipientsAreChecked() throws Exception {
        openModule("FAX");
        // A dash is refused; only digits are taken.
        assertTrue(addRefusingFirst(DialogTelephone.class, "Create", new String[] {"555-0000"}, new String[] {"5550000"}));
        assertEquals("5550000,1", server.getValue("FAX_RECIPIENT2"));
        // the pager module is not listed; the panel still serves it
        panel.loadModContent(ModVar.MOD_DESCRIPTION[6]);
        Fixture.answer(DialogTelephone.class, d -> {
            type(d, "5551111", "7");
            Fixture.click(d, "Create");
        });
        addRecipient();
        // The pager's second field is stored after the number, each followed by "#", then
        // ",severity".
        assertEquals("5551111#7#,1", server.getValue("PAGER_RECIPIENT2"));
        openModule("SMS");
        // A second field of 0 is refused; the accepted one is stored before the number, joined by
        // a dash.
        assertTrue(addRefusingFirst(DialogSms.class, "OK", new String[] {"5552222", "0"}, new String[] {"5552222", "44"}));
        assertEquals("44-5552222,1", server.getValue("SMS_RECIPIENT2"));
    }

    /** Waits until the client has handled the server's notices (it handles one at a time). */
    void noticesHandled() throws Exception {
        // An empty packList means every queued notice has been taken off and handled.
        Fixture.waitFor("notices handled", () -> manager.getConnectHandler().m_recvObj.notifyHandler.packList.isEmpty());
    }

    void doubleClickStatusIcon() throws Exception {
        noticesHandled();
        // Click count 2 is the double click; the icon is clicked only after pending notices are
        // handled, so it reflects the module's latest status.
        panel.jLabelStatus_mouseClicked(new MouseEvent(panel.jLabelStatus, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false, MouseEvent.BUTTON1));
    }

    @Test
    public void modulesStartAndStopAndTheIconFollowsTheNotice() throws Exception {
        openModule("SNMP");
        doubleClickStatusIcon();
        // Status 0 is stopped and 1 is started, as the waits below use them.
        Fixture.waitFor("stopped", () -> panel.getCurrentModuleStatus() == 0);
        noticesHandled();
        assertEquals("Disable", server.getValue("SNMP_ENABLED"));
        assertEquals(frame.loadCustomTextMsg("serviceButtonOffTip"), panel.jLabelStatus.getToolTipText());
        doubleClickStatusIcon();
        Fixture.waitFor("started", () -> panel.getCurrentModuleStatus() == 1);
        noticesHandled();
        assertEquals(frame.loadCustomTextMsg("serviceButtonOnTip"), panel.jLabelStatus.getToolTipText());
        // the server keeps SMS stopped without a pin code
        openModule("SMS");
        doubleClickStatusIcon();
        Fixture.waitFor("failure text", () -> panel.m_dlgMsg.isShowing());
        assertEquals("The Short Message Service service could not be started.", Fixture.message(panel.m_dlgMsg));
        assertEquals(0, panel.getCurrentModuleStatus());
        // the server's reply, not its status notice that follows, gives the result
        assertEquals(0, manager.getConnectHandler().setModStatus(panel.getCurrentModuleCode(), true));
    }

    @Test
    public void pluginsAndTheirReceivers() throws Exception {
        panel.jTabbedPane1.setSelectedIndex(2);
        assertEquals("Plugin_Create", CSH.getHelpIDString(panel));
        assertEquals(2, panel.jComboBoxProgram.getItemCount());
        // Each row is description, label and expected message key: a label with "=", an empty
        // label, then an empty description.
        String[][] refused = { {"Events to a file", "file=log", "msgPluginLabelInvalid"},
                {"Events to a file", "", "msgPluginLabelEmpty"}, {"", "filelog", "msgPluginDescEmpty"} };
        for (String[] r : refused) {
            panel.jTextFieldDesc.setText(r[0]);
            panel.jTextFieldPluginLabel.setText(r[1]);
            panel.jButtonCreatePlugin_actionPerformed(null);
            assertEquals(frame.getMsgString(r[2]), Fixture.message(frame.m_dlgMsg));
        }
        panel.jTextFieldDesc.setText("Events to a file");
        // With no program selected, creation is refused and no plugin must exist on the server.
        panel.jComboBoxProgram.setSelectedIndex(-1);
        panel.jButtonCreatePlugin_actionPerformed(null);
        assertEquals(frame.getMsgString("msgPluginProgramPathEmpty"), Fixture.message(frame.m_dlgMsg));
        assertTrue(manager.getConnectHandler().getAllPluginInformation().get(0).equals(new ArrayList()));
        panel.jComboBoxProgram.setSelectedIndex(0);
        panel.jButtonCreatePlugin_actionPerformed(null);
        assertEquals(frame.getMsgString("okPluginCreated"), Fixture.message(manager.m_dlgMsg));
        panel.jTabbedPane1.setSelectedIndex(1);
        // Moving to tab 1 lists the new plugin and shows its program beside it.
        assertEquals("Plugin", CSH.getHelpIDString(panel));
        assertEquals(1, panel.jComboBoxPlugin.getItemCount());
        assertEquals("Events to a file", panel.jComboBoxPlugin.getSelectedItem());
        assertEquals("append-to-file.sh", panel.jLabelProgram.getText());
        // An empty receiver is refused; the path given next is stored under the plugin's label.
        Fixture.answerInput("", false);
        panel.jButtonCreatePluginRec_actionPerformed(null);
        assertEquals(frame.getMsgString("msgPluginRecvEmpty"), Fixture.message(frame.m_dlgMsg));
        Fixture.answerInput("/tmp/events.log", false);
        panel.jButtonCreatePluginRec_actionPerformed(null);
        assertEquals(Arrays.asList("/tmp/events.log"), manager.getConnectHandler().getPluginReceiver("filelog"));
        assertEquals(1, panel.jTablePluginRecv.getRowCount());
        panel.jTablePluginRecv.setRowSelectionInterval(0, 0);
        // The Delete key removes the selected receiver from both the table and the server.
        panel.jTablePluginRecv_keyPressed(new KeyEvent(panel.jTablePluginRecv, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        assertEquals(0, panel.jTablePluginRecv.getRowCount());
        assertTrue(manager.getConnectHandler().getPluginReceiver("filelog").isEmpty());
        // Closing the confirmation keeps the plugin; only a yes deletes it.
        answerOption(JOptionPane.CLOSED_OPTION);
        panel.jButtonDelPlugin_actionPerformed(null);
        assertEquals(1, panel.jComboBoxPlugin.getItemCount());
        answerOption(JOptionPane.YES_OPTION);
        panel.jButtonDelPlugin_actionPerformed(null);
        assertEquals(0, panel.jComboBoxPlugin.getItemCount());
    }

    @Test
    public void callsNoScreenUsesReturnWhatTheServerHolds() throws Exception {
        ConnectHandler conn = manager.getConnectHandler();
        // Eleven supported module codes, 0 to 10, on this server.
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, conn.getSupportMod());
        assertEquals("EMAIL", conn.getSupportModName(3));
        assertEquals("Storage event", manager.getModuleVarValue(3, "EMAIL_SUBJECT"));
        assertNull(conn.getModVarValue(3, "EMAIL_NOTHING"));
        // setCreateKeyValue returns 0 when the server takes the value.
        assertEquals(0, conn.setCreateKeyValue("EMAIL_SUBJECT", "Changed"));
        assertEquals("Changed", conn.getKeyValue("EMAIL_SUBJECT"));
        assertNull(conn.getKeyValue("EMAIL_NOTHING"));
        // After disconnecting, the server's count of logged-in clients must drop to 0.
        assertTrue(conn.disconnectSvr());
        Fixture.waitFor("server sees the connection go", () -> server.loggedIn() == 0);
    }

    @Test
    public void configurationChangesReachTheOtherClients() throws Exception {
        Frame1 other = Fixture.startClient();
        try {
            Fixture.connect(other, "127.0.0.1", "guest", "guest");
            openModule("EMAIL");
            panel.jTableConf.getModel().setValueAt("Alarm", panel.CONF_KEY_LIST.indexOf("EMAIL_SUBJECT"), 1);
            // The second client, logged in separately, must be shown the change notice, while the
            // client that made the change shows none.
            Fixture.waitFor("notice", () -> other.m_dlgMsg.isShowing()
                    && other.getMsgString("customNotifyMsg1_1").equals(Fixture.message(other.m_dlgMsg)));
            assertFalse(frame.m_dlgMsg.isShowing());
        } finally {
            other.closeWindow();
            other.dispose();
        }
    }

    @Test
    public void macServerListsNeitherFaxNorSms() throws Exception {
        // The current session and server are dropped so that a server reporting another OS can be
        // started in their place.
        manager.Cleanup(0);
        server.stop();
        File settings = File.createTempFile("npc-mac", ".properties");
        settings.deleteOnExit();
        // Only the server.os line of the stub's settings is changed, in a temporary copy.
        Files.write(settings.toPath(), new String(Files.readAllBytes(new File(Fixture.BASE, "stubs/npc-server.properties").toPath()))
                .replace("server.os=Linux", "server.os=MacOS").getBytes());
        // Port 0 lets the stub pick a free port, which the client is then pointed at before it
        // reconnects.
        server = new NotificationServer(settings, 0).start();
        Application1.NPC_CFG_UPDATE_PORT = server.getPort();
        manager = Fixture.connect(frame, "127.0.0.1", "root", "admin");
        Fixture.select(frame, "Admin Tool");
        assertEquals(7, panel.jComboBoxMod.getItemCount());
        for (int i = 0; i < panel.jComboBoxMod.getItemCount(); i++) {
            String item = (String) panel.jComboBoxMod.getItemAt(i);
            // Descriptions 5 and 9 must be missing, leaving 7 entries.
            assertFalse(item.equals(ModVar.MOD_DESCRIPTION[5]) || item.equals(ModVar.MOD_DESCRIPTION[9]));
        }
    }
}
