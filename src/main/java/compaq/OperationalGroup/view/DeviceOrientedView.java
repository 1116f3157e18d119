/*
 * Shapes the device-centred view of a query. fixupFilter rewrites a FilterBuilder so the query
 * joins the device, address, product-info, associated-device, notice and status tables. It returns
 * a fixed set of device columns, then any extra columns the filter already asked for, then two
 * timestamps. defineView describes a matching table of twelve fixed columns plus one per extra
 * criterion, registers it with the MapleTable viewer alongside two viewers that carry no model
 * data, and saves it. Both methods use getAdditionalCriteria to separate user-chosen columns from
 * the built-in ones, and two static helpers choose the resource name and renderer class for a
 * criterion.
 */
package compaq.OperationalGroup.view;

import compaq.Devices.DeviceStatusSource;
import compaq.OperationalGroup.FilterBuilder;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;

import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

public final class DeviceOrientedView extends ViewSetup {

	/**
	 * Table names are used both in hasTable/addTable checks and as prefixes of the qualified
	 * column constants below.
	 */
	public static final String   DEVICETABLE            = "devices";
	public static final String   NOTICESTABLE           = "notices";
	public static final String   ASSOCDEVICETABLE       = "associated_device_data";
	public static final String   IPADDRESSTABLE         = "IPAddress";
	public static final String   IPXADDRESSTABLE        = "IPXAddress";
    
    public static final String   DEVICENAMECOLUMNNAME   = "Name";
    public static final String   PRODUCTTYPECOLUMNNAME  = "ProductType";
    
    public static final   String ASSOCDEVICENAMECOLUMN  = "associatedDeviceName";
    public static final   String MGMTPROCSTATUSCOLUMN   = "associatedDeviceStatus";
    public static final   String ASSOCDEVICETYPECOLUMN  = "associatedDeviceType";
    
    public static final   String DB_DEVICEINFOEXTABLE   = "DB_DeviceInfoEx";
    
	/**
	 * This is a select expression, not a plain column: trailing blanks are trimmed and the result
	 * is aliased to Name. getAdditionalCriteria matches this exact text as well as the plain
	 * DEVICENAMECRITERIA form, so either spelling in a filter counts as built-in.
	 */
	public static final   String DEVICENAME             = "RTRIM(" + DEVICETABLE + 
                          ".Name) as Name";
    public static final   String DEVICENAMECRITERIA     = DEVICETABLE + ".Name";
	public static final   String DEVICETYPE             = DEVICETABLE + ".ProductType";
	public static final   String DEVICESTATUS           = DEVICETABLE + ".OverallStatus";
	public static final   String DEVICETIMESTAMP        = DEVICETABLE + ".timestamp";
	public static final   String DEVICEKEY              = DEVICETABLE + ".DeviceKey";
	public static final   String NOTICESTIMESTAMP       = NOTICESTABLE + ".timestamp";
    
    public static final   String MGMTPROCSTATUS         = ASSOCDEVICETABLE + "." + 
                                                          MGMTPROCSTATUSCOLUMN;
    public static final   String ASSOCDEVICENAME         = ASSOCDEVICETABLE + "." + 
                                                          ASSOCDEVICENAMECOLUMN;
    public static final   String ASSOCDEVICETYPE         = ASSOCDEVICETABLE + "." + 
                                                          ASSOCDEVICETYPECOLUMN;
    
    public static final   String DEVICESTATUSTABLE       = "DeviceStatusValue";
    /**
     * This value is returned from the status table, which gets its join condition at the end of
     * fixupFilter only when the software status source exists.
     */
    public static final   String SWPROCSTATUS            = DEVICESTATUSTABLE + ".StatusValue";
    
    public static final   String IPADDRESS              = IPADDRESSTABLE + ".IPAddress";
	public static final   String IPXADDRESS             = IPXADDRESSTABLE + ".IPXAddress";
    public static final   String PRODUCTNAMECRITERIA    = DB_DEVICEINFOEXTABLE + ".ProductName";
	public static final   String PRODUCTNAME            = "RTRIM(" + DB_DEVICEINFOEXTABLE + 
                                                          ".ProductName) as ProductName";
	public static final   String DEVICEQUERY            = NOTICESTABLE + ".noticetype=1";
	public static final   String DEVICETONOTICE         = NOTICESTABLE+ ".deviceKey =" + 
                                                          DEVICETABLE + ".DeviceKey";
	/**
	 * The *= forms are the Transact-SQL outer-join operator, which keeps devices that have no
	 * matching row on the right. The plain = forms are inner joins, and fixupFilter treats either
	 * form as an existing join.
	 */
	public static final   String DEVICETOIPADDRESSINNER = "devices.deviceKey*=IPAddress.deviceKey";
	public static final   String DEVICETOIPADDRESS      = "devices.deviceKey=IPAddress.deviceKey";
	/**
	 * Paired with the IP outer join so that only the address row with ipindex 0 is joined for each
	 * device.
	 */
	public static final   String ONEIPADDRESSIPADDRESS  = "IPAddress.ipindex=0";
	public static final   String DEVICETOIPXADDRESS     = "devices.deviceKey=IPXAddress.deviceKey";
	public static final   String DEVICETOIPXADDRESSINNER = "devices.deviceKey*=IPXAddress.deviceKey";
	public static final   String ONEIPXADDRESSIPXADDRESS = "IPXAddress.ipxIndex=0";
	public static final   String DEVICETOPRODUCTNAME     = "DB_DeviceInfoEx.DeviceKey = " + 
                                                           DEVICETABLE + ".DeviceKey";
    public static final   String DEVICETOPRODUCTNAMEINNER= "devices.deviceKey=DB_DeviceInfoEx.deviceKey";
    public static final   String DEVICETOASSOCIATEDDEVICE= "devices.deviceKey*=associated_device_data.deviceKey";
    
    
    /**
     * Maps a criterion case-insensitively, in qualified (devices.ProductType) or bare
     * (ProductType) form, to the resource name used for its values. For example, "OVERALLSTATUS"
     * gives "StatusStrings", while an unmatched "devices.Name" falls back to "MapleTableHeaders".
     * A null criterion throws NullPointerException.
     */
    public static String deviceCriteriaResource( String criteria )
    {
        String retvalue;
        
        if ( criteria.equalsIgnoreCase(DEVICETYPE ) ||
             criteria.equalsIgnoreCase( "ProductType" ) )
            retvalue = "FilterStr.ProductType";
        else if ( criteria.equalsIgnoreCase(DEVICESTATUS) ||
                  criteria.equalsIgnoreCase( "OverallStatus" ) )
            retvalue = "StatusStrings";
        else if ( criteria.equalsIgnoreCase("ServiceNotices.EventStatus") )
            retvalue = "ServiceNoticeStatusStrings";
        else
            retvalue = "MapleTableHeaders";
        return retvalue;
    }
    
    /**
     * Chooses a renderer class name by the same case-insensitive matching. The five protocol and
     * addressable flags share EnabledRenderer, so "Devices.SNMP" gets EnabledRenderer, and
     * unmatched criteria get StringRenderer. Both defineView methods use it for extra columns.
     */
    public static String deviceCriteriaRender( String criteria )
    {
        String retvalue;
        
        if ( criteria.equalsIgnoreCase("DeviceName") ||
             criteria.equalsIgnoreCase(DEVICENAMECRITERIA) )
            retvalue = "compaq.ui.View.TableView.DeviceStringRenderer";
        else if ( criteria.equalsIgnoreCase(DEVICETYPE ) ||
             criteria.equalsIgnoreCase( "ProductType" ) )
            retvalue = "compaq.ui.View.TableView.ProductTypeRenderer"; 
        else if ( criteria.equalsIgnoreCase(DEVICESTATUS) ||
                  criteria.equalsIgnoreCase( "OverallStatus" ) )
            retvalue = "compaq.ui.View.TableView.DeviceStatusRenderer";
        else if ( criteria.equalsIgnoreCase("devices.DMI") ||
                  criteria.equalsIgnoreCase("devices.SNMP") ||
                  criteria.equalsIgnoreCase("devices.HTTP") ||
                  criteria.equalsIgnoreCase("devices.IPAddressable") ||
                  criteria.equalsIgnoreCase("devices.IPXAddressable") )
            retvalue = "compaq.ui.View.TableView.EnabledRenderer";
        else if ( criteria.equalsIgnoreCase("ServiceNotices.EventStatus") )
            retvalue = "compaq.ui.View.TableView.ServiceStatusRenderer";
        else
            retvalue = "compaq.ui.View.TableView.StringRenderer";
        
        return retvalue;
    }
    
	/**
	 * Each table and where clause is added only after a has-check, so existing ones are not
	 * duplicated. The return-value list, by contrast, is cleared and rebuilt on every call.
	 */
	public void fixupFilter(FilterBuilder filter, WbemUser user)
	{
       	// Make sure that the devices, IPAddress, IPXAddress, DB_DeviceInfoEx, and associated_device_data tables are part of this filter
		if ( filter.hasTable(DEVICETABLE) == false )
			filter.addTable( DEVICETABLE );					
		if ( filter.hasTable(IPADDRESSTABLE) == false )		
			filter.addTable( IPADDRESSTABLE );
		if ( filter.hasTable(IPXADDRESSTABLE) == false )
			filter.addTable( IPXADDRESSTABLE );
		if ( filter.hasTable(DB_DEVICEINFOEXTABLE) == false )
			filter.addTable( DB_DEVICEINFOEXTABLE );
        if ( filter.hasTable(ASSOCDEVICETABLE) == false )
			filter.addTable( ASSOCDEVICETABLE );
		        
		// Remember the return values the filter already asked for
		String criteriaItems = filter.getCurrentReturnValues();		
		
		// Now make sure the proper return values are set for this view
		filter.clearReturnValues();
		filter.addReturnValue( DEVICENAME, false );
		filter.addReturnValue( DEVICESTATUS, false );
		filter.addReturnValue( DEVICETYPE, false );
		filter.addReturnValue( DEVICEKEY, false );
		filter.addReturnValue( IPADDRESS, false );
		filter.addReturnValue( IPXADDRESS, false );
		filter.addReturnValue( PRODUCTNAME, false );
		filter.addReturnValue( MGMTPROCSTATUS, false );
        filter.addReturnValue( SWPROCSTATUS, false );
        filter.addReturnValue( ASSOCDEVICENAME, false );
        filter.addReturnValue( ASSOCDEVICETYPE, false );
        
        // The status table is added here, but the outer-join condition that ties it to devices is
        // added only at the end, and only if the software status source exists.
        if ( filter.hasTable( DEVICESTATUSTABLE ) == false )
			filter.addTable( DEVICESTATUSTABLE );
        
		// Check to see whether there are any extra criteria that we should add
		if (criteriaItems.length() > 0) // if there's anything in there
		{
			// An empty list skips parsing altogether; getAdditionalCriteria would return an empty
			// Vector for it anyway.
			Vector additionCriteria = this.getAdditionalCriteria(criteriaItems);
			if (additionCriteria.size() > 0)
			{
				for (int i=0; i<additionCriteria.size(); i++)
				{
					filter.addReturnValue((String)additionCriteria.elementAt(i), false);
				}
			}
		}

		// And finally, add the timestamp fields which play no role in
		// the set display, but necessary for sorting
		filter.addReturnValue( DEVICETIMESTAMP, false );				
		filter.addReturnValue( NOTICESTIMESTAMP, false );

        // Outer join the device's first IP address
		if ( filter.hasWhereClause(DEVICETOIPADDRESSINNER) == false &&
             filter.hasWhereClause(DEVICETOIPADDRESS) == false)
		{
			// Both the outer and inner device-to-IP conditions are checked first, so a filter that
			// already joins addresses either way keeps its own join. The ipindex=0 restriction is
			// added only alongside the outer join that this method adds.
			filter.addWhereClause( DEVICETOIPADDRESSINNER, "AND", true );
            if ( filter.hasWhereClause(ONEIPADDRESSIPADDRESS) == false )
            {
			    filter.addWhereClause( ONEIPADDRESSIPADDRESS, "AND", true );
            }
		}
		
        // Outer join the device's first IPX address
		if ( filter.hasStartsWhereClause(DEVICETOIPXADDRESSINNER) == false &&
             filter.hasWhereClause(DEVICETOIPXADDRESS) == false )
		{
			// The IPX join mirrors the IP one, except that the outer form is tested with
			// hasStartsWhereClause instead of hasWhereClause.
			filter.addWhereClause( DEVICETOIPXADDRESSINNER, "AND", true );
            if ( filter.hasWhereClause(ONEIPXADDRESSIPXADDRESS) == false )
            {
			    filter.addWhereClause( ONEIPXADDRESSIPXADDRESS, "AND", true );
            }
		}
		
        // Add Table joins, its easier if this is a where clause (or hardcoded into view)
		if ( filter.hasWhereClause(DEVICETONOTICE) == false )
		{
			// Notices are inner-joined to devices and limited by DEVICEQUERY, so a device appears
			// once for each matching notice row.
			filter.addWhereClause( DEVICETONOTICE, "AND", true );
		}
        if ( filter.hasWhereClause(DEVICEQUERY) == false )
		{
			filter.addWhereClause( DEVICEQUERY, "AND", true );
		}
		// Product info uses an inner join, so a device without a DB_DeviceInfoEx row drops out of
		// the result. The address and associated-device tables are outer-joined instead.
		if ( filter.hasWhereClause(DEVICETOPRODUCTNAMEINNER) == false )
		{
			filter.addWhereClause( DEVICETOPRODUCTNAMEINNER, "AND", true );
		}
		if ( filter.hasWhereClause(DEVICETOASSOCIATEDDEVICE) == false )
		{
			filter.addWhereClause( DEVICETOASSOCIATEDDEVICE, "AND", true );
		}
        
        // Outer join the device's software status value, if that status source exists
        int SWStatusSource = 0;
        // The software status source is looked up by name on every call. When the lookup returns
        // null, the status table gets no join condition from this method.
        DeviceStatusSource dss = 
             DeviceStatusSource.getDeviceStatusSource (
                "compaq.hmma.swStatus");
        if (dss != null )
        {
            SWStatusSource = dss.getStatusSourceId();
            
            // With a status source id of 4, this builds
            // "devices.deviceKey*=DeviceStatusValue.DeviceKey AND
            // DeviceStatusValue.StatusSourceId=4". It is stored as one clause, so the has-check
            // below matches the whole combined text.
            String SWStatusWhereClause = DEVICETABLE + ".deviceKey*=" +
                DEVICESTATUSTABLE + ".DeviceKey AND " +
                DEVICESTATUSTABLE+".StatusSourceId=" +
                String.valueOf(SWStatusSource);
            if ( filter.hasWhereClause(SWStatusWhereClause) == false )
                filter.addWhereClause( SWStatusWhereClause, "AND", true );
        }
    }
    
    /**
     * Fill out a field with table definitions for the report
     * This means that all the table attributes which are shown as part
     * of this view are enabled and formats setup.
     */
    public void defineView(View view, FilterBuilder filter) 
    {
	   ViewDefinition vd = new ViewDefinition(view, true);
	   
	   // Columns 0 to 11 are fixed. The hidden ones carry 1 in the sixth argument, while the
	   // visible ones carry distinct values from 2 to 8.
	   TableDefinition def = new TableDefinition();
	   // Set up the default headers and format for the devices table
	   def.setColumn( 0, "NoticeId", false, "MapleTableHeaders", 
					  "", 1, 0, "", false ); 
	   def.setColumn( 1, "DeviceName", true, "", "compaq.ui.View.TableView.DeviceStringRenderer", 
					  5, 0, "", false ); 
	   def.setColumn( 2, "OverallStatus", true, "StatusStrings", 
					  "compaq.ui.View.TableView.DeviceStatusRenderer", 2, 0, "", true ); 
	   def.setColumn( 3, "ProductType", true, "FilterStr.ProductType", 
					  "compaq.ui.View.TableView.ProductTypeRenderer", 6, 0, "", true ); 
	   def.setColumn( 4, "DeviceKey", false, "MapleTableHeaders", 
					  "", 1, 0, "", false ); 
	   def.setColumn( 5, "DeviceAddresses", true, "MapleTableHeaders", 
					  "compaq.ui.View.TableView.DeviceAddressesRenderer", 7, 0, "", true ); 
       def.setColumn( 6, "DeviceIPXAddresses", false, "MapleTableHeaders", 
					  "", 1, 0, "", false ); 
       def.setColumn( 7, "ProductName", true, "MapleTableHeaders", 
					  "compaq.ui.View.TableView.StringRenderer", 8, 0, "", true );
       def.setColumn( 8, "Mgmt Proc", true, "MapleTableHeaders",
               "compaq.ui.View.TableView.ManagementProcessorStatusRenderer", 
                      3, 0, "", true );
        def.setColumn( 9, "SW Status", true, "MapleTableHeaders",
				   "compaq.ui.View.TableView.SoftwareStatusRenderer", 
                      4, 0, "", true );
        // The associated-device name and type use the bare column names rather than the
        // table-qualified return values, and they stay hidden.
        def.setColumn( 10, ASSOCDEVICENAMECOLUMN, false, "MapleTableHeaders",
				   "", 1, 0, "", false );
        def.setColumn( 11, ASSOCDEVICETYPECOLUMN, false, "MapleTableHeaders",
				   "", 1, 0, "", false );
       
	   // Extras come from the filter's current return values, minus the built-in ones. Unlike in
	   // fixupFilter, this runs even when that list is empty, which simply yields no extra
	   // columns.
	   Vector additionCriteria = this.getAdditionalCriteria(filter.getCurrentReturnValues());
	   if (additionCriteria.size() > 0)
	   {
			for (int i=0; i<additionCriteria.size(); i++)
			{
				String criteria = (String)additionCriteria.elementAt(i);
				// Extras start at column 12, after the twelve fixed ones. Each is visible, uses
				// MapleTableHeaders rather than deviceCriteriaResource, and is rendered by
				// deviceCriteriaRender. Each gets i+11 in the sixth argument: for example, the
				// second extra (i=1) becomes column 13 with 12.
				def.setColumn( i+12, criteria, 
		 						true, "MapleTableHeaders", 
		 						deviceCriteriaRender(criteria), 
								i+11, 0, "", false );
			}
	   }
		
	   // enable the MapleTable TableSelectionModel as a viewer model and set the definition		
	   vd.addViewer( "compaq.ui.View.TableView.MapleTable", (ModelDefinition)def, 
	 			 true, true, UserClass.USER );			

	   // put a NullModelDefinition into the viewer for rebuilding
	   // the status color model and the device details viewer
	   NullModelDefinition def2 = new NullModelDefinition();
	   // One NullModelDefinition instance serves both viewers. Their names match keys in
	   // DataModelBuilder's static registry, which maps them to StatusColorModelBuilder and
	   // DeviceViewerBuilder.
	   vd.addViewer( "compaq.ui.View.StatusColorModelViewer", (ModelDefinition)def2, 
						 false, false, UserClass.USER );
	   vd.addViewer( "compaq.ui.View.TableView.DeviceDetailsViewer", (ModelDefinition)def2, false, false, UserClass.USER );
	   
       
		try
		{
			// The definition is saved only after all three viewers are added.
			vd.save();
		}
		catch ( SQLException e )
		{
		}
    }
    
    /**
     * Splits the list on commas and keeps, in order, each token that matches, case-insensitively,
     * none of the built-in return values or the DEVICENAMECRITERIA and PRODUCTNAMECRITERIA forms.
     * For example, "devices.Name,devices.DMI" yields only "devices.DMI". Tokens are not trimmed,
     * so in "devices.Name, devices.DMI" the second token keeps its leading space. A repeated token
     * is kept each time it appears.
     */
    private Vector getAdditionalCriteria(String criteriaList)
    {
        Vector additionCriteria = new Vector(1);
		StringTokenizer parser = new StringTokenizer(criteriaList, ",");
		try
		{
		while ( parser.hasMoreTokens())
		{
			String criteria = parser.nextToken();
			// The built-in select expressions contain no commas, so they survive splitting intact
			// and can be compared whole.
			if ( criteria.equalsIgnoreCase( DeviceOrientedView.DEVICENAME ) == false &&
				 criteria.equalsIgnoreCase( DEVICENAMECRITERIA ) == false &&
                 criteria.equalsIgnoreCase( DeviceOrientedView.DEVICESTATUS ) == false &&
				 criteria.equalsIgnoreCase( DeviceOrientedView.DEVICETYPE ) == false &&
				 criteria.equalsIgnoreCase( DeviceOrientedView.DEVICEKEY ) == false &&
				 criteria.equalsIgnoreCase( PRODUCTNAME ) == false &&
				 criteria.equalsIgnoreCase( PRODUCTNAMECRITERIA ) == false &&
				 criteria.equalsIgnoreCase( IPADDRESS ) == false &&
				 criteria.equalsIgnoreCase( IPXADDRESS ) == false &&
                 criteria.equalsIgnoreCase( MGMTPROCSTATUS ) == false &&
                 criteria.equalsIgnoreCase( ASSOCDEVICENAME ) == false &&
                 criteria.equalsIgnoreCase( ASSOCDEVICETYPE ) == false &&
                 criteria.equalsIgnoreCase( SWPROCSTATUS ) == false )
			{
				additionCriteria.addElement(criteria);
			}
		}
		}
		catch ( Exception e )
		{
		}
		// The result is never null: empty input gives an empty Vector.
		return additionCriteria;
    }
}
