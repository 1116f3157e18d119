/*
 * Maps numeric message IDs to display text through two parallel tables, one English and one
 * Japanese. getString chooses a table by language code, scans it row by row for the ID and returns
 * a placeholder when no row matches.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

/**
 * This class holds the message strings for the different languages
 * supported by this library. Based on the First param in the getString()
 * method (which is the message ID) and the second param (which is the
 * String representing the language).
 */
public class msgDeviceByName
{
	/**
	 * Each ID is stored as the first column of a table row and is matched by value, not by
	 * position, so row order is free. A new ID needs a row in both tables, or lookups in the
	 * language that lacks it return the placeholder.
	 */
	public static final int DEVICEBYNAME_OK				= 0;
    public static final int DEVICEBYNAME_CANCEL			= 1;
	public static final int DEVICEBYNAME_WAIT			= 2;
	public static final int CONTAINS_TEXT				= 3;
	public static final int STARTS_WITH_TEXT			= 4;
	public static final int ENDS_WITH_TEXT				= 5;
	public static final int EQUAL_TO_TEXT				= 6;
	public static final int COMPARISON_TITLE			= 7;
	public static final int CMXTYPE_CICA				= 8;
	public static final int CMXTYPE_MSCS				= 9;

    // now the message arrays for the two languages
    static final Object msgEng[][] =
    {
        { new Integer(DEVICEBYNAME_OK),             	"OK    " },
        { new Integer(DEVICEBYNAME_CANCEL),         	"Cancel" },
        { new Integer(DEVICEBYNAME_WAIT),           	"Please wait, loading data..." },
        { new Integer(CONTAINS_TEXT),					"Name containing:" },
        { new Integer(STARTS_WITH_TEXT),				"Name starting with:" },
        { new Integer(ENDS_WITH_TEXT),					"Name ending with:" },
        { new Integer(EQUAL_TO_TEXT),					"Name equal to:" },
        { new Integer(COMPARISON_TITLE),				"Device(s) by name comparison (case-insensitive)" },
        { new Integer(CMXTYPE_CICA),					"Compaq Intelligent Cluster Administrator" },
        { new Integer(CMXTYPE_MSCS),					"Microsoft Cluster Service" }
    };

    /**
     * Holds the same IDs as msgEng, with the text written as Unicode escapes.
     */
    static final Object msgJpn[][] =
    {
        { new Integer(DEVICEBYNAME_OK),             	"  OK  " },
        { new Integer(DEVICEBYNAME_CANCEL),         	"\u30ad\u30e3\u30f3\u30bb\u30eb" },
        { new Integer(DEVICEBYNAME_WAIT),           	"\u30c7\u30fc\u30bf\u3092\u30ed\u30fc\u30c9\u4e2d\u3002\u304a\u5f85\u3061\u304f\u3060\u3055\u3044..." },
        { new Integer(CONTAINS_TEXT),					"\u6587\u5b57\u5217\u3092\u542b\u3080\u540d\u524d:" },
        { new Integer(STARTS_WITH_TEXT),				"\u540d\u524d\u306e\u958b\u59cb\u6587\u5b57\u5217:" },
        { new Integer(ENDS_WITH_TEXT),					"\u540d\u524d\u306e\u7d42\u4e86\u6587\u5b57\u5217:" },
        { new Integer(EQUAL_TO_TEXT),					"\u4e00\u81f4\u3059\u308b\u540d\u524d:" },
        { new Integer(COMPARISON_TITLE),				"\u540d\u524d\u306e\u6bd4\u8f03\u306b\u3088\u308b\u30c7\u30d0\u30a4\u30b9(\u5927\u6587\u5b57\u5c0f\u6587\u5b57\u533a\u5225)" },
        { new Integer(CMXTYPE_CICA),					"Compaq \u30a4\u30f3\u30c6\u30ea\u30b8\u30a7\u30f3\u30c8 \u30af\u30e9\u30b9\u30bf \u30a2\u30c9\u30df\u30cb\u30b9\u30c8\u30ec\u30fc\u30bf" },
        { new Integer(CMXTYPE_MSCS),					"Microsoft \u30af\u30e9\u30b9\u30bf \u30b5\u30fc\u30d3\u30b9" }
    };

/**
 * Returns the message for the given ID in Japanese for "ja", otherwise in English.
 */
    public static String getString(int nID, String sLCID)
    {
        // Returned unchanged when no row carries nID; for example, ID 10 yields "NO MESSAGE".
        String retMsg = new String("NO MESSAGE");
        Object[][] msg = msgEng;
        // Only the exact, case-sensitive code "ja" selects Japanese, so "JA" or "ja-JP" get
        // English. A null sLCID throws a NullPointerException here.
        if (sLCID.equals("ja")) msg = msgJpn;

        for (int i=0; i<msg.length; i++)
        {
            // The first column is unboxed from Integer for comparison; the first matching row
            // wins, so a later duplicate ID is never reached.
            if (nID == ((Integer)msg[i][0]).intValue())
            {
            	retMsg = msg[i][1].toString();
            	break;
            }
        }
		return retMsg;
    }
}
