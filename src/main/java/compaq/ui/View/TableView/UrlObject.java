package compaq.ui.View.TableView;

import java.io.Serializable;

/**
 * Serializable holder for a link. displayMode and linkType start at 0, which matches none of the
 * constants below.
 */
public class UrlObject implements Serializable {
		
	/**
	 * http url string  
	 */
	public String url = null;
	
	/**
	 * display mode defined below  
	 */
	public int displayMode = 0;
	
	/**
	 * whether the url is reached via the home page
	 */
	public boolean isViaHomePage = false;

	/**
	 * id of the notice this link belongs to
	 */
	public int associatedNoticeId = 0;

	/**
	 * type of link for the health icon display, defined below
	 */
	public int linkType = 0;
	
	/**
		display mode for display in the same browser
	*/
	public static final int SAME_BROWSER = 1;

	/**
		display mode for display in a separate browser
	*/
	public static final int SEPARATE_BROWSER = 2;
		
	/**
	 * link type to show status for devices 
	 */
	public static final int DEVICE_STATUS_RENDERER = 1;
	/**
	 * link type to show status for software 
	 */
	public static final int SOFTWARE_STATUS_RENDERER = 2;
	
	/**
	 * Leaves every field at its default; callers assign the public fields directly.
	 */
	public UrlObject() {

	}
	
}
