package com.dravavik.util.time;

import java.util.Calendar;

/**
 * Defines the hours in which a store is open. 
 */
public interface HoursPeriod {

	/**
	 * Gets the store's open time as a string
	 * @return formatted string for open time 
	 */
	public String getOpen();
	
	/**
	 * Gets the store's close time as a string
	 * @return formatted string for close time 
	 */
	public String getClose();
	
	/**
	 * Gets the store's open time a Calendar object
	 * @return Calendar object for open time 
	 */
	public Calendar getOpenTime();
	
	/**
	 * Gets the store's close time as a Calendar object
	 * @return Calendar object for close time 
	 */
	public Calendar getCloseTime();
}
