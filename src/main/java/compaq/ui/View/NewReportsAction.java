/*
 * Menu action that opens the server's new-report page for the view the parent applet shows. It
 * asks the parent for its view id, and the constructor flag decides whether the item can be used
 * at all.
 */
package compaq.ui.View;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 *  <b>NewReportsAction</b> is the "New Report" action: it opens the report page for the current
 *  query. A dynamic query is not stored, so it gets the item disabled.
 */
public class NewReportsAction extends QueryListAction
{
    boolean viaHomePage;

    public NewReportsAction(WbemViewLoader app, boolean viaHomePage, boolean dynamicQuery)
    {
        super(app);
        this.viaHomePage = viaHomePage;
        JMenuItem item = new JMenuItem(rbTranslatedText.getString("nrMenu"));
        item.addActionListener(this);
        // The item is disabled for a dynamic query because the report page needs a stored view id.
        item.setEnabled(!dynamicQuery);
        actionMenu.add(item);
    }

    public void actionPerformed(ActionEvent evt)
    {
        // The page is chosen by PageName, and viewid ties the report to the current query.
        WbemApplet.openUrl("ui/jsp/XeHdr.jsp?PageName=pageNewReport&viewid=" + parentApp.getViewId(),
                           viaHomePage ? "workspace" : "_self");
    }
}
