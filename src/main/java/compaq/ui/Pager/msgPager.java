/*
 * Maps a numeric message ID and a language code to a display string for the paging screens. The
 * public int constants are the IDs, and two tables, one English and one Japanese, pair each ID
 * with its text. getString picks a table by language code and scans it for the ID. It is static
 * and needs no instance or earlier call.
 */
package compaq.ui.Pager;

/** Localization class 

	Holds the English and Japanese pager strings, looked up by message ID
	and language code.

 */

public class msgPager {
		
	/**
	 * Each constant is the key callers pass to getString. Its value must equal the Integer in
	 * column 0 of a row in a table, or that language returns the fallback text.
	 */
	public final static int PAGER_LABEL_ALLUSER				= 0;	
	public final static int PAGER_LABEL_PRIOLITYLUSER		= 1;	
	public final static int PAGER_LABEL_UP					= 2;	
	public final static int PAGER_LABEL_DOWN				= 3;
	public final static int PAGER_LABEL_HELP1				= 4;
	public final static int PAGER_LABEL_HELP2				= 5;
	public final static int PAGER_LABEL_HELP3				= 6;
	public final static int PAGER_LABEL_HELP4				= 7;
	public final static int PAGER_LABEL_HELP5				= 8;
	public final static int PAGER_LABEL_HELP6				= 9;
	public final static int PAGER_LABEL_HELP7				= 10;
	public final static int PAGER_LABEL_ADD					= 11;
	public final static int PAGER_LABEL_ADD_TIP				= 12;
	public final static int PAGER_LABEL_REMOVE				= 13;
	public final static int PAGER_LABEL_REMOVE_TIP			= 14;
	public final static int PAGER_LABEL_ALLUSER_TIP			= 15;
	public final static int PAGER_LABEL_PRIOLITYLUSER_TIP	= 16;
	public final static int PAGER_LABEL_BTN_NEW				= 17;
	public final static int PAGER_LABEL_BTN_NEW_TIP			= 18;
	public final static int PAGER_LABEL_BTN_EDIT			= 19;
	public final static int PAGER_LABEL_BTN_EDIT_TIP		= 20;
	public final static int PAGER_LABEL_BTN_REFRESH			= 21;
	public final static int PAGER_LABEL_BTN_REFRESH_TIP		= 22;
	public final static int PAGER_TITLE                     = 23;

	/**
	 * IDs 24 through 29 continue the same number sequence, so they share the tables with the label
	 * IDs above.
	 */
	public final static int PAGINGPANEL_TITLE           	= 24;
	public final static int PAGINGPANEL_ALREADY 			= 25;
	public final static int PAGINGPANEL_INVALIDUSER 		= 26;
	public final static int PAGINGPANEL_ERROR				= 27;
	public final static int PAGINGPANEL_TOEDIT      		= 28;
	public final static int PAGINGPANEL_TITLE_EDIT			= 29;
		
	/**
	 * Each row is {Integer ID, String text}, and getString relies on that shape. Rows need not be
	 * in ID order, because the lookup compares values rather than indexing;
	 * PAGINGPANEL_INVALIDUSER (26), for instance, sits before PAGINGPANEL_ALREADY (25).
	 */
	final static Object [][] msgEng = {
		{new Integer(PAGER_LABEL_ALLUSER)			, "All Users:"},
	    {new Integer(PAGER_LABEL_PRIOLITYLUSER)		, "Users to be Paged in Priority:"},

		{new Integer(PAGER_LABEL_UP)				, "Up"},
		{new Integer(PAGER_LABEL_DOWN)				, "Down"},

		{new Integer(PAGER_LABEL_HELP1)				, "Compaq Insight Manager 7 can be configured to " },
		{new Integer(PAGER_LABEL_HELP2)				, "send paging messages based on selected queries and a specified schedule. Select "},
		{new Integer(PAGER_LABEL_HELP3)				, "one or more pageable users and add them to the list on the right hand side. "},
		{new Integer(PAGER_LABEL_HELP4)				, "Select Refresh after Adding or Editing a user to view the modifications. "},
		{new Integer(PAGER_LABEL_HELP5)				, "Note: please ensure the COM Port "},
		{new Integer(PAGER_LABEL_HELP6)				, "is properly configured under the [Settings -> Server -> Modem Settings] option."},
		{new Integer(PAGER_LABEL_HELP6)				, "                                                                           "},
		{new Integer(PAGER_LABEL_HELP7)				, "                                                                           "},

		{new Integer(PAGER_LABEL_ADD)				, "Add >>"},
		{new Integer(PAGER_LABEL_ADD_TIP)			, "Add pageable user to the Users to be Paged in Priority list"},
		{new Integer(PAGER_LABEL_REMOVE)			, "<< Remove"},
		{new Integer(PAGER_LABEL_REMOVE_TIP)		, "Remove user from the list of Users to be Paged in Priority"},

		{new Integer(PAGER_LABEL_ALLUSER_TIP)		, "The complete user list" },
		{new Integer(PAGER_LABEL_PRIOLITYLUSER_TIP)	, "The user list to be paged in priority order" },

		{new Integer(PAGER_LABEL_BTN_NEW)			, "Add New User..."},
		{new Integer(PAGER_LABEL_BTN_NEW_TIP)		, "Add a new user"},

		{new Integer(PAGER_LABEL_BTN_EDIT)			, "Edit User..."},
		{new Integer(PAGER_LABEL_BTN_EDIT_TIP)		, "Edit the selected user information"},

		{new Integer(PAGER_LABEL_BTN_REFRESH)		, "Refresh"},
		{new Integer(PAGER_LABEL_BTN_REFRESH_TIP)	, "Refresh the All Users list"},

		{new Integer(PAGER_TITLE)					, "Paging Configuration"},

		{new Integer(PAGINGPANEL_TITLE)				, "New+User+Account"},
		{new Integer(PAGINGPANEL_INVALIDUSER)		, "The selected user is not a paging recipient and therefore can not be added to the list."},
		{new Integer(PAGINGPANEL_ALREADY)			, "The selected user is already a paging recipient in the list."},
		{new Integer(PAGINGPANEL_ERROR)				, "Error"},
		{new Integer(PAGINGPANEL_TOEDIT)			, "To edit a user, you need to select a user from the All Users list on the left."},
		{new Integer(PAGINGPANEL_TITLE_EDIT)		, "Edit+User+Account"}
 	};

	/**
	 * Japanese rows are used only when the language code is exactly "ja". An ID missing here
	 * yields "NO MESSAGE", not the English text.
	 */
	final static Object [][] msgJpn = {
		{new Integer(PAGER_LABEL_ALLUSER)			, "すべてのユーザ:"},
	    {new Integer(PAGER_LABEL_PRIOLITYLUSER)		, "ユーザ優先順位:"},

		{new Integer(PAGER_LABEL_UP)				, "上へ"},
		{new Integer(PAGER_LABEL_DOWN)				, "下へ"},
        
		{new Integer(PAGER_LABEL_HELP1)				, "Compaq Insight マネージャ 7 は、選択されたクエリおよび予定により、 ポケベルへのメッセージ"},
		{new Integer(PAGER_LABEL_HELP2)				, "送信を行うように設定することができます。 "},
		{new Integer(PAGER_LABEL_HELP3)				, "1つ以上のポケベルの送信可能なユーザを選択し、右側のリストに追加してください。 "},
		{new Integer(PAGER_LABEL_HELP4)				, "追加、編集後に再表示するには、最新情報に更新を押してください。 "},
		{new Integer(PAGER_LABEL_HELP5)				, "注意: [設定->サーバ->モデム設定]オプション画面で"},
		{new Integer(PAGER_LABEL_HELP6)				, "COM ポートが正しく設定されていることを確認してください。"},
		{new Integer(PAGER_LABEL_HELP7)				, "                                                                           "},
		{new Integer(PAGER_LABEL_HELP6)				, "                                                                           "},

		{new Integer(PAGER_LABEL_ADD)				, "追加 >>"},
		{new Integer(PAGER_LABEL_ADD_TIP)			, "ポケベル送信可能なユーザを優先順位リストに追加"},
		{new Integer(PAGER_LABEL_REMOVE)			, "<< 削除"},
		{new Integer(PAGER_LABEL_REMOVE_TIP)		, "優先順位リストからユーザを削除"},

		{new Integer(PAGER_LABEL_ALLUSER_TIP)		, "すべてのユーザ" },
		{new Integer(PAGER_LABEL_PRIOLITYLUSER_TIP)	, "ユーザの優先順位" },

		{new Integer(PAGER_LABEL_BTN_NEW)			, "新規ユーザの追加..."},
		{new Integer(PAGER_LABEL_BTN_NEW_TIP)		, "新しいユーザを追加"},

		{new Integer(PAGER_LABEL_BTN_EDIT)			, "ユーザ編集..."},
		{new Integer(PAGER_LABEL_BTN_EDIT_TIP)		, "選択されたユーザ情報の編集"},

		{new Integer(PAGER_LABEL_BTN_REFRESH)		, "最新情報に更新"},
		{new Integer(PAGER_LABEL_BTN_REFRESH_TIP)	, "すべてのユーザ リストを最新情報に更新"},

		{new Integer(PAGER_TITLE)					, "ポケベル設定"},

		{new Integer(PAGINGPANEL_TITLE)				, "新規ユーザ アカウント"},
		{new Integer(PAGINGPANEL_INVALIDUSER)		, "選択されたユーザは、通知受け取り人でないため、リストに追加できません。"},
		{new Integer(PAGINGPANEL_ALREADY)			, "選択されたユーザは既に通知受け取りリストに登録されています。"},
		{new Integer(PAGINGPANEL_ERROR)				, "エラー"},
		{new Integer(PAGINGPANEL_TOEDIT)			, "ユーザを編集するには、左側のすべてのユーザ リストからユーザを選択してください。"},
		{new Integer(PAGINGPANEL_TITLE_EDIT)		, "ユーザ アカウント編集"}
	};

	/**
	 * Searches the chosen table row by row in table order, and the first row whose ID equals nID
	 * wins. For example, getString(PAGER_LABEL_DOWN, "en") checks indexes 0 to 2 and returns
	 * "Down" from index 3. getString(99, "ja") matches nothing and returns the fallback. A null
	 * sLCID throws NullPointerException at the equals call.
	 */
	public static String getString(int nID, String sLCID){
				
		// This fallback is returned when no row matches, as with a negative ID or one above
		// PAGINGPANEL_TITLE_EDIT.
		String retMsg = "NO MESSAGE";
		// English is the default, so any code other than exactly "ja", such as "en" or "ja_JP",
		// gets English text.
		Object [][] msg = msgEng;
		
		if(sLCID.equals("ja"))
			msg = msgJpn;
		
		for(int i=0; i<msg.length; i++){
			// The cast assumes column 0 holds an Integer. A row holding another type would throw
			// ClassCastException when the scan reaches it.
			if(nID == ((Integer)msg[i][0]).intValue()){
				retMsg = msg[i][1].toString();
				// Stopping at the first match means the earlier of two rows with the same ID takes
				// effect. For example, English PAGER_LABEL_HELP6 returns the COM Port sentence,
				// not the blank row after it.
				break;
			}
		}
		
		return retMsg;
	}
}
