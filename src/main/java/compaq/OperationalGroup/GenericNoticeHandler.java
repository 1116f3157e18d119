/*
 * Renders a notice and its associated device in several forms: a plain-text email body and a
 * comma-separated pager string, both built from keyword lists in global settings; an HTML summary
 * table; a pipe-joined key=value string of raw fields; and a Hashtable of named values for
 * launched applications. getAppLaunchHashTable draws on getEmailText and getNoticeRawData, which
 * in turn fills its table through getRaw. getHTML takes its source and device through getSource
 * and getAssociatedDevice and passes names and description through escapeHtml. The class keeps one
 * instance field, the trap event text, set through setTrapEventText.
 */
package compaq.OperationalGroup;

import compaq.Devices.Device;
import compaq.Discovery.DiscoverXeLocalHost;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.Utility.XeDateAndTime;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.GlobalSettings;
import compaq.protocol.snmp.trap.msgParser;
import compaq.protocol.snmp.trap.msgTokenizer;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This is the default implementation of the NoticeHandler interface.
 *
 */

public class GenericNoticeHandler implements NoticeHandler{

	//
	// Labels used in the trap's event text.
	//
    public static String NOTICE_EVENT_DESCR       = "EVENT DESCRIPTION:";
    public static String NOTICE_EVENT_SHORT_DESCR = "EVENT:";
	public static String NOTICE_EVENT_ID	      = "EVENT IDENTIFICATION:";
	public static String NOTICE_EVENT_DETAILS     = "EVENT DETAILS:";

	/**
	 * Values for getHTML's msgType. Only HTML_MSG_BROWSER_LINKS is tested there: it gives relative
	 * links, icon images and the operator clear link, while any other value gives absolute links
	 * to the local host on port 280 and empty icon cells.
	 */
	public final static int HTML_MSG_BROWSER_LINKS=1;    //<A HREF> to XE pages
	public final static int HTML_MSG_EMAIL_LINKS=2;      //<A HREF> to http://<local XE host>:280/ui/jsp/XeHdr.jsp?....
	public final static int MSG_STD_EMAIL       =3;
	public final static int MSG_STD_PAGER       =4;
	
	/*
	 * Trap event text, set through setTrapEventText.
	 */
	private String trapEventText = "";

    /**
     * Placed between the token values in getPagingText, never after the last token.
     */
    public final static String PAGER_DELIM = ",";

    public GenericNoticeHandler() {
    }
    
    /**
	 *
	 * Loads the notice and device data handed to launched applications
	 * into the passed Hashtable.
	 *
	 *@param notice notice object
	 *@param go group operation whose list description is stored as the query name
	 *@param p_AppLaunchHash parameter used by the NoticeHandler to fill up with specialized data
	 *@param locale locale whose language is used for the texts
     *@param p_User WbemUser instance performing the request
	 */
	public void getAppLaunchHashTable(NoticeObject notice, GroupOperation go, Hashtable p_AppLaunchHash, Locale locale, WbemUser p_User){

		//need to include the following in the hashtable passed to launched apps

		StringWriter writer = new StringWriter();
		// The plain text comes from the EmailKeywords setting, so NOTICEPLAINTEXT is the same body
		// getEmailText writes for email.
		getEmailText(notice, writer, locale.getLanguage(), p_User);
		p_AppLaunchHash.put("NOTICEPLAINTEXT", writer.toString());
		p_AppLaunchHash.put("NOTICELABEL", NoticeApi.getNoticeLabel(notice, locale.getLanguage()));
		p_AppLaunchHash.put("NOTICESTATE", ""+notice.getState());
		p_AppLaunchHash.put("NOTICESEVERITY", ""+notice.getSeverity().getNoticeSeverity());
		p_AppLaunchHash.put("NOTICESEVERITYSTR", notice.getSeverity().toString());

		p_AppLaunchHash.put("NOTICERAWDATA", getNoticeRawData(notice));

		p_AppLaunchHash.put("DEVICENAME", notice.getDevice().getDeviceName());

		// Each address list is stored as a count key plus indexed keys, so a consumer can loop
		// over them; two IP addresses give DEVICEIPADDRESSCOUNT "2", DEVICEIPADDRESS0 and
		// DEVICEIPADDRESS1. Hashtable.put rejects null values, so each address must be non-null.
		p_AppLaunchHash.put("DEVICEIPADDRESSCOUNT", ""+notice.getDevice().getIpAddressCount());
		for (int j = 0; j < notice.getDevice().getIpAddressCount(); j++) {
			p_AppLaunchHash.put("DEVICEIPADDRESS" + j,notice.getDevice().getIpAddress(j));
		}
		p_AppLaunchHash.put("DEVICEIPXADDRESSCOUNT", ""+notice.getDevice().getIpxAddressCount());
		for (int j = 0; j < notice.getDevice().getIpxAddressCount(); j++) {
			p_AppLaunchHash.put("DEVICEIPXADDRESS" + j,notice.getDevice().getIpxAddress(j));
		}
		
		p_AppLaunchHash.put("DEVICEMACADDRESSCOUNT", ""+notice.getDevice().getMACAddressCount());
		// The loop is bounded by getMACAddressCount and indexes the returned array, so that array
		// must hold at least that many entries.
		String[] macs = notice.getDevice().getMACAddresses();
		for (int i = 0; i < notice.getDevice().getMACAddressCount(); i++) {
			p_AppLaunchHash.put("DEVICEMACADDRESS" + i, macs[i]);
		}
		p_AppLaunchHash.put("NOTICEQUERYNAME", go.getGroupListDescription(locale.getLanguage()));


	}

	public String getSource(NoticeObject notice, String language){
		return notice.getDevice().getDeviceName();
	}

	public Device getAssociatedDevice(NoticeObject notice){
		return notice.getDevice();
	}
	
	/**
	 * Returns padding that moves the following text to an 8-column block boundary. The trimmed
	 * length is used and null counts as 0; for example "Device" (6) with maxTabs 4 gives 3 blocks
	 * of 8 plus 2 spaces, 26 in all, so label and padding fill 32 columns.
	 */
	public String getEmailTabs(String text, int maxTabs)
	{
		int txtLen = 0;
		if (text != null)
			txtLen = text.trim().length();
		
		//***text shorter than 8 characters gets maxTabs-1 tab blocks, one fewer per further 8 characters***
		int tabCnt = maxTabs - 1 - (txtLen/8); 	
		// txtLen%8 lies in 0..7, so spcCnt lies in 1..8; a 16-character label gets a full block of
		// 8 spaces.
		int spcCnt = 8 - txtLen%8;
		
		// A label too long for any whole block gets only the spaces that finish its current block;
		// 20 characters with maxTabs 3 gives tabCnt 0 and 4 spaces.
		if (tabCnt < 1)
		{
			if (spcCnt == 0)
				spcCnt = 1;
			tabCnt = 0;
		} //endif
		
		StringBuffer tabs = new StringBuffer(36);
		for (int i=0; i<tabCnt; i++)
			tabs.append("        ");
			
		for (int i=0; i<spcCnt; i++)
			tabs.append(" ");
			
		return tabs.toString();
	}


	public void getHTML(NoticeObject notice, Writer output, Locale locale,
			                  TimeZone tz, WbemUser p_User, int msgType){

        // The text is shown in the table, and the ordinal selects the icon file s<n>.gif in
        // browser mode.
        String eventSeverity = notice.getSeverity().getNoticeSeverityStr(locale);
        int eventSeverityOrd = notice.getSeverity().getNoticeSeverity();
        // The device name and description are escaped because they are inserted into HTML as text.
        String eventSource   = escapeHtml(getSource(notice, locale.getLanguage()));
		String language = locale.getLanguage();

        Device assocDevObj=getAssociatedDevice(notice);
        String associatedDevice = escapeHtml(assocDevObj.getDeviceName());
        String associatedDeviceStatus = assocDevObj.getDeviceStatus(Device.StatusSourceOverall).toString(language);
        int associatedDeviceStatusOrd = assocDevObj.getDeviceStatus(Device.StatusSourceOverall).getStatusValue();
        String receivedDateAndTime = XeDateAndTime.getXeDateAndTime(notice.getGenerated(), tz, true);
        String description = escapeHtml(NoticeApi.getNoticeDescription(notice, locale.getLanguage()));

        // The default cleared text gets a link that submits the page form myForm, but only for
        // users allowed OPERATOR access in browser mode. A COMPLETED or INPROGRESS state then
        // replaces the whole text, link included.
        String clearedStatus = msgOperationalGroup.getString(300,language);
        if (UserClass.allowAccess(p_User.getUserClass(), UserClass.OPERATOR)
			&& msgType == HTML_MSG_BROWSER_LINKS)
			clearedStatus += " (<a href='javascript:document.myForm.submit()'>" + msgOperationalGroup.getString(301,language) + "</a>)";
		if (notice.getState()==NoticeState.COMPLETED.ord) clearedStatus = msgOperationalGroup.getString(302,language);
		else if (notice.getState()==NoticeState.INPROGRESS.ord) clearedStatus = msgOperationalGroup.getString(303,language);

        StringBuffer sEventText=new StringBuffer();
        // An outer one-cell table holds a header row and an inner table whose rows have three
        // cells: label, icon (empty outside browser mode) and value.
        sEventText.append("<table width=\"100%\" border=1 cellspacing=0 cellpadding=6 bordercolor='#000000'>");
        sEventText.append(" <tr class=groupBoxHeader>");
        sEventText.append("    <td valign=\"TOP\"><SPAN class=groupBoxHeader >" + msgOperationalGroup.getString(304,language) + "</SPAN></td>");
        sEventText.append(" </tr>");
        sEventText.append(" <tr class=groupBoxData>");
        sEventText.append("    <td valign=top>");
        sEventText.append("        <table border=\"0\" cellspacing=\"3\" cellpadding=\"0\">");
        /* Event Status */
        sEventText.append("        <tr class=groupBoxData>");
        sEventText.append("        	<td valign=\"TOP\" nowrap><b>" + msgOperationalGroup.getString(305,language) + "</b>&nbsp;</td>");
        if (msgType==HTML_MSG_BROWSER_LINKS) sEventText.append("         <td valign=TOP><img src=\"../img/c1/s" +eventSeverityOrd + ".gif\" width=20 height=20 border=0 align=\"absmiddle\" ></td>");
				else sEventText.append("         <td></td>");
        sEventText.append("          <td>" + eventSeverity + "</td>");
        sEventText.append("        </tr>");
        /* Cleared Status */
        sEventText.append("        <tr class=groupBoxData>");
        sEventText.append("        	<td valign=\"TOP\" nowrap><b>" + msgOperationalGroup.getString(306,language) + "</b>&nbsp;</td>");
        sEventText.append("        	<td></td><td>" + clearedStatus + "</td>");
        sEventText.append("        </tr>");
        /* Event Source */
        sEventText.append("        <tr class=groupBoxData>");
        sEventText.append("        	<td valign=\"TOP\" nowrap><b>" + msgOperationalGroup.getString(307,language) + "</b>&nbsp;</td>");
        sEventText.append("        	<td></td><td>" + eventSource + "</td>");
		sEventText.append("        </tr>");
        /* Associated Device */
        sEventText.append("        <tr class=groupBoxData>");
        sEventText.append("        	<td valign=\"TOP\" nowrap><b>" + msgOperationalGroup.getString(308,language) + "</b>&nbsp;</td>\n");
        sEventText.append("        	<td></td><td>");
				// Both link forms carry the notice id, not a device id, as the Id parameter. The
				// non-browser form builds an absolute URL from the discovered local host name and
				// port 280.
				if (msgType==HTML_MSG_BROWSER_LINKS) sEventText.append("        	<a href=XeHdr.jsp?PageName=pageDeviceUrls&Id=" + notice.getId() + ">" + associatedDevice + "</a>");
        else sEventText.append("        	<a href=http://" + DiscoverXeLocalHost.getTheXeLocalHostName() + ":280/ui/jsp/XeHdr.jsp?PageName=pageDeviceUrls&Id=" + notice.getId() + ">" + associatedDevice + "</a>");
        sEventText.append("        </td></tr>");
        /* Associated Status */
        sEventText.append("        <tr class=groupBoxData>");
        sEventText.append("        	<td valign=\"TOP\" nowrap><b>" + msgOperationalGroup.getString(309,language) + "</b>&nbsp;</td>");
        if (msgType==HTML_MSG_BROWSER_LINKS) sEventText.append("         <td align=right><img src=\"../img/c1/st" + associatedDeviceStatusOrd + ".gif\" width=13 height=13 border=0 alt=\"\"></td>");
				else sEventText.append("         <td></td>");
        sEventText.append("        <td>" + associatedDeviceStatus + "</td>");
        sEventText.append("        </tr>");
		/* Time Received */
        sEventText.append("        <tr class=groupBoxData>");
        sEventText.append("        	<td valign=\"TOP\" nowrap><b>" + msgOperationalGroup.getString(310,language) + "</b>&nbsp;</td>");
        sEventText.append("        	<td></td><td>" + receivedDateAndTime + "</td>");
        sEventText.append("        </tr>");
        /* Event Description*/
        sEventText.append("        <tr class=groupBoxData>");
        sEventText.append("        	<td valign=\"TOP\" nowrap><b>" + msgOperationalGroup.getString(311,language) + "</b>&nbsp;</td>");
        sEventText.append("        	<td></td><td>" + description + "</td>");
        sEventText.append("        </tr>");
        /* bottom table*/
        sEventText.append("        </table>");
        sEventText.append("    </td>");
        sEventText.append(" </tr>");
        sEventText.append("</table>");

        // A write failure is only printed, so the caller gets no exception and may receive partial
        // or no output.
        try {
			output.write(sEventText.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
    }  //end of getHTML

	/**
	 * Replaces the five HTML-special characters with entities and copies all others unchanged;
	 * null returns null. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
	 */
	public static String escapeHtml(String text)
	{
		if (text == null)
			return null;
		StringBuffer out = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	public void setTrapEventText(String txt)
	{
		trapEventText = txt;
	}

	/**
	 * Each token from the PagingKeywords setting (empty by default) is resolved against the
	 * notice, and empty or null values are skipped. The length test runs before each append, so
	 * the text can pass maxLength. With maxLength 10, a first value of 10 characters passes
	 * (0<=10), the comma still passes (10<=10), and the next value is dropped, giving a trailing
	 * comma.
	 */
	public void getPagingText(NoticeObject notice, String operationName, Writer output,
												int maxLength, String language, WbemUser p_User)
	{
		String globalPagingKeywords = GlobalSettings.getProperty("PagingKeywords","");
		msgTokenizer tokens = new msgTokenizer(globalPagingKeywords,null);
		StringBuffer pgrText = new StringBuffer(1024);
		String temp;

		while(tokens.hasMoreTokens())
		{
			temp = tokens.nextToken();
			if (temp==null)
				continue;

			msgParser parsedToken = new msgParser();
			String s = parsedToken.parseToken(temp,notice,null,language);

			if (s==null)
				continue;
			//may also want to word wrap token values but not necessary at this time.

			if (s.length()!=0 && pgrText.length()<=maxLength)
				pgrText.append(s);  //actual token value

			// A comma is added whenever more tokens remain, even if they later resolve to empty,
			// which can also leave a trailing delimiter.
			if (s.length()!=0 && pgrText.length()<=maxLength && tokens.hasMoreTokens())
				pgrText.append(PAGER_DELIM);
		}
		// Write errors are swallowed, and the caller is not told.
		try
		{
			output.write(pgrText.toString());
		}
		catch(Exception e)
		{
		}
	}

	//
	// Fills the Hashtable with the notice's raw fields
	//
	public void getRaw(NoticeObject notice, Hashtable raw)
	{
		// The timestamps and device are added only when present, because Hashtable does not accept
		// null values; consumers must treat those keys as optional.
		raw.put("NOTICE_ID",notice.getNoticeId());
		raw.put("NOTICE_STATE",new Integer(notice.getState()));
		raw.put("NOTICE_TYPE",new Integer(notice.getType()));
        Timestamp timeObject=notice.getGenerated();
        if (timeObject!=null) raw.put("GENERATED",timeObject);
        timeObject=notice.getFixed();
        if (timeObject!=null) raw.put("FIXED",timeObject);
        timeObject=notice.getCompleted();
        if (timeObject!=null) raw.put("COMPLETED",timeObject);
        Device d=notice.getDevice();
        if (d!=null) raw.put("DEVICE",d);
	}

	/**
	 * Joins the getRaw entries as key=value pairs separated by '|', using each value's toString.
	 * The order follows Hashtable enumeration, not insertion order, so consumers must parse by
	 * key.
	 */
	public String getNoticeRawData(NoticeObject notice) {
		Hashtable h = new Hashtable();
		getRaw(notice, h);
		String s = new String("");
		Object value = null;
		Enumeration keys = h.keys();
		while (keys.hasMoreElements()) {
			String hashKey = (String) keys.nextElement();
			value = h.get(hashKey);
			if (s.length() > 0)
				s += '|';
			s += hashKey + "=" + value.toString();
		}
		return s;
	}

	/**
	 * Deletes nothing in this class, and all three arguments are ignored.
	 */
	public void deleteNotices(int noticeId, Connection con, Statement stmt)
	{
	}

	/**
	 * Each token from the EmailKeywords setting is resolved against the notice, and each non-empty
	 * value is written on its own line ending in a newline. Unlike getPagingText, there is no
	 * length limit and no comma, and write errors are swallowed.
	 */
	public void getEmailText(NoticeObject notice, Writer output, String language, WbemUser p_User)
	{
		// When the setting is absent, the default literal is tokenized and parsed like any
		// configured value.
		String globalEmailKeywords  = GlobalSettings.getProperty("EmailKeywords","need email keywords");
		msgTokenizer tokens = new msgTokenizer(globalEmailKeywords,null);
		StringBuffer emailText = new StringBuffer(1024);
		String temp;
		while(tokens.hasMoreTokens())
		{
			temp = tokens.nextToken();
			if (temp==null)
				continue;

			msgParser parsedToken = new msgParser();
			String s = parsedToken.parseToken(temp,notice,null,language);

			if (s==null || s.length()==0)
				continue;
			emailText.append(s);
			emailText.append("\n");
		}
		try
		{
			output.write(emailText.toString());
		}
		catch(Exception e)
		{
		}

	}

} //end of GenericNoticeHandler
