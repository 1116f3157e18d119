/*
 * Looks up a cleared-status message by ID in one of two tables of ID and text pairs, chosen by
 * language code.
 */
package compaq.ui.FilterDisplayer.criteria.EventByClearedStatus;

/**
 * This class holds the message strings of the event cleared-status criterion for the
 * languages supported by this library, by message ID and language.
 */
public class msgEventByClearedStatus
{
	public static final int CLEARED				= 0;
	public static final int NOT_CLEARED			= 1;
	public static final int IN_PROGRESS			= 2;

    static final Object msgEng[][] =
    {
        { new Integer(CLEARED),				"Cleared" },
        { new Integer(NOT_CLEARED),			"Not Cleared" },
        { new Integer(IN_PROGRESS),			"In Progress" }
    };

    static final Object msgJpn[][] =
    {
        { new Integer(CLEARED),				"\u30af\u30ea\u30a2\u6e08\u307f" },
        { new Integer(NOT_CLEARED),			"\u672a\u30af\u30ea\u30a2" },
        { new Integer(IN_PROGRESS),			"\u51e6\u7406\u4e2d" }
    };

/**
 * Returns the message for the given ID in Japanese for "ja", otherwise in English.
 */
    public static String getString(int nID, String sLCID)
    {
        // Returned when no row has the ID, for example ID 5.
        String retMsg = new String("NO MESSAGE");
        Object[][] msg = msgEng;
        // Only the exact code "ja" selects the Japanese table; any other code, such as "JA" or
        // "ja-JP", gets English, and a null code throws NullPointerException here.
        if (sLCID.equals("ja")) msg = msgJpn;

        // A linear scan in which the first row with the ID wins.
        for (int i=0; i<msg.length; i++)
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
