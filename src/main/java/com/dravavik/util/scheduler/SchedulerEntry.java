/*
 * Turns a SchedulerTask's schedule settings into a jdring alarm entry that carries the task id.
 * createEntry reads the task's schedule type and picks one of three constructor forms: an absolute
 * Date for "date", a minute interval with a repeat flag for "delay", and separate minute, hour,
 * day, month, weekday and year values for "cron". Entries compare and sort by their inherited
 * alarm time, with the id breaking ties. A PastDateException from any constructor reaches callers
 * as a SchedulerException.
 */
package com.dravavik.util.scheduler;

import com.jalios.jdring.AlarmEntry;
import com.jalios.jdring.AlarmListener;
import com.jalios.jdring.PastDateException;

import java.util.Calendar;
import java.util.Date;

class SchedulerEntry extends AlarmEntry {
	/**
	 * Defaults to the empty string so that the constructors without an id still leave compareTo
	 * and equals a non-null id to call equals on.
	 */
	private String id = "";

        SchedulerEntry(Date dValue, String id, AlarmListener listener) throws PastDateException {
	    super(dValue, listener);
	    this.id = id;
	}

        private SchedulerEntry(Date dValue, AlarmListener listener)
                throws PastDateException {
	    super(dValue, listener);
	}

	SchedulerEntry(int minute, boolean repeat, String id, AlarmListener listener) throws PastDateException {
	    super(minute, repeat, listener);
	    this.id = id;
	}

	private SchedulerEntry(int minute, boolean repeat, AlarmListener listener) throws PastDateException {
	    super(minute, repeat, listener);
	}

        SchedulerEntry(int minute, int hour, int date, int month,
                int dayofweek, int year, String id, AlarmListener listener) throws PastDateException {
	    super(minute, hour, date, month, dayofweek, year, listener);
	    this.id = id;
	}

        private SchedulerEntry(int minute, int hour, int date, int month,
                int dayofweek, int year, AlarmListener listener) throws PastDateException {
	    super(minute, hour, date, month, dayofweek, year, listener);
	}

        /**
         * Dispatches on the exact, case-sensitive schedule type string; any other value, including
         * a differently cased one, throws SchedulerException.
         */
        static SchedulerEntry createEntry(SchedulerTask task, AlarmListener listener)
                throws SchedulerException {
	    try {
		String taskType= task.getScheduleType();
                if (taskType.equals("date")) {
                    Calendar time = Calendar.getInstance();
                    // Clearing first drops the current instant, so fields the task does not set,
                    // such as seconds and milliseconds, fall back to Calendar defaults instead of
                    // carrying the present time.
                    time.clear();
                    time.set(Calendar.MINUTE,task.getMinute());
                    time.set(Calendar.HOUR,task.getHour());
                    time.set(Calendar.DATE,task.getDayOfMonth());
                    // Maps the task's 1-based month to Calendar's 0-based constant; a value
                    // outside 1 to 12 leaves MONTH unset, so Calendar uses its default.
                    switch (task.getMonth()) {
                        case 1:
                            time.set(Calendar.MONTH,Calendar.JANUARY);
                            break;
                        case 2:
                            time.set(Calendar.MONTH,Calendar.FEBRUARY);
                            break;
                        case 3:
                            time.set(Calendar.MONTH,Calendar.MARCH);
                            break;
                        case 4:
                            time.set(Calendar.MONTH,Calendar.APRIL);
                            break;
                        case 5:
                            time.set(Calendar.MONTH,Calendar.MAY);
                            break;
                        case 6:
                            time.set(Calendar.MONTH,Calendar.JUNE);
                            break;
                        case 7:
                            time.set(Calendar.MONTH,Calendar.JULY);
                            break;
                        case 8:
                            time.set(Calendar.MONTH,Calendar.AUGUST);
                            break;
                        case 9:
                            time.set(Calendar.MONTH,Calendar.SEPTEMBER);
                            break;
                        case 10:
                            time.set(Calendar.MONTH,Calendar.OCTOBER);
                            break;
                        case 11:
                            time.set(Calendar.MONTH,Calendar.NOVEMBER);
                            break;
                        case 12:
                            time.set(Calendar.MONTH,Calendar.DECEMBER);
                            break;
                    }
                    time.set(Calendar.YEAR,task.getYear());
		    return new SchedulerEntry(time.getTime(),task.getId(),listener);
                } else if (taskType.equals("delay")) {
		    // Collapses hours and minutes into one minute count and ignores zero or negative
		    // parts: hour 2 and minute 15 give 15 + 60 * 2 = 135, while hour -1 and minute 30 give
		    // 30.
		    int minute = 0;
		    int min= task.getMinute();
		    int hr= task.getHour();
		    if (min > 0) minute= min;
		    if (hr > 0) minute+= (60 * hr);
		    return new SchedulerEntry(minute, task.getRepeat(), task.getId(),listener);
                } else if (taskType.equals("cron")) {
		    // m is the 0-based Calendar month; -1 stays -1 ("every month").
		    int m= -1;
		    switch (task.getMonth()) {
			case 1: m=Calendar.JANUARY;
				break;
			case 2: m=Calendar.FEBRUARY;
				break;
			case 3: m=Calendar.MARCH;
				break;
			case 4: m=Calendar.APRIL;
				break;
			case 5: m=Calendar.MAY;
				break;
			case 6: m=Calendar.JUNE;
				break;
			case 7: m=Calendar.JULY;
				break;
			case 8: m=Calendar.AUGUST;
				break;
			case 9: m=Calendar.SEPTEMBER;
				break;
			case 10: m=Calendar.OCTOBER;
				 break;
			case 11: m=Calendar.NOVEMBER;
				 break;
			case 12: m=Calendar.DECEMBER;
				 break;
		    }
                    // Passes the mapped 0-based month m rather than the task's raw 1-based month;
                    // the other fields go through unchanged.
                    return new SchedulerEntry(task.getMinute(),task.getHour(),task.getDayOfMonth(),
						m,task.getDayOfWeek(),task.getYear(),
						task.getId(),listener);
		} else {
		    throw new SchedulerException("Invalid task type value!");
		}
	    } catch (PastDateException pde) {
                // Bad field values and past dates rejected by the superclass both become this one
                // SchedulerException, so callers cannot tell them apart by type.
                throw new SchedulerException("Task date values are invalid or "+
                        "in past.");
	    }
	}

	/**
	 * Returns this task's assigned ID.
	 */
	public String getId() {
	    return this.id;
	}

	/**
	 * Returns a string representation of this entry.
	 */
	public String toString() {
            return super.toString()+", id="+getId();
	}

	/**
	 * Compares two SchedulerEntry using their alarm time and id.
         *
         * @param obj a SchedulerEntry to compare against
         * @return negative, zero, or positive accordingly if this SchedulerEntry
         * happens earlier, at the same time, or later.
	 */
        public int compareTo(Object obj) {
            SchedulerEntry entry = (SchedulerEntry)obj;

            // Same alarm time and same id count as equal, matching equals; when the times match
            // but the ids differ, the last branch orders by id, so at equal times "a" sorts before
            // "b".
            if (this.alarmTime == entry.alarmTime &&
                this.id.equals(entry.id)) {
                return 0;
            } else if (this.alarmTime < entry.alarmTime) {
                return (-1);
            } else if (this.alarmTime > entry.alarmTime) {
                return (1);
            } else {
                return this.id.compareTo(entry.id);
            }
        }

	/**
	 * Verifies if two SchedulerEntry are the same.
	 * Two SchedulerEntry are considered equals if they have the same
	 * alarm time and same id.
	 */
	public boolean equals(Object obj) {
            SchedulerEntry entry = (SchedulerEntry)obj;

            // Only alarm time and id take part; nothing else on the entry is compared.
            if (this.alarmTime == entry.alarmTime &&
                this.id.equals(entry.id))
                return true;
            else
                return false;
	}
}
