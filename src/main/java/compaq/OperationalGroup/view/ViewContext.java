/*
 * Keeps the per-view state that serves one view to many client sessions: one shared
 * WbemTableModel, the sessions viewing it, cached UI bundles and any extra model builders. It also
 * turns automation and session events into view closes, client replies and refreshes. The
 * constructor puts the instance in the static openedViews list and subscribes it to the session
 * list, the numeric event 41 and three named messages. close() undoes both steps, so a context
 * leaves the list and stops getting events only after close(). build(), close() and the
 * model-request handler share the viewSynch lock around viewModel and the bundle cache.
 */
package compaq.OperationalGroup.view;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.SessionList;
import compaq.Security.SessionListEvent;
import compaq.Security.SessionListListener;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.datamodel.WbemTableModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class <code>ViewContext</code> is a context for a particular view.
 *
 */
public class ViewContext implements SessionListListener, AutomationListener
{
    /**
     * Process-wide list of contexts that have been constructed and not yet closed; the static
     * lookups below scan it in insertion order.
     */
    static Vector openedViews = new Vector(1);
    static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem(
        "OperationalGroup.View");

    ViewDefinition viewDefinition;
    View view;

    /**
     * Null until the first build() whose builder returns a model, and reset to null by close().
     */
    WbemTableModel viewModel = null;
    /**
     * Cluster model id set through setCMModelId; 0 means none, which is why closeView(int) ignores
     * a zero value.
     */
    int CMModelId = 0;

    /**
     * Sessions that currently have this view open.
     *
     */
    Vector usersViewing = new Vector(1);
    /**
     * Parallel to modelBuilders: addModel appends to both, but only modelBuilders is read, by
     * update().
     */
    Vector modelNames = new Vector(1);
    Vector modelBuilders = new Vector(1);
    /**
     * UI bundles keyed by model name, filled by build(), returned in the model-request reply and
     * emptied by close().
     */
    Hashtable viewResourceBundle = new Hashtable(1);
   	
	/**
	 * Message ids are looked up by name for each instance, and eventOccurred compares them with
	 * the incoming event id.
	 */
	int WbemViewModelRequestId = Message.getMessageId("compaq.WbemViewLoaderRequest");
	int DeleteDevicesId = Message.getMessageId("compaq.DevicesDeleted");
	int ClearEventsId = Message.getMessageId("compaq.EventsCleared");

    /**
     * Lock object for viewModel, CMModelId and viewResourceBundle; it is never used as a value.
     */
    Object viewSynch = new Integer(0);
    /**
     * Creates a new <code>ViewContext</code> instance.
     *
     * @param view a <code>View</code> value
     * @param viewDef a <code>ViewDefinition</code> value
     */
    public ViewContext(View view, ViewDefinition viewDef)
    {
        this.view = view;

        DebugOutput.log(viewDebug, 10,
            "Create view context and listeners for ".concat
            (String.valueOf(view.getViewName()))); 
        
        viewDefinition = viewDef;
        // The context is listed as opened before any listener is registered, so the static lookups
        // can see it before it receives events.
        openedViews.addElement(this);

        // Add listeners; 41 is the data model close event
        SessionList.sessionList.addSessionListListener(this);
        InterconnectEngine.maEngine.addEventSink(this, 41);

		InterconnectEngine.maEngine.addEventSink(this, 
			"compaq.WbemViewLoaderRequest");
			
		InterconnectEngine.maEngine.addEventSink(this,
			"compaq.DevicesDeleted");
		InterconnectEngine.maEngine.addEventSink(this,
			"compaq.EventsCleared");
    }
    /**
     * Dispatches on the event id. Event 41 and the model request both carry a Vector whose element
     * 0 is a model id and element 1 a sender id, and both cast them to Integer.
     */
    public void eventOccurred(AutomationEvent ae)
    {
        int eventId = ae.getEventId();
        if (eventId == 41)
        {
            NetAutomationEvent ge = (NetAutomationEvent)ae;
            UserSession user = ge.getSession();
            Vector data = (Vector)ge.getData();
            Integer modelId = (Integer)data.elementAt(0);
            Integer senderId = (Integer)data.elementAt(1);
            
            // The cluster id is checked before viewModel. A close for the cluster model therefore
            // closes the view only when its type is exactly "ClusterViews", even if a table model
            // also exists.
            if (modelId.intValue() == CMModelId)
            {
                DebugOutput.log(viewDebug, 10, 
                    "ViewContext recieved CM DATA_MODEL_CLOSE event from ".
                    concat(String.valueOf(user)).
                    concat(String.valueOf("  View Close, my view is ")).
                    concat(String.valueOf(this.view)));
                if (view.getViewType().equals("ClusterViews"))
                    view.closeView(user);
                else
                    DebugOutput.log(viewDebug, 10, "ViewContext Skipping close not cluster view for this context ");
                
            }
            else if (viewModel != null )
            {
                DebugOutput.log(viewDebug, 10, 
                    "ViewContext received DATA_MODEL_CLOSE event ".
                    concat(String.valueOf(eventId)).
                    concat(String.valueOf(" on ModelID:")).
                    concat(String.valueOf(modelId)).
                    concat(String.valueOf("/")).
                    concat(String.valueOf(viewModel.getModelId())).
                    concat(String.valueOf(" SenderId:")).
                    concat(String.valueOf(senderId)).
                    concat(String.valueOf("/")).
                    concat(String.valueOf(viewModel.getClientSenderId(user))).
					concat(String.valueOf(" (request/Current)"))
                    );

                // A close event for some other model id is only logged.
                if (modelId.intValue() == this.viewModel.getModelId())
                {
                    synchronized (viewSynch ) {
                        // The view closes for this session only when the event's sender id equals
                        // the one the model holds for that session. For example, a close with
                        // sender 7 is ignored while the model records 9.
                        if (viewModel.getClientSenderId(user) ==  senderId.intValue() )
                        {
                            DebugOutput.log(viewDebug, 10, 
                               "\tViewContext DATA_MODEL_CLOSE event remove user ".
                                concat(String.valueOf(user)));
                            view.closeView(user);
                        }
                        else
                            DebugOutput.log(viewDebug, 15, "ViewContext recieved DATA_MODEL_CLOSE event ".
                             concat(String.valueOf(eventId)).
                            concat(String.valueOf(" with invalid sender id. Ignored")));

                    }
                }
                else
                    DebugOutput.log(viewDebug, 15, "ViewContext recieved DATA_MODEL_CLOSE event ".
                                concat(String.valueOf(eventId)).
                                concat(String.valueOf(" with invalid view id. Ignored")));
            }
            else            
                DebugOutput.log(viewDebug, 15, "ViewContext recieved DATA_MODEL_CLOSE event with viewModel is null" );

        }
		else if(eventId == WbemViewModelRequestId)		
		{
			NetAutomationEvent ge = (NetAutomationEvent)ae;
            UserSession user = ge.getSession();
            Vector data = (Vector)ge.getData();
            Integer modelId = (Integer)data.elementAt(0);
            Integer senderId = (Integer)data.elementAt(1);

			DebugOutput.log(viewDebug, 10,"ViewContext received client WbemViewModelRequest event. ModelId:".concat(String.valueOf(modelId))
				.concat(String.valueOf(" SenderId:")).concat(String.valueOf(senderId)));

			synchronized (viewSynch ) {
				// With no model yet built, or no model id in the request, the request gets no
				// reply at all.
				if( (viewModel != null) &&  ( modelId != null   ) )
				{
					DebugOutput.log(viewDebug, 10, 
						"ViewContext WbemViewModelRequestId event on ModelID:".
						concat(String.valueOf(modelId)).concat(String.valueOf("/")).
						concat(String.valueOf(viewModel.getModelId())).concat(String.valueOf(" SenderId:")).
						concat(String.valueOf(senderId)).concat(String.valueOf("/")).
						concat(String.valueOf(viewModel.getClientSenderId(user))).
						concat(String.valueOf(" (request/Current)")));	


                    if ( viewModel.getModelId()  == modelId.intValue() )
					{
						// Reply layout is positional: 0 column names, 1 column info, 2 default
						// model name, 3 its cached bundle. Element 3 is null when build() never
						// stored a bundle.
						Vector response = new Vector(5);
						response.addElement(viewModel.getColumnNames()); 
						response.addElement(viewModel.getColumnInfo());

						// The default model name and its resource bundle
						response.addElement(viewDefinition.getDefaultModelName()); 
						response.addElement(viewResourceBundle.get(viewDefinition.getDefaultModelName()) ); 

						// The reply is linked to the incoming request, so the cast assumes the
						// WbemViewLoaderRequest event arrives as a NetAutomationEventRequest.
						NetAutomationEvent nae = new NetAutomationEventReply(this,
							 "compaq.WbemViewModelResponse", response,(NetAutomationEventRequest)ge, null);

						InterconnectEngine.maEngine.fireEvent(nae);
						DebugOutput.log(viewDebug, 15, 
							"ViewContext.fire WbemViewModelResponse event for ModelId ".
							concat(String.valueOf(modelId)).concat(String.valueOf(" SenderId ")).
							concat(String.valueOf(senderId)));

                        // The reply goes out for any sender id, but the client is marked ready
                        // only when the sender id matches the model's record for that session.
                        if ( viewModel.getClientSenderId(user) ==  senderId.intValue() )
						{
                            viewModel.setClientIsReady(user,senderId );
							DebugOutput.log(viewDebug, 15, 
							"ViewContext WbemViewModelResquest Set Client is ready for sender ID ".
							concat(String.valueOf(senderId)));	
						}
					}
				} else  {
					DebugOutput.log(viewDebug, 5, 
						"ViewContext.WbemViewModelResponse invalid WbemTableModel in view. Ignore ... ");
				}

			}
		}
		else if ((eventId == DeleteDevicesId) || (eventId == ClearEventsId))
		{	
			DebugOutput.log(viewDebug, 10,"ViewContext received cleared event or delted devices event");

			// A refresh runs only when the message kind matches the view type, compared ignoring
			// case. DevicesDeleted refreshes a "deviceviews" view, but EventsCleared leaves that
			// same view untouched.
			String viewType = view.getViewType();
			if (viewType != null && 
				( (( eventId == DeleteDevicesId) && "DeviceViews".equalsIgnoreCase(viewType) )
				|| (( eventId == ClearEventsId) && "EventViews".equalsIgnoreCase(viewType))  ))
			{
				DebugOutput.log(viewDebug, 10,"ViewContext. Received clear event/ deleted device event. Refresh view");
				view.getViewBuilder().refreshView();
			}
		}
    }


    /**
     * Only event 72 is handled. A logged-out session that has the view open closes it through
     * closeViewNoSync. A logged-out session not in usersViewing changes nothing. Any other deleted
     * session is just removed from usersViewing.
     */
    public void eventOccurred(SessionListEvent e)
    {
        // 72 is the session deleted event: if the user logged out and has
        // this view open, close the view, otherwise just drop the user
        if (e.getEventId() == 72)
        {
            UserSession session = (UserSession)e.getSource();
            DebugOutput.log(viewDebug, 10, 
                "ViewContext received SESSION_DELETED on session ".
                concat(String.valueOf(session)));
            if (session.getLogOutStateDetails() == UserSession.SESSION_LOGGED_OUT)
            {
                if (usersViewing.contains(session))
                {
                    view.closeViewNoSync(session);
                }
            }
            else
                removeUser(session);
        }
    }

    /**
     * Method <code>getView</code> returns the view that this context is referring
     * to, fetching it again by its view id.
     *
     * @return a  <code>View</code> value of the view object
     */
    public View getView()
    {
        // The view is fetched again by its id and the field replaced, so every static lookup that
        // calls getView() also refreshes that field.
        view = View.getView(view.getViewId());

        return view;
    }

    /**
     * Method <code>getViewDefinition</code> returns the view definition
     *
     * @return a  <code>ViewDefinition</code> value of the view definition
     */
    public ViewDefinition getViewDefinition()
    {
        return viewDefinition;
    }

    /**
     * Method <code>addUser</code> is called to register that a user has the view open
     *
     * @param user a <code>UserSession</code> value signifying who is looking at the view
     */
    public void addUser(UserSession user)
    {
        // Duplicates are dropped through Vector.contains, which uses equals(), so a session is
        // held at most once.
        if (usersViewing.contains(user))
            return;

        usersViewing.addElement(user);
    }

    /**
     * Method <code>removeUser</code> is called to signify that a user no longer has the
     * view open.
     *
     * @param user a <code>UserSession</code> value of a user to be removed
     */
    public void removeUser(UserSession user)
    {
        usersViewing.removeElement(user);
                   DebugOutput.log(viewDebug, 15, 
                "ViewContext.removeUser. UserViewing ".concat(String.valueOf(
                usersViewing.size())));
        
    }

	/** Method <code>getUsersViewing</code> returns the sessions that have this view open.
	*
	* @return a <code>Vector</code> of <code>UserSession</code> values
	*/
	public Vector getUsersViewing() {

		// Returns the field itself, so callers changing it also change what canClose() sees.
		return usersViewing;
	}


    /**
     * Method <code>canClose</code> returns true if we have no reason for the view to
     * be open, and can therefore safely close it.
     *
     * @return a <code>boolean</code> value which is true if we can close the view
     */
    public boolean canClose()
    {
        // Only the viewer count decides; a built model or cluster id does not keep the view open.
        if (usersViewing.size() == 0)
            return true;
        return false;
    }

    public void addModel(String modelName, DataModelBuilder builder)
    {
        modelNames.addElement(modelName);
        modelBuilders.addElement(builder);
    }

    public void close()
    {
        // Clear any cached resource bundle
        synchronized(viewSynch) {
            // The list entry, bundles, model and cluster id are cleared under the lock so that
            // build() and the request handler see either the full state or none. The listeners are
            // removed afterward, outside the lock.
            openedViews.removeElement(this);
            viewResourceBundle.clear();
            if (viewModel != null)
                viewModel.close();
            viewModel = null;
            CMModelId = 0;
        }
        // Remove the listeners
        SessionList.sessionList.removeSessionListListener(this);
        InterconnectEngine.maEngine.removeEventSink(this, 41);
		InterconnectEngine.maEngine.removeEventSink(this, 
			"compaq.WbemViewLoaderRequest");

		InterconnectEngine.maEngine.removeEventSink(this,
			"compaq.DevicesDeleted");
		InterconnectEngine.maEngine.removeEventSink(this,
			"compaq.EventsCleared");

    }

    public void update()
    {
        // The default builder runs first, then each builder in addModel order. A builder added
        // that is also the default is therefore called twice.
        viewDefinition.getDefaultDmBuilder().updateDataModel(this);
        for (Enumeration e = modelBuilders.elements(); e.hasMoreElements();)
        {            
            Object o = e.nextElement();
            DataModelBuilder d = (DataModelBuilder)o;
            d.updateDataModel(this);
        }
    }

    public void setCMModelId(int modelid, UserSession user)
    {
        // Recording the cluster id also registers the session as a viewer.
        CMModelId = modelid;
        addUser(user);
    }

    /**
     * Returns the shared model for the default viewer, creating it on first use, or null when
     * access is denied or the builder yields nothing. Every later caller gets the same instance
     * and is added to its sender list.
     */
    public WbemTableModel build(UserSession user)
    {
        String name = viewDefinition.getDefaultModelName();
        DataModelBuilder builder = viewDefinition.getDefaultDmBuilder();

        DebugOutput.log(viewDebug, 10, "ViewContext.build() Start view ".concat(String.valueOf(
            view.getId())).concat(String.valueOf(" session ")).concat(
            String.valueOf(user)).concat(String.valueOf("\t")).concat(
        String.valueOf(System.currentTimeMillis()))  
            );
        
        // With no user class recorded for the default model, access is not checked.
        UserClass vuc = viewDefinition.getViewUserClass(name);
        if (vuc != null)
        {
            if( !UserClass.allowAccess(user.getUser(), vuc))
            {
                DebugOutput.log(viewDebug, 5, "User does not have access to view "+name);
                return null;
            }
        }

        // The session is registered before the model is built, so it stays in usersViewing even
        // when build() then returns null.
        addUser(user);

        synchronized(viewSynch) {
            // if the view does not exist, create it
            if (viewModel == null)
            {
                // The builder is asked only while viewModel is null. Once a model exists, all
                // sessions share it until close().
                viewModel = (WbemTableModel)builder.getDataModel(this, user);
                if (viewModel == null)
                {
                    DebugOutput.log(viewDebug, 10, "ViewContext.build: User ".concat(String.valueOf(
                        user)).concat(String.valueOf(" requests invalid dataModel.")));
                    return null;
                }
                viewModel.setView(view);
            }
            else
                // we reached the current active view
                DebugOutput.log(viewDebug, 10, "ViewContext.build() View ".concat(String.valueOf(
                view.getId())).concat(String.valueOf(" is current active")));

            // Add this user to the model's sender list
            viewModel.addSessionToSenderList(user);
            
            // The bundle is fetched once per model name. A null bundle is not stored, so the next
            // build() asks the builder again.
            if (!viewResourceBundle.containsKey(name))
            {
                //No resource bundle is known,Get and put.
                UIBundle bundle = builder.getUIBundle(this, user);
                if (bundle != null)
                { 
                    viewResourceBundle.put(name,bundle );
                }
            }
        } //synchronized

        DebugOutput.log(viewDebug, 10, "ViewContext.build() End view ".concat(String.valueOf(
            view.getId())).concat(String.valueOf(" session ")).concat(
            String.valueOf(user)).concat(String.valueOf("\t")).concat(
        String.valueOf(System.currentTimeMillis()))
            );

        return viewModel;
        
    }


    public static Vector getAllOpenedViews()
    {
        // Returns the live static list, not a copy.
        return openedViews;
    }

    /**
     * Matches by view id rather than identity; getView() is re-run on both sides for each entry.
     */
    public static boolean isOpenedView(ViewContext vc)
    {
        for (Enumeration e = openedViews.elements(); e.hasMoreElements();)
        {
            ViewContext o = (ViewContext)e.nextElement();
            if (o.getView().getViewId() == vc.getView().getViewId())
                return true;
        }
        return false;
    }

    public static void updateAllOpenedViews()
    {
        DebugOutput.log(viewDebug, 15, "*** Bypass the update all open views ***");
    }


    /**
     * Closes at most one context. That is the first whose model id matches, or, when its model is
     * null, whose nonzero cluster id matches. A context with a built model is never matched on its
     * cluster id.
     */
    public static void closeView(int dataModelId)
    {
        DebugOutput.log(viewDebug, 10, "ViewContext closeView modelId=".concat(String.valueOf(
            dataModelId)));
        for (Enumeration e = openedViews.elements(); e.hasMoreElements();)
        {
            ViewContext o = (ViewContext)e.nextElement();
            if (o.viewModel != null)
            {
                if (o.viewModel.getModelId() == dataModelId)
                {
                    o.close();
                    // Stopping here matters because close() removes the context from openedViews,
                    // and continuing the enumeration over the shrunk Vector would skip an element.
                    break;
                }
            }
            else if ((o.CMModelId != 0) && (o.CMModelId == dataModelId))
            {
                DebugOutput.log(viewDebug, 10, "ViewContext close CM ");
                o.close();
                break;
            }
        }
    }

    /**
     * Unlike closeView, every context with a matching view id is updated, not just the first.
     */
    public static void updateView(int viewId)
    {
        for (Enumeration e = openedViews.elements(); e.hasMoreElements();)
        {
            ViewContext o = (ViewContext)e.nextElement();
            if (o.getView().getViewId() ==  viewId)
                o.update();
        }
    }

}// ViewContext
