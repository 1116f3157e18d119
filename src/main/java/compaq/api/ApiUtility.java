/*
 * Loads a resource class's properties file, wraps it in a UIBundle, and looks single texts up
 * through that bundle. Each call reads the file anew, and a missing or unreadable file leads to
 * null or the caller's default.
 */
package compaq.api;

import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 *  <b>ApiUtility</b> reads the texts of the resource classes, on the server and in the applets.
 *  <p>Resource class <i>Name</i> is the file resources/<i>Name</i>.properties next to this
 *  class, with lines <i>key</i>.<i>property</i>=<i>text</i> (the key may hold dots, the property
 *  not). There are English texts only: every language gets them.
 */
public class ApiUtility
{
    /**
     * @return a new bundle of the texts of the resource class (callers may merge into it), or
     *         null when there is no such resource class
     */
    public static UIBundle getResourceClassBundle(String resourceClass, String lang)
    {
        // The name is relative, so it resolves against this class's package: "NoticeType" opens
        // compaq/api/resources/NoticeType.properties.
        InputStream in = ApiUtility.class.getResourceAsStream("resources/" + resourceClass + ".properties");
        if (in == null)
            return null;
        Properties p = new Properties();
        try
        {
            p.load(in);
            in.close();
        }
        catch (IOException e)
        {
            return null;
        }
        // A fresh bundle is made on each call; lang is passed along but does not change which file
        // is read.
        UIBundle bundle = new UIBundle(null, lang);
        bundle.addResourceClass(resourceClass, p);
        return bundle;
    }

    /** @return the text of the resource class, or def when there is none */
    public static String getAString(String resourceClass, String key, String property, String lang, String def)
    {
        // The file is read again on every call, because nothing here caches bundles.
        UIBundle bundle = getResourceClassBundle(resourceClass, lang);
        String s = bundle == null ? null : bundle.getString(resourceClass, key, property);
        return s == null ? def : s;
    }
}
