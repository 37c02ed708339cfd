/*
 * Stands in for JDring's com.jalios.jdring.AlarmListener (no registry serves JDring);
 * written from its callers in com.dravavik.util.scheduler.
 */
package com.jalios.jdring;

/**
 * Told by an AlarmManager when one of its entries comes due.
 */
public interface AlarmListener {

  /**
   * @param entry the entry whose alarm time has come
   */
  public void handleAlarm(AlarmEntry entry);
}
