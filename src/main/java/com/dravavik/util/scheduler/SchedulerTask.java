/*
 * Abstract base for scheduled jobs. doTask is the TaskPoolTask entry point: it stamps a start
 * time, moves the task's TaskState to running, runs the subclass's doWork, then always calls reset
 * and sends the run-done event. Schedule settings (type, repeat flag and date/time parts) are held
 * as plain values. Their String setters parse text, so a task can be configured by property name
 * through reflection. The package-private schedule, pause and unpause methods feed events into the
 * same TaskState that getState reports, and getSchedule and toString render the stored fields as
 * text.
 */
package com.dravavik.util.scheduler;

import com.dravavik.util.log.Logger;
import com.dravavik.util.taskpool.TaskPoolTask;

import java.util.Hashtable;

/**
 *
 * <p>Title: Base SchedulerTask Class</p> This abstract class must be extended
 * by implementations. TODO: Implementations must implement two methods:
 * doWork() reset()
 * <p>
 * <p>Description: This class lays out the basic requirements and behaviors
 * for all scheduler tasks. The scheduler uses reflection to set the required
 * properties of this class, specifically: - task class (spec) -
 * taskID -details - schedule info
 * </p>
 */
public abstract class SchedulerTask implements TaskPoolTask {
  /**
   * These names are given to the TaskState singletons, so getState returns one of these four
   * strings.
   */
  public static final String STATE_INIT = "STATE_INIT";

  public static final String STATE_SCHEDULED = "STATE_SCHEDULED";

  public static final String STATE_RUNNING = "STATE_RUNNING";

  public static final String STATE_PAUSED = "STATE_PAUSED";

  /**
   * getSchedule compares myScheduleType against these three values, and any other type produces an
   * empty schedule string.
   */
  public static final String SCHED_TYPE_DATE = "date";

  public static final String SCHED_TYPE_DELAY = "delay";

  public static final String SCHED_TYPE_CRON = "cron";


  private String myId = "";
  private String myDetails = "";
  private String mySource = "";
  private String myErrorEmail = "";
  /**
   * Defaults of 5 and 10 minutes hold until a setter overrides them; within this class they are
   * read only by getters and toString.
   */
  private int myRunTimeMins = 5;
  private int myKillTimeMins = 10;
  private String myLogChannel = "";
  /**
   * setAttributes replaces this table wholesale, and TaskSpec passes its own table, so tasks built
   * from one spec share the same instance.
   */
  private Hashtable myAttributes = new Hashtable();

  /**
   * Unset schedule parts hold -1, and getSchedule treats any value of 0 or less as unset; the
   * default is a one-shot delay with minute 10.
   */
  private String myScheduleType = SCHED_TYPE_DELAY;
  private boolean myRepeat = false;
  private int myMinute = 10;
  private int myHour = -1;
  private int myDayOfMonth = -1;
  private int myDayOfWeek = -1;
  private int myMonth = -1;
  private int myYear = -1;

  /**
   * Package-private link to this task's scheduler entry, reached only through setEntry and
   * getEntry.
   */
  private SchedulerEntry myEntry;

  /**
   * Each task owns its own TaskState, which starts in INIT, so schedule() must run before doTask
   * or RUN_EVENT is rejected with IllegalArgumentException.
   */
  private TaskState myState = new TaskState();

  /**
   * Zero while idle; non-zero only between the start of doTask and its finally block.
   */
  private long myCurrentStartTime = 0;

  /**
   * Null after the no-arg constructor until setLogChannel or getLogger creates one.
   */
  private Logger myLogger;

  /**
   * doWork holds the subclass's job; reset runs after it on every exit path of doTask, including
   * when doWork throws.
   */
  public abstract void doWork();

  public abstract void reset();

  /**
   * Method init. Hook for subclasses; returns true by default.
   */
  public boolean init() {
    return true;
  }

  /**
   * TaskSpec builds tasks through Class.newInstance, which uses this constructor; the id stays
   * empty and the logger null until set.
   */
  public SchedulerTask() {

  }

  public SchedulerTask(String id,
                       Logger logger) {
    myLogger = logger;
    myId = id;
  }

  public SchedulerTask(String id, Logger logger, String details,
                       String errorEmail, int runTimeMins,
                       int killTimeMins, String scheduleType, boolean repeat,
                       int minute, int hour, int dayOfMonth,
                       int dayOfWeek, int month, int year) {
    // Id and logger go through the two-argument constructor, and every other value goes through
    // its setter, so subclass overrides of those setters also run here.
    this(id, logger);
    setDetails(details);
    setErrorEmail(errorEmail);
    setRunTimeMins(runTimeMins);
    setKillTimeMins(killTimeMins);
    setScheduleType(scheduleType);
    setRepeat(repeat);
    setMinute(minute);
    setHour(hour);
    setDayOfMonth(dayOfMonth);
    setDayOfWeek(dayOfWeek);
    setMonth(month);
    setYear(year);
  }

  // ------------------------------- PUBLIC METHODS for TaskPoolTask

  /**
   * Method doTask. Launch task: update state and call implementation's doWork()
   * method
   */
  public void doTask() {
    // set current start time
    myCurrentStartTime = System.currentTimeMillis();

    // set running state
    startRunning();

    // startRunning sits before the try, so if the state machine rejects RUN_EVENT (for example, a
    // task still in INIT), the exception leaves doWork and reset uncalled.
    try {
      // run the task
      doWork();
    }
    finally {
      // reset task and cancel state
      reset();
      // Clearing the start time here means getStartTimeMillis reads 0 once the run has ended, even
      // if doWork threw.
      myCurrentStartTime = 0;
      // From RUNNING this returns to SCHEDULED; a task paused mid-run stays PAUSED but records
      // SCHEDULED as the state to resume to.
      doneRunning();
    }
  }

  SchedulerEntry getEntry() {
    return myEntry;
  }

  void setEntry(SchedulerEntry entry) {
    myEntry = entry;
  }

  /**
   * Method getState
   * @return String return current task state as a string
   */
  public String getState() {
    // Returns the name of the current shared State object, e.g. STATE_RUNNING while doTask is
    // inside doWork.
    return myState.getCurrentState().toString();
  }

  /**
   * Each of these package-private methods feeds one event into the state machine; an event the
   * current state does not accept throws IllegalArgumentException and leaves the current state
   * unchanged.
   */
  void schedule() {
    myState.processEvent(TaskState.SCHEDULE_EVENT);
  }

  void startRunning() {
    myState.processEvent(TaskState.RUN_EVENT);
  }

  void doneRunning() {
    myState.processEvent(TaskState.RUN_DONE_EVENT);
  }

  /**
   * Pausing is accepted from SCHEDULED, RUNNING and PAUSED; unpause goes back to whichever of
   * SCHEDULED or RUNNING was recorded as the previous state.
   */
  void pause() {
    myState.processEvent(TaskState.PAUSE_EVENT);
  }

  void unpause() {
    myState.processEvent(TaskState.UN_PAUSE_EVENT);
  }

  /**
   * Method getStartTimeMillis
   * @return long return the current running start time of the given task in
   * milliseconds, or 0 if the task is not currently running.
   */
  public long getStartTimeMillis() {
    return myCurrentStartTime;
  }

  /**
   * Method getId
   * @return String return the id of the task
   */
  public String getId() {
    return myId;
  }

  public void setId(String id) {
    myId = id;
  }

  /**
   * Method getName
   * @return String same as getId
   */
  public String getName() {
    // Name and id share one field, so setName overwrites the id.
    return myId;
  }
  public void setName(String id) {
    myId = id;
  }
  
  public String getDetails() {
    return myDetails;
  }

  public void setDetails(String id) {
    myDetails = id;
  }
  
  public String getSource() {
    return mySource;
  }

  public void setSource(String id) {
    mySource = id;
  }
  
  public String getErrorEmail() {
    return myErrorEmail;
  }

  public void setErrorEmail(String errorEmail) {
    myErrorEmail = errorEmail;
  }

  public int getRunTimeMins() {
    return myRunTimeMins;
  }

  public void setRunTimeMins(int minutes) {
    myRunTimeMins = minutes;
  }

  /**
   * This and the other int-valued String setters below share one rule: null leaves the current
   * value, otherwise the trimmed text is parsed, so " 15 " sets 15 and non-numeric text throws
   * NumberFormatException.
   */
  public void setRunTimeMins(String minutes) {
    if (minutes != null) {
      Integer minutesInt = new Integer(minutes.trim());
      setRunTimeMins(minutesInt.intValue());
    }
  }

  public int getKillTimeMins() {
    return myKillTimeMins;
  }

  public void setKillTimeMins(int minutes) {
    myKillTimeMins = minutes;
  }

  public void setKillTimeMins(String minutes) {
    if (minutes != null) {
      Integer minutesInt = new Integer(minutes.trim());
      setKillTimeMins(minutesInt.intValue());
    }
  }

  public String getLogChannel() {
    return myLogChannel;
  }

  /**
   * Each call builds a new Logger for the channel, replacing any logger passed to the constructor.
   */
  public void setLogChannel(String logChannel) {
    myLogChannel = logChannel;
    myLogger = new Logger(myLogChannel);
  }

  public Logger getLogger() {
    // Falls back lazily to a default Logger when neither a constructor nor setLogChannel supplied
    // one.
    if (myLogger == null) {
      myLogger = new Logger();
    }

    return myLogger;
  }

  public Hashtable getAttributes() {
    return myAttributes;
  }

  public void setAttributes(Hashtable attributes) {
    myAttributes = attributes;
  }

  public String getScheduleType() {
    return myScheduleType;
  }

  public void setScheduleType(String type) {
    myScheduleType = type;
  }

  public boolean getRepeat() {
    return myRepeat;
  }

  public void setRepeat(boolean repeat) {
    myRepeat = repeat;
  }

  /**
   * The value is set to false first, so null or any text other than "true" (trimmed, any case)
   * ends as false; " TRUE " gives true.
   */
  public void setRepeat(String repeat) {
    setRepeat(false);
    if (repeat != null) {
      if (repeat.trim().equalsIgnoreCase("true")) {
        setRepeat(true);
      }
    }
  }

  public int getMinute() {
    return myMinute;
  }

  public void setMinute(int minute) {
    myMinute = minute;
  }

  public void setMinute(String minute) {
    if (minute != null) {
      Integer minuteInt = new Integer(minute.trim());
      setMinute(minuteInt.intValue());
    }
  }

  public int getHour() {
    return myHour;
  }

  public void setHour(int hour) {
    myHour = hour;
  }

  public void setHour(String hour) {
    if (hour != null) {
      Integer hourInt = new Integer(hour.trim());
      setHour(hourInt.intValue());
    }
  }

  public int getDayOfMonth() {
    return myDayOfMonth;
  }

  public void setDayOfMonth(int dayOfMonth) {
    myDayOfMonth = dayOfMonth;
  }

  public void setDayOfMonth(String dayOfMonth) {
    if (dayOfMonth != null) {
      Integer dayOfMonthInt = new Integer(dayOfMonth.trim());
      setDayOfMonth(dayOfMonthInt.intValue());
    }
  }

  public int getDayOfWeek() {
    return myDayOfWeek;
  }

  public void setDayOfWeek(int dayOfWeek) {
    myDayOfWeek = dayOfWeek;
  }

  public void setDayOfWeek(String dayOfWeek) {
    if (dayOfWeek != null) {
      Integer dayOfWeekInt = new Integer(dayOfWeek.trim());
      setDayOfWeek(dayOfWeekInt.intValue());
    }
  }

  public int getMonth() {
    return myMonth;
  }

  public void setMonth(int month) {
    myMonth = month;
  }

  public void setMonth(String month) {
    if (month != null) {
      Integer monthInt = new Integer(month.trim());
      setMonth(monthInt.intValue());
    }
  }

  public int getYear() {
    return myYear;
  }

  public void setYear(int year) {
    myYear = year;
  }

  public void setYear(String year) {
    if (year != null) {
      Integer yearInt = new Integer(year.trim());
      setYear(yearInt.intValue());
    }
  }

  /**
   * Builds the text by schedule type; an unrecognized type returns an empty string.
   */
  public String getSchedule() {
    StringBuffer buf = new StringBuffer();
    boolean repeat = getRepeat();

    // The date form prints year/month/day hour:minute with '-' for any part of 0 or less, and
    // leaves out the day of week. Example: year -1, month 3, day 15, hour 0, minute 30, no repeat
    // gives "Once at -/3/15/ -:30".
    if (SchedulerTask.SCHED_TYPE_DATE.equals(getScheduleType())) {
      if (repeat == true) {
        buf.append("Repeating At ");
      }
      else {
        buf.append("Once at ");
      }

      if (getYear() > 0) {
        buf.append(getYear() + "/");
      }
      else {
        buf.append("-/");
      }

      if (getMonth() > 0) {
        buf.append(getMonth() + "/");
      } else {
        buf.append("-/");
      }

      if (getDayOfMonth() > 0) {
        buf.append(getDayOfMonth() + "/");
      } else {
        buf.append("-/");
      }

      if (getHour() > 0) {
        buf.append(" " + getHour() + ":");
      } else {
        buf.append(" -:");
      }

      if (getMinute() > 0) {
        buf.append(getMinute());
      } else {
        buf.append("-");
      }
    }
    else
    if (SchedulerTask.SCHED_TYPE_DELAY.equals(getScheduleType())) {
      if (repeat == true) {
        buf.append("Repeating Every ");
      }
      else {
        buf.append("Once at ");
      }
      if (getYear() > 0) {
        buf.append(getYear() + " Year ");
      }

      if (getMonth() > 0) {
        buf.append(getMonth() + " Month ");
      }

      if (getDayOfMonth() > 0) {
        buf.append(getDayOfMonth() + " day of the month ");
      }
      if (getDayOfWeek() > 0) {
        buf.append(getDayOfWeek() + " day of the week ");
      }

      if (getHour() > 0) {
        buf.append(getHour() + " hour ");
      }

      if (getMinute() > 0) {
        buf.append(getMinute() + " minute ");
      }
    }
    else
    if (SchedulerTask.SCHED_TYPE_CRON.equals(getScheduleType())) {
      if (repeat == true) {
        buf.append("Repeating Every ");
      }
      else {
        buf.append("Once at ");
      }
      if (getYear() > 0) {
        buf.append(getYear() + " Year ");
      }
      if (getMonth() > 0) {
        buf.append(getMonth() + " Month ");
      }
      if (getDayOfMonth() > 0) {
        buf.append(getDayOfMonth() + " day of the month ");
      }
      if (getDayOfWeek() > 0) {
        buf.append(getDayOfWeek() + " day of the week ");
      }

      if (getHour() > 0) {
        buf.append(getHour() + " hour ");
      }

      if (getMinute() > 0) {
        buf.append(getMinute() + " minute ");
      }
    }
    return buf.toString();
  }

  /**
   * Single-line dump of the fields; source, log channel, attributes and entry are left out.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer("SchedulerTask values");
    sb.append(" id=");
    sb.append(getId());
    sb.append(" state=");
    sb.append(getState());
    sb.append(" startTimeMillis=");
    sb.append(getStartTimeMillis());
    sb.append(" runTimeMins=");
    sb.append(getRunTimeMins());
    sb.append(" killTimeMins=");
    sb.append(getKillTimeMins());
    sb.append(" errorEmail=");
    sb.append(getErrorEmail());
    sb.append(" schedType=");
    sb.append(getScheduleType());
    sb.append(" repeat=");
    sb.append(getRepeat());
    sb.append(" year=");
    sb.append(getYear());
    sb.append(" month=");
    sb.append(getMonth());
    sb.append(" dayOfMonth=");
    sb.append(getDayOfMonth());
    sb.append(" dayOfWeek=");
    sb.append(getDayOfWeek());
    sb.append(" hour=");
    sb.append(getHour());
    sb.append(" minute=");
    sb.append(getMinute());
    sb.append(" details=");
    sb.append(getDetails());

    return sb.toString();
  }
}
