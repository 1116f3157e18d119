/*
 * Builds a StatusColorModel for the session's user and supplies the StatusStrings resource bundle
 * in the session's language. The update and initialize hooks do nothing.
 */
package compaq.OperationalGroup.view;

import compaq.Security.UserSession;
import compaq.api.ApiUtility;
import compaq.ui.View.StatusColorModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

public class StatusColorModelBuilder extends DataModelBuilder
{
	public Object getDataModel( ViewContext viewContents, UserSession session )
	{
		return new StatusColorModel(session.getUser());
	}

	public void updateDataModel( ViewContext viewContents )
	{
	}

	public void initializeDefinition( ViewDefinition viewdefinition, View view )
	{
	}
    
    public UIBundle getUIBundle(ViewContext vc, UserSession session)
	{
	   // The session must be non-null here and in getDataModel, because both methods dereference
	   // it.
	   String lang = session.getLanguage();
	   UIBundle bundle = ApiUtility.getResourceClassBundle( "StatusStrings", lang );
	   return bundle;

	}
}
