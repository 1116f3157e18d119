/*
 * Defines the seven notice severities as shared constants built from the msgOperationalGroup
 * numbers, and finds one by number by scanning allSeverities. Because the constructor is private,
 * these are the only instances, so severities can be compared by identity.
 */
package compaq.OperationalGroup;

import compaq.api.ApiUtility;

import java.util.Locale;

/**
 *  <b>NoticeSeverity</b> is one of the fixed severities of a notice (an event), with the value
 *  stored in notices.NoticeSeverity (msgOperationalGroup.NOTICESEVERITY_*).
 */
public class NoticeSeverity
{
    public static final NoticeSeverity UNKNOWN = new NoticeSeverity(msgOperationalGroup.NOTICESEVERITY_UNKNOWN);
    public static final NoticeSeverity OK = new NoticeSeverity(msgOperationalGroup.NOTICESEVERITY_OK);
    public static final NoticeSeverity WARNING = new NoticeSeverity(msgOperationalGroup.NOTICESEVERITY_WARNING);
    public static final NoticeSeverity MINOR = new NoticeSeverity(msgOperationalGroup.NOTICESEVERITY_MINOR);
    public static final NoticeSeverity MAJOR = new NoticeSeverity(msgOperationalGroup.NOTICESEVERITY_MAJOR);
    public static final NoticeSeverity CRITICAL = new NoticeSeverity(msgOperationalGroup.NOTICESEVERITY_CRITICAL);
    public static final NoticeSeverity INFORMATIONAL = new NoticeSeverity(msgOperationalGroup.NOTICESEVERITY_INFORMATIONAL);

    /**
     * A number held by no entry makes getNoticeSeverityByVal return null; callers such as
     * NoticeObject.getSeverity substitute UNKNOWN.
     */
    private static final NoticeSeverity allSeverities[] = { UNKNOWN, OK, WARNING, MINOR, MAJOR, CRITICAL, INFORMATIONAL };

    private int severity;

    private NoticeSeverity(int severity)
    {
        this.severity = severity;
    }

    /** @return the severity of that value, or null when there is none */
    public static NoticeSeverity getNoticeSeverityByVal(int value)
    {
        for (int i = 0; i < allSeverities.length; i++)
        {
            if (allSeverities[i].severity == value)
                return allSeverities[i];
        }
        return null;
    }

    public int getNoticeSeverity()
    {
        return severity;
    }

    /** @return the label of resource class NoticeSeverityStrings in the language of the locale */
    public String getNoticeSeverityStr(Locale locale)
    {
        // Only the locale's language is used; the severity number is both the resource key and the
        // fallback text.
        return ApiUtility.getAString("NoticeSeverityStrings", String.valueOf(severity), "label",
                                     locale.getLanguage(), String.valueOf(severity));
    }

    public String toString()
    {
        // Always gives the English label, whatever the default locale.
        return getNoticeSeverityStr(Locale.ENGLISH);
    }
}
