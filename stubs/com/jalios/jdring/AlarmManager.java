/*
 * Stands in for JDring's com.jalios.jdring.AlarmManager (no registry serves JDring);
 * written from its callers in com.dravavik.util.scheduler.
 */
package com.jalios.jdring;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps alarm entries in time order; one thread waits for the earliest and tells its listener.
 * Repeating entries are put back with their next alarm time.
 */
public class AlarmManager {

  private List entries = new ArrayList();
  private boolean running = true;

  public AlarmManager() {
    Thread waiter = new Thread("AlarmManager") {
      public void run() {
        AlarmEntry entry;
        while ((entry = nextDue()) != null) {
          try {
            entry.listener.handleAlarm(entry);
          } catch (RuntimeException re) {
            re.printStackTrace();
          }
        }
      }
    };
    waiter.setDaemon(true);
    waiter.start();
  }

  /**
   * Waits for the earliest entry to come due and takes it out (or reschedules it).
   * @return the entry, or null once stopped
   */
  private synchronized AlarmEntry nextDue() {
    while (running) {
      long wait = 0;
      if (!entries.isEmpty()) {
        AlarmEntry first = (AlarmEntry) entries.get(0);
        wait = first.alarmTime - System.currentTimeMillis();
        if (wait <= 0) {
          entries.remove(0);
          if (first.isRepeating) {
            try {
              first.updateAlarmTime();
              insert(first);
            } catch (PastDateException pde) {
              // no time left: the entry ends here
            }
          }
          return first;
        }
      }
      try {
        wait(wait);
      } catch (InterruptedException ie) {
        return null;
      }
    }
    return null;
  }

  private void insert(AlarmEntry entry) {
    int i = 0;
    while (i < entries.size() && ((AlarmEntry) entries.get(i)).compareTo(entry) <= 0) {
      i++;
    }
    entries.add(i, entry);
    notifyAll();
  }

  public synchronized void addAlarm(AlarmEntry entry) throws PastDateException {
    if (entry.alarmTime < System.currentTimeMillis()) {
      throw new PastDateException();
    }
    insert(entry);
  }

  public synchronized void removeAlarm(AlarmEntry entry) {
    entries.remove(entry);
    notifyAll();
  }

  /** Empties the manager; it stays usable. */
  public synchronized void removeAllAlarms() {
    entries.clear();
    notifyAll();
  }

  public synchronized List getAllAlarms() {
    return new ArrayList(entries);
  }

  /** Stops the waiting thread. */
  public synchronized void finalize() {
    running = false;
    notifyAll();
  }
}
