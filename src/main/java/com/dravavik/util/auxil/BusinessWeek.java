package com.dravavik.util.auxil;

import java.util.Calendar;
import java.util.HashMap;

/**
 * This is a collection of business days for the BusinessCalendar
 */
public class BusinessWeek {

	/*
	 * The business days in this week
	 */
	private HashMap myWeek = new HashMap(7);
	
	/**
	 * Constructor, initializes default days
	 */
	public BusinessWeek() {
		// All five weekdays share one BusinessDay instance, so changing its hours changes every
		// weekday; Saturday and Sunday have no entry and count as closed.
		BusinessDay bd = new BusinessDay();
		myWeek.put(new Integer(Calendar.MONDAY), bd);
		myWeek.put(new Integer(Calendar.TUESDAY), bd);
		myWeek.put(new Integer(Calendar.WEDNESDAY), bd);
		myWeek.put(new Integer(Calendar.THURSDAY), bd);
		myWeek.put(new Integer(Calendar.FRIDAY), bd);
	}
	
	/**
	 * Method to set a business day for a specific day in the business week
	 * 
	 * @param dayOfWeek
	 * @param day
	 */
	public void setBusinessDay(int dayOfWeek, BusinessDay day) {
		myWeek.put(new Integer(dayOfWeek), day);
	}
	
	/**
	 * Method that returns a business day based on a calendar day.
	 * Sunday = 1, Saturday = 7
	 * 
	 * @param dayOfWeek
	 */
	public BusinessDay getBusinessDay(int dayOfWeek) {
		// Keyed by Calendar.DAY_OF_WEEK; returns null for a day without business hours.
		return (BusinessDay)myWeek.get(new Integer(dayOfWeek));
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for(int i=1;i<=7; i++) {
			BusinessDay today = (BusinessDay)myWeek.get(new Integer(i));
			if(i == 1) {
				sb.append("Sunday: ");
			} else if(i==2) {
				sb.append("Monday: ");
			} else if(i==3) {
				sb.append("Tuesday: ");
			} else if(i==4) {
				sb.append("Wednesday: ");
			} else if(i==5) {
				sb.append("Thursday: ");
			} else if(i==6) {
				sb.append("Friday: ");
			} else if(i==7) {
				sb.append("Saturday: ");
			}
			if(today == null) {
				sb.append("We are closed now!\n");
			} else {
				sb.append(today.toString()+"\n");
			}
		}
		return sb.toString();
	}
}
