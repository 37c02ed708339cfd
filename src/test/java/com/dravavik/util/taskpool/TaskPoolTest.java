package com.dravavik.util.taskpool;

import static org.junit.jupiter.api.Assertions.*;

import com.dravavik.util.log.Logger;
import com.dravavik.util.taskpool.mailjndi.java.javaURLContextFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

/**
 * The pool's size limit and the overrun mail its monitor sends.
 */
class TaskPoolTest {

  /** Sleeps until interrupted; may run 0 minutes, so any run is an overrun. */
  static class Sleeper implements TaskPoolTask {
    public String getName() { return "sleeper"; }
    public void doTask() {
      try { Thread.sleep(60000); } catch (InterruptedException ie) { }
    }
    public int getRunTimeMins() { return 0; }
    public int getKillTimeMins() { return 0; }
    public String getErrorEmail() { return "ops@localhost"; }
    public String getDetails() { return "sleeps"; }
  }

  @Test
  void fullPoolRefusesATask() throws Exception {
    TaskPool pool = new TaskPool(1, "pool@localhost", new Logger("TEST"));
    try {
      pool.startTask(new Sleeper());
      assertThrows(TaskPoolException.class, () -> pool.startTask(new Sleeper()));
    } finally {
      pool.shutdown(true);
    }
  }

  @Test
  void overrunSendsMail() throws Exception {
    GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    smtp.start();
    String pkgs = System.getProperty("java.naming.factory.url.pkgs");
    System.setProperty("java.naming.factory.url.pkgs", "com.dravavik.util.taskpool.mailjndi");
    javaURLContextFactory.system.setProperty("mail.smtp.host", "127.0.0.1");
    javaURLContextFactory.system.setProperty("mail.smtp.port", "" + smtp.getSmtp().getPort());
    TaskPool pool = new TaskPool(0, "pool@localhost", new Logger("TEST"));
    try {
      pool.startTask(new Sleeper());
      Thread.sleep(1100);
      pool.monitorTasks();
      assertTrue(smtp.waitForIncomingEmail(5000, 1));
      MimeMessage m = smtp.getReceivedMessages()[0];
      assertEquals("Task: sleeper is over time limit.", m.getSubject());
      assertEquals("ops@localhost", m.getAllRecipients()[0].toString().replaceAll(".*<|>", ""));
    } finally {
      pool.shutdown(true);
      smtp.stop();
      if (pkgs == null) System.clearProperty("java.naming.factory.url.pkgs");
      else System.setProperty("java.naming.factory.url.pkgs", pkgs);
    }
  }
}
