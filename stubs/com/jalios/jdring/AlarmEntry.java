/*
 * Stands in for JDring's com.jalios.jdring.AlarmEntry (no registry serves JDring);
 * written from its callers in com.dravavik.util.scheduler.
 */
package com.jalios.jdring;

import java.util.Calendar;
import java.util.Date;

/**
 * One alarm: a fixed date, a delay in minutes, or cron-like fields where -1 means "every".
 * Months run 0-11 as in java.util.Calendar, days of week 1-7 with Sunday 1.
 */
public class AlarmEntry implements Comparable {

  /** Next alarm time in ms. */
  public long alarmTime;
  AlarmListener listener;
  boolean isRepeating;
  private int delayMinutes = 0;
  private int[] fields = null; // minute, hour, dayOfMonth, month, dayOfWeek, year

  /** One alarm at the given date. */
  public AlarmEntry(Date date, AlarmListener listener) throws PastDateException {
    this.listener = listener;
    this.alarmTime = date.getTime();
    if (alarmTime < System.currentTimeMillis()) {
      throw new PastDateException();
    }
  }

  /** An alarm delayMinutes from now, again every delayMinutes when repeating. */
  public AlarmEntry(int delayMinutes, boolean repeating, AlarmListener listener)
      throws PastDateException {
    if (delayMinutes < 1) {
      throw new PastDateException();
    }
    this.listener = listener;
    this.delayMinutes = delayMinutes;
    this.isRepeating = repeating;
    updateAlarmTime();
  }

  /** An alarm at the next minute matching every field not -1; a year of -1 repeats. */
  public AlarmEntry(int minute, int hour, int dayOfMonth, int month, int dayOfWeek, int year,
      AlarmListener listener) throws PastDateException {
    this.listener = listener;
    this.fields = new int[] {minute, hour, dayOfMonth, month, dayOfWeek, year};
    this.isRepeating = (year == -1);
    updateAlarmTime();
  }

  /**
   * Works out the next alarm time after now.
   * @throws PastDateException if no time is left that matches
   */
  void updateAlarmTime() throws PastDateException {
    if (fields == null) {
      alarmTime = System.currentTimeMillis() + delayMinutes * 60000L;
      return;
    }
    Calendar c = Calendar.getInstance();
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    c.add(Calendar.MINUTE, 1);
    // steps a month, day, hour or minute at a time to the first match
    for (int n = 0; n < 20000; n++) {
      if (fields[5] != -1 && c.get(Calendar.YEAR) > fields[5]) {
        break;
      } else if (fields[5] != -1 && c.get(Calendar.YEAR) < fields[5]) {
        c.set(fields[5], Calendar.JANUARY, 1, 0, 0);
      } else if (fields[3] != -1 && c.get(Calendar.MONTH) != fields[3]) {
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.MONTH, 1);
      } else if ((fields[2] != -1 && c.get(Calendar.DAY_OF_MONTH) != fields[2])
          || (fields[4] != -1 && c.get(Calendar.DAY_OF_WEEK) != fields[4])) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.DAY_OF_MONTH, 1);
      } else if (fields[1] != -1 && c.get(Calendar.HOUR_OF_DAY) != fields[1]) {
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.HOUR_OF_DAY, 1);
      } else if (fields[0] != -1 && c.get(Calendar.MINUTE) != fields[0]) {
        c.add(Calendar.MINUTE, 1);
      } else {
        alarmTime = c.getTimeInMillis();
        return;
      }
    }
    throw new PastDateException();
  }

  public String toString() {
    return "AlarmEntry at " + new Date(alarmTime) + (isRepeating ? ", repeating" : "");
  }

  /** Earlier alarms first. */
  public int compareTo(Object obj) {
    long other = ((AlarmEntry) obj).alarmTime;
    return alarmTime < other ? -1 : (alarmTime > other ? 1 : 0);
  }
}
