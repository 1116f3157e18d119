package compaq.OperationalGroup.view;

import compaq.Security.UserSession;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Hashtable;

/**
 * Maps viewer class names to the builder that makes their data model. The keys match the viewer
 * names passed to addViewer in the view setups.
 */
public abstract class DataModelBuilder
{
	abstract public Object getDataModel( ViewContext viewContents, UserSession session );
	abstract public void   updateDataModel( ViewContext viewContents );
	abstract public void   initializeDefinition( ViewDefinition viewdefinition, View view );
	abstract public UIBundle getUIBundle(ViewContext vc, UserSession session);

	static Hashtable dataModelBuilders = new Hashtable(3);
  
  /**
   * Runs once when this class loads, so these five builders are registered before any lookup.
   */
  static
  {
    DataModelBuilder.addModelBuilder("compaq.ui.View.TableView.MapleTable", 
			             new TableModelBuilder());
    DataModelBuilder.addModelBuilder("compaq.ui.View.StatusColorModelViewer", 
			            new StatusColorModelBuilder());

    DataModelBuilder.addModelBuilder("compaq.ui.View.TableView.DeviceDetailsViewer", 
			             new DeviceViewerBuilder());
    DataModelBuilder.addModelBuilder("compaq.ui.View.TableView.EventDetailsViewer", 
			             new EventViewerBuilder());
    DataModelBuilder.addModelBuilder("compaq.ui.View.CMModelBuilder",
                                     new CMModelBuilder());   
                                                         
  }
	/**
	* Add a DataModelBuilder to the list of model builders found in the system
	*
	* @param name    The class name of the object requiring a data model
	* @param builder The builder which creates that data model
	*/
	public static void addModelBuilder(String name, DataModelBuilder builder )
	{
		// Hashtable replaces an earlier builder registered under the same name and rejects a null
		// name or builder.
		dataModelBuilders.put(name, builder);
	}	

	/**
	* Get a data model builder from the list of classname/data model pairs
	*
	* @param name Class name to find in the set of system builders
	*/
	public static DataModelBuilder getModelBuilder(String name)
	{
		// Returns null for a name that was never registered.
		return (DataModelBuilder)dataModelBuilders.get(name);
	}

}
