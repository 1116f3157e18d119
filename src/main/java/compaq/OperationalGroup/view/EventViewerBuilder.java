/*
 * This builder is registered in DataModelBuilder under the EventDetailsViewer class name. Each
 * getDataModel call returns a new EventDetailsViewer regardless of context or session. The update
 * and initialize hooks do nothing, and getUIBundle always returns null.
 */
package compaq.OperationalGroup.view;

import compaq.Security.UserSession;
import compaq.ui.View.TableView.EventDetailsViewer;
import compaq.ui.internationalization.resourcebundles.UIBundle;

public class EventViewerBuilder extends DataModelBuilder
{
	public Object getDataModel( ViewContext viewContents, UserSession session )
	{
		return new EventDetailsViewer();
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
