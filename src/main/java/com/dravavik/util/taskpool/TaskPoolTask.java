package com.dravavik.util.taskpool;

/**
 * Tasks that are run by TaskPool objects must implement this interface.
 */
public interface TaskPoolTask {
	/**
	 * Getter method for the name of the task.
	 *
	 * @return the name of the task.  This can be any string.
	 */
	public String getName();
	
	/**
	 * The run method that actually does the work of the task.
	 * This method is equivalent to a run() method.
	 */
	public void doTask();
	
	/**
	 * Specifies the time limit for the TaskPool to use when monitoring
	 * this task.  If the task runs longer than the given time, the TaskPool
	 * will send off an error message to a system administrator.
	 * The task will not be interrupted when this limit is reached.
	 * The TaskPool will attempt to interrupt the task when it reaches
	 * the 'kill' time limit which also might be set.
	 *
	 * @return the number of minutes allowed to run this task.
	 */
	public int getRunTimeMins();

	/**
	 * Specifies the time limit after which the task pool will attempt
	 * to interrupt the thread doing the task if the task has not already
	 * finished.
	 * 
	 * @return the number of minutes allowed to run this task before
	 * it will be interrupted.
	 * A value of zero means that there is no maximum time the task
	 * can run and thus it will not be interrupted for running too long.
	 */
	public int getKillTimeMins();

	/**
	 * Returns the email address of the system administrator to notify
	 * in the event that this task runs too long.
	 * 
	 * @return the email address
	 */	
	public String getErrorEmail();
	
	/**
	 * Get information about the task
	 * 
	 * @return task details (such as command-line)
	 */	
	public String getDetails();
}
