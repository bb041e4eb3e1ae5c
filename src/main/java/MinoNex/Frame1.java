/*
 * Builds the main Swing window: a toolbar, menus, a split pane with a host tree on the left and a
 * view panel on the right, and localized texts, images and help loaded from property files with
 * layered fallbacks. Hosts come from a bookmark file, the Add Host dialog and multicast discovery
 * answers, and are all kept in m_treeComponents. That table maps each host label
 * ("IP:<addr>,Version:<v>") to a Vector of child labels, and DynamicTreeNode rebuilds the whole
 * JTree from it after every change. m_svrManagers maps the same host labels to ServerManager
 * objects, and whether a label has an entry decides which connect and disconnect controls are
 * enabled. The constructor must load the ini files before jbInit, because jbInit reads texts and
 * images, and it calls initialize before startDiscovery.
 */
package MinoNex;

import MinoNex.dialog.DialogLogin;
import MinoNex.dialog.DialogPassword;
import MinoNex.dialog.DlgMessage;
import MinoNex.utl.ExampleFileFilter;

import Unicode.UnicodeProperties;

import com.borland.jbcl.layout.PaneLayout;

import helpUtil.IftHelp;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

public class Frame1 extends JFrame implements Runnable {
	/**
	 * Static, so the static read2Buffer can log as well as the instance methods.
	 */
	static Logger      log=Logger.getLogger("jnpc_c_log");
  /**
   * Language and country codes in use; an empty country makes switchLanguage look up the menu item
   * by language alone.
   */
  String m_currentLanguage ="";
  String m_currentCountry  ="";
  UtlPanel m_panel = null;
  EventPanel m_evtPanel=null;
  DlgMessage m_dlgMsg = null;

  /**
   * Host label to ServerManager; whether a label has an entry is what the popup items and toolbar
   * buttons test to tell a connected host from an unconnected one.
   */
  public HashMap m_svrManagers = new HashMap();
  /**
   * Language key to its menu item, filled by saveLanguageMenuInfo and used by switchLanguage to
   * enable every item except the current one.
   */
  HashMap m_langMap =new HashMap();
  /**
   * Source of every tree rebuild: host label keys ("IP:<addr>,Version:<v>") mapped to Vectors of
   * child labels such as "Model:<m>,Name:<n>,ID:<id>,<agentIp>" or "Admin Tool".
   */
  Hashtable m_treeComponents =new Hashtable();
  /**
   * Relative path, so it is resolved against the working directory; it is also preselected in the
   * save dialog.
   */
  String m_bookMarkFile="default.npc";
  /**
   * Read by loadModelList into modelList, which getModelSupport consults when DynamicTreeNode
   * filters model children.
   */
  String m_modellist = "modellist.sets";
  String m_separator = System.getProperty("file.separator");
  String m_strImgRoot;
  /**
   * Set as the last constructor step, after discovery has been started.
   */
  public boolean completed=false;

  public static UnicodeProperties customTxt  = new UnicodeProperties(); //custom file for text msg string
  UnicodeProperties               customHelp = new UnicodeProperties(); //custom file for help string (help file name)
  UnicodeProperties               customImg  = new UnicodeProperties(); //custom image file path
  UnicodeProperties               enTxt      = new UnicodeProperties(); //custom.en.ini fallback
  UnicodeProperties               defaultTxt   = new UnicodeProperties(); //custom.xx.ini
  UnicodeProperties               defaultHelp   = new UnicodeProperties(); //help.ini
  UnicodeProperties               defaultImg   = new UnicodeProperties(); //image.ini

  IftHelp m_helpObj=new IftHelp();

  JScrollPane jScrollPane = new JScrollPane();
  JPanel contentPane;
  JMenuBar jMenuBar1 = new JMenuBar();
  JPopupMenu jPopupMenu1 = new JPopupMenu();
  JPopupMenu jPopupMenu12 = new JPopupMenu();
  JMenuItem jMenuRaidWatch = new JMenuItem();
  JMenuItem jMenuEventMonitor = new JMenuItem();
  JMenu jMenuFile = new JMenu();
  JMenuItem jMenuFileExit = new JMenuItem();
  JMenu jMenuHelp = new JMenu();
  JMenuItem jMenuHelpAbout = new JMenuItem();
  JToolBar jToolBar = new JToolBar();
  JButton jButtonLoad = new JButton();
  JButton jButtonSave = new JButton();
  JButton jButtonHelp = new JButton();
  JButton jButtonConnect = new JButton();
  JButton jButtonDisconnect = new JButton();
  ImageIcon image1;
  ImageIcon image2;
  ImageIcon image3;
  ImageIcon image4;
  ImageIcon image5;
  ImageIcon image6;
  JLabel statusBar = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  JSplitPane jSplitPane1 = new JSplitPane();
  JPanel jPanel1 = new JPanel();
  JPanel jPanelView = new JPanel();
  JTree jTree1 = new JTree();
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * Root only of the tree built in jbInit; every DynamicTreeNode call creates a new root labelled
   * "root" instead.
   */
  DefaultMutableTreeNode top = new DefaultMutableTreeNode("root");
  MulticastSocket so;
  InetAddress iadr;
  /**
   * Same port for the socket and for the query packet sent by startDiscovery.
   */
  int port = MultiChat.PORT;
  Mottagare mottagare =null;
  Thread stopdiscovery = null;
  int timereserve = 15;
  /**
   * Guards closeWindow so servers are cleaned up once, although both the window close and the Exit
   * menu call it.
   */
  boolean m_cleanuped = false;
  /**
   * These listener references are kept so DynamicTreeNode can detach them from the old JTree
   * before it builds a new one.
   */
  Frame1_jTree1_mouseAdapter treemouse=null;
  Frame1_jTree1_treeSelectionAdapter treeSelect=null;
  Frame1_jTree1_keyAdapter treeKey=null;
  Frame1_jTree1_treeExpansionAdapter treeExpansion=null;
  AutoDiscoveryTreeCellRenderer treeCellRenderer=null;
  JMenuItem jMenuAddHost = new JMenuItem();
  JMenuItem jMenuDeleteHost = new JMenuItem();
  /**
   * Label of the host node last chosen by right click or by selection; connect, disconnect,
   * delete, refresh and dummy-event actions all use it as the key into m_svrManagers.
   */
  String selecteditem=null;
  JMenuItem jMenuDisconnect = new JMenuItem();
  JMenuItem jMenuConnect = new JMenuItem();
  JMenuItem jMenuRefresh = new JMenuItem();
  PaneLayout paneLayout1 = new PaneLayout();
  JFileChooser jFileChooser = new JFileChooser();
  JPopupMenu jPopupMenuRoot = new JPopupMenu();
  JMenuItem jMenuItemAddHost = new JMenuItem();
  JButton jButtonHelpTopic = new JButton();
  JMenu jMenuLanguage = new JMenu();
  JMenuItem jMenuEn = new JMenuItem();
  JMenuItem jMenuJp = new JMenuItem();
  JMenuItem jMenuDe = new JMenuItem();
  JMenuItem jMenuSp = new JMenuItem();
  JMenuItem jMenuGenDummyEvt = new JMenuItem();
  
  /**
   * Support codes; getModelSupport returns only MODEL_NOT_SUPPORT or MODEL_SUPPORT.
   */
  public static int MODEL_NOT_SUPPORT     = 0;
  public static int MODEL_SUPPORT         = 1;
  public static int MODEL_NEEDS_CONFIRM   = 2;
  public static int MODEL_LIST_NOT_EXISTS = 3;	
  /**
   * Set by loadModelList, which initialize runs after loadBookMark; the bookmark layout before it
   * makes only empty child lists, so no model lookup reaches this field while it is still null.
   */
  Properties modelList ; 

  
  public Frame1() {
    // Texts, images and help must be loaded before jbInit, which reads all three; texts are read
    // as UTF-16.
    loadCustomIni(customTxt,defaultTxt,"custom.ini","text","UTF-16");
		loadCustomIni(customImg,defaultImg,"image.ini","image",null);
    loadCustomIni(customHelp,defaultHelp,"help.ini","help",null);
    try{
    	// Both codes come from the text file just loaded, with the fallbacks of loadCustomTextMsg.
    	m_currentLanguage = loadCustomTextMsg("languageCode");
  		m_currentCountry  = loadCustomTextMsg("countryCode");
      }
      catch(NumberFormatException e){
      log.error("Custom file language code error!  Please check custom.ini");
      // A bad language code ends the program with status -2.
      System.exit(-2);
    }
    m_panel = new UtlPanel(this);
    m_evtPanel=new EventPanel(this);
    m_dlgMsg = new DlgMessage("");

    // Needed so processWindowEvent receives the closing event and can log servers out.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    // Must come before switchLanguage, which looks up menu items in m_langMap.
    saveLanguageMenuInfo();
    // The codes equal the current ones here, so no file is reloaded; this call only disables the
    // current language item, sets all texts and sets up help.
    switchLanguage(m_currentLanguage,m_currentCountry);
    setIconImage(loadCustomImg("minimizedIcon").getImage());
    ExampleFileFilter filter = new ExampleFileFilter();
    filter.addExtension("npc");
    filter.setDescription("JNPC bookmark file");
    // The chooser opens in the working directory and shows only .npc files, since the accept-all
    // filter is turned off.
    jFileChooser.setCurrentDirectory(new File("."));
    jFileChooser.setAcceptAllFileFilterUsed(false);
    jFileChooser.setFileFilter(filter);
    // Runs after jbInit and so replaces the divider size of 5 set there.
    jSplitPane1.setDividerSize(20);
    jSplitPane1.setOneTouchExpandable(true);
    // jbInit has already replaced jTree1 with a tree rooted at top, so the renderer and selection
    // mode apply to that tree.
    jTree1.setCellRenderer(treeCellRenderer = new AutoDiscoveryTreeCellRenderer(this));
    jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // Both buttons stay disabled until a host node is clicked or selected.
    jButtonConnect.setEnabled(false);
    jButtonDisconnect.setEnabled(false);	
    // Loads bookmarked hosts into the table before the discovery receiver starts adding its own.
    initialize();
    startDiscovery();
    completed=true;
  }

  void initialize(){
  	// A missing bookmark file leaves the tree empty; a missing model list leaves every model
  	// unsupported.
  	loadBookMark(m_bookMarkFile);
  	loadModelList(m_modellist) ; 
  }

  /**
   * Listens on the discovery group through this host's interface, as MultiChat does, and asks it
   * once; each answer becomes a host node (Mottagare). Without a socket there is no discovery.
   */
  void startDiscovery(){
    try{
      iadr = InetAddress.getByName(MultiChat.GROUP);
      so = new MulticastSocket(port);
      // Multicast traffic goes through the interface of this machine's own address.
      so.setInterface(InetAddress.getLocalHost());
      so.joinGroup(iadr);
      // The receiver gets the socket, group, port, tree, tree panel, mouse listener and this
      // frame, and runs on its own thread from the next line.
      mottagare = new Mottagare(so, true, iadr, port, jTree1, jPanel1, treemouse, this);
      mottagare.start();
      // The two-byte query is sent only after the receiver thread is running, so early answers
      // have a reader.
      so.send(new DatagramPacket(new byte[] {(byte)0xfa, (byte)0xfe}, 2, iadr, port));
    }catch(IOException e){
      // On any I/O failure the window still works with bookmarked and manually added hosts.
      log.error("Discovery is not started", e);
    }
  }

  /**
   * Keys match the codes passed by the four language menu handlers; a language_country key would
   * find no item in this map.
   */
  void saveLanguageMenuInfo(){
    m_langMap.put("en",jMenuEn);
    m_langMap.put("ja",jMenuJp);
    m_langMap.put("de",jMenuDe);
    m_langMap.put("sp",jMenuSp);
  }
  
  /**
   * Message values have the form "<milliseconds>,<text>"; this returns the number before the first
   * comma, so "3000,Saved" gives 3000. It returns -1 for an empty or missing value
   * (loadCustomTextMsg ends with ""), and also for no comma or a non-integer prefix, both of which
   * show an error dialog for 3 seconds.
   */
  public int getMsgStringTime(String key) {
  	String msgStr=null;
  	int   showMilisec=0;
  	int   idx = -1;
  	
  	msgStr=loadCustomTextMsg(key);
  
    //check returned information
    if (msgStr == null){
  		return -1;
    }
    if (msgStr.length() == 0){
    	return -1;
    }

	  // Only the first comma separates the time, so the text itself may contain commas.
	  idx = msgStr.indexOf(",");
      if (idx == -1)  {
      	m_dlgMsg.setMessageAndShow("Your " + msgStr + " string format is illegal, please check it!",3000);
        return -1;
      }
      else{
      	try {
        	showMilisec= Integer.parseInt(msgStr.substring(0,idx));
        	return showMilisec;
      	}catch(NumberFormatException e){
      		m_dlgMsg.setMessageAndShow("Your " + msgStr + " string show time filed is not a integer, please check it!",3000);
        	return -1;
      	}
      }
  }
  /**
   * Returns the text after the first comma without checking the time part, so "3000,Saved, done"
   * gives "Saved, done"; a missing, empty or comma-less value gives null, and the comma-less case
   * also shows an error dialog.
   */
  public String getMsgString(String key) {
  	String msgStr=null;
  	
  	msgStr=loadCustomTextMsg(key);
  
    //check returned information
    if (msgStr == null){
  		return null;
    }
    if (msgStr.length() == 0){
    	return null;
    }

	  int idx = msgStr.indexOf(",");
      if (idx == -1)  {
      	m_dlgMsg.setMessageAndShow("Your " + msgStr + " string format is illegal, please check it!",3000);
        return null;
      }
      else{
        return (msgStr.substring(idx + 1));
      }
  }
      	
  /**
   * Parses the time and shows the text for that long, so "2500,Done" shows "Done" for 2500 ms; any
   * format error shows a 3 second error dialog instead.
   */
  public void getMsgStringAndShow(String key) {
  	String msgStr=null;
  	int   showMilisec=0;
  	int   idx = -1;
  	
  	msgStr=loadCustomTextMsg(key);
  
    //check returned information
    if (msgStr == null){
  		return;
    }
    if (msgStr.length() == 0){
    	return;
    }
	idx = msgStr.indexOf(",");
    if (idx == -1)  {
      	m_dlgMsg.setMessageAndShow("Your " + msgStr + " string format is illegal, please check it!",3000);
        return;
      }
    else{
    	try {
        	showMilisec= Integer.parseInt(msgStr.substring(0,idx));
      	}catch(NumberFormatException e){
        	m_dlgMsg.setMessageAndShow("Your " + msgStr + " string show time filed is not a integer, please check it!",3000);
        	return;
      	}
      	m_dlgMsg.setMessageAndShow(msgStr.substring(idx + 1),showMilisec);
    }
  }

  /**
   * Tests each byte of the string in the platform default encoding against ASCII digits, so an
   * empty string gives true while a sign, a decimal point or any non-ASCII character gives false.
   */
  public static boolean isNumberic(String str){
  	byte[] chars = str.getBytes();
	for(int i = 0; i < chars.length; i++) {
		if((chars[i] < '0') ||(chars[i] > '9')) {
			return false;
		}
	}
	return true;	
  }

  /**
   * Reapplies every text after a language change, then asks both panels to reload their own texts.
   */
  void setText(){
    // Rebuilds the child lists of every connected host, which also rebuilds the tree.
    resetNpcTreePathAll();
    log.debug("Reset all text...");
    this.setTitle(loadCustomTextMsg("title"));
    jMenuFile.setText(loadCustomTextMsg("file"));
    jMenuAddHost.setText(loadCustomTextMsg("addHost"));
    jMenuDeleteHost.setText(loadCustomTextMsg("delHost"));
    jMenuFileExit.setText(loadCustomTextMsg("exit"));
    jButtonLoad.setToolTipText(loadCustomTextMsg("openBookMark"));
    jMenuLanguage.setText(loadCustomTextMsg("languageMenu"));
    jMenuEn.setText(loadCustomTextMsg("languageEn"));
    jMenuJp.setText(loadCustomTextMsg("languageJp"));
    jMenuDe.setText(loadCustomTextMsg("languageDe"));
    jMenuSp.setText(loadCustomTextMsg("languageSp"));
    jMenuHelp.setText(loadCustomTextMsg("help"));
    jMenuHelpAbout.setText(loadCustomTextMsg("about"));
    jButtonLoad.setToolTipText(loadCustomTextMsg("openBookMark"));
    jButtonSave.setToolTipText(loadCustomTextMsg("saveBookMark"));
    jButtonConnect.setToolTipText(loadCustomTextMsg("toolbarConnect"));
    jButtonDisconnect.setToolTipText(loadCustomTextMsg("toolbarDisconenct"));
    jButtonHelp.setToolTipText(loadCustomTextMsg("helpCursor"));
    jButtonHelpTopic.setToolTipText(loadCustomTextMsg("helpTopic"));
    jMenuConnect.setText(loadCustomTextMsg("popConnect"));
    jMenuDisconnect.setText(loadCustomTextMsg("popDisconnect"));
    jMenuRefresh.setText(loadCustomTextMsg("popRefresh"));
    jMenuItemAddHost.setText(loadCustomTextMsg("addHost"));
    jMenuGenDummyEvt.setText(loadCustomTextMsg("genDummyEvent"));
    m_panel.reload();
    m_evtPanel.reload();
    repaint();
  }
  void resetHelp()
  {
	
    // Help is chosen by language and country; a negative result is only logged and the rest still
    // runs when loading succeeded.
    if(m_helpObj.setWorkingHS("help","help",m_currentLanguage,m_currentCountry)<0)
      log.error("Help file not found!");
    
    if (m_helpObj.isLoadSucceeded())
    {  
			
			// Old listeners are removed first so repeated language switches do not stack help
			// actions on the button.
			while( jButtonHelpTopic.getActionListeners().length > 0 )
      	jButtonHelpTopic.removeActionListener(jButtonHelpTopic.getActionListeners()[0]);
			m_helpObj.getHelpBroker().enableHelpKey(getRootPane(),loadCustomHelp("helpConfigurationClinetContent"),null);
			m_helpObj.getHelpBroker().enableHelpOnButton(jButtonHelpTopic,loadCustomHelp("helpConfigurationClinetContent"),null);
      try
      {     
	  		while( jButtonHelp.getActionListeners().length > 0 )
		    jButtonHelp.removeActionListener(jButtonHelp.getActionListeners()[0]);
				// On SunOS with a Java version starting with "1.4.0" the help-cursor button is
				// left without any listener.
				if (System.getProperty("os.name").toUpperCase().equals("SUNOS") )
				{
					if (!System.getProperty("java.version").startsWith("1.4.0"))
						jButtonHelp.addActionListener(m_helpObj.DisplayHelpAfterTracking(m_helpObj.SECONDARY_WINDOW,null));
				}
				else
					jButtonHelp.addActionListener(m_helpObj.DisplayHelpAfterTracking(m_helpObj.SECONDARY_WINDOW,null));
      }
      catch(Exception e){e.printStackTrace();}
		}
    // setHelpId does nothing when the help set did not load.
    setHelpId(jToolBar,"helpGuiToolbar");
    setHelpId(jMenuBar1,"helpGuiToolbar");
    setHelpId(m_panel,"helpRootAgentConfig");
		
  }
  /**
   * Enables every language item, disables the chosen one, reloads texts if the language changed,
   * then resets texts and help.
   */
  synchronized void switchLanguage(String languageCode,String countryCode){
  	JMenuItem item;
    Iterator it = m_langMap.keySet().iterator();
    while(it.hasNext()){
      String key=(String)it.next();
      item=(JMenuItem)m_langMap.get(key);
      item.setEnabled(true);
    }
    // A country code makes the key "<lang>_<country>", which m_langMap does not hold, so no item
    // is disabled in that case.
    if(countryCode.length()!=0)
    	item=(JMenuItem)m_langMap.get(languageCode +"_" +countryCode);
    else
    	item=(JMenuItem)m_langMap.get(languageCode);
    
	if(item!=null)item.setEnabled(false);
	// Reloads only on a real change; "de" loads custom.de.ini, which loadCustomIni then copies
	// over custom.ini.
	if(!(m_currentLanguage.equals(languageCode))||(!(m_currentCountry.equals(countryCode)))){
      String filename="custom."+languageCode+".ini";
      loadCustomIni(customTxt,defaultTxt,filename,"text","UTF-16");
    }
    // Set after the load because loadCustomIni overwrites m_currentLanguage with the languageCode
    // it reads from the file.
    m_currentLanguage=languageCode;
    m_currentCountry =countryCode;
    setText();
    resetHelp();
  }

  /**
   * Fills b from offset 0 with up to available() bytes, reading in pieces until a read returns 0
   * or -1; with 100 bytes available and a first read of 60, the next read asks for 40. Callers
   * size b from available(), and an IOException ends the program with status -1.
   */
  public static void read2Buffer(InputStream in,byte[] b)
  {
    try{
      int readOffset = 0;
      int readl = 0;
      int avalil = in.available();
      for(;;)
      {
        readl = in.read(b,readOffset,avalil);
        if(readl == 0 || readl == -1)
          break;
        readOffset +=readl;
        avalil -=readl;
      }
    }
    catch(IOException e)
    {
      log.error("Reading InputStream error!");
      System.exit(-1);
    }
  }

/**
 * loadCustomIni: read in custom ini file
 *
 * @param customObj     - UnicodeProperties
 * @param defaultObj    - UnicodeProperties
 * @param filename      - String
 * @param type          - String
 * @param charset       - String
 * @return              - void
 */ 
  synchronized void loadCustomIni(UnicodeProperties customObj, UnicodeProperties defaultObj, String filename,String type,String charset){
    try {
      // The English fallback is reloaded from the classpath on every call, whatever the type.
      enTxt.load(Frame1.class.getResourceAsStream("custom.en.ini"), charset);
      String orgFile=filename;
      customObj.clear();
      // The custom file is read from the working directory; if it is missing, the catch block's
      // fallback path runs.
      customObj.load(new FileInputStream(filename),charset);
      if (type.equals("text")) {

        // The language code read from the file just loaded picks the bundled defaults, so
        // languageCode=de makes orgFile custom.de.ini.
        m_currentLanguage = loadCustomTextMsg("languageCode");
        orgFile="custom."+m_currentLanguage+".ini";

        File file = new File(filename);
        File newFile = new File("custom.ini");
        // custom.ini itself is left in place and keeps the user's texts. Any other file is copied
        // over it, after custom.ini is deleted.
        if (!filename.equals("custom.ini")) {
          newFile.delete();
          InputStream in;
          // The source is the file on disk when it exists, otherwise the classpath resource of the
          // same name.
          if (!file.exists()) in = Frame1.class.getResourceAsStream(filename);
          else in = new FileInputStream(filename);
          byte[] b = new byte[in.available()];
          Frame1.read2Buffer(in,b);
          in.close();
          FileOutputStream defFile = new FileOutputStream("custom.ini");
          defFile.write(b); defFile.flush();defFile.close();
        }
        }
      // For images and help, orgFile is still the given name, so image.ini and help.ini come from
      // the classpath as defaults.
      defaultObj.clear();
      defaultObj.load(Frame1.class.getResourceAsStream(orgFile),charset);
    }
    catch (Exception e) {//if system cannot find custom.ini, it will use custom.en.ini instead
      if (type.equals("text")) {
        // A language file other than custom.ini that is missing on disk deletes custom.ini, and
        // the fallback below then reads that language file from the classpath.
        if(!filename.equals("custom.ini"))
        {
          log.debug("Switch language file to "+filename);
          File file = new File(filename);
          if(!file.exists())
          {
            File newFile=new File("custom.ini");
            newFile.delete();
          }
        } else {
          log.debug(filename +" not found, using default setting");
          // A missing custom.ini falls back to the bundled custom.en.ini.
          filename="custom.en.ini";
        }
      }
    	try {
        FileOutputStream file;
        // The fallback copies the classpath resource into the working directory; for texts it
        // writes it under its own name and again as custom.ini, for images and help under the
        // given name.
        InputStream in = Frame1.class.getResourceAsStream(filename);
        byte[] b = new byte[in.available()];
        Frame1.read2Buffer(in,b);
        in.close();
        if (type.equals("text"))
        {
          file = new FileOutputStream(filename);
          file.write(b); file.flush();file.close();
          filename="custom.ini";
        }
        file = new FileOutputStream(filename);
        file.write(b); file.flush();file.close();
        FileInputStream newfile = new FileInputStream(filename);
        defaultObj.clear();
        defaultObj.load(newfile,charset);
        customObj.clear();
        // This assignment changes only the parameter; the caller's custom object stays empty after
        // clear(), so its lookups all fall through to defaultObj.
        customObj=defaultObj;
        newfile.close();
      } catch (Exception e1) {
        log.error("Default " + filename + " not found!");
        // If even the bundled file cannot be copied and read, the program exits with status -1.
        System.exit(-1);
      }
    }
  }

  /**
   * loadBookMark(): load utl bookmark file
   */

  boolean loadBookMark(String file){
    Properties bookmark=new Properties();
    try{
      FileInputStream in = new FileInputStream(file);
      bookmark.load(in);
      in.close();
    } catch(FileNotFoundException e){
  	  return false;
    }  catch(IOException e){
    	e.printStackTrace();
        return false;
    }

    layoutBookMark(bookmark);
    return true;
  } // boolean loadBookMark(String file)

  /**
   * getModelSupport(): checks if model supports the new service architecture
   * @param propName
   * @return 0 if the model is not marked 'yes' or 'check' in the modellist.sets file or no file can be found.
   * @return 1 if 'yes' or 'check' (any case) is described in the modellist.sets file.
   */
  public int getModelSupport(String propName) {

  	// The key is the model name with spaces turned into underscores, as DynamicTreeNode passes it;
  	// a value of "yes" or "check" in any case, trimmed, gives MODEL_SUPPORT, and a missing key
  	// gives MODEL_NOT_SUPPORT.
  	int rc = MODEL_NOT_SUPPORT ; 
  	String strSupport =  modelList.getProperty(propName , "not-defined") ;
  	
  	if(strSupport.trim().equalsIgnoreCase("yes") || strSupport.trim().equalsIgnoreCase("check")) 
  		rc=MODEL_SUPPORT; 

  	return rc; 
  } // boolean getModelSupport(String prop)
  
  
  /**
   * loadModelList(): loads the model list file containing all products which support the
   * new service architecture.
   */
  

  boolean loadModelList(String file){

    // A fresh empty Properties is made first, so a missing file still leaves a usable list in
    // which every model is unsupported.
    modelList= new Properties();
	
    try{
      FileInputStream in = new FileInputStream(new File(file));
      modelList.load(in);
      in.close();
      log.debug("modellist-set file found.");
    } catch(FileNotFoundException e){
		log.debug("modellist-set file not found");
      return false;
    }  catch(IOException e){
    	e.printStackTrace();
        return false;
    }

    return true;
  } // boolean loadModelList(String file)


  /**
   * Writes one NPCn property per tree key that contains both ':' and ','; the value is the text
   * between the first ':' and the first ',', so "IP:<addr>,Version:Unknown" becomes NPC1=<addr>.
   * The numbering follows Hashtable key order and has no gaps.
   */
  boolean saveBookMark(String file){
    String strKey="";
    String ip="";
    String str="NPC";
    int current=1;
    int beg,end;
    Properties bookmark=new Properties();
    Object[] obj=m_treeComponents.keySet().toArray();
    for(int i=0;i<obj.length;i++){
      strKey=(String)obj[i];
      beg=strKey.indexOf(":");
      end=strKey.indexOf(",");
      if(beg==-1 || end == -1) continue;
      ip=strKey.substring(beg+1,end);
      bookmark.setProperty(str + current,ip);
      current++;
    }
    try {
     FileOutputStream out = new FileOutputStream(file);
     // The comment text becomes header lines of the saved file.
     bookmark.store(out, " Sample Vendor\n# "
								+ "NPC bookmark file\n# MinoNex Version " + Application1.CLIENT_VERSION +"\n");
     out.close();
    }catch(FileNotFoundException e){
      return false;
    }  catch(IOException e){
    	e.printStackTrace();
      return false;
    }
    // Each saved address is already in the tree under an "IP:<addr>,Version:" key, so this layout
    // only rebuilds the tree and adds no hosts.
    layoutBookMark(bookmark);
    return true;
  } // boolean saveBookMark(String file)
  public void setHelpId(Component component,String targetId)
  {  if(this.m_helpObj.isLoadSucceeded())
      this.m_helpObj.setHelpIDString(component,this.loadCustomHelp(targetId));
  }
  /**
   * Reads NPC1, NPC2 and so on, stopping at the first missing number, so a file with NPC1 and NPC3
   * yields only NPC1.
   */
  void layoutBookMark(Properties bookmark){
    String str="NPC";
    int current=1;
    String ip=null;
    boolean flag=false;

    do{
      ip=bookmark.getProperty(str + current);
      if (ip==null) break;

      try{
        // Used only to validate the entry; a host name may be looked up through DNS here, and an
        // invalid entry is logged and skipped without stopping the loop.
        InetAddress.getByName(ip);
      } catch(UnknownHostException e1){
        log.error("Bookmark file " + m_bookMarkFile +": " + current + " is an illegal ip address");
        current++;
        continue;
      }

      Object[] obj=m_treeComponents.keySet().toArray();
      // An existing host matches by address whatever its version; a new one is added as
      // "Version:Unknown" with no children.
      String strKey="IP:"+ip+",Version:";
      for(int i=0;i<obj.length;i++){
        String str1=(String)obj[i];
        if(str1.startsWith(strKey)){
          flag=true;
          break;
        }
      }
      if(flag==true)
        flag=false;
      else
        {
          strKey=strKey+"Unknown";
          Vector kid = new Vector();
          m_treeComponents.put(strKey,kid);
        }
      current++;
    }while(true);
    // The tree is rebuilt once, after every entry has been handled.
    DynamicTreeNode("root",m_treeComponents);
  } // void layoutBookMark(Properties bookmark)

  private void jbInit() throws Exception {
    // Images are loaded before any button is configured; a missing key gives a null icon.
    image1 = loadCustomImg("toolbarOpenBookmark");
    image2 = loadCustomImg("toolbarSaveBookmark");
    image3 = loadCustomImg("toolbarHelp");
    image4 = loadCustomImg("toolbarConnect");
    image5 = loadCustomImg("toolbarDisconnect");
    image6 = loadCustomImg("toolbarHelpTopic");
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // EXIT_ON_CLOSE works together with processWindowEvent, which cleans up first.
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    this.setSize(new Dimension(400, 300));
    this.setTitle(loadCustomTextMsg("title"));

    this.addComponentListener(new Frame1_this_componentAdapter(this));
    statusBar.setText(" ");
    jMenuFile.setText(loadCustomTextMsg("file"));
    jMenuFile.setMnemonic('F');
    jMenuFileExit.setText(loadCustomTextMsg("exit"));
    jMenuFileExit.addActionListener(new Frame1_jMenuFileExit_ActionAdapter(this));
    jMenuLanguage.setText(loadCustomTextMsg("languageMenu"));
    jMenuEn.setText(loadCustomTextMsg("languageEn"));
    jMenuEn.addActionListener(new Frame1_jMenuEn_actionAdapter(this));
    jMenuJp.setText(loadCustomTextMsg("languageJp"));
    jMenuJp.addActionListener(new Frame1_jMenuJp_actionAdapter(this));
    jMenuDe.setText(loadCustomTextMsg("languageDe"));
    jMenuDe.addActionListener(new Frame1_jMenuDe_actionAdapter(this));
    jMenuSp.setText(loadCustomTextMsg("languageSp"));
    jMenuSp.addActionListener(new Frame1_jMenuSp_actionAdapter(this));
    jMenuHelp.setText(loadCustomTextMsg("help"));
    jMenuHelp.setMnemonic('H');
    jMenuHelpAbout.setText(loadCustomTextMsg("about"));
    jMenuHelpAbout.addActionListener(new Frame1_jMenuHelpAbout_ActionAdapter(this));
    jButtonLoad.setIcon(image1);
    jButtonLoad.setMnemonic('O');
    jButtonLoad.addActionListener(new Frame1_jButtonLoad_actionAdapter(this));
    jButtonLoad.setToolTipText(loadCustomTextMsg("openBookMark"));
    jButtonSave.setIcon(image2);
    jButtonSave.setMnemonic('S');
    jButtonSave.addActionListener(new Frame1_jButtonSave_actionAdapter(this));
    jButtonSave.setToolTipText(loadCustomTextMsg("saveBookMark"));
    jButtonHelp.setIcon(image3);
    jButtonHelp.setToolTipText(loadCustomTextMsg("helpCursor"));
    jSplitPane1.setDoubleBuffered(false);
    jSplitPane1.setDividerSize(5);
    jSplitPane1.setLastDividerLocation(-1);
    jSplitPane1.setResizeWeight(0.0D);
    jPanel1.setLayout(borderLayout2);
    jMenuAddHost.setText(loadCustomTextMsg("addHost"));
    jMenuAddHost.addActionListener(new Frame1_jMenuAddHost_actionAdapter(this));
    jMenuDeleteHost.setActionCommand("Delete Host");
    jMenuDeleteHost.setText(loadCustomTextMsg("delHost"));
    jMenuDeleteHost.addActionListener(new Frame1_jMenuDeleteHost_actionAdapter(this));
    jPanelView.setLayout(paneLayout1);
    // Replaces the tree made by the field initializer; the listeners below are kept in fields so
    // later rebuilds can move them.
    jTree1 = new JTree(top);
    jTree1.setBorder(null);
    jTree1.addTreeExpansionListener(treeExpansion =new Frame1_jTree1_treeExpansionAdapter(this));
    jTree1.addKeyListener(treeKey =new Frame1_jTree1_keyAdapter(this));
    jTree1.addTreeSelectionListener(treeSelect =new Frame1_jTree1_treeSelectionAdapter(this));
    jTree1.addMouseListener(treemouse =new Frame1_jTree1_mouseAdapter (this,jTree1));
    jMenuDisconnect.setActionCommand("Disconnect");
    jMenuDisconnect.setText(loadCustomTextMsg("popDisconnect"));
    jMenuDisconnect.addActionListener(new Frame1_jMenuDisconnect_actionAdapter(this));
    jMenuConnect.setText(loadCustomTextMsg("popConnect"));
    jMenuConnect.addActionListener(new Frame1_jMenuConnect_actionAdapter(this));
    jMenuGenDummyEvt.setText(loadCustomTextMsg("genDummyEvent"));
    jMenuGenDummyEvt.addActionListener(new Frame1_jMenuGenDummyEvt_actionAdapter(this));
    jMenuRefresh.setActionCommand("Refresh");
    jMenuRefresh.setText(loadCustomTextMsg("popRefresh"));
    jMenuRefresh.addActionListener(new Frame1_jMenuRefresh_actionAdapter(this));
    jPanelView.setBackground(new Color(58, 110, 165));
    jButtonConnect.setIcon(image4);
    jButtonConnect.setToolTipText(loadCustomTextMsg("toolbarConnect"));
    jButtonConnect.addActionListener(new Frame1_jButtonConnect_actionAdapter(this));
    jButtonDisconnect.setIcon(image5);
    jButtonDisconnect.setToolTipText(loadCustomTextMsg("toolbarDisconenct"));
    jButtonDisconnect.addActionListener(new Frame1_jButtonDisconnect_actionAdapter(this));
    jMenuItemAddHost.setText(loadCustomTextMsg("addHost"));
    jMenuItemAddHost.addActionListener(new Frame1_jMenuItemAddHost_actionAdapter(this));
    jButtonHelpTopic.setToolTipText(loadCustomTextMsg("helpTopic"));
    jButtonHelpTopic.setText("");
    jButtonHelpTopic.setIcon(image6);
    jToolBar.add(jButtonLoad);
    jToolBar.add(jButtonSave);
    jToolBar.add(jButtonConnect);
    jToolBar.add(jButtonDisconnect);
    jToolBar.add(jButtonHelp);
    jToolBar.add(jButtonHelpTopic);
    jMenuFile.add(jMenuAddHost);
    jMenuFile.add(jMenuFileExit);
    jMenuLanguage.add(jMenuEn);
    jMenuLanguage.add(jMenuJp);
    jMenuLanguage.add(jMenuDe);
    jMenuLanguage.add(jMenuSp);
    jMenuHelp.add(jMenuHelpAbout);
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuLanguage);
    jMenuBar1.add(jMenuHelp);

    jMenuRaidWatch.setText(loadCustomTextMsg("frame1_menuRaidWatch"));
    jMenuEventMonitor.setText(loadCustomTextMsg("frame1_menuEventMonitor"));

    jPopupMenu1.add(jMenuRaidWatch);
    jPopupMenu1.add(jMenuEventMonitor);

    this.setJMenuBar(jMenuBar1);
    contentPane.add(jToolBar, BorderLayout.NORTH);
    contentPane.add(statusBar, BorderLayout.SOUTH);
    contentPane.add(jSplitPane1, BorderLayout.CENTER);
    // The "left" and "right" strings place the panels on either side of the JSplitPane.
    jSplitPane1.add(jPanel1, "left");
    jPanel1.add(jScrollPane, BorderLayout.CENTER);
    jScrollPane.getViewport().add(jTree1, null);
    jScrollPane.setPreferredSize(new Dimension(80, 100));
    jScrollPane.addComponentListener(new Frame1_jScrollPane_componentAdapter(this));
    jSplitPane1.add(jPanelView, "right");
    // Host nodes get this popup; the root node gets jPopupMenuRoot with its single Add Host item.
    jPopupMenu12.add(jMenuDeleteHost);
    jPopupMenu12.addSeparator();
    jPopupMenu12.add(jMenuConnect);
    jPopupMenu12.add(jMenuDisconnect);
    jPopupMenu12.add(jMenuGenDummyEvt);
    jPopupMenu12.add(jMenuRefresh);
    jPopupMenuRoot.add(jMenuItemAddHost);
    // An initial position only; resizing the frame moves the divider to a quarter of the width.
    jSplitPane1.setDividerLocation(125);
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Servers are logged out before the default close operation ends the program.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) closeWindow();
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  //File | Exit action performed
  public void jMenuFileExit_actionPerformed(ActionEvent e) {
    // Servers are logged out before the program exits with status 0.
    closeWindow();
    System.exit(0);
  }

  //Help | About action performed
  public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    // Centres the dialog over the frame: a 400-wide frame at x=100 with a 200-wide dialog gives x
    // = (400-200)/2+100 = 200.
    Frame1_AboutBox dlg = new Frame1_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = this.getSize();
    Point loc = this.getLocation();
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.pack();
    dlg.show();
  }

  void this_componentResized(ComponentEvent e) {
    // A quarter of the frame width, so an 800-pixel frame puts the divider at 200.
    jSplitPane1.setDividerLocation(this.getWidth()/4);
  }

  void launchServerManager(String NpcTreeNode,String strIp)
  {
  	// If the manager fails to initialize, no login dialog is shown.
  	ServerManager manager=new ServerManager(NpcTreeNode,strIp,this,m_evtPanel);
  	if(!manager.initialize()) return;
  	String id=null;
  	DialogLogin dlgLogin = new DialogLogin(this,loadCustomTextMsg("txtFrameConnectRootAgentID"),true);
 		dlgLogin.show();
 		int result = dlgLogin.loginId;
 		// ADMIN logs in as root and GUEST as guest; any other result, such as a cancelled dialog,
 		// stops here.
 		if(result==DialogLogin.ADMIN) id="root";
 		else if (result == DialogLogin.GUEST) id="guest";
 		if (id == null) return;

    String pw = new DialogPassword(this, "Password", loadCustomTextMsg("txtFrameConnectRootAgentPassword"),true).ShowPasswordDlg();
    // A cancelled password dialog returns null and stops the connection.
    if (pw == null) return;
   		if (id.length() == 0) id = "guest";
    // A non-zero result is a failed login; ADMIN_EXISTED also disconnects the selected host
    // without asking.
    if((result=manager.loginNpc(id,pw))!=0){
    	if(result == returnCodes.ADMIN_EXISTED ){
    		this.DisconnectNpcServer(false);
    	}
    	return;
    }
  }
  /**
   * The tree is rebuilt even when the label was not present.
   */
  public void removeTreeNode(String node)
  {
  	if(m_treeComponents.containsKey(node)){
          m_treeComponents.remove(node);
    	}
  	DynamicTreeNode("root",m_treeComponents);
  }
  /**
   * Moves a host's children to a new label, such as "IP:<addr>,Version:Unknown" to one with a
   * known version; an absent old label gives the new label an empty list, and an existing new
   * label has its list replaced.
   */
  public void changeTreeNodeName(String replace,String newItem)
  {
    Vector data;
    if(m_treeComponents.containsKey(replace))
    {
      data=(Vector) m_treeComponents.get(replace);
      m_treeComponents.remove(replace);
    }
    else
    {
      data=new Vector();
    }
    m_treeComponents.put(newItem,data);
    DynamicTreeNode("root",m_treeComponents);
  }
  public String loadCustomTextMsg(String strKey)
  {
  	String str =null;
    // Looks in customTxt, then in defaultTxt, then in enTxt, and gives an empty string when none
    // of them has the key.
    str=customTxt.getProperty(strKey,defaultTxt.getProperty(strKey));
    if (str==null)
    	str =enTxt.getProperty(strKey,"");
	return str ;
 
  }

  public String loadCustomHelp(String strKey)
  {
   	String str =null;
    // Unlike texts, help has no English fallback and can give null.
    str=customHelp.getProperty(strKey,defaultHelp.getProperty(strKey));
	return str ;
  }
  
  /**
   * Returns null when neither image file has the key. With an empty imgRoot the classpath "img/"
   * folder is used; otherwise imgRoot is joined to the name with no separator added ("imgs/" +
   * "open.gif"), and the classpath is used when that file is missing.
   */
  public ImageIcon loadCustomImg(String strKey){
    String strPic =null;
    strPic=customImg.getProperty(strKey,defaultImg.getProperty(strKey));
    m_strImgRoot=customImg.getProperty("imgRoot");
    String filename="";
    if (strPic==null) return null;
    if (m_strImgRoot!=null){
      if(m_strImgRoot.length()==0){
      	try {
      		return new ImageIcon(Frame1.class.getResource("img/" +strPic) );
      	} catch (Exception e) {
      		// A name not found on the classpath gives a null URL, and the ImageIcon constructor
      		// throws on it, so the catch retries with the default image name for the same key.
      		return new ImageIcon(Frame1.class.getResource("img/" +defaultImg.getProperty(strKey)) );
      	}
      }
      else{
        filename=m_strImgRoot+strPic;
        File file = new File(filename);
        if (file.exists()) return new ImageIcon(filename);
        else{
	      	try {
    	  		return new ImageIcon(Frame1.class.getResource("img/" +strPic) );
      		} catch (Exception e) {
      			return new ImageIcon(Frame1.class.getResource("img/" +defaultImg.getProperty(strKey)) );
      		}
        }
      }
    }
    // With no imgRoot key, the string join begins with "null", so the file test normally fails and
    // the classpath image is used.
    filename=m_strImgRoot+strPic;
    File file = new File(filename);
    if (file.exists()) return new ImageIcon(filename);
    else {
    	try {
    		return new ImageIcon(Frame1.class.getResource("img/" +strPic));
    	} catch (Exception e) {
    		return new ImageIcon(Frame1.class.getResource("img/" +defaultImg.getProperty(strKey)) );
    	}
    }
  }
  
  /**
   * Does nothing when no host is selected.
   */
  public void resetNpcTreePath()
  {
    if (selecteditem==null) return;
    if (selecteditem.length()==0) return;

    resetNpcTreePath(0,selecteditem);
  }
  public void resetNpcTreePathAll()
  {
    for (Iterator iter = m_svrManagers.keySet().iterator(); iter.hasNext(); )
    {
      String text = (String)iter.next();
      resetNpcTreePath(0,text);
    }
  }
  /**
   * Method 0 takes strKey as a full host label; method 1 takes an address and uses the first
   * manager label in HashMap order that starts with "IP:" plus that address. Children are rebuilt
   * only when that host has a manager with control data and a connect handler; otherwise nothing
   * changes.
   */
  public void resetNpcTreePath(int method,String strKey)
  {
  	ServerManager manager = null;
   	Vector data;
  	String strSelectItem=strKey;
    if (method==0)
   		manager=(ServerManager)m_svrManagers.get(strSelectItem);
    else if(method==1)
    {
     	for (Iterator iter = m_svrManagers.keySet().iterator(); iter.hasNext(); )
      {
        String text = (String)iter.next();
        if(text.startsWith("IP:"+strSelectItem))
        {
        	manager=(ServerManager)m_svrManagers.get(text);
        	strSelectItem=text;
        	break;
        }
      }
    }
    if(manager==null) return ;

    ArrayList ctrls=manager.getCtrlData();
    if(ctrls==null) return;

    if(m_treeComponents.containsKey(strSelectItem))
      data=(Vector) m_treeComponents.get(strSelectItem);
    else
      data=new Vector();
    if(manager.getConnectHandler() !=null)
    {
      // The old children are replaced, with one label per controller built from its model, name,
      // ID and agent address.
      data.clear();
      for(int i=0;i<ctrls.size();i++)
      {
        ArrayList ctrlData=(ArrayList)ctrls.get(i);
        String strModel=(String)ctrlData.get(ConnectHandler.CTRL_DATA_MODEL);
        String strCtrlName=(String)ctrlData.get(ConnectHandler.CTRL_DATA_NAME);
        String strCtrlId=(String)ctrlData.get(ConnectHandler.CTRL_DATA_ID);
        String strAgentIp=(String)ctrlData.get(ConnectHandler.CTRL_DATA_AGENT_IP);
        data.add("Model:"+strModel+",Name:"+strCtrlName+",ID:"+strCtrlId+ ","+strAgentIp);
      }
      // Admin connections also get an "Admin Tool" leaf, and the NPC configuration is requested.
      if(manager.getConnectHandler().ADMIN==1)
      {
        data.add("Admin Tool");
        manager.getConnectHandler().getNpcConfig();
      }
      m_treeComponents.put(strSelectItem,data);
    }
    else
    {
      return;
    }
    DynamicTreeNode("root",m_treeComponents);
  }


  void clearTreeNode(String strRootAgentDesc)
  {
  	
    // Locks the table while it empties an existing host's children, keeping the host node; unknown
    // labels are ignored.
    synchronized (m_treeComponents){
      if(m_treeComponents.containsKey(strRootAgentDesc))
      {
        m_treeComponents.put(strRootAgentDesc,new Vector());
        DynamicTreeNode("root",m_treeComponents);
      }
    }
  }
	/**
	 * Compares dot-separated integer parts from left to right, so "1.10" against "1.9" gives 1
	 * because 10 > 9. Only as many parts as version has are compared, so "1.2" against "1.2.5"
	 * gives 0; versionToCompare needs at least as many parts, and every part must parse as an int.
	 */
	public int compareVersion(String version,String versionToCompare)
	{
		String[] ver=version.split("[.]");
		String[] ver1=versionToCompare.split("[.]");
		for(int i=0;i<ver.length;i++)
		{
			if (Integer.parseInt(ver[i]) > Integer.parseInt(ver1[i]))
				return 1;
			else if(Integer.parseInt(ver[i]) < Integer.parseInt(ver1[i]))
				return -1;		
		}
		return 0;
	}
  /**
   * First removes unsupported model children from the stored Vectors, then replaces the JTree with
   * one built from the table and moves the listeners onto it.
   */
  void DynamicTreeNode(Object value,Object children){
      for (Iterator i=((Hashtable)children).keySet().iterator();i.hasNext();){
      	String key=(String)i.next();
      	Vector param = (Vector)((Hashtable)children).get(key);		
	      // Iterates over a copy so removing entries from the stored Vector does not disturb the
	      // loop.
	      Vector newParam = new Vector(param);
		  for (Enumeration enu = newParam.elements(); enu.hasMoreElements();){
			  	Object tmp = enu.nextElement();
	     			String strParam=tmp.toString();						
	      		if(strParam.startsWith("Model"))
	      		{
	      			String[] arrayParam=strParam.split(",");
      				for(int j=0;j<arrayParam.length;j++)
      				{						
      					if(arrayParam[j].startsWith("Model"))
      					{
      						// Takes the text after the colon of the Model field, with spaces
      						// replaced by underscores, so "Model:AB 100,Name:x,..." is looked up
      						// as "AB_100".
      						if(getModelSupport((String)(arrayParam[j].replaceAll(" ","_").subSequence(arrayParam[j].indexOf(":")+1,arrayParam[j].length())))!=MODEL_SUPPORT)
      							param.remove(tmp.toString());
      					}
      				}
      			}
      		}
      	}
      // Listeners come off the old tree so only the new tree reports events to this frame.
      if (treemouse!=null)  jTree1.removeMouseListener(treemouse);
      if (treeKey!=null)   jTree1.removeKeyListener(treeKey);
      if (treeSelect!=null)   jTree1.removeTreeSelectionListener(treeSelect);
      if (treeExpansion!=null)   jTree1.removeTreeExpansionListener(treeExpansion);
      jTree1.setCellRenderer(null);
      jTree1.setCellRenderer(treeCellRenderer =new AutoDiscoveryTreeCellRenderer(this));
      // DynamicUtilTreeNode makes one node per table key, with a child per Vector element; the
      // jTree1 field now refers to this new tree.
      jTree1=new JTree(new JTree.DynamicUtilTreeNode(value,children));
      jTree1.setToolTipText("");
      jTree1.addMouseListener(treemouse =new Frame1_jTree1_mouseAdapter (this,jTree1));
      jTree1.addTreeSelectionListener(treeSelect =new Frame1_jTree1_treeSelectionAdapter(this));
      jTree1.addKeyListener(treeKey =new Frame1_jTree1_keyAdapter(this));
      jTree1.addTreeExpansionListener(treeExpansion =new Frame1_jTree1_treeExpansionAdapter(this));
      // The panel and viewport are rebuilt so the scroll pane shows the new tree.
      jPanel1.removeAll();
      jPanel1.add(jScrollPane, BorderLayout.CENTER);
      jScrollPane.getViewport().removeAll();
      jScrollPane.getViewport().add(jTree1, null);
      jTree1.setCellRenderer(new AutoDiscoveryTreeCellRenderer(this));
      try
      {
	      int row = 0;
	      // getRowCount grows as rows expand, so this loop also reaches nested rows and leaves the
	      // whole tree expanded.
	      while( row < jTree1.getRowCount())
	      {
	          jTree1.expandRow(row);
	          row++;
	      }
      }
      catch(Exception e){e.printStackTrace();}
      SwingUtilities.updateComponentTreeUI(jTree1);
    }

    /**
     * Sleeps in one-second steps and returns on the first exception, including an interrupt.
     */
    public void run()
    {
      try
      {
        while (true)
        {
          Thread.sleep(1000);
        }
      }
      catch(Exception e){return;}
    }

    void ConnectNpcServer()
    {
    	// The address is the text between the first ':' and the next ',';
    	// "IP:<addr>,Version:Unknown" gives <addr>, so selecteditem must be a host label.
    	String str=selecteditem.substring(selecteditem.indexOf(":")+1);
      String strIp=str.substring(0,str.indexOf(","));
      launchServerManager(selecteditem,strIp);
    }

    synchronized void removeServerManager(String selectStr)
    {
      // Runs Cleanup(0) on the manager of the selected host, if one exists.
      ServerManager manager=(ServerManager)m_svrManagers.get(selecteditem);
      if (manager!=null)
        manager.Cleanup(0); 	    
    }
    /**
     * With bConfirm, nothing happens unless the host has a manager and the user answers yes.
     * Without it, cleanup runs unconditionally.
     */
    void DisconnectNpcServer(boolean bConfirm)
    {
      int result;

      if(selecteditem==null) return;
      if(bConfirm)
      {
        if(	m_svrManagers.containsKey(selecteditem))
        {
          result=JOptionPane.showConfirmDialog(this,loadCustomTextMsg("txtRootAgentDiscoonectConfirm"));
          if(result==JOptionPane.YES_OPTION)
          {
          	// Logs out and empties the host's children, but keeps the host node in the tree.
          	removeServerManager(selecteditem);
            clearTreeNode(selecteditem);
            jPanelView.removeAll();
	          jPanelView.repaint();
	        }
        }
      }
      else
      {
      	removeServerManager(selecteditem);
        clearTreeNode(selecteditem);
        jPanelView.removeAll();
	    jPanelView.repaint();
      }
    }
    void jTree1_mousePressed(MouseEvent e,JTree jTree1)
    {
      TreePath path = jTree1.getPathForLocation(e.getX(), e.getY());
      if(path==null) return;
      DefaultMutableTreeNode node1 = (DefaultMutableTreeNode)path.getLastPathComponent();
      String strNode=node1.toString();
  	  // A right click or platform popup trigger first selects the clicked node so the menus act on
  	  // it.
  	  if(e.getButton()==MouseEvent.BUTTON3||e.isPopupTrigger())
  	  {
        jTree1.setSelectionPath(path);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
        // The root gets the Add Host popup.
        if(jTree1.getModel().getRoot().equals(node1))
        {
          jPopupMenuRoot.show(jTree1,e.getX(),e.getY());
        }
        else if(strNode.startsWith("Model:"))
        {
        }
        // A host node becomes selecteditem, and its popup enables Connect only when it has no
        // manager, and the other items only when it has one.
        if(node1.toString().startsWith("IP"))
        {
          selecteditem=strNode;
          jPopupMenu12.show(jTree1, e.getX(), e.getY());
          ServerManager manager=(ServerManager)m_svrManagers.get(selecteditem);
          if(manager==null)
          {
            jMenuConnect.setEnabled(true);
            jMenuDisconnect.setEnabled(false);
            jMenuGenDummyEvt.setEnabled(false);
            jMenuRefresh.setEnabled(false);
          }
          else
          {
            jMenuConnect.setEnabled(false);
            jMenuDisconnect.setEnabled(true);
            jMenuGenDummyEvt.setEnabled(true);
            jMenuRefresh.setEnabled(true);
          }
        }
  	  }
      // A double left click acts like Enter on the clicked node.
      if(path!=null&&e.getClickCount() == 2 && e.getButton()==MouseEvent.BUTTON1)
  	  {
    	  enterOnNavigatorTree(path);
      }
      // The toolbar buttons follow the same rule for host nodes and are both disabled for any
      // other node.
      if(strNode.startsWith("IP"))
      {
        ServerManager manager=(ServerManager)m_svrManagers.get(selecteditem);
        if(manager==null)
        {
          jButtonConnect.setEnabled(true);
          jButtonDisconnect.setEnabled(false);
        }
        else
        {
          jButtonConnect.setEnabled(false);
          jButtonDisconnect.setEnabled(true);
        }
      }
      else
      {
        jButtonConnect.setEnabled(false);
        jButtonDisconnect.setEnabled(false);
      }
    }
    void addHost()
    {
    	InetAddress ipaddress=null;
    	String str=null;
      try{
        // A cancelled dialog gives null and an empty entry gives "", which getByName accepts as
        // loopback; the checks below then skip both.
        str=JOptionPane.showInputDialog(this, loadCustomTextMsg("txtAddHost"));
        log.debug(str);
        ipaddress = InetAddress.getByName(str);
      }catch(UnknownHostException e1){
          JOptionPane.showMessageDialog(this,loadCustomTextMsg("txtAddHostIpIllegal"));
          return;
      }catch(Exception e2){
          return ;
      }
      if (str!=null){
        if(str.length()!=0) {
            // The key uses the resolved numeric address, so a host name typed here becomes its
            // address; an existing host keeps its children.
            String key="IP:"+ipaddress.getHostAddress()+",Version:Unknown";
            Vector data;
            if(m_treeComponents.containsKey(key))
              data=(Vector) m_treeComponents.get(key);
            else
              data=new Vector();
            m_treeComponents.put(key,data);
            DynamicTreeNode("root",m_treeComponents);
        }
      }
    }
    void deleteHost()
    {
      if(selecteditem==null) return;
      // Logs out the host, removes it and its children from the tree, and clears the view.
      removeServerManager(selecteditem);
      removeTreeNode(selecteditem);

        jPanelView.removeAll();
        jPanelView.repaint();
    }

    /**
     * Enter or double click: model nodes are only logged, a host without a manager is connected,
     * and any other node toggles between expanded and collapsed.
     */
    void enterOnNavigatorTree(TreePath path)
    {
        DefaultMutableTreeNode node=(DefaultMutableTreeNode) path.getLastPathComponent();
        String strNode=node.toString();
        if(strNode.startsWith("Model:"))
        {
          log.debug(node.toString());
        }
        else if(strNode.startsWith("IP"))
        {
          log.debug(node.toString());
          ServerManager manager=(ServerManager)m_svrManagers.get(selecteditem);
          if(manager==null)
            ConnectNpcServer();
        }
        else
        {
          if(jTree1.isCollapsed(path))
          {
            jTree1.expandPath(path);
          }
          else
          {
            jTree1.collapsePath(path);
          }
        }
    }
    /**
     * A host node only becomes the selection; a Model node shows the EventPanel and "Admin Tool"
     * shows the UtlPanel, each for the parent host's manager, and only when it has a connection.
     * The view is cleared first, so a host that is not connected leaves it empty.
     */
    void displayPathNodeViewPanel(TreePath path)
    {
		if(path==null) return;
    	DefaultMutableTreeNode node1 =(DefaultMutableTreeNode) path.getLastPathComponent();
    	String strNode=node1.toString();		
    	//show EventPanel when click model: node 
    	if(strNode.startsWith("IP"))
        {
          selecteditem=strNode;
        }
        else if(strNode.startsWith("Model:")) 
        {
        	jPanelView.removeAll();
        	DefaultMutableTreeNode npc = (DefaultMutableTreeNode)node1.getParent();
    			ServerManager manager = (ServerManager)m_svrManagers.get(npc.toString());
        	if(manager != null && manager.m_conn!=null){
			m_evtPanel.refreshPanel(strNode, manager) ; 
			jPanelView.add(m_evtPanel); 
			jPanelView.revalidate();
			jPanelView.repaint();				
	 		}
        }
        else if(strNode.startsWith("Admin Tool"))
        {
					DefaultMutableTreeNode npc = (DefaultMutableTreeNode)node1.getParent();						
					ServerManager manager = (ServerManager)m_svrManagers.get(npc.toString());
					jPanelView.removeAll();
					if(manager != null && manager.m_conn!=null){										

						m_panel.refreshPanel(manager);
						// An offline manager is refreshed into the panel, but the panel is not
						// shown.
						if(manager.getStatus() != ServerManager.STATUS_OFFLINE)
							jPanelView.add(m_panel); 
						jPanelView.revalidate();
						jPanelView.repaint();				
					}
					
				}
            
        if(strNode.startsWith("IP"))
        {
        	ServerManager manager=(ServerManager)m_svrManagers.get(selecteditem);
        	if(manager==null)
            {
        		jButtonConnect.setEnabled(true);
        		jButtonDisconnect.setEnabled(false);
        	}
        	else
            {
        		jButtonConnect.setEnabled(false);
        		jButtonDisconnect.setEnabled(true);
      	 	}
        }
        else
        {
        	jButtonConnect.setEnabled(false);
        	jButtonDisconnect.setEnabled(false);
      	}    	
	}
    	

    public void moduleStatusChanged(int modCode,int modStatus,String descStr){
        // The panel is always told; a dialog appears only for a non-empty description, titled from
        // MOD_DESCRIPTION, which modCode must index.
        m_panel.serviceStatusChanged(modCode,modStatus,descStr);
        if ((descStr!=null)&&(descStr.length()!=0))
            JOptionPane.showMessageDialog(this,descStr,ModVar.MOD_DESCRIPTION[modCode]+" Service Status",JOptionPane.INFORMATION_MESSAGE);        
    }     

    void jMenuAddHost_actionPerformed(ActionEvent e)
  {
      addHost();
    }
    void jMenuDeleteHost_actionPerformed(ActionEvent e)
    {
      deleteHost();
    }
    void jMenuDisconnect_actionPerformed(ActionEvent e)
    {
      DisconnectNpcServer(true);
    }
    void jMenuConnect_actionPerformed(ActionEvent e)
    {
      ConnectNpcServer();
    }

    void jMenuRefresh_actionPerformed(ActionEvent e)
    {
      // Does nothing when the selected host has no manager or no connect handler.
      resetNpcTreePath(0,selecteditem);
    }
    void closeWindow(){
      if(m_cleanuped) return;

      ServerManager svrManager;
      // A copy: Cleanup removes each manager from m_svrManagers.
      Collection col=new ArrayList(m_svrManagers.values());
      Iterator ite=col.iterator();
      while(ite.hasNext())
      {
        svrManager=(ServerManager)ite.next();
        svrManager.Cleanup(0);
      }
      // Set after the loop, so a second call returns at once.
      m_cleanuped=true;
    }
    public void reloadUtlPanelModContent()
    {
      m_panel.reloadModContent();
    }
    public Hashtable getTreeHashmap()
    {
      // Returns the live table; changes made through it appear only after the next rebuild.
      return m_treeComponents;
    }
    public HashMap getServiceManagerHashmap()
    {
      return m_svrManagers;
    }
    public void clearViewPanel()
    {
      jPanelView.removeAll();
      jPanelView.repaint();
    }
  void jButtonLoad_actionPerformed(ActionEvent e) {
    int returnVal = jFileChooser.showOpenDialog( this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      String fullname = jFileChooser.getSelectedFile().getPath();
      // ".npc" is appended when missing, and the loaded hosts are merged into the current tree.
      if(!fullname.endsWith(".npc")) fullname=fullname+".npc";
      loadBookMark(fullname);
    }
    if(m_svrManagers.size() != 0){
    }

  }

  void jButtonSave_actionPerformed(ActionEvent e) {
    // Suggests default.npc as the file name each time the dialog opens.
    jFileChooser.setSelectedFile(new File(m_bookMarkFile));
    int returnVal = jFileChooser.showSaveDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      String fullname = jFileChooser.getSelectedFile().getPath();
      if(!fullname.endsWith(".npc")) fullname=fullname+".npc";
      saveBookMark(fullname);
    }
  }

  void jButtonConnect_actionPerformed(ActionEvent e) {
    ConnectNpcServer();
  }

  void jButtonDisconnect_actionPerformed(ActionEvent e) {
    DisconnectNpcServer(true);
  }

  void jMenuItemAddHost_actionPerformed(ActionEvent e) {
    addHost();
  }

  void jTree1_componentShown(ComponentEvent e) {
    jTree1.revalidate();
  }

  void jTree1_valueChanged(TreeSelectionEvent e) {
    TreePath path =e.getPath();
    if(path!=null)
      displayPathNodeViewPanel(path);
  }

  void jTree1_keyPressed(KeyEvent e) {
    if(e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      // Enter acts on the anchor of the selection, as a double click would.
      TreePath path = ((JTree)e.getComponent()).getAnchorSelectionPath();
      if (path != null)
        enterOnNavigatorTree(path);
    }
  }

  void jTree1_treeExpanded(TreeExpansionEvent e) {
    jTree1.revalidate();
  }

  void jMenuEn_actionPerformed(ActionEvent e) {
    switchLanguage("en","");
  }

  void jMenuJp_actionPerformed(ActionEvent e) {
    // Menu items pass language codes only, so m_langMap is searched by language.
    switchLanguage("ja","");
  }
  void jMenuGenDummyEvt_actionPerformed(ActionEvent e) {
    ServerManager manager=(ServerManager)m_svrManagers.get(selecteditem);
    int status = 0;
    if(manager==null) return;
     // A non-zero status shows the handler's error text for it; zero shows the text for
     // "okGenerateDummyEvt".
     if((status=manager.getConnectHandler().generateDummyEvent())!=0)
     	manager.getConnectHandler().getErrorStringAndShow(status);
     else
    	manager.getConnectHandler().getOkStringAndShow("okGenerateDummyEvt");
  }

  void jMenuDe_actionPerformed(ActionEvent e) {
    switchLanguage("de","");
  }

  void jMenuSp_actionPerformed(ActionEvent e) {
    switchLanguage("sp","");
  }

  void jScrollPane_componentResized(ComponentEvent e) {
    Dimension size=getSize();
    // Preferred height is the larger of the frame height less (row height + 20) and 20 pixels per
    // row: a 600-pixel frame with 16-pixel rows gives 564, which beats 10 rows × 20 = 200.
    int height1=(size.height-=(jTree1.getRowHeight()+20));
    int height2=(size.height=jTree1.getRowCount()*20);
    size.height= (height1 > height2) ? height1 : height2;
    jTree1.setPreferredSize(size);
  }

}
