package com.dravavik.util.http.wait;

/**
 * Thrown by a {@link TaskTimer} or {@link TaskListener} that can't take a
 * status change.
 */
public class TimerException extends Exception
{
}
