/*
 * Holds the table view's messages as two key-to-text tables, English and Japanese, and returns one
 * by integer key and language code. Each public constant is a key, and each table row pairs a
 * boxed copy of a key with its text. Renderers in this package call getString with a key and the
 * applet's language. StatusRenderer, for one, appends the TOOLTIP_TEXT message to a status label
 * to build a cell tooltip. Nothing changes after class loading, so lookups need no call order.
 */
package compaq.ui.View.TableView;

public class msgTableView
{
	/**
	 * Keys run from 0 to 22 with no gaps. A new message needs a new unique key here and a row with
	 * that key in both tables. Otherwise getString returns its placeholder for any language whose
	 * table lacks the row.
	 */
	public static final int TABLEVIEW_EMPTY = 0;
	public static final int TABLEVIEW_ITEMS = 1;
    public static final int TABLEVIEW_TOTAL = 2;
	// for MapleTableSorter
    public static final int MAPLETABLESORTER = 3;
    public static final int MAPLETABLESORTER_TOTAL = 4;
    // for NoticeTypeRenderer
    public static final int NOTICETYPERENDERER_NEW = 5;
    
    public static final int TABLEVIEW_DEVICE = 6;
    public static final int TABLEVIEW_EVENT = 7; 
    public static final int NOTICETYPERENDERER_LABEL = 8;
	public static final int TOOLTIP_TEXT = 9;
	public static final int TABLEVIEW_UNKNOWN = 10;
	public static final int TABLEVIEW_NORMAL = 11;
	public static final int TABLEVIEW_MINOR = 12;
	public static final int TABLEVIEW_MAJOR = 13;
	public static final int TABLEVIEW_NOSTATUS = 14;
	public static final int TABLEVIEW_CRITICAL = 15;
	public static final int TABLEVIEW_INFORMATIONAL = 16;
	//For Managementprocessor panel
	public static final int MGMTPROCPANEL_INSERVER = 17;
	public static final int MGMTPROCPANEL_INRACK = 18;
	public static final int MGMTPROCPANEL_INENCL = 19;
	public static final int MGMTPROCPANEL_IN = 20;
	
	public static final int MAPLETABLE_ERR_STRING= 21;
	public static final int MAPLETABLE_ERR_TITLE= 22;

/**
 * Rows are found by key, not by position, so their order need not follow the constants; each first
 * element must be an Integer because getString casts it.
 */
static final Object[][] msgEng = {
    {new Integer(TABLEVIEW_EMPTY),
    "No entries currently meet the selected query criteria."},
	{new Integer(TABLEVIEW_ITEMS),
	"Items in the table: "},
    {new Integer(TABLEVIEW_TOTAL),
    "Total:  "},
    {new Integer(MAPLETABLESORTER),
    "Sorting in progress, please wait..."},
    {new Integer(MAPLETABLESORTER_TOTAL),
    "Total items in the table: "},
    {new Integer(NOTICETYPERENDERER_NEW),
    "New Event Type"},
    {new Integer(TABLEVIEW_DEVICE),
    "Devices in the table: "},
    {new Integer(TABLEVIEW_EVENT),
    "Events in the table: "},
 	{new Integer(NOTICETYPERENDERER_LABEL),
 	" Label "},
	{new Integer(TOOLTIP_TEXT),
	"click for details"},
	{new Integer(TABLEVIEW_UNKNOWN),
	" Unknown  "},
	{new Integer(TABLEVIEW_NORMAL),
	" Normal  "},
	{new Integer(TABLEVIEW_MINOR),
	" Minor  "},
	{new Integer(TABLEVIEW_MAJOR),
	" Major  "},
	{new Integer(TABLEVIEW_CRITICAL),
	" Critical  "},
	{new Integer(TABLEVIEW_NOSTATUS),
	" No Status "},
	{new Integer(TABLEVIEW_INFORMATIONAL),
	" Informational  "},
	{new Integer(MGMTPROCPANEL_INSERVER),
	"  in Server  "},
	{new Integer(MGMTPROCPANEL_INRACK),
	"  in Rack  "},
	{new Integer(MGMTPROCPANEL_INENCL),
	"  in Encl.  "},
	{new Integer(MGMTPROCPANEL_IN),
	"  in  "},
	{new Integer(MAPLETABLE_ERR_STRING),
	"Cannot hide the last column in the list"},
	{new Integer(MAPLETABLE_ERR_TITLE),
	"Query Columns Selection Error"}

};
/**
 * Chosen only when the language code equals "ja" exactly, so a code such as "ja_JP" reads the
 * English table.
 */
static final Object[][] msgJpn = {
       {new Integer(TABLEVIEW_EMPTY),
       "選択されたクエリでは、現在データはありません。"},
    	{new Integer(TABLEVIEW_ITEMS),
    	"テーブル内のアイテム数: "},
       {new Integer(TABLEVIEW_TOTAL),
       "合計:  "},
       {new Integer(MAPLETABLESORTER),
	   "テーブル並び替え中。お待ちください..."},
       {new Integer(MAPLETABLESORTER_TOTAL),
	   "テーブル内の合計アイテム数: "},
       {new Integer(NOTICETYPERENDERER_NEW),
       "新しいイベント種類"},
       {new Integer(TABLEVIEW_DEVICE),
       "テーブル内のデバイス数: "},
       {new Integer(TABLEVIEW_EVENT),
       "テーブル内のイベント数: "},
       	{new Integer(NOTICETYPERENDERER_LABEL),
    	" ラベル "},
    	{new Integer(TOOLTIP_TEXT),
    	"クリックして詳細表示"},
		{new Integer(TABLEVIEW_UNKNOWN),
		" 不明 "},
		{new Integer(TABLEVIEW_NORMAL),
		" 正常 "},
		{new Integer(TABLEVIEW_MINOR),
		" マイナー "},
		{new Integer(TABLEVIEW_MAJOR),
		" メジャー "},
		{new Integer(TABLEVIEW_CRITICAL),
		" クリティカル "},
		{new Integer(TABLEVIEW_NOSTATUS),
		" ステータスなし "},
		{new Integer(TABLEVIEW_INFORMATIONAL),
		" 情報 "},
		{new Integer(MGMTPROCPANEL_INSERVER),
		 "  サーバ内  "},
		{new Integer(MGMTPROCPANEL_INRACK),
		"  ラック内  "},
		{new Integer(MGMTPROCPANEL_INENCL),
		"  エンクロージャ内  "},
		{new Integer(MGMTPROCPANEL_IN),
		"  内  "},
		{new Integer(MAPLETABLE_ERR_STRING),
		"すべてのカラムを非表示にすることはできません"},
		{new Integer(MAPLETABLE_ERR_TITLE),
		"クエリ カラム選択エラー"}
   };
/************************************************************
* getString:
* Returns localized string corresponding to nId
*************************************************************/
	public static String getString (int nID, String sLCID) 
	{
		// Returned unchanged when no row in the chosen table has the key, e.g. getString(99,
		// "en").
		String retMsg = "NO MESSAGE";
		Object [][] msg = msgEng;

		// The comparison is case-sensitive, and a null code throws NullPointerException because
		// equals is called on it.
		if (sLCID.equals("ja"))
		{
			msg = msgJpn;
		}
		// Linear scan over the 23 rows of the chosen table. For example, getString(TOOLTIP_TEXT,
		// "ja") passes keys 0 to 8 and returns the Japanese tooltip text from the tenth row.
		for (int i= 0; i < msg.length; i++)
		{
			// The first matching row wins, and the break ends the scan there.
			if (nID == ((Integer)msg[i][0]).intValue())
			{
				retMsg = msg[i][1].toString();
				break;
			}
		}

		return retMsg;
	}
}
