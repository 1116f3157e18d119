package compaq.datamodel;

import compaq.OperationalGroup.TimeFilterMgr;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.EnvironmentContext;
import compaq.Utility.XEInfo;
import compaq.Utility.XeDateAndTime;
import compaq.ui.Scheduler.TimeFilter;
import compaq.ui.Utility.BrowserMapleTimeDifference;
import compaq.ui.baseapplet.WbemApplet;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * ScheduleModel encapsulates the data pertaining to a user's schedule
 * for automation.
 */
public class ScheduleModel implements Serializable {

	/**
	 * Keep this value fixed, or stored instances of this class fail to deserialize.
	 */
	static final long serialVersionUID = 4521970117136729541L;

	/** IntervalPeriod */
	public static final int INTERVAL_MINUTES   = 1;

	/** IntervalPeriod */
	public static final int INTERVAL_HOURS     = 2;

	/** IntervalPeriod */
	public static final int INTERVAL_DAYS      = 3;

	/** IntervalPeriod */
	public static final int INTERVAL_DAILY     = 4;

	/** IntervalPeriod */
	public static final int INTERVAL_WEEKLY    = 5;

	/** IntervalPeriod */
	public static final int INTERVAL_MONTHLY   = 6;
	
    /** IntervalPeriod */
    public static final int INTERVAL_RUNATTIME  = 7;

	/**
	 * execute mode specification
	 */
	public static final int EXECUTE_DONE     = 0;

	/** execute mode specification: when to execute */
	public static final int EXECUTE_ADD      = 1;

	/** execute mode specification: when to execute */
	public static final int EXECUTE_REMOVE   = 2;
	
	/** execute mode specification: when to execute */
	public static final int EXECUTE_RUNNOW   = 3;
	
	/** execute mode specification: when to execute */
	public static final int EXECUTE_SCHEDULE = 4;

	/** execute mode specification: when to execute */
	public static final int EXECUTE_MANUAL   = 5;

	/** Scheduler period */
	private int IntervalPeriod = 0;

	/** Scheduler interval, counted in units of IntervalPeriod */
	private int Interval = 0;

	/** day of week or day of month for weekly and monthly execution */
   private int ExecutionDay = 1;

	/** execute mode: when to execute */
	private int whenToExecute = EXECUTE_DONE;

	/** time of execution */
	private Date ExecutionTime = null;

 	/** Determine the triggerEvent repeatly or run only once */
	private boolean isRecurring = true;

  	/** Determine the triggerEvent run on statup */
	private boolean shouldRunOnStartup = false;

	/** Determine if timefilter is checked in trigger active mode */
	private boolean isTimeFilterChecked = false;

	/** Determine if timefilter is enabled in trigger active mode */
	private boolean isTimeFilterEnabled = false;

	/** Time filter object is exists if timeFilterName is set */
	private TimeFilter scheduleTimeFilter = null;

	/** Name of TimeFilter */
	String my_TimeFilterName = new String();
    public static DebugSubsystem
	    opGroupDbg = DebugOutput.getDebugSubsystem("OperationalGroup");
	String
		language = "en" ;

	//-----------------------------------------------------------------------
	/**
	 * <p>
	 * Create the schedule model with the current time as ExecutionTime,
	 * translated by the known time difference if there is one.
	 */
	public ScheduleModel() {
	    language = WbemApplet.getLanguage() ;

		// Only the constructor sets this, so ExecutionTime is non-null unless a caller passes
		// null.
		ExecutionTime = new Date() ;    /* if no value for Execution Time is set for Recurring then set it to current time*/

		BrowserMapleTimeDifference 
			bd = (BrowserMapleTimeDifference)EnvironmentContext.getContextInfo("timedifference");
		if (bd != null){
		    bd.translate(ExecutionTime);
		}
	}

	/*************************************************************************/
	/**
	 * Set the period for , minute or hour.
	 */

	public void setIntervalPeriod(int period)
        {
	    this.IntervalPeriod = period;
	}

	/**
	 * Get the period for , minute or hour.
	 */
	public int getIntervalPeriod()
        {
	    return this.IntervalPeriod;
	}

	/**
	 * Set the Interval for , minute or hour.
	 */
	public void setInterval(int interval){
	    this.Interval = interval;
	}

	/**
	 * Get the Interval for , minute or hour.
	 */
	public int getInterval(){
	    return this.Interval;
	}

	/**
	 * Set the ExecutionDay for weekly and monthly.
	 */
	public void setExecutionDay(int executionDay){
		ExecutionDay = executionDay;
	}

	/**
	 * Get the ExecutionDay for weekly and monthly.
	 */
	public int getExecutionDay(){
		// This getter can change ExecutionDay, and for minute or hour schedules also
		// ExecutionTime.
		CheckExecutionDateAndTime(); // keep ExecutionDay in line with ExecutionTime
     	return this.ExecutionDay;
	}

	/* ******************** Service Functions ******************** */
	/**
	 * Set the Execution time
	 */
	public void setExecutionTime(Date executionTime){
	    ExecutionTime = executionTime;
	    CheckExecutionDateAndTime(); // keep ExecutionDay in line with ExecutionTime

	}

	/**
	 * Get the Execution time
	 */
	public Date getExecutionTime(){
		return ExecutionTime;
	}
	private void CheckExecutionDateAndTime(){

		if (getIsRecurring()){
		    switch (IntervalPeriod){ // in the range
		    case INTERVAL_MINUTES: // 1
		    case INTERVAL_HOURS: //2
			if (Interval > 0){
			    long timeUnit = 0L;
			    long exTime = ExecutionTime.getTime();// ExecutionTime may be in the past or future
			    Date now = new Date();
			    now.setSeconds( 0 );
			    long nowTime = now.getTime();// now

			    if (IntervalPeriod == 1) timeUnit = 60000L;
			    else timeUnit = 3600000L;

			    // Whole units ahead of now, truncated toward zero. Example: minutes, Interval 60,
			    // ExecutionTime 90 min ahead gives 90 > 60, so the time resets to two minutes from
			    // now. A past time gives a negative value and is never reset.
			    int timeDif = (int)((exTime-nowTime)/timeUnit);
			    if (timeDif > Interval){
				now.setTime(nowTime+120000); // two minutes from now
				ExecutionTime = now;
				DebugOutput.log( opGroupDbg, 5,"\tScheduleModel. The nextExecution is out of range "+timeDif+"/"+Interval+".\n\t"
						 +" Reset ExecutionTime to "+now);
			    }
			}
			break;

		    case INTERVAL_WEEKLY: //5
			{
			    // Date.getDay() is 0 for Sunday to 6; adding 1 gives 1 to 7, the
			    // Calendar.DAY_OF_WEEK numbering that ExecutionDay uses.
			    int exDay = ExecutionTime.getDay()+1;
			    if (exDay != ExecutionDay){
				System.out.println("ScheduleModel. Change weekly Executionday from "+ExecutionDay+" to "+exDay);
				ExecutionDay = exDay;
			    }
			}
			break;
		    case INTERVAL_MONTHLY:  //6
			{
			    int exDay = ExecutionTime.getDate();
			    if (exDay != ExecutionDay){
				System.out.println("ScheduleModel. Change monthly Executionday from "+ExecutionDay+" to "+exDay);
				ExecutionDay = exDay;
			    }
			}
			break;
		    }
		}
	}

	/**
	 * Set when to execute mode
	 */
	public void setWhenToExecute(int whenToExecute){
		this.whenToExecute = whenToExecute;
	}

	/**
	 * Get when to execute mode
	 */
	public int getWhenToExecute(){
		return this.whenToExecute;
	}

	/**
	 * Set shouldRunOnStartup
	 */
	public void setShouldRunOnStartup(boolean shouldRunOnStartup){
		this.shouldRunOnStartup = shouldRunOnStartup;
	}

	/**
	 * Get shouldRunOnStartup
	 */
	public boolean getShouldRunOnStartup(){
		return shouldRunOnStartup;
	}


	/**
	 * Set if the scheduling only once or repeat
	 */
	public void setIsRecurring(boolean isRecurring){
		this.isRecurring = isRecurring;
		if (!isRecurring){
		    // Set whenToExecute before clearing isRecurring, or the period does not switch to
		    // INTERVAL_RUNATTIME.
		    if (getWhenToExecute() == EXECUTE_SCHEDULE){
			setIntervalPeriod(INTERVAL_RUNATTIME); // a scheduled single run happens at the given time
		    }
		}
	}

	/**
	 * Return if the scheduling only once or repeat
	 */
	public boolean getIsRecurring(){
		return isRecurring;
	}

    /**
     * Set if using of TimeFilter in schedule is checked.
     */
	public void setIsTimeFilterChecked(boolean isTimeFilterChecked){
		this.isTimeFilterChecked = isTimeFilterChecked;
	}

    /**
     * return if using of TimeFilter in schedule is checked.
     */
	public boolean getIsTimeFilterChecked(){
		return isTimeFilterChecked;
	}

    /**
     * Set if TimeFilter is enabled in trigger active mode.
     */
	public void setIsTimeFilterEnabled(boolean isTimeFilterEnabled){
		this.isTimeFilterEnabled = isTimeFilterEnabled;
	}

    /**
     * return if TimeFilter is enabled in trigger active mode.
     */
	public boolean getIsTimeFilterEnabled(){
		return isTimeFilterEnabled;
	}

    /**
     * Set TimeFilter name and update the TimeFilter object.
     */
	public void setTimeFilterName( String filterName ) {
		// filterName must not be null; new String(null) throws NullPointerException.
		my_TimeFilterName = new String(filterName);
		updateTimeFilter();
	}

    /**
     * return TimeFilter name.
     */
	public String getTimeFilterName()
	{
		return my_TimeFilterName;
	}

    /**
     * update TimeFilter object.
     */
	public void updateTimeFilter()
	{
	    // Off the server, or with an empty name, scheduleTimeFilter keeps its previous value.
	    if( XEInfo.isOnServer() && my_TimeFilterName != null && my_TimeFilterName.length() > 0 )
		{
		    scheduleTimeFilter = TimeFilterMgr.getTemplate( my_TimeFilterName ) ;
		}
	}

	/**
	 * Compute the next execution Date
	 */
	public Date computeNextExecuteDate( Date startDate, Date validDate, boolean firstTime ) {
		Calendar cal = Calendar.getInstance();
		cal.setTime( startDate );

		int hr = cal.get(Calendar.HOUR_OF_DAY);
		int exDay = ExecutionDay;

		try {
			int hr1;
			switch( IntervalPeriod ) {
			case INTERVAL_MINUTES:
				if ( firstTime == false ) {
					cal.add( Calendar.MINUTE, Interval );
				}
				// skip dst switch
				while( cal.getTime().before( validDate ) ) {
					int hr2;
					hr1 = cal.get( Calendar.HOUR_OF_DAY );
					int mn1 = cal.get(Calendar.MINUTE) ;
					cal.add( Calendar.MINUTE, Interval );
					hr2 = cal.get( Calendar.HOUR_OF_DAY );

					//checking for switch to daylight saving time
					if ( hr2 <= hr1 && mn1+Interval >= 60 && hr2 != ( hr1 + ( mn1 + Interval ) / 60 ) % 24 )
					{
						if ( hr1 <= 3 )
						{
							cal.add( Calendar.HOUR_OF_DAY, 2 );
						}
					}
				}
				break;
			case INTERVAL_HOURS:
				if ( firstTime == false )
					cal.add( Calendar.HOUR, Interval );
				// skip dst switch
				while( cal.getTime().before( validDate ) ) {
					hr1 = cal.get( Calendar.HOUR_OF_DAY );
					cal.add( Calendar.HOUR, Interval );
					hr = cal.get( Calendar.HOUR_OF_DAY );
					if ( hr <= hr1 && hr != ( hr1 + Interval ) % 24 )
					{
						if ( hr1 <= 3 )
							cal.add( Calendar.HOUR_OF_DAY, 2 );
					}
				}
				break;
			case INTERVAL_DAILY:
			case INTERVAL_DAYS:
				if ( firstTime == false )
					cal.add(Calendar.DAY_OF_MONTH, Interval);
				// Steps one day at a time, so the result is the first day strictly after
				// validDate, whatever Interval is.
				while( ! cal.getTime().after( validDate ) )
					cal.add( Calendar.DAY_OF_MONTH, 1 );
				break;
			case INTERVAL_WEEKLY:
				// ExecutionDay is clamped to 1..7 here and to 1..31 for monthly; the field itself
				// is left unchanged.
				if (exDay <= 0) exDay = 1;
				else if (exDay > 7) exDay = 7;
				if ( firstTime == false )
					cal.add(Calendar.DATE, 7 * Interval);
				if( exDay != cal.get(Calendar.DAY_OF_WEEK) ) {
					// Moves to exDay within the same week. Example: Wednesday the 10th (4) with
					// exDay Monday (2) gives 10 + (2 - 4) = 8.
					int dom = cal.get(Calendar.DAY_OF_MONTH) + ( exDay - cal.get(Calendar.DAY_OF_WEEK));
					cal.set(Calendar.DAY_OF_MONTH, dom);
					cal.set(Calendar.DAY_OF_WEEK, exDay);
				}
				while( ! cal.getTime().after( validDate ) )
					cal.add( Calendar.DATE, 7 );
				break;
			case INTERVAL_MONTHLY:
				if (exDay <= 0) exDay = 1;
				else if (exDay > 31) exDay = 31;

				if ( firstTime == false ) {
					// there may not be a 31st day in some months
					cal.clear( Calendar.DAY_OF_YEAR );
					cal.add( Calendar.MONTH, Interval );
					cal.getTime(); // forces the calendar to recompute its fields
				}
				// updates the date
				int dom = cal.get(Calendar.DAY_OF_MONTH);
				if( dom != exDay ) {
					// Example: Feb 28 with exDay 31 adds 3 days to reach Mar 3. The day still
					// differs, so it is set to 31, giving Mar 31.
					cal.add(Calendar.DAY_OF_MONTH, exDay - dom );
					dom = cal.get(Calendar.DAY_OF_MONTH);
					if ( dom != exDay ) {
						cal.set( Calendar.DAY_OF_MONTH, exDay );
					}
				}
				while( ! cal.getTime().after( validDate ) ) {
					cal.add( Calendar.MONTH, 1 );
					dom = cal.get(Calendar.DAY_OF_MONTH);
					if( dom != exDay ) {
						cal.add( Calendar.DAY_OF_MONTH, exDay - dom );
						dom = cal.get( Calendar.DAY_OF_MONTH );
						if ( dom != exDay ) {
							cal.set( Calendar.DAY_OF_MONTH, exDay );
						}
					}
				}
				break;
			default:
				break;
			}
		}
		catch( IllegalArgumentException ie ) {
			System.out.println( ie );
			ie.printStackTrace();
        }
		// After an IllegalArgumentException the partly adjusted time is returned.
		return cal.getTime() ;
	}

	/**
	 * Get the next execution date.
	 * For a recurring scheduled run ExecutionTime is advanced to the next
	 * execution date that is not before the current time.
	 */
	public Date getNextExecutionDate(boolean firstTime){
		Date lastExecutionTime = ExecutionTime;

		if( getWhenToExecute() == EXECUTE_SCHEDULE ) {
			if (getIsRecurring()){
				Date now = new Date();
				now.setSeconds( 0 );
				CheckExecutionDateAndTime(); // make sure it is valid
				// ExecutionTime itself moves forward. With firstTime false each call adds at least
				// one Interval before catching up to now.
				ExecutionTime = computeNextExecuteDate( ExecutionTime, now, firstTime );
			} else {
				// you can only be run once at that time
				// not checking for past or future
				return ExecutionTime;
			}
		}

		return ExecutionTime;
	}

	/**
	 * Get the next execution date that is accepted by the time filter,
	 * without changing ExecutionTime.
	*/
	public Date getNextValidExecutionDate(){
	    Date
		lastExecutionTime   = ExecutionTime,
		nextExecutionTime = ExecutionTime;

	    if( getWhenToExecute() == EXECUTE_SCHEDULE  && getIsRecurring() ) {
	        // This check may still reset ExecutionTime for minute or hour schedules.
	        CheckExecutionDateAndTime(); // make sure it is valid
	        Date
		    now = new Date();
	        // A future ExecutionTime is used as is, without stepping.
	        if ( ! ExecutionTime.after( now ) ) {
		    now.setSeconds( 0 );
		    nextExecutionTime = computeNextExecuteDate( ExecutionTime, now, false );
	        }
	        if (getIsTimeFilterEnabled()){
		    if ( scheduleTimeFilter != null ) {
			int count = 0;
			// Each pass steps one interval past the rejected time. The search stops after 1000
			// tries.
			while( ! scheduleTimeFilter.isValidDate( nextExecutionTime ) ) {
				nextExecutionTime = computeNextExecuteDate( nextExecutionTime, nextExecutionTime, false );
				DebugOutput.log( opGroupDbg, 5, "\t   ScheduleModel.Count "+count+" next "+nextExecutionTime );
				if( ++count > 1000 ) {
				    // Date.setYear adds 1900, so this gives the year 5800, far beyond any real
				    // run.
				    nextExecutionTime.setYear( 3900 );
				    System.out.println( "\t***ScheduleModel.getNextValidExecutionDate: failed to find nextRunTime to qualify the time filter "+ExecutionTime );
				    break;
				}
			}
			DebugOutput.log( opGroupDbg, 5,"\tScheduleModel.getValidNextExecutionDate: Last "+lastExecutionTime+" next "+nextExecutionTime );
		    }
		    else{
			DebugOutput.log( opGroupDbg, 5,"\tScheduleModel.getValidNextExecutionDate: TimeFilter is enabled but scheduleTimeFilter is invalid." );
		    }
	        }
	    }
	    DebugOutput.log( opGroupDbg, 5,"\tScheduleModel.getValidNextExecutionDate: Last "+lastExecutionTime+" next "+nextExecutionTime );
	    return nextExecutionTime ;
	}

	public boolean isEmpty(){
		// Only EXECUTE_DONE counts as empty.
		if (getWhenToExecute() == EXECUTE_DONE)
			return true;
		else
			return false;
	}

	public String toString(){
		return toString( "en" ) ;
	}
	/**
	 * Convert ScheduleModel to a String description
	 */
	public String toString( String language ){

	    // Overwrites the language field as a side effect.
	    this.language = language ;

		String startupText="";

		if (shouldRunOnStartup) {
			startupText = msgDatamodel.getString( 15, language ) ;
		}

		switch( getWhenToExecute() ) {
		// No schedule is set
		case EXECUTE_DONE:
			return msgDatamodel.getString( 3, language ) +  startupText ;
            // The ADD and REMOVE texts never append the startup text.
            case EXECUTE_ADD: // "Start now"
			return msgDatamodel.getString( 0, language ) ;

            case EXECUTE_REMOVE:
			return msgDatamodel.getString( 1, language ) ;

            case EXECUTE_RUNNOW:
			return msgDatamodel.getString( 2, language ) +  startupText ;

            case EXECUTE_SCHEDULE:
			{
				SimpleDateFormat sdformat = new SimpleDateFormat();
				// The short weekday array is indexed by Calendar day numbers 1 to 7, matching
				// ExecutionDay; index 0 is empty.
				String[] dayStrs = sdformat.getDateFormatSymbols().getShortWeekdays();

				if( getIsRecurring() == false ) {
					return msgDatamodel.getString( 5, language ) + XeDateAndTime.getDateAndTimeWithDay( getExecutionTime(), true )
						+  startupText ;
				}
				switch( getIntervalPeriod() ) {
				case INTERVAL_MINUTES:
					return msgDatamodel.getString( 6, language ) +
						getInterval() +
						msgDatamodel.getString( 7, language ) +
						startupText;
				case INTERVAL_HOURS:
					//Schedule every %s hour(s)
					return msgDatamodel.getString( 6, language ) +
						getInterval() +
						msgDatamodel.getString( 8, language ) +
						startupText;
				case INTERVAL_DAILY:
				case INTERVAL_DAYS:
					//Schedule every %s days(s) at %s
					return msgDatamodel.getString( 6, language ) +
						getInterval() +
						msgDatamodel.getString( 9, language ) +
						XeDateAndTime.getXeTime( getExecutionTime(), true ) + startupText;
				case INTERVAL_WEEKLY:
					//Schedule every %s weeks %s at %s
					return msgDatamodel.getString( 6, language ) +
						getInterval() +
						msgDatamodel.getString( 10, language ) +
						dayStrs[ getExecutionDay()] +
						msgDatamodel.getString( 16, language ) +
						msgDatamodel.getString( 11, language) +
						XeDateAndTime.getXeTime( getExecutionTime(), true) + startupText;
				case INTERVAL_MONTHLY:
					{
						int
							exDay = getExecutionTime().getDate() ;
						String
							st = "" ;

						// Days 10 to 20 take "th", covering 11, 12 and 13. Otherwise the last
						// digit decides: 21 gives "st" and 22 gives "nd".
						if( exDay >= 10 && exDay <= 20 ) {
							st = "th" ;
						}
						else {
							switch( exDay % 10 ) {
							case 1:
								st = "st" ;
								break ;
							case 2:
								st = "nd" ;
								break ;
							case 3:
								st = "rd" ;
								break ;
							default:
								st = "th" ;
							}
						}
						// The Japanese text drops the suffix and uses message 14 in place of 11.
						if( language.equals( "ja" ) ) {
							return msgDatamodel.getString( 6, language ) +
								getInterval() +
								msgDatamodel.getString( 12, language ) +
								getExecutionDay() +
								msgDatamodel.getString( 14, language ) +
								XeDateAndTime.getXeTime( getExecutionTime(), true ) +
								startupText;
						}
						else {
							return msgDatamodel.getString( 6, language ) +
								getInterval() +
								msgDatamodel.getString( 12, language ) +
								getExecutionDay() + st +
								msgDatamodel.getString( 11, language) +
								XeDateAndTime.getXeTime( getExecutionTime(), true ) +
								startupText;
						}
					}
				case INTERVAL_RUNATTIME:
				    return msgDatamodel.getString( 5, language ) + XeDateAndTime.getDateAndTimeWithDay( getExecutionTime(), true )
					+  startupText ;
				default:
					return msgDatamodel.getString( 13, language );
				}
			}
            case EXECUTE_MANUAL:
			return msgDatamodel.getString( 4, language ) + startupText ;
            default:
		break ;
            }
	    return msgDatamodel.getString( 13, language );
	}
}
