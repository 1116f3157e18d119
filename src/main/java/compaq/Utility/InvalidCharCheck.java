/*
 * Holds one fixed string of forbidden characters, used both for checking names and for listing the
 * characters in messages. Separately, it doubles quotes for SQL literals.
 */
package compaq.Utility;

/**
 *  <b>InvalidCharCheck</b> checks user-entered names and escapes text for SQL string literals.
 *  <p>A name may not hold the characters that break the places it goes: HTML pages
 *  (<code>&lt; &gt; &amp; "</code>), SQL literals (<code>'</code>), the bar-separated view
 *  categories (<code>|</code>), URLs and file names (<code>% \</code>).
 */
public class InvalidCharCheck
{
    private static final String INVALID_CHARS = "<>&\"'|%\\";

    /** doubles every single quote so that the text can sit between quotes in SQL; null gives "" */
    public static String sqlSafeThis(String text)
    {
        if (text == null)
            return "";
        // The 8 extra characters leave room for a few doubled quotes before the buffer grows.
        StringBuffer sb = new StringBuffer(text.length() + 8);
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            sb.append(c);
            // O'Brien becomes O''Brien.
            if (c == '\'')
                sb.append('\'');
        }
        return sb.toString();
    }

    /** @return true when the text holds none of the invalid characters */
    public static boolean checkString(String text)
    {
        for (int i = 0; i < INVALID_CHARS.length(); i++)
        {
            // Each forbidden character is looked up with indexOf. An empty text passes, and a null
            // text throws NullPointerException.
            if (text.indexOf(INVALID_CHARS.charAt(i)) != -1)
                return false;
        }
        return true;
    }

    /** @return the invalid characters as plain (not HTML) text separated by commas */
    public static String getInvalidCharsNonHtmlCommaList()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < INVALID_CHARS.length(); i++)
        {
            if (i > 0)
                sb.append(", ");
            // The result reads <, >, &, ", ', |, %, \ without any escaping.
            sb.append(INVALID_CHARS.charAt(i));
        }
        return sb.toString();
    }
}
