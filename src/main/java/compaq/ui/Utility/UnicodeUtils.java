/*
 * Decodes escape() sequences in a single pass over the string. Each '%' is checked with hexValue
 * for two digits, or for four after a 'u'. When the digits are valid, the decoded character is
 * appended and the scan jumps past them; otherwise the '%' is copied and the scan moves on one
 * character.
 */
package compaq.ui.Utility;

/**
 *  <b>UnicodeUtils</b> undoes the browser's escape() of a string: %XX gives the character of
 *  code XX, %uXXXX the character of code XXXX. A '%' not followed by such digits stays as it is.
 */
public class UnicodeUtils
{
    public static String unescape(String s)
    {
        StringBuffer sb = new StringBuffer(s.length());
        int i = 0;
        while (i < s.length())
        {
            char c = s.charAt(i);
            if (c == '%')
            {
                // A 'u' straight after the '%' always asks for four digits; when they are invalid
                // there is no fallback to two, so "%uZZ" is copied as it is.
                int digits = (i + 1 < s.length() && s.charAt(i + 1) == 'u') ? 4 : 2;
                int start = (digits == 4) ? i + 2 : i + 1;
                int code = hexValue(s, start, digits);
                if (code != -1)
                {
                    sb.append((char)code);
                    // Moves past the whole sequence, three characters for %XX and six for %uXXXX.
                    i = start + digits;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    /** @return the value of the hex digits at s[start..start+count), or -1 */
    private static int hexValue(String s, int start, int count)
    {
        // A sequence cut off at the end of the string, such as a trailing "%4", gives -1, so its
        // '%' is kept.
        if (start + count > s.length())
            return -1;
        int value = 0;
        for (int i = start; i < start + count; i++)
        {
            // Character.digit accepts upper and lower case hex letters.
            int d = Character.digit(s.charAt(i), 16);
            if (d == -1)
                return -1;
            value = value * 16 + d;
        }
        return value;
    }
}
