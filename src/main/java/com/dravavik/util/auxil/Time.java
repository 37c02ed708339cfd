package com.dravavik.util.auxil;

import java.io.Serializable;

/**
 * This is a class which encapsulates the idea of time and provides querying
 * of time in many different units (seconds, minutes, hours, years, etc).
 *
 */
public class Time implements Serializable {
    
    /** Seconds time unit.         */
    public static final int SECONDS = 0;
    /** Minutes time unit          */
    public static final int MINUTES = 1;
    /** Hours time unit            */
    public static final int HOURS   = 2;
    /** Days time unit             */
    public static final int DAYS    = 3;
    /** Weeks time unit            */
    public static final int WEEKS   = 4;
    /** Years time unit            */
    public static final int YEARS   = 5;
    
    // Internal Time represented in seconds
    private double myTime;
    
    // The preferred units for this current class    
    private int myUnits;
    
    /**
     * This constructor initializes our class with a given time and the
     * preferred units in which to base our measurement.  The
     * IllegalArgumentException will be thrown if an unsupported unit
     * is given.
     *
     * @param   time  The time which to initialize this class.
     * @param   units The units in which to use as our base storage.
     */
    public Time( double time, int units ) throws IllegalArgumentException {
        // Both fields are cleared first, so the object state is defined even before the unit check
        // throws.
        myTime  = 0;
        myUnits = 0;

        // Only the six unit constants 0 to 5 are accepted. Any other int throws, so getTime never
        // reaches its fallback 0.0.
        if (units == SECONDS || units == MINUTES || units == HOURS ||
            units == DAYS    || units == WEEKS   || units == YEARS) {
            myUnits = units;
            myTime  =  asSeconds( time, units );
        } else {
            throw new IllegalArgumentException("Unit of time not supported.");
        }
    }
    
    // asSeconds is a private method used to aid the conversion of various
    // time periods into seconds which is our internal storage format.
    private double asSeconds( double time, int units ) {
        double returnTime = 0.0;

        if (units == SECONDS) {
            returnTime = time;
        } else if (units == MINUTES) {
            returnTime = time * 60.0;
        } else if (units == HOURS) {
            returnTime = time * 60.0 * 60.0;
        } else if (units == DAYS) {
            returnTime = time * 60.0 * 60.0 * 24.0;
        } else if (units == WEEKS) {
            returnTime = time * 60.0 * 60.0 * 24.0 * 7.0;
        } else if (units == YEARS) {
            // A year here is 52 weeks: 52 * 604800 = 31,449,600 seconds, one day short of a
            // 365-day year.
            returnTime = time * 60.0 * 60.0 * 24.0 * 7.0 * 52.0;
        }
        
        return returnTime;
    }
    
    /**
     * This method will return the time as seconds.
     *
     * @return   The time in seconds
     */
    public double getSeconds() {
        return myTime;
    }
    
    /**
     * This method will return the time stored in this instance in terms of
     * minutes.  Note that there may be truncation as the result of data
     * precision.
     *
     * @return  The time in minutes.
     */
    public double getMinutes() {
        // This is plain double division, so nothing is truncated; 90 seconds gives 1.5 minutes.
        return myTime/60;
    }
    
    /**
     * This method will return the time stored in this instance in terms of
     * hours.  Note that there may be truncation as the result of data
     * precision.
     *
     * @return  The time in hours.
     */
    public double getHours() {
        // 60 * 60 is int arithmetic (3600) before it is widened, and no product here overflows an
        // int.
        return myTime/(60 * 60);
    }
    
    /**
     * This method will return the time stored in this instance in terms of
     * days.  Note that there may be truncation as the result of data
     * precision.
     *
     * @return  The time in days.
     */
    public double getDays() {
        return myTime/(60 * 60 * 24);
    }
    
    /**
     * This method will return the time stored in this instance in terms of
     * weeks.  Note that there may be truncation as the result of data
     * precision.
     *
     * @return  The time in weeks.
     */
    public double getWeeks() {
        return myTime/(60 * 60 * 24 * 7);
    }

    /**
     * This method will return the time stored in this instance in terms of
     * years. Note that there may be truncation as a result of data precision
     * and that a year is assumed as 52 weeks.
     *
     * @return   The time in years.
     */
    public double getYears() {
        return myTime/(60.0 * 60.0 * 24.0 * 7.0 * 52.0);
    }
    
    /**
     * This convenience routine is used to determine if two Time objects
     * represent the same time.  This equality is resolved by looking at
     * the stored time in seconds
     *
     * @param t The Time object to which we are comparing.
	 * @return "true" if the times are the same, "false" otherwise.
     */
    public boolean equalTo( Time t ) {
		// Exact double comparison. Times built in different units, such as 1 hour and 60 minutes,
		// can differ by rounding, and t must not be null.
		return myTime == t.myTime;
    }

	/**
	 * equals is overridden together with hashCode, so equal Times hash alike in hash-based
	 * collections.
	 */
	public boolean equals(Object ob) {
		if (!(ob instanceof Time))
			return false;
		Time t = (Time)ob;
		return equalTo(t);
	}

	public int hashCode() {
		// 0.0 and -0.0 compare equal, so both hash as 0.0.
		long bits = Double.doubleToLongBits(myTime == 0.0 ? 0.0 : myTime);
		return (int)(bits ^ (bits >>> 32));
	}
    
    /**
     * This will return the time stored in the particular class and represented
     * in its original preferred unit.
     *
     * @return The time in orignal time measurement.
     */
    public double getTime() {
        // Converts back from seconds, so the value can differ slightly from the one given to the
        // constructor after a round trip through floating point.
        double returnTime = 0.0;

        if (myUnits == SECONDS) {
            returnTime = getSeconds();
        } else if (myUnits == MINUTES) {
            returnTime = getMinutes();
        } else if (myUnits == HOURS) {
            returnTime = getHours();
        } else if (myUnits == DAYS) {
            returnTime = getDays();
        } else if (myUnits == WEEKS) {
            returnTime = getWeeks();
        } else if (myUnits == YEARS) {
            returnTime = getYears();
        }

        return returnTime;
    }
    
    /**
     * This method will return the unit of which the class was originally
     * initialized.  This method will return one of the unit constants defined
     * with this class.
     *
     * @return The unit of time representation for the class (e.g. Time.SECONDS, 
     *         Time.DAYS, etc...).
     */
    public int getPreferredUnits() {
        return myUnits;
    }
    
   
}
