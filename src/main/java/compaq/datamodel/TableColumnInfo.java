package compaq.datamodel;

import java.io.Serializable;

/**
 * This is the bean class for information for a table column.
 */
public final class TableColumnInfo implements Serializable
{
   // Used by datamodel to track current column order
   public int columnNumber;

   // Used by the client to display the column as this order number
   public int columnOrder;

   // The preferred size that will be used to display the column in the view
   // This is used to track user size changes.
   public int columnSize;

   // The renderer class that is used to display the cell data.
   public String cellRenderer;



   // This indicates the column is the default for the overall table sorting.
   public boolean isDefaultSort;

   //True if data is to be sent to the viewer
   public boolean isVisible;

   //True if the user has hidden the column
   public boolean userHidden = false;

   //Cached maximum column size
   public int maxColumnSize = 0;

   /**
    * userHidden and maxColumnSize are not set here, so they start as false and 0.
    */
   public TableColumnInfo(int columnNumber, int columnOrder, int columnSize, String cellRenderer, boolean isDefaultSort, boolean isVisible)
   {
      this.columnNumber = columnNumber;
      this.columnOrder = columnOrder;
      this.columnSize = columnSize;
      this.cellRenderer = cellRenderer;
      this.isDefaultSort = isDefaultSort;
      this.isVisible = isVisible;
   }

   /**
    * userHidden and maxColumnSize are left out; the leading newline puts each column on its own
    * line when a list of them is logged.
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("\nTCI [");
      sb.append("columnNumber=" + columnNumber + ", ");
      sb.append("columnOrder=" + columnOrder + ", ");
      sb.append("columnSize=" + columnSize + ", ");
      sb.append("cellRenderer=" + cellRenderer + ", ");
      sb.append("isDefaultSort=" + isDefaultSort + ", ");
      sb.append("isVisible=" + isVisible);
      sb.append("]");
      return sb.toString();
   } // end toString()



} // end TableColumnInfo
