/*
 * Maps numeric message ids to display text in English or Japanese. The constants name the ids, and
 * two tables pair each id with its text in one language. getString chooses a table from a language
 * code and scans it for the id; an id with no row gets the fallback text "NO MESSAGE".
 */
package compaq.OperationalGroup;

public class msgOperationalGroup
{
   /**
    * Severity levels run 0 to 5 in ascending order, with 100 set apart for informational notices;
    * e.g. getString(NOTICESEVERITY_WARNING, "en") returns "Warning".
    */
   final public static int NOTICESEVERITY_UNKNOWN = 0;
   final public static int NOTICESEVERITY_OK = 1;
   final public static int NOTICESEVERITY_WARNING = 2;
   final public static int NOTICESEVERITY_MINOR = 3;
   final public static int NOTICESEVERITY_MAJOR = 4;
   final public static int NOTICESEVERITY_CRITICAL = 5;
   final public static int NOTICESEVERITY_INFORMATIONAL = 100;

   /**
    * Labels 200 to 217; 209 has no constant and no table row, so getString(209, ...) returns the
    * fallback text.
    */
   final public static int EVENT_IDENTIFICATION = 200;
   final public static int RECEIVED = 201;
   final public static int SOURCE = 202;
   final public static int UNKNOWN = 203;
   final public static int SEVERITY = 204;
   final public static int EVENT_DESCRIPTION = 205;
   final public static int EVENT_DETAILS = 206;
   final public static int DEVICE_EVENT = 207;
   final public static int DEVICE_NAME = 208;
   final public static int DISCOVERY = 210;
   final public static int IPX_UNKNOWN = 211;
   final public static int IPX_ADDRESS = 212;
   final public static int DEVICE = 213;
   final public static int TASK = 214;
   final public static int EVENT = 215;
   final public static int ADDRESS = 216;
   final public static int OCCURRED = 217;

   /**
    * Ids 300 to 311 for event details: NOT_CLEARED, CLEARED and IN_PROGRESS are status values, and
    * the rest are field captions ending in a colon.
    */
   final public static int NOT_CLEARED = 300;
   final public static int CLEAR_THIS_EVENT = 301;
   final public static int CLEARED = 302;
   final public static int IN_PROGRESS = 303;
   final public static int EVENT_ID_DETAILS = 304;
   final public static int EVENT_SEVERITY = 305;
   final public static int CLEARED_STATUS = 306;
   final public static int EVENT_SOURCE = 307;
   final public static int ASSOCIATED_DEVICE = 308;
   final public static int ASSOCIATED_DEVICE_STATUS = 309;
   final public static int EV_RECEIVED = 310;
   final public static int EV_DESCRIPTION = 311;

   /**
    * Three prefixes, each followed by query criteria text, for a device or event that meets, now
    * meets, or no longer meets those criteria.
    */
   final public static int GOP_STR1 = 320;
   final public static int GOP_STR2 = 321;
   final public static int GOP_STR3 = 322;

   /**
    * Ids 323 to 339 follow 322 with no gaps: 323 to 328 are discovered-device captions and 329 to
    * 339 task notice captions.
    */
   final public static int DISCOVERED_DEVICE_DETAILS = 323;
   final public static int DISCOVERED_DATE = 324;
   final public static int DISCOVERED_EVENT_DETAILS = 325;
   final public static int DISCOVERED_INSIGHT_MANAGER = 326;
   final public static int DISCOVERED_CUR_DEVICE_STATUS = 327;
   final public static int DISCOVERED_CUR_TIME = 328;

   final public static int TASKNOTICE_TITLE = 329;
   final public static int TASKNOTICE_NAME = 330;
   final public static int TASKNOTICE_STATUS = 331;
   final public static int TASKNOTICE_COMPLETED = 332;
   final public static int TASKNOTICE_STARTED = 333;
   final public static int TASKNOTICE_COMPLETED_ON = 334;
   final public static int TASKNOTICE_NEVER = 335;
   final public static int TASKNOTICE_CREATED = 336;
   final public static int TASKNOTICE_EDITED = 337;
   final public static int TASKNOTICE_EXECUTED = 338;
   final public static int TASKNOTICE_ON = 339;

   /**
    * The text has a comma on each side, so it joins two fields as one comma-separated piece.
    */
   final public static int STATUS_STR = 400;

   /**
    * Each row is {Integer id, String text}; getString unboxes index 0 and reads index 1 through
    * toString. Several texts begin or end with a line break so that pieces joined together form
    * multi-line text, e.g. EVENT_IDENTIFICATION both starts and ends with one.
    */
   static final Object[][] msgEng =
      {
         {new Integer(NOTICESEVERITY_UNKNOWN), "Unknown"},
         {new Integer(NOTICESEVERITY_OK), "OK"},
         {new Integer(NOTICESEVERITY_WARNING), "Warning"},
         {new Integer(NOTICESEVERITY_MINOR), "Minor"},
         {new Integer(NOTICESEVERITY_MAJOR),"Major"},
         {new Integer(NOTICESEVERITY_CRITICAL), "Critical"},
         {new Integer(NOTICESEVERITY_INFORMATIONAL), "Informational"},
         {new Integer(EVENT_IDENTIFICATION), "\nEVENT IDENTIFICATION:\n"},
         {new Integer(RECEIVED), "Received= "},
         {new Integer(SOURCE), "Source= Compaq Insight Manager 7\n"},
         {new Integer(UNKNOWN), "Unknown"},
         {new Integer(SEVERITY), "Severity= "},
         {new Integer(EVENT_DESCRIPTION), "\nEVENT DESCRIPTION:\n"},
         {new Integer(EVENT_DETAILS), "\nEVENT DETAILS:\n"},
         {new Integer(DEVICE_EVENT), "Device Event.\n"},
         {new Integer(DEVICE_NAME), "Device Name= "},
         {new Integer(DISCOVERY), "Discovery Date/Time= "},
         {new Integer(IPX_UNKNOWN), "IP/IPX Address= Unknown\n"},
         {new Integer(IPX_ADDRESS), "IP/IPX Address= "},
         {new Integer(DEVICE), "Device="},
         {new Integer(TASK), "\nTask:"},
         {new Integer(EVENT), "EVENT:"},
         {new Integer(ADDRESS), "Address:"},
         {new Integer(OCCURRED), "Occurred= "},

         {new Integer(NOT_CLEARED), "Not Cleared"},
         {new Integer(CLEAR_THIS_EVENT), "Clear this event"},
         {new Integer(CLEARED), "Cleared"},
         {new Integer(IN_PROGRESS), "In Progress"},
         {new Integer(EVENT_ID_DETAILS), "Event Identification and Details"},
         {new Integer(EVENT_SEVERITY), "Event Severity:"},
         {new Integer(CLEARED_STATUS), "Cleared Status:"},
         {new Integer(EVENT_SOURCE), "Event Source:"},
         {new Integer(ASSOCIATED_DEVICE), "Associated Device:"},
         {new Integer(ASSOCIATED_DEVICE_STATUS), "Associated Device Status:"},
         {new Integer(EV_RECEIVED), "Received:"},
         {new Integer(EV_DESCRIPTION), "Description:"},

         {new Integer(GOP_STR1), "This device or event meets the following query criteria: "},
         {new Integer(GOP_STR2), "This device or event now meets the following query criteria: "},
         {new Integer(GOP_STR3), "This device or event no longer meets the following query criteria: "},

         {new Integer(DISCOVERED_DEVICE_DETAILS), "Discovered Device Details"},
         {new Integer(DISCOVERED_DATE), "Discovered Date:"},
         {new Integer(DISCOVERED_EVENT_DETAILS), "Event Details"},
         {new Integer(DISCOVERED_INSIGHT_MANAGER), "Compaq Insight Manager 7"},
         {new Integer(DISCOVERED_CUR_DEVICE_STATUS), "Current Device Status: "},
         {new Integer(DISCOVERED_CUR_TIME), "Current Time: "},
         {new Integer(TASKNOTICE_TITLE), "Common Task Details"},
         {new Integer(TASKNOTICE_NAME), "Name Of Task:"},
         {new Integer(TASKNOTICE_STATUS), "Overall Task Status:"},
         {new Integer(TASKNOTICE_COMPLETED), "Percent Completed:"},
         {new Integer(TASKNOTICE_STARTED), "Started On:"},
         {new Integer(TASKNOTICE_COMPLETED_ON), "Completed On:"},
         {new Integer(TASKNOTICE_NEVER), "Never / Cancelled"},
         {new Integer(TASKNOTICE_CREATED), "Created By:"},
         {new Integer(TASKNOTICE_EDITED), "Edited By:"},
         {new Integer(TASKNOTICE_EXECUTED), "Executed By:"},
         {new Integer(TASKNOTICE_ON), "On:"},

         {new Integer(STATUS_STR), ",Status,"},
      };

   /**
    * Holds the same ids in the same order as msgEng, with the same leading and trailing line
    * breaks on the matching texts. An id missing here yields "NO MESSAGE" for Japanese even when
    * msgEng has it, so each new constant needs a row in both tables.
    */
   static final Object[][] msgJpn =
      {
         {new Integer(NOTICESEVERITY_UNKNOWN), "不明"},
         {new Integer(NOTICESEVERITY_OK), "OK"},
         {new Integer(NOTICESEVERITY_WARNING), "警告"},
         {new Integer(NOTICESEVERITY_MINOR), "マイナー"},
         {new Integer(NOTICESEVERITY_MAJOR),"メジャー"},
         {new Integer(NOTICESEVERITY_CRITICAL), "クリティカル"},
         {new Integer(NOTICESEVERITY_INFORMATIONAL), "情報"},
         {new Integer(EVENT_IDENTIFICATION), "\nイベント識別子:\n"},
         {new Integer(RECEIVED), "受信時刻= "},
         {new Integer(SOURCE), "発信元= Compaq Insight マネージャ 7\n"},
         {new Integer(UNKNOWN), "不明"},
         {new Integer(SEVERITY), "深刻度= "},
         {new Integer(EVENT_DESCRIPTION), "\nイベント説明:\n"},
         {new Integer(EVENT_DETAILS), "\nイベント詳細:\n"},
         {new Integer(DEVICE_EVENT), "デバイス イベント\n"},
         {new Integer(DEVICE_NAME), "デバイス名= "},
         {new Integer(DISCOVERY), "検出 日付/時刻= "},
         {new Integer(IPX_UNKNOWN), "IP/IPX アドレス= 不明\n"},
         {new Integer(IPX_ADDRESS), "IP/IPX アドレス= "},
         {new Integer(DEVICE), "デバイス="},
         {new Integer(TASK), "\nタスク:"},
         {new Integer(EVENT), "イベント:"},
         {new Integer(ADDRESS), "アドレス:"},
         {new Integer(OCCURRED), "発生時刻= "},

         {new Integer(NOT_CLEARED), "未確認"},
         {new Integer(CLEAR_THIS_EVENT), "このイベントを確認"},
         {new Integer(CLEARED), "確認済み"},
         {new Integer(IN_PROGRESS), "実行中"},
         {new Integer(EVENT_ID_DETAILS), "イベント識別子および詳細"},
         {new Integer(EVENT_SEVERITY), "イベント深刻度:"},
         {new Integer(CLEARED_STATUS), "確認ステータス:"},
         {new Integer(EVENT_SOURCE), "イベント発信元:"},
         {new Integer(ASSOCIATED_DEVICE), "関連デバイス:"},
         {new Integer(ASSOCIATED_DEVICE_STATUS), "関連デバイス ステータス:"},
         {new Integer(EV_RECEIVED), "受信時刻:"},
         {new Integer(EV_DESCRIPTION), "詳細:"},

         {new Integer(GOP_STR1),
         "このデバイスまたはイベントは、次のクエリ基準に応じます: "},
         {new Integer(GOP_STR2),
         "このデバイスまたはイベントは、現在次のクエリ基準に応じます: "},
         {new Integer(GOP_STR3),
         "このデバイスまたはイベントは、次のクエリ基準に応じません: "},

         {new Integer(DISCOVERED_DEVICE_DETAILS), "検出されたデバイスの詳細"},
         {new Integer(DISCOVERED_DATE), "検出日付:"},
         {new Integer(DISCOVERED_EVENT_DETAILS), "イベント詳細"},
         {new Integer(DISCOVERED_INSIGHT_MANAGER), "Compaq Insight マネージャ 7"},
         {new Integer(DISCOVERED_CUR_DEVICE_STATUS), "現在のデバイス　ステータス: "},
         {new Integer(DISCOVERED_CUR_TIME), "現在の時刻: "},
         {new Integer(TASKNOTICE_TITLE), "一般タスク詳細"},
         {new Integer(TASKNOTICE_NAME), "タスク名:"},
         {new Integer(TASKNOTICE_STATUS), "タスク ステータス:"},
         {new Integer(TASKNOTICE_COMPLETED), "進捗:"},
         {new Integer(TASKNOTICE_STARTED), "開始日付時刻:"},
         {new Integer(TASKNOTICE_COMPLETED_ON), "完了日付時刻:"},
         {new Integer(TASKNOTICE_NEVER), "実行されていません"},
         {new Integer(TASKNOTICE_CREATED), "作成者:"},
         {new Integer(TASKNOTICE_EDITED), "編集者:"},
         {new Integer(TASKNOTICE_EXECUTED), "実行者:"},
         {new Integer(TASKNOTICE_ON), "日付時刻:"},

         {new Integer(STATUS_STR), ",ステータス,"},
      };

   /**
    * The lookup is linear over the chosen table and the first row with a matching id wins, so a
    * repeated id would hide its later row.
    */
   public static String getString(int nID, String sLCID)
   {
      // Returned unchanged when no row matches, in either language.
      String retMsg = "NO MESSAGE";
      Object[][] msg = msgEng;
      // Only the exact code "ja" selects Japanese; any other value, including "JA" or "ja_JP",
      // gets English. sLCID must not be null, since equals is called on it.
      if (sLCID.equals("ja"))
      {
         msg = msgJpn;
      }

      // Each row's id is unboxed and compared with nID; e.g. nID 400 with "en" reaches the last
      // row and returns ",Status,".
      for (int i=0; i<msg.length; i++)
      {
         if (nID == ((Integer)msg[i][0]).intValue())
         {
            retMsg = msg[i][1].toString();
            // Stops at the first match.
            break;
         }
      }

      return retMsg;
   }
}
