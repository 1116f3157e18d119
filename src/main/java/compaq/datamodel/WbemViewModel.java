package compaq.datamodel;

import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds, per key, a data model or viewer component in one table and resource bundles in another.
 */
public class WbemViewModel
{
   private int dataModelId;                                 //Unique identifier of the data model

   private Hashtable viewModelTable = new Hashtable(1);      //Maintain hashtable of available views
   private Hashtable resourceBundles = new Hashtable(1);    //Maintain resource bundles for each view

   protected void finalize() throws Throwable {

        if(viewModelTable != null) {
            viewModelTable.clear();
            viewModelTable = null;
        }
        if(resourceBundles != null) {
            resourceBundles.clear();
            resourceBundles = null;
        }
    }

   /////////////////// Data model identifier methods ///////////////////////////////

   /**
    * Set the model identifier
    * @param modelId - unique model identifier to set to.
    */
   public void setModelId(int modelId) {
      dataModelId = modelId;
   }

   /**
    * Return the model indentifier.
    * @return modelId - unique model identifier
    */
   public int getModelId(){
      return dataModelId;
   }

   /////////////////// Resource Bundle methods //////////////////////////////////////

   /**
    * Set the hashtable resource bundles for the view.
    * @param resource - Object. A hashtable of UI resource bundles.
    */
   public void setResourceBundles(Object resource) {
   	   // Replaces the whole bundle table; anything that is not a Hashtable fails with a
   	   // ClassCastException.
   	   resourceBundles = (Hashtable)resource;
   }

   /**
    * Return the UI resource bundle for a view.
    * @return resourceBundle
    */
   public UIBundle getResourceBundle(String key) {
      // Returns null when no bundle is stored under the key.
      UIBundle bundle = (UIBundle)resourceBundles.get(key);
      return bundle;
   }

   /**
    * Add a new resource bundle for a view
    * @param key - UI service name. Used to identify a particular view's collection of resource bundles
    * @param resBundles - UIBundle consisting of UI locales
    */
   public void addResourceBundle(String key, UIBundle resBundles) {
     resourceBundles.put(key,resBundles);
   }

   /////////////////// Data model methods ///////////////////////////////////////////

   public void addDataModel(String key, Object dataModel) {
      viewModelTable.put(key,dataModel);
   }

   public Object getDataModel(String key) {
      return viewModelTable.get(key);
   }

   public void removeDataModel(String key) {
      viewModelTable.remove(key);
   }

   /////////////////// UI methods ///////////////////////////////////////////

   public void setViewerUI(String key, Component uiObject) {
      // UI components share the data model table, so a key used for both keeps only the last one
      // stored.
      addDataModel(key,uiObject);
   }

   public Component getViewerUI(String key) {
      Object obj = viewModelTable.get(key);
      // Returns null when the key is missing or holds a data model.
      if (obj instanceof Component) {
         return ((Component)obj);
      }
      return null;
   }

   /**
    * Only PartialSendDataModel entries are told; other entries are left as they are.
    */
   public void removeSession(Object session) {
      Enumeration en = viewModelTable.elements();
      while(en.hasMoreElements()) {
         Object o = en.nextElement();
         if (o instanceof PartialSendDataModel) {
            PartialSendDataModel m = (PartialSendDataModel) o;
            m.removeSession(session);
         }
      }
   }

   /**
    * Entries stay in the table after their models are closed.
    */
   public void close() {
      Enumeration en = viewModelTable.elements();
      while(en.hasMoreElements()) {
         Object o = en.nextElement();
         if (o instanceof PartialSendDataModel) {
            PartialSendDataModel m = (PartialSendDataModel) o;
            m.close();
         }
      }
   }

}//end WbemViewModel
