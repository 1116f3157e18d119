package compaq.clustermonitor.ui.configuration;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Warning dialogs for the configuration UI, with text taken from the
 * <code>ConfigText</code> resource bundle in English or Japanese.
 * <p>
 * <b>External Classes</b>
 * <ul>Java UI - using <code>javax.swing</code>
 *  <li><code>JOptionPane</code> </ul>
 */
public class ConfigDialogs {

  /**
   * Both bundles are loaded once when the class initializes. If the ConfigText bundle cannot be
   * found, getBundle throws and no method here can be used.
   */
  static ResourceBundle formLabels_en = ResourceBundle.getBundle(
    "compaq.clustermonitor.ui.configuration.ConfigText",
    java.util.Locale.US);
  /**
   * When there are no Japanese properties, getBundle falls back to the default locale and then the
   * base bundle, so this may hold English text.
   */
  static ResourceBundle formLabels_ja = ResourceBundle.getBundle(
    "compaq.clustermonitor.ui.configuration.ConfigText",
    java.util.Locale.JAPAN);
  static java.util.Locale currentLocale = java.util.Locale.US;
  /**
   * This is null until setResource first runs, which is why every dialog calls setResource before
   * reading it.
   */
  static ResourceBundle formLabels;

  /**
   * Sets locale and resource bundle with strings for given language.
   *
   */
  public static void setResource( String theLanguage)
  {
    // English is set first so that any value other than exactly "ja" selects English, including
    // "JA" or "ja_JP". A null language throws NullPointerException.
    currentLocale = java.util.Locale.US;
    formLabels = formLabels_en;

    if (theLanguage.equals("ja"))
    {
      currentLocale = java.util.Locale.JAPAN;
      formLabels = formLabels_ja;
    }
  } // end setResource

  /**
   * The title argument is a resource key, not display text. An unknown key makes getString throw
   * MissingResourceException before any dialog appears.
   */
  public static void deviceDeletedDialog( String title, String theLanguage)
  {
    setResource (theLanguage);
    // A null parent centers the modal dialog on the screen, and the call blocks until the user
    // dismisses it.
    JOptionPane.showMessageDialog(null,
      formLabels.getString("DeviceDeleted"),
      formLabels.getString(title),
      JOptionPane.WARNING_MESSAGE);
  } // end

  public static void deviceDeletedOnLoadDialog( String title, String theLanguage)
  {
     setResource (theLanguage);
     JOptionPane.showMessageDialog(null,
       formLabels.getString("DeviceDeletedOnLoad"),
       formLabels.getString(title),
       JOptionPane.WARNING_MESSAGE);
  } // end

  public static void deviceDataChangedDialog( String title, String theLanguage)
  {
    setResource (theLanguage);
    JOptionPane.showMessageDialog(null,
      formLabels.getString("DeviceDataChanged"),
      formLabels.getString(title),
      JOptionPane.WARNING_MESSAGE);
   } // end

  public static void invalidOperationDialog( String title, String theLanguage)
  {
    setResource (theLanguage);
    JOptionPane.showMessageDialog(null,
      formLabels.getString("InvalidOp"),
      formLabels.getString(title),
      JOptionPane.WARNING_MESSAGE);
  } // end


  public static void profileNotSavedDialog( String title, String theLanguage)
  {
    setResource (theLanguage);
    // The pieces are joined with no separator, so the bundle strings must carry their own spacing
    // to read as one sentence.
    JOptionPane.showMessageDialog(null,
      formLabels.getString("UnableToSave") +
        formLabels.getString("userProfile") + "\n" +
        formLabels.getString("retryLater"),
      formLabels.getString(title),
      JOptionPane.WARNING_MESSAGE);
   } // end

  public static void userChoicesStaleDialog( String title, String theLanguage)
   {
    setResource (theLanguage);
    JOptionPane.showMessageDialog(null,
     formLabels.getString("userChoicesStale"),
     formLabels.getString(title),
     JOptionPane.WARNING_MESSAGE);
   } // end

   public static void noSaveStaleDialog( String title, String theLanguage)
   {
     setResource (theLanguage);
     // This shows the same text as profileNotSavedDialog, followed by a blank line and the
     // stale-choices notice.
     JOptionPane.showMessageDialog(null,
       formLabels.getString("UnableToSave") +
          formLabels.getString("userProfile") + "\n" +
            formLabels.getString("retryLater") + "\n\n" +
              formLabels.getString("userChoicesStale"),
       formLabels.getString(title),
       JOptionPane.WARNING_MESSAGE);
   } // end

   public static void noUserListDialog( String title, String theLanguage)
   {
     setResource (theLanguage);
     // The NotFound suffix is shared by the UserList, NodeList, ClusterList and NodeInfo messages,
     // so its wording must read correctly after each of them.
     JOptionPane.showMessageDialog(null,
       formLabels.getString("UserList") +
         formLabels.getString("NotFound"),
       formLabels.getString(title),
       JOptionPane.WARNING_MESSAGE);
   } // end

   public static void unableToSaveDialog( String title, String theLanguage)
   {
     setResource (theLanguage);
     JOptionPane.showMessageDialog(null,
       formLabels.getString("UnableToSave"),
       formLabels.getString(title),
       JOptionPane.WARNING_MESSAGE);
   } // end

   public static void nodeInfoNotSavedDialog( String title, String theLanguage)
   {
     setResource (theLanguage);
      // The two newlines leave a blank line between the save failure and the refresh advice.
      JOptionPane.showMessageDialog(null,
        formLabels.getString("UnableToSave") +
          formLabels.getString("NodeInfo") + "\n\n" +
             formLabels.getString("Refresh") +
               formLabels.getString("Reenter"),
        formLabels.getString(title),
        JOptionPane.WARNING_MESSAGE);
   } // end

   public static void noNodeListDialog( String title, String theLanguage)
   {
     setResource (theLanguage);
     JOptionPane.showMessageDialog(null,
       formLabels.getString("NodeList") +
         formLabels.getString("NotFound"),
       formLabels.getString(title),
       JOptionPane.WARNING_MESSAGE);
   } // end

   public static void noClusterListDialog( String title, String theLanguage)
   {
     setResource (theLanguage);
     JOptionPane.showMessageDialog(null,
       formLabels.getString("ClusterList") +
         formLabels.getString("NotFound"),
       formLabels.getString(title),
       JOptionPane.WARNING_MESSAGE);
   } // end

   public static void noNodeInfoDialog( String title, String theLanguage)
   {
     setResource (theLanguage);
     JOptionPane.showMessageDialog(null,
       formLabels.getString("NodeInfo") +
         formLabels.getString("NotFound"),
       formLabels.getString(title),
       JOptionPane.WARNING_MESSAGE);
   } // end

   /*
   *  N A M E
   *
   *	timeoutOnLoadDialog
   *
   *  I N T E R F A C E
   *
   *	title	   -- resource key of the window title
   *	theLanguage  -- language preference for text in window
   *
   *  D E S C R I P T I O N
   *
   *  Displays warning dialog advising that a load request timed out
   *  and that the user should try again later.
   *
   */

  public static void timeoutOnLoadDialog( String title, String theLanguage)
  {
      setResource (theLanguage);
      JOptionPane.showMessageDialog(null,
         formLabels.getString("TimeoutOnLoad") + "\n" +
           formLabels.getString("UnavailableTryAgain"),
         formLabels.getString(title),
         JOptionPane.WARNING_MESSAGE);
  } // end


  /*
  *  N A M E
  *
  *  timeoutOnSaveDialog
  *
  *  I N T E R F A C E
  *
  *      title    -- resource key of the window title
  *      theLanguage  -- language preference for text in window
  *
  *  D E S C R I P T I O N
  *
  *  Displays warning dialog advising that a save request timed out
  *  and that the user should try again later.
  *
  */

 public static void timeoutOnSaveDialog( String title, String theLanguage)
 {
      setResource (theLanguage);
      JOptionPane.showMessageDialog(null,
          formLabels.getString("TimeoutOnSave") + "\n" +
            formLabels.getString("UnavailableTryAgain"),
          formLabels.getString(title),
          JOptionPane.WARNING_MESSAGE);
 } // end
 
 public static void saveFailureWarningDialog( String title, String theLanguage )
 {
	  setResource( theLanguage );
	  JOptionPane.showMessageDialog(null,
		  formLabels.getString("UnableToSaveProperties" ),
		  formLabels.getString(title),
		  JOptionPane.WARNING_MESSAGE);
 } // end

  public static void invalidPropertyDataDialog( String title, String theLanguage )
  { 
	  setResource( theLanguage );
	  JOptionPane.showMessageDialog(null,
		  formLabels.getString("InvalidData" ),
		  formLabels.getString(title),
		  JOptionPane.WARNING_MESSAGE);
  } // end

} // end class
