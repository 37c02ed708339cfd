/*
 * Lets a running task publish its current progress status.
 */
package com.dravavik.util.http.wait;

public interface TaskTimer
{
  void setStatus(TaskStatus status) throws TimerException;
}
