/*
 * Listens on a multicast socket on a daemon thread and, depending on the gui flag, either answers
 * discovery queries or records the replies. Without a GUI, runJnpc answers each two-byte 0xfa 0xfe
 * query with this host's IPv4 address, the port and the version string, sent to the address and
 * port given to the constructor. With a GUI, it parses those replies and keys them by address and
 * version in Frame1's tree map. It fills each entry from a matching ServerManager and asks Frame1
 * to redraw. runController follows the same pattern with the 0xfa 0xae marker and the controllers
 * from addcontroller. Construct, optionally call setVersion, then start.
 */
package MinoNex;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTree;

import org.apache.log4j.Logger;

class Mottagare implements Runnable {
  static Logger log = Logger.getLogger("jnpc_c_log");
  /**
   * Built around this object, so start() runs run() and therefore runJnpc on this thread.
   */
  Thread aktivitet = new Thread(this);
  MulticastSocket so;
  /**
   * Chooses the role: true parses incoming replies into the tree, false answers incoming queries.
   */
  boolean gui = false;
  /**
   * Destination address of every reply sent by sandMedd and sandNpcSvrData.
   */
  InetAddress iadr = null;
  /**
   * Used both as the destination port of replies and as the value written into bytes 6 to 9 of
   * each reply.
   */
  int port = MultiChat.PORT;
  /**
   * Each element is a Vector of two Strings: the serial number in decimal, then the model name, as
   * built by addcontroller.
   */
  Vector controller = new Vector();
  JTree jTree1 = null;
  /**
   * Maps a "Host IP:...,Port:..." string to a Vector of controller description strings; only
   * runController reads or writes it.
   */
  Hashtable controllertree = new Hashtable();
  JPanel jPanel1 = null;
  Frame1_jTree1_mouseAdapter treemouse;
  Frame1 frame1;

  // JNPC version sent in auto discovery replies
  String m_version = "1.0";

  /**
   * Stays null without a GUI, so the GUI branch of runJnpc, which writes into it, needs frame1 to
   * have been given.
   */
  Hashtable m_treeNodes = null;  // <key: TreeNode name, Value: Vector>

  /**
   * MultiChat passes null for every Swing argument and for frame1; that only works with gui false,
   * because the GUI branches call frame1.
   */
  Mottagare(MulticastSocket sock, boolean gui, InetAddress iadr, int port, JTree jTree1, JPanel jPanel1, Frame1_jTree1_mouseAdapter treemouse, Frame1 frame1) {
    this.so = sock;
    this.gui = gui;
    this.iadr = iadr;
    this.port = port;
    this.jTree1 = jTree1;
    this.jPanel1 = jPanel1;
    this.treemouse = treemouse;
    this.frame1 = frame1;
    // frame1 is null when running without GUI
    if (frame1 != null) m_treeNodes = frame1.getTreeHashmap();
  }
  
  // Allow Frame1 change the version
  public void setVersion(String version) {
    // A null argument keeps the current version.
    if (version != null) m_version = version;
  }

  public void start() {
    // As a daemon the listener does not keep the JVM alive by itself, which is why MultiChat loops
    // in its own thread.
    aktivitet.setDaemon(true);
    aktivitet.start();
  }
  public void run() {
    runJnpc();
  }
  
  /**
   * In GUI mode, a packet longer than 14 bytes with marker 0xfa 0xae is decoded as the IPv4
   * address in bytes 2-5, the port in bytes 6-9 and the serial in bytes 10-13, both little-endian,
   * then the model name. The model/serial string is added once under its host/port key, and a new
   * JTree replaces the panel content. Otherwise a two-byte 0xfa 0xae query triggers one sandMedd
   * reply per registered controller. An IOException or interrupt ends the loop.
   */
  void runController() {
    int i, tempport, serialnum;
    String tmodelname = "";
    byte [] tempdata = null;
    byte [] data = new byte[1024];
    Vector params = null;
    InetAddress tiadr = null;
    boolean found = false;
    try {
      while (true) {
        DatagramPacket packet = new DatagramPacket(data,data.length);
        so.receive(packet);
        if (gui) {
          log.debug("I got packet");
          if (packet.getLength() > 14 &&
              data[0] == (byte)0xfa && data[1] == (byte)0xae) {
            tempdata = new byte[4];
            System.arraycopy(data,2,tempdata,0,4);
            tiadr = InetAddress.getByAddress(tempdata);
            tempport = 0;
            // Reassembles little-endian by starting at the highest byte and shifting left each
            // step; bytes 6..9 = 0x07,0xe5,0,0 give 0xe507 = 58631, the default PORT.
            for (i = 9; i >= 6; i--) {
              tempport = tempport << 8;
              // The & 0xff keeps bytes above 0x7f from sign-extending into the higher bits.
              tempport = tempport | (data[i] & 0xff);
            }
            serialnum = 0;
            for (i = 13; i >= 10; i--) {
              serialnum = serialnum << 8;
              serialnum = serialnum | (data[i] & 0xff);
            }
            tmodelname = "";
            if ((data.length - 14) > 0) {
              // Decoded with the platform default charset, as sandMedd encodes it with getBytes.
              tmodelname = new String(data,14,packet.getLength() - 14);
            }
            params = null;
            if (controllertree.containsKey("Host IP:" + tiadr.getHostAddress() + ",Port:" + tempport)) {
               params = (Vector)controllertree.get("Host IP:" + tiadr.getHostAddress() + ",Port:" + tempport);
            } else {
               params = new Vector();
            }
            found = false;
            // Linear search so that each model/serial string appears only once under a host key
            // even when replies repeat.
            for (i = 0; i < params.size(); i++) {
              String controllerstr = (String)params.elementAt(i);
              if (controllerstr.equals("Controller Model:" + tmodelname + ",Serial Number:" + serialnum)) {
                found = true;
                break;
              }
            }
            if (found == false) {
              params.addElement("Controller Model:" + tmodelname + ",Serial Number:" + serialnum);
            }
            controllertree.put("Host IP:" + tiadr.getHostAddress() + ",Port:" + tempport, params);
            // The whole tree is rebuilt from the map on every reply, and the expandRow calls below
            // open its first five rows.
            jTree1 = new JTree(new JTree.DynamicUtilTreeNode("root", controllertree));
            // Update event listener
            jTree1.removeMouseListener(treemouse);
            // The listener is recreated for the new tree, and the field keeps only the latest one.
            jTree1.addMouseListener(treemouse = new Frame1_jTree1_mouseAdapter(frame1, jTree1));
            jPanel1.removeAll();
            jPanel1.add(jTree1, BorderLayout.CENTER);
            jTree1.setCellRenderer(new AutoDiscoveryTreeCellRenderer(frame1));
            jTree1.expandRow(0);
            jTree1.expandRow(1);
            jTree1.expandRow(2);
            jTree1.expandRow(3);
            jTree1.expandRow(4);
            log.debug("Host IP:" + tiadr.getHostAddress() + ",Port:" + tempport + "Controller Model:" + tmodelname + ",Serial Number:" + serialnum);
          } 
        } else {
          if (packet.getLength() == 2 &&
              data[0] == (byte)0xfa && data[1] == (byte)0xae) {
            log.debug("controller size: " + controller.size());
            // One separate datagram per registered controller.
            for (i = 0; i < controller.size(); i++) {
              params = (Vector)controller.elementAt(i);
              sandMedd(Integer.parseInt((String)params.elementAt(0)), (String)params.elementAt(1));
            }
          }
        }
        // Pauses 100 ms after every packet, matched or not.
        Thread.sleep(100);
      }
    } catch (InterruptedException e) {
      log.debug("Sleep() error");
    } catch (IOException e) {
      log.debug("IO wrong");
    }
  }
  /**
   * In GUI mode, a reply longer than 11 bytes with marker 0xfa 0xfe carries the address in bytes
   * 2-5 and the port little-endian in bytes 6-9. It also carries the version length in byte 10 and
   * the version text after it. The key "IP:address,Version:version" then gets its tree entry.
   * Otherwise a two-byte query gets a sandNpcSvrData reply. Only an IOException leaves the loop,
   * and the thread ends with it.
   */
  void runJnpc() {
    int i, tempport;
    int verLength;
    String strVersion;
    byte [] tempdata = null;
    byte [] data = new byte[1024];
    Vector params = null;
    InetAddress tiadr = null;
    try {
      while (true) {
        DatagramPacket packet = new DatagramPacket(data, data.length);
        so.receive(packet);
        if (gui) {
          log.debug("I got packet");
          if ((packet.getLength() > 11) &&
              (data[0] == (byte)0xfa) && (data[1] == (byte)0xfe)) {
            tempdata = new byte[4];
            System.arraycopy(data, 2, tempdata, 0, 4);
            tiadr = InetAddress.getByAddress(tempdata);
            tempport = 0;
            for (i = 9; i >= 6; i--) {
              tempport = tempport << 8;
              tempport = tempport | (data[i] & 0xff);
            }
            verLength = data[10];
            verLength &= 0xff;	// convert signed to unsigned
            // Drops packets whose declared version runs past the received length; a length byte of
            // 7 needs at least 18 received bytes.
            if (11 + verLength > packet.getLength()) {
              continue;
            }
            strVersion = new String(data, 11, verLength);
            params = null;
            // The same key string identifies the server in Frame1's ServerManager map, which is
            // what links a discovery reply to a connection.
            String key = "IP:" + tiadr.getHostAddress() + ",Version:" + strVersion;
            if (m_treeNodes.containsKey(key)) {
              params = (Vector)m_treeNodes.get(key);
            } else {
              params = new Vector();
            }
            
            HashMap sms = frame1.getServiceManagerHashmap();
            if (sms.containsKey(key)) {
              // this NPC was identified
              ServerManager manager = (ServerManager)sms.get(key);
              // Without a connection the entry keeps its earlier children, or stays empty when it
              // is new.
              if (manager.getConnectHandler() != null) {
                ArrayList ctrls = manager.getCtrlData();
                // Children are replaced with the current controller data rather than merged.
                params.clear();
                String strModel, strCtrlName, strCtrlId, strAgentIp;
                ArrayList ctrlData;
                for(int j = 0; j<ctrls.size();j++){
                  ctrlData = (ArrayList)ctrls.get(j);
                  strModel = (String)ctrlData.get(ConnectHandler.CTRL_DATA_MODEL);
                  strCtrlName = (String)ctrlData.get(ConnectHandler.CTRL_DATA_NAME);
                  strCtrlId = (String)ctrlData.get(ConnectHandler.CTRL_DATA_ID);
                  strAgentIp = (String)ctrlData.get(ConnectHandler.CTRL_DATA_AGENT_IP);
                  // Each child reads "Model:m,Name:n,ID:i," followed by the agent IP.
                  params.add("Model:" + strModel + ",Name:" + strCtrlName + ",ID:" + strCtrlId + "," + strAgentIp);
                }
                // One extra "Admin Tool" child is added when the connection reports ADMIN == 1.
                if (manager.getConnectHandler().ADMIN == 1) {
                  params.add("Admin Tool");
                }
              }
            }
            // Stored again on every reply so that new keys appear; Frame1 then redraws from the
            // whole map.
            m_treeNodes.put(key, params);
            frame1.DynamicTreeNode("root", m_treeNodes);
            log.debug(key);
          }
        }
        else {
          if (packet.getLength() == 2 &&
              data[0] == (byte)0xfa && data[1] == (byte)0xfe) {
            // Send our server info.
            sandNpcSvrData(m_version);
          }
        }
      }
    } catch (IOException e) {
      log.debug("IO wrong");
    } 
  }

  /**
   * The serial is stored as a decimal string, and removecontroller and runController parse it
   * back.
   */
  public void addcontroller(int serialnum, String modelname) {
    Vector params = new Vector();
    params.addElement(Integer.toString(serialnum));
    params.addElement(modelname);
    controller.addElement(params);
  }

  /**
   * Removes every entry with that serial; the i-- re-examines the index that the following element
   * shifted into.
   */
  public void removecontroller(int serialnum) {
    int i;
    Vector params;
    for (i = 0; i < controller.size(); i++) {
      params = (Vector)controller.elementAt(i);
      if (Integer.parseInt((String)params.elementAt(0)) == serialnum) {
        controller.removeElementAt(i);
        i--;
      }
    }
  }
 
  /**
   * Builds the layout that runController parses: marker 0xfa 0xae, the local IPv4 address in bytes
   * 2-5, then the port and serial little-endian in bytes 6-9 and 10-13, then the model name from
   * byte 14. Serial 123 writes 0x7b,0,0,0. The model bytes must fit in the 1010 bytes after the
   * header.
   */
  private void sandMedd(int serialnum, String modelname) {
    int i, length;
    byte [] data = new byte[1024];
    byte [] modelbyte = modelname.getBytes();
    data[0] = (byte)0xfa;
    data[1] = (byte)0xae;
    InetAddress tiadr = null;
    try {
      tiadr = InetAddress.getLocalHost();
    } catch (Exception e) {
      // with no address of its own, this query goes unanswered
      return;
    }
    // Copies only the first four address bytes, the width that the receiver reads.
    System.arraycopy(tiadr.getAddress(),0,data,2,4); 
    int convertvalue = port;
    // Low byte first, the order runController and runJnpc reassemble.
    for (i = 6; i < 10; i++) {
      data[i] = (byte)(convertvalue & 0xff);
      convertvalue = convertvalue >> 8;
    }
    convertvalue = serialnum;
    for (i = 10; i < 14; i++) {
      data[i] = (byte)(convertvalue & 0xff);
      convertvalue = convertvalue >> 8;
    }
    // The packet length counts only the bytes used, not the 1024-byte buffer.
    length = 14 + modelbyte.length;
    System.arraycopy(modelbyte,0,data,14,modelbyte.length);
    DatagramPacket packet = new DatagramPacket(data, length, iadr, port);
    log.debug(iadr.getHostAddress());
    try {
      log.debug("send out");
      so.send(packet);
    } catch (IOException ie) {
      log.debug("io error");
    }
  }

  private void sandNpcSvrData(String version) {
    int i, length;
    byte [] data = new byte[1024];
    data[0] = (byte)0xfa;
    data[1] = (byte)0xfe;
    InetAddress tiadr = null;
    try {
      tiadr = InetAddress.getLocalHost();
    } catch (Exception e) {
      // with no address of its own, this query goes unanswered
      return;
    }
    System.arraycopy(tiadr.getAddress(),0,data,2,4); 
    
    int convertvalue = port;
    for (i = 6; i < 10; i++) {
      data[i] = (byte)(convertvalue & 0xff);
      convertvalue = convertvalue >> 8;
    }
    // Send NPC version
    byte verLength = (byte)(version.length() & 0xff);
    // Masked to one byte, which runJnpc reads back as unsigned.
    data[10] = verLength;
    length = 11 + version.length();
    System.arraycopy(version.getBytes(), 0, data, 11, version.length());
    DatagramPacket packet = new DatagramPacket(data, length, iadr, port);
    log.debug(iadr.getHostAddress());
    try {
      log.debug("send out");
      so.send(packet);
    } catch (IOException ie) {
      log.debug("io error");
    }
  }
  
}
