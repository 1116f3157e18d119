package compaq.OperationalGroup;

import compaq.Utility.ErrorLogger;
import compaq.Utility.xml.XeXmlHelper;
import compaq.Utility.xml.XeXmlSerializable;
import compaq.database.DatabaseManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.w3c.dom.Node;

/**
 * The Filter class is a representation of a database filter. It is basically a
 * FilterBuilder coupled with a unique filterId. The Filter class itself is a
 * wrapper that provides database persistence for FilterBuilder instances.
 * <p>
 * Filters can be persisted into the database using the newFilter(...) static
 * method, and can be built from a filter select query result. A Filter can
 * be removed from the database by calling the removeFilter(...) static method.
 */
public class Filter {
   /* ================= ATTRIBUTES =========== */
   ////
   // The Filter object class is responsible for creating and maintaining unique filterIds.
   
   /** Next filterId to hand out, derived from the maximum filterId in the database. */
   protected static int maxFilterId = 0;
   
   /** 
    * Next dynamic filterId to hand out. In order to
    * avoid collisions with already persisted filterIds the maxDynamicFilterId 
    * (high-water mark) is set at a high constant starting value.
    */
   protected static int maxDynamicFilterId = 50000;
   
   static {
      Connection c = null;
      Statement statement = null;
      ResultSet rs = null;

      try {
         c = DatabaseManager.theDatabase.getConnection("OperationalGroup.Filter:77" );
         statement = c.createStatement();
         // When the table is empty, max is null and isNull turns the first id into 1. Otherwise it
         // is one past the highest stored id.
         rs = statement.executeQuery( "select isNull(max(filterId)+1,1) from filter");
         rs.next();
         maxFilterId = rs.getInt( 1 );         
                        
      }
      catch ( SQLException sqle ) {
         // If the query fails, persisted ids are numbered from 1 again.
         maxFilterId = 1;
      }
      finally
      {
          try
          {
              if(rs != null) rs.close();
              if(statement != null) statement.close();
          }
          catch( SQLException e )
          {
          }

          try
          {
              DatabaseManager.theDatabase.releaseConnection( c );
          }
          catch( SQLException s )
          {
              ErrorLogger.logError("FILTER",
                                 "FILTERINIT",
                                 s.toString() );        
          }
      }
      
   }
   ////
   // This is the actual filter criteria
   FilterBuilder filter;
   
   ////
   // This is the systemwide unique id associated with this filter
   int filterId;
   
   ////////////    CONSTRUCTORS          ////////////////

   /**
    * Constructor to build an in-memory version of a filter from a result set
    * In order to be successfull rs must have a valid current row. An exception
    * is thrown by any error.
    * @param rs
    * @throws IllegalArgumentException
    */
   public Filter( ResultSet rs )
       throws IllegalArgumentException {
      // Needs a current row with the columns filterId and FilterBuilder. Any failure, including a
      // null FilterBuilder value, is reported as IllegalArgumentException.
      try {
         filterId = rs.getInt( "filterId" );
         byte[] b = rs.getBytes( "FilterBuilder" );
         ByteArrayInputStream is =
            new ByteArrayInputStream( b, 0, b.length );
         XeXmlHelper parser = new XeXmlHelper( is );
         // The XML is expected to contain an XeObject element holding the serialized
         // FilterBuilder.
         Node top = XeXmlHelper.findFirstElementByName( "XeObject", parser.getDocument() );
         filter = new FilterBuilder();
         filter.readXeXmlData( top );
      }
      catch ( Exception e ) {
         throw new IllegalArgumentException( e.toString() );
      }
   }

   /**
    * Constructor to build the private record.
    * Unless it is a dynamic query the filter is inserted into the database,
    * using its own connection if c is null.
    * @param filterId
    * @param filterCriteria
    * @param c
    * @param dynamicQuery
    */
   protected Filter( int filterId, FilterBuilder filterCriteria, Connection c, boolean dynamicQuery ) {
	   boolean	createdOwnConnection = false;
	   
      this.filterId = filterId;
      this.filter = filterCriteria;
      boolean successState = false;
      ////
      // we only want to insert the filter if it is not a dynamic query
      if (!dynamicQuery)
      {
          try
          {
             // A caller's connection is used as given and left open. Only a connection fetched
             // here is released in the finally block.
             if(c == null)
             {
                 c = DatabaseManager.theDatabase.getConnection("OperationalGroup.Filter:156");
                 createdOwnConnection = true;
             }
            PreparedStatement up = 
            	c.prepareStatement("insert into filter values (" + filterId + ",?)" );
            ByteArrayInputStream [] bais = { null };
            int len = streamThis( filter, bais );
            byte[] b = new byte[len];
            // A ByteArrayInputStream reads up to the bytes remaining, so asking for the full
            // length fills the buffer in one call.
            bais[0].read( b, 0, len ); 
            up.setBytes( 1, b );    
            up.executeUpdate();
            up.clearParameters();
            up.close();       
            successState = ensureCorrect( c );
            if ( !successState ) {
               PreparedStatement again = 
               	c.prepareStatement("update filter set FilterBuilder=? where filterId=?" );
               again.setBytes( 1, b );
               again.setInt( 2, filterId );
               again.executeUpdate();
               again.close();
            }
          }
          catch ( SQLException sqle ) {
             ErrorLogger.logError("FILTER",
                                "CREATEFILTER",
                                sqle.toString() );
          }
          catch ( Exception e ){
             ErrorLogger.logError( "FILTER",
                                "CREATEFILTER2",
                                e.toString() );
          }
          finally
          {
              try
              {
                  if(createdOwnConnection) DatabaseManager.theDatabase.releaseConnection( c );
              }
              catch( SQLException s )
              {
                  ErrorLogger.logError("FILTER",
                                       "CREATEFILTER",
                                       s.toString() );
              }
          }
      }
   }

   /**
    * Constructor to build the private record.
    * @param c a connection to the database, or null to use an own one
    */
   protected Filter( int filterId, FilterBuilder filterCriteria, Connection c ) {
       this( filterId, filterCriteria, c, false );
   }
 
   /**
    * Method to make sure all is ok with the filter. If not fix it.
    * It performs a sanity and persistence check.
    * @param c an open, prepared statement capable connection to the database.
    * @return boolean true if everything is ok. Else false
    */
   protected boolean ensureCorrect( Connection c ){
      Statement statement = null;
      ResultSet rs = null;
      String command = "select filterId, FilterBuilder from filter where filterId=" + filterId;
      int retryCnt = 0;      
      for( ;; ) {                   
         try {            
            statement = c.createStatement();
            try {
               rs = statement.executeQuery( command );	         
               rs.next();
               int id = rs.getInt( "filterId" );
               // Only reached when the row was found: any failure to read or parse it, including
               // an empty result where getInt throws, goes to the catch below instead.
               if (id == filterId ) { 
                  byte[] b = rs.getBytes( "FilterBuilder" );
                  ByteArrayInputStream is =
                     new ByteArrayInputStream( b, 0, b.length );
                  XeXmlHelper parser = new XeXmlHelper( is );                 
                  Node top = XeXmlHelper.findFirstElementByName( "XeObject", parser.getDocument() );
                  FilterBuilder temp = new FilterBuilder();            
                  temp.readXeXmlData( top );
                  // Equality is judged by FilterBuilder.equals on a freshly parsed copy, so the
                  // check covers the full write, store and read round trip.
                  if ( temp.equals( filter ) ) {
                     return true;
                  }
                  System.out.println("Filter does not match trying again ");
                  rs.close();
                  rs = null;
                  statement.close();
                  statement = null;
                  statement = c.createStatement();
                  // On a mismatch the stored data is blanked rather than kept. A later read then
                  // fails to parse instead of returning criteria that differ from the in-memory
                  // filter. The false result makes the caller write again.
                  statement.executeUpdate( "update filter set FilterBuilder='' where filterId=" + filterId );
                  return false;
               }
            }
            catch ( Exception e3 ) {
               System.out.println("Problem with filter " + e3 + " trying again ");
               rs.close();
               rs = null;
               statement.close();
               statement = null;
               // The row could not be read or parsed, so it is rewritten from the in-memory filter
               // and checked again on the next pass.
               PreparedStatement up = 
               	c.prepareStatement("update filter set FilterBuilder=? where filterId=" 
               		               + filterId );
               try {
                  ByteArrayInputStream [] bais = { null };
                  int len = streamThis( filter, bais );
                  byte[] b = new byte[len];
                  bais[0].read( b, 0, len ); 
                  up.setBytes( 1, b );
                  up.executeUpdate();
                  up.clearParameters();
                  up.close();
               }
               catch ( Exception ex2 ) {
                   System.out.println( "bigger Problem with filter ");
                   return false;
               }  
            }
            // wrong row or rewritten record: check again, at most 5 more times
            if (retryCnt < 5 ) {
               retryCnt++;
               continue;                  
            }
            return false;
         }
         catch ( SQLException e2  ) {
            return false;
         }
         finally
         {
             // This finally also runs on continue, so each pass closes its result set and
             // statement before the next pass opens new ones.
             try
             {
                  if(rs != null) rs.close();
                  if(statement != null) statement.close();
             }
             catch( SQLException sql )
             {
                 ErrorLogger.logError( "FILTER",
                                       "FILTERINIT",
                                       sql.toString() );                    
             }
         }
      }            
   }
   
   ////////////    PUBLIC METHODS        ////////////////

   /**
    * Returns the filter criteria.
    * @return Filters FilterBuilder attribute.
    */
   public final FilterBuilder getFilter() { 
       return(filter);
   }
   
   /**
    * Sets the filter attribute and updates the database record. 
    * @param query
    */
   public final void setFilter( FilterBuilder query ) { 
       // The in-memory filter is replaced before the database write, so it stays changed even if
       // persisting fails.
       filter = query;
       updateFilter();
   }
   /**
    * Method to get the filterId.
    */
   public int getFilterId()
   {
       return(filterId);	
   }  
 
   /* =============== PRIVATE METHODS ================ */
   /**
    * Stream helper function.
    * @param bais receives the stream of the UTF-8 encoded XML
    * @return the length of the streamed data.
    */
   private final int streamThis(
		                 Object object, 
		                 ByteArrayInputStream[] bais) 
           throws 	IOException, 
   					NotSerializableException, 
   					InvalidClassException {
       // The object must implement XeXmlSerializable, or the cast throws ClassCastException. The
       // declared encoding matches the UTF-8 bytes produced below.
       String xmlText = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
	       			((XeXmlSerializable)object).writeXeXmlDataString();
       byte[] buf = xmlText.getBytes( "UTF-8" );
       // bais is an out parameter, and only its first slot is filled.
       bais[0] = new ByteArrayInputStream( buf );
       return( buf.length );
   }

   /**
    * Method to update the filter in the database until it checks correct.
    */
   private void updateFilter() {
      Connection c = null; 
      boolean successState = false;
      try {           
         c = DatabaseManager.theDatabase.getConnection("OperationalGroup.Filter:303");
         // Writes and checks, and writes once more if ensureCorrect reports no match, so the row
         // ends holding the filter.
         for( int attempt = 0; !successState && attempt < 2; attempt++ ) {
            PreparedStatement up = 
            	c.prepareStatement("update filter set FilterBuilder=? where filterId=" 
            			                  + filterId );
            ByteArrayInputStream [] bais = { null };
            int len = streamThis( filter, bais );
            byte[] b = new byte[len];
            bais[0].read( b, 0, len ); 
            up.setBytes( 1, b );
            up.executeUpdate();
            up.clearParameters();
            up.close();
            if ( attempt == 0 )
               successState = ensureCorrect( c );
         }
         return;
      }
      catch ( SQLException sqle ) {
         ErrorLogger.logError("FILTER",
                            "UPDATEFILTER",
                            sqle.toString() );
      }
      catch ( Exception e ){
      }
      finally
      {
          try
          {
              // The connection is always fetched here, so it is always released.
              DatabaseManager.theDatabase.releaseConnection( c );
          }
          catch( SQLException s )
          {
              ErrorLogger.logError("FILTER",
                                 "UPDATEFILTER",
                                 s.toString() );        
          }
      }
   }


   /* =============== PUBLIC STATIC METHODS ================ */

   /**  
    * Method to create a new filter and persist it into the database
    * unless it is a dynamic query.
    *    
    * @param filterCriteria the filter criteria used
    * @param c a connection to the database, or null
    * @param bDynamicQuery true for a dynamic query, which is not persisted
    * @return Filter the filter created with a unique filterId
    */
   public final static  synchronized Filter newFilter( FilterBuilder filterCriteria, 
           										       Connection c, boolean bDynamicQuery ) {

   
      // The class lock from synchronized makes the read and increment of the counter atomic, so
      // two callers in this process never receive the same id.
      int theFilterId = 0;
      if(bDynamicQuery)
      {
          // Dynamic filters take ids from their own counter starting at 50000 and are never
          // written to the database.
          theFilterId = maxDynamicFilterId;
          maxDynamicFilterId++;
      }
      else
      {
          theFilterId = maxFilterId;
          maxFilterId++;
      }

      Filter work = new Filter( theFilterId, filterCriteria, c, bDynamicQuery );
      return work;
   }

   /**  
    * Method to create a new filter and persist it into the database.
    * 
    * @param fb the filter criteria used
    * @param c a connection to the database, or null
    * @return Filter the filter created with a unique filterId
    */
   public final static  synchronized Filter newFilter( FilterBuilder fb, 
           										       Connection c ) {
	   return(newFilter(fb, c, false));
   }

   /**
    * Method to remove an existing filter from the database.
    * @param f
    * @param c
    */
   public final static void removeFilter( Filter f, Connection c ) {
	   boolean	createdOwnConnection = false;
	   
	   Statement s = null;
	   try {
		      if(c == null)
		      {
		    	  c = DatabaseManager.theDatabase.getConnection("OperationalGroup.Filter:370");
		    	   createdOwnConnection = true;
		      }
		      s = c.createStatement();
		      // Only the filterId of f is used. Deleting an id that is not stored changes no rows
		      // and raises no error.
		      s.executeUpdate( "delete from filter where filterId=" +
		    		  			f.getFilterId() );
	   }
	   catch ( SQLException sqle ) {
		   ErrorLogger.logError("FILTER",
		   	 "REMOVEFILTER",
		     sqle.toString() );                
	   }
	   finally
	   {
          try
          {
              if(s != null) s.close();
          }
          catch( SQLException sql )
          {
              // nothing to do from here.
          }
	      try
	      {
	          // A caller's connection stays open and remains with the caller.
	          if(createdOwnConnection) DatabaseManager.theDatabase.releaseConnection( c );
	      }
	      catch( SQLException sql )
	      {
	          ErrorLogger.logError("FILTER",
	                               "REMOVEFILTER",
	                               sql.toString() );        
	      }
	   }
   }
}
