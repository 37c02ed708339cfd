package com.dravavik.util.taskpool;

/**
 * Allows the TaskPool to give back an exception that describes
 * a problem that occurred somewhere.
 */
public class TaskPoolException extends Exception
{
	/**
	 * Simple Constructor that can specify a string that describes the problem.
	 *
	 * @param s - description of the error.
	 */
	public TaskPoolException(final String s)
	{
		// Only a message is carried; callers treat any instance as the pool being full.
		super(s);
	}
}
