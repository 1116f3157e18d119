/*
 * Keeps one process-wide set of status icons, loaded from image files under a scheme folder. It
 * maps a device status, given as a DeviceStatusType or its integer value, to one of those icons.
 * initialize must run before any getter, because every getter reads the static instance and throws
 * NullPointerException while it is null. destroy clears the instance so that a later initialize
 * can load another scheme.
 */
package compaq.ui.baseapplet;

import compaq.Devices.DeviceStatusType;

import java.awt.Color;
import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ColorScheme {
	private    String schemeName;
    private    ImageIcon blue_ball_small;
    private    ImageIcon green_check_small;
    private    ImageIcon orange_x_small;
    private    ImageIcon red_x_small;
    private    ImageIcon yellow_yield_small;
    private    ImageIcon informational;
    private    Vector  status = new Vector();
    private    Vector  icons  = new Vector();
	
	private static ColorScheme scheme;
	
	/**
	 * Each URL is codeBase's string, then img/, the scheme name, a slash and the file name, so
	 * scheme "dark" gives a path ending img/dark/st0.gif. The catch swallows any failure. That
	 * leaves the failing icon and every later one null, and getters then return null for them.
	 */
	private ColorScheme(URL codeBase, String schemeName) {
		this.schemeName = schemeName;
		
		try {
		String baseURL = codeBase.toString() + "img/" + schemeName + "/";
		
		blue_ball_small = new ImageIcon(new URL(baseURL +"st0.gif" ));
		green_check_small = new ImageIcon(new URL(baseURL+ "st1.gif" ));
		orange_x_small = new ImageIcon(new URL(baseURL+  "st4.gif" ));
		red_x_small = new ImageIcon(new URL(baseURL + "st5.gif" ));
		yellow_yield_small	 = new ImageIcon(new URL(baseURL +  "st3.gif" ));
		informational = new ImageIcon(new URL(baseURL + "st100.gif" ));
		} catch (Exception e)	{}
	}
	
	/**
	 * Checks the five named statuses in order, then the raw value 100. Only after that does it
	 * build a StatusIcon from the type's own color. A null type throws NullPointerException.
	 */
	public static   Icon getStatusIcon(DeviceStatusType type, boolean small) {
		if (type.equals(DeviceStatusType.UNKNOWN))
			return scheme.blue_ball_small;
		else if (type.equals(DeviceStatusType.NORMAL))
			return scheme.green_check_small;
		else if (type.equals(DeviceStatusType.MINOR))
			return scheme.yellow_yield_small;
		else if (type.equals(DeviceStatusType.MAJOR))
			return scheme.orange_x_small;
		else if (type.equals(DeviceStatusType.CRITICAL))
			return scheme.red_x_small;
		else if (type.getStatusValue() == 100)
			return scheme.informational;
		else
			return new StatusIcon(type.getColor());
	}
	
	/**
	 * Uses the same check order as the DeviceStatusType overload, but any unmatched value gets a
	 * StatusIcon in one fixed color.
	 */
	public static   Icon getStatusIcon(int status, boolean small) {
		if (DeviceStatusType.UNKNOWN.getStatusValue() == status)
			return scheme.blue_ball_small;
		else if (DeviceStatusType.NORMAL.getStatusValue() == status)
			return scheme.green_check_small;
		else if (DeviceStatusType.MINOR.getStatusValue() == status)
			return scheme.yellow_yield_small;
		else if (DeviceStatusType.MAJOR.getStatusValue() == status)
			return scheme.orange_x_small;
		else if (DeviceStatusType.CRITICAL.getStatusValue() == status)
			return scheme.red_x_small;
		else if (100 == status)
			return scheme.informational;
		else
			return new StatusIcon(new Color(153, 0, 51));
	}
	
	public static   ImageIcon getUnknownIcon(boolean small) {
		return scheme.blue_ball_small;
	}
	
	public static   ImageIcon getOkIcon(boolean small) {
		return scheme.green_check_small;
	}
	
	public static   ImageIcon getMinorIcon(boolean small) {
		return scheme.yellow_yield_small;
	}
	
	public static   ImageIcon getMajorIcon(boolean small) {
		return scheme.orange_x_small;
	}
	
	public static   ImageIcon getCriticalIcon(boolean small) {
		return scheme.red_x_small;
	}
	
	/**
	 * Only the first call since startup or since the last destroy takes effect. Later calls keep
	 * the loaded scheme even when given another name.
	 */
	public static void initialize(URL codeBase, String schemeName) {
		if (scheme == null)
			scheme = new ColorScheme(codeBase, schemeName);
	}
	
	public static void destroy() {
		scheme = null;
	}
}
