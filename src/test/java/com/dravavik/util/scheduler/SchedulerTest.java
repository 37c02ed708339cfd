/*
 * Runs one task of the sample task file through RunNow, and loads a copy of that file with two
 * Probe tasks added through SchedulerReader. It also checks the alarm times SchedulerEntry works
 * out for cron tasks, and the SchedulerException for a past date. The scheduler is shut down after
 * each use.
 */
package com.dravavik.util.scheduler;

import static org.junit.jupiter.api.Assertions.*;

import com.dravavik.util.log.Logger;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * RunNow on the sample task file, the task file's detail, and the alarm times SchedulerEntry
 * works out for cron and date tasks.
 */
class SchedulerTest {

  /**
   * A path relative to the working directory, so the tests expect to run from the project root.
   */
  static final String SAMPLE = "src/main/resources/scheduler-tasks.xml";

  /**
   * A task that does nothing. It is public and static so that a task file can name it by its class
   * name.
   */
  public static class Probe extends SchedulerTask {
    public void doWork() {}
    public void reset() {}
  }

  /** The next alarm of a task of the given type and fields (month 1-12, -1 for every). */
  static Calendar next(String type, int minute, int hour, int month, int dayOfWeek, int year)
      throws SchedulerException {
    // Sets the schedule fields on a Probe, builds an entry with a null second argument, and turns
    // alarmTime into a Calendar in the default time zone.
    Probe t = new Probe();
    t.setScheduleType(type);
    t.setMinute(minute);
    t.setHour(hour);
    t.setMonth(month);
    t.setDayOfWeek(dayOfWeek);
    t.setYear(year);
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(SchedulerEntry.createEntry(t, null).alarmTime);
    return c;
  }

  @Test
  void runNowRunsOneTaskOfTheFile() throws Exception {
    RunNow ok = new RunNow(SAMPLE, "check_config_file_task");
    ok.run();
    // Scheduler.getInstance() is shut down after each run, before the outcome is checked.
    Scheduler.getInstance().shutdown(true);
    assertNull(ok.getException());

    RunNow unknown = new RunNow(SAMPLE, "no_such_task");
    unknown.run();
    Scheduler.getInstance().shutdown(true);
    // An unknown task id comes back through getException instead of being thrown from run(), and
    // the message names the id.
    assertTrue(unknown.getException().getMessage().contains("no_such_task"));
  }

  @Test
  void taskFileWithDetailLoads() throws Exception {
    File file = File.createTempFile("tasks", ".xml");
    file.deleteOnExit();
    String text = new String(Files.readAllBytes(new File(SAMPLE).toPath()), "UTF-8");
    // Adds two Probe tasks before the closing tag, one without a detail and one with an escaped
    // "&", so the list holds the sample's task followed by "probe" and "stock".
    Files.write(file.toPath(), text.replace("</scheduler>", "<task><class>" + Probe.class.getName()
        + "</class><id>probe</id><schedule type=\"delay\"/></task><task><class>" + Probe.class.getName()
        + "</class><id>stock</id><detail>prices &amp; stock</detail><schedule type=\"delay\"/></task></scheduler>")
        .getBytes("UTF-8"));
    Scheduler s = Scheduler.initialize("TEST");
    try {
      List tasks = new SchedulerReader(s, file, new Logger("TEST")).getTasks();
      SchedulerTask t = (SchedulerTask) tasks.get(0);
      assertEquals(CheckConfigFile.class, t.getClass());
      // The first task is the sample's CheckConfigFile, with a detail text and repeat on. A task
      // without a detail reads as "", not null, and "&amp;" reads as "&".
      assertEquals("Re-reads the scheduler's task files when they change.", t.getDetails());
      assertTrue(t.getRepeat());
      assertEquals("", ((SchedulerTask) tasks.get(1)).getDetails());
      assertEquals("prices & stock", ((SchedulerTask) tasks.get(2)).getDetails());
      // The error address is taken from the sample file into the Scheduler that initialize()
      // created.
      assertEquals("scheduler-errors@localhost", s.getErrorEmail());
    } finally {
      s.shutdown(true);
    }
  }

  @Test
  void cronAlarmTimes() throws Exception {
    long now = System.currentTimeMillis();
    // With every field at -1, the alarm is the next whole minute: within 60 s and at second zero.
    Calendar every = next("cron", -1, -1, -1, -1, -1);
    assertTrue(every.getTimeInMillis() > now && every.getTimeInMillis() <= now + 60000);
    assertEquals(0, every.get(Calendar.SECOND));

    // At 03:15 the alarm falls within the next 24 hours.
    Calendar atHour = next("cron", 15, 3, -1, -1, -1);
    assertEquals(3, atHour.get(Calendar.HOUR_OF_DAY));
    assertEquals(15, atHour.get(Calendar.MINUTE));
    assertTrue(atHour.getTimeInMillis() <= now + 24 * 3600000L);

    // task months run 1-12: February, on a Monday
    Calendar febMonday = next("cron", 0, 0, 2, Calendar.MONDAY, -1);
    // Task months are 1-12 while Calendar's run 0-11, so task month 2 gives FEBRUARY and 12 gives
    // DECEMBER.
    assertEquals(Calendar.FEBRUARY, febMonday.get(Calendar.MONTH));
    assertEquals(Calendar.MONDAY, febMonday.get(Calendar.DAY_OF_WEEK));
    assertEquals(Calendar.DECEMBER, next("cron", 0, 0, 12, -1, -1).get(Calendar.MONTH));
  }

  @Test
  void pastDateIsRefused() {
    // A date task in 2001 is refused. The delay task built with these zero fields also throws
    // SchedulerException.
    assertThrows(SchedulerException.class, () -> next("date", 0, 0, 1, -1, 2001));
    assertThrows(SchedulerException.class, () -> next("delay", 0, 0, -1, -1, -1));
  }
}
