package compaq.OperationalGroup;

import compaq.Security.WbemUser;

import java.io.Writer;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

/**
 *  <b>NoticeHandler</b> renders a notice for its readers: as an HTML detail table, as email or
 *  pager text, as raw fields, and as the data handed to launched applications.
 *  GenericNoticeHandler is the default implementation.
 */
public interface NoticeHandler
{
    /** fills p_AppLaunchHash with the notice and device data for a launched application */
    public void getAppLaunchHashTable(NoticeObject notice, GroupOperation go,
                                      Hashtable p_AppLaunchHash, Locale locale, WbemUser p_User);

    /** writes the notice as an HTML table; msgType selects how links and images are built */
    public void getHTML(NoticeObject notice, Writer output, Locale locale, TimeZone tz,
                        WbemUser p_User, int msgType);

    /** writes the pager text of the notice, at most about maxLength characters */
    public void getPagingText(NoticeObject notice, String operationName, Writer output,
                              int maxLength, String language, WbemUser p_User);

    /** writes the plain email text of the notice */
    public void getEmailText(NoticeObject notice, Writer output, String language, WbemUser p_User);

    /** puts the raw fields of the notice into raw */
    public void getRaw(NoticeObject notice, Hashtable raw);

    /** removes what the handler keeps for a notice that is being deleted */
    public void deleteNotices(int noticeId, Connection con, Statement stmt);
}
