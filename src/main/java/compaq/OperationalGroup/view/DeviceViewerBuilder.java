/*
 * This builder is registered in DataModelBuilder under the DeviceDetailsViewer class name. Each
 * getDataModel call returns a fresh DeviceDetailsViewer without reading the context or session.
 * The update and initialize hooks do nothing, and no UI bundle is supplied.
 */
package compaq.OperationalGroup.view;

import compaq.Security.UserSession;
import compaq.ui.View.TableView.DeviceDetailsViewer;
import compaq.ui.internationalization.resourcebundles.UIBundle;

public class DeviceViewerBuilder extends DataModelBuilder
{
	public Object getDataModel( ViewContext viewContents, UserSession session )
	{
		return new DeviceDetailsViewer();
	}

	public void updateDataModel( ViewContext viewContents )
	{
	}

	public void initializeDefinition( ViewDefinition viewdefinition, View view )
	{
	}

	public UIBundle getUIBundle(ViewContext vc, UserSession session)
	{
		return null;
	}
}
