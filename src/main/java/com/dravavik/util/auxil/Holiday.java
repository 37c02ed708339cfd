package com.dravavik.util.auxil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * The set of holidays a BusinessCalendar skips: days added one by one and, for a known country,
 * its public holidays, worked out for whatever year is asked about. Only the USA's are known
 * (the federal holidays, with a Saturday holiday also observed on the Friday before and a Sunday
 * one on the Monday after); any other country has none of its own.
 */
public class Holiday implements Serializable {

	/** Days added with addHoliday */
	private List added = new ArrayList();

	/** True when the USA's federal holidays apply */
	private boolean usa;

	/**
	 * No holidays
	 */
	public Holiday() {
	}

	/**
	 * The public holidays of the given country (name or code, as Country looks it up)
	 */
	public Holiday(String country) {
		usa = "USA".equals(Country.getInstance(country).getAbbrev());
	}

	/**
	 * Adds one day
	 */
	public void addHoliday(Calendar day) {
		added.add(day);
	}

	/**
	 * Returns the added days and the country's holidays of the current year, as Calendars
	 */
	public Collection getHolidays() {
		List all = new ArrayList(added);
		all.addAll(countryHolidays(Calendar.getInstance().get(Calendar.YEAR)));
		return all;
	}

	/**
	 * True when the date of the given calendar (its time of day aside) is a holiday
	 */
	public boolean isHoliday(Calendar cal) {
		List days = new ArrayList(added);
		days.addAll(countryHolidays(cal.get(Calendar.YEAR)));
		Iterator it = days.iterator();
		while (it.hasNext()) {
			Calendar day = (Calendar) it.next();
			if (day.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Lists the holidays of getHolidays, one yyyy/mm/dd a line
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		Iterator it = getHolidays().iterator();
		while (it.hasNext()) {
			Calendar day = (Calendar) it.next();
			sb.append(day.get(Calendar.YEAR)).append('/').append(day.get(Calendar.MONTH) + 1)
				.append('/').append(day.get(Calendar.DATE)).append('\n');
		}
		return sb.toString();
	}

	/**
	 * The country's holidays in the given year; a New Year's Day on a Saturday is observed on the
	 * 31st of December before, so it counts in that year
	 */
	private List countryHolidays(int year) {
		List days = new ArrayList();
		if (!usa) {
			return days;
		}
		fixed(days, year, Calendar.JANUARY, 1);
		days.add(nth(year, Calendar.JANUARY, Calendar.MONDAY, 3));	// Martin Luther King Jr. Day
		days.add(nth(year, Calendar.FEBRUARY, Calendar.MONDAY, 3));	// Washington's Birthday
		days.add(nth(year, Calendar.MAY, Calendar.MONDAY, -1));		// Memorial Day
		if (year >= 2021) {
			fixed(days, year, Calendar.JUNE, 19);
		}
		fixed(days, year, Calendar.JULY, 4);
		days.add(nth(year, Calendar.SEPTEMBER, Calendar.MONDAY, 1));	// Labor Day
		days.add(nth(year, Calendar.OCTOBER, Calendar.MONDAY, 2));	// Columbus Day
		fixed(days, year, Calendar.NOVEMBER, 11);
		days.add(nth(year, Calendar.NOVEMBER, Calendar.THURSDAY, 4));	// Thanksgiving
		fixed(days, year, Calendar.DECEMBER, 25);
		if (new GregorianCalendar(year + 1, Calendar.JANUARY, 1).get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			days.add(new GregorianCalendar(year, Calendar.DECEMBER, 31));
		}
		return days;
	}

	/**
	 * Adds a fixed-date holiday and, when it falls on a weekend, the weekday it is observed on
	 */
	private static void fixed(List days, int year, int month, int date) {
		Calendar day = new GregorianCalendar(year, month, date);
		days.add(day);
		int dow = day.get(Calendar.DAY_OF_WEEK);
		if (dow == Calendar.SATURDAY && !(month == Calendar.JANUARY && date == 1)) {
			days.add(new GregorianCalendar(year, month, date - 1));
		} else if (dow == Calendar.SUNDAY) {
			days.add(new GregorianCalendar(year, month, date + 1));
		}
	}

	/**
	 * The n-th given weekday of a month; n = -1 gives the last
	 */
	private static Calendar nth(int year, int month, int dayOfWeek, int n) {
		Calendar day = new GregorianCalendar(year, month, 1);
		day.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		day.set(Calendar.DAY_OF_WEEK_IN_MONTH, n);
		return new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
	}
}
