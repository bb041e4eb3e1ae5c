/*
 * Starts the application through Application1 and checks that the main window shows the English
 * texts of the bundled custom.en.ini, including a toolbar tooltip, and that the connect button's
 * icon image was loaded.
 */
package MinoNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Unicode.UnicodeProperties;

import org.junit.Test;

public class StartTest {

    @Test
    public void mainWindowTakesItsTextsFromTheTextFile() throws Exception {
        UnicodeProperties en = new UnicodeProperties();
        en.load(Frame1.class.getResourceAsStream("custom.en.ini"), "UTF-16");
        Frame1 frame = new Application1().frame;
        try {
            assertTrue(frame.isShowing());
            assertEquals(en.getProperty("title"), frame.getTitle());
            assertEquals(en.getProperty("file"), frame.jMenuFile.getText());
            assertEquals(en.getProperty("exit"), frame.jMenuFileExit.getText());
            assertEquals(en.getProperty("languageDe"), frame.jMenuDe.getText());
            assertEquals(en.getProperty("openBookMark"), frame.jButtonLoad.getToolTipText());
            assertTrue(frame.jButtonConnect.getIcon().getIconWidth() > 0);
        } finally {
            frame.dispose();
        }
    }
}
