/*
 * Receives each status that NotifyTimer.setStatus passes on to its listeners.
 */
package com.dravavik.util.http.wait;

public interface TaskListener
{
  void notifyStatusChange(TaskStatus status) throws TimerException;
}
