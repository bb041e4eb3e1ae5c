/*
 * Switches a started client to German through its menu handler and back to English, comparing the
 * window title, menu texts, a tab title and a table column name with the bundled custom.de.ini and
 * custom.en.ini text files. It also checks that the menu entry of the active language is disabled
 * and that a message dialog is sized from its text. Between the two switches it checks that the
 * chosen language code is stored in custom.ini in the working directory, where a later start reads
 * it.
 */
package MinoNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;

import javax.swing.JLabel;

import Unicode.UnicodeProperties;

import org.junit.Test;

public class LanguageTest {

    /**
     * Reads a bundled text file found next to Frame1's class as UTF-16; lang is the code between
     * the dots, so "de" reads custom.de.ini.
     */
    static UnicodeProperties texts(String lang) throws Exception {
        UnicodeProperties p = new UnicodeProperties();
        p.load(Frame1.class.getResourceAsStream("custom." + lang + ".ini"), "UTF-16");
        return p;
    }

    @Test
    public void menuSwitchesToGermanAndBackToEnglish() throws Exception {
        UnicodeProperties de = texts("de"), en = texts("en");
        Frame1 frame = Fixture.startClient();
        try {
            // Runs the handler on the event dispatch thread, as a menu click would, with no event
            // object.
            Fixture.onEdt(() -> frame.jMenuDe_actionPerformed(null));
            assertEquals(de.getProperty("title"), frame.getTitle());
            assertEquals(de.getProperty("file"), frame.jMenuFile.getText());
            assertEquals(de.getProperty("addHost"), frame.jMenuItemAddHost.getText());
            assertEquals(de.getProperty("moduleConfig"), frame.m_panel.jTabbedPane1.getTitleAt(0));
            assertEquals(de.getProperty("generateTime"), frame.m_evtPanel.jTable1.getColumnName(0));
            assertFalse(frame.jMenuDe.isEnabled());
            assertTrue(frame.jMenuEn.isEnabled());
            // a message is as wide as its text, umlauts included
            frame.getMsgStringAndShow("msgGetCtrlDataTimeout");
            JLabel label = Fixture.find(frame.m_dlgMsg, JLabel.class, null);
            // The expected width is the label's text width in its own font plus 20 pixels: text
            // 180 pixels wide gives a dialog 200 wide.
            assertEquals(label.getFontMetrics(label.getFont()).stringWidth(label.getText()) + 20, frame.m_dlgMsg.getWidth());
            // the next start keeps custom.ini, so the one after it is German too
            Fixture.startClient().dispose();
            UnicodeProperties saved = new UnicodeProperties();
            saved.load(new FileInputStream("custom.ini"), "UTF-16");
            assertEquals("de", saved.getProperty("languageCode"));
            Fixture.onEdt(() -> frame.jMenuEn_actionPerformed(null));
            assertEquals(en.getProperty("title"), frame.getTitle());
            assertEquals(en.getProperty("file"), frame.jMenuFile.getText());
            assertEquals(en.getProperty("moduleConfig"), frame.m_panel.jTabbedPane1.getTitleAt(0));
            assertFalse(frame.jMenuEn.isEnabled());
            assertTrue(frame.jMenuDe.isEnabled());
        } finally {
            // Disposed in finally so that a failed assertion does not leave the window open.
            frame.dispose();
        }
    }
}
