/*
 * Keeps only static final constants, so the rest of the monitor reads them as GlobalSymbols.X and
 * never makes an instance. The colours and fonts style the panels. The two groups of int codes
 * must equal the numbers the service puts in a ClientNetResponse, because callers compare them
 * with ==.
 */
package compaq.clustermonitor.mam;

import java.awt.Color;
import java.awt.Font;

/**
 *  <b>GlobalSymbols</b> holds the cluster monitor's colours and fonts, and the numbers of the
 *  cluster management service's answers and error codes.
 */
public class GlobalSymbols
{
    // colours
    public static final Color RedwoodBkColor = new Color(255, 255, 255);
    /**
     * Group box headers take the darker grey and sub-headers the lighter one, so the two levels
     * can be told apart.
     */
    public static final Color bgColorGroupBoxHeader = new Color(204, 204, 204);
    public static final Color bgColorGroupBoxSubHeader = new Color(230, 230, 230);
    public static final Color bgActiveElement = new Color(204, 204, 255);
    public static final Color fgColorLine = new Color(153, 153, 153);

    // fonts (the _p forms are plain)
    public static final Font RedwoodFont = new Font("Dialog", Font.PLAIN, 12);
    /**
     * Each bold label or header font has a plain twin of the same size (the _p constant), so a
     * panel can switch weight without changing the text's height.
     */
    public static final Font fontLabel = new Font("Dialog", Font.BOLD, 11);
    public static final Font fontLabel_p = new Font("Dialog", Font.PLAIN, 11);
    public static final Font fontGroupBoxHeader = new Font("Dialog", Font.BOLD, 12);
    public static final Font fontGroupBoxHeader_p = new Font("Dialog", Font.PLAIN, 12);
    public static final Font plainControlFont = new Font("Dialog", Font.PLAIN, 11);
    public static final Font fontLine = new Font("Dialog", Font.PLAIN, 10);

    // answers of the service (ClientNetResponse.getResponseType)
    public static final int UIINITIALIZERESP = 2000;
    /**
     * The answer types are spread through the 2000 range and the error codes through the 100
     * range, so a response type can never be mistaken for an error code.
     */
    public static final int GETUSERNAMESRESP = 2001;
    public static final int GETCLUSTERPROFILERESP = 2006;
    public static final int GETCLUSTERPROFILELISTRESP = 2007;
    public static final int GETNODEPROFILERESP = 2009;
    public static final int REPLACENODEPROFILERESP = 2011;
    public static final int REPLACECLUSTERPROFRESP = 2024;
    public static final int ADDSCOPEPROFILERESP = 2025;
    public static final int DELETESCOPEPROFILERESP = 2027;
    public static final int REPLACESCOPEPROFILERESP = 2028;
    public static final int GETSCOPEPROFILERESP = 2029;
    public static final int STARTSCOPEMONITORRESP = 2030;
    public static final int GETVISITEDINFORESP = 2033;
    public static final int GETNODECMXLISTRESP = 2034;
    public static final int GETCLUSTERCMXLISTRESP = 2035;
    public static final int REINITILIZERESP = 2036;

    // error codes (ClientNetResponse.getErrorCode)
    public static final int SUCCESS = 100;
    public static final int PROFILENOTFOUND = 101;
    public static final int PROFILEDELETED = 104;
    public static final int DATACHANGED = 120;
    /** returned by a UINetSupport request made after its stop() */
    public static final int NOTSENT = 199;
}
