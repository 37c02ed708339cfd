package com.dravavik.util.time;

import java.io.Serializable;
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 *  This class, used only internally, defines the hours in which the store is open.
 */
class OpenPeriod implements HoursPeriod, Serializable {
	/**
	 * Expected as "HH:mm". Anything after the second colon-separated field is ignored.
	 */
	String openTime  = null;
	String closeTime = null;
	
	/**
	 * Constructs a period from open and close times in "HH:mm" form
	 * @param open time in string form
	 * @param close time in string form
	 */
	public OpenPeriod(String open, String close) {
		openTime = open;
		closeTime = close;
	}
		
	/**
	 * Gets Opening Time
	 * @return Opening Time in string
	 */
	public String getOpen()  { return openTime; }
	
	/**
	 * Gets Closing Time
	 * @return Closing Time in string
	 */
	public String getClose() { return closeTime; }

	/**
	 * Gets opening time as a Calendar object
	 * @return Opening Time in a Calendar object
	 */
	public Calendar getOpenTime()  { return alterCal(Calendar.getInstance(), openTime); }
	
	/** 
	 * Gets closing time as a Calendar object
	 * @return Closing Time in a Calendar object
	 */
	public Calendar getCloseTime() { return alterCal(Calendar.getInstance(), closeTime); }
	
	/**
	 * Determines if the given time falls within this period
	 * @param c time to check
	 * @return true if store is open at given time, false if it is not
	 */
	public boolean isInside(Calendar c) {
		Calendar openCal = getOpenCal(c);
		Calendar closeCal = getCloseCal(c);
		
		long   val  = c.getTime().getTime();

		// Both ends are inclusive. A period whose close is earlier than its open contains no time
		// at all, so periods past midnight never match.
		if (openCal.getTime().getTime() <= val && val <= closeCal.getTime().getTime()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/* Gets Open Time in Calendar Object
	 */
	private Calendar getOpenCal(Calendar c) {
		return alterCal(c, openTime);
	}
	
	/* Gets Close Time in Calendar Object
	 */
	private Calendar getCloseCal(Calendar c) {
		return alterCal(c, closeTime);
	}

	/**
	 * The clone keeps c's date, time zone, seconds and milliseconds. For example, with c at
	 * 17:00:30 and close "17:00", the close becomes 17:00:30, so the check works at minute
	 * granularity. Input such as "9" with no colon throws NoSuchElementException, and a non-number
	 * throws NumberFormatException.
	 */
	private static Calendar alterCal(Calendar c, String time) {
		StringTokenizer t = new StringTokenizer(time, ":");
		
		int hour = Integer.parseInt(t.nextToken());
		int min  = Integer.parseInt(t.nextToken());																													
		
		Calendar retCal =(Calendar)c.clone();
		
		retCal.set(Calendar.HOUR_OF_DAY,hour);
		retCal.set(Calendar.MINUTE,min);
		
		return retCal;
	}
}
