/*
 * Supplies the label and help text for an email configuration screen, in English or Japanese,
 * keyed by the integer ids declared below. getString picks the Japanese table only for the exact
 * code "ja" and the English table otherwise. It then scans that table's rows in order for the
 * first one whose Integer key matches the id. An id with no row yields the fixed text "NO
 * MESSAGE".
 */
package compaq.ui.EMail;

public class msgEMail
{	
	// message ids
	public static final int EMAIL_FROM = 0;
	public static final int EMAIL_TO = 1;
	/**
	 * The ids skip 2, and neither table has a row for 2, so getString(2, ...) returns the "NO
	 * MESSAGE" fallback.
	 */
	public static final int EMAIL_CC = 3;
	public static final int EMAIL_SUBJECT = 4;
	public static final int EMAIL_HOST = 5;
	public static final int EMAIL_TITLE = 6;
	/**
	 * Help ids 1 to 6 are pieces of one paragraph, split at different points in each language, so
	 * a caller must join them in id order.
	 */
	public static final int EMAIL_HELP1 = 7;
	public static final int EMAIL_HELP2 = 8;
	public static final int EMAIL_HELP3 = 9;
	public static final int EMAIL_HELP4 = 10;
	public static final int EMAIL_HELP5 = 11;
	public static final int EMAIL_HELP6 = 12;
	public static final int EMAIL_FORMAT = 13;
	public static final int EMAIL_STANDARD = 14;
	public static final int EMAIL_PAGER = 15;
	public static final int EMAIL_HTML = 16;
	
	/**
	 * Each row pairs an Integer id with its text; if an id were repeated, the earlier row would
	 * win.
	 */
	static final Object[][] msgEng =
	{
		{	new Integer(	EMAIL_FROM	),	"From: " 	},
		{	new Integer(	EMAIL_TO	),	"To: " 		},
		{	new Integer(	EMAIL_CC	),	"cc: " 		},
		{   new Integer(    EMAIL_SUBJECT), "Subject: " },
		{	new Integer(	EMAIL_HOST	),  "SMTP Host: " },
		{   new Integer(    EMAIL_TITLE), "Email Configuration" },
		{   new Integer(    EMAIL_HELP1), "Compaq Insight Manager 7 can be configured to " },
		{   new Integer(    EMAIL_HELP2), "send email based on selected queries and a specified schedule. Enter " },
		{   new Integer(    EMAIL_HELP3), "one or more email addresses for routing mail to the system administrator. " },
		{   new Integer(    EMAIL_HELP4), "Any additional email addresses that are entered, must be separated by commas. " },
		{   new Integer(	EMAIL_HELP5), "Note: please ensure the email SMTP host and management server email address fields " },
		{   new Integer(	EMAIL_HELP6), "are properly configured under the Settings -> Server -> Email option." },
		{   new Integer(	EMAIL_FORMAT), "Message Format: " },
		{   new Integer(	EMAIL_STANDARD), "Standard" },
		{	new Integer(	EMAIL_PAGER), "Pager" },
		{	new Integer(	EMAIL_HTML),  "HTML" }
	};
	
	/**
	 * Holds the same id set as the English table, so any id found in one table is also found in
	 * the other.
	 */
	static final Object[][] msgJpn =
	{
		{	new Integer(	EMAIL_FROM	),	"差し出し人: "							},
		{	new Integer(	EMAIL_TO	),	"宛先: "							},
		{	new Integer(	EMAIL_CC	),	"cc: "				},
		{   new Integer(    EMAIL_SUBJECT), "件名: " },
		{	new Integer(	EMAIL_HOST	),  "SMTP ホスト: " },
		{   new Integer(    EMAIL_TITLE), "Email 設定" },
		{   new Integer(    EMAIL_HELP1), "Compaq Insight マネージャ 7 では、選択されたクエリや予定により、 "
										  + "EMAILを送信するように設定する"},
		{   new Integer(    EMAIL_HELP2), "ことができます。 " },
		{   new Integer(    EMAIL_HELP3), "システム管理者へメールを転送するために、 1つ以上のEMAILアドレスを入力してください。" },
		{   new Integer(    EMAIL_HELP4), "複数のEMAILアドレスを指定する場合は、 カンマで区切って入力してください。" },
		{   new Integer(    EMAIL_HELP5), "注意: SMTP ホストおよび管理サーバのEMAILアドレスが、正しく設定されているか、 "
										  + "設定->サーバ->Email オプション" },
		{   new Integer(	EMAIL_HELP6), "画面で確認してください。"},
		{   new Integer(	EMAIL_FORMAT), "メッセージ フォーマット: " },
		{   new Integer(	EMAIL_STANDARD), "標準" },
		{	new Integer(	EMAIL_PAGER), "ポケベル" },
		{	new Integer(	EMAIL_HTML),  "HTML" }
	};
			
	/**
	 * sLCID must be non-null because equals is called on it; values such as "en" or "ja_JP" fall
	 * back to English.
	 */
	public static String getString(int nID, String sLCID)
	{
		String retMsg = "NO MESSAGE";
		
		Object[][] msg = msgEng; 
	
		if( sLCID.equals("ja") )
		{ 
			msg = msgJpn;
		}
		
		for(int i = 0; i< msg.length; i++)
		{
			// For example, nID 5 with English matches the fifth row and returns "SMTP Host: ".
			if( nID == ( (Integer)msg[i][0] ).intValue())
			{
				retMsg = msg[i][1].toString();
				break;
			}
		}
		
		return retMsg;		
	}
	
}
