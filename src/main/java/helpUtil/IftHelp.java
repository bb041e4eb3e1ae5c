package helpUtil;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Locale;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;

/**
 * Loads the client's JavaHelp help set and gives Frame1 its broker and context help.
 */
public class IftHelp {
    public final String SECONDARY_WINDOW = "javax.help.SecondaryWindow";

    HelpSet m_hs = null;
    HelpBroker m_hb = null;

    /**
     * Loads folder/name.hs from the class path for the language and country, falling back to the
     * default help set. Returns 0 when loaded, -1 when there is none.
     */
    public int setWorkingHS(String folder, String name, String language, String country) {
        ClassLoader cl = IftHelp.class.getClassLoader();
        URL url = HelpSet.findHelpSet(cl, folder + "/" + name, new Locale(language, country));
        m_hs = null;
        m_hb = null;
        if (url == null)
            return -1;
        try {
            m_hs = new HelpSet(cl, url);
            m_hb = m_hs.createHelpBroker();
        } catch (Exception e) {
            e.printStackTrace();
            m_hs = null;
            return -1;
        }
        return 0;
    }

    public boolean isLoadSucceeded() {
        return m_hb != null;
    }

    public HelpBroker getHelpBroker() {
        return m_hb;
    }

    /**
     * Listener that lets the user click a part of the window and shows that part's help id in the
     * given presentation.
     */
    public ActionListener DisplayHelpAfterTracking(String presentation, String presentationName) {
        return new CSH.DisplayHelpAfterTracking(m_hs, presentation, presentationName);
    }

    public void setHelpIDString(Component component, String helpId) {
        CSH.setHelpIDString(component, helpId);
    }
}
