/*
 * Serves the event details page itself and hands every other page name to a new PageHandler.
 * handle takes the page name from destPageName under frameWorkspace.jsp and from PageName
 * otherwise, then loads the notice by Id. It answers 404 when there is no such notice or it has no
 * device. The user and language come from the session in the SessionId cookie when that session
 * exists, otherwise from the user and LANG parameters. A POST by an operator or above clears the
 * event first. The notice's HTML is then written into a page whose myForm form posts back here.
 */
package compaq.netsupport.serverside;

import compaq.OperationalGroup.GenericNoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.Security.SessionList;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 *  <b>EventDetailsPage</b> serves the console page of one event, pageEventDetails, in both
 *  forms the views link to: ui/jsp/XeHdr.jsp?PageName=pageEventDetails&Id=n and
 *  ui/jsp/frameWorkspace.jsp?destPageName=pageEventDetails&...&Id=n. The page is the notice's
 *  HTML from GenericNoticeHandler in its browser-links mode, for the user of the SessionId
 *  cookie (else of user=, default administrator). Its "clear this event" link submits the
 *  page's form myForm, a POST that clears the event for an operator or above, then shows the
 *  page again. Other pages under ui/jsp/ are PageHandler's.
 */
public class EventDetailsPage implements HttpHandler
{
    public void handle(HttpExchange ex) throws IOException
    {
        Hashtable query = PageHandler.parseQuery(ex.getRequestURI().getRawQuery());
        // frameWorkspace.jsp names the page in destPageName; the other paths name it in PageName.
        String page = ex.getRequestURI().getPath().endsWith("/frameWorkspace.jsp")
            ? (String)query.get("destPageName") : (String)query.get("PageName");
        if (!"pageEventDetails".equals(page))
        {
            new PageHandler().handle(ex);
            return;
        }
        String id = (String)query.get("Id");
        NoticeObject notice = id == null ? null : NoticeObject.getNotice(Integer.parseInt(id));
        if (notice == null || notice.getDevice() == null)
        {
            ServerStart.answer(ex, 404, "text/plain", ("no " + page + " " + id).getBytes("UTF-8"));
            return;
        }
        // These are the values used without a usable session: the user from user= (default
        // administrator) and the language from LANG (default en).
        WbemUser user = WbemUser.getUser(PageHandler.get(query, "user", "administrator"));
        String lang = PageHandler.get(query, "LANG", "en");
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null && cookie.indexOf("SessionId=") >= 0)
        {
            // The session id is the text after "SessionId=" up to the next ';', trimmed: "a=1;
            // SessionId=42; b=2" gives 42.
            UserSession session = SessionList.sessionList.getSession(Integer.parseInt(
                cookie.substring(cookie.indexOf("SessionId=") + 10).split(";")[0].trim()));
            // An unknown session id keeps the user and language taken from the query.
            if (session != null)
            {
                user = session.getUser();
                lang = session.getLanguage();
            }
        }
        // A GET only shows the page. A POST clears the event only when the user's class has
        // operator access, and otherwise just shows the page again.
        if (ex.getRequestMethod().equals("POST") && UserClass.allowAccess(user.getUserClass(), UserClass.OPERATOR))
        {
            Vector ids = new Vector(1);
            ids.addElement(notice.getNoticeId());
            ViewActionHandler.clearEvents(this, ids);
            // The notice is loaded again so the page shows its state after clearing.
            notice = NoticeObject.getNotice(notice.getId());
        }
        StringWriter html = new StringWriter();
        html.write("<HTML><HEAD><TITLE>" + page + "</TITLE></HEAD><BODY>\n");
        // The form's action repeats this Id, so submitting it posts back for the same event
        // through XeHdr.jsp in the same directory.
        html.write("<FORM NAME=\"myForm\" METHOD=\"POST\" ACTION=\"XeHdr.jsp?PageName=pageEventDetails&amp;Id="
                   + id + "\"></FORM>\n");
        // The notice's HTML is written for the resolved user, with the Locale of the chosen
        // language and the server's default time zone.
        new GenericNoticeHandler().getHTML(notice, html, new Locale(lang), TimeZone.getDefault(), user,
                                           GenericNoticeHandler.HTML_MSG_BROWSER_LINKS);
        html.write("\n</BODY></HTML>\n");
        ServerStart.answer(ex, 200, "text/html; charset=UTF-8", html.toString().getBytes("UTF-8"));
    }
}
