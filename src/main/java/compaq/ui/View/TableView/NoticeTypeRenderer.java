package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Make a graphic for the notice type.
 */
public class NoticeTypeRenderer extends HotLinkedCell {
    /** Our UI Bundle */
    protected UIBundle dsBundle = null;

    /**
     * Initialize any items we need before we can run.
     * This routine is overridden to make sure that
     * we initialize properly once the view model is set.
     * @see #setViewModel
     */
    public void initViewModelWorks() {
        WbemViewModel m = getViewModel();
        if( m != null) {
         dsBundle =  getViewModel().getResourceBundle(
             "compaq.ui.View.TableView.MapleTable");
      }

      // A view model supplying the MapleTable bundle is required here, since the tooltip lookup
      // below dereferences it.
      if( dsBundle == null)
          System.out.println("Did not get the notice type UI bundle.");

		// A single tooltip covers every notice cell; it is not per row.
		String text = dsBundle.getString("MapleTableHeaders", "EventToolTip", "label");
		setToolTipText(text);
   }

    static boolean tmpFlag = false;

    /**
     * Return a graphic object for a notice type.
     * @param table Table we are decorating.
     * @param value Current notice type number. <CODE>(Integer)</CODE>
     * @return Graphic notice type.
     */
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected, boolean hasFocus,
            int row, int column)
    {

        setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

        if( value instanceof Integer &&
               dsBundle != null)
          {
            Integer noticeType = (Integer)value;
            int x = noticeType.intValue();

				// The key is the notice type in decimal; for example, 3 looks up "3".
				String text = dsBundle.getString("NoticeType",
                                             "".concat(String.valueOf(x)),
                                             "label");

				if( text == null)
				  {
                  // For a type with no label, the number is wrapped between two message strings.
                  text = String.valueOf(msgTableView.getString(5, WbemApplet.getLanguage())).concat(String.valueOf(x)).concat(String.valueOf(msgTableView.getString(8, WbemApplet.getLanguage())));
				  }

				setText(text);
          } else
            setText(value == null ? "" : value.toString());

        return this;
    }

    /**
     * Opens a web browser, allowing the user to see details of the notice.
     * @param value Contains a vector containing the property values of the
     * currently selected notice.
     * @param col Column of current table. Browsers are encouraged
     * to ignore this on open. Some browsers just open up one new
     * window and not multiple topics. That is why we pass this in.
     */
    public void openHotLink(Object value, int col, Object cObj) {
        // Element 0 of the row is used as the notice Id and element 5 as its status.
        Vector row =(Vector) value;

        if( viewModel != null) {
            try {
                DetailsViewer dv =
                    (DetailsViewer) viewModel.getDataModel(
                        "compaq.ui.View.TableView.EventDetailsViewer");

                // Home-page launches go through the framed workspace page with menu parameters.
                // Otherwise the header page is opened locally.
                if (dv.isViaHomePage()) {
	            	String url =
	            	    "ui/jsp/frameWorkspace.jsp?destPageName=pageEventDetails&".
	                    concat("parentmenu=ManageDevices&topMenuIndex=1&selectOnlyIndex=EventQueries&").
	                    concat("Id=").concat( String.valueOf(row.elementAt(0))).
	                    concat("&Status=");
	           		url = url.concat(String.valueOf(row.elementAt(5)));
	                dv.openUrl(url);
                }
                else {
	                String url = "ui/jsp/XeHdr.jsp?PageName=pageEventDetails&Id=";
                    url = url.concat(String.valueOf(row.elementAt(0)));
	                url = url.concat("&Status=");
	                url = url.concat(String.valueOf(row.elementAt(5)));
                    dv.openLocalUrl(url);
                }
            } catch (Exception ex) {
                System.out.println("\tOpen Event detail page error: ".concat(ex.toString()));
            }
        }
    }

    /**
     * Checks to see if mouse click is in the correct range
     * @param colWidth Current column's width.
     * @param xPos x position <BR>
     * There may be occasions where one needs to calculate the
     * range of clicks. This method allows you to tune the
     * effective sensitive for this type of interface element.
     */
    public boolean isInClickRange(int colWidth, int xPos, Object cObj) {
        int lowPos = 0;
        // Only clicks within the rendered text's preferred width from the left edge count. With
        // width 80, x from 0 to 80 inclusive hits. The component is shared, so the width reflects
        // the last rendered cell.
        int highPos = lowPos + this.getPreferredSize().width;

		if( xPos >= lowPos && xPos <= highPos)
         return true;

		return false;
	}
}
