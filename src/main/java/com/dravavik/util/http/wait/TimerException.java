package com.dravavik.util.http.wait;

/**
 * Thrown by a {@link TaskTimer} or {@link TaskListener} that can't take a
 * status change.
 */
public class TimerException extends Exception
{
  public TimerException()
  { super(); }

  public TimerException( String msg )
  { super( msg ); }

  public TimerException( String msg, Throwable cause )
  { super( msg, cause ); }
}
