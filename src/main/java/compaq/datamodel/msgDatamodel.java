/*
 * Returns fixed schedule texts in English or Japanese for the int ids declared here. Each table
 * pairs an id with its text, and getString picks the table by language and scans it for the id.
 * Callers build sentences by joining these texts with values; for example, "Schedule every " + 5 +
 * " minute(s)" reads "Schedule every 5 minute(s)".
 */
package compaq.datamodel;

/**
 * Fixed message tables of the data models, looked up by the int ids below. ScheduleModel
 * composes a schedule's description from them: the texts that sit between two values begin
 * and end with the spaces the sentence needs.
 */
public class msgDatamodel
{
	public static final int SCHEDULE_STARTNOW = 0;
	public static final int SCHEDULE_REMOVE = 1;
	public static final int SCHEDULE_RUNNOW = 2;
	public static final int SCHEDULE_NONE = 3;
	public static final int SCHEDULE_MANUAL = 4;
	public static final int SCHEDULE_RUNONCE = 5;
	public static final int SCHEDULE_EVERY = 6;
	public static final int SCHEDULE_MINUTES = 7;
	public static final int SCHEDULE_HOURS = 8;
	public static final int SCHEDULE_DAYS = 9;
	public static final int SCHEDULE_WEEKS = 10;
	public static final int SCHEDULE_AT = 11;
	public static final int SCHEDULE_MONTHS = 12;
	public static final int SCHEDULE_UNKNOWN = 13;
	/** follows the day of the month in Japanese only, in place of SCHEDULE_AT */
	public static final int SCHEDULE_DAYOFMONTH = 14;
	public static final int SCHEDULE_STARTUP = 15;
	/** follows the name of the weekday */
	public static final int SCHEDULE_WEEKDAY = 16;

	/**
	 * Both tables need a row for every id from 0 to 16, or getString returns "NO MESSAGE" for the
	 * missing one.
	 */
	static final Object [][] msgEng = {
		{new Integer(SCHEDULE_STARTNOW), "Start now"},
		{new Integer(SCHEDULE_REMOVE), "Remove schedule"},
		{new Integer(SCHEDULE_RUNNOW), "Run now"},
		{new Integer(SCHEDULE_NONE), "No schedule"},
		{new Integer(SCHEDULE_MANUAL), "Run manually"},
		{new Integer(SCHEDULE_RUNONCE), "Run once at "},
		{new Integer(SCHEDULE_EVERY), "Schedule every "},
		{new Integer(SCHEDULE_MINUTES), " minute(s)"},
		{new Integer(SCHEDULE_HOURS), " hour(s)"},
		{new Integer(SCHEDULE_DAYS), " day(s) at "},
		{new Integer(SCHEDULE_WEEKS), " week(s) on "},
		{new Integer(SCHEDULE_AT), " at "},
		{new Integer(SCHEDULE_MONTHS), " month(s) on the "},
		{new Integer(SCHEDULE_UNKNOWN), "Unknown schedule"},
		{new Integer(SCHEDULE_DAYOFMONTH), " at "},
		{new Integer(SCHEDULE_STARTUP), "; also run at startup"},
		{new Integer(SCHEDULE_WEEKDAY), ""}
	};

	/**
	 * Rows are matched by id and not by position, so a table's order need not follow the id order.
	 */
	static final Object [][] msgJpn = {
		{new Integer(SCHEDULE_STARTNOW), "今すぐ開始"},
		{new Integer(SCHEDULE_REMOVE), "スケジュールの削除"},
		{new Integer(SCHEDULE_RUNNOW), "今すぐ実行"},
		{new Integer(SCHEDULE_NONE), "スケジュールなし"},
		{new Integer(SCHEDULE_MANUAL), "手動で実行"},
		{new Integer(SCHEDULE_RUNONCE), "1回のみ実行: "},
		{new Integer(SCHEDULE_EVERY), "スケジュール: "},
		{new Integer(SCHEDULE_MINUTES), " 分ごと"},
		{new Integer(SCHEDULE_HOURS), " 時間ごと"},
		{new Integer(SCHEDULE_DAYS), " 日ごと "},
		{new Integer(SCHEDULE_WEEKS), " 週ごと "},
		{new Integer(SCHEDULE_AT), " "},
		{new Integer(SCHEDULE_MONTHS), " か月ごと "},
		{new Integer(SCHEDULE_UNKNOWN), "不明なスケジュール"},
		{new Integer(SCHEDULE_DAYOFMONTH), "日 "},
		{new Integer(SCHEDULE_STARTUP), " (起動時にも実行)"},
		{new Integer(SCHEDULE_WEEKDAY), "曜日"}
	};

	/**
	 * Returns the text for nID in language sLCID: the exact code "ja" selects Japanese, any other
	 * code English; an id with no row gives "NO MESSAGE".
	 */
	public static String getString (int nID, String sLCID)
	{
		String retMsg = "NO MESSAGE";
		Object [][] msg = msgEng;

		// Only the exact code "ja" selects Japanese; "ja_JP", "JA" and null all give English.
		if ("ja".equals(sLCID))
		{
			msg = msgJpn;
		}
		// The linear search stops at the first row with the id; an id without a row, such as 99,
		// keeps "NO MESSAGE".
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
