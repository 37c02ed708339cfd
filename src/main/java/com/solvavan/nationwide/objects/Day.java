/*
 * Opening hours for one day: start and end times as attribute strings plus optional notes. Extra
 * getters rewrite the times onto a 24-hour clock as zero-padded HH:MM and return the stored text
 * unchanged when it cannot be read.
 */
package com.solvavan.nationwide.objects;

import java.util.StringTokenizer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "day", propOrder = {
	"notes"
})
public class Day
{
    protected String notes;
    @XmlAttribute
    protected String start;
    @XmlAttribute
    protected String end;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String value) {
        this.notes = value;
    }

    public String getStart() {
        return start;
    }

    public String getStart24HourClock() {
    	return get24ClockTime(start, true);
    }

    public void setStart(String value) {
        this.start = value;
    }

    public String getEnd() {
        return end;
    }

    public String getEnd24HourClock() {
    	return get24ClockTime(end, false);
    }

    public void setEnd(String value) {
        this.end = value;
    }
    
    // Reads the time as hours:minutes with no AM/PM marker and infers the half of the day from
    // whether the time is a start or an end. Text that does not split into two colon-separated
    // numbers, or null, is returned as given because the exception is caught.
    private static String get24ClockTime(String originalTime, boolean isStartTime) {
    	try {
	    	StringTokenizer stringTokenizer = new StringTokenizer(originalTime,":");
	    	if (stringTokenizer.countTokens() != 2) {
	    		return originalTime;
	    	}
	    	int hours = Integer.parseInt(stringTokenizer.nextToken());
	    	int minutes = Integer.parseInt(stringTokenizer.nextToken());
	    	// Times already past noon, such as 13:30 or 12:30, come back unchanged, as do minutes
	    	// above 59; 12:00 gives 12:00 and 0:00 gives 00:00.
	    	if (hours >= 12 && minutes > 0) {
	    		return originalTime;
	    	} else if (minutes > 59) {
	    		return originalTime;
	    	} else if (hours == 12 && minutes == 0) {
	    		return hoursAndMinutesToString(12, 0);
	    	} else if (hours == 0 && minutes == 0) {
	    		return hoursAndMinutesToString(0, 0);
	    	}
	    	if (isStartTime) {
	    		// A start from 6:01 upward stays in the morning, so 6:30 gives 06:30. Earlier
	    		// starts, and 6:00 itself, are read as afternoon: 5:30 gives 17:30 and 6:00 gives
	    		// 18:00.
	    		if (hours >= 6 && !(hours == 6 && minutes == 0)) {
	    			return hoursAndMinutesToString(hours, minutes);
	    		} else {
	    			hours += 12;
		    		return hoursAndMinutesToString(hours, minutes);
	    		}
	    	} else {
	    		// An end up to 10:00 is read as evening, so 5:00 gives 17:00 and 10:00 gives
	    		// 22:00; 10:30 and later stay as given.
	    		if (hours < 10 || (hours == 10 && minutes == 0)) {
	    			hours += 12;
		    		return hoursAndMinutesToString(hours, minutes);
	    		} else {
	    			return hoursAndMinutesToString(hours, minutes);
	    		}
	    	}
    	} catch (Exception e) {
    		return originalTime;
    	}
    }
    
    protected static String hoursAndMinutesToString(int hours, int minutes) {
    	String sHours = String.valueOf(hours);
    	String sMinutes = String.valueOf(minutes);
    	if (hours < 10) sHours = "0"+sHours;
    	if (minutes < 10) sMinutes = "0"+sMinutes;
    	return sHours+":"+sMinutes;
    }
}
