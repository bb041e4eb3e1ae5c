/*
 * Checks that hosts can be added from a prompt, that a malformed address is refused, and that
 * hosts can be deleted. It also checks that bookmarks saved to a file can be opened again and are
 * read at start from default.npc. Every prompt and file chooser is answered by a Fixture thread
 * set up before the action that blocks on it. Host nodes are keyed by the "Version:Unknown" name
 * that Fixture.addHost also builds.
 */
package MinoNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JFileChooser;

import org.junit.Test;

public class HostTest {
    static final String HOST = "IP:127.0.0.1,Version:Unknown";

    @Test
    public void addAndDeleteHost() throws Exception {
        Frame1 frame = Fixture.startClient();
        try {
            // "[bad" is refused with a message dialog that must be closed too, so the tree stays
            // empty.
            Fixture.answerInput("[bad", true);
            frame.jMenuAddHost_actionPerformed(null);
            assertTrue(frame.m_treeComponents.isEmpty());
            Fixture.answerInput("127.0.0.1", false);
            frame.jMenuItemAddHost_actionPerformed(null);
            assertTrue(frame.m_treeComponents.containsKey(HOST));
            Fixture.select(frame, HOST);
            // Run through invokeAndWait so the delete has finished before the assertion reads the
            // tree.
            Fixture.onEdt(() -> frame.jMenuDeleteHost_actionPerformed(null));
            assertFalse(frame.m_treeComponents.containsKey(HOST));
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void bookmarksAreSavedOpenedAndReadAtStart() throws Exception {
        File saved = new File("hosts.npc");
        File startFile = new File("default.npc");
        Frame1 frame = Fixture.startClient();
        try {
            Fixture.addHost(frame, "127.0.0.1");
            Fixture.answer(JFileChooser.class, c -> {
                // The name is given without an extension; the file read back is hosts.npc, so
                // saving adds ".npc".
                c.setSelectedFile(new File("hosts"));
                c.approveSelection();
            });
            frame.jButtonSave_actionPerformed(null);
            Properties bookmark = new Properties();
            try (FileInputStream in = new FileInputStream(saved)) {
                bookmark.load(in);
            }
            assertEquals("127.0.0.1", bookmark.getProperty("NPC1"));
            frame.dispose();

            // A fresh client starts with an empty tree because default.npc does not exist yet.
            frame = Fixture.startClient();
            assertTrue(frame.m_treeComponents.isEmpty());
            Fixture.answer(JFileChooser.class, c -> {
                c.setSelectedFile(saved.getAbsoluteFile());
                c.approveSelection();
            });
            frame.jButtonLoad_actionPerformed(null);
            assertTrue(frame.m_treeComponents.containsKey(HOST));
            frame.dispose();

            // Storing the bookmark as default.npc makes the next client load localhost at start
            // without any dialog.
            bookmark.setProperty("NPC1", "localhost");
            try (FileOutputStream out = new FileOutputStream(startFile)) {
                bookmark.store(out, null);
            }
            frame = Fixture.startClient();
            assertTrue(frame.m_treeComponents.containsKey("IP:localhost,Version:Unknown"));
        } finally {
            frame.dispose();
            // Both files are deleted so later runs again start with no default.npc.
            saved.delete();
            startFile.delete();
        }
    }
}
