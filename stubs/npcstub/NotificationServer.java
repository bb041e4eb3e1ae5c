/*
 * Stand-in for the notification server that the client configures: that server commands other
 * machines and cannot be had here, so this plain program takes its place. It speaks the protocol
 * of MinoNex.ConnectHandler on TCP (127.0.0.1) and keeps real state: the configuration, the
 * controllers, the plugins and the logged-in connections, all starting from the settings file
 * stubs/npc-server.properties. It does not notify anybody but the connected clients.
 *
 * Start: java -cp target/classes npcstub.NotificationServer [settings file]
 */
package npcstub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationServer {
    static final int OK = 0, FAILED = 1, ADMIN_EXISTED = 100;
    static final Pattern NUMBERED = Pattern.compile("(.*_RECIPIENT|AGENT_ADDR)(\\d+)");

    final Properties config = new Properties();
    final List<String[]> controllers = new ArrayList<String[]>(); // model, name, id, agent address
    final Map<Integer, String> modules = new TreeMap<Integer, String>();
    final Map<String, String[]> plugins = new LinkedHashMap<String, String[]>(); // label -> desc, program
    final Map<String, List<String>> receivers = new LinkedHashMap<String, List<String>>();
    final List<Connection> connections = new ArrayList<Connection>();
    final String version, os;
    final File pluginDir;
    final ServerSocket serverSocket;
    Connection admin = null;

    /**
     * Reads the settings and listens on 127.0.0.1 at the given port (0 takes a free one).
     */
    public NotificationServer(File settingsFile, int port) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(settingsFile)) {
            settings.load(in);
        }
        version = settings.getProperty("server.version");
        os = settings.getProperty("server.os");
        pluginDir = new File(settingsFile.getParentFile(), settings.getProperty("server.pluginDir"));
        for (String key : new TreeSet<String>(settings.stringPropertyNames())) {
            String value = settings.getProperty(key);
            if (key.startsWith("config."))
                config.setProperty(key.substring(7), value);
            else if (key.startsWith("module."))
                modules.put(Integer.valueOf(key.substring(7)), value);
            else if (key.startsWith("controller."))
                controllers.add(value.split(","));
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Number of connections logged in now. */
    public synchronized int loggedIn() {
        int n = 0;
        for (Connection c : connections)
            if (c.user != null)
                n++;
        return n;
    }

    public synchronized String getValue(String key) {
        return config.getProperty(key);
    }

    public NotificationServer start() {
        Thread t = new Thread() {
            public void run() {
                try {
                    while (true)
                        new Connection(serverSocket.accept());
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() throws IOException {
        serverSocket.close();
        synchronized (this) {
            for (Connection c : new ArrayList<Connection>(connections))
                c.close();
        }
    }

    public static void main(String[] args) throws IOException {
        File settings = new File(args.length > 0 ? args[0] : "stubs/npc-server.properties");
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(settings)) {
            p.load(in);
        }
        NotificationServer server = new NotificationServer(settings, Integer.parseInt(p.getProperty("server.port")));
        System.out.println("Notification server stand-in listening on 127.0.0.1:" + server.getPort());
        server.start();
        while (true) {
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // ---- package building, little-endian as the client reads it

    static int get(byte[] b, int off, int len) {
        int v = 0;
        for (int i = 0; i < len; i++)
            v |= (b[off + i] & 0xff) << (8 * i);
        return v;
    }

    static void put(byte[] b, int off, int value, int len) {
        for (int i = 0; i < len; i++)
            b[off + i] = (byte) (value >> (8 * i));
    }

    static String str(byte[] b, int off, int len) {
        return new String(b, off, len);
    }

    /** A body of the given size with version 0.1, the command and the status. */
    static byte[] body(int cmd, int status, int size) {
        byte[] b = new byte[size];
        b[1] = 1;
        put(b, 2, cmd, 2);
        put(b, 4, status, 2);
        return b;
    }

    /** A body whose data starts at 8 with a 2-byte count, then a 2-byte length and text each. */
    static byte[] listBody(int cmd, int status, List<String> texts, int count) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(body(cmd, status, 10), 0, 10);
        for (String t : texts) {
            byte[] s = t.getBytes();
            out.write(s.length & 0xff);
            out.write(s.length >> 8);
            out.write(s, 0, s.length);
        }
        byte[] b = out.toByteArray();
        put(b, 8, count, 2);
        return b;
    }

    /** A body holding a 2-byte length at 8 and the text from textOffset. */
    static byte[] textBody(int cmd, int status, String text, int textOffset) {
        byte[] s = text.getBytes();
        byte[] b = body(cmd, status, textOffset + s.length);
        put(b, 8, s.length, 2);
        System.arraycopy(s, 0, b, textOffset, s.length);
        return b;
    }

    // ---- state

    /** The controllers whose agent address is one of the AGENT_ADDR<n> values. */
    List<String[]> reportedControllers() {
        List<String[]> list = new ArrayList<String[]>();
        for (String[] c : controllers)
            if (agentAddresses().contains(c[3]))
                list.add(c);
        return list;
    }

    List<String> agentAddresses() {
        List<String> list = new ArrayList<String>();
        for (int n = 1; config.getProperty("AGENT_ADDR" + n) != null; n++)
            list.add(config.getProperty("AGENT_ADDR" + n));
        return list;
    }

    /** Pushes a notice to every registered connection but one (null: to all). */
    void push(byte[] notice, Connection except) {
        for (Connection c : connections)
            if (c.registered && c != except)
                c.send(notice);
    }

    /** Pushes 14 (1 connected, 2 disconnected) for each controller of the agent. */
    void pushAgent(String agent, int status) {
        for (String[] c : controllers) {
            if (!c[3].equals(agent))
                continue;
            byte[] ip = agent.getBytes();
            byte[] b = body(14, OK, 12 + ip.length);
            put(b, 4, status, 2);
            put(b, 6, Integer.parseInt(c[2]), 4);
            put(b, 10, ip.length, 2);
            System.arraycopy(ip, 0, b, 12, ip.length);
            push(b, null);
        }
    }

    /** Sets a variable; agent addresses that come or go are pushed as controller notices. */
    void setVar(String key, String value, Connection from) {
        List<String> before = agentAddresses();
        config.setProperty(key, value);
        changed(before, from);
    }

    /** Deletes a variable; later numbers of a numbered one move down so none is missing. */
    int deleteVar(String key, Connection from) {
        if (config.getProperty(key) == null)
            return FAILED;
        List<String> before = agentAddresses();
        config.remove(key);
        Matcher m = NUMBERED.matcher(key);
        if (m.matches()) {
            int n = Integer.parseInt(m.group(2));
            for (; config.getProperty(m.group(1) + (n + 1)) != null; n++) {
                config.setProperty(m.group(1) + n, config.getProperty(m.group(1) + (n + 1)));
                config.remove(m.group(1) + (n + 1));
            }
        }
        changed(before, from);
        return OK;
    }

    void changed(List<String> before, Connection from) {
        List<String> after = agentAddresses();
        for (String a : before)
            if (!after.contains(a))
                pushAgent(a, 2);
        for (String a : after)
            if (!before.contains(a))
                pushAgent(a, 1);
        byte[] b = textBody(17, OK, "Configuration changed", 10);
        put(b, 4, 1, 2);
        put(b, 6, 1, 2);
        push(b, from);
    }

    int moduleStatus(int module) {
        String enabled = config.getProperty(modules.get(module) + "_ENABLED");
        if (enabled == null)
            return 2;
        return enabled.equalsIgnoreCase("Enable") ? 1 : 0;
    }

    List<String> pluginFiles() {
        String[] names = pluginDir.list();
        List<String> list = new ArrayList<String>();
        if (names != null)
            for (String n : names)
                if (new File(pluginDir, n).isFile())
                    list.add(n);
        java.util.Collections.sort(list);
        return list;
    }

    /** Handles one request and returns the reply; notices it causes go out after the reply. */
    synchronized byte[] handle(Connection c, byte[] b, List<Runnable> after) {
        int cmd = get(b, 2, 2);
        if (cmd != 1 && c.user == null)
            return body(cmd, FAILED, 8);
        boolean changes = cmd == 8 || cmd == 12 || cmd == 13 || cmd == 33 || (cmd >= 81 && cmd <= 84);
        if (changes && c != admin)
            return body(cmd, FAILED, 8);
        switch (cmd) {
            case 1: {
                String name = str(b, get(b, 6, 2), get(b, 4, 2));
                String pw = str(b, get(b, 10, 2), get(b, 8, 2));
                int status = FAILED;
                if (name.equals("root") && pw.equals(config.getProperty("AGENT_ADMIN_PASSWORD"))) {
                    status = (admin != null && admin != c) ? ADMIN_EXISTED : OK;
                    if (status == OK)
                        admin = c;
                } else if (name.equals("guest") && pw.equals(config.getProperty("AGENT_GUEST_PASSWORD")))
                    status = OK;
                if (status == OK)
                    c.user = name;
                System.out.println("login " + name + ": " + status);
                byte[] reply = textBody(1, status, version, 10);
                byte[] o = os.getBytes();
                byte[] r = Arrays.copyOf(reply, reply.length + 2 + o.length);
                put(r, reply.length, o.length, 2);
                System.arraycopy(o, 0, r, reply.length + 2, o.length);
                return r;
            }
            case 2:
                System.out.println("logout " + c.user);
                c.logout();
                return body(2, OK, 8);
            case 3:
                c.registered = true;
                return body(3, OK, 8);
            case 5: {
                byte[] r = body(5, OK, 8 + 4 * modules.size());
                int i = 8;
                for (int m : modules.keySet()) {
                    put(r, i, m, 4);
                    i += 4;
                }
                return r;
            }
            case 6: {
                String name = modules.get(get(b, 4, 4));
                return textBody(6, name == null ? FAILED : OK, name == null ? "" : name, 12);
            }
            case 7: {
                String value = config.getProperty(str(b, 12, get(b, 8, 2)));
                return textBody(7, value == null ? FAILED : OK, value == null ? "" : value, 12);
            }
            case 8:
                setVar(str(b, get(b, 10, 2), get(b, 8, 2)), str(b, get(b, 14, 2), get(b, 12, 2)), c);
                return body(8, OK, 8);
            case 9: {
                List<String> texts = new ArrayList<String>();
                List<String[]> reported = reportedControllers();
                for (String[] ctrl : reported)
                    texts.addAll(Arrays.asList(ctrl));
                return listBody(9, OK, texts, reported.size());
            }
            case 10: {
                StringWriter w = new StringWriter();
                try {
                    config.store(w, null);
                } catch (IOException e) {
                    return body(10, FAILED, 8);
                }
                return textBody(10, OK, w.toString(), 10);
            }
            case 11: {
                int module = get(b, 4, 4);
                byte[] r = body(11, modules.containsKey(module) ? OK : FAILED, 14);
                put(r, 8, module, 4);
                put(r, 12, modules.containsKey(module) ? moduleStatus(module) : 2, 2);
                return r;
            }
            case 12: {
                final int module = get(b, 4, 4);
                if (!modules.containsKey(module) || moduleStatus(module) == 2)
                    return body(12, FAILED, 8);
                String name = modules.get(module);
                boolean start = get(b, 8, 2) == 1;
                // SMS cannot run without a pin code: the status stays as it was
                if (!(start && name.equals("SMS") && config.getProperty("SMS_PINCODE", "").length() == 0))
                    config.setProperty(name + "_ENABLED", start ? "Enable" : "Disable");
                final byte[] notice = body(16, OK, 12);
                put(notice, 4, module, 4);
                put(notice, 8, moduleStatus(module), 2);
                after.add(new Runnable() {
                    public void run() {
                        synchronized (NotificationServer.this) {
                            push(notice, null);
                        }
                    }
                });
                return body(12, OK, 8);
            }
            case 13:
                return body(13, deleteVar(str(b, get(b, 10, 2), get(b, 8, 2)), c), 8);
            case 18: {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                for (String[] ctrl : reportedControllers()) {
                    String text = ctrl[3] + "," + ctrl[2] + "," + time + ",Test event of " + ctrl[1];
                    byte[] s = text.getBytes();
                    final byte[] notice = body(4, OK, 16 + s.length);
                    put(notice, 12, s.length, 2);
                    System.arraycopy(s, 0, notice, 16, s.length);
                    after.add(new Runnable() {
                        public void run() {
                            synchronized (NotificationServer.this) {
                                push(notice, null);
                            }
                        }
                    });
                }
                return body(18, OK, 8);
            }
            case 32: {
                String value = config.getProperty(str(b, 6, get(b, 4, 2)));
                return textBody(32, value == null ? FAILED : OK, value == null ? "" : value, 10);
            }
            case 33: {
                int keyLen = get(b, 4, 2);
                setVar(str(b, 8, keyLen), str(b, 8 + keyLen, get(b, 6, 2)), c);
                return body(33, OK, 8);
            }
            case 80: {
                List<String> files = pluginFiles();
                return listBody(80, OK, files, files.size());
            }
            case 81: {
                int descLen = get(b, 4, 2), labelLen = get(b, 6, 2), progLen = get(b, 8, 2);
                String desc = str(b, 10, descLen);
                String label = str(b, 10 + descLen, labelLen);
                String program = str(b, 10 + descLen + labelLen, progLen);
                if (label.length() == 0 || plugins.containsKey(label) || !pluginFiles().contains(program))
                    return body(81, FAILED, 8);
                plugins.put(label, new String[] {desc, program});
                receivers.put(label, new ArrayList<String>());
                return body(81, OK, 8);
            }
            case 82: {
                String label = str(b, 6, get(b, 4, 2));
                receivers.remove(label);
                return body(82, plugins.remove(label) == null ? FAILED : OK, 8);
            }
            case 83:
            case 84: {
                int labelLen = get(b, 4, 2);
                List<String> list = receivers.get(str(b, 8, labelLen));
                String data = str(b, 8 + labelLen, get(b, 6, 2));
                if (list == null)
                    return body(cmd, FAILED, 8);
                boolean done = (cmd == 83) ? !list.contains(data) && list.add(data) : list.remove(data);
                return body(cmd, done ? OK : FAILED, 8);
            }
            case 85: {
                List<String> texts = new ArrayList<String>();
                for (Map.Entry<String, String[]> p : plugins.entrySet()) {
                    texts.add(p.getKey());
                    texts.add(p.getValue()[0]);
                    texts.add(p.getValue()[1]);
                }
                return listBody(85, OK, texts, plugins.size());
            }
            case 86: {
                String label = str(b, 6, get(b, 4, 2));
                List<String> list = receivers.get(label);
                if (list == null)
                    return listBody(86, FAILED, new ArrayList<String>(), 0);
                return listBody(86, OK, list, list.size());
            }
            default:
                return body(cmd, FAILED, 8);
        }
    }

    /** One client connection, served by a thread of its own. */
    class Connection implements Runnable {
        final Socket socket;
        final OutputStream out;
        String user = null;
        boolean registered = false;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            out = socket.getOutputStream();
            synchronized (NotificationServer.this) {
                connections.add(this);
            }
            Thread t = new Thread(this);
            t.setDaemon(true);
            t.start();
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] header = new byte[6];
                while (true) {
                    in.readFully(header);
                    if ((header[0] & 0xff) != 0xfa || (header[1] & 0xff) != 0xe0)
                        break;
                    byte[] b = new byte[get(header, 2, 4) - 6];
                    in.readFully(b);
                    int cmd = get(b, 2, 2);
                    // the client's confirmations of the notices
                    if (cmd == 4 || cmd == 14 || cmd == 16 || cmd == 17)
                        continue;
                    List<Runnable> after = new ArrayList<Runnable>();
                    send(handle(this, b, after));
                    for (Runnable r : after)
                        r.run();
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        void logout() {
            user = null;
            registered = false;
            if (admin == this)
                admin = null;
        }

        void close() {
            synchronized (NotificationServer.this) {
                logout();
                connections.remove(this);
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        synchronized void send(byte[] body) {
            byte[] p = new byte[6 + body.length];
            p[0] = (byte) 0xfa;
            p[1] = (byte) 0xe0;
            put(p, 2, p.length, 4);
            System.arraycopy(body, 0, p, 6, body.length);
            try {
                out.write(p);
                out.flush();
            } catch (IOException e) {
                // the reader thread closes the connection
            }
        }
    }
}
