package com.dravavik.util.http.wait;

public interface TimedTask
extends Runnable
{
  //////   Persistent Methods   //////

  /* Method that may return an object to indicate the
   * atomic result of running the task (as opposed
   * to Task Status which measures progress). */
  public Object getResult();

  //////   Transient Methods   //////
  
  /* Method that is called before run().  Method should save Timer and 
   * call its setStatus() method often to communicate progress of task. */
  public void init(TaskTimer timer);

  /* Method that is called after run() has finished. */
  public void destroy();

}
