/*
 * Builds and runs a two-list picker inside the user panel: the left AWT List ("source") shows
 * every cluster name, the right one ("destination") the names the user chose as viewable. Four
 * buttons move the selected names or all names across, or remove them, while mouse clicks and the
 * space key on either list decide which of those buttons are enabled. Every change to destination
 * sets UserPanel.user_isdirty and enables the parent's user_vuablesave button, so the panel knows
 * it has something to save. The small adapter classes at the end forward the AWT events to the
 * matching handler methods here.
 */
package compaq.clustermonitor.ui.configuration.user;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Font;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfigDualListBox extends JPanel
{
    XYLayout xYLayout1 = new XYLayout();
    /**
     * Holds the full set of names; selections here feed addOne and addCtrl.
     */
    List source = new List();
    /**
     * Filled only from source by the add methods here, each without repeats, so its item count is
     * compared with source's to decide whether anything is left to add.
     */
    List destination = new List();
    JButton addOne = new JButton();
    JButton addAll = new JButton();
    JButton removeOne = new JButton();
    JButton removeAll = new JButton();
    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();

    /**
     * Owner panel whose user_vuablesave button is enabled whenever destination changes.
     */
    UserPanel parent;

    /**
     * Static, so every new instance resets the locale and label bundle that all instances share.
     */
    static Locale currentLocale = Locale.US;
    static ResourceBundle formLabels;

    /**
     * Colours and fonts are copied from GlobalSymbols once, when the instance is created.
     */
    Color bgActiveElement = GlobalSymbols.bgActiveElement;
    Font fontLabel = GlobalSymbols.fontLabel;
    Font plainControlFont = GlobalSymbols.plainControlFont;

    public static DebugSubsystem devDebug = DebugOutput.getDebugSubsystem("CmUIUserPanel");

    /**
     * Picks Japanese labels when the applet language is "ja", else US English, then builds the
     * components; any layout error is printed and leaves a partly built panel.
     */
    public ConfigDualListBox(UserPanel thisParent)
    {
        currentLocale = Locale.US;
        if (WbemApplet.getLanguage().equals("ja")) currentLocale = Locale.JAPAN;
        // A missing bundle or key throws MissingResourceException; getBundle here sits outside the
        // try, so that failure ends the constructor.
        formLabels = ResourceBundle.getBundle("compaq.clustermonitor.ui.configuration.ConfigText", currentLocale );

        try
        {
            parent = thisParent;
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lays the components out at fixed pixel positions on a 545 by 275 XYLayout and wires every
     * listener; the label texts come from formLabels, so the constructor must load the bundle
     * first.
     */
    private void jbInit() throws Exception
    {
        xYLayout1.setWidth(545);
        xYLayout1.setHeight(275);
        source.setBackground(bgActiveElement);
        // Multiple mode lets single clicks toggle several names at once, which is why the handlers
        // read getSelectedItems arrays rather than one index.
        source.setMultipleMode(true);
        source.setMultipleSelections(true);
        source.addMouseListener(new ConfigDualListBox_source_mouseAdapter(this));
        source.addKeyListener(new ConfigDualListBox_source_keyAdapter(this));
        destination.addKeyListener(new ConfigDualListBox_destination_keyAdapter(this));
        destination.setBackground(bgActiveElement);
        destination.setMultipleMode(true);
        destination.setMultipleSelections(true);
        destination.addMouseListener(new ConfigDualListBox_destination_mouseAdapter(this));
        addOne.setFont(plainControlFont);
        addOne.setBorder(BorderFactory.createRaisedBevelBorder());
        addOne.setOpaque(false);
        addOne.setLabel(formLabels.getString("AddButton"));
        addOne.addActionListener(new ConfigDualListBox_addOne_actionAdapter(this));
        addAll.setFont(plainControlFont);
        addAll.setBorder(BorderFactory.createRaisedBevelBorder());
        addAll.setOpaque(false);
        addAll.setLabel(formLabels.getString("AddAllButton"));
        addAll.addActionListener(new ConfigDualListBox_addAll_actionAdapter(this));
        removeOne.setFont(plainControlFont);
        removeOne.setBorder(BorderFactory.createRaisedBevelBorder());
        removeOne.setOpaque(false);
        removeOne.setLabel(formLabels.getString("RemoveButton"));
        removeOne.addActionListener(new ConfigDualListBox_removeOne_actionAdapter(this));
        removeAll.setFont(plainControlFont);
        removeAll.setBorder(BorderFactory.createRaisedBevelBorder());
        removeAll.setOpaque(false);
        removeAll.setLabel(formLabels.getString("RemoveAllButton"));
        removeAll.addActionListener(new ConfigDualListBox_removeAll_actionAdapter(this));

        // Japanese text gets its own label font, fontLabel_p.
        if (currentLocale.getLanguage().equals("ja")) label1.setFont(GlobalSymbols.fontLabel_p);
        else label1.setFont(fontLabel);
        label1.setForeground(Color.black);
        label1.setText(formLabels.getString("AllClusList"));

        if (currentLocale.getLanguage().equals("ja")) label2.setFont(GlobalSymbols.fontLabel_p);
        else label2.setFont(fontLabel);
        label2.setForeground(Color.black);
        label2.setText(formLabels.getString("ViewableClusList"));

        // The buttons share the column at x=228 between the two 200-pixel-wide lists at x=6 and
        // x=340.
        setLayout(xYLayout1);
        add(source, new XYConstraints(6, 17, 200, 256));
        add(addOne, new XYConstraints(228, 78, 89, 21));
        add(addAll, new XYConstraints(228, 106, 89, 21));
        add(removeAll, new XYConstraints(228, 190, 89, 21));
        add(label1, new XYConstraints(4, 0, 66, 17));
        add(label2, new XYConstraints(338, 0, 105, 17));
        add(removeOne, new XYConstraints(228, 162, 89, 21));
        add(destination, new XYConstraints(340, 17, 200, 256));
    }

    /**
     * Copies each selected source name into destination unless it is already there, then resets
     * the buttons. Example: selected {"A","B"} with destination {"A"} leaves destination
     * {"A","B"}.
     */
    void addOne(){
              int j,k,itemFlag=0;
              String[] list1 = source.getSelectedItems();

              DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user.ConfigDualListBox.addOne() -- "+list1.length+" entries selected!");

              // With nothing selected there is nothing to copy, so the button is disabled and the
              // lists stay untouched.
              if (0 == list1.length){
                  addOne.setEnabled(false);
                  DebugOutput.log(devDebug,50,"     ignored due to no selection in listbox!");
                  return;
              }
              else
                  DebugOutput.log(devDebug,50,"     process selection(s) in listbox!");

              //in case where something in source/dest wasn't already disabled
              if (destination.getItemCount() < source.getItemCount()){
                  addOne.setEnabled(true);
                  addAll.setEnabled(true);
              }

              // For each selected name, scan all of destination for an equal string; itemFlag ends
              // at 1 if any match was found.
              for (j=0;j<list1.length;j++)
              {
                  itemFlag = 0;
                  if(list1[j]!=null)
                  {
                      for (int i=0; i < destination.getItemCount();i++){
                          //check if already in list
                          if(destination.getItem(i).equals(list1[j])) itemFlag = 1;
                      }

                      // Only names not yet present are appended, so destination never gets a
                      // repeat from this path.
                      if ( itemFlag == 0 )
                      {
                          //deselect in source and copy to destination
                          source.deselect(j);
                          destination.addItem(list1[j]);
                      }
                      //set dirty bit
                      UserPanel.user_isdirty = true;
                      // The dirty flag and save button are set for every non-null selected name,
                      // even one that was already present and so not copied.
                      removeAll.setEnabled(true);
                      parent.user_vuablesave.setEnabled(true);
                  }
              }

              // The selection is consumed by this call, so adding is disabled until a new
              // selection re-enables it.
              addOne.setEnabled(false);

              if (destination.getItemCount()!=0){
                 removeAll.setEnabled(true);
              }

              // Equal counts mean every source name is now viewable, so "add all" would add
              // nothing.
              if(destination.getItemCount() == source.getItemCount()){
                  addAll.setEnabled(false);
              }

              // Clearing the whole source selection keeps it in step with the now disabled addOne
              // button.
              for (k=0;k<source.getItemCount();k++)
              {
                      source.deselect(k);
              }

    }


    /**
     * Removes each selected name from destination by its text, marks the panel dirty, then
     * recomputes the button states from the new counts.
     */
    void removeOne(){
              int j;
              String[] list2 = destination.getSelectedItems();

              DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user.ConfigDualListBox.removeOne() -- "+list2.length+" entries selected!");

              // Nothing selected means nothing to remove; the button is disabled and the method
              // returns before touching the dirty flag.
              if (0 == list2.length){
                  removeOne.setEnabled(false);
                  DebugOutput.log(devDebug,50,"      ignored due to no selection in listbox!");
                  return;
              }
              else
                  DebugOutput.log(devDebug,50,"      process selection(s) in listbox!");


              for (j=0;j<list2.length;j++)
              {
                  if(list2[j]!=null)
                  {
                         // List.remove(String) drops the first item equal to the name; since
                         // destination holds no repeats that is the only one.
                         destination.remove(list2[j]);
                         DebugOutput.log(devDebug,50,"   .. '"+list2[j]+"' removed from Viewable List!");
                  }
              }

              // The removed names were the selection, so no selection remains for removeOne to act
              // on.
              removeOne.setEnabled(false);

              if (destination.getItemCount() == 0){
                 removeOne.setEnabled(false);
                 removeAll.setEnabled(false);
              }

              //set dirty bit
              UserPanel.user_isdirty = true;
              parent.user_vuablesave.setEnabled(true);

              if ( list2.length == 1)
              {
                 removeOne.setEnabled(false);
              }

              if (source.getItemCount() == 0){
                 removeAll.setEnabled(false);
              }

              // This test runs last, so the final state of removeAll follows whether destination
              // still has entries, overriding the source check above.
              if (destination.getItemCount()!=0)
                 removeAll.setEnabled(true);

              // Removing anything makes destination smaller than source again, so "add all"
              // becomes useful.
              if(destination.getItemCount() < source.getItemCount())
                 addAll.setEnabled(true);
    }


    void addOne_actionPerformed(ActionEvent e)
    {
       addOne();
    }

    /**
     * Appends every source name missing from destination, in source order; with n source and m
     * destination names this does about n*m string comparisons. An empty source leaves the dirty
     * flag untouched but still resets the buttons.
     */
    void addAll_actionPerformed(ActionEvent e)
    {
       int i,j,k,itemFlag;

       for (i=0;i<source.getItemCount();i++)
       {
              itemFlag = 0;

              // Rescans destination for each source name, including names appended earlier in this
              // same loop.
              for(j=0;j<destination.getItemCount();j++)
              {
                      //check if already in list
                      if(source.getItem(i).equals(destination.getItem(j)))
                              itemFlag = 1;
              }

              if ( itemFlag == 0 )
              {
                      destination.addItem(source.getItem(i));
              }
              //set dirty bit
              UserPanel.user_isdirty = true;
              parent.user_vuablesave.setEnabled(true);

       }
       // After this call destination holds every source name, so only "remove all" stays useful.
       addAll.setEnabled(false);
       removeAll.setEnabled(true);
       removeOne.setEnabled(false);
       addOne.setEnabled(false);

       // Drops any source selection so it cannot be re-added by a stale addOne.
       for (k=0;k<source.getItemCount();k++)
       {
               source.deselect(k);
       }

    }

    void removeOne_actionPerformed(ActionEvent e)
    {
       removeOne();
    }

    /**
     * Empties destination in one step and marks the panel dirty; with no entries left neither
     * single add nor single remove has a selection to act on.
     */
    void removeAll_actionPerformed(ActionEvent e)
    {
       destination.removeAll();
       removeAll.setEnabled(false);
       //set user panel dirty flag
       UserPanel.user_isdirty = true;
       parent.user_vuablesave.setEnabled(true);
       addAll.setEnabled(true);
       addOne.setEnabled(false);
       removeOne.setEnabled(false);
    }

    /**
     * Recomputes addOne after the space key, which the source key adapter forwards; it only looks
     * at selections while destination is smaller than source.
     */
    void source_spaceKeyTyped(KeyEvent e) {
           int temp=0, selectCount;

           if (destination.getItemCount() < source.getItemCount()) {
               selectCount = source.getSelectedItems().length;
               DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user.ConfigDualListBox.source_spaceKeyTyped() -- "+selectCount+" entries selected!");

               if (0 == selectCount){
                   addOne.setEnabled(false);
                   System.out.println("            -- ignored due to no selection in listbox!");
               }
               else{
                   // addCtrl returns how many selected names are still missing from destination,
                   // or -1 if nothing is selected; only a positive count enables addOne.
                   temp = addCtrl();

                   if (temp == 0 )
                       addOne.setEnabled(false);
                   else if (temp > 0) {
                       addOne.setEnabled(true);
                   }
                   else if (temp < 0){
                       addOne.setEnabled(false);
                       return;
                   }
               }
           }
           else {
               DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user.ConfigDualListBox.source_spaceKeyTyped() --  ignoring entries selected since both lists are the same!");
               addOne.setEnabled(false);
           }
    }


    /**
     * Enables removeOne after the space key when destination has entries and at least one of them
     * is selected.
     */
    void destination_spaceKeyTyped(KeyEvent e) {
           int selectCount;
           if (0 < destination.getItemCount()) {
               selectCount = destination.getSelectedItems().length;
               DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user.ConfigDualListBox.destination_spaceKeyTyped() -- "+selectCount+" entries selected!");
               if (0 == selectCount){
                   removeOne.setEnabled(false);
                   DebugOutput.log(devDebug,50,"       -- ignored due to no selection in listbox!");
               }
               else
                   removeOne.setEnabled(true);
           }
           else {
               DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user.ConfigDualListBox.destination_spaceKeyTyped() -- ignored since list is empty!");
               addOne.setEnabled(false);
           }
    }


    /**
     * Updates addOne on each click in source and treats a double click as a press of the add
     * button.
     */
    void source_mouseClicked(MouseEvent e) {
                int temp=0, selectCount;

      if (destination.getItemCount() < source.getItemCount()) {
           // A negative result means no selection, so the method returns before the double-click
           // check and nothing is added.
           temp = addCtrl();
           if (temp == 0 )
               addOne.setEnabled(false);
           else if (temp > 0) {
               addOne.setEnabled(true);
           }
           else if (temp < 0){
               addOne.setEnabled(false);
               return;
           }

           DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user.ConfigDualListBox.source_mouseClicked() -- MouseEvent.ClickCount = "+e.getClickCount()+"!");

           // A double click adds the current selection at once; addOne then clears the source
           // selection, so the count below is normally 0.
           if(e.getClickCount() >= 2)
               addOne();

           selectCount = source.getSelectedItems().length;
           DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user.ConfigDualListBox.source_mouseClicked() -- "+selectCount+" entries selected!");

           // A click that deselected the last entry leaves nothing to add.
           if (0 == selectCount){
               addOne.setEnabled(false);
               DebugOutput.log(devDebug,50,"    ignored due to no selection in listbox!");
           }

      }
      else {
          DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user.ConfigDualListBox.source_mouseClicked() --  ignoring entries selected since both lists are the same!");
          addOne.setEnabled(false);
      }
     }


    /**
     * Enables removeOne on a click in a non-empty destination, removes the selection on a double
     * click, then disables the button again if no selection is left.
     */
    void destination_mouseClicked(MouseEvent e) {
           int selectCount;
           if (0 < destination.getItemCount()) {
               removeOne.setEnabled(true);
               DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user.ConfigDualListBox.destination_mouseClicked() -- MouseEvent.ClickCount = "+e.getClickCount()+"!");

               // removeOne deletes the selected names, so the selection count read next normally
               // drops to 0 and removeOne ends up disabled.
               if(e.getClickCount() >= 2)
                   removeOne();

               selectCount = destination.getSelectedItems().length;
               DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user.ConfigDualListBox.destination_mouseClicked() -- "+selectCount+" entries selected!");

               if (0 == selectCount){
                   removeOne.setEnabled(false);
                   DebugOutput.log(devDebug,50,"    ignored due to no selection in listbox!");
               }
           }
           else {
               DebugOutput.log(devDebug,50," clustermonitor.ui.configuration.user.ConfigDualListBox.destination_mouseClicked() -- ignored since list is empty!");
               removeOne.setEnabled(false);
           }
    }



    /**
     * Counts selected source names that are not yet in destination. Example: 3 selected, 1 of them
     * already in destination, returns 3-1=2; all 3 present returns 0; none selected returns -1.
     */
    public int addCtrl(){
           int j;
           int temp = -1;
           String[] list1 = source.getSelectedItems();

           // The -1 result keeps "no selection" apart from "all selected names already added" (0).
           if (0 == list1.length){
               return temp;
           }
           else
               temp = list1.length;

           for (j=0;j<list1.length;j++){
              if(list1[j]!=null){

                  // Each match found in destination lowers the count by one; while destination
                  // holds no repeats a name can match at most once.
                  for (int i=0; i < destination.getItemCount();i++)
                      //check if already in list
                      if(destination.getItem(i).equals(list1[j])) temp--;
              }
          }
          return temp;
    }
}

/**
 * This adapter and the ones below only forward the event to the matching ConfigDualListBox
 * method; the key adapters forward only the space key.
 */
class ConfigDualListBox_source_mouseAdapter extends java.awt.event.MouseAdapter {
	ConfigDualListBox adaptee;

	ConfigDualListBox_source_mouseAdapter(ConfigDualListBox adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(java.awt.event.MouseEvent e) {
		adaptee.source_mouseClicked(e);
	}
}

class ConfigDualListBox_source_keyAdapter extends java.awt.event.KeyAdapter {
	ConfigDualListBox adaptee;

	ConfigDualListBox_source_keyAdapter(ConfigDualListBox adaptee) {
		this.adaptee = adaptee;
	}

	public void keyTyped(java.awt.event.KeyEvent e) {
		// keyTyped reports a character, so comparing getKeyChar with ' ' picks the typed space
		// whatever key code produced it.
		if (e.getKeyChar() == ' ')
			adaptee.source_spaceKeyTyped(e);
	}
}

class ConfigDualListBox_destination_mouseAdapter extends java.awt.event.MouseAdapter {
	ConfigDualListBox adaptee;

	ConfigDualListBox_destination_mouseAdapter(ConfigDualListBox adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(java.awt.event.MouseEvent e) {
		adaptee.destination_mouseClicked(e);
	}
}

class ConfigDualListBox_destination_keyAdapter extends java.awt.event.KeyAdapter {
	ConfigDualListBox adaptee;

	ConfigDualListBox_destination_keyAdapter(ConfigDualListBox adaptee) {
		this.adaptee = adaptee;
	}

	public void keyTyped(java.awt.event.KeyEvent e) {
		if (e.getKeyChar() == ' ')
			adaptee.destination_spaceKeyTyped(e);
	}
}

class ConfigDualListBox_addOne_actionAdapter implements java.awt.event.ActionListener {
	ConfigDualListBox adaptee;

	ConfigDualListBox_addOne_actionAdapter(ConfigDualListBox adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.addOne_actionPerformed(e);
	}
}

class ConfigDualListBox_addAll_actionAdapter implements java.awt.event.ActionListener {
	ConfigDualListBox adaptee;

	ConfigDualListBox_addAll_actionAdapter(ConfigDualListBox adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.addAll_actionPerformed(e);
	}
}

class ConfigDualListBox_removeOne_actionAdapter implements java.awt.event.ActionListener {
	ConfigDualListBox adaptee;

	ConfigDualListBox_removeOne_actionAdapter(ConfigDualListBox adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.removeOne_actionPerformed(e);
	}
}

class ConfigDualListBox_removeAll_actionAdapter implements java.awt.event.ActionListener {
	ConfigDualListBox adaptee;

	ConfigDualListBox_removeAll_actionAdapter(ConfigDualListBox adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.removeAll_actionPerformed(e);
	}
}
