/*
 * Shows a sortable table of rows from a WbemTableModel through a MapleTableSorter, with the
 * scrolled table or an empty-result label in the centre and an optional status bar of labels along
 * the bottom. Callers must call setTopViewer, then setTableModel (which builds the sorter from the
 * viewer's view id and saved sort parameters), then setViewModel, which translates headers,
 * applies saved hidden columns and view mode, builds the XeJTable and adds its key, mouse and
 * header listeners. displayCenterTable and setViewModel meet through the doneWaiting flag, so
 * whichever of the two runs last puts the table on screen. View mode and hidden columns are saved
 * as user properties, and the panel registers as a cache callback so the cache keeps its view
 * model loaded until stop or destroy unregisters it.
 */
package compaq.ui.View.TableView;

import compaq.Utility.DebugOutput;
import compaq.Utility.EnvironmentContext;
import compaq.Utility.cache.CacheCallback;
import compaq.Utility.cache.ItemCacher;
import compaq.datamodel.TableColumnInfo;
import compaq.datamodel.WbemTableModel;
import compaq.datamodel.WbemViewModel;
import compaq.ui.View.WbemViewLoader;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MapleTable extends WbemPanel implements CacheCallback {
    WbemTableModel tableModel = null;
    WbemViewModel model;
    DetailsViewer deviceDetailsViewer = null;
    DetailsViewer eventDetailsViewer = null;
    XeJTable table;
    JLabel waitPanel = null;
    WbemPanel messagePanel = null;
    MapleTableSorter sortedModel = null;
    /**
     * Holds a value that no shown method reads or writes.
     */
    private boolean sendComplete = false;
    /**
     * True while messagePanel is not attached to the SOUTH region; it stops the panel from being
     * added twice and tells the display methods when they must add it again.
     */
    private boolean messagePanelRemoved = true;
    /**
     * When false, displayCounterPanel does nothing and clearMessagePanel leaves the layout alone.
     */
    private boolean  bShowStatusBar = true;
    public boolean bViaHomePage = false;

    protected String[] translatedColumnNames;
    
    /**
     * Default model column positions; SetTranslatedColumnHeader replaces them with the index of
     * the column whose name matches the related Str_ constant, and setViewModel sets the
     * device-name and event-status ids to -2 when the matching details viewer is absent.
     */
    public int  deviceNameColumnId           = 1;
    public int  statusColumnId               = 2;
    public int  clearedStatusColumnId        = 5;
    public int  deviceKeyColumnId            = 4;
    public int  eventStatusColumnId          = 3;
    public int  productTypeColumnId          = 6;
    public int  deviceAddressColumnId        = 7;
    public int  productNameColumnId          = 8;
    public int  deviceStatusColumnId         = 2;
    public int  mgmtprocStatusColumnId       = 8;
    boolean isThisDeviceList = false;

    /**
     * Header size captured right after the table is built; setTableModelViewMode shrinks a copy of
     * it to hide the header and restores this value to show it again.
     */
    Dimension defaultHeaderSize = null;
    
    protected JScrollPane scrollPane = null;
    /**
     * Set by displayCenterTable; if it is already true when setViewModel finishes building the
     * table, setViewModel shows the table itself, so the two calls may arrive in either order.
     */
    protected boolean doneWaiting = false;
    protected JPanel loadPanel = null;
    protected WbemViewLoader topViewer = null;
    /**
     * This English text is replaced in the constructor by a localized string, so the text shown is
     * the one from the constructor.
     */
    protected JLabel emptyLabel = new JLabel("No entries currently meet the query criteria.", JLabel.CENTER);
    protected JViewport tableView = null, emptyView = null;
    protected MouseMotionAdapter mouseMoveListener = null;
    protected MouseAdapter mouseClickListener = null;

   //////////////////////////////////////////////////////////////////////////
   public static class MTListKeyListener extends KeyAdapter
   {
      StringBuffer cs;
      /**
       * Time of the previous keystroke in milliseconds; a gap of more than 1500 ms starts a new
       * prefix.
       */
      long timer;
      final MapleTable mapleTable;
      public MTListKeyListener(MapleTable mapleTable) { this.mapleTable = mapleTable; timer = 0; }

      public void keyTyped(java.awt.event.KeyEvent k)
      {
         if ((mapleTable.tableModel == null) || (mapleTable.sortedModel == null))
            return;
         
         // Typing only searches when the sorter's clicked column is the device-name column; in any
         // other column the key is ignored.
         int  devCol = mapleTable.tableModel.getDeviceNameCol();
         if (mapleTable.sortedModel.getClickedColumn() != devCol)
            return;
         
         // if "too much time" has elapsed since previous input, use a new search string
         if ( (cs == null) || (System.currentTimeMillis() - timer) > 1500)
            cs = new StringBuffer();

         timer = System.currentTimeMillis();
         char c = k.getKeyChar();

         // Modify the new search string with the typed character
         cs.append(c);
         
         // Any failure in the scan, such as a null device name or a first element that is not an
         // Integer, is caught and printed, so a bad row ends the search without propagating.
         try
         {
            int cnt = mapleTable.sortedModel.getRowCount();
            // Both the prefix and each device name are lowercased, so the match ignores case.
            String s = cs.toString().toLowerCase();

            // Rows are scanned in the sorter's order, so the match is the first one as displayed,
            // not the first in the unsorted model.
            for(int i=0;i<cnt;i++) {
               Vector curRow = mapleTable.sortedModel.getRow(i);
               if (curRow != null) {
                  Object obj  = curRow.elementAt(devCol);
                  String  devName = obj.toString();
                  if (devName.toLowerCase().startsWith(s))
                  {
                     // The row's first element is cast to Integer and passed as the notice to
                     // select; the loop stops at the first match.
                     mapleTable.sortedModel.setCurrentSelectedNotice((Integer) (curRow.elementAt(0)));
                     break;
                  }
               }
            }
         } catch (Exception ex) { ex.printStackTrace(); }
      }
   }
   
    /**
     * Shared by every instance because they are static; SetTranslatedColumnHeader matches column
     * names against these ignoring case and then overwrites each with the model's own spelling.
     */
    public static String Str_OverallStatus       = "OverallStatus";
    public static String Str_NoticeSeverity      = "NoticeSeverity";
    public static String Str_ClearedStatus       = "ClearedStatus";
    public static String Str_NoticeType          = "NoticeType";
    public static String Str_DeviceName          = "DeviceName";
    public static String Str_DeviceKey           = "DeviceKey";
    public static String Str_ProductType         = "ProductType";
    public static String Str_DeviceAddress       = "DeviceAddress";
    public static String Str_ProductName         = "ProductName";


   /**
    * Translated label of the event-status column, read from the bundle in setViewModel; the click
    * handler compares column titles with it to pick URL handling, and it stays empty when no
    * bundle is found.
    */
   public String ServiceStatusName="";
   
   /**
    * States of the centre region: nothing yet, the scrolled table, or the empty-result label;
    * displayResultTable only swaps components on a change of state.
    */
   private static int DISP_NONE = 0, DISP_LIST = 1, DISP_EMPTY = 2;
   public int curCenterDisp = DISP_NONE;

////////////////////////////////////////////////////////////////////////////////
    public void destroy()
    {
        // stop runs first so the sorter's timer thread ends and the cache no longer calls back
        // into this object while its fields are being cleared.
        stop();

        if (messagePanel != null)
            messagePanel.destroy();
        
        if (tableModel != null) {
            tableModel.destroy();
            tableModel = null;
        }

        // Removes this table's entry from the view model before the reference is dropped.
        if (model != null)
            model.removeDataModel("MapleTable$Table");
        model = null;
                    
        if (sortedModel != null) {
            sortedModel.destroy();
            sortedModel = null;
        }

        deviceDetailsViewer = null;
        eventDetailsViewer = null;

        // Listeners are detached before the reference is cleared; setModel(null) may throw and
        // that exception is swallowed so cleanup goes on.
        if (table != null) {
            try { table.setModel(null); } catch (Exception e) { }
            table.removeAll();

            if (mouseMoveListener != null) {
                table.removeMouseMotionListener(mouseMoveListener);
                mouseMoveListener = null;
            }
            if (mouseClickListener != null) {
                table.removeMouseListener(mouseClickListener);
                mouseClickListener = null;
            }
        }
        table = null;

        loadPanel = null;
        waitPanel = null;
        messagePanel = null;

        topViewer = null;
        scrollPane = null;
        emptyView = null;
        
        super.destroy();
    }

////////////////////////////////////////////////////////////////////////////////
    public MapleTable ()
    {
      // Centre holds the table or the empty label, SOUTH holds the message panel once something is
      // shown in it.
      setLayout(new BorderLayout());   // add status panel on the bottom
      /*  
         messagePanel is system message text like "0 / 0 of 3" that will display 
         below the table.
      */
      messagePanel  = new WbemPanel();

      messagePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      messagePanelRemoved = true;
      topViewer = null;

       bShowStatusBar = true;
      

        String language = WbemApplet.getLanguage();
        // Replaces the English field default with the message for the user's language.
        emptyLabel = new JLabel(msgTableView.getString(0, language), JLabel.CENTER);

      // So that we can unload unused views, tell the cache to call us back

      // prior to unloading any data object. We will tell the cache if is unsafe

      // to unload the data we are using. (See testCanUnload for more info.)

      Object cache = EnvironmentContext.getContextInfo("appletItemCacher");

      // Registering here lets the cache ask testCanUnload before it unloads an item; stop removes
      // the registration again.
      if (cache != null)

      {

         ItemCacher ic = (ItemCacher)cache;

         ic.addCacheCallback(this);

      }
    }

    /**
     * Runs the default constructor first, so cache registration and message panel setup happen
     * before the two flags are set.
     */
    public MapleTable ( boolean showStatusBarFlag, boolean viaHomePageFlag )
    {
        this();
        bShowStatusBar = showStatusBarFlag;
        bViaHomePage = viaHomePageFlag;
    }
    
////////////////////////////////////////////////////////////////////////////////
    public void setTableModel(Object tableModel)
    {
        DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "MapleTable, SETTING TABLE MODEL ");
        this.tableModel = (WbemTableModel)tableModel;
        sortedModel = new MapleTableSorter(this, topViewer.getViewId());
        sortedModel.setInitialSortOrder(topViewer.getParameter("sortOrder"));
        sortedModel.setInitialSortColumn(topViewer.getParameter("sortCol"));
    }

////////////////////////////////////////////////////////////////////////////////

    public void setSortCol(int colPos)
    {
        if (sortedModel != null)
            sortedModel.setSortColumn(colPos, true);
    }
        
////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    public void setViewModel(WbemViewModel viewModel)
    {
        DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "MapleTable, setting view  model" 
                        + System.currentTimeMillis());
        model = viewModel;

        if (tableModel == null)
            return;

        deviceDetailsViewer = 
                (DetailsViewer) viewModel.getDataModel("compaq.ui.View.TableView.DeviceDetailsViewer");

        eventDetailsViewer = 
                (DetailsViewer) viewModel.getDataModel("compaq.ui.View.TableView.EventDetailsViewer");

        // -2 marks the column as having no details viewer; the later header scan can still reset
        // these ids when a bundle is present and a column name matches.
        if (deviceDetailsViewer == null) {
            deviceNameColumnId = -2; // no device details viewer available
        }
        if (eventDetailsViewer == null) {
            eventStatusColumnId = -2; // no event details viewer available
        }

        UIBundle dsBundle = null;
        int cCount = tableModel.getColumnCount();

        if (viewModel != null) {
            dsBundle =
                viewModel.getResourceBundle("compaq.ui.View.TableView.MapleTable");
        }
        if (dsBundle != null) {
            // Translated headers are only built when the view model supplies a bundle; without one
            // the model keeps its own column names.
            translatedColumnNames = new String[cCount];
            SetTranslatedColumnHeader(cCount, dsBundle);
            tableModel.setColumnNames(translatedColumnNames);
        }

        /* Hide user hidden columns, as indicated in the user's properties */
        String filterCols = topViewer.getParameter("filterCols");
        // A visible column is hidden when its name occurs anywhere in the saved comma list, found
        // with indexOf, so a name that is a substring of another listed name also matches; with no
        // "filterCols" parameter nothing is hidden.
        for(Enumeration en = tableModel.getColumnInfo().elements();en.hasMoreElements();) {
            TableColumnInfo o = (TableColumnInfo) en.nextElement();
            if (o.isVisible) {
                if (filterCols != null && filterCols.indexOf(tableModel.getColumnName(o.columnNumber)) != -1)
                    o.userHidden = true;
            }
        }

        String lastSelMode = topViewer.getParameter("viewMode") ;
        // Saved mode "icon" selects 2, "list" selects 4, and anything else, including no saved
        // value, selects 1.
        int curViewMode = 1;

        if (lastSelMode != null && lastSelMode.equals("icon"))
            curViewMode = 2;
        else if (lastSelMode != null && lastSelMode.equals("list"))
            curViewMode = 4;

        tableModel.setCurViewMode(curViewMode);

        if (dsBundle != null)
            ServiceStatusName = 
                dsBundle.getString("MapleTableHeaders", "EventStatus", "label");

        TableColumnModel columnModel = tableModel.getColumnModel(viewModel, curViewMode);
        // The JTable is built over the sorter, not the raw model, so row indexes used by the
        // listeners below address rows in sorted order.
        table = new XeJTable(sortedModel, columnModel, null);

        defaultHeaderSize = table.getTableHeader().getPreferredSize();

        table.setUI(new XeBasicTableUI());

        DebugOutput.log(WbemViewLoader.theDebugSetting, 15, "created JTable " 
                        + System.currentTimeMillis());
        // Automatic column creation is off so the column models set by setTableModelViewMode are
        // kept when the data model changes structure.
        table.setAutoCreateColumnsFromModel(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);  

        // Applies the header, grid and selection settings of the restored mode and installs that
        // mode's column model.
        setTableModelViewMode(curViewMode);
        

        table.addKeyListener(new MTListKeyListener(this));
                
        // Publishes the table to the view model under the same key that destroy removes.
        viewModel.setViewerUI("MapleTable$Table", table);


        // Click and hover handling for hot-linked cells is installed only when at least one
        // details viewer is available.
        if (deviceDetailsViewer != null || eventDetailsViewer != null) 
        {
            AppletContext ac = 
                (AppletContext) viewModel.getDataModel("AppletContext");

            if (deviceDetailsViewer != null)
                deviceDetailsViewer.setAppletContext(ac);

            if (eventDetailsViewer != null)
                eventDetailsViewer.setAppletContext(ac);

            table.addMouseListener(mouseClickListener = new MouseAdapter() {
                Cursor def = new Cursor(Cursor.DEFAULT_CURSOR );
                Cursor wait = new Cursor (Cursor.WAIT_CURSOR);
                Point p = new Point();

                public void mouseClicked(MouseEvent me)
                {
                   // Ctrl-clicks are left to the table for multi-selection and never open a link.
                   if ( (me.getModifiers() & InputEvent.CTRL_MASK)==InputEvent.CTRL_MASK)
                      // ignore ctrl-clicks
                      return;

                    if (me.getClickCount() > 0) {
                        p.setLocation(me.getX(), me.getY());

                        int selectedCol = table.columnAtPoint(p);
                        int selectedRow = table.rowAtPoint(p);

                        // columnAtPoint returns -1 for a point right of the last column, so such
                        // clicks are dropped.
                        if (selectedCol == -1) {
                            // click is outside of any column
                            return;
                        }
                        int realColumnIndex = table.convertColumnIndexToModel(selectedCol);
                        String columnName = table.getColumnName(selectedCol);

                        Object rend = table.getColumnModel().getColumn(selectedCol).getCellRenderer();
                        if (rend instanceof HotLinkedCell) {
                            // In the service-status column the cell itself is not opened; the URL
                            // is read from the model column just after it, realColumnIndex + 1.
                            if (columnName.equals(ServiceStatusName)) {
                                // service status column: open the URL stored in the following column
                                Vector row = sortedModel.getRow(selectedRow);
                                try {
                                    String urls = (String) row.elementAt(realColumnIndex+1);
                                    if (urls != null) {
                                        String strMode="_blank";                                    
                                        // An empty URL opens the server's default page in the same
                                        // window ("_self"); a given URL opens in a new one
                                        // ("_blank"); a null value opens nothing.
                                        if (urls.length() == 0) {
                                            // no URL specified, use default url
                                            urls = 
                                                WbemApplet.mapleHost + "/" + "ui/jsp/XeHdr.jsp?PageName=pageServiceUndeliveredUrl";
                                            strMode="_self";
                                        }
                                        URL url =
                                            new URL(urls);
                                        // The applet context is found by walking up the parents to
                                        // the enclosing JApplet; with no applet ancestor the click
                                        // does nothing.
                                        Component comp = getParent();
                                        while (comp != null && !(comp instanceof JApplet)) {
                                            comp = comp.getParent();
                                        }
                                        if (comp != null) {
                                            JApplet app = (JApplet)comp;
                                            AppletContext ac = app.getAppletContext();
                                            ac.showDocument(url, strMode);
                                        }
                                    }
                                } catch (MalformedURLException mue) {
                                    System.out.println(
                                        "mouseClicked: MalformedURLException: Unable to launch the event URL.");
                                }
                            } else {
                                Component c = me.getComponent();
                                Vector row = sortedModel.getRow(selectedRow);
                                HotLinkedCell renderer = (HotLinkedCell)rend;
                                int offset = 0;

                                // The column's left edge is the sum of the widths of the columns
                                // before it; example, widths 100 and 80 with a click at x=210 in
                                // the third column give offset 180 and an in-cell x of 30.
                                for(int cPos = 0; cPos < selectedCol; cPos ++) {
                                    TableColumn tc = table.getColumnModel().getColumn(cPos);
                                    offset += tc.getWidth();
                                }

                                Component tableCell = table.prepareRenderer(renderer, selectedRow,  selectedCol );
                            
                                // The renderer decides from the column width and the in-cell x
                                // whether the click hit its link area; only then is the wait
                                // cursor set and the link opened.
                                if ( (renderer.isInClickRange( table.getColumnModel().getColumn(selectedCol).getWidth(), 
                                                              me.getX() - offset, tableCell))) {
                                    c.setCursor(wait);
                                    renderer.openHotLink(row, (me.getX()-offset), 
                                                                  table.getValueAt(selectedRow, selectedCol));
                                    
                                }
                            }
                        } 
                    }
                }
            } );

            table.addMouseMotionListener( mouseMoveListener=new MouseMotionAdapter() {
                Cursor hand = new Cursor(Cursor.HAND_CURSOR);
                Cursor def = new Cursor(Cursor.DEFAULT_CURSOR );
                Component c;
                Point p = new Point();
                int tc = 0;
                int rc = 0;
                boolean setHand = false;

                // Repeats the click handler's offset calculation on every move so the hand cursor
                // shows only over a cell's clickable area and the default cursor shows elsewhere.
                public void mouseMoved(MouseEvent me) {

                    p.setLocation(me.getX(), me.getY());
                    int selectedRow = table.rowAtPoint( p );
                    int selectedCol = table.columnAtPoint( p );
                    if (selectedCol == -1) {
                        return;
                    }

                    c = me.getComponent();

                    Object rend = table.getColumnModel().getColumn(selectedCol).getCellRenderer();

                    if ( rend instanceof HotLinkedCell ) {
                        HotLinkedCell renderer = (HotLinkedCell)rend;
                        int offset = 0;
                        for(int cPos = 0; cPos < selectedCol; cPos ++) {
                            TableColumn tc = table.getColumnModel().getColumn(cPos);
                            offset += tc.getWidth();
                        }

                        table.prepareRenderer(renderer, selectedRow,  selectedCol );

                        if ( (renderer.isInClickRange( table.getColumnModel().getColumn(selectedCol).getWidth(), 
                                                      me.getX() - offset , table.getValueAt(selectedRow, selectedCol))))
                            {
                                c.setCursor(hand);
                                setHand = true;
                                
                            }
                            else {
                                c.setCursor(def);
                                setHand = false;
                            }
                    } else {
                        c.setCursor(def);
                        setHand = false;
                    }
                }
            } ); 
        }

        // Header reordering is enabled here; setTableModelViewMode turns it off again in icon and
        // list modes.
        table.getTableHeader().setReorderingAllowed(true);
            
        sortedModel.addMapleTableHeaderMouseListener(table);

        // The scroll pane is built but not added; displayResultTable chooses between it and the
        // empty label.
        scrollPane = new JScrollPane(table);
        tableView = scrollPane.getViewport();

        tableView.setName("table");
            
        tableView.setBackground(Color.white);
        tableView.setOpaque(true);

        emptyLabel.setOpaque(true);
        emptyLabel.setBackground(Color.white);

        invalidate();
        validate();
        
        // if we were already waiting, then set done waiting and repaint
        if (doneWaiting && topViewer != null) {
            topViewer.setDoneWaiting ();
            topViewer.displayViewerAfterSetup();
            displayResultTable(tableModel.getRowCount());
        } 
    }

    //////////////////////////////////////////////////////////////////////////////////

    public void reloadTable ()
    {
        int curViewMode;
        curViewMode = tableModel.getCurViewMode();
        sortedModel.prepareForViewTypeChange();
        tableModel.setCurViewMode(1);

        UIBundle dsBundle = null;
        int cCount = tableModel.getColumnCount();

        dsBundle =
            model.getResourceBundle("compaq.ui.View.TableView.MapleTable");

        translatedColumnNames = new String[cCount];
        SetTranslatedColumnHeader(cCount, dsBundle);
        tableModel.setColumnNames(translatedColumnNames);
        
        tableModel.getColumnModel(model, 3);

        sortedModel.sendTableModelUpdate();
        
        // changeColumnModel also saves the restored mode as a user property.
        changeColumnModel(curViewMode);

        invalidate();
        validate();
    }

    ////////////////////////////////////////////////////////////////////////////
    public boolean getIsDeviceView()
    {
        return isThisDeviceList;
    }

    ////////////////////////////////////////////////////////////////////////////
    public void setTableModelViewMode(int viewMode)
    {
        table.setViewMode(viewMode);
        TableColumnModel columnModel = tableModel.getColumnModel(model, viewMode);
        if (viewMode == 2 || viewMode == 4) {
                table.getTableHeader().setReorderingAllowed(false);
                table.getTableHeader().setVisible(false);
                // A copy is shrunk to height 0 so defaultHeaderSize keeps the real height for the
                // details layout.
                Dimension hdrSz = new Dimension(defaultHeaderSize);
                hdrSz.height = 0;
                table.getTableHeader().setPreferredSize(hdrSz);
                
                table.setColumnModel(columnModel);
                table.setShowHorizontalLines(false);
                table.setShowVerticalLines(false);

                // allow column selections must be used in order to have row selections. 
                table.setColumnSelectionAllowed(true);  
                table.setRowSelectionAllowed(true);
                table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        } else {

                table.getTableHeader().setReorderingAllowed(true);
                table.getTableHeader().setVisible(true);
                
                // This changes defaultHeaderSize itself, so a zero height read at setup is
                // replaced by 17 for every later switch too.
                if (defaultHeaderSize.height == 0) // If default is set to 0 let's set it to something livable
                    defaultHeaderSize.height = 17;

                table.getTableHeader().setPreferredSize(defaultHeaderSize);

                // raise max width to at least 2000
                for(int cp = 0; cp < columnModel.getColumnCount(); cp++) {
                    TableColumn t = columnModel.getColumn(cp);
                    if (t.getMaxWidth() < 2000)
                        t.setMaxWidth(2000);
                }
                
                table.setColumnModel(columnModel);
                table.setShowHorizontalLines(true);
                table.setShowVerticalLines(true);
                table.setColumnSelectionAllowed(false);
                table.setCellSelectionEnabled(false);
                table.setRowSelectionAllowed(true);
                table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
    }

    /**
     * Applies a new view mode and saves it as the user property "view.<view id>.viewMode" with the
     * value "icon" for 2, "list" for 4 and "details" for any other mode.
     */
    public void changeColumnModel(int viewMode)
    {
        sortedModel.prepareForViewTypeChange();
        setTableModelViewMode(viewMode);

        if (viewMode == 2)
            WbemApplet.setUserProperty("view." + topViewer.getViewId()  + ".viewMode", "icon", false);
        else if (viewMode == 4)
            WbemApplet.setUserProperty("view." + topViewer.getViewId()  + ".viewMode", "list", false);
        else 
            WbemApplet.setUserProperty("view." + topViewer.getViewId()  + ".viewMode", "details", false);

        sortedModel.sendTableModelUpdate();
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // toggle visibility of the column in the current view

    public boolean toggleColDisp(int colToChange)
    {
        boolean retVal = true;
        Vector colInfo = tableModel.getColumnInfo();

        Enumeration e;

        StringBuffer colsFiltered = new StringBuffer ();
        boolean hasOne = false;
        boolean isLastCol = true;

        // isLastCol stays true only when no visible, unhidden column other than colToChange
        // exists; example, with A shown and B hidden, toggling A finds no other shown column and
        // is refused.
        for(e=colInfo.elements();e.hasMoreElements();) {
            TableColumnInfo o = (TableColumnInfo) e.nextElement();
            if (o.isVisible) {
                if (!o.userHidden) {
                    if (o.columnNumber != colToChange) {
                        isLastCol = false;
                    }
                }
            }
        }

        if (isLastCol) {
            // Trying to hide the last visible column: show an error instead
            String language = WbemApplet.getLanguage();
            JOptionPane.showMessageDialog(topViewer, msgTableView.getString(21, language), msgTableView.getString(22, language), JOptionPane.ERROR_MESSAGE );
            return false;
        }

        for(e=colInfo.elements();e.hasMoreElements();) {

            TableColumnInfo o = (TableColumnInfo) e.nextElement();
            if (o.isVisible) {
                if (o.columnNumber == colToChange) {
                    // In icon and list modes nothing is changed or saved; the current flag is
                    // returned as it is.
                    if (table.getViewMode() == 2
                        || table.getViewMode() == 4) {
                        // list and icon view columns are always showing.
                        return o.userHidden;
                    }
                    o.userHidden = !o.userHidden;
                    retVal = o.userHidden;
                }
                    
                // Every hidden visible column is collected, not just the toggled one; example, B
                // already hidden and C toggled gives "B,C".
                if (o.userHidden) {
                    if (hasOne)
                        colsFiltered.append(","); 
                    hasOne = true;
                    colsFiltered.append(tableModel.getColumnName(o.columnNumber));
                }
            }
        }

        // Reinstalls the column model for the current mode so the change shows at once.
        validateColumns();
        WbemApplet.setUserProperty("view." + topViewer.getViewId()  + ".colFilter", colsFiltered.toString(), false);

        return retVal;
    }

    /**
     * Fetches the column model for the table's current mode and installs it, so hidden flags
     * changed in the model take effect.
     */
    public void validateColumns()
    {
        TableColumnModel columnModel = tableModel.getColumnModel(model, 3);
        columnModel = tableModel.getColumnModel(model, table.getViewMode());
        table.setColumnModel(columnModel);
    }

    //////////////////////////////////////////////////////////////////////////
    private  void SetTranslatedColumnHeader(int colCount, UIBundle dsBundle)
    {
        String text=null;

        for (int i=0; i<colCount; i++) {

            if (dsBundle != null) {
                text=dsBundle.getString("MapleTableHeaders", tableModel.getColumnName(i), "label");
                if (text == null) {
                    text = tableModel.getColumnName(i);
                    if (text == null) {
                        text = "Column "+i;
                    }
                }
                translatedColumnNames[i] = text;
            }
            
            // Known columns are matched on the model's column name, not the translated label, so
            // ids don't depend on the user's language.
            text = tableModel.getColumnName(i);

            if (text == null) {
                text = "Column "+i;
            } 
	       
	       
            if (text.equalsIgnoreCase(Str_OverallStatus)) {
                statusColumnId = i;
                Str_OverallStatus = text;
            }

            // OverallStatus and NoticeSeverity both set statusColumnId, so when both exist the
            // higher index wins.
            if (text.equalsIgnoreCase(Str_NoticeSeverity)) {
                statusColumnId = i;
                Str_NoticeSeverity = text;
            }


            if (text.equalsIgnoreCase(Str_ClearedStatus)) {
                clearedStatusColumnId = i;
                Str_ClearedStatus = text;
            }

            if (text.equalsIgnoreCase(Str_NoticeType)) {
                eventStatusColumnId = i;
                Str_NoticeType = text;
            }

            if (text.equalsIgnoreCase(Str_DeviceName)) {
                deviceNameColumnId = i;
                Str_DeviceName = text;
            }

            if (text.equalsIgnoreCase(Str_ProductType)) {
                productTypeColumnId = i;
                Str_ProductType = text;
            }

            if (text.equalsIgnoreCase(Str_DeviceKey)) {
                deviceKeyColumnId = i;
                Str_DeviceKey = text;
            }

            if (text.equalsIgnoreCase(Str_DeviceAddress)) {
                deviceAddressColumnId = i;
                Str_DeviceAddress = text;
            }

            if (text.equalsIgnoreCase(Str_ProductName)) {
                productNameColumnId = i;
                Str_ProductName = text;
            }
        }
    }

////////////////////////////////////////////////////////////////////////////////
    public void setTopViewer(WbemViewLoader wvl)
    {
        topViewer = wvl;
        if (topViewer.getViewType().equalsIgnoreCase("DeviceViews")) {
            isThisDeviceList = true;
        }
    }

////////////////////////////////////////////////////////////////////////////////
    public WbemViewLoader getTopViewer()
    {
        return topViewer;
    }

////////////////////////////////////////////////////////////////////////////////
    public boolean displayCenterTable()
    {
        if (WbemViewLoader.theDebugSetting.check(10)) 
            DebugOutput.log(WbemViewLoader.theDebugSetting, 10, 
                            "Displaying center table "  +
                            topViewer + " sp " + scrollPane + " row cnt " + tableModel.getRowCount());
        doneWaiting = true;

        if (scrollPane != null && topViewer != null) {
            // displaying tab
            if (topViewer != null) {
                displayResultTable(tableModel.getRowCount());
                topViewer.setDoneWaiting ();
                topViewer.displayViewerAfterSetup();
            }
            repaint(); 
            return true;
        }
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////
    public void displayResultTable(int rowCount)
    {
        if (WbemViewLoader.theDebugSetting.check(10)) 
            DebugOutput.log(WbemViewLoader.theDebugSetting, 10, 
                            "Displaying result table size " + rowCount 
                            + " tv " + (topViewer != null) + " sp " + (scrollPane != null));

        scrollPane.getViewport().getName();

        if (rowCount == 0 && curCenterDisp != DISP_EMPTY) {
            if (curCenterDisp == DISP_LIST)
                remove(scrollPane);
            add(emptyLabel, BorderLayout.CENTER);
            curCenterDisp = DISP_EMPTY;
            invalidate();
            validate();
            repaint();
        }
        else if (rowCount > 0 && curCenterDisp != DISP_LIST) {
            if (curCenterDisp == DISP_EMPTY)
                remove(emptyLabel);
            add(scrollPane, BorderLayout.CENTER);
            curCenterDisp = DISP_LIST;
            invalidate();
            validate();
            repaint();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    public WbemTableModel getWbemTableModel()
    {
        return tableModel;
    }

    public JTable getTableModel()
    {
        return table;
    }

    /**
     * Replaces the status bar contents with the given labels, in order; every element must be a
     * JLabel or the cast fails.
     */
    public void displayCounterPanel(Vector v)
    {
        if (!bShowStatusBar) {
             return;
         }

        JLabel jl = null;
        if (messagePanel != null) {
            removeMessagePanelComponents();

            Enumeration e  = v.elements();

            while(e.hasMoreElements()) {
                jl  = (JLabel)e.nextElement();
                messagePanel.add(jl);
            }

            // The panel is attached to SOUTH only after a clear or on first use, so repeated
            // updates reuse it.
            if (messagePanelRemoved) {
                add(messagePanel, BorderLayout.SOUTH);
                messagePanelRemoved = false;
            }
            invalidate(); validate();
            repaint(1);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    public void issueTextToMessagePanel(String text)
    {
        if (messagePanel == null) {
            return;
        }

        if (waitPanel == null) {
            return;
        }
        
        if (text == null) {
            return;
        }
       
        waitPanel.setText(text);
        
        removeMessagePanelComponents();
        messagePanel.add(waitPanel);
        
        if (messagePanelRemoved) {
            add(messagePanel, BorderLayout.SOUTH);
            messagePanelRemoved = false;
        }
        
        invalidate(); validate();
        repaint(1);
    }
    
    ////////////////////////////////////////////////////////////////////////////
    public void removeMessagePanelComponents()
    {
        // Removes from a copy of the child array, so removing does not disturb the loop; needs
        // messagePanel to be non-null.
        Component[] cList = messagePanel.getComponents();
        for(int i=0;i<cList.length;i++) {
            messagePanel.remove(cList[i]);
        }
    }

    
    ////////////////////////////////////////////////////////////////////////////
    public WbemPanel getMessagePanel()
    { 
        return messagePanel; 
    }

    ////////////////////////////////////////////////////////////////////////////
    public void  clearMessagePanel()
    {
        if (messagePanel != null && bShowStatusBar) {
            remove(messagePanel);
            invalidate(); validate();
            repaint(1);
        }
        messagePanelRemoved = true;
    }

    ////////////////////////////////////////////////////////////////////////////
    public void stop()
    {
        if (tableModel != null && sortedModel != null) {
            sortedModel.stopTimerThread();
        }

      Object cache = EnvironmentContext.getContextInfo("appletItemCacher");



      if (cache != null) {
         ItemCacher ic = (ItemCacher) cache;

         ic.removeCacheCallback(this);
      }
    }

   //-------------------------------------------------------------------------------

   public boolean testCanUnload(Object key, Object value)
   {
      if (value == model)
      {
         System.out.println("Told cache that he can't unload my view since I'm still using it.");

         return false;
      }



      return true;
   }



   /**
    * Gives the same answer as testCanUnload for the unload notification.
    */
   public boolean unloading(Object key, Object value)
   {
      if (value == model)
         return false;



      return true;
   }



   protected void finalize() throws Throwable
   {
      System.out.println("finalize MapleTable ");
      super.finalize();
   }

    /**
     * Changes only the flag; a status bar already on screen stays until the next display or clear
     * call.
     */
    public void setStatusBarFlag(boolean b)
     {
         bShowStatusBar = b;
     }

}
