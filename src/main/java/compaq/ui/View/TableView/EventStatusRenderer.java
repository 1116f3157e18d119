/*
 * Shows integer status values in a table column as centered colour icons from ColorScheme, with
 * the localized status name from the MapleTable bundle as the tooltip. initViewModelWorks loads
 * the bundle and creates the StatusColorModel. Rendering happens only when both exist and the cell
 * value is an Integer; in every other case the tooltip is just cleared.
 */
package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.View.StatusColorModel;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

public class EventStatusRenderer extends MapleDSCellRenderer
{
    protected UIBundle dsBundle = null;
    protected StatusColorModel scModel = null;
    protected WbemViewModel viewModel = null;
    
    public EventStatusRenderer()
    {
    }

    
    public void initViewModelWorks()
    {
        WbemViewModel   model = this.getViewModel();
        
           
            
        if (model != null)
            this.dsBundle = this.getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");
            
            // Created whether or not a model exists, so scModel is non-null after any call, and
            // rendering then depends only on dsBundle and the value type.
            this.scModel = new StatusColorModel();
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
    {
            
        if (value instanceof Integer && this.dsBundle != null && this.scModel != null)
        {
            setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

            Integer         iNum = (Integer)value;
            int             number = iNum.intValue();
            Icon            icon = ColorScheme.getStatusIcon(number, true);
            String            text;
            
            setColorIcon(icon);
            setHorizontalAlignment(CENTER);
                     
            text = this.dsBundle.getString("StatusStrings", iNum.toString() , "label");
            
            setToolTipText(text);
        }
        else
          {
            setToolTipText(null);
          }

        return this;	
    }
}
