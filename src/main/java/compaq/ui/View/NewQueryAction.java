/*
 * Menu action that runs the inherited query dialog and, once a new query has been saved, opens its
 * view page. The dialog leaves the new view id in newViewIdNum, and zero means nothing was saved.
 */
package compaq.ui.View;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 *  <b>NewQueryAction</b> is the "New Query" action: it saves the selected devices as a new
 *  query, then shows that query.
 */
public class NewQueryAction extends QueryListAction
{
    boolean viaHomePage;

    public NewQueryAction(WbemViewLoader app, boolean viaHomePage)
    {
        super(app);
        this.viaHomePage = viaHomePage;
        myDebugLevel = WbemViewLoader.theDebugSetting;
        JMenuItem item = new JMenuItem(rbTranslatedText.getString("nqMenu"));
        item.addActionListener(this);
        actionMenu.add(item);
    }

    public void actionPerformed(ActionEvent evt)
    {
        // showQueryDialog must finish before newViewIdNum is read, because the dialog is what sets
        // it.
        showQueryDialog();
        if (newViewIdNum != 0)
            WbemApplet.openUrl("ui/view?viewid=" + newViewIdNum, viaHomePage ? "workspace" : "_self");
    }
}
