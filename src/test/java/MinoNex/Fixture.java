package MinoNex;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import MinoNex.dialog.DlgMessage;
import npcstub.NotificationServer;

/**
 * Starts the server stand-in and the client as the program does, and answers modal dialogs.
 */
class Fixture {
    static final File BASE = new File(System.getProperty("basedir", "."));

    /** The stand-in on a free port of 127.0.0.1; the client is pointed at it. */
    static NotificationServer startServer() throws Exception {
        NotificationServer server = new NotificationServer(new File(BASE, "stubs/npc-server.properties"), 0).start();
        Application1.NPC_CFG_UPDATE_PORT = server.getPort();
        return server;
    }

    /** The client's main window, built by Application1 in a working directory with modellist.sets. */
    static Frame1 startClient() throws Exception {
        Files.copy(new File(BASE, "run/modellist.sets").toPath(), new File("modellist.sets").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return new Application1().frame;
    }

    /** Runs a handler on the event thread, as a click does, and waits for it. */
    static void onEdt(Runnable handler) throws Exception {
        SwingUtilities.invokeAndWait(handler);
    }

    /** Adds the host as a bookmark does and returns its node name. */
    static String addHost(Frame1 frame, String host) {
        Properties bookmark = new Properties();
        bookmark.setProperty("NPC1", host);
        frame.layoutBookMark(bookmark);
        return "IP:" + host + ",Version:Unknown";
    }

    /** Connects and logs in as Frame1.launchServerManager does, after its dialogs. */
    static ServerManager connect(Frame1 frame, String host, String id, String pw) {
        ServerManager manager = new ServerManager(addHost(frame, host), host, frame, frame.m_evtPanel);
        assertTrue(manager.initialize());
        manager.loginNpc(id, pw);
        return manager;
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Waits on another thread for a showing window of the type, or a component of the type in a
     * showing window, and acts on it on the event thread once three looks 100 ms apart have found
     * it. A modal dialog is visible a moment before it waits to be closed; closed in that moment,
     * it waits for ever.
     */
    static <T extends Component> void answer(final Class<T> type, final Consumer<T> action) {
        Thread t = new Thread() {
            public void run() {
                T seen = null;
                int looks = 0;
                for (int i = 0; i < 100; i++) {
                    T target = null;
                    for (Window w : Window.getWindows())
                        if (target == null && w.isShowing())
                            target = type.isInstance(w) ? type.cast(w) : find(w, type, null);
                    looks = target != null && target == seen ? looks + 1 : 1;
                    seen = target;
                    if (target != null && looks == 3) {
                        final T found = target;
                        SwingUtilities.invokeLater(() -> action.accept(found));
                        return;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /** Answers an input dialog with the text, then a message dialog that may follow it. */
    static void answerInput(String text, boolean message) {
        answer(JOptionPane.class, o -> {
            find(o, JTextField.class, null).setText(text);
            click(SwingUtilities.getWindowAncestor(o), "OK");
            if (message)
                answer(JOptionPane.class, m -> m.setValue(JOptionPane.OK_OPTION));
        });
    }

    /** Selects the node of that name in the frame's tree, as a click does. */
    static void select(Frame1 frame, String name) {
        JTree tree = frame.jTree1;
        for (int row = 0; row < tree.getRowCount(); row++) {
            TreePath path = tree.getPathForRow(row);
            if (((DefaultMutableTreeNode) path.getLastPathComponent()).toString().equals(name)) {
                tree.setSelectionPath(path);
                return;
            }
        }
        throw new AssertionError("no node " + name);
    }

    /** The first component of the type inside the container whose text, if given, matches. */
    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Clicks the button with that text in the window. */
    static void click(Window w, String text) {
        find(w, AbstractButton.class, text).doClick();
    }

    /** The text fields inside the container, in the order they were added. */
    static List<JTextField> fields(Container c) {
        List<JTextField> list = new ArrayList<JTextField>();
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField)
                list.add((JTextField) child);
            else if (child instanceof Container)
                list.addAll(fields((Container) child));
        }
        return list;
    }

    /** The text a message popup shows. */
    static String message(DlgMessage dlg) {
        return find(dlg, JLabel.class, null).getText();
    }
}
