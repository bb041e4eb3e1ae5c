/*
 * Manages one connection to an NPC server for Frame1 through its ConnectHandler. It keeps the
 * server's configuration as Properties and stores received events under "agentIp,deviceId" keys
 * for the EventPanel. The expected order is the constructor, initialize to connect, then loginNpc
 * to log in, register for events and load the config. Only after all of these succeed does the
 * manager add itself to Frame1's server map. Cleanup, also reached via errorNotify and from
 * failures, unregisters it, closes the socket and marks it offline only once.
 */
package MinoNex;

import MinoNex.dialog.DlgMessage;

import com.infortrend.Jnpc.utl.FileConverter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ServerManager extends Properties
{
  static Logger log = Logger.getLogger("jnpc_c_log");
  static int STATUS_OFFLINE = -1;
  static int STATUS_NORMAL = 0;
  public String os = "";
  private String m_UID;
  
  public Frame1 parent;
  FileConverter m_confConverter = new FileConverter();
  DlgMessage m_dlgMsg = null;
  /**
   * Each value is a list of event element lists; all access synchronizes on this map.
   */
  public HashMap m_ctrlEvtMap = new HashMap();
  private int status = STATUS_NORMAL;
  public int errorCode = 0;
  ConnectHandler m_conn = null;
  /**
   * The same map as Frame1.m_svrManagers; the manager adds itself in loginNpc and removes itself
   * in Cleanup under m_UID.
   */
  HashMap m_rootSvrMap = null;
  ArrayList m_ctrlers = null;
  int m_nCurrentMod = 0;  // used to remember which of module is selected
  String m_svrIp;
  EventPanel m_evtPanel = null;
  ArrayList m_ctrlName = new ArrayList();
  ArrayList m_ctrlModel = new ArrayList();
  
  public ServerManager(String npcTreeNode, String strIp, Frame1 frame, EventPanel evtPanel){
    m_UID = npcTreeNode;
    parent = frame;
    m_svrIp = strIp;
    m_rootSvrMap = frame.m_svrManagers;
    m_evtPanel = evtPanel;
    m_dlgMsg = new DlgMessage();
  }
    
  public String getServerIp()
  {
    return m_svrIp;
  }
  
  public int getStatus()
  {
    return status;
  }
 
  /**
   * Creates an empty list only when the key is new, so events already stored are kept.
   */
  public void addCtrlEvtList(String agentIp, int uid)
  {
    synchronized (m_ctrlEvtMap)
    {
      String key = agentIp + "," + Integer.toString(uid);
      if (!m_ctrlEvtMap.containsKey(key))
      {
        m_ctrlEvtMap.put(key, new ArrayList());
      }
    }
  }
  public void removeCtrlEvtList(String agentIp, int uid)
  {
    synchronized (m_ctrlEvtMap)
    {
      String key = agentIp + "," + Integer.toString(uid);
      if (m_ctrlEvtMap.containsKey(key))
      {
        m_ctrlEvtMap.remove(key);
      }
    }
  }
  
  /**
   * Returns null without a connection. After a timeout it shows a message but still returns
   * whatever getMonitorCtrlsData gave.
   */
  public ArrayList getCtrlData(){
    if (m_conn == null)
    {
      return null;
    }
    ArrayList ctrls = m_conn.getMonitorCtrlsData();
    if (m_conn.isTimeout())
    {
      parent.getMsgStringAndShow("msgGetCtrlDataTimeout");
    }
    return ctrls;
  }

  /**
   * Runs once, since later calls see STATUS_OFFLINE and return. The tree node, view panel and map
   * entry are removed before the connection check, so a manager that never connected is still
   * unregistered. Only exitCode -1 skips the logout, and errorNotify passes STATUS_OFFLINE, which
   * is -1.
   */
  public void Cleanup(int exitCode)
  {
    if (status == STATUS_OFFLINE)
    {
      return;
    }
    status = STATUS_OFFLINE;
    parent.clearTreeNode(m_UID);
    parent.clearViewPanel();
    m_rootSvrMap.remove(m_UID);
    
    if (m_conn == null)
    {
      return;
    }
      
    try
    {
      if (exitCode != -1)
      {
        if (m_conn.isLogined())
        {
          m_conn.logoutSvr();
        }
      }
      // An IOException from logout or close is swallowed, and the fields below are cleared either
      // way.
      m_conn.getSocket().close();
    }catch(IOException ex){}
    m_conn = null;
    m_rootSvrMap = null;
    m_svrIp = null;
    m_UID = null;
    m_dlgMsg = null;
  }
  
  public void errorNotify(int errCode)
  {
    errorCode = errCode;
    Cleanup(STATUS_OFFLINE);
  }
  
  String getUID()
  {
    return m_UID;
  }
  
  ConnectHandler getConnectHandler()
  {
    return m_conn;
  }
  
  void eventNotify(ArrayList evtElement)
  {
    // The event list is indexed by ConnectHandler's EVT_DATA_ constants; agent IP and device ID
    // form the same key format addCtrlEvtList uses.
    String agentIp = (String)evtElement.get(ConnectHandler.EVT_DATA_AGENT_IP);
    String uid = (String)evtElement.get(ConnectHandler.EVT_DATA_DEVICE_ID);
    String key = agentIp+","+uid;
    synchronized (m_ctrlEvtMap)
    {
      if (m_ctrlEvtMap.containsKey(key))
      {
        ((ArrayList)m_ctrlEvtMap.get(key)).add(evtElement);
      }else{
        ArrayList ctrlEvtList = new ArrayList();
        ctrlEvtList.add(evtElement);
        m_ctrlEvtMap.put(key, ctrlEvtList);
      }
    }
    // Called after the lock is released, so the panel can call getServerEvents without waiting on
    // this thread.
    m_evtPanel.managerEventNotify(this);
  }
  
  /**
   * Returns a copy of the stored list, taken under the map lock, or a new empty list if the key
   * is absent.
   */
  public ArrayList getServerEvents(String agentIp, String uid)
  {
    String key = agentIp+","+uid;
    synchronized (m_ctrlEvtMap)
    {
      ArrayList evtList = (ArrayList)m_ctrlEvtMap.get(key);
      if (evtList != null)
      {
        return new ArrayList(evtList);
      }
    }
    return new ArrayList();
  }
  
  public int getCurrentSelectMod()
  {
    return m_nCurrentMod;
  }
  
  // call at once when Utility Panel change to select a different module
  public void setCurrentSelectMod(int nSelectedMod)
  {
    m_nCurrentMod = nSelectedMod;
  }
  
  public String getModuleVarValue(int module, String key)
  {
    if (m_conn == null)
    {
      return null;
    }
    // A null value ends the connection unless the cause was a timeout, which only shows a message.
    String value = m_conn.getModVarValue(module, key);
    if (value == null)
    {
      if (m_conn.isTimeout())
      {
        parent.getMsgStringAndShow("msgGetModuleVarTimeout");
      }else{
        parent.getMsgStringAndShow("msgSvrMngSocketErr");
        Cleanup(STATUS_OFFLINE);
      }
    }
    return value;
  }
  
  boolean initialize(){
    //build connection adapter here
    m_conn = new ConnectHandler(this);
    // On failure m_conn stays set, and the message template's #SvrIp# placeholder is replaced by
    // the server IP.
    if (!m_conn.connectSvr(m_svrIp))
    {
      String msg = parent.loadCustomTextMsg("msgSMConnectRootAgentFailed");
      if (msg != null)
      {
        m_conn.m_dlgMsg.setMessageWithTime(msg.replaceAll("#SvrIp#", m_svrIp));  
      }
      return false;
    }
    return true;
  }
  
  public void handleSvrCustomNotifyMsg(int customCode, int customOpCode, String msg)
  {
    if (customCode == 1)
    {
      if (customOpCode == 1)
      {
        parent.getMsgStringAndShow("customNotifyMsg1_1");
        reloadConfig();
        parent.reloadUtlPanelModContent();
        log.debug("@Enter handleSvrCustomNotifyMsg...");
      }
    }
  }

  // return: 0 --> OK, otherwise FAILED
  public int reloadConfig()
  {
    if (m_conn == null)
    {
      return 0;
    }
    // Only admin connections fetch config; non-admin connections and a missing connection both
    // count as success.
    if (m_conn.ADMIN == 1)
    {
      String cfgString = m_conn.getNpcConfig();
      if (cfgString == null)
      {
        if (m_conn.isTimeout())
        {
          parent.getMsgStringAndShow("msgGetCfgDataTimeout");
        }else{
          parent.getMsgStringAndShow("msgGetCfgDataFailed");
        }
        return returnCodes.FAILED;
      }
      FileConverter convert = new FileConverter();
      try
      {
        convert.ReadBinByte(cfgString.getBytes());
        ByteArrayInputStream bo = new ByteArrayInputStream(convert.getTextString().getBytes());
        // Cleared before loading so that keys absent from the new config do not survive from the
        // old one.
        clear();
        this.load(bo);
      } catch (Exception e)
      {
        parent.getMsgStringAndShow("msgSmLoadCfgFailed");
        return returnCodes.FAILED;
      }
    }
    return 0;
  }
  
  /**
   * A login failure passes STATUS_NORMAL (0) to Cleanup, so logout is still tried if the handler
   * reports being logged in. An event registration failure passes -1 and skips it. A config
   * failure returns its code without any cleanup.
   */
  int loginNpc(String id, String pw){
    int result;
    if ((result = m_conn.loginSvr(id,pw)) != 0){ // login failed
      Cleanup(STATUS_NORMAL);
      return result;
    }
    
    result = m_conn.eventRegistry();
    if (result != 0)
    {
      if (result == returnCodes.FAILED)
      {
        parent.getMsgStringAndShow("msgRegEventNotifyFailed");
      }else if (result == returnCodes.TIMEOUT){
        parent.getMsgStringAndShow("msgRegEventNotifyTimeout");
      }
      Cleanup(STATUS_OFFLINE);
      return result;
    }
    // login success: reload config
    if ( (result = reloadConfig()) != 0)
    {
      return result;
    }
    // add version(NPC version) to server name if it can't get
    if (m_UID.endsWith("Unknown"))
    {
      String origin = m_UID;
      // A UID ending in "Version:Unknown" has the last seven characters replaced, ending in
      // "Version:" plus the version the server reported.
      m_UID = m_UID.substring(0, m_UID.length() - "Unknown".length());
      m_UID += getConnectHandler().getNpcServerVersion();
      parent.changeTreeNodeName(origin, m_UID);
    }
    // register to Frame1 manager list
    m_rootSvrMap.put(m_UID, this);
    // reset the path to new node (asynchronous call)
    parent.resetNpcTreePath(0, m_UID);
    return 0;
  }
  
}
