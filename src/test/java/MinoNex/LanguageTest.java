package MinoNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Unicode.UnicodeProperties;

import org.junit.Test;

public class LanguageTest {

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
            Fixture.onEdt(() -> frame.jMenuDe_actionPerformed(null));
            assertEquals(de.getProperty("title"), frame.getTitle());
            assertEquals(de.getProperty("file"), frame.jMenuFile.getText());
            assertEquals(de.getProperty("addHost"), frame.jMenuItemAddHost.getText());
            assertEquals(de.getProperty("moduleConfig"), frame.m_panel.jTabbedPane1.getTitleAt(0));
            assertEquals(de.getProperty("generateTime"), frame.m_evtPanel.jTable1.getColumnName(0));
            assertFalse(frame.jMenuDe.isEnabled());
            assertTrue(frame.jMenuEn.isEnabled());
            Fixture.onEdt(() -> frame.jMenuEn_actionPerformed(null));
            assertEquals(en.getProperty("title"), frame.getTitle());
            assertEquals(en.getProperty("file"), frame.jMenuFile.getText());
            assertEquals(en.getProperty("moduleConfig"), frame.m_panel.jTabbedPane1.getTitleAt(0));
            assertFalse(frame.jMenuEn.isEnabled());
            assertTrue(frame.jMenuDe.isEnabled());
        } finally {
            frame.dispose();
        }
    }
}
