package com.dravavik.util.auxil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Calendar whose DATE and HOUR arithmetic counts only business time: days come from the
 * BusinessWeek and holidays from the Holiday set, and every other field falls through to
 * GregorianCalendar.
 */
public class BusinessCalendar extends GregorianCalendar {

	/** Holidays */
	protected Holiday	days	= new Holiday();

	private BusinessWeek myWeek;

	/**
	 * Constructor
	 */
	public BusinessCalendar() {
		setDefaultWeek();
	}

	/**
	 * Constructor
	 */
	public BusinessCalendar(int year, int month, int date, int hour, int minute) {
		// super.set only stores the fields; they are recomputed on the next get or getTime.
		super.set(year, month, date, hour, minute);
		setDefaultWeek();
	}
	
	/**
	 * Constructor
	 */
	public BusinessCalendar(Date date) {
		super.setTime(date);
		setDefaultWeek();
	}
	
	/**
	 * Constructor
	 */
	public BusinessCalendar(String country) {
		// Replaces the default Holiday set with one built for the given country.
		days = new Holiday(country);
		setDefaultWeek();
	}
	
	/**
	 * Method that allows Calendar.DATE and Calendar.HOUR to be adjusted
	 * based on defined business days and holidays
	 * 
	 * @see java.util.GregorianCalendar#add(int, int)
	 */
	public void add(int field, int amount) {
		// Only DATE and HOUR are intercepted; HOUR_OF_DAY, MINUTE and other fields still move by
		// plain clock time.
		if (field == Calendar.DATE) {
			moveByDays(amount);
		} else if (field == Calendar.HOUR) {
			moveByHours(amount);
		} else {
			super.add(field, amount);
		}
	}
	
	/**
	 * Method that returns a list of formatted holidays
	 */
	public List getHolidays() {
		Vector retList = new Vector();
		Iterator holIter = days.getHolidays().iterator();
		while(holIter.hasNext()) {
			Calendar cal = (Calendar) holIter.next();
			retList.add(formatCal(cal));
		}
		return retList;
	}

	/**
	 * Method that returns a string of holidays
	 */
	public String showHolidays() {
		return days.toString();
	}

	/**
	 * Returns this calendar's date as MM/DD/YYYY HH:MM
	 */
	public String getSQLDate() {
		String myMinute = "" + get(MINUTE);
		if(myMinute.length() != 2) {
			myMinute="0"+myMinute;
		}
		// HOUR is the 12-hour field, so PM adds 12; 3 PM gives 15, while noon reads as HOUR 0 and
		// prints as 12.
		int hour = get(HOUR);
		if(get(Calendar.AM_PM)==Calendar.PM){
			hour = hour+12;
		}
		String myHour = "" + hour;
		if(myHour.length() != 2) {
			myHour="0"+myHour;
		}
		String myDate = "" + get(DATE);
		if(myDate.length() != 2) {
			myDate="0"+myDate;
		}
		String myMonth = "" + (get(MONTH) + 1);
		if(myMonth.length() != 2) {
			myMonth="0"+myMonth;
		}
		// Each part is zero padded to two digits, so 5 March 2006 at 9:07 gives "03/05/2006
		// 09:07".
		return myMonth+"/"+myDate+"/"+get(YEAR)+" "+myHour+":"+myMinute;
	}
	
	/**
	 * Formats the given calendar's time the way formatCal() formats this calendar's.
	 */
	public String formatCal(Calendar cal) {
		BusinessCalendar bc = new BusinessCalendar();
		bc.setTimeZone(cal.getTimeZone());
		bc.setTimeInMillis(cal.getTimeInMillis());
		return bc.formatCal();
	}
	
	public String formatCal() {
		// Day of week
		String dateStr = "";
		// Sunday has no case, so a Sunday date starts straight with the month.
		int dow = get(Calendar.DAY_OF_WEEK);
		switch (dow) {
			case Calendar.MONDAY:
				dateStr = "Monday ";
				break;
			case Calendar.TUESDAY:
				dateStr = "Tuesday ";
				break;
			case Calendar.WEDNESDAY:
				dateStr = "Wednesday ";
				break;
			case Calendar.THURSDAY:
				dateStr = "Thursday ";
				break;
			case Calendar.FRIDAY:
				dateStr = "Friday ";
				break;
			case Calendar.SATURDAY:
				dateStr = "Saturday ";
				break;
		}

		// month
		int month = get(Calendar.MONTH);
		switch (month) {
			case Calendar.JANUARY:
				dateStr += ("Jan ");
				break;
			case Calendar.FEBRUARY:
				dateStr += ("Feb ");
				break;
			case Calendar.MARCH:
				dateStr += ("Mar ");
				break;
			case Calendar.APRIL:
				dateStr += ("Apr ");
				break;
			case Calendar.MAY:
				dateStr += ("May ");
				break;
			case Calendar.JUNE:
				dateStr += ("Jun ");
				break;
			case Calendar.JULY:
				dateStr += ("Jul ");
				break;
			case Calendar.AUGUST:
				dateStr += ("Aug ");
				break;
			case Calendar.SEPTEMBER:
				dateStr += ("Sep ");
				break;
			case Calendar.OCTOBER:
				dateStr += ("Oct ");
				break;
			case Calendar.NOVEMBER:
				dateStr += ("Nov ");
				break;
			case Calendar.DECEMBER:
				dateStr += ("Dec ");
				break;
		}

		// day
		dateStr += get(Calendar.DATE) + ", ";

		// year
		dateStr += get(Calendar.YEAR) + " ";

		// time
		dateStr += get(Calendar.HOUR_OF_DAY) + ":"
					+ get(Calendar.MINUTE) + ":" + get(Calendar.SECOND);
		
		return dateStr;
	}
	
	/**
	 * Method that sets the holidays for this business calendar
	 * @param holidays
	 */
	public void setHolidays(Holiday holidays) {
		days = holidays;
	}

	/**
	 * Method that adds a holiday to this business calendar
	 * @param holiday
	 */
	public void addHoliday(Calendar holiday) {
		days.addHoliday(holiday);
	}

	/**
	 * Method that sets the business week for this business calendar
	 * @param week
	 */
	public void setBusinessWeek(BusinessWeek week) {
		myWeek = week;
	}

	/**
	 * Method that gets the set BusinessWeek
	 */
	public BusinessWeek getBusinessWeek() {
		return myWeek;
	}

	
	/**
	 * Steps whole business days, skipping days without a BusinessDay and holidays, then clamps the
	 * time to open (backward) or close (forward) when it lands outside hours.
	 */
	private void moveByDays(int amount) {
		int amountToMove = Math.abs(amount);
		int totalBusinessDays = 0;
		boolean adjustTime = false;
		BusinessDay startDay = myWeek.getBusinessDay(get(DAY_OF_WEEK));
		// Starting on a holiday forces the final time to be clamped even if the clock time falls
		// inside business hours.
		if(days.isHoliday(this)) {
			adjustTime = true;
		}
		
		// Rolling off a non-business start day already counts as one business day moved.
		while(startDay == null || days.isHoliday(this)) {
			if (amount < 0) {
				super.add(DATE, -1);
			} else {
				super.add(DATE, 1);
			}
			// getTime forces the fields to be recomputed so DAY_OF_WEEK reflects the new date.
			this.getTime();
			startDay = myWeek.getBusinessDay(get(DAY_OF_WEEK));
			totalBusinessDays = 1;
		}
		if(totalBusinessDays == 0) {
			// Before opening while moving forward, the start day itself still counts, so adding 1
			// day at 6:00 Monday stays on Monday.
			if(startDay.isBeforeOpenTime(this) && amount > 0) {
				totalBusinessDays++;
			}
			if(startDay.isAfterCloseTime(this) && amount < 0) {
				totalBusinessDays++;
			}
		}
		while (totalBusinessDays < amountToMove) {
			if (amount < 0) {
				super.add(DATE, -1);
			} else {
				super.add(DATE,1);
			}
			System.out.println("in the loop, we're at: "+(get(Calendar.MONTH)+1)+"/"+get(DATE)+"/"+get(YEAR)+" "+get(HOUR_OF_DAY)+":"+get(MINUTE)+":"+get(SECOND));
			this.getTime();
			BusinessDay businessDay = myWeek.getBusinessDay(get(DAY_OF_WEEK));

			if (days.isHoliday(this) || businessDay == null) {
				// do nothing, because this day is not a business day
			} else {
				totalBusinessDays ++;
			}
		}
		BusinessDay businessDay = myWeek.getBusinessDay(get(DAY_OF_WEEK));
		// When amount is 0 and no day was skipped this still runs; businessDay is null if the
		// final day has no BusinessDay.
		if(!businessDay.isDuringBusinessDay(this) || adjustTime) {
			//this takes the time on the final date and moves it
			//to the open or close of day depending on if it went backward
			//or forward in time
			if(amount < 0) {
				set(Calendar.HOUR_OF_DAY, businessDay.getOpenTime().get(Calendar.HOUR_OF_DAY));
				set(Calendar.MINUTE, businessDay.getOpenTime().get(Calendar.MINUTE));
				set(Calendar.SECOND, businessDay.getOpenTime().get(Calendar.SECOND));				
			} else {
				set(Calendar.HOUR_OF_DAY, businessDay.getCloseTime().get(Calendar.HOUR_OF_DAY));
				set(Calendar.MINUTE, businessDay.getCloseTime().get(Calendar.MINUTE));
				set(Calendar.SECOND, businessDay.getCloseTime().get(Calendar.SECOND));				
			}

		}
		this.getTime();
	}
	
	/**
	 * Hours become seconds: 13 hours gives 46800 seconds, which must stay within int range.
	 */
	private void moveByHours(int amount) {
		moveBySeconds(amount * 60 * 60);
	}
	
	/**
	 * Consumes business seconds day by day: each pass takes what remains of the current day toward
	 * close (forward) or open (backward), then moves to the next business day.
	 */
	private void moveBySeconds(int amount) {
		int secondsToMove = Math.abs(amount);
		int totalBusinessSeconds = 0;
		while (totalBusinessSeconds < secondsToMove) {
			BusinessDay today = myWeek.getBusinessDay(get(DAY_OF_WEEK));
			while(today == null || days.isHoliday(this)) {
				if (amount < 0) {
					super.add(DATE, -1);
				} else {
					super.add(DATE, 1);
				}
				
				this.getTime();
				today = myWeek.getBusinessDay(get(DAY_OF_WEEK));
				if(today != null && !days.isHoliday(this)) {
					if(amount<0) {
						this.setHourMinSec(today.getCloseTime());
					} else {
						this.setHourMinSec(today.getOpenTime());
					}
				}
			}
			System.out.println("found first working day, we're at: "+(get(Calendar.MONTH)+1)+"/"+get(DATE)+"/"+get(YEAR)+" "+get(HOUR_OF_DAY)+":"+get(MINUTE)+":"+get(SECOND));

			// Only the first pass adjusts a start time outside business hours; later passes always
			// begin at open or close.
			if(totalBusinessSeconds == 0) {
				if(!today.isDuringBusinessDay(this)) {
					// Forward from after close jumps to the next business day's open; backward
					// from after close starts at today's close.
					if(today.isAfterCloseTime(this)) {
						if(amount>=0) {
							BusinessDay nextDay = null;
							while(nextDay == null || days.isHoliday(this)) {
								super.add(DATE,1);
								this.getTime();
								nextDay = myWeek.getBusinessDay(get(DAY_OF_WEEK));							
							}
							this.setHourMinSec(nextDay.getOpenTime());
						} else {
							this.setHourMinSec(today.getCloseTime());
						}
					} else {
						BusinessDay prevDay = null;
						if(amount<0) {
							while(prevDay == null || days.isHoliday(this)) {
								super.add(DATE,-1);
								this.getTime();
								prevDay = myWeek.getBusinessDay(get(DAY_OF_WEEK));							
							}
							this.setHourMinSec(prevDay.getCloseTime());							
						} else {
							this.setHourMinSec(today.getOpenTime());					
						}
					}
				}
			} else {
				if(amount<0) {
					this.setHourMinSec(today.getCloseTime());
				} else {
					this.setHourMinSec(today.getOpenTime());
				}
			}
			long numSecsInToday = 0;
			if(amount<0) {
				numSecsInToday = today.getNumSecsRemaining(this, BusinessDay.TO_OPEN);
			} else {
				numSecsInToday = today.getNumSecsRemaining(this, BusinessDay.TO_CLOSE);
			}
			// If today holds the rest of the seconds, jump them and end; otherwise count today's
			// seconds and step a day.
			if(numSecsInToday >= (secondsToMove) - totalBusinessSeconds) {
				//jump the needed time
				if(amount<0) {
					super.add(SECOND,-1*(secondsToMove-totalBusinessSeconds));
				} else {
					super.add(SECOND,(secondsToMove-totalBusinessSeconds));
				}
				totalBusinessSeconds += secondsToMove-totalBusinessSeconds;
			} else {
				//jump to the next day
				totalBusinessSeconds += numSecsInToday;
				if(amount<0) {
					super.add(DATE,-1);
				} else {
					super.add(DATE, 1);
				}
			}
			this.getTime();
		}
	}
	
	private void setDefaultWeek() {
		myWeek = new BusinessWeek();
	}
	
	private void setHourMinSec(Calendar cal) {
		set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
		set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
		set(Calendar.SECOND, cal.get(Calendar.SECOND));
		this.getTime();
	}

	/**
	 * Demo: adds 13 business hours from Monday 28 Nov 2005 at 20:00 with the default 7:00 to 17:00
	 * week.
	 */
	public static void main(String[] args) {
		Calendar cal = Calendar.getInstance();

		cal.set(2005, Calendar.NOVEMBER, 28, 20, 0, 0);
		Calendar endDate = Calendar.getInstance();
		endDate.set(2006, Calendar.JANUARY, 20, 0, 0, 0);
		System.out.println("year: "+cal.get(Calendar.YEAR)+"month: "+cal.get(Calendar.MONTH)+"day: "+cal.get(Calendar.DATE));
		int i = 0;
		BusinessCalendar bc = new BusinessCalendar(cal.getTime());
		System.out.println("trying: "+(bc.get(Calendar.MONTH)+1)+"/"+bc.get(Calendar.DATE)+"/"+bc.get(Calendar.YEAR)+" "+bc.get(Calendar.HOUR_OF_DAY)+":"+bc.get(Calendar.MINUTE)+":"+bc.get(Calendar.SECOND));
		System.out.println("adding 13 hours");
		bc.add(Calendar.HOUR, 13);
		System.out.println("ended up with : "+(bc.get(Calendar.MONTH)+1)+"/"+bc.get(Calendar.DATE)+"/"+bc.get(Calendar.YEAR)+" "+bc.get(Calendar.HOUR_OF_DAY)+":"+bc.get(Calendar.MINUTE)+":"+bc.get(Calendar.SECOND));
		System.out.println("ended test!");
	}

}
