package com.dravavik.util.scheduler;

import com.dravavik.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Repeating task that reloads any config file or URL whose last-modified time has changed since
 * the last check.
 */
public class CheckConfigFile extends SchedulerTask {

  private Map myFileModTimes = new HashMap();
  private long myURLModTime = 0;

  /**
   * The form a task file builds (TaskSpec needs a no-argument constructor). The baseline comes
   * from the running scheduler, if there is one yet; without one the first run reloads all files.
   */
  public CheckConfigFile() {
    try {
      Iterator i = Scheduler.getInstance().getAllConfigFiles().iterator();
      while (i.hasNext()) {
        File cfile = (File) i.next();
        this.myFileModTimes.put(cfile, new Long(cfile.lastModified()));
      }
    } catch (SchedulerException se) {
      // no scheduler yet
    }
  }
    
  public CheckConfigFile(String id, Logger logger, String details,
                         String errorEmail, int runTime, int killTime, 
                         String scheduleType, boolean repeat,
                         int minute, int hour, int dayOfMonth, int dayOfWeek,
                         int month, int year, Scheduler scheduler) {
      
    super(id, logger, details, errorEmail, runTime, killTime, scheduleType,
          repeat, minute, hour, dayOfMonth, dayOfWeek, month, year);
      
    //store initial config file mod time
    List schedConfigFiles = scheduler.getAllConfigFiles();
    Iterator i = schedConfigFiles.iterator();
    while (i.hasNext()) {
      File cfile = (File) i.next();
      // A baseline is taken now so the first run reloads nothing. A missing file records 0.
      this.myFileModTimes.put(cfile, new Long(cfile.lastModified()));       
    }
    URL url = scheduler.getConfigURL();
    if (url != null) {
      try {
        // A failure leaves the baseline at 0. Any later successful read then counts as a change.
        this.myURLModTime = lastModified(url);
      } catch (IOException ioe) {
        getLogger().error("CheckConfigFile: can't open config URL", ioe);  
      }
    }        
  }
    
  /**
   * Reads the modification time of the URL and releases the connection opened for it.
   */
  private static long lastModified(URL url) throws IOException {
    URLConnection conn = url.openConnection();
    try {
      return conn.getLastModified();
    } finally {
      if (conn instanceof HttpURLConnection) {
        ((HttpURLConnection) conn).disconnect();
      } else {
        try {
          conn.getInputStream().close();
        } catch (IOException ignore) {
          // nothing was opened
        }
      }
    }
  }

  /**
   * Gets the scheduler through getInstance, so a scheduler built only by the per-loader initialize
   * fails here and only logs a warning.
   */
  public void doWork() {
    
    Logger logger = getLogger();
    try {
      Scheduler scheduler = Scheduler.getInstance();
      
      //check for changes to config file
      List schedConfigFiles = scheduler.getAllConfigFiles();
      Iterator i = schedConfigFiles.iterator();
      while (i.hasNext()) {
        File cfile = (File) i.next();
        long newConfigFileTime = cfile.lastModified();
        
        //get old file time, or set to zero if no old file time exists
        long oldConfigFileTime = 0;
        // A file with no recorded time compares against 0, so it is reloaded unless its time is
        // also 0.
        Long oldConfigFileTimeL = (Long) this.myFileModTimes.get(cfile);
        if (oldConfigFileTimeL != null) {
          oldConfigFileTime = oldConfigFileTimeL.longValue();
        }

        // Any difference counts as a change, including a file that was deleted (time 0) or moved
        // back in time.
        if (newConfigFileTime != oldConfigFileTime) {
          logger.info("CheckConfigFile: doWork: config file has been changed, reading in new version.");
          try {
            scheduler.processConfigFiles(cfile.getPath());
          }
          catch (SchedulerException se) {
            logger.warn("CheckConfigFile: error encountered while parsing config file!", se);              
          }
          //store new modTime
          this.myFileModTimes.put(cfile, new Long(newConfigFileTime));
        } else {
          logger.debug("CheckConfigFile: doWork: config file has not changed.");
        }
      }
      
      //check for changes to config url
      URL curl = scheduler.getConfigURL();
      if (curl != null) {
        long newConfigURLTime = 0;
        try {
          // If the connection fails, the time stays 0 and is compared as a changed value.
          newConfigURLTime = lastModified(curl);
        } catch (IOException ioe) {
          getLogger().error("CheckConfigFile.doWork: can't open config URL", ioe);
        }   
        if (newConfigURLTime != this.myURLModTime) {
          logger.info("CheckConfigFile.doWork: config URL has been changed, reading in new version.");
          try {
            scheduler.processConfigURL(); 
          }
          catch (SchedulerException se) {
            logger.warn("CheckConfigFile: error encountered while parsing config file!", se);   
          }
          //store new modTime
          this.myURLModTime = newConfigURLTime;       
        } else {
          logger.debug("CheckConfigFile.doWork: config URL has not changed.");
        }
      }
            
    } catch (SchedulerException se) {
      logger.warn("CheckConfigFile: doWork: failed in attempt to check config file for changes.  Please investigate!", se);
    }
  }
  
  /**
   * Nothing to reset between runs.
   */
  public void reset() {
    //do nothing, task repeats according to schedule
  }
}
