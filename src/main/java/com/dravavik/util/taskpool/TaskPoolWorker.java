package com.dravavik.util.taskpool;

import com.dravavik.util.log.Logger;
import com.dravavik.util.notify.AddrEmailValidator;
import com.dravavik.util.notify.Email;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;

import javax.mail.MessagingException;

/**
 * This is the worker class for the TaskPool implementation.  
 * Instances of these objects are managed by the TaskPool.
 * @see com.dravavik.util.taskpool.TaskPool
 */
public final class TaskPoolWorker extends Thread { 
  /**
   * Set once by the constructor; the pool is told when each task finishes and when this worker is
   * free again.
   */
  protected TaskPool  myPool = null;
  private   boolean   myKeepRunning = true; 
  /**
   * Also the busy marker for getCurrentRunTimeSecs, which returns 0 while this is 0.
   */
  private   long      myStartTime = 0;         // start of the current task in ms, 0 if idle.
  private   TaskPoolTask myTask = null;
  protected Logger    myLogger = null; 
  
  /**
   * Defeats object creation.
   */
  private TaskPoolWorker() {
    // Private so that every worker has a pool and a logger.
    super();
  } // private constructor
  
  /**
   * Creates a Worker with the specified TaskPool.
   * @param pool TaskPool object with which this worker is associated.
   * @param logger a Logger
   */
  TaskPoolWorker(TaskPool pool, Logger logger) {
    super();
    myPool   = pool;
    myLogger = logger;
  } // constructor
  
  /**
   * Sets the task for this worker to perform and notifies
   * the worker that it should go ahead and do the task.
   * 
   * @param task TaskPoolTask to perform
   */
  void setTask(TaskPoolTask task) {
    // The task is stored before notify, so the woken thread sees it when it rechecks myTask.
    myTask = task;
  
    // Now that we've got a task, we need to wake ourselves up..
    synchronized(this) { this.notify(); }
  } // setTask
  
  /**
   * This method is the Thread overriddent <code>run()</code> method.
   * 
   * @see java.lang.Thread#run()
   */
  @Override
  public void run() {
    // Keep going until destroyed, looking for tasks
    while (myKeepRunning) { 
      // If we don't have a task, go to sleep..
      if (myTask==null) {
        // Go to sleep waiting for a task
        try { synchronized(this) { if (myTask==null && myKeepRunning) this.wait(); } } catch (InterruptedException ie) { }
        // We got woken up...
        if (myKeepRunning == false)   // Should we be stopping now?
          return;
        else
          continue;
      } // if we need to sleep..
      
      // Any wakeup with no task goes back to waiting, whether it comes from notify, an interrupt
      // or a spurious wakeup. So only setTask or destroy gets the loop past the wait.
      myLogger.info("TaskPoolWorker: run: task beginning processing: " + myTask.getName());
      myStartTime = System.currentTimeMillis();
      // We've got a task, try and do it...
      boolean taskSuccess = true; // assume we're successful unless we catch an exception 
      // An Error skips every assignment below, so its timing is reported as 0 ms.
      long totalTime = 0;
      
      try {
        myTask.doTask();
        totalTime = System.currentTimeMillis() - myStartTime;
      } catch (Exception ex) {
        // The time is taken before taskFailed, so the time spent sending mail is not counted
        // against the task.
        totalTime = System.currentTimeMillis() - myStartTime;  // total time even if task failed
        taskFailed(ex);
        taskSuccess = false;
      } catch (Error err) {
        // Errors are only logged. No mail is sent for them, and the loop keeps running.
        myLogger.fatal("TaskPoolWorker: error caught", err);
        taskSuccess = false;
      }
      
      myLogger.info("TaskPoolWorker: run: task done with processing: " + myTask.getName());
      // This must run before reset(), because reset() clears myTask and the name would be lost.
      myPool.reportTaskTiming(myTask.getName(), totalTime, taskSuccess);
      
      // Reset and release this worker
      reset();
      myPool.releaseWorker(this);

      // Let's go ahead and loop... we'll go to sleep if there aren't any more tasks
      // immediately available.
    } // while..
  } // run
  
  /**
   * Synchronized on this, the same monitor used by wait/notify in run, setTask and destroy.
   */
  private synchronized void reset() {
    myTask = null;
    myStartTime = 0;
    // A leftover interrupt would make the next wait() throw at once. Clearing the flag here keeps
    // it from reaching the next task.
    Thread.interrupted(); // clear interrupted flag if it was set
  } // reset
  
  /**
   * Called only from run's catch, while myTask is still set. Every MessagingException is caught in
   * here, so a failed notice never escapes to the worker loop.
   */
  private void taskFailed(Exception ex) {
    myLogger.warn("TaskPoolWorker: taskFailed: task name: " + myTask.getName() + " threw exception: " , ex);
    
    Email email = new Email(new AddrEmailValidator());
    email.setLogger(myLogger);

    String taskEmail = myTask.getErrorEmail();
    String poolEmail = myPool.getErrorEmail();
    boolean sendEmail = false;
    
    // from Address
    String host = "unknown machine";
    // Used only for the sender's display name. If the lookup fails, the name "unknown machine" is
    // kept.
    try {
      host = InetAddress.getLocalHost().getHostName();
    } catch (UnknownHostException uhe) {
      myLogger.info("TaskPool: createEmail: could not determine local hostname.");
    }
    try {
      email.setFrom("taskpool@notify.example" , "taskpool on " + host);
    } catch (MessagingException me) { /* should not be an issue */ }
    
    // Sent date
    try {
      email.setSentDate(Calendar.getInstance().getTime());
    } catch (MessagingException me) { /* should not be an issue */ }
    
    // Recipient
    // First try and send to task email, then if that doesn't
    // work, try to send to the pool email.
    try {
      // Only one recipient is added. The pool address, shown with the log channel as its name, is
      // used only when adding the task address throws.
      email.addTo(taskEmail,myTask.getName());
      sendEmail = true;
    } catch (MessagingException me) {
      try {
        email.addTo(poolEmail,myLogger.getLogChannel());
        sendEmail = true;
      } catch (MessagingException me2) {
        // No usable address; handled below.
      }
    } // catch pool email exception
    
    // False only when both addresses were rejected. The exception is then written to the log
    // instead.
    if (sendEmail) {
      // Subject
      try {
        // On failure, a subject without the task name is tried.
        email.setSubject("Task: " + myTask.getName() + " threw an uncaught exception!");
      } catch (MessagingException me) {
        // Should not happen - try again with simple message
        try { email.setSubject("Task threw an uncaught exception!"); } catch (MessagingException me2) {}
      } // catch
      
      // text
      try {
        // The exception is passed along with the text. The fallback text below carries no trace
        // and points the reader to the logs.
        email.setText("This email message was generated becase a task running in a task pool " +
            "threw an exception which was caught by the enclosing worker.  Please review the " +
            "following information and take corrective action.\n\n" +
            "Log channel for task pool: " + myLogger.getLogChannel() + "\n" +
            "Name of task which threw exception: " + myTask.getName() + "\n\n" +
            "Exception stack trace follows:",
            ex);
      } catch (MessagingException me) {
        // Should not happen - try again with simple message
        try { 
          email.setText("This email message was generated becase a task running in a task pool " +
          "threw an exception which was caught by the enclosing worker.  Please review the logs " +
          "and take corrective action.\n\n");
        } catch (MessagingException me2) {}
      } // catch
      
      // send
      try {
        email.send();
      } catch (MessagingException me) {
        // Not much else we can do here..at least we logged it.
        myLogger.warn("TaskPoolWorker: taskFailed: error encountered while attempting to " +
                  "send error email to addresses: " + taskEmail + " and " + poolEmail + ". " +
                  "Following exception was thrown from task with name: " +
                  myTask.getName(), ex);
      } // catch send exception
    } else {
      myLogger.warn("TaskPoolWorker: taskFailed: error encountered while attempting to send error.  " +
          "No valid email for task.  Following exception was thrown from task with name: " +
          myTask.getName(), ex);
    } // if we can send an email then try this
  } // taskFailed
  
  /**
   * Destroys this Worker.
   */
  public void destroy() {
    // Checked at the top of the loop and when it wakes from its idle wait. A task already running
    // still runs to completion.
    myKeepRunning = false;

    // We'll go ahead and wake the worker thread up so it can die quickly
    synchronized(this) { this.notify(); }
  } // destroy
  
  /**
   * Returns the run time in seconds of the task this worker is
   * currently working on, or zero (0) if this worker is not
   * currently working on a task.
   * 
   * @return run time of the current task in seconds
   */
  public long getCurrentRunTimeSecs() { 
    // No one should be asking us for run times if we haven't
    // started processing yet, but if they do, return zero.
    if (myStartTime==0) 
      return 0; 
    
    // Whole seconds, truncated. For example, 119999 ms elapsed gives 119.
    long totalTimeMillis = System.currentTimeMillis() - myStartTime;
    return (totalTimeMillis/1000);
  } // getCurrentRunTimeSecs
  
  TaskPoolTask getTask() {return myTask;}
  public int    getTaskRunTimeMins() {
    TaskPoolTask task = myTask;
    if (task==null) return 0;
    return task.getRunTimeMins(); 
  } 
  public int    getTaskKillTimeMins() {
    // -1 when idle, so that no task can be told apart from a kill time of 0.
    TaskPoolTask task = myTask;
    if (task==null) return -1;
    return task.getKillTimeMins();
  }
  public String getTaskName() {
    // The empty string stands for "no task" in these getters, so callers get no null here.
    // getTaskErrorEmail still returns whatever the task returns.
    TaskPoolTask task = myTask;
    if (task==null) return "";
    return task.getName(); 
  } // getTaskName
  public String getTaskDetails() {
    TaskPoolTask task = myTask;
    if (task==null) return "";
    String details = task.getDetails();
    return details==null ? "" : details;
  }
  public String getTaskErrorEmail() {
    TaskPoolTask task = myTask;
    if (task == null) return "";
    return task.getErrorEmail();
  } 
 
  /**
   * Sets the Logger for this worker.
   * @param logger a Logger
   */
  public void setLogger(Logger logger) {
    myLogger = logger;
  } // setLogger()
} // TaskPoolWorker
