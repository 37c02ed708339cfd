package com.dravavik.util.http.wait;

import com.dravavik.util.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** TaskTimer that passes each status change on to its listeners. */
public class NotifyTimer
implements TaskTimer
{

  //////   Static Variables   //////
  
  private static Logger log = new Logger("NotifyTimer");
  
  //////   Instance Variables   //////
  
  private List listeners = new ArrayList();
  
  //////   Public Instance Methods   //////
  
  public List getListeners()
  {
    // Returns the live list, not a copy.
    return listeners;
  }

  public void addListener(TaskListener l)
  {
    listeners.add(l);
  }

  /**
   * Listeners are called in order they were added; an exception from one stops the rest being
   * told.
   */
  public void setStatus(TaskStatus status) throws TimerException
  {
    Iterator i = listeners.iterator();
    while (i.hasNext())
    {
      TaskListener l = (TaskListener) i.next();
      l.notifyStatusChange(status);
    }
  }

}
