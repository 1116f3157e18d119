package compaq.OperationalGroup.view;

import compaq.OperationalGroup.FilterBuilder;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;

import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Builds the notice-centred query and table layout: one row per notice with its device name,
 * severity, type, generation time and state.
 */
public class EventOrientedView extends ViewSetup
{
	public static final   String DEVICETABLE        = "devices";
	public static final   String NOTICESTABLE       = "notices";

	public static final   String DEVICENAME         = "RTRIM(" + DEVICETABLE +  ".Name) as Name";
	public static final   String DEVICETIMESTAMP    = "devices.timestamp";
	public static final   String NOTICESTIMESTAMP   = NOTICESTABLE + ".timestamp";
	public static final   String NOTICETYPE         = NOTICESTABLE + ".NoticeType";
	public static final   String NOTICESEVERITY     = NOTICESTABLE + ".NoticeSeverity";
	public static final   String NOTICEGENERATED    = NOTICESTABLE + ".Generated";
	public static final   String NOTICESTATE        = NOTICESTABLE + ".State";

	public static final   String DEVICETONOTICE     = NOTICESTABLE+ ".deviceKey=" + DEVICETABLE + ".DeviceKey";

	public static final   String GENERATED          = "Generated";

	public void fixupFilter(FilterBuilder filter, WbemUser user) 
	{
		if ( filter.hasTable(DEVICETABLE) == false )
			filter.addTable( DEVICETABLE );					
		
		// Remember the return values the filter already asked for
		String criteriaItems = filter.getCurrentReturnValues();

		// Now make sure the proper return values are set for this view
		filter.clearReturnValues();
		// These five fixed columns come first and correspond to columns 1 to 5 in defineView.
		filter.addReturnValue( DEVICENAME, false );
		filter.addReturnValue( NOTICESEVERITY, false );
		filter.addReturnValue( NOTICETYPE, false );
		filter.addReturnValue( NOTICEGENERATED, false );
		filter.addReturnValue( NOTICESTATE, false );

		// Check to see whether there are any extra criteria that we should add
		if (criteriaItems.length() > 0) // if there's anything in there
		{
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

		// Added only if missing, so repeated calls do not duplicate the join. This is an inner
		// join, so notices without a matching device row are left out.
		if ( filter.hasWhereClause(DEVICETONOTICE) == false )
			filter.addWhereClause( DEVICETONOTICE, "AND", true );
	}

    /**
     * Fill out a field with table definitions for the report
     * This means that all the table attributes which are shown as part of this view are enabled and formats setup.
     */
    public void defineView(View view, FilterBuilder filter) 
    {
	   ViewDefinition vd = new ViewDefinition(view, true);
	   
	   TableDefinition def = new TableDefinition();
	   
	   // Set up the default headers and format for the notices table
	   def.setColumn( 0, "NoticeId", false, "MapleTableHeaders", "", 1, 0, "", false ); 
	   def.setColumn( 1, "DeviceName", true, "", "compaq.ui.View.TableView.DeviceStringRenderer", 5, 0, "", false ); 
	   def.setColumn( 2, "NoticeSeverity", true, "StatusStrings", "compaq.ui.View.TableView.EventStatusRenderer", 3, 0, "", false ); 
	   def.setColumn( 3, "NoticeType", true, "NoticeType", "compaq.ui.View.TableView.NoticeTypeRenderer", 4, 0, "", false ); 
	   def.setColumn( 4, "Generated", true, "", "compaq.ui.View.TableView.DateRenderer", 6, 0, "", true ); 
	   def.setColumn( 5, "ClearedStatus", true, "ClearedStatus", "compaq.ui.View.TableView.EventStateRenderer", 2, 0, "", false ); 

       Vector additionCriteria = this.getAdditionalCriteria(filter.getCurrentReturnValues());
	   if (additionCriteria.size() > 0)
	   {
			boolean bDisplay = true;
			for (int i=0; i<additionCriteria.size(); i++)
			{
				String criteria = (String)additionCriteria.elementAt(i);
				// The event URL column is carried but hidden. Every other extra is shown.
				if(criteria.equalsIgnoreCase("ServiceNotices.eventURL"))
					bDisplay = false;
				else
					bDisplay = true;

				// Extras start at index 6 with 7 as the sixth argument, so the second extra gets 7
				// and 8. Resource and renderer come from the device view's mapping, so
				// ServiceNotices.EventStatus gets its own strings and renderer.
				def.setColumn( i+6, criteria, 
		 						bDisplay, DeviceOrientedView.deviceCriteriaResource(criteria), 
		 						DeviceOrientedView.deviceCriteriaRender(criteria), 
								i+7, 0, "", false );
			}
	   }
        
	   // enable the MapleTable TableSelectionModel as a viewer model and set the definition		
	   vd.addViewer( "compaq.ui.View.TableView.MapleTable", (ModelDefinition)def, true, true, UserClass.USER );			


	   // put a NullModelDefinition into the viewer for rebuilding the status color model and the detail viewers
	   NullModelDefinition def2 = new NullModelDefinition();
	   vd.addViewer( "compaq.ui.View.StatusColorModelViewer", (ModelDefinition)def2, false, false, UserClass.USER );
	   vd.addViewer( "compaq.ui.View.TableView.EventDetailsViewer", (ModelDefinition)def2, false, false, UserClass.USER );
	   vd.addViewer( "compaq.ui.View.TableView.DeviceDetailsViewer", (ModelDefinition)def2, false, false, UserClass.USER );

		try
		{
			vd.save();
		}
		catch ( SQLException e )
		{
		}
    }


    /**
     * Splits the comma-separated list and drops the five fixed columns, ignoring case. A repeated
     * token is kept only once, but that check is case-sensitive, so tokens differing only in case
     * are both kept.
     */
    public Vector getAdditionalCriteria(String criteriaList)
    {
       Vector additionCriteria = new Vector(1);
	   StringTokenizer parser = new StringTokenizer(criteriaList, ",");
	   try
       {
		while ( parser.hasMoreTokens())
		{
			String criteria = parser.nextToken();
			if ( criteria.equalsIgnoreCase( DEVICENAME ) == false &&
				 criteria.equalsIgnoreCase( NOTICESEVERITY ) == false &&
				 criteria.equalsIgnoreCase( NOTICETYPE ) == false &&
				 criteria.equalsIgnoreCase( NOTICEGENERATED ) == false &&
				 criteria.equalsIgnoreCase( NOTICESTATE ) == false )
			{
				if (additionCriteria.contains(criteria) == false)
					additionCriteria.addElement(criteria);
			}
		}
		}
		catch (Exception e)
		{

		}
		return additionCriteria;
    }
}
