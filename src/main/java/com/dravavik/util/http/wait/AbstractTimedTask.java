/*
 * Base task: init saves the timer for run() to report progress through, and getResult returns
 * whatever run() stored in result.
 */
package com.dravavik.util.http.wait;

public abstract class AbstractTimedTask implements TimedTask
{

  //////   Protected Instance Variables   //////

  protected TaskTimer timer = null;
  protected Object result = null;

  //////   Public Instance Methods   //////

  public void init(TaskTimer timer)
  {
    this.timer = timer;
  }

  public void destroy() 
  {
  }

  public Object getResult()
  {
    return result;
  }
  
}
