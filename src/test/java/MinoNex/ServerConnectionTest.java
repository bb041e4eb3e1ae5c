/*
 * Runs the client's connection features against one local notification server started for the
 * whole class, with a fresh client window for each test that is closed and disposed afterwards.
 * Tests call the frame's menu handlers directly or through Fixture helpers, answering the login,
 * password and confirm dialogs before they appear. They then check the frame's maps of server
 * managers and tree entries, and the server's count of logged-in connections. HOST is the key a
 * connected server gets, built from its address and the version the server sends back at login.
 */
package MinoNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import MinoNex.dialog.DialogLogin;
import MinoNex.dialog.DialogPassword;
import npcstub.NotificationServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServerConnectionTest {
    static final String HOST = "IP:127.0.0.1,Version:1.0.3.3";
    static NotificationServer server;
    Frame1 frame;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Fixture.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void startClient() throws Exception {
        frame = Fixture.startClient();
    }

    @After
    public void closeClient() {
        // closeWindow runs before dispose so that connections a test left open are logged out
        // (exitLogsEveryServerOut shows it empties m_svrManagers) before the next test counts
        // logins on the shared server.
        frame.closeWindow();
        frame.dispose();
    }

    @Test
    public void connectAsAdministratorThroughTheDialogs() throws Exception {
        frame.selecteditem = Fixture.addHost(frame, "127.0.0.1");
        // The answers are registered before the connect call, which opens the login dialog and
        // then the password dialog; the password field is filled with admin and confirmed.
        Fixture.answer(DialogLogin.class, d -> Fixture.click(d, "OK"));
        Fixture.answer(DialogPassword.class, d -> {
            Fixture.find(d, JPasswordField.class, null).setText("admin");
            Fixture.click(d, "OK");
        });
        frame.jMenuConnect_actionPerformed(null);
        assertTrue(frame.m_svrManagers.containsKey(HOST));
        // Before login the host is listed with an unknown version; after a successful login that
        // entry is gone, and the entry keyed by the reported version holds the controllers.
        assertFalse(frame.m_treeComponents.containsKey("IP:127.0.0.1,Version:Unknown"));
        // Two controllers plus an Admin Tool entry, which guestGetsNoAdminTool shows only an
        // administrator gets.
        assertEquals(Arrays.asList("Model:SR2500F,Name:Array A,ID:123,127.0.0.1",
                "Model:NAS3000F,Name:Array B,ID:23123,127.0.0.1", "Admin Tool"),
                frame.m_treeComponents.get(HOST));
        assertEquals(1, server.loggedIn());
    }

    @Test
    public void wrongPasswordLeavesTheHostUnconnected() throws Exception {
        ServerManager manager = Fixture.connect(frame, "127.0.0.1", "root", "wrong");
        assertNull(manager.getConnectHandler());
        assertTrue(frame.m_svrManagers.isEmpty());
        assertTrue(frame.m_treeComponents.containsKey("IP:127.0.0.1,Version:Unknown"));
        assertEquals(0, server.loggedIn());
    }

    @Test
    public void guestGetsNoAdminTool() throws Exception {
        Fixture.connect(frame, "127.0.0.1", "guest", "guest");
        Vector children = (Vector) frame.m_treeComponents.get(HOST);
        assertEquals(2, children.size());
        assertFalse(children.contains("Admin Tool"));
    }

    @Test
    public void secondAdministratorIsRefusedAndDisconnected() throws Exception {
        Fixture.connect(frame, "127.0.0.1", "root", "admin");
        // localhost reaches the same server over a second connection; a second root login is
        // refused while the first administrator is connected, so one manager and one login remain.
        ServerManager second = Fixture.connect(frame, "localhost", "root", "admin");
        assertNull(second.getConnectHandler());
        assertEquals(1, frame.m_svrManagers.size());
        assertEquals(1, server.loggedIn());
    }

    @Test
    public void testEventsReachTheShownEventPanel() throws Exception {
        Fixture.connect(frame, "127.0.0.1", "root", "admin");
        Fixture.select(frame, HOST);
        Fixture.select(frame, "Model:NAS3000F,Name:Array B,ID:23123,127.0.0.1");
        assertTrue(frame.m_evtPanel.isShowing());
        frame.selecteditem = HOST;
        frame.jMenuGenDummyEvt_actionPerformed(null);
        // The event comes as a notice pushed after the reply, so the row count is polled rather
        // than checked at once.
        Fixture.waitFor("first event", () -> frame.m_evtPanel.jTable1.getRowCount() == 1);
        ServerManager manager = (ServerManager) frame.m_svrManagers.get(HOST);
        assertEquals(frame.getMsgString("okGenerateDummyEvt"), Fixture.message(manager.m_dlgMsg));
        // an event notice without its three leading fields is dropped, and later ones still come
        byte[] bad = new byte[20];
        // The 20-byte body puts command 4 at bytes 2 and 3 and a text length of 4 at byte 12,
        // where the server's event notice has them, but its four text bytes are zeros instead of
        // the comma-separated fields.
        bad[2] = 4;
        bad[12] = 4;
        manager.getConnectHandler().m_recvObj.notifyHandler.packList.add(bad);
        frame.jMenuGenDummyEvt_actionPerformed(null);
        Fixture.waitFor("second event", () -> frame.m_evtPanel.jTable1.getRowCount() == 2);
        // Row 1 is the second event; column 1 holds the text the server builds from "Test event
        // of" and the controller name.
        assertEquals("Test event of Array B", frame.m_evtPanel.jTable1.getValueAt(1, 1));
    }

    @Test
    public void refreshReadsTheControllersAgain() throws Exception {
        Fixture.connect(frame, "127.0.0.1", "root", "admin");
        // Emptying the host's list first makes the count of 3 prove that refresh rebuilt it from
        // the server.
        frame.m_treeComponents.put(HOST, new Vector());
        frame.selecteditem = HOST;
        frame.jMenuRefresh_actionPerformed(null);
        assertEquals(3, ((Vector) frame.m_treeComponents.get(HOST)).size());
    }

    @Test
    public void disconnectAsksFirstThenLogsOut() throws Exception {
        Fixture.connect(frame, "127.0.0.1", "root", "admin");
        frame.selecteditem = HOST;
        // The first confirm is answered No, so nothing is logged out; the second is answered Yes.
        Fixture.answer(JOptionPane.class, o -> o.setValue(JOptionPane.NO_OPTION));
        Fixture.onEdt(() -> frame.jMenuDisconnect_actionPerformed(null));
        assertEquals(1, server.loggedIn());
        Fixture.answer(JOptionPane.class, o -> o.setValue(JOptionPane.YES_OPTION));
        Fixture.onEdt(() -> frame.jMenuDisconnect_actionPerformed(null));
        assertTrue(frame.m_svrManagers.isEmpty());
        assertTrue(((Vector) frame.m_treeComponents.get(HOST)).isEmpty());
        // The logout reaches the server asynchronously, so its count is polled.
        Fixture.waitFor("logout", () -> server.loggedIn() == 0);
    }

    @Test
    public void exitLogsEveryServerOut() throws Exception {
        Fixture.connect(frame, "127.0.0.1", "root", "admin");
        Fixture.connect(frame, "localhost", "guest", "guest");
        assertEquals(2, server.loggedIn());
        // Closing the window logs out both the administrator and the guest connection.
        frame.closeWindow();
        assertTrue(frame.m_svrManagers.isEmpty());
        Fixture.waitFor("logout", () -> server.loggedIn() == 0);
    }
}
