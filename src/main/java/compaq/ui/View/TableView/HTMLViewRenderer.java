/*
 * Builds HTML table markup for a table view: column headers with sort links, one row of cells per
 * data record, and a summary cell of per-status counts. initViewHeader maps each display position
 * to its data index and visibility, and initRowData finds the timestamp offset and the address
 * columns in the raw row layout. The setters supply the page URL, query text and current sort.
 * HTMLRowRenderer is then called once per record and tallies statuses in counters that HTMLResult
 * reports; these counters are never reset, so one instance serves one table render.
 */
package compaq.ui.View.TableView;

import compaq.Devices.DeviceStatusType;
import compaq.Utility.XeDateAndTime;
import compaq.datamodel.TableColumnInfo;

import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class takes in the row data for the current state of a table
 * view query and renders it to HTML based upon stored table column settings, etc.
 */


public class HTMLViewRenderer
{
    // table of model specified rendering types...
    static Hashtable        renderColNames = new Hashtable(5);
    private String serverName = "";
    private String pageURL = "";
    private String queryStatement = "";
    private String lastSortCol = "";
    /**
     * Set by setLastSortColumn and read by getQueryColNames, which writes the opposite order into
     * the header link of the sorted column.
     */
    private boolean lastSortOrder = false;	// true if Ascending	
  
    
    
    /**
     * Renderer codes stored in renderColNames and switched on in HTMLRowRenderer; initViewHeader
     * also uses four of them directly as display positions in colVisible.
     */
    public final static int DEVICE_NAME = 1;
    public final static int OVERALL_STATUS = 2;
    public final static int DEVICE_ADDRESSES = 3;
    public final static int URL_NAME = 4;
    public final static int NOTICE_SEVERITY = 5;
    public final static int CLEARED_STATUS = 6;
    public final static int NOTICE_TYPE = 7;
    public final static int PRODUCT_TYPE = 8;
    public final static int GENERATED = 9;	
    public final static int MGMT_PROC_STATUS = 10;


    
    /**
     * Maps column names to the renderer codes above; any name not listed here, including one
     * spelled differently, is rendered as plain text.
     */
    static
    {
	renderColNames.put("OverallStatus",new Integer(OVERALL_STATUS));
	renderColNames.put("DeviceName",new Integer(DEVICE_NAME));
	renderColNames.put("ProductType",new Integer(PRODUCT_TYPE));
	renderColNames.put("DeviceAddresses",new Integer(DEVICE_ADDRESSES));
	renderColNames.put("UrlName",new Integer(URL_NAME));
	renderColNames.put("Generated",new Integer(GENERATED));
	renderColNames.put("ClearedStatus",new Integer(CLEARED_STATUS));
	renderColNames.put("NoticeSeverity",new Integer(NOTICE_SEVERITY));
	renderColNames.put("NoticeType",new Integer(NOTICE_TYPE));
	renderColNames.put("Mgmt Proc",new Integer(MGMT_PROC_STATUS));


    }

    /**
     * columnNames, colOrder and colVisible are indexed by display position
     * (TableColumnInfo.columnOrder), with one extra slot; colOrder gives the index into colNames
     * and columnInfo for that position.
     */
    private String[]			columnNames;
    private Vector		columnInfo;
    int[]					colOrder;
    boolean[]				colVisible;

    
    /**
     * Arrays get colNames.length + 1 slots so columnOrder can reach colNames.length. columnInfo
     * needs at least as many entries as colNames, and every columnOrder must be in range;
     * otherwise the exception is caught and printed, and the arrays stay partly filled.
     * displayColmns ends as 1 plus the number of non-null infos, so three infos give 4 and the row
     * loops visit positions 2 to 4.
     */
    public void initViewHeader(String[] colNames, Vector colInfo, String viewType, boolean pdaFlag)
    {
        try
        {
            columnInfo = colInfo;
            colOrder = new int[colNames.length + 1];  // number of columns plus ID!
            columnNames = new String[colNames.length + 1];
            colVisible = new boolean[colNames.length + 1];
            for (int i = 0; i < colNames.length + 1;i++)
            {
                colVisible[i] = false;
            }
            displayColmns = 1;
            for (int i = 0; i < colNames.length; i++)
            {
                TableColumnInfo col = (TableColumnInfo)columnInfo.elementAt(i);
                if (col != null)
                {
                    displayColmns++;
                    columnNames[col.columnOrder] = colNames[i];
                    colOrder[col.columnOrder] = i;
                    colVisible[col.columnOrder] = col.isVisible;
                }
            }
            // For PDA device views, positions 4, 6, 7 and 8 are hidden whatever the settings say.
            // With fewer than eight columns, colVisible is too short for index 8, and the
            // exception handler ends the method.
            if (pdaFlag && "DeviceViews".equals(viewType))
            {
                colVisible[URL_NAME] = false;
                colVisible[CLEARED_STATUS] = false;
                colVisible[NOTICE_TYPE] = false;
                colVisible[PRODUCT_TYPE] = false;
            }

        }
        catch (Exception e)
        {
            System.out.println("initViewHeader error " + e);
            e.printStackTrace();
        }
    }
    
    /**
     * Timestamp columns are skipped; also locates the IP and IPX address columns.
     */
    
    int	startColumn = 3;
    /**
     * Raw row indices of the IPAddress and IPXAddress columns, or -1 from initRowData when absent;
     * until initRowData runs they are 0 and startColumn is 3.
     */
    int IPColumn;
    int IPXColumn;
    
    /**
     * Must run before HTMLRowRenderer, which reads each cell at colOrder + startColumn. For
     * example, colNames ["timestamp", "timestamp", "Name", "IPAddress"] give startColumn 2 and
     * IPColumn 3. Matching ignores case, and the offset lines up only when the timestamp columns
     * come first in the row.
     */
    public void initRowData(String[] colNames)
    {
        int 	columnCount;
        String	colName;
        
        columnCount = colNames.length;
        this.startColumn = 0;
        this.IPXColumn = -1;
        this.IPColumn = -1;

        for(int column = 0; column < columnCount; column++)
        {
            colName = colNames[column];
            if(colName.equalsIgnoreCase("timestamp"))
            {
                this.startColumn++;
            }
            else if(colName.equalsIgnoreCase("IPAddress"))
            {
                this.IPColumn = column;
            }
            else if(colName.equalsIgnoreCase("IPXAddress"))
            {
                this.IPXColumn = column;
            }
        }
    }
    
    
    public void setServerName(String name)
    {
        serverName = name;			
    }
    public void setPageUrl(String pURLStr)
    {
        pageURL = pURLStr;
    }
    public void setQueryStr(String queryStr)
    {
        queryStatement = queryStr;
    }
    
    
    
    /**
     * A null or empty column clears the sort. Otherwise a null or "0" order sets lastSortOrder
     * true, which makes that column's header link ask for SortOrder=1; any other order links to
     * SortOrder=0.
     */
    public void setLastSortColumn(String sortCol, String sortOrder)
    {
        lastSortCol = "";
        lastSortOrder = false;
        if( sortCol != null && sortCol.length() > 0)
        {
            lastSortCol = sortCol;
            if (sortOrder == null || sortOrder.equals("0"))
                lastSortOrder = true;
        }
    }
    
    int displayColmns = 0;
    
    /**
     * Splits queryStatement on commas, takes token columnNumber + 2, and returns its first
     * whitespace-separated word. For example, "select id, t1, t2, name as n, sev from x" with
     * columnNumber 1 picks token 3, " name as n", which gives "name". The result is empty when the
     * query is empty, the info is null or the token is missing.
     */
    private String getQueryColNames(int index)
    {
        String 	name = "";
        try
        {
            TableColumnInfo col = (TableColumnInfo)columnInfo.elementAt(colOrder[index]);
            if (col != null && queryStatement.length() > 0 )
            {
                // the select items: "select <key>", the two timestamps, then the columns
                StringTokenizer parser = new StringTokenizer(queryStatement, ",");
                int colIndex = col.columnNumber + 2;
                int count = 0;
                while( parser.hasMoreTokens())
                {
                    String token = parser.nextToken();
                    if ( count == colIndex)
                    {
                        name = new StringTokenizer(token).nextToken(); // without " as <alias>" or " from ..."
                        // The comparison ignores case, and the suffix rides inside the SortColumn
                        // parameter, so the link carries both the column and the flipped order.
                        if( name.equalsIgnoreCase(lastSortCol))
                            name += "&SortOrder=" + (lastSortOrder ? "1" : "0");
                        break;
                    }
                    count++;
                }
            }
        }
        catch (Exception e)
        {
            System.out.println("getQueryColName error " + e);
            e.printStackTrace();
        }
        
        return name;
    }

    /**
     * Emits one header cell per visible position from 2 up to displayColmns, each linking to
     * pageURL with the column's query name; position 1 is never emitted.
     */
    public String HTMLRowHeader()
    {
        StringBuffer	outBuff = new StringBuffer();
        
        for (int i = 2; i <= displayColmns && (i < colVisible.length) ; i++)
        {
            if (colVisible[i])
                outBuff.append("<TD align=center><A href='"+pageURL+"&SortColumn="+getQueryColNames(i)+"'><b>" +
                        getPrettyName(columnNames[i])+"</b></A></TD>\n ");
        }
        
        return outBuff.toString();
    }
    
    /**
     * Inserts a space before each capital that follows a non-space, non-capital character.
     * "OverallStatus" becomes "Overall Status", while "IPAddress" stays as is, because a run of
     * capitals never sets the flag. The buffer is twice the input length, which is room for one
     * space per character.
     */
    public String getPrettyName(String in)
    {
        boolean	addSpaceIfNextCap = false, capital = false;
        char[] 	outArray = new char[in.length() * 2];			// room for a space before every character
        int    	outNdx = 0;
        char	c;
        int     max = in.length();
        
        for(int i = 0; i < max; i++)
        {
            c = in.charAt(i);
            
            capital = false;
            if( c >= 'A' && c <= 'Z')
                capital = true;
            
            if(addSpaceIfNextCap && capital)
            {
                outArray[outNdx++] = ' ';
                addSpaceIfNextCap = false;
            }
            else
            {
                if( !capital && c != ' ')
                    addSpaceIfNextCap = true;
                else
                    addSpaceIfNextCap = false;
            }
            
            outArray[outNdx++] = c;
        }
        
        return new String(outArray, 0, outNdx);
    }
    
    /**
     * getStatus fills the per-status tallies and HTMLRowRenderer fills recordCount. They only
     * grow, so HTMLResult covers every row this instance has rendered.
     */
    int unknownCount = 0;
    int normalCount = 0;
    int minorCount = 0;
    int majorCount = 0;
    int criticalCount = 0;
    int noStatusCount = 0;
    int informationCount = 0;
    int recordCount = 0;
    private boolean statusCounted = false;
    
    
    /**
     * Call after all rows. It writes an icon and count for each status seen at least once, with
     * 100 standing for Information. The total also counts rows whose status column was hidden,
     * non-integer or unmatched.
     */
    public String	HTMLResult()
    {
        StringBuffer	outBuff = new StringBuffer();
        
        outBuff.append("<TD colspan=5>&nbsp;<b>Items in table: &nbsp;");
        
        if(this.unknownCount > 0)
            outBuff.append("&nbsp;&nbsp;"+getStatusIcon( DeviceStatusType.UNKNOWN.getStatusValue() )+"&nbsp;"+unknownCount);
        
        if( this.normalCount > 0)
            outBuff.append("&nbsp;&nbsp;"+getStatusIcon( DeviceStatusType.NORMAL.getStatusValue() )+"&nbsp;"+normalCount);
        
        if( this.minorCount > 0)
            outBuff.append("&nbsp;&nbsp;"+getStatusIcon( DeviceStatusType.MINOR.getStatusValue() )+"&nbsp;"+minorCount);
        
        if( this.majorCount > 0)
            outBuff.append("&nbsp;&nbsp;"+getStatusIcon( DeviceStatusType.MAJOR.getStatusValue() )+"&nbsp;"+majorCount);
        
        if( this.criticalCount > 0)
            outBuff.append("&nbsp;&nbsp;"+getStatusIcon( DeviceStatusType.CRITICAL.getStatusValue() )+"&nbsp;"+criticalCount);
        
        if( this.noStatusCount > 0)
            outBuff.append("&nbsp;&nbsp;"+getStatusIcon( DeviceStatusType.NOSTATUS.getStatusValue() )+"&nbsp;"+noStatusCount);

        if( this.informationCount > 0)
            outBuff.append("&nbsp;&nbsp;"+getStatusIcon( 100 )+"&nbsp;"+informationCount);

        outBuff.append("&nbsp;&nbsp;&nbsp;Total:&nbsp;"+recordCount+"</b></TD>");
        
        return outBuff.toString();
    }
    
    /** 
     * read a row of text from row data, and return html text 
     * this method keeps track of items in the table as well, and hence should be called once per table instance.
     */
    
    public String HTMLRowRenderer(Vector r)
    {
        StringBuffer	outBuff = new StringBuffer();
        
        this.recordCount++;
        // Reset per row so only the first status-type cell in the row (overall, severity or
        // management processor status) adds to the tallies.
        this.statusCounted = false;
        
        
        for(int i = 2; i <= displayColmns && (i < colVisible.length) ; i++)			// start at 2, since zeroth is ID
        {
            if (colVisible[i])
            {
                outBuff.append("<TD>");
                Integer renderer = (Integer)renderColNames.get(columnNames[i]);
                int	colRender = (renderer==null ? 0 : renderer.intValue());
                // The data sits after the leading timestamp columns, so startColumn 2 with
                // colOrder 3 reads element 5; an index past the row's end throws out of this
                // method.
                Object	data = r.elementAt(colOrder[i] + this.startColumn);
                
                switch(colRender)
                {
                    case OVERALL_STATUS:
                    case NOTICE_SEVERITY:
                    case MGMT_PROC_STATUS:
                        
                        if( data instanceof Integer)
                        {
                            Integer	iNum = (Integer)data;
                            outBuff.append(getStatus( iNum.intValue() ));
                        }
                        else
                            outBuff.append(stringRender(data));
                        
                        break;
                        
                    case PRODUCT_TYPE:
                        if( data instanceof Integer)
                        {
                            Integer	iNum = (Integer)data;
                            outBuff.append(getDeviceType( iNum.intValue() ));
                        }
                        else
                            outBuff.append(stringRender(data));
                        break;
                    // Ignores the cell's own data and reads the IP and IPX columns directly; if
                    // initRowData did not find either one, the cell is left empty.
                    case DEVICE_ADDRESSES:	
                        
                        
                        // just make sure they want us to do this work.
                        
                        if(this.IPColumn >= 0 && this.IPXColumn >= 0)
                        {
		            String	conCattedAddr = null;
			    try 
			    { 		
                            	// A non-String value makes the cast throw; the empty handler then
                            	// leaves conCattedAddr null, and the cell shows a non-breaking
                            	// space.
                            	String ipA = (String)r.elementAt(this.IPColumn), ipxA = (String)r.elementAt(this.IPXColumn);

		            	// use user-formatted column data if present (if we have multiple addresses)

		            	if( ipA != null && (ipA.indexOf(",") != -1 || (ipxA != null && ipA.equals(ipxA))) )
			    	{			
			            	// An IP value that already lists several addresses, or that equals the
			            	// IPX value, is used alone, so the IPX value is not added again.
			            	conCattedAddr = ipA;
			    	}
			    
			    	// sanity check

		            	else if( ipA != null && ipxA != null )
			    	{
					// catenate
			    		conCattedAddr = new String(ipA+", "+ipxA);
			    	}
			    	else if ( ipA != null)
			    	{
			            conCattedAddr = ipA;
			    	}
			    	else if( ipxA != null)
			    	{	
				    conCattedAddr = ipxA;
			    	}							
			    }
			    catch(Exception e)
			    {
				
			    }
		           	
			    outBuff.append(conCattedAddr == null ? "&nbsp;" : escapeHtml(conCattedAddr));
                        }
                       break;

                    case CLEARED_STATUS:
                        if( data instanceof Integer)
                        {
                            Integer	iNum = (Integer)data;
                            int x = iNum.intValue();
                            // Only 1 reads as Not Cleared; 0 and any other integer read as
                            // Cleared.
                            outBuff.append(x == 1 ? "Not Cleared" : "Cleared");
                            
                        }
                        else
                            outBuff.append(stringRender(data));
                        
                        break;
                        
                    case NOTICE_TYPE:
                        if( data instanceof Integer)
                        {
                            String	val = null;
                            Integer	iNum = (Integer)data;
                            // Codes 1 to 6 become labels linked to the event details page, using
                            // row element 0 and the code; other integers fall back to plain text.
                            switch(iNum.intValue())
                            {
                                case 1:
                                    val = "Discovered Device";
                                    break;
                                case 2:
                                    val = "PCI Device";
                                    break;
                                case 3:
                                    val = "Disk Device";
                                    break;
                                case 4:
                                    val = "CIM Device";
                                    break;
                                case 5:
                                    val = "Node Device";
                                    break;
                                case 6:
                                    val = "Cluster Device";
                                    break;
                            }
                            if( val != null)
                            {
                                outBuff.append("<A href=\"/ui/jsp/XeHdr.jsp?PageName=pageEventDetails&Id="+escapeHtml(String.valueOf(r.elementAt(0)))+"&Status=" + iNum +"\">");
                                outBuff.append(stringRender(val));
                                outBuff.append(" </A>");
                            }
                            else
                                outBuff.append(stringRender(data));
                            
                        }
                        else
                            outBuff.append(stringRender(data));
                        
                        break;
                        
                    case GENERATED:
                        // Only Date values go through XeDateAndTime; strings and nulls are
                        // rendered as escaped text.
                        if( data instanceof Date)
                            outBuff.append(XeDateAndTime.getXeDateAndTime( (Date)data , true));
                        else
                            outBuff.append(stringRender(data));
                        
                        break;	      
                        
                    case DEVICE_NAME:
                        // link the device name to the device's URL page, by ID.
                        outBuff.append("<A href=\"/ui/jsp/XeHdr.jsp?PageName=pageDeviceUrls&Id="+escapeHtml(String.valueOf(r.elementAt(0)))+"\">");
                        // Blank names become &nbsp;, so the link always has some content.
                        outBuff.append( stringRender(  data ));
                        outBuff.append(" </A>");
                        
                        break;
                    default:
                        outBuff.append(stringRender(data));				
                }
                outBuff.append("</TD>\n");
            }
        }
        // NOTE: ids are currently never rendered, and theoretically, they don't have to be.
        return outBuff.toString();
    }
    
    
    /**
     * Returns an IMG tag for a known status, or the bare text UNDEFINED otherwise; the size
     * attributes close the tag only after a match. CRITICAL and NOSTATUS share one image, and 100
     * maps to the information image.
     */
    private String  getStatusIcon( int status)
    {
        String	retStr = null;
        
        if(DeviceStatusType.UNKNOWN.getStatusValue() == status)
        {
            retStr = "<IMG SRC=\"/ui/img/c1/st0.gif\"";

        }
        else
        	if(DeviceStatusType.NORMAL.getStatusValue() == status)
        	{
            	retStr = "<IMG SRC=\"/ui/img/c1/st1.gif\"";
        	}
        	else
        if(DeviceStatusType.MINOR.getStatusValue() == status)
        {
            retStr = "<IMG SRC=\"/ui/img/c1/st3.gif\"";
        }
        else
        if(DeviceStatusType.MAJOR.getStatusValue() == status)
        {
            retStr = "<IMG SRC=\"/ui/img/c1/st4.gif\"";
        }
        else
        if(DeviceStatusType.CRITICAL.getStatusValue() == status)
        {
            retStr = "<IMG SRC=\"/ui/img/c1/st5.gif\"";
        }
        else
           	if(DeviceStatusType.NOSTATUS.getStatusValue() == status)
		        {
            	retStr = "<IMG SRC=\"/ui/img/c1/st5.gif\"";
        		}
    		else
       			if(100 == status)
    				{
        				retStr = "<IMG SRC=\"/ui/img/c1/st100.gif\"";
    				}
        
        if(retStr == null)
            retStr = "UNDEFINED";
        else
            retStr += " height=13 width=13>";
        
       
        
        return retStr;
    }
    
    
    /**
     * Appends a label to the icon and adds to the matching tally only on the row's first call. An
     * unmatched status returns just UNDEFINED and counts nothing, but still marks the row as
     * counted.
     */
    private String  getStatus(int status)			// render status icon and return string
    {
        String	retStr = getStatusIcon( status);
        boolean count = !statusCounted;
        statusCounted = true;
        
        if(DeviceStatusType.UNKNOWN.getStatusValue() == status)
        {
            retStr += "&nbsp;Unknown";
            if (count) unknownCount++;
        }
        else
        if(DeviceStatusType.NORMAL.getStatusValue() == status)
        {
            retStr += "&nbsp;Normal";
            if (count) this.normalCount++;
        }
        else
        if(DeviceStatusType.MINOR.getStatusValue() == status)
        {
            retStr += "&nbsp;Minor";
            if (count) this.minorCount++;
        }
        else
        if(DeviceStatusType.MAJOR.getStatusValue() == status)
        {
            retStr += "&nbsp;Major";
            if (count) this.majorCount++;
        }
        else
        if(DeviceStatusType.CRITICAL.getStatusValue() == status)
        {
            retStr += "&nbsp;Critical";
            if (count) this.criticalCount++;
        }
        else
           	if(DeviceStatusType.NOSTATUS.getStatusValue() == status)
		        {
            	retStr += "&nbsp;No Status";
            	if (count) this.noStatusCount++;
        		}
        		else
            	if(100 == status)
		        {
            	retStr += "&nbsp;Information";
            	if (count) this.informationCount++;
		        }
        
        
        return retStr;
    }
    
    
    
    
    /**
     * Maps product type codes 1 to 12 to fixed English names; any other code, including 0 or a
     * negative, gives Unknown.
     */
    private String  getDeviceType(int type)
    {
        String retStr = null;
        
        
        switch (type)
        {
            case 1:
                retStr = "Server";
                break;
            case 2:
                retStr = "Desktop";
                break;
            case 3:
                retStr = "Workstation";
                break;
            case 4:
                retStr = "Portable";
                break;
            case 5:
                retStr = "Router";
                break;
            case 6:
                retStr = "Cluster";
                break;
            case 7:
                retStr = "Printer";
                break;
            case 8:
                retStr = "Switch";
                break;
            case 9:
                retStr = "Repeater";
                break;
            case 10:
                retStr = "Remote Access Device";
                break;
            case 11:
                retStr = "Other";
                break;
            case 12:
		retStr = "Management Processor";
		break;
            default:
                retStr = "Unknown";
                break;
        }
        return retStr;
    }
    
    
    
    
    /**
     * turns any object into a string and returns it
     */
    
    private String	stringRender(Object data)
    {
        // Null and whitespace-only values become &nbsp; so the cell keeps its shape; other values
        // are trimmed and escaped, so " a<b " becomes "a&lt;b".
        String		val = "&nbsp;";
        if(data != null)
        {
            val = data.toString().trim();
            
            if(val.length() == 0)
                val = "&nbsp;";
            else
                val = escapeHtml(val);
        }
        
        return val;
    }

    /**
     * Replaces the five characters that matter in HTML text and quoted attributes, so values can
     * sit inside cells and href attributes; a null argument throws.
     */
    private static String escapeHtml(String s)
    {
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
