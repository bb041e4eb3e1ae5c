/*
 * Checks that the help set loaded from the "help" folder in German resolves every topic ID listed
 * in help.ini. It also checks that a missing set gives a negative result and clears the loaded
 * flag. A second test opens the About box and closes it with Escape, answering it from another
 * thread because the menu action blocks.
 */
package MinoNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import javax.help.HelpSet;

import helpUtil.IftHelp;

import org.junit.Test;

public class HelpTest {

    @Test
    public void helpSetResolvesEveryIdOfHelpIni() throws Exception {
        IftHelp help = new IftHelp();
        assertEquals(0, help.setWorkingHS("help", "help", "de", ""));
        assertTrue(help.isLoadSucceeded());
        HelpSet hs = help.getHelpBroker().getHelpSet();
        Properties ids = new Properties();
        ids.load(Frame1.class.getResourceAsStream("help.ini"));
        // The helpFile entry is dropped so that only the remaining entries are checked as topic
        // IDs.
        ids.remove("helpFile");
        assertFalse(ids.isEmpty());
        for (String key : ids.stringPropertyNames())
            assertTrue(key, hs.getCombinedMap().isValidID(ids.getProperty(key), hs));
        assertTrue(help.setWorkingHS("nohelp", "help", "en", "") < 0);
        assertFalse(help.isLoadSucceeded());
    }

    @Test
    public void aboutBoxShowsTheVersionAndClosesOnEscape() throws Exception {
        Frame1 frame = Fixture.startClient();
        try {
            AtomicReference<String> version = new AtomicReference<String>();
            // Set up before the menu action, because that call returns only after the box has been
            // closed.
            Fixture.answer(Frame1_AboutBox.class, box -> {
                version.set(box.versionLabel.getText());
                box.button1_keyPressed(new KeyEvent(box.button1, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
            });
            frame.jMenuHelpAbout_actionPerformed(null);
            assertEquals("Version " + Application1.CLIENT_VERSION, version.get());
        } finally {
            frame.dispose();
        }
    }
}
