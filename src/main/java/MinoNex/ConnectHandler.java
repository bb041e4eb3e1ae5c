/*
 * Runs the client side of a length-framed TCP protocol with a configuration server. connectSvr
 * opens the socket and starts a daemon ReceiveHandler thread that reads every incoming package.
 * Each request method builds a body whose first four bytes are the client version and a
 * little-endian command code. sendRecvPackage frames that body, writes it, and polls cmdPackList
 * until the receive thread has queued a reply with the same command code. Before queueing a reply,
 * the receive thread copies its status words into m_status and m_addStatus, which the request
 * methods read next; server notices are confirmed at once and passed to a NotifyHandler thread
 * that forwards them to the ServerManager.
 */
package MinoNex;

import MinoNex.dialog.DlgMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;


/**
 * One instance serves one server connection. The caller's request threads and the receive thread
 * share m_sock, m_in, m_out, m_status and the two package lists, so connectSvr must have succeeded
 * before any request method is called.
 */
public class ConnectHandler {

    static Logger log = Logger.getLogger("jnpc_c_log");

    /**
     * Two marker bytes that open every package in both directions; recvPolling gives up on a
     * package whose first two bytes differ from them.
     */
    byte[] DELIMITER_CODE = new byte[] {
        (byte) 0xfa, (byte) 0xe0};
    /**
     * With a two-byte delimiter, the four-byte length field occupies frame bytes 2..5 and the body
     * starts at byte 6 (HEADER_LEN).
     */
    int DELIMITER_LEN = DELIMITER_CODE.length;
    // delimiter followed by a 4 byte package length
    int HEADER_LEN = DELIMITER_LEN + 4;
    /**
     * The four command codes that run() treats as server-initiated notices rather than replies: it
     * confirms them and queues them for NotifyHandler.
     */
    int[] SERVER_SIDE_CMD = new int[] {
        Command.CMD_EVT_NOTIFY, Command.CMD_CTLR_STAT_NOTIFY, Command.CMD_SERVICE_STAT_NOTIFY,
        Command.CMD_SERVICE_CUSTOM_NOTIFY_MSG};

    /**
     * Size of the receive buffer, 102400 bytes; run() passes it to recvPolling as the largest
     * package length it accepts.
     */
    int MAX_RCV = 100 * 1024;
    int NORMAL_TIMEOUT = 10 * 1000;

    /**
     * sendRecvPackage waits in 50 ms steps until this many milliseconds have passed, so the
     * default 10000 ms allows up to 200 polls for a reply.
     */
    int TIMEOUT = NORMAL_TIMEOUT;
    int WAIT_AGENT_DEVICE_TIMEOUT = 2 * 1000;
    /**
     * Filled from the version string of the login reply in cmdHandleProc; stays empty, and
     * getNpcServerVersion reports "Unknown", until then.
     */
    String m_npcVersion = "";
    ReceiveHandler m_recvObj;

    /**
     * Set only by a successful loginSvr and cleared by a successful logoutSvr.
     */
    boolean m_bLogined = false;
    /**
     * Access level: -1 before login and after logout, 1 after logging in as "root", and 0 after
     * logging in as any other user.
     */
    int ADMIN = -1;
    static int DATE_TIME_FIELD = 0;
    static int EVT_DESC_FIELD = 1;

    /**
     * Positions of model, name, id and agent IP in each four-element list built for
     * CMD_GET_MONITOR_CTLR_DATA.
     */
    static int CTRL_DATA_MODEL = 0;
    static int CTRL_DATA_NAME = 1;
    static int CTRL_DATA_ID = 2;
    static int CTRL_DATA_AGENT_IP = 3;

    /**
     * Positions of agent IP, device id, date and event text in the list that eventNotify returns.
     */
    static int EVT_DATA_AGENT_IP = 0;
    static int EVT_DATA_DEVICE_ID = 1;
    static int EVT_DATA_DATE = 2;
    static int EVT_DATA_STRING = 3;

    Socket m_sock = null;
    /**
     * NotifyHandler shows the agent connected and disconnected messages through this dialog; the
     * other messages go through the manager's own dialog.
     */
    public DlgMessage m_dlgMsg = null;
    /**
     * Server address from connectSvr, passed to resetNpcTreePath when a controller status notice
     * arrives.
     */
    String m_ip;

    InputStream m_in;
    OutputStream m_out;

    public Socket getSocket() {
        return m_sock;
    }

    /**
     * Reader thread started by connectSvr; disconnectSvr interrupts it after closing the socket.
     */
    Thread m_recvThrd = null;

    /**
     * m_status and m_addStatus hold body bytes 4-5 and 6-7 of the most recent reply. The receive
     * thread writes them in savePackageStatus, and the request methods read them after
     * sendRecvPackage returns.
     */
    int m_status = 0;
    int m_addStatus = 0;
    ServerManager m_manager = null;
    /**
     * Lock held by sendRecvPackage for the whole write-and-wait, so only one request at a time is
     * in flight through it.
     */
    Object m_mutexObj = new Object();
    /**
     * Set by sendRecvPackage when the wait ran out and cleared at the start of every call; request
     * methods test it to return returnCodes.TIMEOUT or null.
     */
    boolean m_bTimeout = false;
    Thread thread;


    /**
     * Builds only the message dialog and keeps the manager; no socket exists until connectSvr is
     * called.
     */
    public ConnectHandler(ServerManager manager) {
        m_dlgMsg = new DlgMessage("");
        m_manager = manager;
    }


    /**
     * Returns true once the socket is connected and the reader thread runs. Returns false if the
     * connect or stream setup throws IOException; the stack trace is printed and no thread is
     * started in that case.
     */
    public boolean connectSvr(String ip) {
        try {
            m_sock = new Socket();
            // Keep-alive lets the OS probe an idle connection, and TCP_NODELAY sends the small
            // request packages at once instead of holding them back.
            m_sock.setKeepAlive(true);
            m_sock.setTcpNoDelay(true);
            // Waits at most 5000 ms for the connection; a timeout surfaces as a
            // SocketTimeoutException, which is an IOException, so the method returns false.
            m_sock.connect(new InetSocketAddress(ip, Application1.NPC_CFG_UPDATE_PORT),
                           5000);
            m_ip = ip;
            m_in = m_sock.getInputStream();
            m_out = m_sock.getOutputStream();
            // The reader is created only after both streams exist, because ReceiveHandler reads
            // m_in and writes confirmations to m_out as soon as it starts.
            m_recvObj = new ReceiveHandler();
            m_recvThrd = new Thread(m_recvObj);
            // As a daemon thread, the reader does not keep the JVM running after the application's
            // other threads end.
            m_recvThrd.setDaemon(true);
            m_recvThrd.start();
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean disconnectSvr() {
        try {
            // Closing the socket makes a blocked read in recvPolling throw, which ends the receive
            // loop; interrupting the thread alone does not unblock a socket read.
            m_sock.close();
            m_recvThrd.interrupt();
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * Reports error -1 to the manager and closes the socket after a stream failure.
     */
    void outputStreamException(Exception e) {
        e.printStackTrace();
        m_manager.errorNotify( -1);
        try {
            m_sock.close();
        }
        catch (IOException ex) {
            e.printStackTrace();
        }
    }

    public boolean isLogined() {
        return m_bLogined;
    }

    /**
     * Reads len bytes as an unsigned little-endian integer, with the lowest byte first. For
     * example, bytes 0x34, 0x12 with len 2 give 0x1234 = 4660.
     */
    int byte2Int(byte[] data, int begin, int len) {
        int result = 0;
        int i, offset;
        for (i = begin, offset = 0; i < begin + len; i++, offset++) {
            // Masking with 0xff stops a negative byte from sign-extending and setting the high
            // bits of the sum.
            result += (data[i] & 0xff) << (8 * offset);
        }
        return result;
    }

    /**
     * Inverse of byte2Int: stores the low len bytes of value, lowest first. For example, value 300
     * with len 2 writes 0x2C then 0x01.
     */
    void writeInt2Byte(byte[] data, int value, int begin, int len) {
        int i, offset;
        for (i = begin, offset = 0; i < begin + len; i++, offset++) {
            data[i] = (byte) ( (value >> (8 * offset) & 0xff));
        }
    }


    /**
     * Returns the version string taken from the login reply, or "Unknown" if none has been
     * received.
     */
    public String getNpcServerVersion() {
        if (m_npcVersion.length() == 0) {
            return "Unknown";
        }
        return m_npcVersion;
    }

    class SendException extends Exception {
        SendException() {
            super();
        }

        SendException(String msg) {
            super(msg);
        }
    }
    
    /**
     * Marker that cmdHandleProc returns when no matching reply is queued yet, so that null can
     * still stand for a reply that was found but produced no value.
     */
    class EmptyObj {
    }

    /**
     * Sends one framed request and waits for the reply with the same command code. It returns the
     * value parsed by cmdHandleProc, or null either on timeout (with m_bTimeout set) or when the
     * matched reply has no parsed value. Write failures are rethrown to the caller after the
     * socket is closed.
     */
    Object sendRecvPackage(int cmd, byte[] data) throws Exception {
        Object obj = null;
        m_bTimeout = false;
        // The frame is the six-byte header followed by the body. For a four-byte body the frame is
        // 10 bytes: 0xfa 0xe0, then 0x0a 0x00 0x00 0x00, then the body.
        byte[] send = new byte[data.length + HEADER_LEN];
        Arrays.fill(send, (byte) 0);
        System.arraycopy(DELIMITER_CODE, 0, send, 0, DELIMITER_LEN);
        // The length field counts the whole frame including its own header, which matches what
        // recvPolling expects as packLen.
        writeInt2Byte(send, send.length, DELIMITER_LEN, 4);
        System.arraycopy(data, 0, send, HEADER_LEN, data.length);
        // Holding the lock from the write until the reply is taken keeps the requests that use
        // this method from interleaving their writes and waits.
        synchronized (m_mutexObj) {
            try {
                m_out.write(send);
                m_out.flush();
                log.debug("Cmd " + cmd + " write");
            }
            catch (IOException e) {
                // On a write failure the manager is told with -1 and the socket is closed before
                // the exception goes back to the request method, which turns it into -1 or null.
                m_manager.errorNotify( -1);
                try {
                    m_sock.close();
                }
                catch (IOException ex) {
                    log.error("", e);
                    throw ex;
                }
                throw e;
            }
            // poll the received packages for the reply until TIMEOUT expires
            int nTime = 0;
            // The receive thread fills cmdPackList on its own schedule, so the reply is looked up
            // every 50 ms rather than read here directly.
            while (true) {
                try {
                    obj = cmdHandleProc(cmd);
                    // Any value other than the EmptyObj marker, including null, means the reply
                    // was found and removed from the list.
                    if ((obj instanceof EmptyObj) == false) {
                        return obj;
                    }
                    Thread.sleep(50);
                    nTime += 50;
                    // After TIMEOUT ms without a matching reply the loop ends; a reply that
                    // arrives later stays in cmdPackList.
                    if (nTime >= TIMEOUT) {
                        m_bTimeout = true;
                        break;
                    }
                }
                catch (IllegalMonitorStateException exx) {
                    exx.printStackTrace();
                    return obj;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return obj;
                }
            }
        }
        // Reached only after a timeout, with m_bTimeout already true.
        return null;
    }


    /**
     * Reply bodies queued by the receive thread without their six-byte frame header. In each body,
     * bytes 0-1 hold the version, 2-3 the command, 4-5 the status, 6-7 the additional status, and
     * the payload starts at 8.
     */
    List cmdPackList = Collections.synchronizedList(new ArrayList());

    /**
     * Removes the first queued reply whose command equals the argument and parses its payload by
     * command. It returns EmptyObj if none matches, the parsed object for parsed commands, and
     * null for commands without a case here, such as logout. Replies for other commands stay
     * queued in arrival order.
     */
    Object cmdHandleProc(int command) {
        boolean bFound = false;
        Object obj = null;
        byte[] b = null;
        int cmd = 0;
        String str = "";
        int i;
        // The lock covers only the search and removal; parsing runs after the reply is out of the
        // shared list.
        synchronized(cmdPackList) {
            if(cmdPackList.size() == 0) {
                return new EmptyObj();
            }
            for(i = 0; i < cmdPackList.size(); i++) {
                b = (byte[])(cmdPackList.get(i));
                // The command code sits at body bytes 2-3, after the two version bytes.
                cmd = byte2Int(b, 2, 2);
                if(cmd == command) {
                  // The loop stops right after removing, so the shifted indices are never read.
                  cmdPackList.remove(i);
                  bFound = true;
                  break;
                }
            }
        }
        if(bFound == false){
            return new EmptyObj();
        }
        switch (cmd) {
            case Command.CMD_LOGIN:
            {
                // The version length is at 8 and the version text follows at 10; the OS length
                // comes right after it. For example, with verLen 7 the OS length is read at 17 and
                // the OS text starts at 19. Neither value is returned, so the result stays null.
                int verLen = byte2Int(b, 8, 2);
                if (verLen > 0) {
                    m_npcVersion = new String(b, 10, verLen);
                }
                int osLen = byte2Int(b, 10 + verLen, 2);
                if (osLen > 0) {
                    m_manager.os = new String(b, 10 + verLen + 2, osLen);

                }
             
            }
            break;
            case Command.CMD_GET_SUPPORTED_MOD:
                {
                    // The payload after byte 8 is read as four-byte module codes. For example, a
                    // 20-byte body gives (20-8)/4 = 3 codes at offsets 8, 12 and 16.
                    int modList[] = new int[ (b.length - 8) / 4];
                    for (i = 0; i < modList.length; i++) {
                        modList[i] = byte2Int(b, 8 + i * 4, 4);
                    }
                    obj = modList;
                }
                break;
            case Command.CMD_GET_SUPPORTED_MOD_NAME:
            case Command.CMD_GET_MOD_VAR_VALUE:
                {
                    // The text length is read at 8, but the text itself starts at 12, so bytes
                    // 10-11 are skipped. A length of zero returns the empty string.
                    int valueLen = byte2Int(b, 8, 2);
                    if (valueLen > 0) {
                        str = new String(b, 12, valueLen);
                    }
                    obj = str;
                }
                break;
            case Command.CMD_GET_MONITOR_CTLR_DATA:
                {
                    // A controller count at 8 is followed by four length-prefixed strings per
                    // controller: model, name, id and agent IP. For example, a model length of 3
                    // at offset 10 puts the model at 12-14 and the next length at 15; offset keeps
                    // advancing across controllers.
                    int count = byte2Int(b, 8, 2);
                    int offset = 10;
                    ArrayList ctrls = new ArrayList();
                    for (i = 0; i < count; i++) {
                        int modelLen = byte2Int(b, offset, 2);
                        offset += 2;
                        String strModel = "";
                        if (modelLen > 0) {
                            strModel = new String(b, offset, modelLen);
                        }
                        offset += modelLen;
                        int nameLen = byte2Int(b, offset, 2);
                        offset += 2;
                        String strName = "";
                        if (nameLen > 0) {
                            strName = new String(b, offset, nameLen);
                        }
                        offset += nameLen;
                        int idLen = byte2Int(b, offset, 2);
                        offset += 2;
                        String strId = "";
                        if (idLen > 0) {
                            strId = new String(b, offset, idLen);
                        }
                        offset += idLen;
                        int agentIpLen = byte2Int(b, offset, 2);
                        offset += 2;
                        String strAgentIp = "";
                        if (agentIpLen > 0) {
                            strAgentIp = new String(b, offset, agentIpLen);
                        }
                        offset += agentIpLen;
                        // The order of the four strings matches the
                        // CTRL_DATA_MODEL..CTRL_DATA_AGENT_IP indices.
                        ArrayList ctrlData = new ArrayList();
                        ctrlData.add(strModel);
                        ctrlData.add(strName);
                        ctrlData.add(strId);
                        ctrlData.add(strAgentIp);
                        ctrls.add(ctrlData);
                    }
                    obj = ctrls;
                }
                break;
            case Command.CMD_GET_RA_CONFIG:
                {
                    // A length that is zero, negative or larger than the body leaves obj null
                    // instead of building a string.
                    int configDataLen = byte2Int(b, 8, 2);
                    if (configDataLen > b.length || configDataLen <= 0) {
                        break;
                    }
                    obj = new String(b, 10, configDataLen);
                }

                break;
            case Command.CMD_GET_MOD_STATUS:
                // The module status is read from bytes 12-13, after the four-byte module code
                // echoed at 8.
                obj = new Integer(byte2Int(b, 12, 2));
                break;
            case Command.CMD_SET_MOD_STATUS:
                if (byte2Int(b, 4, 2) != 0) {
                    obj = null;
                }
                // The result is the reply's status word from bytes 4-5, boxed as an Integer.
                obj = new Integer(byte2Int(b, 4, 2));
                break;
            case Command.CMD_GET_CFG_KEY_VALUE:
                // The value length is at 8 and the value text at 10.
                int valueLen1 = byte2Int(b, 8, 2);
                obj = new String(b, 10, valueLen1);
                break;
            case Command.CMD_GET_PLUGIN_FILES:
            {
                ArrayList filenameArray = new ArrayList();
                // A file count at 8 is followed by that many names, each given as a two-byte
                // length and then its bytes.
                int fileCount = byte2Int(b, 8, 2);
                int offset = 10;
                for (i = 0; i < fileCount; i++)
                {
                    int filenameLen = byte2Int(b, offset, 2);
                    offset += 2;
                    filenameArray.add(new String(b, offset, filenameLen));
                    offset += filenameLen;
                }
                obj = filenameArray;
                break;
            }
            case Command.CMD_GET_ALL_PLUGIN:
            {
                ArrayList labelArray = new ArrayList();
                ArrayList descArray = new ArrayList();
                ArrayList programArray = new ArrayList();
                // Each plugin takes three consecutive length-prefixed strings (label, description,
                // program), read in one pass with a running offset.
                int pluginCount = byte2Int(b, 8, 2);
                int offset = 10;
                for (i = 0; i < pluginCount; i++)
                {
                    int labelLen = byte2Int(b, offset, 2);
                    offset += 2;
                    labelArray.add(new String(b, offset, labelLen));
                    offset += labelLen;
                    int descLen = byte2Int(b, offset, 2);
                    offset += 2;
                    descArray.add(new String(b, offset, descLen));
                    offset += descLen;
                    int programLen = byte2Int(b, offset, 2);
                    offset += 2;
                    programArray.add(new String(b, offset, programLen));
                    offset += programLen;
                }
                // The result holds three parallel lists; index i of each list belongs to the same
                // plugin.
                ArrayList pluginDataList = new ArrayList();
                pluginDataList.add(labelArray);
                pluginDataList.add(descArray);
                pluginDataList.add(programArray);
                obj = pluginDataList;
                break;
            }
            case Command.CMD_GET_PLUGIN_RECVS:
            {
                ArrayList recvArray = new ArrayList();
                // A receiver count at 8 is followed by that many length-prefixed receiver strings.
                int recvCount = byte2Int(b, 8, 2);
                int offset = 10;
                for (i = 0; i < recvCount; i++)
                {
                    int recvDataLen = byte2Int(b, offset, 2);
                    offset += 2;
                    recvArray.add(new String(b, offset, recvDataLen));
                    offset += recvDataLen;
                }
                obj = recvArray;
                break;
            }
        }
        log.debug("Cmd " + cmd + " read");
        return obj;
    }

    public int getLastStatus() {
        return m_status;
    }

    public int getLastAdditionalStatus() {
        return m_addStatus;
    }

    /**
     * Copies the status and additional status words (bytes 4-5 and 6-7) of a reply body; run()
     * calls it just before queueing the reply, so the waiting request sees the status once it
     * finds its reply.
     */
    void savePackageStatus(byte[] buf) {
        m_status = byte2Int(buf, 4, 2);
        m_addStatus = byte2Int(buf, 6, 2);
    }

    public boolean isTimeout() {
        return m_bTimeout;
    }

    /**
     * Returns 0 on success, -1 if sending failed, returnCodes.TIMEOUT if no reply came, or the
     * server's nonzero status after showing its configured error text. Success sets m_bLogined and
     * ADMIN.
     */
    public int loginSvr(String name, String password) {
        int nameLen = name.getBytes().length;
        int pwLen = password.getBytes().length;
        // The body layout puts the name length at 4, the name offset (12) at 6, the password
        // length at 8 and the password offset at 10, followed by both strings. For example, name
        // "root" and a 6-byte password give a 22-byte body with the password at offset 16.
        byte[] data = new byte[12 + nameLen + pwLen];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_LOGIN, 2, 2);

        writeInt2Byte(data, nameLen, 4, 2);
        writeInt2Byte(data, 12, 6, 2);

        writeInt2Byte(data, pwLen, 8, 2);
        writeInt2Byte(data, 12 + nameLen, 10, 2);

        System.arraycopy(name.getBytes(), 0, data, 12, nameLen);
        System.arraycopy(password.getBytes(), 0, data, 12 + nameLen, pwLen);

        try {
            sendRecvPackage(Command.CMD_LOGIN, data);
        }
        catch (Exception ex) {
            return -1;
        }
        if (m_bTimeout) {
            return returnCodes.TIMEOUT;
        }
        if (m_status != 0) {
            getErrorStringAndShow(m_status);
            return m_status;
        }
        // Only the exact user name "root" gets ADMIN 1; any other name gets 0.
        if (name.compareTo("root") == 0) {
            ADMIN = 1;
        }
        else {
            ADMIN = 0;
        }
        m_bLogined = true;
        return 0;
    }


    /**
     * On success clears the login flag and resets ADMIN to -1. The same -1, TIMEOUT or status
     * codes as loginSvr apply, but no error text is shown.
     */
    public int logoutSvr() {
        byte[] data = new byte[4];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_LOGOUT, 2, 2);
        try {
            sendRecvPackage(Command.CMD_LOGOUT, data);
        }
        catch (Exception ex) {
            return -1;
        }
        if (m_bTimeout) {
          return returnCodes.TIMEOUT;
        }
        if (m_status != 0) {
            return m_status;
        }
        ADMIN = -1;
        m_bLogined = false;
        return 0;
    }

    /**
     * Asks the server to send event notices on this connection; returns 0, -1, returnCodes.TIMEOUT
     * or the nonzero reply status.
     */
    public int eventRegistry() {
        byte[] data = new byte[4];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_EVT_REG, 2, 2);
        try {
            sendRecvPackage(Command.CMD_EVT_REG, data);
        }
        catch (Exception ex) {
            return -1;
        }
        if (m_bTimeout) {
            return returnCodes.TIMEOUT;
        }
        if (m_status != 0) {
            return m_status;
        }
        return 0;
    }
    
    /**
     * Returns the module codes parsed from the reply, or null on send failure or timeout.
     */
    public int[] getSupportMod() {
        byte[] data = new byte[4];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_GET_SUPPORTED_MOD, 2, 2);
        Object obj = null;
        try {
            obj = sendRecvPackage(Command.CMD_GET_SUPPORTED_MOD, data);
        }
        catch (Exception ex) {
            return null;
        }
        if (m_bTimeout) {
            return null;
        }
        return (int[]) obj;
    }
    
    public int setModStatus(int ModCode, boolean online) {
        byte[] data = new byte[10];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_SET_MOD_STATUS, 2, 2);
        // The module code takes four bytes at 4, and the online flag (1 online, 0 offline) takes
        // two bytes at 8.
        writeInt2Byte(data, ModCode, 4, 4);
        int status = online ? 1 : 0;
        writeInt2Byte(data, status, 8, 2);
        try {
            sendRecvPackage(Command.CMD_SET_MOD_STATUS, data);
        }
        catch (Exception ex) {
            return -1;
        }
        if (m_bTimeout) {
            return returnCodes.TIMEOUT;
        }
        if (m_status != 0) {
            return m_status;
        }
        // m_status is zero at this point, so success returns 0.
        return getLastStatus();
    }

    /**
     * Returns the module status from the reply, or a code for failure: -1 if sending failed, -2 on
     * timeout, and -3 if the reply had no parsed value.
     */
    public int getModStatus(int ModCode) {
        byte[] data = new byte[8];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_GET_MOD_STATUS, 2, 2);
        writeInt2Byte(data, ModCode, 4, 4);
        Object obj = null;
        try {
            obj = sendRecvPackage(Command.CMD_GET_MOD_STATUS, data);
        }
        catch (Exception ex) {
            return -1;
        }
        if (m_bTimeout) {
            return -2;
        }
        if (obj == null) {
            return -3;
        }
        Integer status = null;
        try {
            status = (Integer) obj;
        }
        catch (Exception ex1) {
            log.error("getModStatus() Class Cast error!");
        }
        return status;
    }

    public String getSupportModName(int modCode) {
        byte[] data = new byte[8];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_GET_SUPPORTED_MOD_NAME, 2, 2);
        writeInt2Byte(data, modCode, 4, 4);
        Object obj = null;
        try {
            obj = sendRecvPackage(Command.CMD_GET_SUPPORTED_MOD_NAME, data);
        }
        catch (Exception ex) {
            return null;
        }
        if (m_bTimeout) {
            return null;
        }
        return (String) obj;
    }

    /**
     * The body has the module code at 4, the name length at 8 and the name from 12. It returns the
     * value text, or null on send failure, timeout or nonzero status.
     */
    public String getModVarValue(int modCode, String varName) {
        byte[] data = new byte[12 + varName.length()];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_GET_MOD_VAR_VALUE, 2, 2);
        writeInt2Byte(data, modCode, 4, 4);
        writeInt2Byte(data, varName.length(), 8, 2);
        System.arraycopy(varName.getBytes(), 0, data, 12, varName.length());
        Object obj = null;
        try {
            obj = sendRecvPackage(Command.CMD_GET_MOD_VAR_VALUE, data);
        }
        catch (Exception ex) {
            return null;
        }
        if (m_bTimeout) {
            return null;
        }
        String str = (String) obj;
        if (m_status != 0) {
            return null;
        }
        return str;
    }
    
    /**
     * The body has the module code at 4, then the name length and offset (16) at 8 and 10, then
     * the value length and offset at 12 and 14. For example, name "ab" and value "xyz" make a
     * 21-byte body with the value at offset 18.
     */
    public int setCreateModVarValue(int modCode, String varName,
                                    String varValue) {
        int varLen = varName.length();
        int valueLen = varValue.length();
        byte[] data = new byte[16 + varLen + valueLen];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_SET_CREATE_VAR_VALUE, 2, 2);
        writeInt2Byte(data, modCode, 4, 4);
        writeInt2Byte(data, varLen, 8, 2);
        writeInt2Byte(data, 16, 10, 2);
        writeInt2Byte(data, valueLen, 12, 2);
        writeInt2Byte(data, 16 + varLen, 14, 2);
        System.arraycopy(varName.getBytes(), 0, data, 16, varLen);
        System.arraycopy(varValue.getBytes(), 0, data, 16 + varLen, valueLen);
        try {
            sendRecvPackage(Command.CMD_SET_CREATE_VAR_VALUE, data);
        }
        catch (Exception ex) {
            return -1;
        }
        if (m_bTimeout) {
            return returnCodes.TIMEOUT;
        }
        if (m_status != 0) {
            getErrorStringAndShow(m_status);
            return m_status;
        }
        return 0;
    }

    /**
     * The key length is at 4 and the key text from 6. It returns the value parsed from the reply,
     * or null on send failure, timeout or nonzero status.
     */
    public String getKeyValue(String key) {
        byte[] data = new byte[6 + key.length()];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_GET_CFG_KEY_VALUE, 2, 2);
        writeInt2Byte(data, key.length(), 4, 2);
        System.arraycopy(key.getBytes(), 0, data, 6, key.length());

        Object obj = null;
        try {
            obj = sendRecvPackage(Command.CMD_GET_CFG_KEY_VALUE, data);
        }
        catch (Exception ex) {
            return null;
        }
        if (m_bTimeout) {
            return null;
        }
        String str = (String) obj;
        if (m_status != 0) {
            return null;
        }
        return str;
    }
    
    /**
     * Key and value lengths sit at 4 and 6 with no offset fields; the key starts at 8 and the
     * value follows it directly. Nonzero status shows its error text.
     */
    public int setCreateKeyValue(String key, String value) {
        int keyLen = key.length();
        int valueLen = value.length();
        byte[] data = new byte[8 + keyLen + valueLen];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_SET_CFG_KEY_VALUE, 2, 2);
        writeInt2Byte(data, keyLen, 4, 2);
        writeInt2Byte(data, valueLen, 6, 2);
        System.arraycopy(key.getBytes(), 0, data, 8, keyLen);
        System.arraycopy(value.getBytes(), 0, data, 8 + keyLen, valueLen);
        try {
            sendRecvPackage(Command.CMD_SET_CFG_KEY_VALUE, data);
        }
        catch (Exception ex) {
            return -1;
        }
        if (m_bTimeout) {
            return returnCodes.TIMEOUT;
        }
        if (m_status != 0) {
            getErrorStringAndShow(m_status);
            return m_status;
        }
        return 0;
    }
    
    /**
     * Module code at 4, name length at 8 and name offset 12 at 10, then the name. Returns 0 or the
     * failure code, and shows the error text for a nonzero status.
     */
    public int delModVarValue(int modCode, String varName) {
        int varLen = varName.length();
        byte[] data = new byte[12 + varLen];
        Arrays.fill(data, (byte) 0);
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_DEL_VAR, 2, 2);
        writeInt2Byte(data, modCode, 4, 4);
        writeInt2Byte(data, varLen, 8, 2);
        writeInt2Byte(data, 12, 10, 2);
        System.arraycopy(varName.getBytes(), 0, data, 12, varLen);
        try {
            sendRecvPackage(Command.CMD_DEL_VAR, data);
        }
        catch (Exception ex) {
            return -1;
        }
        if (m_bTimeout) {
            return returnCodes.TIMEOUT;
        }
        if (m_status != 0) {
            getErrorStringAndShow(m_status);
            return m_status;
        }
        return m_status;
    }


    
    /**
     * Returns one four-string list per controller. It returns null on send failure, timeout or a
     * SOCKET_ERR status; other statuses still return whatever was parsed.
     */
    public ArrayList getMonitorCtrlsData() {
        byte[] data = new byte[4];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_GET_MONITOR_CTLR_DATA, 2, 2);
        Object obj = null;
        try {
            obj = sendRecvPackage(Command.CMD_GET_MONITOR_CTLR_DATA, data);
        }
        catch (Exception ex) {
            return null;
        }
        if (m_bTimeout) {
            return null;
        }
        ArrayList ctrls = (ArrayList) obj;
        if (m_status == returnCodes.SOCKET_ERR) {
            return null;
        }
        return ctrls;
    }
    
    /**
     * Also synchronized on this instance. It returns the configuration text, or null on failure,
     * timeout, SOCKET_ERR status, or a reply whose length field is out of range.
     */
    public synchronized String getNpcConfig() {
        byte[] data = new byte[4];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_GET_RA_CONFIG, 2, 2);
        Object obj = null;
        try {
            obj = sendRecvPackage(Command.CMD_GET_RA_CONFIG, data);
        }
        catch (Exception ex) {
            return null;
        }
        if (m_bTimeout) {
            return null;
        }
        if (m_status == returnCodes.SOCKET_ERR) {
            return null;
        }
        return (String) obj;
    }

    /**
     * Requests a test event from the server; the result is the reply status, -1 or
     * returnCodes.TIMEOUT.
     */
    public int generateDummyEvent() {
        byte[] data = new byte[4];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_GENERATE_DUMMY_EVT, 2, 2);
        try {
            sendRecvPackage(Command.CMD_GENERATE_DUMMY_EVT, data);
        }
        catch (Exception ex) {
            return -1;
        }
        if (m_bTimeout) {
            return returnCodes.TIMEOUT;
        }
        return m_status;
    }
    
    /**
     * Returns the plugin file names, or null on send failure, timeout or any nonzero status.
     */
    public ArrayList getPluginFilenames() {
    	byte[] data = new byte[4];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_GET_PLUGIN_FILES, 2, 2);
        ArrayList filenameArray = null;
        try
        {
        	filenameArray = (ArrayList)sendRecvPackage(Command.CMD_GET_PLUGIN_FILES, data);
        }
        catch (Exception ex) {
            return null;
        }
        if (m_bTimeout) {
            return null;
        }
        if (m_status != 0)
        {
        	return null;
        }
        return filenameArray;
    }
    
    
    /**
     * The three string lengths are at 4, 6 and 8, and the strings follow back to back from 10. For
     * example, name "p", label "ab" and program "xyz" give a 16-byte body with the label at 11 and
     * the program at 13.
     */
    public int createPlugin(String pluginName, String pluginLabel, String pluginProgram)
    {
    	byte[] data = new byte[10 + pluginName.length() + pluginLabel.length() + pluginProgram.length()];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_CREATE_PLUGIN, 2, 2);
        writeInt2Byte(data, pluginName.length(), 4, 2);
        writeInt2Byte(data, pluginLabel.length(), 6, 2);
        writeInt2Byte(data, pluginProgram.length(), 8, 2);
        int offset = 10;
        
        System.arraycopy(pluginName.getBytes(), 0, data, offset, pluginName.length());
        offset += pluginName.length();
        System.arraycopy(pluginLabel.getBytes(), 0, data, offset, pluginLabel.length());
        offset += pluginLabel.length();
        System.arraycopy(pluginProgram.getBytes(), 0, data, offset, pluginProgram.length());
        
    	try
        {
    		sendRecvPackage(Command.CMD_CREATE_PLUGIN, data);
        }
        catch (Exception ex) {
            return -1;
        }
    	if (m_bTimeout) {
            return returnCodes.TIMEOUT;
        }
        return m_status;
    }
    
    /**
     * Sends the label length at 4 and the label from 6; returns the reply status, -1 or
     * returnCodes.TIMEOUT.
     */
    public int deletePlugin(String label)
    {
    	int labelLen = label.length();
    	byte[] data = new byte[6 + labelLen];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_DEL_PLUGIN, 2, 2);
        writeInt2Byte(data, labelLen, 4, 2);
        System.arraycopy(label.getBytes(), 0, data, 6, labelLen);
    	
    	try
        {
    		sendRecvPackage(Command.CMD_DEL_PLUGIN, data);
        }
        catch (Exception ex) {
            return -1;
        }
    	if (m_bTimeout) {
            return returnCodes.TIMEOUT;
        }
        return m_status;
    }
    
    /**
     * Label and receiver-data lengths are at 4 and 6; the label starts at 8 and the receiver data
     * follows it.
     */
    public int createPluginReceiver(String pluginLabel, String receiverData)
    {
    	int labelLen = pluginLabel.length();
    	int recvLen = receiverData.length();
    	byte[] data = new byte[8 + labelLen + recvLen];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_CREATE_PLUGIN_RECV, 2, 2);
        writeInt2Byte(data, labelLen, 4, 2);
        writeInt2Byte(data, recvLen, 6, 2);
        int offset = 8;
        
        System.arraycopy(pluginLabel.getBytes(), 0, data, offset, labelLen);
        offset += labelLen;
        System.arraycopy(receiverData.getBytes(), 0, data, offset, recvLen);
    	
    	try
        {
    		sendRecvPackage(Command.CMD_CREATE_PLUGIN_RECV, data);
        }
        catch (Exception ex) {
            return -1;
        }
    	if (m_bTimeout) {
            return returnCodes.TIMEOUT;
        }
        return m_status;
    }
    
    /**
     * Same body layout as createPluginReceiver, under the delete command.
     */
    public int deletePluginReceiver(String pluginLabel, String receiverData)
    {
    	int labelLen = pluginLabel.length();
    	int recvLen = receiverData.length();
    	byte[] data = new byte[8 + labelLen + recvLen];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_DEL_PLUGIN_RECV, 2, 2);
        writeInt2Byte(data, labelLen, 4, 2);
        writeInt2Byte(data, recvLen, 6, 2);
        int offset = 8;
        
        System.arraycopy(pluginLabel.getBytes(), 0, data, offset, labelLen);
        offset += labelLen;
        System.arraycopy(receiverData.getBytes(), 0, data, offset, recvLen);
    	
    	try
        {
    		sendRecvPackage(Command.CMD_DEL_PLUGIN_RECV, data);
        }
        catch (Exception ex) {
            return -1;
        }
    	if (m_bTimeout) {
            return returnCodes.TIMEOUT;
        }
        return m_status;
    }
    
    /**
     * Returns the three parallel lists of labels, descriptions and programs, or null on send
     * failure or timeout.
     */
    public ArrayList getAllPluginInformation()
    {
    	byte[] data = new byte[4];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_GET_ALL_PLUGIN, 2, 2);
        ArrayList pluginArray = null;
        try
        {
        	pluginArray = (ArrayList)sendRecvPackage(Command.CMD_GET_ALL_PLUGIN, data);
        }
        catch (Exception ex) {
            return null;
        }
        if (m_bTimeout) {
            return null;
        }
        return pluginArray;
    }
    
    /**
     * Puts the label length at 4 and the label bytes from 6 in a body of 8 plus the label length.
     * Returns the receiver strings, or null on failure or timeout.
     */
    public ArrayList getPluginReceiver(String pluginLabel)
    {
    	int labelLen = pluginLabel.length();
    	byte[] data = new byte[8 + labelLen];
        data[0] = (byte) Application1.VERSION_MAJOR;
        data[1] = (byte) Application1.VERSION_MINOR;
        writeInt2Byte(data, Command.CMD_GET_PLUGIN_RECVS, 2, 2);
        writeInt2Byte(data, labelLen, 4, 2);
        System.arraycopy(pluginLabel.getBytes(), 0, data, 6, labelLen);
        ArrayList recvs = null;
        try
        {
        	recvs = (ArrayList)sendRecvPackage(Command.CMD_GET_PLUGIN_RECVS, data);
        }
        catch (Exception ex) {
            return null;
        }
        if (m_bTimeout) {
            return null;
        }
        return recvs;
    }
    



    /**
     * Looks up a custom text by key and shows it in the manager's dialog. A null or empty text
     * shows nothing.
     */
    public void getOkStringAndShow(String key) {
        String okStr = m_manager.parent.loadCustomTextMsg(key);
        if (okStr == null) {
            return;
        }
        if (okStr.length() != 0) {
            // The text must have the form "milliseconds,message". For example, "3000,Saved" shows
            // "Saved" for 3000 ms.
            int idx = okStr.indexOf(",");
            if (idx == -1) {
                m_manager.m_dlgMsg.setMessageAndShow(
                        "Your " + key +
                        " description format is illegal, please check it!", 3000);
                return;
            }
            int showMilisec;
            try {
                showMilisec = Integer.parseInt(okStr.substring(0, idx));
            }
            catch (NumberFormatException ex) {
                m_manager.m_dlgMsg.setMessageAndShow(
                        "Your " + key +
                        " description show time filed is not a integer, please check it!", 3000);
                return;
            }
            // Only the part after the first comma is shown, so the message itself may contain
            // further commas.
            m_manager.m_dlgMsg.setMessageAndShow(okStr.substring(idx + 1), showMilisec);
        }
    }


    /**
     * Uses the same "milliseconds,message" format as getOkStringAndShow, looked up under the key
     * "err" plus the code; for example, error 5 reads "err5".
     */
    public void getErrorStringAndShow(int error) {
        String errorStr = m_manager.parent.loadCustomTextMsg("err" + error);
        if (errorStr == null) {
            return;
        }
        if (errorStr.length() != 0) {
            int idx = errorStr.indexOf(",");
            if (idx == -1) {
                m_manager.m_dlgMsg.setMessageAndShow(
                        "Your err" + error +
                        " description format is illegal, please check it!", 3000);
                return;
            }
            int showMilisec;
            try {
                showMilisec = Integer.parseInt(errorStr.substring(0, idx));
            }
            catch (NumberFormatException ex) {
                m_manager.m_dlgMsg.setMessageAndShow(
                        "Your err" + error +
                        " description show time filed is not a integer, please check it!", 3000);
                return;
            }
            m_manager.m_dlgMsg.setMessageAndShow(errorStr.substring(idx + 1), showMilisec);
        }
    }
    

    /**
     * Returns the raw custom text for "err" plus the code, including its time prefix, or "" when
     * no text is configured.
     */
    public String getErrorString(int error) {
        String errorStr = m_manager.parent.loadCustomTextMsg("err" + error);
        if (errorStr == null) {
            return "";
        }
        return errorStr;
    }
    

    /**
     * Runs on the reader thread started by connectSvr. It splits incoming packages into replies
     * for cmdPackList and notices for its NotifyHandler, and it writes confirmations for those
     * notices.
     */
    class ReceiveHandler
        implements Runnable {
        /**
         * Creating this field starts the notice thread, so it begins polling as soon as connectSvr
         * builds the ReceiveHandler.
         */
        NotifyHandler notifyHandler = new NotifyHandler();
        // reads one package: delimiter, length header, version bytes, then the rest
        int recvPolling(byte[] buf, int offset, int length) {
            // Returns the full package length on success, -1 at end of stream or on an I/O error,
            // and 0 for a package it rejects (bad marker, short marker read, bad length or wrong
            // version). run() stops on both -1 and 0.
            int pos = 0;
            int len;
            try {
                // The marker is read with a single call, so a read that returns only one byte is
                // rejected rather than completed.
                len = m_in.read(buf, offset, DELIMITER_CODE.length);
                if (len < 0) {
                    return -1;
                }
                if (len != DELIMITER_CODE.length) {
                    return 0;
                }
                if (buf[0] != DELIMITER_CODE[0] || buf[1] != DELIMITER_CODE[1]) {
                    return 0;
                }
                pos += len;
                // Socket reads may return fewer bytes than asked, so the length field is read in a
                // loop until all six header bytes are present.
                while (pos != HEADER_LEN) {
                    len = m_in.read(buf, offset + pos, HEADER_LEN - pos);
                    if (len < 0) {
                        return -1;
                    }
                    pos += len;
                }
                // packLen is the whole frame length, including the six header bytes, as written by
                // the sender.
                int packLen = byte2Int(buf, DELIMITER_LEN, 4);
                // A zero or negative length ends the package after its header and returns the
                // header length only.
                if (packLen <= 0) {
                    return pos;
                }
                // The length must at least cover the header plus two version bytes and must fit
                // both the caller's limit and the buffer space after offset. For example, 102401
                // is rejected against MAX_RCV.
                if (packLen < HEADER_LEN + 2 || packLen > length
                    || packLen > buf.length - offset) {
                    log.error("Invalid package length " + packLen);
                    return 0;
                }
                // The two version bytes are read before the rest of the body, so a package with a
                // different version is rejected before its body is read.
                while (pos != HEADER_LEN + 2) {
                    len = m_in.read(buf, offset + pos, HEADER_LEN + 2 - pos);
                    if (len < 0) {
                        return -1;
                    }
                    pos += len;
                }
                int major = buf[HEADER_LEN] & 0xFF;
                int minor = buf[HEADER_LEN + 1] & 0xFF;
                if (major != Application1.VERSION_MAJOR || minor != Application1.VERSION_MINOR) {
                    return 0;
                }
                // Reads the rest of the body until exactly packLen bytes are in the buffer.
                while (pos != packLen) {
                    try {
                        len = m_in.read(buf, offset + pos, packLen - pos);
                        if (len < 0) {
                            return -1;
                        }
                        pos += len;
                    }
                    catch (Exception ex) {
                        log.error("Total length is " + packLen +
                                  ", position now is " + pos);
                        return -1;
                    }
                }
            }
            catch (IOException e) {
                // A read failure is reported to the manager as -1 and the socket is closed before
                // returning -1.
                m_manager.errorNotify( -1);
                try {
                    m_sock.close();
                }
                catch (IOException ex) {
                }
                return -1;
            }
            return pos;
        }
        /**
         * Event text has its length at 12 and starts at 16, as "agentIp,deviceUid,dateTime,event".
         * The result follows the EVT_DATA_* order.
         */
        public ArrayList eventNotify(byte[] buf) {
            int len = byte2Int(buf, 12, 2);
            String strData = "";
            if (len > 0) {
                strData = new String(buf, 16, len);
            }
            StringTokenizer token = new StringTokenizer(strData, ",");
            // nextToken throws NoSuchElementException when fewer than three fields are present;
            // NotifyHandler catches that as a RuntimeException and drops the notice.
            String agentIp = token.nextToken();
            String deviceUid = token.nextToken();
            String strDateTime = token.nextToken();
            // The three fields plus their three commas are cut off the front, so the event text
            // keeps any commas of its own. For example, "a,bb,c,x,y" gives headerLen 1+2+1+3 = 7
            // and the event "x,y".
            int headerLen = agentIp.length() + deviceUid.length() +
                strDateTime.length() + 3;
            String strEvt = strData.substring(headerLen);
            ArrayList list = new ArrayList();
            list.add(agentIp);
            list.add(deviceUid);
            list.add(strDateTime);
            list.add(strEvt);
            return list;
        }
        /**
         * Frames and writes a body the same way sendRecvPackage does, without waiting for a reply.
         * Returns 0, or -1 after reporting the error and closing the socket.
         */
        synchronized int sendPackage(byte[] data) {
            byte[] send = new byte[data.length + HEADER_LEN];
            Arrays.fill(send, (byte) 0);
            System.arraycopy(DELIMITER_CODE, 0, send, 0, DELIMITER_CODE.length);
            writeInt2Byte(send, send.length, DELIMITER_LEN, 4);
            System.arraycopy(data, 0, send, HEADER_LEN, data.length);
            try {
                m_out.write(send);
                m_out.flush();
            }
            catch (IOException e) {
                m_manager.errorNotify( -1);
                try {
                    m_sock.close();
                }
                catch (IOException ex) {
                    e.printStackTrace();
                    return -1;
                }
                return -1;
            }
            return 0;
        }
        /**
         * Builds an eight-byte confirmation body with the version, the command code and the two
         * status words, and sends it.
         */
        int sendConfirm(int cmd, int status, int addStatus) {
            byte[] data = new byte[8];
            data[0] = (byte) Application1.VERSION_MAJOR;
            data[1] = (byte) Application1.VERSION_MINOR;
            writeInt2Byte(data, cmd, 2, 2);
            writeInt2Byte(data, status, 4, 2);
            writeInt2Byte(data, addStatus, 6, 2);
            if (sendPackage(data) < 0) {
                return -1;
            }
            return 0;
        }

        /**
         * Same as the other sendConfirm, with info appended after the eight-byte prefix.
         */
        int sendConfirm(int cmd, int status, int addStatus, byte[] info) {
            byte[] data = new byte[8 + info.length];
            data[0] = (byte) Application1.VERSION_MAJOR;
            data[1] = (byte) Application1.VERSION_MINOR;
            writeInt2Byte(data, cmd, 2, 2);
            writeInt2Byte(data, status, 4, 2);
            writeInt2Byte(data, addStatus, 6, 2);
            System.arraycopy(info, 0, data, 8, info.length);
            if (sendPackage(data) < 0) {
                return -1;
            }
            return 0;
        }

        /**
         * Reads packages until recvPolling returns 0 or less. It hands each body, without its
         * frame header, to the notice queue or the reply queue, and closes the socket when the
         * loop ends.
         */
        public void run() {
            byte[] buffer = new byte[MAX_RCV];
            while (true) {
                // The buffer is reused for every package, so it is cleared first to keep bytes
                // from the previous package out of the next one.
                Arrays.fill(buffer, (byte) 0);
                int len = recvPolling(buffer, 0, MAX_RCV);

                if (len <= 0) {
                    break;
                }
                // The body copy drops the six-byte frame header, so every later offset is relative
                // to the version bytes.
                byte recv[] = new byte[len - HEADER_LEN];
                System.arraycopy(buffer, HEADER_LEN, recv, 0, recv.length);
                if ( ( (recv[0] & 0xFF) == Application1.VERSION_MAJOR) ||
                    ( (recv[1] & 0xFF) == Application1.VERSION_MINOR)) {
                    int cmd = byte2Int(recv, 2, 2);
                    if(cmd == Command.CMD_LOGIN) {
                        int length = byte2Int(recv, 8, 2);
                        String version = new String(recv, 10, length);
                        if(m_manager.parent.compareVersion(version, "1.0.3.2") < 0) {
                            try {
                                m_sock.close();
                            }
                            catch (IOException ex1) {
                            }
                            // An older server's reply is still queued so a waiting loginSvr finds
                            // it; savePackageStatus is not called on this path, so m_status keeps
                            // its earlier value. The dialog then shows and the loop ends.
                            cmdPackList.add(recv);
                            JOptionPane.showMessageDialog(m_manager.parent,
                                    m_manager.parent.loadCustomTextMsg("svrMsg_11"), "Connect Status", JOptionPane.INFORMATION_MESSAGE);
                            break;
                        }
                    }
                }
                
                int cmd = byte2Int(recv, 2, 2);
                // server side notifications are confirmed and queued for NotifyHandler,
                // replies give the status and go to cmdPackList
                switch(cmd) {
                   case Command.CMD_EVT_NOTIFY:
                   case Command.CMD_CTLR_STAT_NOTIFY:
                   case Command.CMD_SERVICE_STAT_NOTIFY:
                       // The confirmation echoes the command with zero status words and is sent
                       // before the notice is queued.
                       sendConfirm(cmd, 0, 0);
                       notifyHandler.packList.add(recv);
                       break;
                    case Command.CMD_SERVICE_CUSTOM_NOTIFY_MSG:
                    {
                        // The confirmation info carries the notice's two words from body bytes 4-5
                        // and 6-7, followed by two zero bytes.
                        byte[] data = new byte[6];
                        Arrays.fill(data, (byte) 0);
                        System.arraycopy(recv, 4, data, 0, 2);
                        System.arraycopy(recv, 6, data, 2, 2);
                        sendConfirm(cmd, 0, 0, data);
                        notifyHandler.packList.add(recv);
                        break;
                    }
                   default:
                       // The status is stored before the reply is added, so a request that finds
                       // its reply reads this reply's status.
                       savePackageStatus(recv);
                       cmdPackList.add(recv);
                }
                
            }
            // Also closes the socket after a rejected package or end of stream, which ends the
            // connection for later requests.
            try {
                m_sock.close();
            }
            catch (IOException e) {
                ;
            }
        }

        /**
         * Daemon thread that delivers queued server notices to the manager one at a time, in
         * arrival order.
         */
        class NotifyHandler
            extends Thread {
            /**
             * Filled by the receive thread and drained here from index 0.
             */
            List packList = Collections.synchronizedList(new ArrayList());
            /**
             * The thread starts as soon as it is constructed.
             */
            NotifyHandler() {
                this.setDaemon(true);
                start();
            }

            /**
             * Each pass handles at most one notice and then sleeps 100 ms, so notices are handled
             * at most about ten per second. An interrupt during the sleep lands in the outer catch
             * and ends the thread.
             */
            public void run() {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        // The list stays locked while a notice is handled, so the receive thread's
                        // add waits until the manager callbacks return.
                        synchronized (packList) {
                            if (packList.size() > 0) {
                                byte[] buf = (byte[]) packList.get(0);
                                int cmd = byte2Int(buf, 2, 2);
                                try {
                                switch (cmd) {
                                    case Command.CMD_EVT_NOTIFY:

                                        // Notices shorter than 16 bytes are skipped, because
                                        // eventNotify reads its text from offset 16.
                                        if (buf.length < 16) {
                                            break;
                                        }
                                        ArrayList evtData;
                                        if ( (evtData = eventNotify(buf)) == null) {
                                            return;
                                        }
                                       
                                        m_manager.eventNotify(evtData);
                                        break;
                                    case Command.CMD_CTLR_STAT_NOTIFY:
                                        // The status is at 4 (1 connected, 2 disconnected), the
                                        // device id takes four bytes at 6, and the agent IP is
                                        // given as a length at 10 and text from 12. Any other
                                        // status only refreshes the tree.
                                        int connectStatus = byte2Int(buf, 4, 2);
                                        int deviceID = byte2Int(buf, 6, 4);
                                        String agentIP = new String(buf, 12,
                                            byte2Int(buf, 10, 2));
                                        m_manager.parent.resetNpcTreePath(1,
                                            m_ip
                                            );
                                        if (connectStatus == 1) {
                                            m_manager.addCtrlEvtList(agentIP,
                                                deviceID);
                                            // The #strIP# and #deviceID# placeholders in the
                                            // loaded text are replaced with the notice's values.
                                            m_dlgMsg.setMessageWithTime(
                                                m_manager.parent.loadCustomTextMsg(
                                                    "msgAgentConnected").
                                                replaceAll("#strIP#", agentIP).
                                                replaceAll("#deviceID#",
                                                           Integer.toString(deviceID)));
                                        }
                                        else if (connectStatus == 2) {
                                            m_manager.removeCtrlEvtList(agentIP,
                                                deviceID);
                                            m_dlgMsg.setMessageWithTime(
                                                m_manager.parent.loadCustomTextMsg(
                                                    "msgAgentDisconnected").
                                                replaceAll("#strIP#",
                                                           agentIP).replaceAll(
                                                "#deviceID#",
                                                Integer.toString(deviceID)));
                                        }
                                        break;
                                    case Command.CMD_SERVICE_STAT_NOTIFY:
                                        // The module code takes four bytes at 4, the status is at
                                        // 8, and the description is given as a length at 10 and
                                        // text from 12.
                                        int modCode = byte2Int(buf, 4, 4);
                                        int modStatus = byte2Int(buf, 8, 2);
                                        int len = byte2Int(buf, 10, 2);
                                        String desc = new String(buf, 12, len);
                                        // A description that starts with "SVRMSG:svrMsg" is a text
                                        // key: dropping the seven characters "SVRMSG:" leaves a
                                        // key such as "svrMsg_3", which is looked up.
                                        if (desc.startsWith("SVRMSG:svrMsg")) {
                                            desc = m_manager.parent.
                                                loadCustomTextMsg(desc.substring(7));
                                        }
                                        m_manager.parent.moduleStatusChanged(
                                            modCode, modStatus, desc);
                                        log.debug(
                                            "Received Service change status notfiy");
                                        // After every module status change, the manager reloads
                                        // its configuration.
                                        m_manager.reloadConfig();
                                        break;
                                     case Command.CMD_SERVICE_CUSTOM_NOTIFY_MSG:
                                        // The custom code is at 4, the operation code at 6, and
                                        // the message is given as a length at 8 and text from 10.
                                        int customCode = byte2Int(buf, 4, 2);
                                        int customOpCode = byte2Int(buf, 6, 2);
                                        len = byte2Int(buf, 8, 2);
                                        String msg = new String(buf, 10, len);

                                        log.debug("CMD_SERVICE_CUSTOM_NOTIFY_MSG received....");
                                        ArrayList arg = new ArrayList ();
                                        arg.add(new Integer(customCode));
                                        arg.add(new Integer(customOpCode));
                                        arg.add(msg);
                                        // The manager callback runs on its own thread and receives
                                        // the three values through the argument list, so this loop
                                        // does not wait for it while holding packList.
                                        new TempThread (arg) {
                                            public void run () {
                                                m_manager.handleSvrCustomNotifyMsg( (Integer)
                                                    getArgument(0), (Integer)
                                                    getArgument(1), (String)
                                                    getArgument(2));
                                            }
                                        }.start();

                                }
                                } catch (RuntimeException e) {
                                    // a bad notice is dropped; the next ones are still handled
                                    e.printStackTrace();
                                }
                            		// The notice is removed after handling, whether it was handled
                            		// or dropped by the catch, so one bad notice cannot block the
                            		// queue.
                            		packList.remove(0);
                               
                            }
                        }
                        sleep(100);
                    }
                }
                catch (Exception ee) {
                    
              
                }
            }
        }

    }
}
