/*
 * Displays a borderless, centred dialog that holds one line of text, sized to fit that text, and
 * optionally hides itself after a delay. setMessageWithTime parses a "millis,text" string and
 * passes it to setMessageAndShow, which sets the label, resizes and recentres the dialog, and
 * starts a daemon DlgThread. That thread queues the show on the Swing event thread, sleeps for the
 * given time, and then queues the hide.
 */
package MinoNex.dialog;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class DlgMessage extends JDialog {

    JPanel panel1 = new JPanel();

    String m_msg = "";

    BorderLayout borderLayout1 = new BorderLayout();

    JLabel msgText = new JLabel();

    Border border1;

    PaneLayout paneLayout1 = new PaneLayout();

    /**
     * Centring here uses the 600x80 size that jbInit sets; setMessageAndShow later resizes the
     * dialog and centres it again.
     */
    public DlgMessage(Frame frame, String title, String message, boolean bModal) {
        super(frame, title, bModal);
        if (message != null)
        {
            m_msg = message;
        }
        try {
            jbInit();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dlgSize = getSize();
            if (dlgSize.height > screenSize.height) {
                dlgSize.height = screenSize.height;
            }
            if (dlgSize.width > screenSize.width) {
                dlgSize.width = screenSize.width;
            }
            setLocation((screenSize.width - dlgSize.width) / 2,
                (screenSize.height - dlgSize.height) / 2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same clamped centring as in the constructor, repeated after each resize so the smaller
     * dialog stays in the middle of the screen.
     */
    void centerLocation() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = getSize();
        if (dlgSize.height > screenSize.height) {
            dlgSize.height = screenSize.height;
        }
        if (dlgSize.width > screenSize.width) {
            dlgSize.width = screenSize.width;
        }
        setLocation((screenSize.width - dlgSize.width) / 2,
            (screenSize.height - dlgSize.height) / 2);
    }

    public DlgMessage(String message) {
        this(null, "", message, false);
    }

    public DlgMessage() {
        this(null, "", "", false);
    }

    /**
     * Only the first comma separates the time, so "3000,Saved, done" shows "Saved, done" for 3000
     * ms. Input without a comma makes the substring call throw, and a non-integer time makes
     * parseInt throw NumberFormatException.
     */
    public Thread setMessageWithTime(String msgWithTime) {
        String[] args = msgWithTime.split("[,]");
        int time = Integer.parseInt(args[0]);
        String msg = msgWithTime.substring(args[0].length() + 1);
        return setMessageAndShow(msg, time);
    }

    public Thread setMessageAndShow(String msg, int showTime) {
        if (msg == null) {
            this.m_msg = "";
        } else {
            this.m_msg = msg;
        }
        msgText.setText(msg);

        FontMetrics fontMetrics = msgText.getFontMetrics(msgText.getFont());
        // 计算字符串的宽
        int width = fontMetrics.stringWidth(m_msg);
        // 计算字符串的高
        int height = fontMetrics.getHeight();

        // Narrow text still gets a 100-pixel minimum: text 60 px wide yields a 120 x (height+10)
        // dialog.
        if (width < 100)
            width = 100;
        panel1.setSize(width + 20, height + 10);
        this.setSize(width + 20, height + 10);
        msgText.setSize(width + 20, height + 10);
        centerLocation();
        // Timing runs on a separate thread, which is returned to the caller. It is a daemon so a
        // pending hide does not keep the JVM alive.
        DlgThread msgThread = new DlgThread(showTime);
        Thread thrd = new Thread(msgThread);
        thrd.setDaemon(true);
        thrd.start();
        return thrd;
    }

    /**
     * setUndecorated must run before the dialog becomes displayable, since Swing throws
     * IllegalComponentStateException after that, so it stays in this constructor-time setup.
     */
    private void jbInit() throws Exception {
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
            new Color(148, 145, 140));
        this.setSize(600, 80);
        msgText.setAlignmentX(0.0F);
        msgText.setBorder(border1);
        msgText.setDebugGraphicsOptions(0);
        msgText.setPreferredSize(new Dimension(200, 22));

        msgText.setHorizontalAlignment(SwingConstants.CENTER);
        msgText.setHorizontalTextPosition(SwingConstants.CENTER);
        msgText.setVerticalAlignment(SwingConstants.CENTER);
        msgText.setVerticalTextPosition(SwingConstants.CENTER);
        panel1.setBorder(BorderFactory.createLineBorder(Color.black));
        panel1.setDebugGraphicsOptions(0);
        panel1.setToolTipText("");
        panel1.setLayout(paneLayout1);
        this.getContentPane().add(panel1, BorderLayout.CENTER);
        // The label is the single root pane of the PaneLayout with proportion 1.0, so it fills
        // panel1 whenever the size changes.
        panel1.add(msgText, new PaneConstraints("msgText", "msgText",
            "Root", 1.0f));
        this.setUndecorated(true);
    }

    class DlgThread implements Runnable {
        /**
         * Display time in milliseconds; zero or a negative value shows the dialog and never hides
         * it.
         */
        int m_showTime;

        DlgThread(int time) {
            m_showTime = time;
        }

        public void run() {
            // Shown and hidden on the event thread; the delay starts once the show is queued.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { setVisible(true); }
            });
            if(m_showTime > 0){
                try{
                    // An interrupt during the sleep is only logged, and the hide below is still
                    // queued, so interrupting the returned thread makes the dialog close early.
                    Thread.sleep(m_showTime);
                }catch(InterruptedException e){
                    e.printStackTrace();
                    System.err.println("Thread.sleep error!");
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() { setVisible(false); }
                });
            }
        }
    }

}
