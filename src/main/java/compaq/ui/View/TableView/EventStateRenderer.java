/*
 * Turns integer cleared-state values in a table column into localized labels from a resource
 * bundle. When there is no bundle or no label, it shows the number's own text instead.
 * initViewModelWorks must run once a view model is available, so that the bundle is loaded before
 * cells paint; until then every integer is shown raw.
 */
package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders the "Cleared Status" column.
 */
public class EventStateRenderer extends MapleDSCellRenderer
{
    protected UIBundle dsBundle = null;
    
    public EventStateRenderer()
    {
    }

    
     public void initViewModelWorks()
     {
        WbemViewModel   model = this.getViewModel();
            
        if (model != null)
            this.dsBundle = this.getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");
            
            // This check runs whether or not a model was found, so a missing model also prints the
            // message.
            if (this.dsBundle == null)
              System.out.println("Did not get the cleared status UI bundle.");
    } 
    
	
    /** Methods extended for cell rendering **/
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
    {
	    	
        setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
	   
		
        if (value instanceof Integer)
        {   		
            Integer         iNum = (Integer)value;
            String          text;
            
            // without a bundle, fall back to the raw value
            text = this.dsBundle == null ? null : this.dsBundle.getString("ClearedStatus", iNum.toString() , "label");
            
            if (text == null)
                text = new String(value.toString());

            setText(text);            
        }
        else
        {
			setText(value == null ? "" : value.toString());
        }

        return this;	
    }

 
  
    
  
}
