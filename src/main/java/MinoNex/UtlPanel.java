/*
 * Builds a three-tab Swing panel for one server's notification modules: a module configuration tab
 * with a module combo box, a variable table and a recipient table; a tab listing plugins and their
 * receivers; and a tab for creating a plugin. A ServerManager arrives through refreshPanel.
 * loadFillModName lists the modules, loadModContent reads each module variable from the manager's
 * properties into the variable table, and fillRecipient reads numbered recipient keys into the
 * recipient table. Variable and recipient changes go to the server through
 * m_manager.getConnectHandler() and, when it returns 0, are stored with m_manager.setProperty and
 * shown in the tables; plugin calls use the same handler. CONF_KEY_LIST and RECV_KEY_LIST hold
 * each table row's property key in row order, and most handlers use m_manager directly, so
 * refreshPanel must run before the user acts.
 */
package MinoNex;

import MinoNex.dialog.DialogPassword;
import MinoNex.dialog.DialogRecipient;
import MinoNex.dialog.DialogSms;
import MinoNex.dialog.DialogTelephone;
import MinoNex.dialog.DlgDiscoveryRange;
import MinoNex.dialog.DlgMessage;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;
import com.infortrend.Jnpc.utl.FileConverter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class UtlPanel
	extends JPanel
	{
	/**
	 * Shared log4j logger. loadModContent writes at error level on every module switch; the status
	 * toggle writes at debug level.
	 */
	static Logger log = Logger.getLogger("jnpc_c_log");

	//	 panel variable
	HashMap MOD_VAR_DATA;

	/**
	 * Status codes compared with getModStatus results and with the Integers in m_modStatusHash.
	 * loadModContent does not store a status of 2, which is neither of these.
	 */
	static int ONLINE = 1;
	static int OFFLINE = 0;

	/**
	 * Tab indexes in the order jbInit adds the tabs (configuration, plugins, create plugin);
	 * jTabbedPane1_stateChanged relies on this order.
	 */
	int	TAB_MODS			=0;
	int	TAB_PLUGIN			=1;
	int	TAB_PLUGIN_CREATE	=2;

	Frame1 m_topFrame;
	/**
	 * Stays null until refreshPanel. getModIndexInModComboBox, loadFillModName and
	 * reloadModContent check for null; the other handlers dereference it directly.
	 */
	ServerManager m_manager = null;
	/**
	 * One message dialog reused for the start-failed and stop-failed notices, each shown for the
	 * time returned by getMsgStringTime.
	 */
	DlgMessage m_dlgMsg = new DlgMessage("");

	/**
	 * Property key of each variable table row, in row order: row r of jTableConf belongs to
	 * CONF_KEY_LIST.get(r). loadModContent clears and refills it together with the table.
	 */
	ArrayList	 CONF_KEY_LIST			= new ArrayList();
	/**
	 * Property key of each recipient table row, in row order. Its size numbers the next key in
	 * createReceiver, so it must match the rows fillRecipient read.
	 */
	ArrayList	 RECV_KEY_LIST			= new ArrayList();
	/**
	 * Keyed by plugin description, which is also the plugin combo box item. Each value is a map
	 * with "label", "desc" and "program". Two plugins with the same description share one entry,
	 * with the later one kept, while the combo box lists both.
	 */
	HashMap		 m_pluginInfo			= new HashMap();
	/**
	 * ModVar.MOD name to Integer status (ONLINE or OFFLINE). Only loadModContent and
	 * serviceStatusChanged write it.
	 */
	HashMap 	 m_modStatusHash		= new HashMap();

	/**
	 * Maps combo box position to ModVar index. Entries after the last listed module stay -1, and
	 * that -1 ends the search in getModIndexInModComboBox. There is room for 20 listed modules.
	 */
	int[]		 m_modIndexes			= new int[20];

	/**
	 * True while loadFillModName rebuilds the combo box. The item events raised by removeAllItems
	 * and addItem then reach jComboBoxMod_itemStateChanged without loading a module.
	 */
	boolean		 m_bModFilling			= false;
	/**
	 * ModVar index of the module on screen. loadModContent sets it only when MOD_VAR_DATA has the
	 * module. The recipient dialogs, variable saving and recipient keys all depend on it.
	 */
	int			 m_currentModCode;

	/**
	 * Rows recorded at mouse press or Delete key and used later by the popup menu actions;
	 * rowAtPoint gives -1 when the press is outside every row.
	 */
	int			 m_selectedRecvRow;
	int			 m_selectedConfRow;
	int			 m_selectedPluginRecvRow;
	int			 m_curSelectedPlugin	= -1;
	/**
	 * Created again for each password or pin code change, with the length limit for that module.
	 */
	DialogPassword	 m_pwDialog;
	DlgDiscoveryRange discoveryDlg;
	/**
	 * Kept so reloadModContent can remove the current listener before adding a new one, which
	 * leaves one adapter on jTableConf.
	 */
	UtlPanel_jTableConf_mouseAdapter jTableConfAdapter;

	/**
	 * Receivers of the selected plugin, one string per row. No cell is editable. Rows change
	 * through loadPluginReceivers and, after the server accepts a create or delete, through addRow
	 * and removeRow.
	 */
	JTable jTablePluginRecv = new JTable()
	{
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}

		// Stretches the table to the height of the enclosing viewport when it has fewer rows
		public boolean getScrollableTracksViewportHeight()
		{
			Component parent = getParent();
			if (parent instanceof JViewport)
			{
				// True when the viewport is taller than the rows, so the table fills the viewport;
				// a right click below the last row then still reaches the table's mouse listener,
				// with rowAtPoint giving -1.
				return (parent.getHeight() > getPreferredSize().height );
			}
			return false;
		}
	};

	/**
	* Construct the panel
	*/
	public UtlPanel(Frame1 top)
	{
		// Set before jbInit, which takes every caption from m_topFrame.loadCustomTextMsg.
		m_topFrame = top;
		// Built before jbInit and before loadFillModName, which reads ModVar's static tables.
		MOD_VAR_DATA = new ModVar(top).getModVarHashMap();
		try
		{
			// A failure inside jbInit is printed and construction continues with whatever layout
			// was built.
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		jSplitPane1.setOneTouchExpandable(true);
		jSplitPane1.setDividerSize(20);

		// Models are set after jbInit, so the columns come from these models; each column title is
		// resolved through loadCustomTextMsg in getColumnName.
		jTableConf.setModel( new ConfigTableModel() );
		jTableConf.getColumnModel().getColumn(0).setPreferredWidth(15);
		jScrollPane1.getViewport().add(jTableConf);

		jTableRecv.setModel( new RecipientTableModel() );
		jTableRecv.getColumnModel().getColumn(0).setPreferredWidth(15);
		jScrollPane2.getViewport().add(jTableRecv);

		// The plugin receiver table gets its one-column model here; it has no width tuning.
		jTablePluginRecv.setModel( new PluginRecvTableModel() );

		// m_manager is still null, so no module is filtered by OS and getModIndexInModComboBox
		// yields 0, which selects the first listed module. Nothing loads until refreshPanel
		// supplies a manager, because reloadModContent returns while m_manager is null.
		loadFillModName();
		jComboBoxMod.setSelectedIndex(getModIndexInModComboBox());

	}

	// modules with a help id of their own in help.ini: module, part of its key
	static String[][] MOD_HELP = { {"BROADCAST", "Br"}, {"MSN", "Msn"}, {"ICQ", "Icq"}, {"EMAIL", "Email"},
		{"SNMP", "Snmp"}, {"PAGER", "Pager"}, {"FAX", "Fax"} };

	/**
	 * Chooses the help id for a module name. For example, "SNMP" gives
	 * "helpNotifyMethodSnmpCreate". A name missing from MOD_HELP keeps "helpRootAgentConfig". The
	 * names in MOD_HELP differ, so at most one entry matches.
	 */
	public void setHelp(String modId)
	{
		String helpStr="helpRootAgentConfig";
		for ( int i = 0; i < MOD_HELP.length; i++ )
		{
			if ( MOD_HELP[i][0].equals(modId) )
				helpStr = "helpNotifyMethod" + MOD_HELP[i][1] + "Create";
		}
		m_topFrame.setHelpId(this, helpStr);
	}

	/**
	 * Reverse lookup in m_modIndexes, from the manager's current ModVar index to a combo box
	 * position. For example, with m_modIndexes {0, 2, 3, -1, ...} and current module 3, it returns
	 * 2. It returns 0 when there is no manager or the module is not listed.
	 */
	int getModIndexInModComboBox()
	{
		if( m_manager != null )
		{
			// The index is a ModVar index, not a combo box position.
			int index = m_manager.getCurrentSelectMod();
			for ( int i =0; m_modIndexes[i] != -1; i++ )
			{
				if ( m_modIndexes[i] == index )
					return i;
			}
		}
		return 0;
	}

	boolean isModComboBoxFilling()
	{
		return m_bModFilling;
	}
	/**
	* Loads the panel data for the given server
	*/
	public void refreshPanel(ServerManager manager)
	{
		// Returns early only when both conditions hold: the same manager is passed again and the
		// combo box has no selection. A new manager, or a selection on the same manager, goes on
		// to rebuild the panel.
		if ( m_manager == manager && jComboBoxMod.getSelectedIndex() == -1  )
		{
			return;
		}
		m_manager = manager;

		m_curSelectedPlugin = -1;

		// The list is rebuilt because the OS filter in loadFillModName depends on the manager.
		loadFillModName();
		// Changing the selection here also raises an item event, and reloadModContent then runs
		// through the listener, so the module may be loaded twice in a row.
		jComboBoxMod.setSelectedItem( jComboBoxMod.getItemAt( getModIndexInModComboBox() ) );

		// Loads by the manager's current module. The ModVar index is turned into its description,
		// which is what loadModContent matches.
		loadModContent( ModVar.MOD_DESCRIPTION[ m_manager.getCurrentSelectMod() ] );
		// Shows the configuration tab. jTabbedPane1_stateChanged then sets its default button and
		// help id if the tab index changed.
		jTabbedPane1.setSelectedIndex(0);
	}


	/**
	* Fills the module combo box, leaving out skipped modules
	*/
	void loadFillModName()
	{
		// Set first so the listener ignores the events from removeAllItems and addItem; it is
		// reset after the loop.
		m_bModFilling = true;

		// Clears the entries of an earlier fill so a shorter list is still ended by -1.
		Arrays.fill(m_modIndexes, -1);
		jComboBoxMod.removeAllItems();

		int count=0;

		for ( int i = 0; i < ModVar.MOD_DESCRIPTION.length; i++ )
		{
			boolean next = false;
			// A module listed in ModVar.MOD_SKIP is never offered.
			for ( int j = 0; j < ModVar.MOD_SKIP.length; j++ )
			{
				if ( ModVar.MOD[i].equals(ModVar.MOD_SKIP[j] ))
				{
					next = true;
					break;
				}
			}

			if(next ) continue;

			// When the manager's OS name starts with "MAC" in any case, FAX and SMS are left out.
			// Before a manager is known nothing is filtered.
			if ( m_manager != null
				&& m_manager.os.toUpperCase().startsWith("MAC") &&
				( ModVar.MOD[i].equals("FAX") || ModVar.MOD[i].equals("SMS")) )
				continue;

			// Records the ModVar index behind this combo position. For example, with module 1
			// skipped, the first three positions map to 0, 2 and 3.
			m_modIndexes[count++] = i;
			jComboBoxMod.addItem(ModVar.MOD_DESCRIPTION[i]);
		}

		m_bModFilling = false;
	}

	JTabbedPane jTabbedPane1 = new JTabbedPane();
	JComboBox jComboBoxMod = new JComboBox();
	JLabel jLabelMod = new JLabel();
	JPanel jPanel1 = new JPanel();
	JPanel jPanelCmd = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Variable table with two columns, header and current value. Its ConfigTableModel decides
	 * which rows can be edited and saves each edit to the server.
	 */
	JTable jTableConf = new JTable()
			{
				// Stretches the table to the height of the enclosing viewport when it has fewer rows
				public boolean getScrollableTracksViewportHeight()
				{
					Component parent = getParent();
					if (parent instanceof JViewport)
					{
						// Extra viewport height is filled by the table, so clicks below the last
						// row still reach the variable table's mouse adapter.
						return (parent.getHeight() > getPreferredSize().height );
					}
					return false;
				}
			};

	JButton jButtonCreateRec = new JButton();
	JScrollPane jScrollPane2 = new JScrollPane();
	/**
	 * Recipient table with columns for description, value and severity. Its cells are read-only,
	 * so recipients are changed through the popup menu, a double click or the Delete key.
	 */
	JTable jTableRecv = new JTable()
			{
				// Stretches the table to the height of the enclosing viewport when it has fewer rows
				public boolean getScrollableTracksViewportHeight()
				{
					Component parent = getParent();
					if (parent instanceof JViewport)
					{
						// A press below the last row reaches jTableRecv_mousePressed with row -1,
						// which leaves only Add enabled in the popup menu.
						return (parent.getHeight() > getPreferredSize().height );
					}
					return false;
				}
			};
	/**
	 * Add, Edit and Delete popup for the recipient table, shown by jTableRecv_mousePressed.
	 */
	JPopupMenu jPopupRecv = new JPopupMenu();
	JMenuItem jMenuItemEditRecv = new JMenuItem();
	JMenuItem jMenuItemDelRecv = new JMenuItem();
	JMenuItem jMenuItemDelConf = new JMenuItem();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JSplitPane jSplitPane1 = new JSplitPane();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Shows the online or offline icon of the current module; a left double click asks the server
	 * to switch the module the other way.
	 */
	JLabel jLabelStatus = new JLabel();
	JMenuItem jMenuItemAddRecv = new JMenuItem();
	JMenuItem jMenuItemPluginRecvCreate = new JMenuItem();
	JMenuItem jMenuItemPluginRecvDelete = new JMenuItem();
	JPanel jPanelPlugin = new JPanel();
	JPanel jPanelCreatePlugin = new JPanel();
	JLabel jLabel1 = new JLabel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JTextField jTextFieldDesc = new JTextField();
	JPanel jPanel2 = new JPanel();
	JButton jButtonCreatePlugin = new JButton();
	JLabel jLabel3 = new JLabel();
	JPanel jPanel3 = new JPanel();
	JLabel jLabelPlugin = new JLabel();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	JButton jButtonCreatePluginRec = new JButton();
	/**
	 * Items are plugin descriptions, which are the keys of m_pluginInfo.
	 */
	JComboBox jComboBoxPlugin = new JComboBox();
	JScrollPane jScrollPanePluginRecv = new JScrollPane();
	JLabel jLabel2 = new JLabel();
	JTextField jTextFieldPluginLabel = new JTextField();
	/**
	 * Program filenames from the server, filled each time the create-plugin tab is selected.
	 */
	JComboBox jComboBoxProgram = new JComboBox();
	JPanel jPanel4 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	PaneLayout paneLayout2 = new PaneLayout();
	JPopupMenu jPopupMenuPluginRecv = new JPopupMenu();
	JButton jButtonDelPlugin = new JButton();
	/**
	 * Program of the selected plugin, taken from m_pluginInfo.
	 */
	JLabel jLabelProgram = new JLabel();
	JLabel jLabelPluginProgramDesc = new JLabel();

	//Panel Layout
	PaneLayout paneLayout1 = new PaneLayout();

	Vector tbmodDiscoveryCol = new Vector();
	HashMap discoveryHost = new HashMap();//discovery host list

	/**
	* Component initialization
	*/
	void jbInit()
	throws Exception
	{
		// Vertical scroll bars appear only when the rows exceed the visible height.
		jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jScrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");
		this.setLayout(paneLayout1);
		// The listener is attached before any item exists. Item events raised while
		// loadFillModName fills the box are ignored through m_bModFilling.
		jComboBoxMod.addItemListener(new UtlPanel_jComboBoxMod_itemAdapter(this));
		jLabelMod.setText(m_topFrame.loadCustomTextMsg("moduleName"));

		jPanel1.setPreferredSize(new Dimension(433, 34));

		jPanel1.setLayout(gridBagLayout1);
		jPanelCmd.setMaximumSize(new Dimension(32767, 32767));
		jPanelCmd.setMinimumSize(new Dimension(225, 37));
		jPanelCmd.setLayout(borderLayout1);
		jButtonCreateRec.setToolTipText("");
		jButtonCreateRec.setHorizontalAlignment(SwingConstants.RIGHT);
		jButtonCreateRec.setHorizontalTextPosition(SwingConstants.TRAILING);
		jButtonCreateRec.setText(m_topFrame.loadCustomTextMsg("buttonCreateRecv"));
		jButtonCreateRec.addActionListener(new UtlPanel_jButtonCreateRec_actionAdapter(this));
		jTableRecv.addKeyListener(new UtlPanel_jTableRecv_keyAdapter(this));
		jTableRecv.addMouseListener(new UtlPanel_jTableRecv_mouseAdapter(this));
		jMenuItemEditRecv.setText(m_topFrame.loadCustomTextMsg("recvPopupEdit"));
		jMenuItemEditRecv.addActionListener(new UtlPanel_jMenuItemEditRecv_actionAdapter(this));
		jMenuItemDelRecv.setText(m_topFrame.loadCustomTextMsg("recvPopupDel"));
		jMenuItemDelRecv.addActionListener(new UtlPanel_jMenuItemDelRecv_actionAdapter(this));

		// The adapter is kept in a field so reloadModContent can replace it.
		jTableConf.addMouseListener( jTableConfAdapter = new UtlPanel_jTableConf_mouseAdapter(this) );

		jMenuItemDelConf.setText("Delete");
		jMenuItemDelConf.addActionListener(new UtlPanel_jMenuItemDelConf_actionAdapter(this));

		jComboBoxMod.setPreferredSize(new Dimension(60, 23));
		jComboBoxMod.setMaximumRowCount(10);

		jTableRecv.setMinimumSize(new Dimension(0, 0));
		// In a vertical split the left component is the top one, so variables are above
		// recipients. A resize weight of 0.5 gives each half the same share of extra height.
		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane1.setLeftComponent(jScrollPane1);
		jSplitPane1.setResizeWeight(0.5);
		jSplitPane1.setRightComponent(jScrollPane2);
		jLabelStatus.addMouseListener(new UtlPanel_jLabelStatus_mouseAdapter(this));
		jMenuItemAddRecv.setActionCommand("Add");
		jMenuItemAddRecv.setText(m_topFrame.loadCustomTextMsg("recvPopupAdd"));
		jMenuItemAddRecv.addActionListener(new UtlPanel_jMenuItemAddRecv_actionAdapter(this));
		jTabbedPane1.addChangeListener(new UtlPanel_jTabbedPane1_changeAdapter(this));
		jLabel1.setText(m_topFrame.loadCustomTextMsg("pluginDecsription"));
		jPanelCreatePlugin.setLayout(gridBagLayout2);
		jTextFieldDesc.setText("");
		jTextFieldDesc.setColumns(20);
		jButtonCreatePlugin.setText(m_topFrame.loadCustomTextMsg("buttonCreatePlugin"));
		jButtonCreatePlugin.addActionListener(new UtlPanel_jButtonCreatePlugin_actionAdapter(this));
		jLabel3.setText(m_topFrame.loadCustomTextMsg("pluginProgramComboBox"));
		jPanel3.setLayout(gridBagLayout3);
		jLabelPlugin.setText(m_topFrame.loadCustomTextMsg("pluginName"));
		jButtonCreatePluginRec.setText(m_topFrame.loadCustomTextMsg("buttonCreatePluginReceiver"));
		jButtonCreatePluginRec.addActionListener(new UtlPanel_jButtonCreatePluginRec_actionAdapter(this));
		jButtonCreatePluginRec.setHorizontalAlignment(SwingConstants.RIGHT);
		jButtonCreatePluginRec.setHorizontalTextPosition(SwingConstants.TRAILING);
		jComboBoxPlugin.setPreferredSize(new Dimension(60, 23));
		jComboBoxPlugin.setMaximumRowCount(10);
		jComboBoxPlugin.addItemListener(new UtlPanel_jComboBoxPlugin_itemAdapter(this));
		jTablePluginRecv.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		jTablePluginRecv.addKeyListener(new UtlPanel_jTablePluginRecv_keyAdapter(this));
		jTablePluginRecv.addMouseListener(new UtlPanel_jTablePluginRecv_mouseAdapter(this));
		jScrollPanePluginRecv.setBorder(null);
		jLabel2.setText(m_topFrame.loadCustomTextMsg("pluginLabel"));
		jTextFieldPluginLabel.setText("");
		jTextFieldPluginLabel.setColumns(8);
		jTextFieldPluginLabel.addPropertyChangeListener(new UtlPanel_jTextFieldPluginLabel_propertyChangeAdapter(this));
		jTextFieldPluginLabel.addKeyListener(new UtlPanel_jTextFieldPluginLabel_keyAdapter(this));
		jPanelPlugin.setLayout(borderLayout2);
		jPanel4.setLayout(paneLayout2);
		jMenuItemPluginRecvCreate.addActionListener(new UtlPanel_jMenuItemPluginRecvCreate_actionAdapter(this));
		jMenuItemPluginRecvDelete.addActionListener(new UtlPanel_jMenuItemPluginRecvDelete_actionAdapter(this));
		jButtonDelPlugin.addActionListener(new UtlPanel_jButtonDelPlugin_actionAdapter(this));
		// First tab, index 0 (TAB_MODS). The plugin tab (416) and the create tab (443) follow as 1
		// and 2.
		jTabbedPane1.add(jPanelCmd, m_topFrame.loadCustomTextMsg("moduleConfig"));
		jScrollPane1.getViewport().add(jTableConf, null);
		jScrollPane2.getViewport().add(jTableRecv, null);
		jPanelCmd.add(jPanel1, BorderLayout.NORTH);
		// Header row of the configuration tab: label in column 0, module combo in column 1 taking
		// the spare width, status icon in column 2 and create button in column 3.
		jPanel1.add(jLabelMod, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
													  , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 20), 0, 0));
		jPanel1.add(jComboBoxMod, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
														 , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 2, 0), 60, 0));
		jPanel1.add(jButtonCreateRec, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
															 , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 50, 2, 10), 0, 0));
		jPanel1.add(jLabelStatus, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
														 , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		jPanelCmd.add(jSplitPane1, BorderLayout.CENTER);
		jTabbedPane1.add(jPanelPlugin, m_topFrame.loadCustomTextMsg("pluginTab"));
		jPanelPlugin.add(jPanel3, BorderLayout.NORTH);
		jPanelPlugin.add(jPanel4, BorderLayout.CENTER);
		jPanel4.add(jScrollPanePluginRecv, new PaneConstraints("jScrollPanePluginRecv"
															   , "jScrollPanePluginRecv", "Root", 1.0f));
		jScrollPanePluginRecv.getViewport().add(jTablePluginRecv, null);
		// Row 0 of the plugin tab holds the label, the plugin combo (taking the spare width) and
		// the two buttons. Row 1 holds the program caption in column 0 and the program name in
		// column 1.
		jPanel3.add(jLabelPlugin, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
														 , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 20), 0, 0));
		jPanel3.add(jComboBoxPlugin, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
															, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 15, 0), 60, 0));
		jPanel3.add(jButtonCreatePluginRec, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
																   , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 15, 15, 0), 0, 0));
		jPanel3.add(jButtonDelPlugin, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
															 , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 15, 15, 20), 0, 0));
		jPanel3.add(jLabelProgram, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
														  , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
		jPanel3.add(jLabelPluginProgramDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
																	, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
		this.add(jTabbedPane1, new PaneConstraints("jTabbedPane1", "jTabbedPane1", "Root", 0.5f));
		jPopupRecv.add(jMenuItemAddRecv);
		jPopupRecv.add(jMenuItemEditRecv);
		jPopupRecv.add(jMenuItemDelRecv);
		jLabelPluginProgramDesc.setText(m_topFrame.loadCustomTextMsg("pluginProgram"));
		// Create tab grid: description in row 0, label in row 1, program in row 2 and the create
		// button in row 3, spanning both columns.
		jPanelCreatePlugin.add(jTextFieldDesc, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
																	  , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		jPanelCreatePlugin.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
															   , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		jTabbedPane1.add(jPanelCreatePlugin, m_topFrame.loadCustomTextMsg("createPluginTab"));
		jPanelCreatePlugin.add(jPanel2, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
															   , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(30, 0, 0, 0), 0, 0));
		jPanel2.add(jButtonCreatePlugin, null);
		jPanelCreatePlugin.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
															   , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));
		jPanelCreatePlugin.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
															   , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));
		jPanelCreatePlugin.add(jTextFieldPluginLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
																			 , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 20, 0, 0), 0, 0));
		jPanelCreatePlugin.add(jComboBoxProgram, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
																		, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 20, 0, 0), 0, 0));
		jPopupMenuPluginRecv.add(jMenuItemPluginRecvCreate);
		jPopupMenuPluginRecv.add(jMenuItemPluginRecvDelete);
		jButtonDelPlugin.setText(m_topFrame.loadCustomTextMsg("buttonDeletePlugin"));

		jMenuItemPluginRecvCreate.setText(m_topFrame.loadCustomTextMsg("pluginRecvPopupAdd"));
		jMenuItemPluginRecvDelete.setText(m_topFrame.loadCustomTextMsg("pluginRecvPopupDel"));
	}

	/**
	* Reload
	*/
	public void reload()
	{
		// Rebuilds MOD_VAR_DATA and the module list, then sets every caption again from
		// loadCustomTextMsg.
		MOD_VAR_DATA = new ModVar(m_topFrame).getModVarHashMap();

		loadFillModName();

		jLabelMod.setText(m_topFrame.loadCustomTextMsg("moduleName"));


		// A component already in a JTabbedPane is removed before being added, so each tab moves to
		// the end with its new title. Re-adding all three in this order keeps indexes 0, 1 and 2.
		jTabbedPane1.add(jPanelCmd, m_topFrame.loadCustomTextMsg("moduleConfig"));
		jTabbedPane1.add(jPanelPlugin, m_topFrame.loadCustomTextMsg("pluginTab"));
		jTabbedPane1.add(jPanelCreatePlugin, m_topFrame.loadCustomTextMsg("createPluginTab"));

		jButtonCreateRec.setText(m_topFrame.loadCustomTextMsg("buttonCreateRecv"));
		jMenuItemAddRecv.setText(m_topFrame.loadCustomTextMsg("recvPopupAdd"));
		jMenuItemEditRecv.setText(m_topFrame.loadCustomTextMsg("recvPopupEdit"));
		jMenuItemDelRecv.setText(m_topFrame.loadCustomTextMsg("recvPopupDel"));

		jButtonDelPlugin.setText(m_topFrame.loadCustomTextMsg("buttonDeletePlugin"));
		jLabel2.setText(m_topFrame.loadCustomTextMsg("pluginLabel"));

		jMenuItemPluginRecvCreate.setText(m_topFrame.loadCustomTextMsg("pluginRecvPopupAdd"));
		jMenuItemPluginRecvDelete.setText(m_topFrame.loadCustomTextMsg("pluginRecvPopupDel"));
		jLabel3.setText(m_topFrame.loadCustomTextMsg("pluginProgramComboBox"));
		jLabelPluginProgramDesc.setText(m_topFrame.loadCustomTextMsg("pluginProgram"));
		jLabelPlugin.setText(m_topFrame.loadCustomTextMsg("pluginName"));
		jLabel1.setText(m_topFrame.loadCustomTextMsg("pluginDecsription"));
		jButtonCreatePlugin.setText(m_topFrame.loadCustomTextMsg("buttonCreatePlugin"));
		jButtonCreatePluginRec.setText(m_topFrame.loadCustomTextMsg("buttonCreatePluginReceiver"));


		((ConfigTableModel)jTableConf.getModel()).reload();
		((RecipientTableModel)jTableRecv.getModel()).reload();
		((PluginRecvTableModel)jTablePluginRecv.getModel()).reload();

		// Reloads the module in the combo box, then refreshes the icon only if a status is known
		// for it.
		reloadModContent();
		if ( jComboBoxMod.getSelectedIndex() != -1
				&& m_modStatusHash.containsKey( ModVar.MOD[ getCurrentModuleCode() ] )
		   )
		{
			// if select not empty
			setServiceStatusButton( (Integer)m_modStatusHash.get( ModVar.MOD[ getCurrentModuleCode() ]) );
		}

		// Column 2 is the severity column. The renderer is set after the column rebuild above,
		// which would discard it.
		TableColumn tc = jTableRecv.getColumnModel().getColumn(2);
        tc.setCellRenderer(new RecvTableCellRender(this) );
	}

	/**
	 * Rebuilds the plugin tab from the server: clears the map, combo and table, disables both
	 * buttons, and enables them again only when at least one plugin is found.
	 */
	void reloadPluginReceiverPanel()
	{
		jLabelProgram.setText("");
		m_pluginInfo.clear();
		jComboBoxPlugin.removeAllItems();
		((PluginRecvTableModel)jTablePluginRecv.getModel()).clearTable();
		jPanelPlugin.repaint();

		jButtonCreatePluginRec.setEnabled(false);
		jButtonDelPlugin.setEnabled(false);

		// Expected as three parallel lists: labels, descriptions and programs, matched by index. A
		// result of any other size leaves the tab empty.
		ArrayList pluginData = m_manager.getConnectHandler().getAllPluginInformation();
		if ( pluginData.size() == 3 )
		{
			ArrayList pluginLabels = (ArrayList)pluginData.get(0);
			ArrayList pluginDescs = (ArrayList)pluginData.get(1);
			ArrayList pluginProgram = (ArrayList)pluginData.get(2);

			for ( int i = 0; i < pluginLabels.size(); i++ )
			{
				HashMap obj = new HashMap();
				obj.put("label", pluginLabels.get(i) );
				obj.put("desc", pluginDescs.get(i) );
				obj.put("program", pluginProgram.get(i) );
				// The entry is stored before addItem, so the item listener, which fires when the
				// first item becomes selected, already finds it.
				m_pluginInfo.put( pluginDescs.get(i), obj );
				jComboBoxPlugin.addItem(pluginDescs.get(i) );
			}
		}

		if ( m_pluginInfo.size() > 0 )
		{
			jButtonCreatePluginRec.setEnabled(true);
			jButtonDelPlugin.setEnabled(true);

			// The combo box selects its first item when filled, so this loads the receivers and
			// program of the first plugin.
			String text = (String)((HashMap)m_pluginInfo.get( jComboBoxPlugin.getSelectedItem() )).get("label");
			loadPluginReceivers( text );

			text = (String)((HashMap)m_pluginInfo.get( jComboBoxPlugin.getSelectedItem() )).get("program");
			jLabelProgram.setText(text);
		}
	}

	/**
	 * Asks for one receiver string and sends it with the selected plugin's label. A null from the
	 * input dialog ends quietly; an empty string shows a message. On status 0 the row is appended
	 * locally instead of reloading the list.
	 */
	void createPluginReceiver()
	{
		String recvData = JOptionPane.showInputDialog( m_topFrame, m_topFrame.loadCustomTextMsg("txtInputPluginRecvData") );
		if ( recvData == null )
			return;

		if ( recvData.length() == 0 )
		{
			m_topFrame.getMsgStringAndShow("msgPluginRecvEmpty");
			return;
		}

		String selectedPluginLabel = (String) ((HashMap)m_pluginInfo.get(jComboBoxPlugin.getSelectedItem())).get("label");
		// Any non-zero status is shown as an error and nothing is added.
		int status = m_manager.getConnectHandler().createPluginReceiver(selectedPluginLabel, recvData );
		if ( status != 0 )
		{
			m_manager.getConnectHandler().getErrorStringAndShow(status);
			return;
		}

		Vector data = new Vector();
		data.add( recvData );
		((DefaultTableModel)jTablePluginRecv.getModel() ).addRow(data);
	}

	/**
	 * Confirms and then deletes the plugin whose description is given. On success the whole plugin
	 * tab is rebuilt, because the combo box and m_pluginInfo change too.
	 */
	void deletePlugin(String desc)
	{
		int returned = JOptionPane.showConfirmDialog( m_topFrame
				,m_topFrame.loadCustomTextMsg("txtConfirmDeletePlugin"),"",JOptionPane.YES_NO_OPTION);

		// Only an explicit Yes goes on to delete; No and closing the question cancel.
		if( returned != JOptionPane.YES_OPTION )
			 return;

		String label = (String) ((HashMap)m_pluginInfo.get(desc)).get("label");
		int status = m_manager.getConnectHandler().deletePlugin( label );
		if ( status == 0 )
			reloadPluginReceiverPanel();
		else
			m_manager.getConnectHandler().getErrorStringAndShow(status);
	}

	/**
	 * Deletes one receiver on the server. On success it removes row m_selectedPluginRecvRow, so
	 * the caller must have read recvData from that same row, as deletePluginRecvTableRow does.
	 */
	void deletePluginReceiver(String desc, String recvData)
	{
		String label = (String) ((HashMap)m_pluginInfo.get(desc)).get("label");
		int status = m_manager.getConnectHandler().deletePluginReceiver( label, recvData );
		if ( status != 0 )
			m_manager.getConnectHandler().getErrorStringAndShow(status);
		else
			((DefaultTableModel)jTablePluginRecv.getModel()).removeRow( m_selectedPluginRecvRow );
	}

	/**
	 * Chooses how the current module's recipients are read. AGENT uses keys AGENT_ADDR1,
	 * AGENT_ADDR2, ..., and other modules use MOD_RECIPIENT1, .... The row caption comes from the
	 * module's MOD_RECV_KEY text.
	 */
	void fillRecipientTable()
	{
		// LOG and AUTODISCOVERY have no recipients
		if ( ModVar.MOD[m_currentModCode].compareTo("LOG") == 0
			|| ModVar.MOD[ m_currentModCode ].compareTo("AUTODISCOVERY") == 0
		)
		{
			// The create button stays hidden until reloadModContent shows it again before the next
			// load.
			jButtonCreateRec.setVisible(false);
			clearTable(jTableRecv);
		}
		else if ( ModVar.MOD[ m_currentModCode ].compareTo("AGENT") == 0 )
			fillRecipient( ModVar.MOD[ m_currentModCode ], "ADDR", m_topFrame.loadCustomTextMsg( ModVar.MOD_RECV_KEY[m_currentModCode]) );
		else
			fillRecipient( ModVar.MOD[ m_currentModCode ], "RECIPIENT", m_topFrame.loadCustomTextMsg( ModVar.MOD_RECV_KEY[m_currentModCode] ) );

		jTableRecv.repaint();
	}



	/**
	 * Replaces the plugin table rows with the receivers the server lists for this label, one
	 * string per row.
	 */
	void loadPluginReceivers( String pluginLabel  )
	{
		((PluginRecvTableModel)jTablePluginRecv.getModel()).clearTable();
		ArrayList recvs = m_manager.getConnectHandler().getPluginReceiver( pluginLabel );
		for ( int i = 0; i < recvs.size(); i++ )
		{
			String data = (String) recvs.get(i);
			Vector recvData = new Vector();
			recvData.add( data );
			((DefaultTableModel)jTablePluginRecv.getModel()).addRow(recvData);
		}
	}
	/**
	* Shows the online or offline icon of the selected module
	*/
	public void setServiceStatusButton(int status)
	{
		if ( status == OFFLINE )
		{
			jLabelStatus.setIcon( m_topFrame.loadCustomImg("modStatusOff") );
			jLabelStatus.setToolTipText( m_topFrame.loadCustomTextMsg("serviceButtonOffTip") );
		}
		else if ( status == ONLINE )
		{
			jLabelStatus.setIcon( m_topFrame.loadCustomImg("modStatusOn") );
			jLabelStatus.setToolTipText( m_topFrame.loadCustomTextMsg("serviceButtonOnTip") );
		}
	}

	/**
	 * Applies a status report for a module. Reports about a module other than the current one are
	 * ignored. The stored status tells whether a start or a stop was expected: a report of the
	 * opposite state is stored and shown, and the same state shows a start-failed or stop-failed
	 * message.
	 */
	public void serviceStatusChanged(int modCode, int modStatus, String descStr)
	{
		if ( modCode == getCurrentModuleCode() )
		{
			// Assumes loadModContent has stored a status for this module; the Integer is unboxed
			// directly.
			int status = ((Integer)m_modStatusHash.get(ModVar.MOD[modCode])).intValue();
			if ( status == OFFLINE )
			{
				if ( modStatus == ONLINE )
				{
					m_modStatusHash.put( ModVar.MOD[modCode], new Integer(modStatus) );

					setServiceStatusButton( modStatus );
					// The module switched to online, so reloadConfig runs first and the module
					// content is then rebuilt.
					m_manager.reloadConfig();
					reloadModContent();
				}
				else
				{
					String str=m_topFrame.getMsgString("msgUtlPanelStartServiceFailed");
					int showMilisec=m_topFrame.getMsgStringTime("msgUtlPanelStartServiceFailed");

					if( str != null )
					{
						String modStr=m_topFrame.loadCustomTextMsg( ModVar.MOD_DESC_KEY[ modCode ] );
						// "#Service#" in the message text is replaced by the module's localized
						// name.
						str=str.replaceAll("#Service#", modStr );
						m_dlgMsg.setMessageAndShow( str,showMilisec);
					}
				}
			}
			else if ( status == ONLINE )
			{
				if ( modStatus == OFFLINE )
				{
					m_modStatusHash.put( ModVar.MOD[modCode], new Integer(modStatus) );

					setServiceStatusButton( modStatus );
				}
				else
				{
					String str=m_topFrame.getMsgString("msgUtlPanelStopServiceFailed");
					int showMilisec=m_topFrame.getMsgStringTime("msgUtlPanelStopServiceFailed");

					if( str!= null )
					{
						String modStr=m_topFrame.loadCustomTextMsg( ModVar.MOD_DESC_KEY[ modCode ] );
						str=str.replaceAll("#Service#", modStr );
						m_dlgMsg.setMessageAndShow( str,showMilisec);
					}
				}
			}
		}
	}

	public int getCurrentModuleCode()
	{
		return m_currentModCode;
	}

	/**
	 * Same requirement as serviceStatusChanged: a status for the current module must be in
	 * m_modStatusHash.
	 */
	public int getCurrentModuleStatus()
	{
		return ((Integer)m_modStatusHash.get(ModVar.MOD[getCurrentModuleCode()])).intValue();
	}

	// Severity number ("1".."3") to its display text
	String strSeverityToDisplay( String origin )
	{
		// "1" reads entry 0 of MOD_EVT_SEVERITY and "3" reads entry 2. Text that is not a number
		// throws NumberFormatException, and numbers outside the table throw an index exception.
		int in=Integer.parseInt(origin);
		return m_topFrame.loadCustomTextMsg( ModVar.MOD_EVT_SEVERITY[ in-1 ] );
	}

	/**
	 * Stored form to display form, ignoring case: "enable" becomes "Enabled" and "Disable" becomes
	 * "Disabled". Anything else, such as "5", is returned as it is.
	 */
	String strStoredToDisplay(String origin)
	{
		String rc = "";

		if (origin.equalsIgnoreCase("Enable"))
			rc = "Enabled";
		else if (origin.equalsIgnoreCase("Disable"))
			rc = "Disabled";
		else
			rc = origin;

		return rc;

	}

	/**
	 * Inverse of the two display conversions: "Enabled" or "Disabled" becomes "Enable" or
	 * "Disable", and the localized EVENT_NOTIFICATION, EVENT_WARNING and EVENT_CRITICAL texts
	 * become "1", "2" and "3". Text already in stored form, such as "2", passes through unchanged.
	 */
	String strDisplayToStored(String origin)
	{
		String rc = "";

		if (origin.equalsIgnoreCase("Enabled"))
		{
			rc = "Enable";
		}
		else if (origin.equalsIgnoreCase("Disabled"))
		{
			rc = "Disable";
		}
		else if (origin.equalsIgnoreCase( m_topFrame.loadCustomTextMsg( "EVENT_NOTIFICATION" ) ))
		{
			rc = "1";
		}
		else if (origin.equalsIgnoreCase( m_topFrame.loadCustomTextMsg( "EVENT_WARNING" ) ))
		{
			rc = "2";
		}
		else if (origin.equalsIgnoreCase( m_topFrame.loadCustomTextMsg( "EVENT_CRITICAL" ) ))
		{
			rc = "3";
		}
		else
			rc = origin;

		return rc;
	}

	/**
	 * Finds the module whose description equals strMod, fills the variable and recipient tables
	 * for it, makes it the manager's current module and asks the server for its status. A
	 * description that matches nothing changes only the status label, the split pane and the
	 * recipient viewport.
	 */
	void loadModContent(String strMod)
	{
	  // The status icon is hidden first and shown again below only for modules after index 1.
	  jLabelStatus.setVisible(false);

		jSplitPane1.setEnabled(true);
		// The recipient table is taken out and put back only for modules other than indexes 1 and
		// 10, which leaves their recipient area empty.
		jScrollPane2.getViewport().remove(jTableRecv);


		for ( int i = 0; i < ModVar.MOD.length; i++ )
		{
			if ( strMod.equals( ModVar.MOD_DESCRIPTION[i]) )
			{
				setHelp(ModVar.MOD[i] );

				if (i != 1 && i!=10) // these modules have no recipient table
					jScrollPane2.getViewport().add(jTableRecv);

				clearTable(jTableConf);
				CONF_KEY_LIST.clear();

				if ( i > 1 )
					jLabelStatus.setVisible(true);

				// Without an entry in MOD_VAR_DATA the variable table stays empty and
				// m_currentModCode keeps the previous module.
				if(MOD_VAR_DATA.containsKey(strMod))
				  {
					m_currentModCode = i;
					String[][] data = (String[][])MOD_VAR_DATA.get(strMod);
					for ( int j = 0; j < data.length; j++ )
					{
						String key = data[j][0];
						String header = data[j][1];

						String value = "";

						// Severity values become their display text. A stored value that is
						// already display text is first mapped to its number by
						// strDisplayToStored.
						if ( data[j][0].toUpperCase().endsWith("SEVERITY") )
							value = strSeverityToDisplay( strDisplayToStored( m_manager.getProperty(data[j][0], "" ) ) );
						else
							value = strStoredToDisplay( m_manager.getProperty(data[j][0], "") );

						// hide variables not used on Windows
						if ( m_manager.os.startsWith("Windows") )
						{
							boolean bMaskFound = false;
							for ( int k = 0; k < ModVar.WINDOWS_MASK.length; k++ )
							{
								if ( key.equals(ModVar.WINDOWS_MASK[k]) )
								{
									bMaskFound = true;
									break;
								}
							}

							if ( bMaskFound )
								continue;
						}

						if ( key.endsWith("PASSWORD") || key.equals("SMS_PINCODE") )
						{
							// show '*' for each character
							String strPassword = value;
							// The mask is one '*' per character, so the length of the
							// value stays visible. For example, "abc" shows as "***".
							byte[] password = new byte[strPassword.length()];
							Arrays.fill(password, (byte)'*');
							value = new String(password);
						}

						Vector varData = new Vector();
						// The key is added right before its row, which keeps CONF_KEY_LIST and the
						// table rows in step.
						CONF_KEY_LIST.add(key);
						varData.add(header);
						varData.add(value);

						((ConfigTableModel)jTableConf.getModel()).addRow(varData);
						jTableConf.repaint();
					}

					// Runs after m_currentModCode is set above, so the recipients belong to this
					// module.
					fillRecipientTable();
				}

				// Set as current mod
				m_manager.setCurrentSelectMod(i);
				// The current module is set even when MOD_VAR_DATA had no entry for it.
				log.error( "Set ServerManager current mod to " + strMod +" "+ i );
				int status = m_manager.getConnectHandler().getModStatus(i);

				// Status 2 is not stored: the icon, m_modStatusHash and the configuration are left
				// as they were.
				if(status!=2)
				{
					m_modStatusHash.put( ModVar.MOD[i], new Integer(status) );
					setServiceStatusButton(status);
					m_manager.reloadConfig();
				}

				break;
			}
		}
	}

	/**
	 * Replaces the variable table's mouse adapter and shows the create button, then reloads the
	 * module in the combo box. Without a manager it stops after those two steps.
	 */
	void reloadModContent()
	{
		jTableConf.removeMouseListener( jTableConfAdapter );
		jTableConf.addMouseListener( jTableConfAdapter = new UtlPanel_jTableConf_mouseAdapter(this) );
		jButtonCreateRec.setVisible(true);

		if ( m_manager == null )
			return;

		String strMod = (String)jComboBoxMod.getSelectedItem(); // get combobox text

		loadModContent( strMod );
	}

	void jComboBoxMod_itemStateChanged(ItemEvent e)
	{
		// A combo selection change raises a DESELECTED event as well as a SELECTED event; only
		// SELECTED loads, and nothing loads while the list is being filled.
		if ( e.getStateChange() != ItemEvent.SELECTED || isModComboBoxFilling() )
			return;

		reloadModContent();
	}

	// Shows the recipient dialog of the current module, filled with defaultRecv and defaultSeverity
	Object dlgGetRecipientData(String defaultRecv, String defaultSeverity, int actionType )
	{
		JDialog inputDlg=null;

		// The dialog title begins with the localized "Edit" or "Add" text; any other actionType
		// gives no prefix.
		String action="";
		if( actionType == DialogRecipient.EDIT_TYPE )
			action=m_topFrame.loadCustomTextMsg("dlgActionEdit");
		else if( actionType == DialogRecipient.SET_CREATE_TYPE )
			action=m_topFrame.loadCustomTextMsg("dlgActionAdd");

		// agent
		if ( m_currentModCode == 0 )
		{
			inputDlg = new DialogRecipient(m_topFrame, action+ m_topFrame.loadCustomTextMsg("dlgTitleAgent"), m_topFrame.loadCustomTextMsg("dlgLabelAgent"), defaultRecv, "", DialogRecipient.VERIFY_IP, actionType);
			((DialogRecipient)inputDlg).visibleSeverity(false);

		}
		// snmp
		else if ( m_currentModCode == 2 )
		{
			inputDlg = new DialogRecipient(m_topFrame, action + m_topFrame.loadCustomTextMsg("dlgTitleSnmp"), m_topFrame.loadCustomTextMsg("dlgLabelSnmp"), defaultRecv, defaultSeverity, DialogRecipient.VERIFY_IP, actionType);
		}
		// email
		else if ( m_currentModCode == 3 )
		{
			inputDlg = new DialogRecipient(m_topFrame, action + m_topFrame.loadCustomTextMsg("dlgTitleEmail"), m_topFrame.loadCustomTextMsg("dlgLabelEmail"), defaultRecv, defaultSeverity, DialogRecipient.VERIFY_EMAIL, actionType);
		}
		// broadcast
		else if ( m_currentModCode == 4 )
		{
			inputDlg = new DialogRecipient(m_topFrame, action + m_topFrame.loadCustomTextMsg("dlgTitleBroadcast"), m_topFrame.loadCustomTextMsg("dlgLabelBroadcast"), defaultRecv, defaultSeverity, DialogRecipient.VERIFY_NONE, actionType);
 		}
		// fax
		else if ( m_currentModCode == 5 )
		{
			inputDlg= new DialogTelephone(m_topFrame, action + m_topFrame.loadCustomTextMsg("dlgTitleFax"), DialogTelephone.FAX_DIALOG, actionType, defaultRecv, defaultSeverity);

		}
		// pager
		else if ( m_currentModCode == 6 )
		{
			inputDlg= new DialogTelephone(m_topFrame, action + m_topFrame.loadCustomTextMsg("dlgTitlePager"), DialogTelephone.PAGER_DIALOG, actionType, defaultRecv, defaultSeverity);
		}
		// icq
		else if ( m_currentModCode == 7 )
		{
			inputDlg= new DialogRecipient(m_topFrame, action + m_topFrame.loadCustomTextMsg("dlgTitleIcq"), m_topFrame.loadCustomTextMsg("dlgLabelIcq"), defaultRecv, defaultSeverity, DialogRecipient.VERIFY_NUMBERIC, actionType);
		}
		// msn
		else if ( m_currentModCode == 8 )
		{
			inputDlg= new DialogRecipient(m_topFrame, action + m_topFrame.loadCustomTextMsg("dlgTitleMsn"), m_topFrame.loadCustomTextMsg("dlgLabelMsn"), defaultRecv, defaultSeverity, DialogRecipient.VERIFY_EMAIL, actionType);
		}
		// sms
		else if ( m_currentModCode == 9 )
		{
			inputDlg = new DialogSms( m_topFrame, action + m_topFrame.loadCustomTextMsg("dlgTitleSms"), defaultRecv, defaultSeverity, true);
		}

		if( inputDlg !=null )
		{
			// Callers read the entered values from the returned dialog as soon as this returns.
			inputDlg.pack();
			inputDlg.show();
		}

		return inputDlg;
	}

	/**
	 * Empties the row data directly and then fires one data-changed event. Models that are not
	 * DefaultTableModel are left untouched.
	 */
	void clearTable(JTable table)
	{
		TableModel model = table.getModel();
		if ( model instanceof DefaultTableModel )
		{
			((DefaultTableModel)model).getDataVector().clear();
			((AbstractTableModel)model).fireTableDataChanged();
		}
	}

	/**
	 * Reads mod + "_" + strRecipient + 1, 2, ... until a key is missing, so rows are numbered from
	 * 1 and a gap ends the list. For example, EMAIL_RECIPIENT1 = "a@b,2" becomes the row "caption
	 * 1", "a@b", "2".
	 */
	void fillRecipient(String mod, String strRecipient, String fieldShowText)
	{
		clearTable(jTableRecv);
		RECV_KEY_LIST.clear();

		int k = 1;
		while(true)
		{
			String strKey = mod + "_" + strRecipient + k;
			String str = m_manager.getProperty(strKey);

			// no more recipients
			if(str == null)
				break;

			int pos = str.lastIndexOf(",");

			Vector recvData = new Vector();
			RECV_KEY_LIST.add(strKey);

			recvData.add(fieldShowText + " " + k);

			// An AGENT value without a comma is an address alone and gets an empty severity.
			if ( pos == -1 && mod.compareTo("AGENT") == 0 )
			{
				recvData.add(str);
				recvData.add("");
			}
			else
			{
				// "value,severity"
				String value=str.substring(0, pos);
				String severity;

				severity=str.substring(pos+1);

				recvData.add(value);
				recvData.add(severity);
			}

			((RecipientTableModel)jTableRecv.getModel()).addRow(recvData);
			k++;
		}
	}

	class TableListenerGroup
	{
		void reset()
		{
		}
	}

	/**
	 * Combo box editor for the _ENABLED and _SEVERITY variables
	 */
	class ConfigTableCellEditor
			extends DefaultCellEditor
	{
		int m_row;
		int m_column;
		String key = "";
		JComboBox comboBox = null;
		JComboBox sevComboBox = null;

		/**
		 * Double-click combo editor for the value column. _ENABLED keys get an Enabled/Disabled
		 * box, and _SEVERITY keys get one entry per localized MOD_EVT_SEVERITY text. The combo box
		 * passed to super is never returned; getTableCellEditorComponent returns one of these two
		 * boxes.
		 */
		ConfigTableCellEditor(String key)
		{
			super(new JComboBox());
			this.key = key;
			setClickCountToStart(2);

			if ( key.endsWith("_ENABLED") )
			{
				comboBox = new JComboBox();
				comboBox.addItem("Enabled");
				comboBox.addItem("Disabled");
				ComboListener listener = new ComboListener();
				comboBox.addItemListener(listener);
				comboBox.addFocusListener(listener);
			}
			else if ( key.endsWith("_SEVERITY") )
			{
				sevComboBox = new JComboBox();
				for ( int i = 0; i < ModVar.MOD_EVT_SEVERITY.length; i++ )
				{
					sevComboBox.addItem( m_topFrame.loadCustomTextMsg( ModVar.MOD_EVT_SEVERITY[i] ) );
				}
				SeverityComboListener sevlistener = new SeverityComboListener();
				sevComboBox.addItemListener(sevlistener);
				sevComboBox.addFocusListener(sevlistener);
			}
		}

		protected void fireEditingStopped()
		{
			super.fireEditingStopped();
		}

		/**
		 * Returns null: the item listeners have already written the chosen text into the row.
		 * JTable then calls ConfigTableModel.setValueAt with null, and for these keys that method
		 * reads the new text back from the row.
		 */
		public Object getCellEditorValue()
		{
			return null;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// Remembers row and column for the listeners, then selects the box entry that matches
			// the cell text. Any other key gets no editor component.
			Vector varData = (Vector)((ConfigTableModel)jTableConf.getModel()).getDataVector().get(row);
			if ( varData == null )
				return null;

			String key = (String)CONF_KEY_LIST.get(row);
			if ( key.endsWith("_ENABLED") )
			{
				m_row = row;
				m_column = column;
				String strEnabled = (String)value;
				// Any text other than "Enabled" selects "Disabled".
				if ( strEnabled.compareTo("Enabled") == 0 )
					comboBox.setSelectedItem("Enabled");
				else
					comboBox.setSelectedItem("Disabled");
				return comboBox;
			}

			if ( key.endsWith("_SEVERITY") )
			{
				m_row = row;
				m_column = column;
				String strSeverity = (String)value;
				// A severity text that matches none of the three localized entries leaves the box
				// on its previous selection.
				if ( strSeverity.compareTo( m_topFrame.loadCustomTextMsg( ModVar.MOD_EVT_SEVERITY[0] ) ) == 0 )
					sevComboBox.setSelectedItem( m_topFrame.loadCustomTextMsg( ModVar.MOD_EVT_SEVERITY[0] ) );
				else if ( strSeverity.compareTo( m_topFrame.loadCustomTextMsg( ModVar.MOD_EVT_SEVERITY[1] ) ) == 0 )
					sevComboBox.setSelectedItem( m_topFrame.loadCustomTextMsg( ModVar.MOD_EVT_SEVERITY[1] ) );
				else if ( strSeverity.compareTo( m_topFrame.loadCustomTextMsg( ModVar.MOD_EVT_SEVERITY[2] ) ) == 0 )
					sevComboBox.setSelectedItem( m_topFrame.loadCustomTextMsg( ModVar.MOD_EVT_SEVERITY[2] ) );
				return sevComboBox;
			}

			return null;
		}

		class ComboListener
				implements ItemListener, FocusListener
		{
			/**
			 * Runs for both the deselect and the select event, and also when
			 * getTableCellEditorComponent changes the selection. Each run writes the box's current
			 * item into row m_row, which that method sets first.
			 */
			public void itemStateChanged(ItemEvent e)
			{
				JComboBox enabled = (JComboBox)e.getSource();
				String strEnable = (String)enabled.getSelectedItem();
				Vector v = ((ConfigTableModel)jTableConf.getModel()).getDataVector();
				Vector varData = (Vector)v.get(m_row);
				if ( varData == null )
					return;

				varData.set(ConfigTableModel.CONTENT_INDEX, strEnable);
				v.set(m_row, varData);
				// Stopping the edit makes JTable call setValueAt with getCellEditorValue(), null,
				// and that sends the value already written above.
				stopCellEditing();
			}

			public void focusGained(FocusEvent focusEvent)
			{
			}

			public void focusLost(FocusEvent focusEvent)
			{
				// Leaving the box ends the edit without a setValueAt call.
				cancelCellEditing();
			}
		}

		class SeverityComboListener
				implements ItemListener, FocusListener
		{
			public void itemStateChanged(ItemEvent e)
			{
				JComboBox severity = (JComboBox)e.getSource();
				String strSeverity = (String)severity.getSelectedItem();
				Vector v = ((ConfigTableModel)jTableConf.getModel()).getDataVector();
				Vector varData = (Vector)v.get(m_row);
				if ( varData == null )
					return;

				varData.set(ConfigTableModel.CONTENT_INDEX, strSeverity);
				v.set(m_row, varData);
				stopCellEditing();
			}

			public void focusGained(FocusEvent focusEvent)
			{
			}

			public void focusLost(FocusEvent focusEvent)
			{
				cancelCellEditing();
			}
		}
	}


	class PluginRecvTableModel
			extends DefaultTableModel
	{

		// Multi-lang Table header
		final String[] columnNames =
				{"headPluginRecvValue"};

		/**
		 * The column count is fixed by columnNames instead of the model's column identifiers.
		 */
		public int getColumnCount()
		{
			return columnNames.length;
		}

		public void reload()
		{
			Vector v = new Vector();
			for ( int i = 0; i < getColumnCount(); i++ )
			{
				v.add( m_topFrame.loadCustomTextMsg( columnNames[i] ) );
			}

			setColumnIdentifiers(v);
		}

		public void clearTable()
		{
			// Clears the rows without firing a table event.
			dataVector.clear();
		}

		public String getColumnName(int col)
		{
			// The header is looked up again each time it is painted, so it follows the current
			// language.
			return m_topFrame.loadCustomTextMsg( columnNames[col] );
		}
	}

	/**
	 * ConfigTableModel
	 *
	 *   Only the current value column is editable.
	 */
	class ConfigTableModel
			extends DefaultTableModel
	{
		/**
		 * Positions in each row vector: the header text and the displayed value.
		 */
		final static int HEADER_INDEX = 0;
		final static int CONTENT_INDEX = 1;
		/**
		 * Key suffixes whose new value the combo editors have already put into the row; setValueAt
		 * reads it from there.
		 */
		String[] SKIP_CHECK_KEY = new String[]
								  {
								  "_ENABLED"
								  , "_SEVERITY"
								  };

		TableCellEditor m_editor;

		// Multi-lang Table header
		final String[] columnNames =
				{"headVariable",
				"headCurrentValue"};

		/**
		 * DefaultTableModel constructor
		 *
		 */
		public ConfigTableModel()
		{
		}

		/**
		 * Get column count
		 */
		public int getColumnCount()
		{
			return columnNames.length;
		}

		/**
		 * All table header update
		 */
		public void reload()
		{
			Vector v = new Vector();
			for ( int i = 0; i < getColumnCount(); i++ )
			{
				v.add( m_topFrame.loadCustomTextMsg( columnNames[i] ) );
			}

			setColumnIdentifiers(v);
		}

		public String getColumnName(int col)
		{
			return m_topFrame.loadCustomTextMsg( columnNames[col] );
		}

		/**
		 * Get column type
		 */
		public Class getColumnClass(int c)
		{
			// Every value the panel adds is a String, so this yields String.class whenever there
			// is a row 0.
			return getValueAt(0, c).getClass();
		}

		/**
		 * Get cell is edit
		 */
		public boolean isCellEditable(int row, int col)
		{
			// editable only current value( col = 1 )
			if ( col < CONTENT_INDEX )
				return false;

			String key = (String)CONF_KEY_LIST.get(row);
			// These keys are never edited in the cell; jTableConf_mousePressed sends them straight
			// to setValueAt, which opens their dialogs.
			if ( key.endsWith("PASSWORD") || key.equals("SMS_PINCODE") || key.equals("AUTODISCOVERY_RANGE") )
				return false;

			if (   key.endsWith("_ENABLED") || key.endsWith("_SEVERITY") )
			{
				jTableConf.getColumnModel().getColumn(CONTENT_INDEX).setCellEditor( new ConfigTableCellEditor(key) );
			}
			else
			{
				jTableConf.getColumnModel().getColumn(CONTENT_INDEX).setCellEditor(null);
			}

			return true;
		}

		/**
		 * Save data
		 */
		public void setValueAt(Object value, int row, int col)
		{
			// Only the value column is stored.
			if ( col != CONTENT_INDEX )
				return;

			String newValue = (String)value;
			Vector varData = (Vector)getDataVector().get(row);
			if ( varData == null )
				return;
			String key = (String)CONF_KEY_LIST.get(row);
			// For password and pin rows this is the masked text shown in the cell.
			String oldValue = (String)varData.get(CONTENT_INDEX);

			// Password Change

			int result;

			if ( key.endsWith("PASSWORD") )
			{
				result = JOptionPane.showConfirmDialog( m_topFrame, m_topFrame.loadCustomTextMsg("txtChangePw"), "Change Password", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

				if( result != JOptionPane.YES_OPTION )
					 return;

				// ICQ passwords have their own length limit, MAX_ICQ_PASSWORD; other modules use
				// MAX_PASSWORD.
				if(  ModVar.MOD[m_currentModCode].equals("ICQ") )
					m_pwDialog = new DialogPassword(m_topFrame,"Password", "Password", true, ModVar.MAX_ICQ_PASSWORD );
				else
					m_pwDialog = new DialogPassword(m_topFrame,"Password", "Password", true, ModVar.MAX_PASSWORD );


				String newPw = m_pwDialog.ShowPasswordDlg(m_topFrame.loadCustomTextMsg("txtEnterNewPassword"),"New Password");
				String confirmPw = m_pwDialog.ShowPasswordDlg(m_topFrame.loadCustomTextMsg("txtConfirmNewPassword"),"Confirm Password");
				// Both prompts are shown before the check, and a null from either one cancels the
				// change.
				if ( newPw == null || confirmPw == null )
					return;

				if(confirmPw.compareTo(newPw) != 0 )
				{
					m_topFrame.getMsgStringAndShow("msgCofirmPasswordMismatch");
					return;
				}
				newValue=newPw;
			}
			else if( key.equals("SMS_PINCODE") )
			{
				result = JOptionPane.showConfirmDialog( m_topFrame, m_topFrame.loadCustomTextMsg("txtChangePinCode"), "Change pin code", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

				if( result != JOptionPane.YES_OPTION )
					 return;

				m_pwDialog = new DialogPassword(m_topFrame,"Password", "Password", true, ModVar.MAX_SMS_PINCODE );

				String newPw = m_pwDialog.ShowPasswordDlg(m_topFrame.loadCustomTextMsg("txtEnterNewPinCode"),"New Pin Code");
				String confirmPw = m_pwDialog.ShowPasswordDlg(m_topFrame.loadCustomTextMsg("txtConfirmNewPinCode"),"Confirm Password");
				if ( newPw == null || confirmPw == null )
					return;

				if(confirmPw.compareTo(newPw) != 0 )
				{
					m_topFrame.getMsgStringAndShow("msgCofirmPinCodeMismatch");
					return;
				}

				// An empty pin code is refused while the SMS module is online.
				if ( newPw.length() == 0 && getCurrentModuleStatus() == ONLINE )
				{
					JOptionPane.showMessageDialog(m_topFrame, m_topFrame.loadCustomTextMsg("txtPinCodeCannotZeroWhenSmsWork"), "Pin Code Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

				newValue=newPw;
			}
			else if( key.equals("AUTODISCOVERY_RANGE") )
			{
				discoveryDlg = new DlgDiscoveryRange( m_topFrame, oldValue );
				discoveryDlg.show();

				newValue = discoveryDlg.getIpRangeString();
				// A cancelled range dialog keeps the old value, and the comparison below then ends
				// the method.
				if ( discoveryDlg.cancel)
					newValue = oldValue;
			}
			else
			{
				// combo box editors have already stored the new value in the row
				for ( int i = 0; i < SKIP_CHECK_KEY.length; i ++ )
				{
					// The value given is null from the combo editor, so the row text becomes the
					// new value and oldValue becomes "". For example, a row changed to "Disabled"
					// compares "" with "Disabled" and is sent.
					if ( key.endsWith( SKIP_CHECK_KEY[i] ) )
					{
						newValue = oldValue;
						oldValue="";
						break;
					}
				}
			}

			// Nothing is sent when the value did not change.
			if ( oldValue.compareTo(newValue) == 0 ) return;

			// _SEVERITY and _ENABLED values go to the server in stored form through strDisplayToStored.
			// For example, "Disabled" is sent as "Disable", and the display text of EVENT_WARNING
			// is sent as "2".
			if ( !key.endsWith("_SEVERITY") && !key.endsWith("_ENABLED") )
				result = m_manager.getConnectHandler().setCreateModVarValue(m_currentModCode, key, newValue );
			else
				result = m_manager.getConnectHandler().setCreateModVarValue(m_currentModCode, key, strDisplayToStored(newValue) );

			// Only a result of 0 updates the row and the stored property. Password and pin rows
			// show one '*' per character of the new value.
			if( result == 0 )
			{
				if ( col == CONTENT_INDEX )
				{
					if ( key.endsWith("PASSWORD") || key.equals("SMS_PINCODE") )
					{
						byte[] password = new byte[newValue.length()];
						Arrays.fill(password, (byte)'*');
						varData.set( CONTENT_INDEX, new String(password) );
					}
					else
						varData.set(CONTENT_INDEX, newValue);

					// save
					m_manager.setProperty(key, newValue);

					fireTableCellUpdated(row, col);
				}
			}
		}
	}

	class RecipientTableModel
			extends DefaultTableModel
	{
		/**
		 * Positions in each row vector as fillRecipient and createReceiver build them.
		 */
		final static int HEADER_INDEX = 0;
		final static int RECV_INDEX = 1;
		final static int SEVERITY_INDEX = 2;

		// Multi-lang Table header
		final String[] columnNames =
				{"headRecvDescript",
				"headRecvValue",
				"headRecvSeverity"};

		/**
		 * Get column count
		 */
		public int getColumnCount()
		{
			return columnNames.length;
		}

		/**
		 * Clear data
		 */
		public void clearTable()
		{
			// Removes the top row until none is left, firing one delete event per row.
			while ( getRowCount() > 0 )
			{
				removeRow(0);
			}
		}

		/**
		 * Get column name
		 */
		public String getColumnName(int col)
		{
			return m_topFrame.loadCustomTextMsg( columnNames[col] );
		}

		/**
		 * Reload table column name
		 */
		public void reload()
		{
			Vector v = new Vector();
			for ( int i = 0; i < getColumnCount(); i++ )
			{
				v.add( m_topFrame.loadCustomTextMsg( columnNames[i] ) );
			}

			setColumnIdentifiers(v);
		}

		/**
		 * Get column context type
		 */
		public Class getColumnClass(int c)
		{
			// All values are Strings, so this yields String.class whenever there is a row 0.
			return getValueAt(0, c).getClass();
		}

		/**
		 * No cell is editable; recipients are edited through dialogs.
		 */
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}

		/**
		 * Recipients are saved by UtlPanel, not by the model
		 */
		public void setValueAt(Object value, int row, int col)
		{
		}
	}

	// Create Recipient
	void createReceiver()
	{
		Object dlg= dlgGetRecipientData( null, null, DialogRecipient.SET_CREATE_TYPE );

		// A null dialog means the module has no recipient dialog, so nothing is added.
		if( dlg ==null )
			return;

		String key = "";
		String recipient="";
		String severity="";
		String keyValue="";

		if( dlg instanceof DialogRecipient )
		{
			DialogRecipient dlgRec=(DialogRecipient)dlg;
			recipient=dlgRec.getRecipient();
			severity=dlgRec.getSeverity();
			keyValue=dlgRec.getKeyValue();
		}
		else if( dlg instanceof DialogTelephone )
		{
			DialogTelephone dlgRec=(DialogTelephone)dlg;
			recipient=dlgRec.getRecipient();
			severity=dlgRec.getSeverity();
			keyValue=dlgRec.getKeyValue();
		}
		else if( dlg instanceof DialogSms )
		{
			DialogSms dlgRec=(DialogSms)dlg;
			recipient=dlgRec.getRecipient();
			severity=dlgRec.getSeverity();
			keyValue=dlgRec.getKeyValue();
		}
		else
		{
			return;
		}

		// An empty recipient adds nothing and sends nothing.
		if ( recipient.length() == 0 )
			return;

		int recvSize = RECV_KEY_LIST.size();
		// Module code 0 is AGENT, whose keys use ADDR instead of RECIPIENT.
		if ( m_currentModCode == 0 ) // AGENT
			key="AGENT_ADDR"+(recvSize + 1);
		else
			key = ModVar.MOD[m_currentModCode] + "_RECIPIENT" + (recvSize + 1);

		int result = m_manager.getConnectHandler().setCreateModVarValue(m_currentModCode, key, keyValue);
		if ( result == 0 )
		{
			// save into property temp

			m_manager.setProperty(key, keyValue);

			Vector recvData = new Vector();
			RECV_KEY_LIST.add(key);

			recvData.add( m_topFrame.loadCustomTextMsg( ModVar.MOD_RECV_KEY[m_currentModCode] ) + " " + (recvSize + 1));
			recvData.add( recipient );
			recvData.add( severity );
			((RecipientTableModel)jTableRecv.getModel()).addRow(recvData);

			jTableRecv.repaint();
		}
	}

	void jButtonCreateRec_actionPerformed(ActionEvent e)
	{
		createReceiver();
	}

	/**
	 * Fetches the whole configuration string from the server, converts it with FileConverter and
	 * loads the text into the manager after clearing it. A null reply shows a message only when
	 * the handler reports a timeout. Exceptions during conversion or loading are ignored.
	 */
	void reloadNpcConfig()
	{
		String cfgString = m_manager.getConnectHandler().getNpcConfig();
		if ( cfgString == null )
		{
			// show message
			if( m_manager.getConnectHandler().isTimeout() )
			{
				m_topFrame.getMsgStringAndShow("msgReloadCfgRequestTimeout");
			}
			return;
		}

		//convert string to bit stream
		FileConverter	convert = new FileConverter();

		try
		{
			convert.ReadBinByte( cfgString.getBytes() );
			ByteArrayInputStream bo = new ByteArrayInputStream(convert.getTextString().getBytes());
			m_manager.clear();
			m_manager.load(bo);
		}
		catch(Exception exc )
		{
			;
		}
	}

	// Updates the edited row in place instead of reloading the table
	void editRecv(int selected)
	{
		Vector rowData = null;
		String key;
		Vector v;
		String defaultRecv;
		String defaultSeverity;
		try
		{
			// A selected index of -1 or past the last row throws here and the method returns
			// without opening a dialog.
			key = (String)RECV_KEY_LIST.get(selected);
			v = ((RecipientTableModel)jTableRecv.getModel()).getDataVector();
			rowData = (Vector)v.get(selected);
			defaultRecv = (String)rowData.get( RecipientTableModel.RECV_INDEX );
			defaultSeverity =(String)rowData.get( RecipientTableModel.SEVERITY_INDEX );
		}
		catch(Exception e)
		{
			return;
		}

		Object dlg= dlgGetRecipientData( defaultRecv, defaultSeverity, DialogRecipient.EDIT_TYPE );

		if( dlg ==null )
			return;

		String recipient="";
		String severity="";
		String keyValue="";

		if( dlg instanceof DialogRecipient )
		{
			DialogRecipient dlgRec=(DialogRecipient)dlg;
			recipient=dlgRec.getRecipient();
			severity=dlgRec.getSeverity();
			keyValue=dlgRec.getKeyValue();
		}
		else if( dlg instanceof DialogTelephone )
		{
			DialogTelephone dlgRec=(DialogTelephone)dlg;
			recipient=dlgRec.getRecipient();
			severity=dlgRec.getSeverity();
			keyValue=dlgRec.getKeyValue();
		}
		else if( dlg instanceof DialogSms )
		{
			DialogSms dlgRec=(DialogSms)dlg;
			recipient=dlgRec.getRecipient();
			severity=dlgRec.getSeverity();
			keyValue=dlgRec.getKeyValue();
		}
		else
		{
			return;
		}

		// if no change
		if ( recipient.compareTo(defaultRecv) == 0  && severity.compareTo(defaultSeverity) == 0 )
			return;

		if ( recipient.length() == 0 )
			return;

		// The same key is written again with the dialog's key value; the row number and key stay
		// as they are.
		int result = m_manager.getConnectHandler().setCreateModVarValue(m_currentModCode, key, keyValue);
		if ( result == 0 )
		{
			// when edit, only update recipient and severity
			m_manager.setProperty( key, keyValue);
			rowData.set( RecipientTableModel.RECV_INDEX, recipient );
			rowData.set( RecipientTableModel.SEVERITY_INDEX, severity);

			v.set( selected, rowData);
			jTableRecv.repaint();

			// Changing an agent address also resets the tree path for this server's UID.
			if (key.startsWith("AGENT_ADDR") )
			{
				m_topFrame.resetNpcTreePath( 0, m_manager.getUID() );
			}

		}
	}

	/**
	 * The Delete key removes the selected recipient right away, without a confirmation dialog.
	 */
	void jTableRecv_keyPressed(KeyEvent e)
	{
		// del key
		if (e.getKeyCode() == KeyEvent.VK_DELETE)
		{
			m_selectedRecvRow = jTableRecv.getSelectedRow();
			if ( m_selectedRecvRow != -1 )
				deleteRecvRow(m_selectedRecvRow);
		}
	}

	void clearPanel()
	{
		jComboBoxMod.removeAllItems();
		clearTable(jTableConf);
		clearTable(jTableRecv);
	}

	void clearCreatePluginPanel()
	{
		jTextFieldDesc.setText("");
		jTextFieldPluginLabel.setText("");
		jComboBoxProgram.removeAllItems();
	}

	/**
	 * Row -1 is ignored. Otherwise the row's receiver text and the selected plugin description are
	 * passed on for deletion.
	 */
	void deletePluginRecvTableRow( int selected )
	{
		if ( selected != -1 )
		{
			String recvData = (String)((DefaultTableModel)jTablePluginRecv.getModel() ).getValueAt(selected, 0);
			deletePluginReceiver( (String)jComboBoxPlugin.getSelectedItem(), recvData );
		}
	}

	// Del Receive
	void deleteRecvRow(int selected)
	{
		String key = (String)RECV_KEY_LIST.get(selected);
		int result = m_manager.getConnectHandler().delModVarValue(m_currentModCode, key);
		if(result == returnCodes.FAILED)
		{
			m_topFrame.getMsgStringAndShow("msgDeleteValueFailed");
		}
		else if(result == -1)
		{
			m_topFrame.getMsgStringAndShow("msgSendCommandErr");
		}
		else if(result == returnCodes.TIMEOUT)
		{
			m_topFrame.getMsgStringAndShow("msgSendCommandTimeout");
		}
		else
		{
			reloadNpcConfig();
			fillRecipientTable();

			if (key.startsWith("AGENT_ADDR") )
				m_topFrame.resetNpcTreePath();
		}
	}

	/**
	 * Records the pressed row and enables all popup items. A right button or popup trigger
	 * disables Edit and Delete when no row was hit, disables Add when combo position 1 is
	 * selected, and shows the popup. A left double click edits the row.
	 */
	void jTableRecv_mousePressed(MouseEvent e)
	{
		m_selectedRecvRow = jTableRecv.rowAtPoint(new Point(e.getX(), e.getY()) );

		jMenuItemAddRecv.setEnabled(true);
		jMenuItemEditRecv.setEnabled(true);
		jMenuItemDelRecv.setEnabled(true);

		if( e.getButton() == MouseEvent.BUTTON3 || e.isPopupTrigger() )
		{
			if( m_selectedRecvRow ==-1 )
			{
				jMenuItemEditRecv.setEnabled(false);
				jMenuItemDelRecv.setEnabled(false);
			}

			if( jComboBoxMod.getSelectedIndex() == 1 )
			{
				jMenuItemAddRecv.setEnabled(false);
			}

			jPopupRecv.show(jTableRecv, e.getX(), e.getY() );
		}
		else if( e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 )
		{
			editRecv(m_selectedRecvRow);
		}
	}

	void jMenuItemDelRecv_actionPerformed(ActionEvent e)
	{
		deleteRecvRow(m_selectedRecvRow);
	}

	void jMenuItemEditRecv_actionPerformed(ActionEvent e)
	{
		editRecv(m_selectedRecvRow);
	}

	/**
	 * A left double click on a password, pin code or discovery range row calls setValueAt
	 * directly, because isCellEditable refuses those rows; setValueAt then opens the matching
	 * dialog.
	 */
	void jTableConf_mousePressed(MouseEvent e)
	{
		m_selectedConfRow = jTableConf.rowAtPoint( new Point(e.getX(), e.getY()) );

		if( e.getButton() != MouseEvent.BUTTON3 && !e.isPopupTrigger()
			&& e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && m_selectedConfRow != -1 )
		{
			Vector v = ((ConfigTableModel)jTableConf.getModel()).getDataVector();
			Vector varData = (Vector)v.get(m_selectedConfRow);
			if ( varData == null )
				return;

			String key = (String)CONF_KEY_LIST.get(m_selectedConfRow);

			// these values are not cell-editable; edit them through their dialogs
			if ( key.endsWith("PASSWORD") || key.equals("SMS_PINCODE") || key.equals("AUTODISCOVERY_RANGE") )
			{
				jTableConf.getModel().setValueAt("",  m_selectedConfRow, ConfigTableModel.CONTENT_INDEX);
			}
		}
	}

	void jMenuItemDelConf_actionPerformed(ActionEvent e)
	{
		// For an ordinary variable this sends an empty value, unless the value is already empty.
		jTableConf.getModel().setValueAt( "", m_selectedConfRow, ConfigTableModel.CONTENT_INDEX );
	}

	/**
	 * Gives both scroll panes and tables the mean of the two heights. For example, heights 300 and
	 * 100 become 200 each.
	 */
	void this_componentResized(ComponentEvent e)
	{
		int width = jScrollPane1.getSize().width;
		int height = (jScrollPane1.getSize().height + jScrollPane2.getSize().height) / 2;
		jScrollPane1.setSize( width, height );
		jTableConf.setSize( width, height );
		jScrollPane2.setSize( width, height );
		jTableRecv.setSize( width, height );
	}

	void jLabelStatus_mouseClicked(MouseEvent e)
	{
		// Only a left double click toggles the module, and only while a module with a known status is
		// selected.
		if( e.getButton() != MouseEvent.BUTTON1 || e.getClickCount() != 2 || jComboBoxMod.getSelectedIndex() == -1
			|| !m_modStatusHash.containsKey( ModVar.MOD[ getCurrentModuleCode() ] ) )
			return;

		int result = -1;
		int index = getCurrentModuleCode();
		int status = ((Integer)m_modStatusHash.get(ModVar.MOD[index])).intValue();

		if ( status == OFFLINE )
		{
			result=m_manager.getConnectHandler().setModStatus(m_currentModCode, true);
			log.debug( "SetModStatus returned status: "+ result );
		}
		else if ( status == ONLINE )
		{
			result=m_manager.getConnectHandler().setModStatus(m_currentModCode, false);
			log.debug( "SetModStatus returned status: "+ result );
		}
		else
		{
			log.debug( "Undefined status: "+ status );
		}
	}

	void jMenuItemAddRecv_actionPerformed(ActionEvent e)
	{
		createReceiver();
	}

	/**
	 * Sets each tab's default button, when the panel has a root pane, and its help id. The plugin
	 * tab reloads its data from the server each time it is selected. The create tab clears its
	 * fields, lists the server's program files and disables its button when there are none.
	 */
	void jTabbedPane1_stateChanged(ChangeEvent e)
	{
		int index = jTabbedPane1.getSelectedIndex();
		if ( index == -1 )  return;

		if ( index == TAB_MODS )
		{
			if(jButtonCreateRec!=null&&getRootPane()!=null)
				getRootPane().setDefaultButton( jButtonCreateRec );
			m_topFrame.setHelpId(this, "helpRootAgentConfig");
		}
		else if ( index == TAB_PLUGIN )
		{
			if(jButtonCreatePluginRec!=null&&getRootPane()!=null)
				getRootPane().setDefaultButton( jButtonCreatePluginRec );
			reloadPluginReceiverPanel();
			m_topFrame.setHelpId(this, "helpPluginPanel");
		}
		else if ( index == TAB_PLUGIN_CREATE )
		{
			if(jButtonCreatePlugin != null && getRootPane() !=null )
				getRootPane().setDefaultButton( jButtonCreatePlugin );
			jButtonCreatePlugin.setEnabled(true);
			clearCreatePluginPanel();

			ArrayList filenames = m_manager.getConnectHandler().getPluginFilenames();
			for ( int i = 0; i < filenames.size(); i++ )
				jComboBoxProgram.addItem( filenames.get(i) );

			if ( jComboBoxProgram.getItemCount() > 0 )
				jComboBoxProgram.setSelectedIndex(0);
			else
				jButtonCreatePlugin.setEnabled(false);

			m_topFrame.setHelpId(this, "helpPluginCreatePanel");
		}
	}

	/**
	 * Checks the input in this order: a label with a space or '=' (such as "my plugin"), an empty
	 * label, no program, an empty description. The first failing check shows its message and
	 * stops. The plugin list is not refreshed here; the plugin tab reloads when it is selected.
	 */
	void jButtonCreatePlugin_actionPerformed(ActionEvent e)
	{
		String desc = jTextFieldDesc.getText();
		String label = jTextFieldPluginLabel.getText();
		if ( label.indexOf(" ") != -1 || label.indexOf("=") != -1 )
		{
			m_topFrame.getMsgStringAndShow("msgPluginLabelInvalid");
			return;
		}
		else if ( label.length() == 0 )
		{
			m_topFrame.getMsgStringAndShow("msgPluginLabelEmpty");
			return;
		}
		else if ( jComboBoxProgram.getSelectedIndex() == -1 )
		{
			m_topFrame.getMsgStringAndShow("msgPluginProgramPathEmpty");
			return;
		}
		else if ( desc.length() == 0 )
		{
			m_topFrame.getMsgStringAndShow("msgPluginDescEmpty");
			return;
		}

		String program = (String)jComboBoxProgram.getSelectedItem();

		int status = m_manager.getConnectHandler().createPlugin( desc, label, program );
		if ( status != 0 )
			m_manager.getConnectHandler().getErrorStringAndShow(status);
		else
			m_manager.getConnectHandler().getOkStringAndShow("okPluginCreated");
	}

	void jButtonCreatePluginRec_actionPerformed(ActionEvent e)
	{
		createPluginReceiver();
	}

	void jMenuItemPluginRecvCreate_actionPerformed(ActionEvent e)
	{
		createPluginReceiver();
	}

	/**
	 * Both items start disabled. On a right click, hitting a row enables both, and a selected
	 * plugin enables Create, so Delete is enabled only when a row was hit. The popup is shown even
	 * with both items disabled.
	 */
	void jTablePluginRecv_mousePressed(MouseEvent e)
	{
		m_selectedPluginRecvRow = jTablePluginRecv.rowAtPoint( new Point(e.getX(), e.getY()) );

		jMenuItemPluginRecvCreate.setEnabled(false);
		jMenuItemPluginRecvDelete.setEnabled(false);

		if( e.getButton() == MouseEvent.BUTTON3 || e.isPopupTrigger() )
		{
			if( m_selectedPluginRecvRow != -1 )
			{
				jMenuItemPluginRecvCreate.setEnabled(true);
				jMenuItemPluginRecvDelete.setEnabled(true);
			}

			if ( jComboBoxPlugin.getSelectedIndex() != -1 )
				jMenuItemPluginRecvCreate.setEnabled(true);

			jPopupMenuPluginRecv.show(jTablePluginRecv, e.getX(), e.getY() );
		}
	}

	void jMenuItemPluginRecvDelete_actionPerformed(ActionEvent e)
	{
		deletePluginRecvTableRow( m_selectedPluginRecvRow );
	}

	void jButtonDelPlugin_actionPerformed(ActionEvent e)
	{
		deletePlugin( (String)jComboBoxPlugin.getSelectedItem() );
	}

	/**
	 * Only SELECTED events load. A description not in m_pluginInfo returns early, which also
	 * covers events raised while the combo box is being rebuilt.
	 */
	void jComboBoxPlugin_itemStateChanged(ItemEvent e)
	{
		if ( e.getStateChange() != ItemEvent.SELECTED )
			return;

		HashMap map = (HashMap)m_pluginInfo.get(jComboBoxPlugin.getSelectedItem());
		if ( map == null )
			return;

		String label = (String)map.get("label");
		String program = (String)map.get("program");

		jLabelProgram.setText( program );
		((PluginRecvTableModel)jTablePluginRecv.getModel()).clearTable();
		loadPluginReceivers( label );

		jPanelPlugin.repaint();
	}

	void jTablePluginRecv_keyPressed(KeyEvent e)
	{
		// Delete removes the selected receiver with no confirmation; with no selected row nothing
		// happens.
		if (e.getKeyCode() == KeyEvent.VK_DELETE)
		{
			m_selectedPluginRecvRow = jTablePluginRecv.getSelectedRow();

			if ( m_selectedPluginRecvRow != -1 )
			{
				deletePluginRecvTableRow( m_selectedPluginRecvRow );
			}
		}
	}

	void jTextFieldPluginLabel_keyPressed(KeyEvent e)
	{
		char in = e.getKeyChar();

		if(in == ' ')
		{
			String str = jTextFieldPluginLabel.getText().substring(0, jTextFieldPluginLabel.getText().length() );
			jTextFieldPluginLabel.setText( str );
		}
	}

	void jTextFieldPluginLabel_propertyChange(PropertyChangeEvent e)
	{
	}

	void jTextFieldPluginLabel_keyTyped(KeyEvent e)
	{
		char in = e.getKeyChar();

		if(in == ' ')
		{
			// Removes every space already in the field as well, so pasted "a b" becomes "ab" when
			// a space is next typed. Spaces that get in another way are still refused by
			// jButtonCreatePlugin_actionPerformed.
			String txt = jTextFieldPluginLabel.getText();
			jTextFieldPluginLabel.setText(txt.replaceAll(" ","") );
			// keyTyped comes before the field inserts the character: the space itself is dropped
			e.consume();
		}
	}
}
