/*
 * Turns a page name and parameter pairs into URL text for the profiles' viewer getters. The page
 * is resolved against the code base when it can be, and each non-null parameter value is
 * URL-encoded and appended in order.
 */
package compaq.clustermonitor.mam.mammanager.profiles;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 *  <b>ProfileUrls</b> makes the URL of a data viewer page from the page the profiles name
 *  (relative to the code base) and the item's parameters.
 */
class ProfileUrls
{
    /**
     * @param nameValues parameter names and values in turn; a null value is left out
     * @return the URL as text, or null when there is no page
     */
    static String page(URL codeBase, String page, String[] nameValues)
    {
        // With no page there is nothing to open, so the caller gets null rather than a URL made
        // only of parameters.
        if (page == null || page.length() == 0)
            return null;
        StringBuffer url = new StringBuffer();
        try
        {
            // A relative page is resolved against the code base. If the page cannot be made into a
            // URL, or if there is no code base, the page text is used as it is.
            url.append(codeBase != null ? new URL(codeBase, page).toExternalForm() : page);
        }
        catch (MalformedURLException mue)
        {
            url.append(page);
        }
        // If the page already carries a query, the parameters are joined with & from the start.
        char sep = page.indexOf('?') >= 0 ? '&' : '?';
        // The loop stops at i + 1 < length, so a last name with no value is ignored instead of
        // overrunning the array.
        for (int i = 0; i + 1 < nameValues.length; i += 2)
        {
            if (nameValues[i + 1] == null)
                continue;
            try
            {
                // The UTF-8 form encoding turns a space into + and escapes &, =, and ?, so a value
                // cannot break the query apart.
                url.append(sep).append(nameValues[i]).append('=')
                   .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
            }
            catch (UnsupportedEncodingException uee)
            {
                url.append(sep).append(nameValues[i]).append('=').append(nameValues[i + 1]);
            }
            // After the first parameter is written, every later one is joined with &.
            sep = '&';
        }
        return url.toString();
    }
}
