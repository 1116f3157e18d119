/*
 * Applet that reads the ViewId, Category, PublicId and ViewType parameters, unescapes Category,
 * and hosts the filter component in the center. initialize starts the component's data request.
 * reloadPreviousPage stops it and then returns through the base applet's finishReturn.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.Utility.UnicodeUtils;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;

public class FilterTestApplet extends WbemApplet
	{
	String viewId;
	FilterTestComponent filterTestComponent;
    String viewType = null;

	
	public void init()
		{
		super.init();
		
		viewId = getParameter("ViewId");
		String category = getParameter("Category");
		String publicId = getParameter("PublicId");
		viewType = getParameter("ViewType");
		if (category != null)
			category = UnicodeUtils.unescape(category);

		getContentPane().setLayout(new BorderLayout());
		filterTestComponent = new FilterTestComponent(this, viewId, category, publicId, viewType );
		getContentPane().add("Center", filterTestComponent);

		}

	public void destroy()
		{
		if (filterTestComponent != null)
			filterTestComponent.destroy();
		filterTestComponent = null;
		super.destroy();
		}

	public void start()
		{
		super.start();
		}
		
	public void stop()
		{
		filterTestComponent.stop();
		super.stop();
		}

	public void initialize()
		{
		filterTestComponent.start();
		}

	public void reloadPreviousPage()
		{
		filterTestComponent.stop();
		// to reload to the previous edit Applet
		finishReturn();
		}
	} // end compaq.ui.FilterDisplayer.FilterTestApplet
