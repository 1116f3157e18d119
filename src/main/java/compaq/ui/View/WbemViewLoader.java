/*
 * Applet that shows the result table of one view, plus Actions and View menus for it. initialize
 * reads the applet parameters, picks the language, fonts and text bundle, and fills a
 * WbemViewModel. makeMainViewPanel then creates the MapleTable, and loadTableModelInfo fetches
 * column headers and a view bundle through InterconnectEngine. After the table exists,
 * buildActionsMenu adds a disabled Actions menu and starts a MenuWorker that fills it on another
 * thread. createViewMenu builds the mode, sort and filter items from the same column data. The
 * menu listeners share mainDisplay, tableModel and curViewMode, and destroy clears these
 * references so later calls find null.
 */
package compaq.ui.View;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.datamodel.TableColumnInfo;
import compaq.datamodel.WbemTableModel;
import compaq.datamodel.WbemViewModel;
import compaq.ui.Utility.QueryResultPrint;
import compaq.ui.View.TableView.DeviceDetailsViewer;
import compaq.ui.View.TableView.EventDetailsViewer;
import compaq.ui.View.TableView.MapleTable;
import compaq.ui.baseapplet.SwingWorker;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class WbemViewLoader extends WbemApplet {
	/**
	 * deviceView and eventView serve as the keys under which initialize registers the detail
	 * viewers in the view model.
	 */
	public static final String mapleViewTable = "compaq.ui.View.TableView.MapleTable";
	public static final String deviceView = "compaq.ui.View.TableView.DeviceDetailsViewer";
	public static final String eventView = "compaq.ui.View.TableView.EventDetailsViewer";

	//user level
	public final static int USER = 5;
	/**
	 * The levels rise in steps of 5 so populateActionsMenu can gate items with >=; a UserClass of
	 * 15 passes both the OPERATOR and ADMIN checks, while 10 passes only OPERATOR.
	 */
	public final static int OPERATOR = 10;
	public final static int ADMIN = 15;
	public final static int SUPERUSER = 20;

	//View Mode Format
	public final static int VIEW_MODE_DETAILS = 1;
	/**
	 * Only DETAILS and ICONS are chosen from the View menu here; in ICONS or LIST mode the Filter
	 * by submenu is disabled.
	 */
	public final static int VIEW_MODE_ICONS = 2;
	public final static int VIEW_MODE_RELOAD = 3;
	public final static int VIEW_MODE_LIST = 4;

	//icons definition for menu
	public static Icon checkIcon = new MenuItemCheckIcon();
	/**
	 * Shared static icons; the unchecked icon paints nothing but keeps the same 9 by 9 size, so
	 * item text stays aligned whether or not it is marked.
	 */
	public static Icon unCheckIcon = new MenuItemUnCheckIcon();
	public static Icon upArrowIcon = new MenuItemUpArrowIcon();
	public static Icon downArrowIcon = new MenuItemDownArrowIcon();
	/**
	 * Loaded once by getMenuArrowIcon and reused for both top-level menus; stays null if both load
	 * attempts fail.
	 */
	private static Icon actionIcon = null;

	//get the debug output level
	public static DebugSubsystem theDebugSetting = DebugOutput.getDebugSubsystem("ViewApplet");
	/**
	 * The table component built in makeMainViewPanel; destroy stops, empties and nulls it.
	 */
	MapleTable mainDisplay = null;
	JMenuBar menuBar = new JMenuBar();

	/**
	 * Set at the end of initialize so a second call skips all parameter reading and setup.
	 */
	public boolean isInitialized = false;

	/**
	 * viewModel holds the detail viewers, the applet context and per-view resource bundles;
	 * tableModel receives the rows sent for senderId.
	 */
	WbemViewModel viewModel = null;
	WbemTableModel tableModel = null;

	Integer viewId;
	String queryName;
	String viewName;
	String viewType;
	String viewTitle;
	String strStatusBar;
	/**
	 * Set only when the HP parameter is "1"; it is passed to the viewers, the table and the
	 * actions, and also suppresses the default focus request.
	 */
	boolean bViaHomePage = false;
	boolean bDynamicQuery = false;

	Integer dataModelId;
	Integer senderId;
	Integer userCode;

	/**
	 * Loaded in init with the starting language, reloaded in initialize once LANG is known, and
	 * loaded again by postErrMeassage if still null.
	 */
	ResourceBundle uiTextBundle = null;

	//view menu items
	JMenu actionMenu = null,
		viewMenu = null;
	JMenuItem detailMenu = null;
	ActionListener detailMenuListener = null;
	JMenuItem iconMenu = null;
	ActionListener iconMenuListener = null;
	JMenuItem listMenu = null;
	//not support
	ActionListener listMenuListener = null;
	//not support
	JMenuItem printMenu = null;
	JMenu filterBy = null,
		sortBy = null;
	ActionListener printMenuListener = null;

	//new dynamic query and Tasks
	boolean bTaskLogView = false;

	/**
	 * The JTable taken from mainDisplay in initialize; the Print action prints this table.
	 */
	JTable QueryResultsTable = null;
	/**
	 * Nearest Frame ancestor found in initialize; stays null when no ancestor is a Frame.
	 */
	Frame parentFrame = null;
	/**
	 * Current display mode, changed by the Details and Icons listeners and by the viewMode
	 * parameter in createViewMenu.
	 */
	private int curViewMode = VIEW_MODE_DETAILS;

	private MenuWorker myMenuWorker = null;

	/**
	 * Ends up as "en" or the LANG value; only "ja" selects the Japanese bundle and plain fonts.
	 */
	public java.lang.String language = "en";

	public WbemViewLoader() {
		super();
	}

	/**
	 * Because language still holds "en" at this point, this normally loads the US bundle; a
	 * missing bundle is only printed, leaving uiTextBundle null.
	 */
	public void init() {
		super.init();
		getContentPane().setLayout(new BorderLayout());
		try {
			Locale locale = Locale.US;
			if (language.equals("ja"))
				locale = Locale.JAPAN;
			uiTextBundle = ResourceBundle.getBundle("compaq.ui.View.WbemViewLoader", locale);
		} catch (MissingResourceException e) {
			System.out.println("\nERROR IN WbemViewLoader - Could not get ResourceBundle compaq.ui.View.WbemViewLoader.property\n" + e);
		}
	}

	public void start() {
		super.start();
	}

	/**
	 * The table display is stopped before the applet base class stops.
	 */
	public synchronized void stop() {
		DebugOutput.log(theDebugSetting, 5, "WbemViewLoader.stop()");
		if (mainDisplay != null)
			mainDisplay.stop();
		super.stop();
	}

	/**
	 * The menu worker is interrupted first because it may still be adding items to actionMenu
	 * while the menus are torn down here.
	 */
	public synchronized void destroy() {
		DebugOutput.log(theDebugSetting, 5, "WbemViewLoader.destroy()");
		if (myMenuWorker != null) {
			myMenuWorker.interrupt();
		}

		//check if view menu is dropped down
		if (menuBar != null) {
			// If a menu is open, clearing the selected path closes its popup before the menu
			// components are emptied and released.
			int i =  menuBar.getSelectionModel().getSelectedIndex();
			if (i >= 0 && i < menuBar.getMenuCount()) {
				JMenu menu = menuBar.getMenu(i);
				if (menu != null) {
					MenuSelectionManager.defaultManager().setSelectedPath(null);
				}
			}
			menuBar.getSelectionModel().setSelectedIndex(-1);
		}
		if (mainDisplay != null) {
			mainDisplay.destroy();
			mainDisplay.removeAll();
		}
		// Listeners are removed and references nulled so menu items and listeners no longer point
		// at this applet; a null menuBar also makes buildActionsMenu return early.
		mainDisplay = null;

		if (detailMenu != null) {
			detailMenu.removeAll();
			if (detailMenuListener != null)
				detailMenu.removeActionListener(detailMenuListener);
			detailMenu = null;
		}
		if (iconMenu != null) {
			iconMenu.removeAll();
			if (iconMenuListener != null)
				iconMenu.removeActionListener(iconMenuListener);
			iconMenu = null;
		}
		if (printMenu != null) {
			printMenu.removeAll();
			if (printMenuListener != null)
				printMenu.removeActionListener(printMenuListener);
			printMenu = null;
		}
		if (viewMenu != null) {
			viewMenu.removeAll();
			viewMenu = null;
		}

		if (viewMenu != null) {
			viewMenu.removeAll();
			viewMenu = null;
		}
		if (actionMenu != null) {
			actionMenu.removeAll();
			actionMenu = null;
		}
		if (menuBar != null) {
			menuBar.removeAll();
			menuBar = null;
		}
		viewModel = null;
		tableModel = null;
		getContentPane().removeAll();
		super.destroy();
	}

	/**
	 * Always reports the UI as not ready.
	 */
	public boolean uiReadyForDisplay() {
		return false;
	}

	/**
	 * The mouse listener is added on every call, even when isInitialized is already true.
	 */
	public synchronized void initialize() {
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.isPopupTrigger())
					showStatus("Popup all.");
			}
		});

		DebugOutput.log(theDebugSetting, 5, "WbemViewLoader.initialize() on DataModel " + dataModelId + " SenderId " + senderId);

		if (isInitialized == false) {
			Integer userClassValue = null;
			try {
				// Values are read in order inside one try, so a missing or non-numeric viewid,
				// DataModelId, SenderId or UserClass makes new Integer throw, and every field
				// after it keeps its earlier value.
				viewId = new Integer(getParameter("viewid"));
				queryName = getParameter("QueryName");
				viewType = getParameter("ViewType");
				viewTitle = getParameter("Title");
				dataModelId = new Integer(getParameter("DataModelId"));
				senderId = new Integer(getParameter("SenderId"));
				userCode = new Integer(getParameter("UserClass"));
				strStatusBar = getParameter("statusbar");
				String strHomePage = getParameter("HP");
				String strDynamicQuery = getParameter("DQ");
				String disableTask = getParameter("disableTaskAction");

				//support multiple languages
				language = (String) getParameter("LANG");
				if (language == null)
					language = "en";
				// LANG is overridden to "en" unless the JVM default locale is Japanese; e.g.
				// LANG=ja on an English-locale JVM still yields "en".
				Locale l = Locale.getDefault();
				if (!l.getISO3Language().equals("jpn"))
					language = "en";

				//set font
				Font dFont;
				// Japanese text uses a plain font and others a bold one; the keys are put into
				// UIManager before any menus or labels are created so they pick up the font.
				if (language.equals("ja"))
					dFont = new Font("Dialog", Font.PLAIN, 12);
				else
					dFont = new Font("Dialog", Font.BOLD, 12);
				UIManager.put("Label.font", dFont);
				UIManager.put("Menu.font", dFont);
				UIManager.put("MenuItem.font", dFont);
				UIManager.put("Button.font", dFont);
				UIManager.put("TabbedPane.font", dFont);
				UIManager.put("CheckBox.font", dFont);
				UIManager.put("RadioButton.font", dFont);
				UIManager.put("ComboBox.font", dFont);
				UIManager.put("TitledBorder.font", dFont);
				UIManager.put("TextArea.font", dFont);
				UIManager.put("TextField.font", dFont);
				UIManager.put("TextPane.font", dFont);

				//load resource bundle
				Locale locale = Locale.US;
				if (language.equals("ja"))
					locale = Locale.JAPAN;
				uiTextBundle = ResourceBundle.getBundle("compaq.ui.View.WbemViewLoader", locale);

				// The flags turn on only for "1" (HP, DQ) or "true" (disableTaskAction),
				// case-insensitively; any other value or absence leaves them false.
				if (strHomePage != null && strHomePage.equalsIgnoreCase("1"))
					bViaHomePage = true;
				if (strDynamicQuery != null && strDynamicQuery.equalsIgnoreCase("1"))
					bDynamicQuery = true;
				if (disableTask != null && disableTask.equalsIgnoreCase("true"))
					bTaskLogView = true;

				DebugOutput.log(theDebugSetting, 5, "\tWbemViewLoader initialize");
				DebugOutput.log(theDebugSetting, 8, "\tviewId = " + viewId);

				DebugOutput.log(theDebugSetting, 8, "\tqueryName = " + queryName);
				DebugOutput.log(theDebugSetting, 8, "\tviewType = " + viewType);
				DebugOutput.log(theDebugSetting, 8, "\tviewTitle = " + viewTitle);
				DebugOutput.log(theDebugSetting, 8, "\tdataModelId = " + dataModelId);
				DebugOutput.log(theDebugSetting, 8, "\tuserCode = " + userCode);
				DebugOutput.log(theDebugSetting, 8, "\tstatusbar = " + strStatusBar);
				DebugOutput.log(theDebugSetting, 8, "\tHP = " + strHomePage);
				DebugOutput.log(theDebugSetting, 8, "\tDQ = " + strDynamicQuery);
				DebugOutput.log(theDebugSetting, 8, "\tdisableTaskAction = " + disableTask);

				//if via the debug, the dataModelId = -919
				if (dataModelId.intValue() == -919) {
					AutomationEvent e = new NetAutomationEventRequest(this, "compaq.viewDebug.startView", viewId);
					// Waits up to 10000 ms for the real model id; on timeout dataModelId stays
					// -919 and loading continues with it.
					AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(e, 10000);
					if (replyEvent != null) {
						NetAutomationEvent netReplyEvent = (NetAutomationEvent) replyEvent;
						dataModelId = (Integer) netReplyEvent.getData();
						System.out.println("Have debug - modelId is " + dataModelId);
					}
				}

			} catch (Exception e) {
				System.out.println("\tWbemViewLoader: get passed params error. " + e);
			}

			// Defaults fill in when parameter reading failed early or the parameters were absent.
			if (viewType == null)
				viewType = "deviceViews";
			// A missing UserClass falls back to USER, the lowest level, so no operator or admin
			// actions are offered.
			if (userCode == null)
				userCode = new Integer(USER);
			viewModel = new WbemViewModel();
			//set viewModel
			if (dataModelId != null)
				viewModel.setModelId(dataModelId);
			else {
				System.out.println("\tWbemViewLoader: Error Invalid model Id");
				postErrMeassage("InvalidModelId");
			}
			DebugOutput.log(theDebugSetting, 5, "\tWbemViewLoader: ViewID " + viewId + " ModelId " + dataModelId + " Type " + viewType + " Title " + viewTitle);

			// The device viewer is always registered, and the event viewer only for EventViews,
			// compared case-insensitively.
			viewModel.addDataModel(deviceView, new DeviceDetailsViewer(bViaHomePage));
			if (viewType.equalsIgnoreCase("EventViews"))
				viewModel.addDataModel(eventView, new EventDetailsViewer(bViaHomePage));

			viewModel.addDataModel("AppletContext", getAppletContext());

			// makeMainViewPanel also creates tableModel, which createViewMenu reads below, so this
			// call must come first.
			makeMainViewPanel();
			QueryResultsTable = mainDisplay.getTableModel();

			Component c = getParent();
			// Walks up the container chain until a Frame is found or the top is reached.
			while (c != null && !(c instanceof Frame))
				c = c.getParent();
			parentFrame = (Frame) c;

			getContentPane().add(mainDisplay, BorderLayout.CENTER);
			// The table takes focus only for a standalone view, not one reached through the home
			// page.
			if (bViaHomePage == false)
				mainDisplay.requestDefaultFocus();

			// Actions is added to the bar before View because buildActionsMenu runs first; a
			// failure in either is printed and isInitialized is still set.
			try {
				buildActionsMenu();
				createViewMenu(tableModel.getColumnNames(), tableModel.getColumnInfo());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			isInitialized = true;
			repaint();
		}
	}

	/**
	 * Any view type other than EventViews, including the default "deviceViews", counts as a device
	 * view.
	 */
	boolean isDeviceView() {
		return  (viewType.equalsIgnoreCase("EventViews") == false);
	}

	/**
	 * Sets up the table model for the view and requests its column header and resource bundle.
	 */
	private boolean loadTableModelInfo(MapleTable mainView) {
		// The model is named after the view id and bound to the same model id used in the request
		// below.
		tableModel = new WbemTableModel("View " + viewId);
		tableModel.setModelId(dataModelId);
		long startTime = System.currentTimeMillis();
		// The receiver is set up and the model attached to the table before the request is sent.
		tableModel.setupReceiver(senderId);
		mainView.setTableModel(tableModel);
		DebugOutput.log(theDebugSetting, 10, "Table View Receivers set...");
		// Construct the parameter
		Vector sendData = new Vector(2);
		sendData.addElement(dataModelId);
		sendData.addElement(senderId);

		// Send the request
		AutomationEvent e = new NetAutomationEventRequest(new Object(), "compaq.WbemViewLoaderRequest", sendData);
		// Wait for Reply
		AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(e, 600000);
		// The wait above allows up to 600000 ms, ten minutes; a null reply means it timed out.
		if (replyEvent != null) {
			DebugOutput.log(theDebugSetting, 3, "\tWbemViewLoader: WbemViewLoaderRequest event took " + (System.currentTimeMillis() - startTime) + "ms.");
			NetAutomationEvent netReplyEvent = (NetAutomationEvent) replyEvent;
			// Reply layout: index 0 is the String[] of column names, 1 the Vector of column info,
			// 2 the view name and 3 its UIBundle.
			Vector data = (Vector) netReplyEvent.getData();
			String[] colNames = (String[]) data.elementAt(0);
			Vector colInfo = (Vector) data.elementAt(1);
			tableModel.setupHeader(colNames, colInfo);
			// Get the view name
			String viewName = (String) data.elementAt(2);
			// Store the resource bundle for the view
			viewModel.addResourceBundle(viewName, (UIBundle) data.elementAt(3));
			// The local view name is used only as the bundle key; the viewName field is not set
			// here.
			mainView.setViewModel(viewModel);
		} else {
			// timed out
			System.out.println("\tWtbemViewLoader: WbemViewLoaderRequest timeout");
			// After a timeout the header was never set up, and the readiness check below still
			// decides the result.
			postErrMeassage("RequestTimeout");
		}
		// The caller only displays table data when this returns true.
		return tableModel.isTableReady();
	}

	/**
	 * The status bar is hidden only when the statusbar parameter is "false", ignoring case; any
	 * other value shows it.
	 */
	public MapleTable makeMainViewPanel() {
		boolean bShowStatusBar = true;
		if (strStatusBar != null && strStatusBar.equalsIgnoreCase("false"))
			bShowStatusBar = false;

		mainDisplay = new MapleTable(bShowStatusBar, bViaHomePage);
		if (mainDisplay != null) {
			mainDisplay.setTopViewer(this);
			boolean tableReady = loadTableModelInfo(mainDisplay);
			// Rows are displayed only when the header load reported the table ready.
			if (tableReady)
				tableModel.displayTableData();
		}
		return mainDisplay;
	}

	public Icon getMenuArrowIcon() {
		// Cached in a static field, so the image is loaded at most once successfully per class.
		if (actionIcon == null) {
			try {
				// Loads arrow.gif next to this class; if that throws, the fallback below reads
				// img/arrow.gif under the applet code base.
				actionIcon = new javax.swing.ImageIcon(getClass().getResource("arrow.gif"));
			} catch (Exception ex) {
				System.out.println("Error loading image for menu, use http instead. ");
				try {
					actionIcon = new ImageIcon(new URL(getCodeBase() + "img/arrow.gif"));
				} catch (Exception e) {
				}
			}
		}
		return actionIcon;
	}

	public void buildActionsMenu() {
		// menuBar is null after destroy, so building stops there.
		if (menuBar == null)
			return;

		//get the arrow icon and add
		getMenuArrowIcon();

		actionMenu = new JMenu(uiTextBundle.getString("actionsMenu"));
		actionMenu.setToolTipText(uiTextBundle.getString("actionsMenuToolTip"));
		actionMenu.setHorizontalTextPosition(SwingConstants.LEFT);
		actionMenu.setIcon(actionIcon);

		if (menuBar == null)
			return;

		menuBar.setOpaque(true);
		menuBar.setBackground(actionMenu.getBackground());
		menuBar.add(actionMenu);
		if (viewMenu != null)
			menuBar.add(viewMenu);

		// The menu stays disabled until populateActionsMenu has added its items and enables it.
		actionMenu.setEnabled(false);
		setJMenuBar(menuBar);
		invalidate();
		validate();

		// the action items are filled in on a worker thread
		myMenuWorker = new MenuWorker(this);
		// Item construction runs in MenuWorker.construct, so initialize can go on to build the
		// View menu without waiting.
		myMenuWorker.start();
	}

	public void createViewMenu(String[] colNames, Vector colInfo) {
		//get the arrow icon and add
		getMenuArrowIcon();

		viewMenu = new JMenu(uiTextBundle.getString("viewMenu"));  //"View"
		viewMenu.setToolTipText(uiTextBundle.getString("viewMenuToolTip"));
		viewMenu.setIcon(actionIcon);
		viewMenu.setHorizontalTextPosition(SwingConstants.LEFT);
		// Details and Icons exist only for device views; event views get just the sort and filter
		// submenus.
		if (isDeviceView()) {
			detailMenu = new JMenuItem(uiTextBundle.getString("detailViewMenu")); //"Details"
			detailMenu.setToolTipText(uiTextBundle.getString("detailViewToolTip"));
			viewMenu.add(detailMenu);
			detailMenuListener = new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					// Details mode re-enables Filter by, since column filtering applies only in
					// this mode.
					curViewMode = VIEW_MODE_DETAILS;
					mainDisplay.changeColumnModel(curViewMode);
					detailMenu.setIcon(checkIcon);
					iconMenu.setIcon(unCheckIcon);
					tableModel.setCurViewMode(curViewMode);
					filterBy.setEnabled(true);
				}
			};
			detailMenu.addActionListener(detailMenuListener);

			iconMenu = new JMenuItem(uiTextBundle.getString("iconViewMenu")); //"Icons"
			iconMenu.setToolTipText(uiTextBundle.getString("iconViewToolTip"));
			viewMenu.add(iconMenu);
			viewMenu.addSeparator();
			iconMenuListener = new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					curViewMode = VIEW_MODE_ICONS;
					tableModel.setCurViewMode(curViewMode);
					iconMenu.setIcon(checkIcon);
					detailMenu.setIcon(unCheckIcon);
					mainDisplay.changeColumnModel(curViewMode);
					filterBy.setEnabled(false);
				}
			};
			iconMenu.addActionListener(iconMenuListener);
			// A viewMode of "icon" restores icon mode; only curViewMode and the check marks are
			// set here, and the column model is not changed in this method.
			String lastSelMode = getParameter("viewMode");
			if (lastSelMode != null && lastSelMode.equals("icon")) //icon view
			{
				curViewMode = VIEW_MODE_ICONS;
				iconMenu.setIcon(checkIcon);
				detailMenu.setIcon(unCheckIcon);
			} else {
				//Details View as default
				detailMenu.setIcon(checkIcon);
				iconMenu.setIcon(unCheckIcon);
			}
		}
		// Runs after curViewMode is settled so Filter by starts disabled when icon mode was
		// restored.
		addSortAndFilterMenu(colNames, colInfo);
		viewMenu.setEnabled(true);
		// This is where View joins the bar, because viewMenu was still null when buildActionsMenu
		// ran.
		if (viewMenu != null && menuBar != null) {
			menuBar.add(viewMenu);
			menuBar.invalidate();
			menuBar.validate();
		}
	}

	private void addSortAndFilterMenu(String[] colNames, Vector colInfo) {
		sortBy = new JMenu(uiTextBundle.getString("sortbyMenu"));
		sortBy.setToolTipText(uiTextBundle.getString("sortbyMenuToolTip"));
		sortBy.setIcon(unCheckIcon);
		//make subcascading menu for sorted column
		viewMenu.add(sortBy);

		//add sub menus to filter which column to display
		filterBy = new JMenu(uiTextBundle.getString("filterBtMenu"));
		filterBy.setToolTipText(uiTextBundle.getString("filterBtMenuToolTip"));
		filterBy.setIcon(unCheckIcon);
		viewMenu.add(filterBy);
		// In icon or list mode the filter menu starts disabled, matching what the Icons listener
		// does.
		if (curViewMode == VIEW_MODE_ICONS || curViewMode == VIEW_MODE_LIST)
			filterBy.setEnabled(false);

		//get previous sort and filter information and setup the display
		String prefSortColStr = getParameter("sortCol");
		String prefSortOrderStr = getParameter("sortOrder");

		// An absent or non-numeric sortCol leaves -1, meaning no earlier sort.
		int prefSortCol = -1;
		if (prefSortColStr != null) {
			try {
				prefSortCol = Integer.parseInt(prefSortColStr);
			} catch (Exception e) {
			}
		}

		// Only visible columns get sort and filter items; colNames is indexed by each entry's
		// columnNumber, not by its position in colInfo.
		Enumeration e = colInfo.elements();
		while (e.hasMoreElements()) {
			TableColumnInfo o = (TableColumnInfo) e.nextElement();
			if (o.isVisible) {
				//add sort by menu item
				JMenuItem sortCol = new JMenuItem(colNames[o.columnNumber]);
				sortCol.setActionCommand("" + o.columnNumber);
				sortCol.setIcon(unCheckIcon);
				// With sortCol=2 and sortOrder=ascending, column 2 shows the up-arrow icon; with
				// sortOrder missing or "descending" it shows the down-arrow icon.
				if (prefSortCol != -1 && prefSortCol == o.columnNumber) {
					//display the last sort order icon before the applet is reloaded
					if (prefSortOrderStr != null && prefSortOrderStr.equalsIgnoreCase("descending") == false)
						sortCol.setIcon(upArrowIcon);
					else
						sortCol.setIcon(downArrowIcon);
				} else if (prefSortCol == -1 && o.columnNumber == mainDisplay.statusColumnId) {
					//if first time and the column is a status column
					sortCol.setIcon(downArrowIcon);
				}
				// The column number travels as the action command string and is parsed back on
				// click; an unparsable command passes -1 to setSortCol.
				sortCol.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						JMenuItem mi = (JMenuItem) evt.getSource();
						String col = mi.getActionCommand();
						int sortCol = -1;
						try {
							sortCol = Integer.parseInt(col);
						} catch (Exception e) {
						}

						mainDisplay.setSortCol(sortCol);
					}
				});
				sortBy.add(sortCol);

				String filterCols = getParameter("filterCols");
				//add column filter menu item
				JMenuItem filterCol = new JMenuItem(colNames[o.columnNumber]);
				filterCol.setActionCommand("" + o.columnNumber);
				// A column whose name appears anywhere in the filterCols string starts unchecked;
				// e.g. filterCols "Status,IP" unchecks the Status and IP items and checks the
				// rest.
				if (filterCols != null && filterCols.indexOf(colNames[o.columnNumber]) != -1)
					filterCol.setIcon(unCheckIcon);
				else
					filterCol.setIcon(checkIcon);
				filterCol.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						JMenuItem mi = (JMenuItem) evt.getSource();
						String col = mi.getActionCommand();

						int filtCol = -1;
						try {
							filtCol = Integer.parseInt(col);
						} catch (Exception e) {
						}

						if (filtCol == -1)
							return;

						// A true result from toggleColDisp shows the unchecked icon and false the
						// check mark.
						boolean curState = mainDisplay.toggleColDisp(filtCol);
						if (curState)
							mi.setIcon(unCheckIcon);
						else
							mi.setIcon(checkIcon);
					}
				});
				filterBy.add(filterCol);
			}

		}
	}

	/**
	 * Every sort item is reset to unchecked, then the one whose action command equals colId gets
	 * the up arrow for ascending or the down arrow otherwise.
	 */
	public void setSortByCheck(int colId, boolean ascending) {
		String colStr = "" + colId;
		try {
			int c1 = sortBy.getItemCount();
			for (int i = 0; i < c1; i++) {
				Component subC = sortBy.getItem(i);
				if (subC instanceof JMenuItem) {
					JMenuItem subM = (JMenuItem) subC;
					subM.setIcon(unCheckIcon);
					if (subM.getActionCommand().equals(colStr) == true) {
						if (ascending == false)
							subM.setIcon(downArrowIcon);
						else
							subM.setIcon(upArrowIcon);
					}
				}
			}
		} catch (Exception ex) {
			// Errors, such as sortBy still being null before the View menu is built, are only
			// printed.
			ex.printStackTrace();
		}
	}

	/**
	 * Runs on the MenuWorker thread; the repeated null checks mean that if destroy clears
	 * actionMenu or mainDisplay midway, the remaining steps are skipped.
	 */
	public void populateActionsMenu() {
		if (actionMenu != null && mainDisplay != null) {
			QueryListAction qlAction = null;
			// Each action object receives this loader; qlAction only holds the latest one. For a
			// user at level 10 on an event view, NewTaskCurQueryAction, ClearEventsAction and
			// Print are created.
			if (viewType.equalsIgnoreCase("deviceViews"))
				qlAction = new NewQueryAction(this, bViaHomePage);
			if (actionMenu != null && mainDisplay != null) {
				JMenuItem menuItem = null;
				// OPERATOR and above get the current-query task action; the flag passed is true
				// when either the task-log or dynamic-query flag is set.
				if (userCode.intValue() >= OPERATOR) {
					qlAction = new NewTaskCurQueryAction(this, bViaHomePage, (bTaskLogView || bDynamicQuery));
				}

				if (actionMenu != null && mainDisplay != null) {
					if (userCode.intValue() >= OPERATOR && viewType.equalsIgnoreCase("deviceViews"))
						qlAction = new NewTaskSelectedDvcAction(this, bViaHomePage, (bTaskLogView || bDynamicQuery));
					if (actionMenu != null && mainDisplay != null) {
						if (viewType.equalsIgnoreCase("deviceViews"))
							qlAction = new NewReportsAction(this, bViaHomePage, bDynamicQuery);

						if (actionMenu != null && mainDisplay != null) {
							//for administrators
							if (userCode.intValue() >= ADMIN) {
								try {
									if (viewType.equalsIgnoreCase("deviceViews"))
										qlAction = new DeleteDevicesAction(this);
								} catch (Exception e) {
									System.out.println("WbemViewLoader: failed to load del devices action: " + e);
								}
							}

							//for operator and system manager
							if (userCode.intValue() >= OPERATOR) {
								try {
									if (viewType.equalsIgnoreCase("deviceViews") == false)
										qlAction = new ClearEventsAction(this);
								} catch (Exception e) {
									System.out.println("WbemViewLoader: failed to load clear events : " + e);
								}
							}

							//add "Print" action
							printMenu = new JMenuItem(uiTextBundle.getString("printMenu"));
							printMenu.setToolTipText(uiTextBundle.getString("printMenuToolTip"));
							actionMenu.add(printMenu);
							printMenuListener = new java.awt.event.ActionListener() {
								public void actionPerformed(java.awt.event.ActionEvent evt) {
									// parentFrame and QueryResultsTable are read when Print is
									// clicked, and the printout is titled with viewTitle.
									QueryResultPrint tablePrint = new QueryResultPrint(parentFrame, QueryResultsTable);
									tablePrint.setTitle(viewTitle);
									tablePrint.start();
								}
							};
							printMenu.addActionListener(printMenuListener);

							// Enabling here ends the disabled state set in buildActionsMenu.
							actionMenu.setEnabled(true);
							actionMenu.repaint();
						}
					}
				}
			}
		}
	}

	public JMenu getActionMenu() {
		return actionMenu;
	}

	public WbemViewModel getViewModel() {
		return viewModel;
	}

	/**
	 * Unboxes viewId, so it throws if the viewid parameter was never read.
	 */
	public int getViewId() {
		return viewId.intValue();
	}

	public String getQueryName() {
		return queryName;
	}

	public JTable getQueryResultsTable() {
		return QueryResultsTable;
	}

	public Frame getParentFrame() {
		return parentFrame;
	}

	/**
	 * Hides the loading page, then lays out and repaints the applet so the finished view appears.
	 */
	public void displayViewerAfterSetup() {
		hideLoadingPage();
		invalidate();
		validate();
		repaint();
	}

	public int getModelId() {
		// Unboxes dataModelId, so it throws when no model id was set.
		return dataModelId.intValue();
	}

	public void setModelId(int modelId) {
		dataModelId = new Integer(modelId);
	}

	public WbemTableModel getTableModel() {
		return tableModel;
	}

	public String getViewType() {
		return viewType;
	}

	public boolean isViaHomePage() {
		return bViaHomePage;
	}

	public boolean isDynamicQuery() {
		return bDynamicQuery;
	}

	/**
	 * Displays an error dialog based on input argument
	 * @param errMessage java.lang.String
	 */
	protected void postErrMeassage(String errMessage) {
		// These defaults remain when no bundle text is found; an unknown key with no bundle shows
		// "Undefine error message".
		String displayStr = "Undefine error message";
		String errorStr = "Error";
		// Retries the bundle load so an error raised before init or initialize finished can still
		// show localized text.
		if (uiTextBundle == null) {
			try {
				Locale locale = Locale.US;
				if (language.equals("ja"))
					locale = Locale.JAPAN;
				uiTextBundle = ResourceBundle.getBundle("compaq.ui.View.WbemViewLoader", locale);
			} catch (MissingResourceException e) {
				System.out.println("\nERROR IN WbemViewLoader - Could not get ResourceBundle compaq.ui.View.WbemViewLoader.property\n" + e);
			}
		}
		if (uiTextBundle == null) {
			// Without a bundle only InvalidModelId and RequestTimeout have built-in English texts.
			if (errMessage.equalsIgnoreCase("InvalidModelId"))
				displayStr = "Applet received invalid View Model parameter. Please reselect your request.";
			else if (errMessage.equalsIgnoreCase("RequestTimeout"))
				displayStr = "Applet request has timed out. Please reselect your request.";
		} else {
			try {
				// If the message lookup succeeds but ErrorString is missing, the localized message
				// is shown under the default title "Error".
				displayStr = uiTextBundle.getString(errMessage);
				errorStr = uiTextBundle.getString("ErrorString");
			} catch (MissingResourceException e) {
				System.out.println("\nERROR IN WbemViewLoader - Could not get error message " + errMessage + " in compaq.ui.View.WbemViewLoader.property file");
			}
		}
		// DEFAULT_OPTION with ERROR_MESSAGE shows a modal dialog with a single OK button.
		JOptionPane.showConfirmDialog(this, displayStr, errorStr, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	}

	protected void finalize() throws Throwable
	{
		// Drops the table references before the base class finalizer runs.
		tableModel = null;
		mainDisplay = null;
		super.finalize();
	}

	/**
	 * SwingWorker that fills the Actions menu off the thread calling initialize; finished does
	 * nothing.
	 */
	static class MenuWorker extends SwingWorker {
		boolean translated;
		final WbemViewLoader viewLoader;
		MenuWorker(WbemViewLoader viewLoader) {
			super();
			this.viewLoader = viewLoader;
			translated = false;
		}
		public Object construct() {
			try {
				// A failure is printed and a repaint is requested, which leaves any items added so
				// far in the menu.
				viewLoader.populateActionsMenu();
			} catch (Exception e) {
				System.out.println("Error setting up menu " + e);
				viewLoader.repaint(1);
			}
			return null;
		}
		public void finished() {
		}
		protected void finalize() throws Throwable
		{
			super.finalize();
		}
	}

	/**
	 * Draws a tick from two black lines inside a 9 by 9 box, restoring the caller's colour
	 * afterwards.
	 */
	private static class MenuItemCheckIcon implements Icon, Serializable {
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color oldColor = g.getColor();
			g.setColor(Color.black);
			g.drawLine(x + 1, y + 4, x + 3, y + 6);
			g.drawLine(x + 3, y + 6, x + 8, y + 1);
			g.setColor(oldColor);
		}
		public int getIconWidth() {
			return 9;
		}
		public int getIconHeight() {
			return 9;
		}
	}
	private static class MenuItemUnCheckIcon implements Icon, Serializable {
		public void paintIcon(Component c, Graphics g, int x, int y) {
		}
		public int getIconWidth() {
			return 9;
		}
		public int getIconHeight() {
			return 9;
		}
	}

	//Icon for menu item of sort order up
	private static class MenuItemUpArrowIcon implements Icon, Serializable {
		/**
		 * Draws a triangle with its flat edge along the top row (y+1) and its point at the bottom
		 * (y+7), then restores the colour.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color oldColor = g.getColor();
			g.setColor(Color.black);
			g.drawLine(x + 1, y + 1, x + 7, y + 1);
			g.drawLine(x + 7, y + 1, x + 4, y + 7);
			g.drawLine(x + 4, y + 7, x + 1, y + 1);
			g.setColor(oldColor);
		}
		public int getIconWidth() {
			return 9;
		}
		public int getIconHeight() {
			return 9;
		}
	}

	//Icon for menu item of sort order down
	private static class MenuItemDownArrowIcon implements Icon, Serializable {
		/**
		 * Draws a triangle with its flat edge along the bottom row (y+7) and its point at the top
		 * (y+1), then restores the colour.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color oldColor = g.getColor();
			g.setColor(Color.black);
			g.drawLine(x + 1, y + 7, x + 7, y + 7);
			g.drawLine(x + 7, y + 7, x + 4, y + 1);
			g.drawLine(x + 4, y + 1, x + 1, y + 7);
			g.setColor(oldColor);
		}
		public int getIconWidth() {
			return 9;
		}
		public int getIconHeight() {
			return 9;
		}
	}

}
