/*
 * Splits a comma-separated keyword template into trimmed tokens, one per call. It wraps a
 * StringTokenizer that is created once in the constructor and consumed by each nextToken call, so
 * callers check hasMoreTokens before every nextToken.
 */
package compaq.protocol.snmp.trap;

import java.util.StringTokenizer;

/**
 *  <b>msgTokenizer</b> splits a message keyword template (the settings EmailKeywords and
 *  PagingKeywords) into its tokens. The tokens are separated by commas; each is a
 *  <code>%keyword%</code>, plain text, or text with keywords in it (see msgParser), and is
 *  returned trimmed. A blank token is returned as null.
 */
public class msgTokenizer
{
    /** separates the tokens of a template */
    public static final String TOKEN_DELIMITER = ",";

    private StringTokenizer tokens;

    /**
     * @param template the keyword template
     * @param unused not used (callers pass null)
     */
    public msgTokenizer(String template, Object unused)
    {
        // StringTokenizer skips empty pieces, so "a,,b" yields only "a" and "b". Only a piece made
        // of spaces, as in "a, ,b", reaches nextToken as blank.
        tokens = new StringTokenizer(template, TOKEN_DELIMITER);
    }

    public boolean hasMoreTokens()
    {
        return tokens.hasMoreTokens();
    }

    /** @return the next token, trimmed, or null when it is blank */
    public String nextToken()
    {
        // Throws NoSuchElementException when no token is left, so hasMoreTokens must be checked
        // first.
        String token = tokens.nextToken().trim();
        if (token.length() == 0)
            return null;
        return token;
    }
}
