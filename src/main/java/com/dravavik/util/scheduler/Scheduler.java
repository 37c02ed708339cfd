package com.dravavik.util.scheduler;

import com.dravavik.util.log.Logger;
import com.dravavik.util.notify.AddrEmailValidator;
import com.dravavik.util.notify.Email;
import com.dravavik.util.taskpool.TaskPool;
import com.dravavik.util.taskpool.TaskPoolException;
import com.jalios.jdring.AlarmEntry;
import com.jalios.jdring.AlarmListener;
import com.jalios.jdring.AlarmManager;
import com.jalios.jdring.PastDateException;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.MessagingException;

/**
 * One scheduler per JVM (ourInstance), plus one per class loader for URL configs. Tasks are keyed
 * by id. An alarm manager triggers them and a task pool runs them.
 */
public class Scheduler {

  private List allConfigFiles = new ArrayList();
  private String myConfigFile = null;
  private URL myConfigURL = null;
  private ClassLoader myLoader = null;
  private String myErrorEmail;
  private static Scheduler ourInstance;
  private static Map ourLoaderInstances = new HashMap();
  private TaskPool myTaskPool;
  private Logger myLogger;
  private AlarmManager myManager;
  private Hashtable myTasks;
  private Vector myConfigTasks = new Vector();
  private static Hashtable ourWaitingTasks = new Hashtable();

  private Scheduler(String logChannel) {
    
    this.myTasks = new Hashtable();
    this.myLogger = new Logger(logChannel);
    this.myLogger.debug("Scheduler: beginning creation.");  
    this.myManager = new AlarmManager();
    // myErrorEmail is still null here; setErrorEmail later passes it to the pool.
    this.myTaskPool = new TaskPool(0, myErrorEmail, myLogger);
    this.myLogger.debug("Scheduler: AlarmManager created.");
  }

  private Scheduler(String configFile, String logChannel) throws SchedulerException {
    
    this(logChannel);
    this.myConfigFile = configFile;
    
    try {
      processConfigFiles(myConfigFile);
    }
    catch (SchedulerException se) {
      this.myLogger.warn("Scheduler: error encountered while parsing config file!", se);
      // The pool is shut down on a parse failure; because the constructor throws, no instance is
      // stored.
      this.myTaskPool.shutdown(true);
      throw se;
    }
    this.myLogger.debug("Scheduler: creating task to check config file.");       
    //create task to check config file
    CheckConfigFile configTask = new CheckConfigFile(
      "check_config_file_task", this.myLogger,
      "This task used by scheduler to check for changes to config file.",
      myErrorEmail,
      1,
      2,
      "delay",
      true,
      1, //run every minute
      -1,
      -1,
      -1,
      -1,
      -1,
      this); 
        
    // Added last; a failure here propagates out of initialize.
    addTask(configTask); 
  }

  private Scheduler(URL configURL, Class aClass) throws SchedulerException {
    
    // The class name serves as the log channel.
    this(aClass.getName());
    this.myConfigURL = configURL;
    this.myLoader = aClass.getClassLoader();
    try {
      processConfigURL();
    }
    catch (SchedulerException se) {
      this.myLogger.warn("Scheduler: error encountered while parsing config URL!", se);
      this.myTaskPool.shutdown(true);
      throw se;
    }   
  }
  
  /**
   * Factory method to initialize a Scheduler instance
   * @param logChannel -- a String identifying the logger that Scheduler messages will appear under
   * @return the newly created Scheduler instance
   * @throws SchedulerException if a Scheduler already exists
   */
  public static synchronized Scheduler initialize(String logChannel) throws SchedulerException {
    //only allow one instance of scheduler per JVM
    if (ourInstance == null) {
      // Synchronized, so concurrent callers cannot both see null.
      ourInstance = new Scheduler(logChannel);
    } else {
      throw new SchedulerException("Scheduler already exists, use 'getInstance' method instead.");  
    }    
    return ourInstance;
  }

  /**
   * Factory method to initialize a Scheduler instance, with a configuration file
   * @param configFile -- the file which Scheduler uses to initialize itself, as well as its tasks,
   *                      along with any future changes made to that file.  Implementation notes:
   *                      A SchedulerTask is added to the Scheduler that checks the 
   *                      configFile periodically for any changes.
   * @param logChannel -- a String identifying the logger that Scheduler messages will appear under
   * @return the newly created Scheduler instance
   * @throws SchedulerException if a Scheduler already exists
   */
  public static synchronized Scheduler initialize(String configFile, String logChannel) throws SchedulerException {
    //only allow one instance of scheduler per JVM 
    if (ourInstance == null) {
      // If the constructor throws, ourInstance stays null so initialize can be retried.
      ourInstance = new Scheduler(configFile, logChannel);
    } else {
      throw new SchedulerException("Scheduler already exists, use 'getInstance' method instead.");  
    }    
    return ourInstance;
  }
  
  /**
   * Factory method to initialize a Scheduler instance, with a configuration URL.
   * One Scheduler instance is kept per class loader.
   * Note WARNING: A Scheduler created with this method does *not* contain any special handling
   *               for periodically re-reading and adding any tasks that reside on the URL.
   * @param configURL -- URL containing one or more tasks to schedule
   * @param aClass -- class to derive a loader from for the Scheduler instance.
   * @return an appropriate Scheduler instance
   * @throws SchedulerException if a Scheduler already exists
   */
  public static synchronized Scheduler initialize(URL configURL, Class aClass) throws SchedulerException {   
    //allow only one scheduler for a given class loader
    if (ourLoaderInstances.get(aClass.getClassLoader()) == null) {
      // The loader map is never cleared, and shutdown does not remove entries, so a loader can
      // only initialize once.
      ourLoaderInstances.put(aClass.getClassLoader(), new Scheduler(configURL, aClass));
    } else {
      throw new SchedulerException("Scheduler already exists for this classloader, use 'getInstance' method instead.");  
    }
    return (Scheduler) ourLoaderInstances.get(aClass.getClassLoader());
  }
  
  /**
   * Factory method to retrieve the Scheduler instance
   * @return the Scheduler instance
   * @throws SchedulerException if a Scheduler doesn't exist
   */
  public static Scheduler getInstance() throws SchedulerException {
    // Only the instance built by the per-JVM initialize methods is returned, never the per-loader
    // ones.
    if (ourInstance == null) {
      throw new SchedulerException("Scheduler does not exist, use 'initialize' method instead.");
    } 
    return ourInstance;
  }

  /**
   * Returns a List of all the config files in use by Scheduler,
   * including the one passed to it (if one was passed).
   * @return List of config files
   */
  List getAllConfigFiles() {
    // Returns the live list, which processConfigFiles appends to.
    return allConfigFiles;
  }

  URL getConfigURL() {
    return myConfigURL;
  }

  /**
   * Returns a File object for the supplied file name.
   * NOTE: may return a File object that does not actually exist.
   * The follow is checked, in order:
   * 1. current working directory
   * 2. system resource
   * 3. resource local to this class
   * @param fname A String containing the file name
   * @return File object, or null if the file could not be located
   */
  File getConfigFile(String fname) {

    // Relative names resolve against the working directory first.
    File file = new File(fname);

    // check the local directory
    if (!file.exists()) {

      // check the system resource path
      URL config = ClassLoader.getSystemResource(fname);
      if (config != null) {
        // Escapes are decoded through the URI; jar entries still give no usable path, so the
        // returned File may not exist.
        file = toFile(config);
      } else {

        // check the .jar/resource path
        config = getClass().getResource(fname);
        if (config == null) {
          this.myLogger.warn("Scheduler: getConfigFile: could not create File object from supplied config file value of: " + fname);
          return null;
        } else {
          file = toFile(config);  
        } 
      } 
    }
    return file;
  }

  private static File toFile(URL url) {
    try {
      return new File(url.toURI());
    } catch (Exception e) {
      return new File(url.getFile());
    }
  }

  /**
   * Parses the supplied file name(s) and schedules the tasks they define.
   * Files that cannot be located are skipped.
   * @param files a String containing one or more file names, separated by a colon or semicolon
   * @throws SchedulerException if one of the files cannot be read
   */
 
  public void processConfigFiles(String files) throws SchedulerException {
    
    this.myLogger.info("Scheduler: processConfigFile: attempting to read in config file(s): " + files);
          
    // Both ':' and ';' split names, so a Windows path such as C:\x is split at its drive letter.
    StringTokenizer st = new StringTokenizer(files, ":;");

    while (st.hasMoreTokens()) {
        
      String fname = st.nextToken();
      File cfile = getConfigFile(fname);
      if (cfile == null) {
        //no config object returned, skip config file
        continue;
      }

      // remember this config file so it gets checked for changes
      if (!allConfigFiles.contains(cfile)) {
        allConfigFiles.add(cfile);
      }

      //create a scheduler reader for this file and read the config file
      SchedulerReader reader =  new SchedulerReader(this, getConfigFile(fname), this.myLogger);
      Vector readerTasks = (Vector) reader.getTasks();
      Enumeration tasks = readerTasks.elements();
      while (tasks.hasMoreElements()) {
        SchedulerTask task = (SchedulerTask) tasks.nextElement();
        
        SchedulerTask prevTask = getTask(task.getId());
        // A running task is not replaced mid-run. Its replacement waits, and a later alarm for any
        // task adds it. Only the latest pending definition per id is kept.
        if ( ((prevTask != null) && prevTask.getState().equals("STATE_RUNNING")) ) {
          //old task is still running, schedule new task later
          ourWaitingTasks.put(task.getId(), task);
          this.myLogger.info("Scheduler: task with id: " + task.getId() + " has been added to the waiting list.");
        } else {
          //old task isn't running, schedule new one now   
          try {
            // A failing task is logged and skipped so the rest of the file still loads.
            this.addTask(task);
          } catch (SchedulerException se) {
            this.myLogger.warn("Scheduler: could not add a config file task to the schedule.  Task id = " + task.getId(), se);
          }
        }
      }
    }
  } 

  /**
   * Read in a list of tasks from the configuration file specified by
   * {@link #getConfigURL}.  If a task with a given ID already exists in
   * the scheduler, the old task is unscheduled, thus preventing
   * the possibility of duplicate tasks in the scheduler.
   * @throws SchedulerException if the specified URL does not point to a valid task file.
   */
  public void processConfigURL()
    throws SchedulerException
  {
    
    this.myLogger.info("Scheduler.processConfigURL: attempting to read in config URL: "
      + this.myConfigURL);

    // Called with a null URL when no config URL was given.
    SchedulerReader reader = new SchedulerReader(
      this,
      this.myConfigURL,
      this.myLoader,
      this.myLogger);

      //now add tasks from reader to scheduler
      Vector readerTasks = (Vector) reader.getTasks();
      Enumeration tasks = readerTasks.elements();
      while (tasks.hasMoreElements()) {
        SchedulerTask task = (SchedulerTask) tasks.nextElement();
                
        SchedulerTask prevTask = getTask(task.getId());
        if ( ((prevTask != null) && prevTask.getState().equals("STATE_RUNNING")) ) {
          //old task is still running, schedule new task later
          ourWaitingTasks.put(task.getId(), task);         
          this.myLogger.info("Scheduler: task with id: " + task.getId() + " has been added to the waiting list.");
        } else {
          //old task isn't running, schedule new one now 
          try {
            this.addTask(task);
          } catch (SchedulerException se) {
            this.myLogger.warn("Scheduler: could not add a config file task to the schedule.  Task id = " + task.getId(), se);
          }
        }
      }
  }

  
    /**
     * Called from the alarm listener. Iterates over a copy of the waiting ids, so puts from other
     * threads do not disturb the iteration.
     */
    private void checkWaitingTasks() {
        Iterator iter = new ArrayList(ourWaitingTasks.keySet()).iterator();
        while ( iter.hasNext() ) {
            String taskID = (String) iter.next();
            this.myLogger.debug("Scheduler: found waiting task with id = " + taskID );
            
            //check to see if old task is still running
            SchedulerTask prevTask = getTask(taskID);    
            if ( ((prevTask != null) && prevTask.getState().equals("STATE_RUNNING")) ) {
                //old task is still running, schedule new task later
                this.myLogger.debug("Scheduler: task with id = " + taskID + " is still running." );                   
            } else {
                //old task was not found or is not running.  Add new task to scheduler
                this.myLogger.info("Scheduler: checkWaitingTasks: old task is done, scheduling new task with id = " + taskID);
                SchedulerTask task = (SchedulerTask)ourWaitingTasks.get(taskID);
                // Removed before addTask, so a task that fails to add is dropped rather than
                // retried.
                ourWaitingTasks.remove(taskID);
                try {
                    this.addTask(task);
                } catch (SchedulerException se) {
                    this.myLogger.warn("Scheduler: checkWaitingTasks: could not add a waiting config file task to the schedule.  Task id = " + task.getId(), se);
                }
            }       
        }
    }

    /**
    * Adds the specified task to the scheduler.
    * If a task already exists with the same task ID, it is replaced.
    * The task ID of added task is automatically gleaned from the task.
    */

    public void addTask(SchedulerTask task) throws SchedulerException {
        String taskId = task.getId();
        // A failed init throws before anything is changed, so an existing task with the same id
        // stays in place.
        if (!task.init()) {
          this.myLogger.fatal("Scheduler: addTask: Failed to initialize task : "
              + taskId);
          throw new SchedulerException("Failed to initialize " + taskId);
        }
        this.myLogger.debug("Scheduler: addTask: preparing to schedule task with id: " + taskId );    
        // The entry is created and attached to the new task before the old one is removed;
        // the old task's own entry is used to cancel its alarm.
        SchedulerEntry entry = SchedulerEntry.createEntry(task, new SchedulerListener());
        task.setEntry(entry);            
        try {              
          SchedulerTask oldTask = this.getTask(taskId);
          // Registered before the alarm is added, so an alarm that fires right away finds it.
          task.schedule();
          this.myTasks.put(taskId, task);
          try {
            this.myManager.addAlarm(entry);
          } catch (PastDateException pde) {
            // If the date is past, the previous task under this id is put back.
            if (oldTask != null) {
              this.myTasks.put(taskId, oldTask);
            } else {
              this.myTasks.remove(taskId);
            }
            throw pde;
          }
          if ((oldTask != null) && (oldTask.getEntry() != null)) {
            this.myManager.removeAlarm(oldTask.getEntry());
          }
          this.myLogger.info("Scheduler: addTask: added task to schedule with id: " + taskId ); 
          this.myLogger.debug("Scheduler: addTask: task id: " + taskId + " alarm entry: " + entry.toString());
        } catch (PastDateException pde) {
          this.myLogger.warn("Scheduler: addTask: could not schedule task due to invalid date values, task id: " + taskId);        
          throw new SchedulerException("Could not add task to schedule due to invalid date values.");
        }
    }

    /**
     * Removes a task from the scheduler.
     * If no task with the specified ID exits, nothing is modified
     * @param id the ID of the task to remove
     * @return the SchedulerTask which was removed (is now an orphan), or null
     */
    public SchedulerTask removeTask(String id) {
        // Only the alarm is cancelled; a run already in the pool continues.
        SchedulerTask task = (SchedulerTask) this.myTasks.remove(id);
        if (task != null) {
            SchedulerEntry entry = task.getEntry();
            if (entry != null) {
                myManager.removeAlarm(entry);
            }
        }
        return task;
    }
    
    /**
     * Interrupt the thread owned by this task.  It is up to the task to 
     * appropriately act upon this interruption.  In most cases, this also
     * results in the thread terminating.
     */
    public void interruptTask(String id) {
        myTaskPool.interruptTask(id);
    }
    
    /**
     * Permanently remove all tasks belonging to this scheduler.
     */
    public void removeAllTasks() {
        // The scheduler stays usable; only shutdown ends the pool.
        myManager.removeAllAlarms();
        myTasks.clear();
    }

    /**
     * Permanently remove all tasks belonging to this scheduler and shutdown
     * worker threads.
     * Note: It is necessary to recreate the Scheduler after a shutdown is called.
     * @param immediate -passed on to the task pool's shutdown
     * @see #removeAllTasks
     */
    public void shutdown(boolean immediate) {
        this.removeAllTasks();    
        // Calls the manager's finalize directly to stop it.
        this.myManager.finalize();
        this.myTaskPool.shutdown(immediate);
        // Only clears the per-JVM instance when this is it; a per-loader instance stays in its map.
        if (ourInstance == this) {
          ourInstance = null;  
        }
    }

    /**
     * @return true if a task with the specified ID is currently
     * registered with this scheduler, otherwise return false
     */
    public boolean containsTask(String id) {
        return (myTasks.containsKey(id));
    }
    
    /**
     * @return the SchedulerTask registered with the specified ID, or
     * if there is no task register with that ID, return null
     */
    public SchedulerTask getTask(String id) {
        return (SchedulerTask)myTasks.get(id);
    }
    
    /**
     * @return the collection of tasks belonging to this scheduler
     * @see SchedulerTask
     */
    public Hashtable getTasks() {
        // Returns the live table, so callers' changes affect the scheduler.
        return myTasks;
    }

    /**
     * Pause specified task.  Task mechanism is dependent on the concrete task
     * implementation.  In general, this should pause any new tasks from running
     * while also allowing the currently running task to complete.
     */
    public void pauseTask(String id) {
        // Tasks in STATE_INIT or already paused are left untouched.
        SchedulerTask task = (SchedulerTask)myTasks.get(id);
        if ( (task != null) && 
             (!task.getState().equals("STATE_INIT")) &&
             (!task.getState().equals("STATE_PAUSED")) ){
            
            task.pause();
            // Put back under the same key; the table already holds this same object.
            myTasks.put(id,task);
        }
    }
    
    /**
     * Unpause specified task.  Task mechanism is dependent on the concrete task
     * implementation.  In general, restart the scheduling of this task
     * based on previous settings.
     */
    public void resumeTask(String id) {
        SchedulerTask task = (SchedulerTask)myTasks.get(id);
        // Only paused tasks are resumed.
        if ( (task != null) && (task.getState().equals("STATE_PAUSED")) ){
            task.unpause();
            myTasks.put(id,task);
        }   
    }
  
    /**
     * Returns the error email TO address
     * @return The email TO addr  
    */

    public String getErrorEmail() {  
      return this.myErrorEmail;
    }
  
    /**
     * Sets the error email TO address.
     * @param errorEmail The email TO addr  
     */

    public void setErrorEmail(String errorEmail) {
    
      this.myErrorEmail = errorEmail;
      // Also passed to the pool so its own error mail uses the new address.
      this.myTaskPool.setErrorEmail(errorEmail);
    }

    /**
     * Sets the Scheduler and underlying components log channel name
     * @param logChannel a string identifying the logger that Scheduler
     *        messages will appear under
     */
    public void setLogChannel(String logChannel) {
      // Existing tasks keep the logger they were built with.
      this.myLogger = new Logger(logChannel);
      this.myTaskPool.setLogChannel(logChannel);
    }

    /**
     * Inspects the internal state of the Scheduler, and prints
     * information to the debug log.
     */
     public void doDebugOutput() {
      
      myLogger.debug("*** *** *** Begin debug output. *** *** ***");
      myLogger.debug("*** *** *** Begin alarm entries. *** *** ***");
      List entries = myManager.getAllAlarms();
      Iterator i = entries.iterator();
      while (i.hasNext()) {
        SchedulerEntry entry = (SchedulerEntry) i.next();
        myLogger.debug("alarm entry: " + entry.toString());
      }
      myLogger.debug("*** *** *** End of alarm entries. *** *** ***");

      myLogger.debug("*** *** *** Begin task list. *** *** ***");
      Enumeration tasks = myTasks.elements();
      while (tasks.hasMoreElements()) {
        SchedulerTask task = (SchedulerTask) tasks.nextElement();
        myLogger.debug("scheduler task: " + task.toString());
      }
      myLogger.debug("*** *** *** End of task list. *** *** ***");
      myLogger.debug("*** *** *** End of debug output. *** *** ***");
    }

    /**
     * Outputs the statistics of the Scheduler's thread pool.
     */
     public void doStatsOutput() {
      myTaskPool.doStatsOutput();
    }

    /**
     * Called on each alarm. Only tasks in STATE_SCHEDULED start. Other states and unknown ids are
     * logged and skipped.
     */
    class SchedulerListener implements AlarmListener {
        /**
         * @param entry the alarm entry that just fired
         */
        public void handleAlarm(AlarmEntry entry) {
          myLogger.debug("SchedulerListener: handleAlarm: method started");
            //check for waiting tasks and add if needed
            checkWaitingTasks();
            SchedulerEntry schedEntry = (SchedulerEntry)entry;
            String id = schedEntry.getId();        
            myLogger.debug("SchedulerListener: handleAlarm: ready to start task with id = " + id);

            SchedulerTask task = null;
            try {
              task = (SchedulerTask)myTasks.get(id);
              if ((task != null) && (task.getState().equals("STATE_SCHEDULED"))){
                myTaskPool.startTask(task);
                myLogger.debug("SchedulerListener: handleAlarm: task started with id = " + id);
              }
              else if ((task != null) && (task.getState().equals("STATE_PAUSED"))){
                myLogger.info("SchedulerListener: handleAlarm: an alarm entry has been triggered for task id: " + id + ", but that task is currently paused."); 
              }
              else if (task != null) {
                myLogger.info("SchedulerListener: handleAlarm: an alarm entry has been triggered for task id: " + id + ", but the specified task is in state " + 
                  task.getState() + ", which is not a valid run state. ");
              }
              else {
                myLogger.info("SchedulerListener: handleAlarm: an alarm entry has been triggered for task id: " + id + ", but a matching task could not be found.");  
              }
            } catch (TaskPoolException tpe) {
            
              //the thread pool was not able to create a worker thread
              //warn through logger, then send email notification
              myLogger.warn("SchedulerListener: handleAlarm: task pool error", tpe);           
              // Every mail step has its own catch, so a failed header still lets the message be
              // sent. The outer catch covers the constructor and addTo.
              try {
                Email email = new Email(new AddrEmailValidator());
                email.setLogger(myLogger);
                // A null myErrorEmail (never set) reaches addTo as is.
                email.addTo(myErrorEmail, myLogger.getLogChannel());
              
                String host = "unknown machine";
                try {
                  host = InetAddress.getLocalHost().getHostName();
                } catch (UnknownHostException uhe) {
                  myLogger.info("SchedulerListener: handleAlarm: could not determine local hostname.");  
                }

                try {
                  email.setFrom("scheduler@scheduler-host.example", "scheduler on " + host);          
                } catch (MessagingException me) {}
              
                try {
                  email.setSentDate(Calendar.getInstance().getTime());     
                } catch (MessagingException me) {}              
			
                try {
                  // A null task here would throw NullPointerException, which none of these catches
                  // handles.
                  email.setSubject("Task: " + task.getName() + " did not run as scheduled!");
                } catch (MessagingException me) {
                  try {
                    // Falls back to a subject without the task name if the first attempt fails.
                    email.setSubject("Task did not run as scheduled!");      
                  } catch (MessagingException me2) {}
                }
			 
              
                try {
                  email.setText("This email message was generated becase a task running in a scheduler could not be executed on time.  This is because the task pool of the scheduler could not create a worker thread.  Please review the following information and take corrective action.\n\nLog channel for scheduler: " + myLogger.getLogChannel() + "\nName of task which failed to execute: " + task.getName() + "\n\nException stack trace follows:", tpe);
                } catch (MessagingException me) {
                  try {
                    // Plain-text fallback without the stack trace.
                    email.setText("This email message was generated becase a task running in a scheduler could not be executed on time.  This is because the task pool of the scheduler could not create a worker thread.  Please review the logs and take corrective action.\n\n");
                  } catch (MessagingException me2) {} 
                }

                try {
                  email.send();
                } catch (MessagingException me) {
                  myLogger.warn("SchedulerListener: handleAlarm: error encountered while attempting to send error email to address: " + myErrorEmail + ".", me);        
                }
                           
                 
              } catch (MessagingException me) {
                //log an error if an email message could not be sent
                myLogger.warn("SchedulerListener: handleAlarm: bad email address found while attempting to send error email to address: " + myErrorEmail + ".", me);  
              }
                    
            }
      
        }
    }
  
}
