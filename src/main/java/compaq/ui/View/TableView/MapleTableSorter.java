/*
 * Presents a WbemTableModel to a JTable in its own sorted order, keeps the user's row selection
 * across re-sorts by notice id, and feeds per-status row counts to the owning MapleTable. Model
 * events arrive in MTListener. An update-complete event rebuilds indexList, displays the table
 * once and asks resortTable for a sort; other event types are counted and forwarded to the JTable.
 * resortTable either arms the MTTimer or starts a SorterThread, whose worker calls sortWork to
 * copy the rows, quicksort them by columnMark and ascendingMark under indexLock, and publish the
 * result as sortedList. Table reads go through getRow, which prefers sortedList, and the selection
 * is saved before and restored after each published change, with the selection listener detached
 * in between.
 */
package compaq.ui.View.TableView;

import compaq.Utility.DebugOutput;
import compaq.Utility.ObjectArraySorter;
import compaq.datamodel.TableColumnInfo;
import compaq.datamodel.WbemTableModel;
import compaq.ui.View.StatusColorModel;
import compaq.ui.View.WbemViewLoader;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.baseapplet.SwingWorker;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class MapleTableSorter extends AbstractTableModel 
       implements MTTimed {

    /**
     * Row vectors copied from tData by resetIndexList. Sorting happens in this array, and
     * checkModel compares its length with the model's row count. It is rebuilt and sorted only
     * while indexLock is held.
     */
    Vector[] indexList = null;
    /**
     * Array the table reads through getRow. It is replaced by the freshly sorted indexList only
     * when a sort finishes, so between sorts the view keeps its previous order.
     */
    Vector[] sortedList = null;
    /**
     * Held while indexList is rebuilt or sorted and while the saved selection is read or
     * rewritten.
     */
    Object indexLock = new Object();
    boolean ascending = true;
    WbemTableModel tData;
    MapleTable mt;
    /**
     * Model column that qSort sorts by. It stays -1 until a header click, a stored property or the
     * default-sort lookup in resortTable sets it.
     */
    int columnMark = -1;
    /**
     * When false, qCompare negates row comparisons so the column sorts in descending order.
     */
    boolean ascendingMark = true;
    protected JTable tableView;
    /**
     * Incremental model events forwarded since the last completed sort. pQueueCounter holds the
     * value seen at the previous timer tick, and tickExpired resorts when the two match.
     */
    private int queueCounter = 0;
    private int pQueueCounter = 0;
    private static final int MIN_COUNT= 49;
    /**
     * Wait times in seconds for resortTable: zero sorts now, and positive values arm or retarget
     * the timer.
     */
    public static final int NORM_WAIT_SECS = 30;
    public static final int NO_WAIT_SECS = 0;
    public static final int PAUSE_WAIT_SECS = 1;

    private boolean firstPass = true;

    /**
     * Column and order captured by doingTheSort, read back by the no-argument sortWork that the
     * worker thread calls.
     */
    private int clickedColumn = 0;

    private boolean sortingOrder = ascendingMark;

    private int statusColumnId = -1;

    private int clearedStatusColumnId = -1;

    private int deviceAddressColumnId = -1;

    private int DeviceKeyColumnId = -1;

    private Hashtable icHashtable = null; // Table status counter info

    private Vector icVector = null;

    private StatusColorModel scModel = null;
    private JLabel hLabel = null;
    private JLabel tLabel = null;
    private boolean textDisplayed = false;
    /**
     * Created by resortTable on the first positive wait and reused afterwards through
     * updateTimeout.
     */
    private MTTimer timerThread = null;
    private boolean tableDisplayed = false;

    /**
     * Number of SorterThread workers created and not yet finished; it is clamped so it never drops
     * below zero.
     */
    private int SorterPending = 0;

    private MTListener myMtListener = null;
    private int [] selectedIndices = null;
    /**
     * Notice ids (element 0 of each row) of the selected rows, the form in which the selection
     * survives reordering. Entries for rows past the displayed count stay null.
     */
    private Integer [] selectedbyNoticeId;
    /**
     * Stays true until the first sort starts; until then tickExpired resorts on every tick
     * regardless of queued events.
     */
    private boolean neverSorted = true;

    private Random myRand = new Random();
    private noticeIdComparer myNoticeIdCompare;

    MouseAdapter mapleMouseListener = null;
    ListSelectionListener mapleSelectListener = null;

    private int viewId;
    /**
     * Set by destroy. Sorting, display and selection work check it and stop early.
     */
    private boolean shutDown = false;

    /**
     * Registers MTListener on the model so that update-complete events drive the first sort. The
     * column ids are copied from the MapleTable once, and the header label text depends on whether
     * this is a device view.
     */
    public MapleTableSorter(MapleTable mt, int theViewId) {
	this.mt = mt;
	viewId = theViewId;
	tableDisplayed = false;
	tData = mt.getWbemTableModel();
	myMtListener = new MTListener();
	tData.addTableModelListener(myMtListener);
	statusColumnId = mt.statusColumnId;
	clearedStatusColumnId = mt.clearedStatusColumnId;
	DeviceKeyColumnId = mt.deviceKeyColumnId;
	scModel =new StatusColorModel();
	if (mt.getIsDeviceView()) {
	    hLabel = new JLabel(msgTableView.getString(6, 
	         mt.topViewer.language), JLabel.CENTER);
	} else {
	    hLabel = new JLabel(msgTableView.getString(7, 
	         mt.topViewer.language), JLabel.CENTER);
	}
	tLabel = new JLabel(msgTableView.getString(2, 
	     mt.topViewer.language), JLabel.CENTER);
	icHashtable = new Hashtable(1);
	icVector = new Vector(1);
	myNoticeIdCompare = new noticeIdComparer();
    }

    /**
     * Detaches both listeners from the model and the JTable before dropping references. The
     * shutDown flag lets sorts or display work already queued on other threads return early.
     */
    public void destroy()
    {
	DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "finalize MapleTableSorter ");
    	shutDown = true;
        indexList = null;
	if (tData != null)
	    tData.removeTableModelListener(myMtListener);
	if (tableView != null && mapleMouseListener != null){
	    JTableHeader tempHeader = tableView.getTableHeader();
	    tempHeader.removeMouseListener(mapleMouseListener);
	}
	if (tableView != null && mapleSelectListener != null){
	     ListSelectionModel tempModel = tableView.getSelectionModel();
	     tempModel.removeListSelectionListener(mapleSelectListener);
	}
	tData = null;
	mt = null;
	tableView = null;
	icHashtable = null;
	icVector = null;
	scModel = null;
	hLabel = null;
	tLabel = null;
	timerThread = null;
	myMtListener = null;
	sortedList = null;

    }

    /**
     * Copies the model's current rows under indexLock. If the model shrinks during the copy, the
     * out-of-bounds error is caught and indexList becomes null, which checkModel reports as a
     * mismatch and answers with a retry. sortedList is seeded only the first time, so later calls
     * leave the displayed array alone until sortWork publishes.
     */
    public void resetIndexList() {
	synchronized(indexLock) {
	    int rowCount = tData.getRowCount();
	    indexList = new Vector[rowCount];
	    try {
		for (int i = 0; i < rowCount; i++) {
		    indexList[i] = tData.getRow(i);
		    if (WbemViewLoader.theDebugSetting.check(5)) {
			if (tData.getRow(i).size() == 0) {
			    DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "WARNINGING IN RESET IDX, NO DATA... tot= "+ tData.getRowCount() + " pos " + i);
			}
		    }
		}
	    } catch (ArrayIndexOutOfBoundsException oex) {
		DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "Got reset index w/ out of bounds");
		indexList = null;
	    }
	    if (sortedList == null)
		sortedList = indexList;
	}
    }

    /**
     * Maps each selected view row to the notice id in element 0 of its displayed row. The
     * selection listener calls this on every selection change, so a selection cleared by the
     * JTable while the listener is attached overwrites the saved ids. An empty selection or a
     * missing table leaves no saved ids, and an out-of-bounds read discards them all.
     */
    private void getSelectedItemsInfo() {
	DebugOutput.log(WbemViewLoader.theDebugSetting, 15, "Saving Selected Items");
	Vector v;
	if (tableView != null && tableView.getRowCount() > 0)
	{
	    selectedIndices = tableView.getSelectedRows();
	    if (selectedIndices == null || selectedIndices.length <= 0)
	    {
		DebugOutput.log(WbemViewLoader.theDebugSetting, 15, "MapleTableSorter.getSelected NO selected items");
		selectedbyNoticeId = null;
		return;

	    }
	    synchronized(indexLock)
	    {
		selectedbyNoticeId = new Integer [ selectedIndices.length ];
		for (int i = 0; i < selectedIndices.length; i ++)
		{
		    // Rows past the displayed count are skipped, leaving null in that slot of the array.
		    if (selectedIndices[i] < getDisplayedRowCount()) {
			try {
			    v = (Vector) getRow(selectedIndices[i]);
			    selectedbyNoticeId[i] = (Integer) v.elementAt(0);
			    if (WbemViewLoader.theDebugSetting.check(10))
				DebugOutput.log(WbemViewLoader.theDebugSetting, 20, "Have notice ID " + selectedbyNoticeId[i] + " selected at "+ selectedIndices[i] + " detail " + getRow( selectedIndices[i] ));  
			} catch (ArrayIndexOutOfBoundsException iex) {
			    System.out.println("get sel error " + iex);
			    DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "Warning got out of bounds while get selected process");
			    selectedbyNoticeId = null;
			    return;
			}
		    }
		}
	    }
	}
	else {
	    DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "MapleTableSorter.getSelected NO table");
	    selectedbyNoticeId = null;
	}
    }
	
    /**
     * The listener is detached first so the view change cannot fire selection events that replace
     * the saved ids; setSelectedItemsInfo reattaches it in its finally block.
     */
    public void prepareForViewTypeChange()
    {
        ListSelectionModel tempModel = tableView.getSelectionModel();
        tempModel.removeListSelectionListener(mapleSelectListener);
	getSelectedItemsInfo();
    }

    /**
     * A whole-table TableModelEvent makes JTable clear its selection. The listener is therefore
     * detached before the event fires, and setSelectedItemsInfo then reapplies the saved notice
     * ids and reattaches the listener.
     */
    public void sendTableModelUpdate() {
	if (tableView != null && !shutDown) {
	     ListSelectionModel tempModel = tableView.getSelectionModel();
	     tempModel.removeListSelectionListener(mapleSelectListener);
	    tableView.tableChanged(new TableModelEvent(this));
	    setSelectedItemsInfo(false);
	}
    }

    /**
     * Replaces the saved selection with a single notice id, then restores it and scrolls its first
     * matching row into view.
     */
    protected void setCurrentSelectedNotice(Integer nid)
    {
	synchronized(indexLock)
	{
	    selectedbyNoticeId = new Integer[1];
	    selectedbyNoticeId[0] = nid;	
	}
	setSelectedItemsInfo(true);
    }

    /**
     * Reselects every displayed row whose notice id is among the saved ids. The ids are sorted
     * ascending and each row's id is found by binary search. Matches on consecutive rows merge
     * into one interval, so rows 2, 3, 4 and 7 become the intervals 2-4 and 7-7. The listener
     * stays detached during the work and is reattached in the finally block on every path,
     * including the early return when no ids are saved. If the index no longer matches the model,
     * checkModel schedules a resort and the selection is cleared.
     */
    private void setSelectedItemsInfo(boolean scrollToFirst)
    {
	    int firstRow = -1;
	    if (tableView == null || shutDown) return;
	    ListSelectionModel tempModel;
	try {
	    tempModel = tableView.getSelectionModel();
	    tempModel.removeListSelectionListener(mapleSelectListener);


	    if (checkModel()) {
		int count = 0;
		int j = 0;
		int pos, lastPos;
		Integer curNId;
		int curNIdVal;
		int lastHi, lastLow;
		boolean selectDone= false;
		ObjectArraySorter nidSorter;
		int prevStart = -1;
		int prevLast = -1;
		synchronized(indexLock)
		{
		    if (selectedbyNoticeId == null || selectedbyNoticeId.length == 0){
			tableView.clearSelection();
			DebugOutput.log(WbemViewLoader.theDebugSetting, 15, "MapleTableSorter.reset NO selected items");
			return;
		    }
		    DebugOutput.log(WbemViewLoader.theDebugSetting, 15, "MapleTableSorter.reset selected items " + selectedbyNoticeId.length );
		    selectedIndices = new int[ selectedbyNoticeId.length ];
		    int rowCount =  getDisplayedRowCount();
		    nidSorter =	new ObjectArraySorter(selectedbyNoticeId,myNoticeIdCompare);
		    nidSorter.quickSort();
		    selectedbyNoticeId = (Integer[]) nidSorter.getSortedArray();
		    tableView.clearSelection();
		    for (j = 0; j < rowCount; j++) // push through the sorted list
		    {
			curNId = (Integer) getRow(j).elementAt(0);
			curNIdVal = curNId.intValue();
				
			pos = selectedbyNoticeId.length / 2; // begin search at midpoint of all selected items
			lastPos = 0;
			lastLow = 0;
			// lastLow and lastHi bound the search. With ids 5, 9 and 12 and a row id of 12, pos
			// starts at 1; 9 is smaller, so pos moves up by (3 - 1 + 1) / 2 = 1 to 2, where 12
			// matches.
			lastHi = selectedbyNoticeId.length;
			while( pos >=0 && pos < selectedbyNoticeId.length && count < selectedbyNoticeId.length) // find item by midpoint divide and conquer
			{ // find matching note id
			    if (selectedbyNoticeId == null)
			    {
				DebugOutput.log(WbemViewLoader.theDebugSetting, 6, "Have null array ");
				break;
			    }
			    if (selectedbyNoticeId[pos] == null)
			    {					    
				DebugOutput.log(WbemViewLoader.theDebugSetting, 6, "Have null array item " + pos + " size is " + selectedbyNoticeId.length + " j " + j);
				break;
			    }
			    if (curNId == null)
			    {
				DebugOutput.log(WbemViewLoader.theDebugSetting, 6, "Have null notice ");
				break;
			    }
			    lastPos = pos;
			    try {
				if (selectedbyNoticeId[ pos ].intValue() == curNIdVal)
				{
				    // The first matching row is remembered for the optional scroll.
				    if (firstRow == -1) firstRow = j;
				    if (WbemViewLoader.theDebugSetting.check(20)) DebugOutput.log(WbemViewLoader.theDebugSetting, 20, "found match " + selectedbyNoticeId[pos] + " at " + j);

				    selectedIndices[count] = j;
				    count++;
				    selectDone = false;
				    // The first match opens a run. A match not directly after the previous one
				    // adds the pending run as an interval and opens a new run. A directly
				    // following match only extends the run.
				    if (prevStart == -1)
				    {
					prevStart = j;
					prevLast = j;
					break;
				    }
				    else if (prevLast != j -1)
				    {
					if (WbemViewLoader.theDebugSetting.check(20)) DebugOutput.log(WbemViewLoader.theDebugSetting, 20, "Restore sel items start " + prevStart + " last " + prevLast);
					tableView.addRowSelectionInterval(prevStart, prevLast);
					prevStart = j;
					prevLast = j;
					break;
				    }
				    prevLast = j;
				    break;
				}
				else if (selectedbyNoticeId[ pos ].intValue() > curNIdVal)
				{
				    // An unchanged bound means the row's id is not among the saved ones, so the
				    // search stops.
				    if (lastHi == pos) break;
				    lastHi = pos;
				    pos -= ((pos - lastLow + 1) / 2);
				}
				else {
				    if (lastLow == pos) break;
				    lastLow = pos;
				    pos += ((lastHi - pos + 1) / 2);
				}
			    } catch (Exception iex) {
				DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "Restore selection error: " + iex);
				iex.printStackTrace();
			    }
			    if (pos == lastPos) // prevent overlapping
				break;
			}
		    }
		}
		    // The last open run is never added inside the loop, so it is added here.
		    if (prevLast != -1 && prevStart != -1)
		    {
			if (WbemViewLoader.theDebugSetting.check(20)) DebugOutput.log(WbemViewLoader.theDebugSetting, 20, "done sel, prev start " + prevStart + " last " + prevLast);
			tableView.addRowSelectionInterval(prevStart, prevLast);
		    }
		} else {
		    DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "MapleTableSorter could not reset selected items, update came at saem time");
		    tableView.clearSelection();
		}
	    }
	    catch (Exception e)
	    {
	    } finally {
		tempModel = tableView.getSelectionModel();
		tempModel.addListSelectionListener(mapleSelectListener);
	    }

	    // Scrolls only when requested, as setCurrentSelectedNotice does, and only if some row
	    // matched.
	    if (scrollToFirst && firstRow != -1)
	    {
		Rectangle r1 = tableView.getCellRect(firstRow, 0, true);
		tableView.scrollRectToVisible(r1);
	    }
	}

    private void updateTableView() {
	tableView.tableChanged(new TableModelEvent(this));
	tableItemDisplayWork();
    }

    /**
     * Rebuilds the counter panel contents: the header label, one label per status counter from
     * setItemCounts, and a total label that sums those counters. These go to the MapleTable
     * together with the model's row count. Nothing is shown until displayTheTable has set
     * tableDisplayed. The label order follows Hashtable enumeration, which is unspecified.
     */
    private void tableItemDisplayWork() {

	if (shutDown) return;
	Hashtable ht = setItemCounts();
	Vector v = icVector;
	// icVector is reused across calls, so it is emptied first.
	v.removeAllElements();
	Enumeration e;
	WbemPanel wp = null;
	Integer key = null;
	MTSCounter value = null;
	JLabel jl = null;

	int totalCount = 0;

	if (mt != null) {
	    DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "MapleTableSorter.tableItemDisplayWork. Table ready " + tableDisplayed + " at "+ System.currentTimeMillis());
	    if (tableDisplayed) {
		v.addElement(getHeaderLabel());
		e = ht.keys();
		while (e.hasMoreElements()) {
		    key = (Integer) e.nextElement();
		    value = (MTSCounter) ht.get(key);
		    totalCount += value.getCount();
		    v.addElement(value.getLabel());
		}

		v.addElement(getTotalLabel(totalCount));
		// Add to the item count table..
		mt.displayCounterPanel(v);
		if (tData != null)
		    mt.displayResultTable(tData.getRowCount());
	    }
	}
    }

    private JLabel getHeaderLabel() {
	return hLabel;
    }

    /**
     * Recreated if null. The text is the localized prefix followed by the sum of all counters; for
     * example, 12 rows of one status and 3 of another give the prefix plus 15.
     */
    private JLabel getTotalLabel(int totalCount) {
	if (tLabel == null)
	    tLabel = new JLabel(msgTableView.getString(2, mt.topViewer.language), JLabel.CENTER);
	tLabel.setText(msgTableView.getString(2,mt.topViewer.language)
		       + totalCount);
	return tLabel;
    }

    /**
     * Counts the displayed rows per value of the status column and adds
     * zero counters for the status values that do not occur.
     */
    private Hashtable setItemCounts() {
	if (icHashtable == null || shutDown)
	    return null;

	int tCount = getDisplayedRowCount();
	MTSCounter tHolder = null;
	Integer tSource = null;
	int countPerItemType = 0;
	Hashtable ht = icHashtable;
	ht.clear();

	DebugOutput.log(WbemViewLoader.theDebugSetting, 15, "Set status Cnts " + tCount);
	// With no status column the table stays empty and no counter labels are produced.
	if (statusColumnId != -1) {
	    for (int i = 0; i < tCount; i++) {

		try {
		    // A status cell that is not an Integer throws here, and the row is only logged, so it
		    // is left out of the counts.
		    tSource =(Integer) getValueAt(i, statusColumnId);

		    if (ht.containsKey(tSource)) {
			tHolder = (MTSCounter) ht.get(tSource);
			tHolder.setCount(tHolder.getCount() + 1);
		    } else {
			tHolder = new MTSCounter(1, tSource);
		    }
		    ht.put(tSource, tHolder);
		} catch (Exception ex) {
		    DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "Got exception " + ex +" in maple tabelsorter counts, i=" +i+ " col=" + statusColumnId);
		}
	    }
	    // Seed zero counters for status values not present
	    for (int i = 0;  i <= 5; i++) {
		// Status 2 never gets a zero counter; it appears only when rows carry it.
		if (i == 2) continue;
		if (mt.getIsDeviceView()) {

		} else {
		    if (i == 0) continue; // status 0 is only counted in the device view
		}

		Integer xx = new Integer(i);
		if (!ht.containsKey(xx)) {
		    tHolder =new MTSCounter(0, xx);
		    ht.put(xx, tHolder);
		}
	    }
	}
	return icHashtable;
    }

    /**
     * Applies a header click to the sort marks. The first column chosen keeps the current order, a
     * different column starts ascending, and the same column toggles the order. The table is
     * resorted at once only when now is true. The marks are always pushed to the top viewer and
     * stored as the view.<id>.sortCol and view.<id>.sortOrder user properties.
     */
    public void setSortColumn(int column, boolean now) {
	if (columnMark == -1)
	    columnMark = column;
	else if (columnMark != column) {
	    ascendingMark = true;
	    columnMark = column;
	} else {
	    ascendingMark = !ascendingMark;
	}
	if (now && column != -1) {
	    resortTable(NO_WAIT_SECS);
	}
	if (mt != null && mt.getTopViewer() != null)
	    mt.getTopViewer().setSortByCheck(columnMark, ascendingMark);
	WbemApplet.setUserProperty("view." + viewId + ".sortCol", "" + columnMark, false);
	if (ascendingMark)
	    WbemApplet.setUserProperty("view." + viewId + ".sortOrder", "ascending", false);
	else
	    WbemApplet.setUserProperty("view." + viewId + ".sortOrder", "descending", false);
    }

    /**
     * Takes the JTable this model feeds; sortWork does nothing until it is set. Header clicks are
     * converted from view column to model column before setSortColumn, and only a click count of
     * one sorts immediately. Every selection change saves the selection by notice id.
     */
    public void addMapleTableHeaderMouseListener(JTable tView) {
        tableView = tView;
	DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "MTS: table header set.. ");
	tableView.setColumnSelectionAllowed(false);
	mapleMouseListener = new MouseAdapter() {
		    public void mouseClicked(MouseEvent e) {
			TableColumnModel columnModel = tableView.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = tableView.convertColumnIndexToModel(viewColumn);
			setSortColumn(column, (e.getClickCount() == 1));
		    }
	    };
	mapleSelectListener = new ListSelectionListener() {
		    public void valueChanged(ListSelectionEvent e)
		    {
			getSelectedItemsInfo();
		    }
		};
	JTableHeader tempHeader = tableView.getTableHeader();
	tempHeader.addMouseListener(mapleMouseListener);
	ListSelectionModel tempModel = tableView.getSelectionModel();
	tempModel.addListSelectionListener(mapleSelectListener);
    }

    /**
     * Entry point used by SorterThread; it reads the column and order stored by doingTheSort.
     */
    public void sortWork()
    {
	int column = getClickedColumn();
	boolean order = getSortingOrder();
	sortWork(column, order);
    }

    public void setClickedColumn(int column)
    {
	clickedColumn = column;
    } 

    public int getClickedColumn()
    {
	return clickedColumn;
    }

    public void setSortingOrder(boolean order)
    {
	sortingOrder = order;
    }

    public boolean getSortingOrder()
    {
	return sortingOrder;
    }

    /**
     * Any value other than "descending" selects ascending; null leaves the mark unchanged.
     */
    public void setInitialSortOrder(String so)
    {
	if (so == null)
	    return;
	if (so.equals("descending")) ascendingMark = false;
	else ascendingMark = true;
    }

    /**
     * Non-numeric values are ignored. A column set here stops resortTable from choosing the
     * default sort column.
     */
    public void setInitialSortColumn(String sc)
    {
	if (sc == null)
	    return;
	try { 
	    int col = Integer.parseInt(sc);
	    columnMark = col;
	} catch (Exception e) {
	}
    }


    /**
     * Rebuilds indexList from the model, sorts it under indexLock and publishes it as sortedList.
     * It then queues the table event and the counter refresh on the event thread. It runs only
     * once the JTable is attached and the model reports ready. An empty model publishes the empty
     * array unless the display is already empty. On an index mismatch, checkModel has already
     * scheduled a retry and the method returns.
     */
    public void sortWork(int column, boolean ascending) {
        if( tableView != null && tData.isTableReady() && tData.isTableReady() ) {
	    resetIndexList();
	    if (indexList != null && indexList.length == 0) {
		if (sortedList.length == 0) {
		    return;
		} 
		sortedList = indexList;

	    } else {
	    DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "going to sort");
	    if (!checkModel())
		return;

	    try {
		synchronized(indexLock)
		{
		    qSort(indexList);
		    sortedList = indexList;
		}
		// The sort runs on the worker's thread; the table hears of it on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() { sendTableModelUpdate(); }
		});
	    }
	    catch (Exception ex)
	    {
		DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "Error from selection sort " + ex);
		ex.printStackTrace();
	    }
	    }
	    if (shutDown) return;
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() { tableItemDisplayWork(); }
	    });
	    // Resetting both counters makes tickExpired wait for new events before it sorts again.
	    queueCounter = 0;
	    pQueueCounter = 0;
	    tableView.repaint();
	    DebugOutput.log(WbemViewLoader.theDebugSetting, 15, "done sorting..");
          }
         else {
	      DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "The table data was not ready for a sort, will try later ");
          }
	// This closing check schedules another one-second resort when the model's row count has
	// changed since the index was copied.
	checkModel();
    }

    protected void finalize() throws Throwable {
        indexList = null;
	tData = null;
	mt = null;
	tableView = null;
	icHashtable = null;
	icVector = null;
	scModel = null;
	hLabel = null;
	tLabel = null;
	timerThread = null;
	super.finalize();
    }

    /**
     * Returns whether indexList matches the model's row count. On a mismatch, including a null
     * index, it also calls resortTable(1), so every false result leaves a retry scheduled on the
     * timer.
     */
    private boolean checkModel() {
	if (indexList != null && indexList.length == tData.getRowCount()) {
	}
	else {
	    DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "check model will return false");
	    resortTable(1);
	    return false;
	}
	return true;
    }

    /**
     * Sorts the whole array. A length of 0 gives the range 0..-1, which bubblesort leaves
     * untouched.
     */
    private void qSort(Object[] theList) {
	int n = theList.length;
        stdQuicksort(indexList, 0, n-1);
    }

    /**
     * Partitions around the element at p. j moves down past larger elements and i moves up past
     * smaller ones, and out-of-place pairs are swapped. When the indices meet, j is returned so
     * that p..j and j+1..r can be sorted separately.
     */
    private int Partition(Object[] theList, int p, int r) {
	int i = p - 1;
	int j = r+1;
	while (true) {
	    do {
		j--;
	    }
	    while( qCompare( theList , j,  p ) > 0);
	    do {
		i++;
	    }
	    while (qCompare( theList, i, p ) < 0);
	    if (i < j) {
		swap(theList, i, j);
	    }
	    else
		return j;
	}
    }

    private int RandomizedPartition(Object[] theList, int p, int r) {
	int i = myRand.nextInt();
	if (i < 0) i = - i;
	i = (i % (r - p)) + p;
	swap( theList, p, i);
	return Partition(theList, p, r);

    }

    private void RandomizedQuicksort(Object[] theList, int p, int r) {
	if (shutDown) return;
	int q;
	if (p < r) {
	    q = RandomizedPartition(theList, p, r);
	    RandomizedQuicksort(theList, p, q);
	    RandomizedQuicksort(theList, q + 1, r);
	}
    }

    /**
     * Moves the middle element of the range to p to serve as the partition element; for p = 0 and
     * r = 20, element 10 is used. This keeps already ordered input from splitting one element at a
     * time.
     */
    private int stdPartition(Object[] theList, int p, int r) {
	int i = 0;
	i = (p + r) / 2;
	swap(theList, p, i);
	return Partition(theList, p, r);
    }

    /**
     * Ranges spanning at most this many index steps, that is up to nine elements, go to bubblesort
     * instead of being partitioned.
     */
    private static int SORT_TYPE_CROSSOVER = 8;

    private void stdQuicksort(Object[] theList, int p, int r) {
	int q;
	if (r - p <= SORT_TYPE_CROSSOVER) {
	    bubblesort(theList, p, r);
	    return;
	}
	if (p < r) {
	    q = stdPartition(theList, p, r);
	    stdQuicksort(theList, p, q);
	    stdQuicksort(theList, q + 1, r);
	}
    }

    /**
     * Each pass bubbles the largest remaining element up to position i. A pass with no swaps means
     * the range is sorted and ends the sort early.
     */
    private void bubblesort(Object[] theList, int low, int high) {
	for (int i = high; i>= low; i--) {
	    int flag = 0;
	    for (int j = low; j < i; j++) {
		if (qCompare(theList, j, j + 1) > 0) {
		    swap(theList, j, j+1);
		    flag++;
		}
	    }
	    if (flag == 0) return;
	}
    }

    private void swap(Object[] theList, int i, int j) {
	Object tempObj = theList[i];
	theList[i] = theList[j];
	theList[j] = tempObj;
    }

    /**
     * Row vectors compare by columnMark, reversed when ascendingMark is false. Integer entries
     * compare by value in ascending order only. Entries of any other type compare equal.
     */
    private int qCompare(Object[] theList, int row1, int row2) {
	int result = 0;

	if (theList[row1] instanceof Vector) {
	    result = compareRowsByColumn((Vector)theList[row1],
		    (Vector)theList[row2] , columnMark);
	    if (result != 0) {
		return ascendingMark ? result : -result;
	    }
	} else if (theList[row1] instanceof Integer) {
		if ( ( (Integer) theList[row1]).intValue() < ((Integer)theList[row2]).intValue())
		    return -1;
		else if (((Integer) theList[row1]).intValue() > ((Integer)theList[row2]).intValue())
		    return 1;
		else return 0;
	}
	return 0;
    }


    /**
     * Orders two rows by one column cell. Missing rows or cells compare equal, and a null cell
     * sorts before any value. Integers, Dates and BigDecimals compare by value. Strings that both
     * contain a dot are first tried as four-part numbers; other strings are tried as integers;
     * failing that, they are compared as case-insensitive text. Any other types compare by their
     * uppercased toString. The result is clamped to -1, 0 or 1.
     */
    private int compareRowsByColumn(Vector row1, Vector row2, int column) {
	int result = 0;

	if (row1 == null || row2 == null) {
	    return 0;
	}
	Object obj1, obj2;
	try {
	    obj1 = row1.elementAt(column);	
	    obj2 = row2.elementAt(column);
	} catch (ArrayIndexOutOfBoundsException iex) {
	    return 0;
	}
	if (obj1 == null && obj2 == null) {
	    return 0;
	}
	if (obj1 == null) {
	    return -1;
	}
	if (obj2 == null) {
	    return 1;
	}

	// Compare management processor panels by their text
	if ((obj1 instanceof MgmtProcPanel)) {
	    obj1=obj1.toString();
	}
	if ((obj2 instanceof MgmtProcPanel)) {
	    obj2 =obj2.toString();
	}

	if (obj1 instanceof Integer &&
	      obj2 instanceof Integer) {
	    int i1 = ((Integer)obj1).intValue();
	    int i2 = ((Integer)obj2).intValue();
	    if (i1 > i2)
	       result = 1;
	     else if (i1 < i2)
		 result = -1;
	     else result = 0;
	} else if (obj1 instanceof Date &&
		   obj2 instanceof Date) {
	    Date d1 = (Date)obj1;
	    Date d2 = (Date)obj2;
	    if (d1.after(d2))
		result = 1;
	    else if (d1.before(d2))
		result = -1;
	    else result = 0;
	} else if (obj1 instanceof String &&
		   obj2 instanceof String) {

	    String s1 = (String) obj1;
	    String s2 = (String) obj2;
	    // dotted strings are compared as IP addresses when both parse as such
	    	    if (s1.indexOf(".") != -1 && s2.indexOf(".") != -1)
		    {
			// With leading parts 10 and 9, the numeric form puts the first value after the second,
			// where text order would put it first. A zero from either conversion means it did not
			// parse, so both values fall back to text.
			long l1 = convertIP2No(s1);
			long l2 = convertIP2No(s2);
			if (l1 == 0 || l2 == 0)
			{
			    result = s1.toUpperCase().compareTo(s2.toUpperCase());
			}
			else {
			    if (l1 > l2)
				result = 1;
			    else if (l1 < l2)
				result = -1;
			    else result = 0;
			}
		    }
		    else 
	    {
		// Whole-number strings such as "9" and "10" compare numerically, so 9 comes first. A parse
		// failure on either string falls back to case-insensitive text.
		try {
		    int i1 = Integer.parseInt(s1);
		    int i2 = Integer.parseInt(s2);
		    if (i1 > i2)
			result = 1;
		    else if (i1 < i2)
			result = -1;
		    else result = 0;
		} catch (Exception ex)
		    {
			    result = s1.toUpperCase().compareTo(s2.toUpperCase());
		}
	    }
	} else if (obj1 instanceof java.math.BigDecimal && obj2 instanceof java.math.BigDecimal)
	{
	    result = ((java.math.BigDecimal)obj1).compareTo((java.math.BigDecimal)obj2);
	}else {
	    String s1 = obj1.toString();
	    String s2 = obj2.toString();
	    result = s1.toUpperCase().compareTo(s2.toUpperCase());
	}

	if (result < 0) {
	    return -1;
	} else if (result > 0) {
	    return 1;
	} 
	return 0;
    }

    /**
     * Turns a string of exactly four dot-separated integers into one number, with the first token
     * in the highest byte; tokens 1, 2, 3 and 4 yield 16909060. Any other token count, or a
     * non-numeric token, returns 0.
     */
    private long convertIP2No(String s) {
	byte[] byteBuffer = new byte[4];
	boolean invalidFormat = false;
	StringTokenizer st = new StringTokenizer(s, ".");
	if (st.countTokens() == 4) {
	    try  {
		for (int x = 0;(x < 4); x++) {
		    try {
			byteBuffer[x] = Integer.valueOf(st.nextToken()).byteValue();
		    } catch (NumberFormatException fe) {
			invalidFormat = true;
			break;
		    }
		}
	    } catch (NoSuchElementException e) {
		invalidFormat = true;
	    }
	} else {
	    invalidFormat = true;
	}
	if (invalidFormat) {
	    return 0;
	} else {
	    // Masking with 0xFF treats each byte as unsigned. The long cast on the first byte keeps a
	    // first token above 127 from making the value negative.
	    long z = ((long)(byteBuffer[0] & 0xFF) << 24) |
		((byteBuffer[1] & 0xFF) << 16) |
		((byteBuffer[2] & 0xFF) << 8) |
		((byteBuffer[3] & 0xFF) << 0);
	    return z;
	}
    }

    /**
     * Reads from sortedList when it covers the row, otherwise from indexList under the lock. A row
     * outside both returns null.
     */
    public Vector getRow(int row) {
	if (sortedList != null && sortedList.length  > row){
	    try {
		return sortedList[row];
	    } catch (ArrayIndexOutOfBoundsException ex) {
		return null;
	    }
	}
	if (indexList != null && indexList.length > row) {
	    synchronized(indexLock) {

	    try {
		    return indexList[row];
	    } catch (ArrayIndexOutOfBoundsException ex) {
		return null;
	    }
	    }
	}
	else return null;
    }

    /**
     * A missing row yields an empty string, and a missing cell yields null.
     */
    public Object getValueAt(int row, int column) {
	Vector tmpV = getRow(row);
	if (tmpV != null) {
	    try {
		return tmpV.elementAt(column);
	    } catch (Exception e) {
		return null;
	    }
	} else return "";
    }

    /**
     * In model view modes 2 and 4, the row count is reported as zero when there are no columns.
     */
    public int getRowCount() {
	int rVal = getDisplayedRowCount();

	// Lock down on the 0 column view.
	if (tData != null &&
	    (tData.getCurViewMode() == 2 || (tData.getCurViewMode() == 4))) {
	    if (getColumnCount() == 0) {
		rVal = 0;
	    }
	}
	return rVal;
    }

    /**
     * Counts the displayed array, falling back to indexList only before any sortedList exists.
     */
    public int getDisplayedRowCount() {
	int rVal = 0;
	if (sortedList != null) {
	    try {
		rVal = sortedList.length;
	    } catch (ArrayIndexOutOfBoundsException ex) {
		rVal = 0;
	    }
	}

	else {
	    synchronized(indexLock) {
                if (indexList != null) {
		     rVal = indexList.length;
	        }
	    }
	}
	return rVal;
    }

    public int getColumnCount() {
	if (tData == null)
	    return 0;
	return tData.getColumnCount();
    }

    public String getColumnName(int column) {
	if (tData == null)
	    return null;
	return tData.getColumnName(column);
    }

    /**
     * Uses the class of the first row's cell. With no rows, getValueAt returns an empty string, so
     * the column reports String.
     */
    public Class getColumnClass(int columnIndex) {
	return getValueAt(0,columnIndex).getClass();
    }

    public int getClearedStatusColumnId() {
	return clearedStatusColumnId;
    }

    public int getDeviceAddressColumnId() {
	return deviceAddressColumnId;
    }

    public int getDeviceKeyColumnId() {
	return DeviceKeyColumnId;
    }

    public int getDeviceNameColumnId() {
	return mt.deviceNameColumnId;
    }

    public int getProdTypeColumnId() {
	return mt.productTypeColumnId;
    }

    public boolean isViaHomePage() {
	return mt.bViaHomePage;
    }

    public MapleTable getMapleTable() {
	return mt;
    }

    /**
     * Schedules or runs a sort. A positive wait starts the timer if none exists, or retargets it;
     * a wait of one second grows to three when the model has over 2000 rows. A zero wait sorts
     * now, but only with a matching index; otherwise the retry that checkModel scheduled is pushed
     * to five seconds. A model that is not ready also defers the sort by five seconds. With no
     * column chosen yet, the first visible default-sort column is used, or else column 0, in
     * descending order.
     */
    public void resortTable(int waitTime) {
	if (tData == null)
	    return;
	if (tData.getRowCount() > 2000 && 
	     waitTime == PAUSE_WAIT_SECS) {
	    waitTime += 2; // large tables get a longer pause
	}
	
	if (waitTime > 0 && timerThread == null) {
	    timerThread = new MTTimer(this, waitTime);
	    timerThread.start();
	    return;
	} else if (waitTime > 0 ) {
	    timerThread.updateTimeout(waitTime);
	    return;
	} 

	if (!checkModel()) {
	  if (waitTime == NO_WAIT_SECS)
	    timerThread.updateTimeout(5); 
	  return;
	}
 
	if (tData.isTableReady()) {
	    if (columnMark == -1 && tData != null) {
		Vector cinfo = tData.getColumnInfo();
		Enumeration e = cinfo.elements();
		while (e.hasMoreElements()) {
		    TableColumnInfo o = (TableColumnInfo)e.nextElement();
		    if (o.isVisible && o.isDefaultSort) {
			columnMark = o.columnNumber;
			break;
		    }
		}
		if (columnMark == -1)
		columnMark = 0;
		ascendingMark = false;
	    }
	    DebugOutput.log(WbemViewLoader.theDebugSetting, 15, "start Sort thread Now");
	    doingTheSort(columnMark, ascendingMark);
	} else {
	    timerThread.updateTimeout(5);
	}
    }

    /**
     * Stops and drops the timer so that the next positive wait creates a fresh one.
     */
    public void stopTimerThread() {
	if (timerThread != null) {
	    timerThread.stop();
	    timerThread = null;
	}
    }

    /**
     * Shows the count from getRowCount, so the zero-column rule applies here too.
     */
    public void tableItemCounterDisplay() {
	int count = getRowCount();
	if (mt != null) {
	    mt.issueTextToMessagePanel(msgTableView.getString(4, WbemApplet.getLanguage()) + String.valueOf(count));
	}
    }

    /**
     * Shows the sorting message, marks the table as sorted at least once, and stores the column
     * and order where sortWork() will read them. It then starts a worker; nothing here prevents
     * several workers from being pending at once.
     */
    private void doingTheSort(int col, boolean aMark) {
	displayTextMessage(msgTableView.getString(3, WbemApplet.getLanguage()));
	neverSorted = false;
	setClickedColumn(col);
	setSortingOrder(aMark);

	final SorterThread sortWorker = new SorterThread(this);
	sortWorker.start();

    }

    /**
     * textDisplayed is false only while the message is being issued; waitFunction polls it.
     */
    private void displayTextMessage(String text) {
	textDisplayed = false;
	mt.issueTextToMessagePanel(text);
	textDisplayed = true;
    }
    
    /**
     * Polls in 1 ms sleeps and gives up after 1000 polls rather than hold the worker indefinitely.
     */
    private void waitFunction() {
	int counter = 0;
	while (!textDisplayed) {
	    try { // give yield a chance.
		Thread.sleep(1);
	    } catch (InterruptedException e) {
	    }
	    if (++counter > 1000)
		    break;
	}
    }

    /**
     * Runs once per load. tableDisplayed stays true until a reload event clears it, and its value
     * comes from displayCenterTable, so a failed display is tried again on the next
     * update-complete event.
     */
    public void displayTheTable() { 
	if (mt != null && !tableDisplayed) {
	    DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "MapleTableSort.Display table ");
	    tableDisplayed = mt.displayCenterTable();		
	    tableItemDisplayWork();
	    if (tableView != null) {
		tableView.tableChanged(new TableModelEvent(this));
		tableView.repaint();
	    }
	}
    }

    /**
     * Resorts when no sort has started yet, or when events arrived but none since the previous
     * tick, meaning the updates have settled; counters of 3, 7 and 7 on successive ticks sort on
     * the third. Because && binds tighter than ||, neverSorted alone is enough. The timer is
     * pushed to 30 seconds before sorting.
     */
    public void tickExpired() {
	DebugOutput.log(WbemViewLoader.theDebugSetting, 15, "timer tick, queCtr = " + queueCounter + " prevQ " + pQueueCounter);
	if (neverSorted || queueCounter > 0 && queueCounter == pQueueCounter) {
	    if (timerThread != null)
		timerThread.updateTimeout(30);
	    resortTable(NO_WAIT_SECS);
	}
	pQueueCounter = queueCounter;
    }

    private void setSorterPending() { ++SorterPending; }

    private void clearSorterPending() { SorterPending--; 
                                        if (SorterPending < 0) {
						SorterPending = 0;
					  } }

    private int isSorterPending() { return SorterPending; }

    /**
     * Worker whose construct waits for the status message and then sorts. The constructor raises
     * the pending count and finished lowers it again.
     */
    static class SorterThread extends SwingWorker {
	final MapleTableSorter sorter;

	public SorterThread(MapleTableSorter sorter) {
	    this.sorter = sorter;
	    sorter.setSorterPending();
	}

	public Object construct() {
	    sorter.waitFunction();
	    sorter.sortWork();
	    return null;
	}

	public void finished() {
	    sorter.clearSorterPending();
	}
    }

    /**
     * Routes model events. Type 1000 is only logged. Type 1001 rebuilds, displays and resorts when
     * the model is ready. Type 1002 reloads the MapleTable and marks the table for redisplay.
     * Every other type is counted for tickExpired and passed to the JTable unchanged.
     */
    class MTListener implements TableModelListener 
    {
	
	public void tableChanged(TableModelEvent ev) {
	    
	    if (mt == null) {
		DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "Got event mt is null ");
		return;
	    }
	    switch (ev.getType()) {
	    case 1000:
		 if (WbemViewLoader.theDebugSetting.check(10))
		 {
		     DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "Got update start event table ready " + tData.isTableReady() + " Count " + tData.getRowCount());
		 }
		 break;
	    case 1001:
		 if (WbemViewLoader.theDebugSetting.check(10)) {
		     DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "Got update complete event table ready " + tData.isTableReady() + " Count " + tData.getRowCount());
		 }
		 if (tData.isTableReady()) {
		     DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "MTS: Calling display table" );
		     resetIndexList();
		     displayTheTable();
		     resortTable(0);
		 }
		 if (WbemViewLoader.theDebugSetting.check(10)) 
		     DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "MTS: Past display table");
		 break;
	    default:
		 // Each forwarded change is counted; tickExpired waits until this count stops growing.
		 ++queueCounter;
		 if (tableView != null)
		     tableView.tableChanged(ev);   // MAIN entry point
		 else 
		     if (WbemViewLoader.theDebugSetting.check(25))
			 DebugOutput.log(WbemViewLoader.theDebugSetting, 25, "Update received without table view.. ");
		 break;
	    // Case labels match by value, so this case is reached even though it follows default.
	    case 1002:
		 DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "Got reload table event. TableSize "+ tData.getRowCount());
		 mt.reloadTable();
		 tableDisplayed = false;
		 break;
	    }
	}
    }

    /**
     * Holds one status value's row count and the label that shows it. The label object is created
     * once per counter and reused across getLabel calls.
     */
    class MTSCounter {
	int count = 0;
	Integer  colorId = null;
	DottedCell jl;
	public MTSCounter(int c, Integer cId) {
	    count = c;
	    colorId = cId;
	    jl = new DottedCell();
	}

	public void setCount(int c) { count = c; }

	public int getCount() { return count; }

	/**
	 * Without a color model the label is returned unchanged. Status values outside the handled set
	 * keep whatever text the label has, but still get their status icon.
	 */
	public JLabel getLabel() {

	    if (scModel != null) {
		 int number = colorId.intValue();
		 if (number == 0) {
		     jl.setText(""+getCount()+msgTableView.getString(10, 
			       mt.topViewer.language));
		}
		else if (number == 1)
		    {
			jl.setText(""+getCount()+msgTableView.getString(11, 
				      mt.topViewer.language));
		    }
		else if (number == 3) {
		    jl.setText(""+getCount()+msgTableView.getString(12, 
				      mt.topViewer.language));
		}
		else if (number == 4) {
		    jl.setText(""+getCount()+msgTableView.getString(13, 
				      mt.topViewer.language));
		}
		else if (number == 5) {
		    jl.setText(""+getCount()+msgTableView.getString(15, 
				      mt.topViewer.language));
		} else if (number == 10) {
		    jl.setText(""+getCount()+msgTableView.getString(14, 
				      mt.topViewer.language));
		} else if (number == 100) {
		    jl.setText(""+getCount()+msgTableView.getString(16, 
				      mt.topViewer.language));
		}
		Icon logo2 = ColorScheme.getStatusIcon(number, true);
		jl.setColorIcon(logo2);
	       
	    }
	    return jl;
	}
    }

    /**
     * Orders notice ids ascending for the selection search; a null id counts as 0.
     */
    class noticeIdComparer implements ObjectArraySorter.SorterCompare
    {
	public int compare(Object n1, Object n2)
        {
            Integer i1 = (Integer) n1;
            Integer i2 = (Integer) n2;
	    int iv1 = 0;
	    int iv2 = 0;
	    if (i1 != null)	iv1 = i1.intValue();
	    if (i2 != null) iv2 = i2.intValue();
	    if (iv1 > iv2)
		return 1;
	    else if (iv1 < iv2)
		return -1;
	    else return 0;
        }
    }
}
