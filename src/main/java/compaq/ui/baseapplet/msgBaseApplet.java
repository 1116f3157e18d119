/*
 * Holds the applet's loading, connection, error and certificate-expiry messages as English and
 * Japanese key-to-text tables, and returns one by integer key and language code. Each public
 * constant is a key, and each row pairs a boxed key with its text. getString picks the Japanese
 * table only for the code "ja" and the English one for any other code. It then returns the text of
 * the first row carrying the key, or a placeholder when none does.
 */
package compaq.ui.baseapplet;

/*
* WbemApplet messages
*
*
*****************************************************************************/
public class msgBaseApplet
{
	/**
	 * Keys 0 to 4 select the loading, lost-connection, stopped-responding and communication-error
	 * messages, plus the critical error title.
	 */
	public static final int WBEMAPPLET_LOADING= 0;
	public static final int WBEMAPPLET_LOST= 1;
	public static final int WBEMAPPLET_STOP= 2;
	public static final int WBEMAPPLET_STOP2= 3;
	public static final int WBEMAPPLET_ERROR= 4;
	
	/**
	 * Keys 5 to 12 select the certificate-expiry title and the pieces of its explanation. Several
	 * pieces end in one or two newline characters.
	 */
	public static final int CertificateExpired = 5;
    public static final int CertificateExpired1 = 6;
    public static final int CertificateExpired2 = 7;
     public static final int CertificateExpired3 = 8;
    public static final int CertificateExpired4 = 9;
    
    public static final int CertificateExpired5 = 10;
    public static final int CertificateExpired6 = 11;
    public static final int CertificateExpired7 = 12;
    
	/**
	 * Rows are matched by key, not by position, and each first element must be an Integer because
	 * getString casts it.
	 */
	static final Object[][] msgEng = {
		{new Integer(WBEMAPPLET_LOADING),
		"Loading...please wait..."},
		{new Integer(WBEMAPPLET_LOST),
		"Communication has been lost with the server.  Please close this browser"},
		{new Integer(WBEMAPPLET_STOP),
		"Compaq Insight Manager XE has stopped responding.  Please close the browser and ensure that the service is running."},
		{new Integer(WBEMAPPLET_STOP2),
		"Critical Error"},
		{new Integer(WBEMAPPLET_ERROR),
		"Unable to establish communication with Compaq Insight Manager 7."},
		
		{new Integer(CertificateExpired),
		"Certificate Expired"},	 
		{new Integer(CertificateExpired1),
		 "The Compaq Insight Manager 7 certificate has expired.\n"},
		{new Integer(CertificateExpired2),
		 "You must create a new Compaq Insight Manager 7 "},
		 {new Integer(CertificateExpired3),
		"certificate in order to ensure that Compaq Insight Manager 7 will function properly.\n"},
		{new Integer(CertificateExpired4),
		 "\nAfter creating a new certificate, please restart the Compaq Insight Manager 7 service.\n"},
		 
		 
		 {new Integer(CertificateExpired1),
		  "The Compaq Insight Manager 7 certificate has expired or you are browsing from a system whose date and time are earlier than the certificate creation date and time.\n\n"},
		 {new Integer(CertificateExpired2),
		  "If you are browsing from a system with an out of synch date and time, you can correct this probelm in one of two ways:\n"},
		 {new Integer(CertificateExpired3),
		  "    1. Change the date and time on the client system to the date and time of the Compaq Insight Manager 7 server.\n"},
		 {new Integer(CertificateExpired4),
		  "    2. Change the The Compaq Insight Manager 7 server's date and time to the same date and time as the client system and create a new certificate.\n\n"},
		  
		 
		 {new Integer(CertificateExpired5),
		  "If the certificate has expired you must create a new Compaq Insight Manager 7 "},
		 {new Integer(CertificateExpired6),
		  "certificate in order to ensure that Compaq Insight Manager 7 will function properly.\n"},
		 {new Integer(CertificateExpired7),
		  "After creating a new certificate, please restart the Compaq Insight Manager 7 service.\n"}
		 
	};
	
	/**
	 * Read only for the exact code "ja", so variants such as "ja_JP" fall back to the English
	 * table.
	 */
	static final Object[][] msgJpn = {
		{new Integer(WBEMAPPLET_LOADING),
		"ロード中...お待ちください..."},
		{new Integer(WBEMAPPLET_LOST),
		"サーバとの接続を喪失しました。ブラウザを閉じてください。"},
		{new Integer(WBEMAPPLET_STOP),
		"Compaq Insight マネージャ XE は、応答を停止しています。ブラウザを閉じて、サーバが稼動していることを確認してください。"},
		{new Integer(WBEMAPPLET_STOP2),
		"クリティカル エラー"},
		{new Integer(WBEMAPPLET_ERROR),
		"Compaq Insight マネージャ 7 との通信を確立できません。"},
		
		{new Integer(CertificateExpired),
		"証明書の有効期限切れ"},	
		{new Integer(CertificateExpired1),
		"Compaq Insight マネージャ 7 証明書の有効期限切れかまたは、ブラウズするシステムの日付と時間が証明書の作成日時以前です。\n"},
		{new Integer(CertificateExpired2),
		"日付と時間が同期していないシステムをブラウズしている場合、２つの方法の１つでこの問題に対応することができます。\n"},
		{new Integer(CertificateExpired3),
		"    1. クライアント システムの日付と時間を Compaq Insight マネージャ 7 サーバの日付と時間に変更する。\n"},
		{new Integer(CertificateExpired4),
		"    2. Compaq Insight マネージャ 7 サーバの日付と時間をクライアント システムと合わせ、新しい証明書を作成します。\n\n"},
		{new Integer(CertificateExpired5),
		"証明書の有効期限切れの場合は、Compaq Insight マネージャ 7 の正常な動作のために、"},
		{new Integer(CertificateExpired6),
		"新しい Compaq Insight マネージャ 7 証明書を作成しなければなりません。\n"},
		{new Integer(CertificateExpired7),
		"新しい証明書を作成後、Compaq Insight マネージャ 7 サービスをリスタートしてください。\n"}
	};

/************************************************************
* getString:
* Returns localized string corresponding to nId
*************************************************************/
	public static String getString (int nID, String sLCID) 
	{
		// Returned unchanged when no row has the key, e.g. getString(13, "ja"), since the keys
		// stop at 12.
		String retMsg = "NO MESSAGE";
		Object [][] msg = msgEng;

		// The match is case-sensitive, and a null language code throws NullPointerException here.
		if (sLCID.equals("ja"))
		{
			msg = msgJpn;
		}
		// Scans rows in order and stops at the first key match. For example,
		// getString(WBEMAPPLET_STOP2, "en") passes keys 0, 1 and 2 and returns "Critical Error"
		// from the fourth row.
		for (int i= 0; i < msg.length; i++)
		{
			if (nID == ((Integer)msg[i][0]).intValue())
			{
				retMsg = msg[i][1].toString();
				break;
			}
		}

		return retMsg;
	}
}
