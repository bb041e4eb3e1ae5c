/*
 * Checks that a host answering discovery shows up in the client's tree exactly once, with its
 * controllers as children, even after a second answer arrives once logged in. A responder runs
 * MultiChat.main on a daemon thread and a free port; then the server and client start through
 * Fixture. The test waits for the host node, logs in with a ServerManager, empties the host's
 * children and sends a datagram to the client's group so a new answer refills them. MultiChat.PORT
 * is static and shared, so it is reset in the finally block.
 */
package MinoNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Vector;

import npcstub.NotificationServer;

import org.junit.Test;

public class DiscoveryTest {
    static final String HOST = "IP:127.0.0.1,Version:1.0.0.1";

    /**
     * Counts the host nodes in the tree map; a second node for the same responder under another
     * name would push this above one.
     */
    long hosts(Frame1 frame) {
        return frame.getTreeHashmap().keySet().stream().filter(k -> ((String) k).startsWith("IP:")).count();
    }

    @Test
    public void answeringResponderAppearsOnceInTheTree() throws Exception {
        // the discovery socket's interface is this host's address: it must be the loopback one
        assertTrue("InetAddress.getLocalHost() is not a loopback address; no multicast is sent",
                InetAddress.getLocalHost().isLoopbackAddress());
        // Port 0 lets the system pick a free port; the socket is closed at once so the responder
        // can bind that number itself.
        try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            MultiChat.PORT = free.getLocalPort();
        }
        Thread responder = new Thread(() -> {
            try {
                MultiChat.main(new String[] {MultiChat.GROUP, Integer.toString(MultiChat.PORT)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        responder.setDaemon(true);
        responder.start();
        // Gives the responder time to start listening before the client comes up.
        Thread.sleep(500);
        NotificationServer server = Fixture.startServer();
        Frame1 frame = Fixture.startClient();
        try {
            Fixture.waitFor("discovered host", () -> frame.getTreeHashmap().containsKey(HOST));
            // connected, a second answer names the host's controllers as Frame1 does
            ServerManager manager = new ServerManager(HOST, "127.0.0.1", frame, frame.m_evtPanel);
            assertTrue(manager.initialize());
            assertEquals(0, manager.loginNpc("root", "admin"));
            // Emptying the children first means the wait below can pass only once the second
            // answer has refilled them.
            frame.getTreeHashmap().put(HOST, new Vector());
            frame.so.send(new DatagramPacket(new byte[] {(byte) 0xfa, (byte) 0xfe}, 2, frame.iadr, frame.port));
            Fixture.waitFor("children again", () -> !((Vector) frame.getTreeHashmap().get(HOST)).isEmpty());
            // The refill must reuse the existing node and list both arrays and then the Admin
            // Tool, in this order.
            assertEquals(1, hosts(frame));
            assertEquals(Arrays.asList("Model:SR2500F,Name:Array A,ID:123,127.0.0.1",
                    "Model:NAS3000F,Name:Array B,ID:23123,127.0.0.1", "Admin Tool"), frame.getTreeHashmap().get(HOST));
        } finally {
            frame.closeWindow();
            frame.dispose();
            server.stop();
            MultiChat.PORT = 58631;
        }
    }
}
