/*
 * Expands the percent-delimited keywords in one template token into a notice's values, for the
 * text of a trap message. parseToken scans the token from left to right for pairs of '%' and
 * copies the literal text between the pairs unchanged. It looks up each enclosed name in getValue,
 * and a single keyword without a value drops the whole token. getValue matches names without
 * regard to case and reads the notice's device, severity, state, times, type, id and localized
 * texts, formatting times through getTime.
 */
package compaq.protocol.snmp.trap;

import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeState;
import compaq.OperationalGroup.msgOperationalGroup;
import compaq.Utility.XeDateAndTime;
import compaq.api.OperationalGroup.NoticeApi;

import java.sql.Timestamp;
import java.util.Locale;

/**
 *  <b>msgParser</b> expands one token of a message keyword template (see msgTokenizer) for a
 *  notice: each <code>%keyword%</code> in the token is replaced by the notice's value, the text
 *  around it is kept. The keywords (case is ignored) are
 *  <code>%DeviceName%</code>, <code>%Severity%</code>, <code>%State%</code>,
 *  <code>%Generated%</code>, <code>%Fixed%</code>, <code>%Completed%</code>,
 *  <code>%NoticeType%</code>, <code>%NoticeId%</code>, <code>%Label%</code> and
 *  <code>%Description%</code>.
 */
public class msgParser
{
    public msgParser()
    {
    }

    /**
     * @param token one token of the template
     * @param notice the notice whose values replace the keywords
     * @param unused not used (callers pass null)
     * @param lang language of the texts
     * @return the expanded token, or null when it names an unknown keyword or one the notice
     *         has no value for (such a token is left out of the message)
     */
    public String parseToken(String token, NoticeObject notice, Object unused, String lang)
    {
        // The buffer starts with room for the token plus 32 characters and still grows when the
        // values are longer.
        StringBuffer out = new StringBuffer(token.length() + 32);
        int pos = 0;
        int start;
        // pos marks the first character not yet copied, and each turn finds the next opening '%'
        // at or after it. For "Dev %DeviceName% down" with device "srv1": start is 4 and end is
        // 15, "Dev " is copied, then "srv1", and pos becomes 16. The tail " down" is appended
        // after the loop, giving "Dev srv1 down".
        while ((start = token.indexOf('%', pos)) >= 0)
        {
            int end = token.indexOf('%', start + 1);
            // A lone '%' with no closing partner ends the scan, and the final append keeps it and
            // everything after it as literal text, so "50% load" stays "50% load".
            if (end < 0)
                break;
            String value = getValue(token.substring(start + 1, end), notice, lang);
            // One unknown keyword rejects the whole token, not just that keyword. "%%" gives an
            // empty name, which matches nothing, so it also yields null.
            if (value == null)
                return null;
            out.append(token.substring(pos, start));
            out.append(value);
            pos = end + 1;
        }
        // Copies the text after the last keyword, or the whole token when it has none, so plain
        // text passes through unchanged.
        out.append(token.substring(pos));
        return out.toString();
    }

    /** @return the notice's value for the keyword, or null */
    private String getValue(String keyword, NoticeObject notice, String lang)
    {
        // Each branch returns at once, and names are compared without regard to case, so
        // "devicename" and "DEVICENAME" both match. A notice without a device gives null here,
        // which drops the token.
        if (keyword.equalsIgnoreCase("DeviceName"))
            return notice.getDevice() == null ? null : notice.getDevice().getDeviceName();
        // The language code becomes a Locale for the severity's text. getSeverity() is read
        // without a null check, so the notice must carry a severity.
        if (keyword.equalsIgnoreCase("Severity"))
            return notice.getSeverity().getNoticeSeverityStr(new Locale(lang));
        if (keyword.equalsIgnoreCase("State"))
        {
            // Only the completed and in-progress states have their own texts; every other state
            // value reads as not cleared.
            if (notice.getState() == NoticeState.COMPLETED.ord)
                return msgOperationalGroup.getString(msgOperationalGroup.CLEARED, lang);
            if (notice.getState() == NoticeState.INPROGRESS.ord)
                return msgOperationalGroup.getString(msgOperationalGroup.IN_PROGRESS, lang);
            return msgOperationalGroup.getString(msgOperationalGroup.NOT_CLEARED, lang);
        }
        if (keyword.equalsIgnoreCase("Generated"))
            return getTime(notice.getGenerated());
        if (keyword.equalsIgnoreCase("Fixed"))
            return getTime(notice.getFixed());
        if (keyword.equalsIgnoreCase("Completed"))
            return getTime(notice.getCompleted());
        // String concatenation turns the type and the id into text, so these two keywords never
        // yield null.
        if (keyword.equalsIgnoreCase("NoticeType"))
            return "" + notice.getType();
        if (keyword.equalsIgnoreCase("NoticeId"))
            return "" + notice.getId();
        if (keyword.equalsIgnoreCase("Label"))
            return NoticeApi.getNoticeLabel(notice, lang);
        if (keyword.equalsIgnoreCase("Description"))
            return NoticeApi.getNoticeDescription(notice, lang);
        return null;
    }

    /**
     * Formats a notice time through XeDateAndTime; the three time keywords all use it.
     */
    private static String getTime(Timestamp time)
    {
        // A notice with no time for this keyword yields null, which makes parseToken leave the
        // whole token out of the message.
        if (time == null)
            return null;
        return XeDateAndTime.getXeDateAndTime(time, true);
    }
}
