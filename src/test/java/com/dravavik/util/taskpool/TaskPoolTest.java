/*
 * Checks TaskPool against a GreenMail SMTP server registered as a JUnit extension. A pool sized 1
 * refuses a second task started while the first still runs, throwing TaskPoolException. A task
 * whose run-time limit is zero minutes is reported by monitorTasks in a mail to the task's error
 * address, with the task name in the subject. Sleeper blocks for up to a minute, so it is still
 * running at each check, and shutdown(true) runs in finally whatever the assertions do.
 */
package com.dravavik.util.taskpool;

import static org.junit.jupiter.api.Assertions.*;

import com.dravavik.util.log.Logger;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The pool's size limit and the overrun mail its monitor sends (SMTP as the shipped system.xml
 * names it).
 */
class TaskPoolTest {
  @RegisterExtension
  static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP);

  /** Sleeps until interrupted; may run 0 minutes, so any run is an overrun. */
  static class Sleeper implements TaskPoolTask {
    public String getName() { return "sleeper"; }
    /**
     * An interrupt ends the sleep early and is swallowed, so the task then returns normally.
     */
    public void doTask() {
      try { Thread.sleep(60000); } catch (InterruptedException ie) { }
    }
    public int getRunTimeMins() { return 0; }
    public int getKillTimeMins() { return 0; }
    public String getErrorEmail() { return "ops@testdomain.example"; }
    public String getDetails() { return "sleeps"; }
  }

  @Test
  void fullPoolRefusesATask() throws Exception {
    TaskPool pool = new TaskPool(1, "pool@testdomain.example", new Logger("TEST"));
    try {
      pool.startTask(new Sleeper());
      // The first Sleeper is still sleeping, so a second one exceeds the limit of 1.
      assertThrows(TaskPoolException.class, () -> pool.startTask(new Sleeper()));
    } finally {
      pool.shutdown(true);
    }
  }

  @Test
  void overrunSendsMail() throws Exception {
    TaskPool pool = new TaskPool(0, "pool@testdomain.example", new Logger("TEST"));
    try {
      pool.startTask(new Sleeper());
      // Waiting over a second makes the task's elapsed time larger than its zero-minute limit
      // before monitorTasks looks at it.
      Thread.sleep(1100);
      pool.monitorTasks();
      // Waits up to 5000 ms for one message to arrive.
      assertTrue(smtp.waitForIncomingEmail(5000, 1));
      MimeMessage m = smtp.getReceivedMessages()[0];
      // The subject is built from getName(), and the recipient comes from getErrorEmail().
      assertEquals("Task: sleeper is over time limit.", m.getSubject());
      assertEquals("ops@testdomain.example", ((InternetAddress) m.getAllRecipients()[0]).getAddress());
    } finally {
      pool.shutdown(true);
    }
  }
}
