package com.dravavik.util.auxil;

import java.util.Calendar;

/**
 * Opening and closing time of one weekday; only the time-of-day fields are compared, with the date
 * fields kept aligned to the open time.
 */
public class BusinessDay {

	public static final int TO_OPEN = -1;
	public static final int TO_CLOSE = 1;
	
	/*
	 * Start Time for this day
	 */
	private Calendar myOpenTime;
	
	/*
	 * Close time for this day
	 */
	private Calendar myCloseTime;
	
	/*
	 * Constructor that takes the open time and close time
	 */
	public BusinessDay(Calendar openTime, Calendar closeTime) {
		myOpenTime = openTime;
		myCloseTime = closeTime;
		alignDays();
	}
	
	/**
	 * Default hours are 7:00 to 17:00, giving 36000 seconds in the day.
	 */
	public BusinessDay() {
		myOpenTime = Calendar.getInstance();
		myOpenTime.set(Calendar.HOUR_OF_DAY,7);
		myOpenTime.set(Calendar.MINUTE, 0);
		myOpenTime.set(Calendar.SECOND, 0);
		myOpenTime.set(Calendar.MILLISECOND, 0);
		myCloseTime = Calendar.getInstance();
		myCloseTime.set(Calendar.HOUR_OF_DAY, 17);
		myCloseTime.set(Calendar.MINUTE, 0);
		myCloseTime.set(Calendar.SECOND, 0);
		myCloseTime.set(Calendar.MILLISECOND, 0);
	}
	/*
	 * Sets the opening time for this business day
	 * @param time
	 */
	public void setOpenTime(Calendar time) {
		myOpenTime = time;
		alignDays();
	}
	
	/*
	 * Sets the ending time for this business day
	 * @param time
	 */
	public void setCloseTime(Calendar time) {
		myCloseTime = time;
		alignDays();
	}
	
	/*
	 * @return the open time for this business day
	 */
	public Calendar getOpenTime() {
		return myOpenTime;
	}

	/*
	 * @return the close time for this business day
	 */
	public Calendar getCloseTime() {
		return myCloseTime;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		if(myOpenTime == null) {
			sb.append("open not set");
		} else {
			String minute = Integer.toString(myOpenTime.get(Calendar.MINUTE));
			if(minute.length() == 1) {
				minute = "0"+minute;
			}
			sb.append(myOpenTime.get(Calendar.HOUR_OF_DAY)+":"+minute);
		}
		sb.append(" to ");
		if(myCloseTime == null) {
			sb.append("close not set");
		} else {
			String minute = Integer.toString(myCloseTime.get(Calendar.MINUTE));
			if(minute.length() == 1) {
				minute = "0"+minute;
			}
			sb.append(myCloseTime.get(Calendar.HOUR_OF_DAY)+":"+minute);
		}
		return sb.toString();
	}
		
	/**
	 * Seconds from cal's clock time back to open (TO_OPEN) or forward to close (TO_CLOSE), 0 if
	 * already past that bound or the direction is unknown; null cal gives the whole day.
	 */
	protected long getNumSecsRemaining(Calendar cal, int toOpenClose) {
		if(toOpenClose != TO_OPEN && toOpenClose != TO_CLOSE) {
			return 0;
		}
		if(cal == null) {
			return getNumSecsInDay();
		}
		
	//make a copy of the calendar that is passed in
		Calendar workCal = Calendar.getInstance();
		workCal.setTime(cal.getTime());
		
		// Milliseconds are dropped so the result counts whole seconds against the open and close
		// times.
		workCal.set(Calendar.MILLISECOND, 0);
		long difference = 0;
		if(toOpenClose == TO_OPEN) {
			// Copying the open time's date onto the copy makes only the time of day differ, so
			// 15:30 to a 17:00 close gives 5400.
			workCal.set(Calendar.YEAR, myOpenTime.get(Calendar.YEAR));
			workCal.set(Calendar.DATE, myOpenTime.get(Calendar.DATE));
			workCal.set(Calendar.MONTH, myOpenTime.get(Calendar.MONTH));
			workCal.setTimeZone(myOpenTime.getTimeZone());
			workCal.getTime();
			difference = workCal.getTimeInMillis()/1000 - myOpenTime.getTimeInMillis()/1000;
		} else {
			workCal.set(Calendar.YEAR, myCloseTime.get(Calendar.YEAR));
			workCal.set(Calendar.DATE, myCloseTime.get(Calendar.DATE));
			workCal.set(Calendar.MONTH, myCloseTime.get(Calendar.MONTH));
			workCal.setTimeZone(myCloseTime.getTimeZone());
			workCal.getTime();
			difference = myCloseTime.getTimeInMillis()/1000 - workCal.getTimeInMillis()/1000;
		}
		if(difference <0) {
			return 0;
		}
		return difference;
	}
	
	/*
	 * @return the number of seconds between open, and close times
	 */
	protected long getNumSecsInDay() {
		//figure out which open and close times are valid
		if(myOpenTime == null || myCloseTime == null) {
			return 0;
		}
		// An open time after close counts as a zero-length day.
		if(myOpenTime.after(myCloseTime)) {
			return 0;
		}
		//else, open and close are set and valid
		return (myCloseTime.getTimeInMillis() - myOpenTime.getTimeInMillis())/1000;
	}
	
	/**
	 * Inclusive of both bounds at minute precision; seconds are ignored, so 17:00:59 still counts
	 * as during a day closing at 17:00.
	 */
	protected boolean isDuringBusinessDay(Calendar cal) {
		if(myOpenTime == null || myCloseTime == null) {
			return false;
		} else if(cal.get(Calendar.HOUR_OF_DAY) > myOpenTime.get(Calendar.HOUR_OF_DAY) &&
				cal.get(Calendar.HOUR_OF_DAY) < myCloseTime.get(Calendar.HOUR_OF_DAY)) {
			return true;
		} else if(cal.get(Calendar.HOUR_OF_DAY) == myOpenTime.get(Calendar.HOUR_OF_DAY) &&
				cal.get(Calendar.MINUTE) >= myOpenTime.get(Calendar.MINUTE)) {
			return true;
		} else if(cal.get(Calendar.HOUR_OF_DAY) == myCloseTime.get(Calendar.HOUR_OF_DAY) &&
				cal.get(Calendar.MINUTE) <= myCloseTime.get(Calendar.MINUTE)) {
			return true;
		} else {
			return false;
		}
	}
	
	protected boolean isBeforeOpenTime(Calendar cal) {
		if(cal == null || myOpenTime == null) {
			return false;
		} else if	(cal.get(Calendar.HOUR_OF_DAY) < myOpenTime.get(Calendar.HOUR_OF_DAY)) {
			return true;
		} else if(cal.get(Calendar.HOUR_OF_DAY) == myOpenTime.get(Calendar.HOUR_OF_DAY) &&
				cal.get(Calendar.MINUTE) < myOpenTime.get(Calendar.MINUTE)) {
			return true;
		} else {
			return false;
		}
	}
	
	protected boolean isAfterCloseTime(Calendar cal) {
		// The close time is checked for null, since it is read below.
		if(cal == null || myCloseTime == null) {
			return false;
		} else if(cal.get(Calendar.HOUR_OF_DAY) > myCloseTime.get(Calendar.HOUR_OF_DAY)) {
			return true;
		} else if(cal.get(Calendar.HOUR_OF_DAY) == myCloseTime.get(Calendar.HOUR_OF_DAY) &&
				cal.get(Calendar.MINUTE) > myCloseTime.get(Calendar.MINUTE)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Copies the open time's date and time zone onto the close time so the millisecond difference
	 * between them is just the span of the day.
	 */
	private void alignDays() {
		if(myCloseTime!=null && myOpenTime!=null) {
			myCloseTime.set(Calendar.YEAR, myOpenTime.get(Calendar.YEAR));
			myCloseTime.set(Calendar.DATE, myOpenTime.get(Calendar.DATE));
			myCloseTime.set(Calendar.MONTH, myOpenTime.get(Calendar.MONTH));
			myCloseTime.setTimeZone(myOpenTime.getTimeZone());
			myCloseTime.getTime();
		}
	}
}
