package com.dravavik.util.taskpool;

import com.dravavik.util.log.Logger;
import com.dravavik.util.notify.AddrEmailValidator;
import com.dravavik.util.notify.Email;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.mail.MessagingException;

/**
 * Task pool which can be used to execute repetitive tasks of any type.
 */
public final class TaskPool {

	/**
	 * Vector of idle worker threads.
	 */
	private Vector myIdleWorkers;

	/**
	 * Hashtable of active worker threads.
	 * Keys are worker threads and values are the Long begin times (in ms).
	 */
	private Hashtable myActiveWorkers;

	/**
	 * Minimum limit on number of idle worker threads that should be used.
	 */
	private static final int ourLimitIdleWorkers = 5;
	
	/**
	 * Maximum limit on total number of worker threads that should be used.
	 */
	private int myMaxWorkers;

	/**
	 * Number of allocated worker threads.
	 */
	private int myWorkerCount;
	
	/**
	 * Flag that tells Task Pool system to shutdown.
	 * If set to true, all worker threads will be stopped without
	 * being restarted.
	 */
	private boolean myShutdownFlag;
	
	/**
	 * Email address of where to send email for problems in the task pool.
	 */
	private String myErrorEmail;
	
	/**
	 * Thread that monitors activity of tasks.
	 */
	private TaskMonitor myMonitor;

	/**
	 * Time of last check on task pool (in ms).
	 */
	private long myLastMonitorCheck;
	
	/**
	 * Vector to serve as a queue of tasks to run.
	 */
	private Vector myTaskQueue;

	/**
	 * Handle to the logger.
	 */
	private Logger myLogger;
	
	/**
	 * Number of 'successful' tasks that have run.
	 * Successful meaning that they completed without being interrupted.
	 */
	private long myNumGoodTasks;
	
	/**
	 * Number of 'failed' tasks found.
	 * Failed meaning that they were interrupted before finishing.
	 */
	private long myNumBadTasks;
	
	/**
	 * Time when this task pool was first constructed.
	 * Measured in seconds since the epoch.
	 */
	private double myStartTime;
	
	/**
	 * Total amount of time spent executing tasks (in seconds).
	 */
	private double myTotalTaskTime;
	
	/**
	 * Sum of the squares of all task times.
	 * Used to compute the standard deviation of task times.
	 */
	private double mySumSqTaskTime;

	/**
	 * Maximum task execution time.
	 */
	private double myMaxTaskTime;

	/**
	 * Maps the task type names to the number of tasks of that type that
	 * have been completed.
	 */
	private Hashtable myTaskTypeCountMap;
	
	/**
	 * Maps the task type names to the total amount of time that the task pool
	 * has spent executing tasks of that type (in seconds).
	 */
	private Hashtable myTaskTypeTimeMap;
	
	/**
	 * Maps the task type names to the number of the tasks of that type
	 * that have been killed as a result of them running over their 'kill' time.
	 */
	private Hashtable myFailureTypeMap;

	/**
	 * Creates a new task pool under which tasks can be run.
	 * No more than the given maximum number of worker threads are ever used.
	 * If a maximum size of zero or less is specified, there is no maximum set.
	 *
	 * Tasks can be run by creating an object that implements TaskPoolTask
	 * and then passing it to a task pool via the startTask method.  The task
	 * pool reuses unused worker threads as necessary in order to run multiple
	 * tasks at once.
	 *
	 * @param maxTasks - the maximum number of worker threads to allow.
	 * @param errorEmail - the email address where any error messages
	 * should go that arise during execution of the task pool and/or
	 * the individual tasks running under the pool.
	 * @param logger - used to report any problems. Diagnostic messages are also
	 * written out that can be very useful even when things are running normally.
	 */
	public TaskPool(final int maxTasks, final String errorEmail,
	 final Logger logger)
	{
		// Set start time.
		// Must get current time in ms and divide by 1000 to convert to
		// seconds -- better than getSeconds() because that gives you a
		// wrapping value that only goes up to 60.
		myStartTime = System.currentTimeMillis() / 1000.0;
		
		myIdleWorkers = new Vector();
		myActiveWorkers = new Hashtable();
		myWorkerCount = 0;
		myMaxWorkers = 0;
		myShutdownFlag = false;
		myErrorEmail = "";
		myLastMonitorCheck = 0;
		myTaskQueue = new Vector();
		myLogger = logger;

		myNumGoodTasks = 0;
		myNumBadTasks = 0;
		myTotalTaskTime = 0;
		mySumSqTaskTime = 0;
		myMaxTaskTime = 0;

		// Used to track number of times each task type has been run.
		// Keys correspond to the task name and the values are Long objects
		// giving the count of times.
		myTaskTypeCountMap = new Hashtable();

		// Used to track the total amount of time spent executing each
		// type of task.  Keys are task names and values are Double objects.
		myTaskTypeTimeMap = new Hashtable();
		
		// Used to track the number of times each task type has failed.
		myFailureTypeMap = new Hashtable();

		// maxTasks of zero or less leaves the pool unbounded; hasAvailable and checkPoolLevel both
		// treat myMaxWorkers <= 0 as no limit.
		myMaxWorkers = maxTasks;
		myErrorEmail = errorEmail;

		// Must run after myMaxWorkers is set so the initial idle workers respect the limit; with a
		// positive max below five, only that many workers are pre-created.
		checkPoolLevel();

		// Get thread that monitors running tasks.
		myMonitor = new TaskMonitor();
		// Kick it off!
		myMonitor.start();

		// The monitor thread is already running at this point, so monitorTasks may see the maps
		// before the constructor returns; all of them are created above first.
		myLogger.info("TaskPool: created.");
	}

	/**
	 * Allows the maximum size of the pool to be reset while it is running.
	 * Setting the pool to a lower size won't affect the current number of
	 * worker threads but will prevent it from ever going any higher.
	 *
	 * @param max - the new maximum size of the pool to allow.
	 * If this number is greater than zero, then it specifies the
	 * maximum number of worker threads to allow.  If it less or equal to
	 * zero, then no upper limit will be set.
	 */
	public void setMaxSize(final int max)
	{
		// Writing an int is atomic, so no synchronization is used here.
		myMaxWorkers = max;
	}

	/**
	 * Causes a task to begin executing.  The task should implement the
	 * doTask() method which will be called when the task needs to run.
	 * The doTask() method should perform the operation and then return
	 * so that the worker thread can be reused.
	 *
	 * @param task - object that performs the desired operation.
	 *
	 * @exception TaskPoolException - if the task pool is set to a
	 * maximum size and it has reached that limit.
	 */
	public synchronized void startTask(final TaskPoolTask task)
	 throws TaskPoolException
	{
		// Ensure that the task is not already running.
		synchronized (myActiveWorkers) {
			// Only the active table is checked, so a task that is still waiting in myTaskQueue can
			// be passed in again and will be started or queued a second time.
			Enumeration keys = myActiveWorkers.keys();
			while (keys.hasMoreElements()) {
				TaskPoolWorker worker =
				 (TaskPoolWorker) keys.nextElement();
				// Identity comparison: two distinct task objects with the same name are both
				// allowed to run at once.
				if (worker.getTask() == task) {
					myLogger.warn("TaskPool.startTask() : NOT going to restart" +
					 " task that is already active: " +
					 task.getName());
					// Returning here means a duplicate call succeeds silently; queueTask will
					// therefore not queue it either.
					return;
				}
				//END if (worker.getTask() == task)
			}
		}

		// Get a worker to use.
		TaskPoolWorker worker = acquireWorker();
		// Set it to execute the given task.
		worker.setTask(task);
	}

	/**
	 * Attempts to start a task just like startTask.
	 * If it is unable to do so, then instead of throwing an exception
	 * it will add the task to a queue which will be checked as other
	 * tasks finish.  When a spot opens up, the task pool will start
	 * this current task.  So this method will always work and never
	 * throw an exception.
	 *
	 * @param task - task to execute.
	 */
	public void queueTask(final TaskPoolTask task)
	{
		// The active-workers check in startTask and acquireWorker run under the pool lock, so
		// between them another thread cannot start the same task.
		try {
			startTask(task);
		}
		catch (TaskPoolException te) {
			// The queue only drains from releaseWorker, so a queued task waits until some running
			// task finishes even if capacity appears sooner through setMaxSize.
			myTaskQueue.add(task);
		}
	}

	/**
	 * Attempts to interrupt all workers that have a task with
	 * the given name.
	 *
	 * @param name - the name of the task to interrupt.
	 */
	public void interruptTask(final String name)
	{
		// Iterates the Hashtable's key enumeration without holding its lock; workers added or
		// removed concurrently may or may not be seen.
		Enumeration keys = myActiveWorkers.keys();
		while (keys.hasMoreElements()) {
			TaskPoolWorker worker = (TaskPoolWorker) keys.nextElement();
			// getTaskName is called on every active worker, so the name comparison assumes each
			// active worker has a task with a non-null name.
			if (worker.getTaskName().equals(name)) {
				try {
					worker.interrupt();
				}
				catch (java.lang.SecurityException se) {
					myLogger.warn("TaskPool: interruptTask: could not" +
					 " interrupt task with name: " + worker.getTaskName());
				}
			}
			//END if (worker.getTaskName().equals(name)) {
		}
		//END while (keys.hasMoreElements()) {
	}
	
	/**
	 * Checks the task queue for any pending tasks and tries to start the next
	 * one.
	 */
	private synchronized void checkTaskQueue()
	{
		// Ensure that at least one task is in the queue.			
		if (myTaskQueue.isEmpty())
			return;
			
		// Get the next task.
		TaskPoolTask task = (TaskPoolTask)myTaskQueue.get(0);
		
		// Try to start it.
		try {
			// startTask calls acquireWorker, which is also synchronized on this pool, so this
			// re-entrant call is allowed while checkTaskQueue holds the lock.
			startTask(task);
			// Task was started so we can remove it from the queue.
			myTaskQueue.remove(task);
		}
		catch (TaskPoolException te) {
			// Task could not be started so it should still be in
			// the queue and we should just try again later.
		}
	}
	
	/**
	 * Gets a worker thread from the task pool.
	 * The worker thread will not have any assigned work to do yet.
	 *
	 * @return a worker thread, or throws a TaskPoolException if no
	 * more are available.
	 */
	private synchronized TaskPoolWorker acquireWorker()
	 throws TaskPoolException
	{
		// Check for a waiting worker thread.
		if (! myIdleWorkers.isEmpty()) {
			// The idle worker is moved into myActiveWorkers with the current time; createEmail
			// measures overrun from this timestamp.
			TaskPoolWorker worker = 
			 (TaskPoolWorker) myIdleWorkers.remove(0);
			 myActiveWorkers.put(worker, new Long(System.currentTimeMillis()));
			myLogger.debug("TaskPool: acquireWorker: got worker: " +
			 worker.getName());
			return worker;
		}
		// If no idle worker thread is found, see if we can create a new one.
		else if (hasAvailable()) {
			// createWorker increments myWorkerCount, so the capacity check and the increment
			// happen under the same pool lock.
			TaskPoolWorker worker = createWorker();
			myActiveWorkers.put(worker, new Long(System.currentTimeMillis()));
			myLogger.debug("TaskPool: acquireWorker: got worker: " +
			 worker.getName());
			return worker;
		}
		// A new worker thread could not be created so there is no way to
		// run the task.
		else {
			// The exception, not a return value, is what makes queueTask and checkTaskQueue keep
			// the task queued.
			myLogger.warn("TaskPool: acquireWorker: task pool limit reached.");
			throw new TaskPoolException("Task pool limit reached.");
		}
	} //END acquireWorker method.

	/**
	 * Checks to see if the pool has available workers that
	 * might be able to be used to run a task.
	 * This is just an informational method and the actual
	 * status might change at any time.
	 *
	 * @return true if it thinks the pool might be able to run the task.
	 */
	private boolean hasAvailable()
	{
		// Example: with myMaxWorkers 10 and myWorkerCount 9, one more worker can be made; at 10
		// the pool is full. Idle workers count toward this total.
		if ((myMaxWorkers <= 0) || (myWorkerCount < myMaxWorkers))
			return true;

		return false;
	}

	/**
	 * Indicates that the given worker thread is now idle once
	 * again and ready to work.
	 *
	 * @param worker - worker thread to free up.
	 */
	synchronized void releaseWorker(TaskPoolWorker worker)
	{
		// During shutdown, finished workers are discarded instead of returned, so myWorkerCount
		// falls to zero and shutdown's wait loop can end.
		if (myShutdownFlag) {
			// We are shutting down the pool so we don't want
			// any of the worker threads to restart.  So get rid
			// of this one now.
			myActiveWorkers.remove(worker);
			myWorkerCount--;
			worker.destroy();
			myLogger.debug("TaskPool: releaseWorker: worker deleted: " +
			 worker.getName());
			worker = null;
		}
		else {
			// The finished worker becomes available once again.
			myActiveWorkers.remove(worker);
			// The worker must be idle before checkTaskQueue runs so that the queued task can reuse
			// it instead of creating a new thread.
			myIdleWorkers.add(worker);
			myLogger.debug("TaskPool: releaseWorker: " +
			 "putting this worker back in pool: " + worker.getName());

			// Since this worked completed, ensure that there are
			// enough extra workers around.
			checkPoolLevel();
			
			// See if any tasks have been queued up to be run.
			checkTaskQueue();
		}
	}

	/**
	 * Shuts down all of the worker threads so they cannot be used again.
	 * It then turns off this TaskPool completely.
	 * It should not be needed in normal conditions as its primary
	 * use is to be called while shutting down a long running program
	 * in order to clean up all threads and make sure it exits.
	 *
	 * @param immediate - true to immediately kill all worker threads
	 * even if they are in the middle of running a task.
	 * False means that the shutdown should happen only when
	 * all of the worker are finished with their current task.
	 */
	public void shutdown(final boolean immediate)
	{
		// The flag is set and idle workers are cleared under the pool lock, so a worker released
		// at the same time goes through the shutdown branch of releaseWorker.
		myLogger.info("TaskPool: shutdown: attempting to kill task pool.");
		synchronized (this) {
			// Set flag so that worker threads do not get restarted.
			myShutdownFlag = true;

			// Get rid of any idle workers.
			// We have to do this first so that another job does not
			// get allocated to them within the period
			// used to check the active workers.
			while (! myIdleWorkers.isEmpty())
				destroyWorker();
		}

		// Interrupted workers are expected to finish and call releaseWorker, which decrements the
		// count the loop below waits on.
		if (immediate) {
			Enumeration keys = myActiveWorkers.keys();
			while (keys.hasMoreElements()) {
				TaskPoolWorker worker = 
				 (TaskPoolWorker) keys.nextElement();
				try {
					worker.interrupt();
				}
				catch (java.lang.SecurityException se) {
					myLogger.warn("TaskPool: interruptTask: could not" +
					 " interrupt task with name: " + worker.getTaskName());
				}
			}			
		}
		//END if (immediate)
		
		// Wait until all of the worker threads are gone.
		while (myWorkerCount > 0) {
			// Polls once a second with no timeout; if a worker never releases, shutdown never
			// returns.
			try {
				Thread.sleep(1000);
			}
			catch (Exception ex) { }
		}
		myLogger.info("TaskPool: shutdown: complete.");
	}

	/**
	 * Makes sure that the task pool has at least ourLimitIdleWorkers
	 * and no more than 2*ourLimitIdleWorkers extras if possible.
	 */
	private synchronized void checkPoolLevel()
	{
		// Get number of current idle workers.
		int idleNum = myIdleWorkers.size();
		
		// Stop if pool level is just right.
		// Otherwise, we take extra action below.
		if (idleNum == ourLimitIdleWorkers)
			return;

		// Get rid of excessive extra workers.
		while (idleNum > 2*ourLimitIdleWorkers) {
			// Example: with 12 idle workers and a limit of 5, two are destroyed to reach the upper
			// bound of 10; counts between 6 and 10 are left alone.
			destroyWorker();
			idleNum--;
		}

		// Add additional workers if we don't have enough.
		if (myMaxWorkers <= 0) {
			// No max set so keep adding until we have enough.
			while (idleNum < ourLimitIdleWorkers) {
				// With no max, up to five idle workers are always kept, so each burst of work
				// grows the pool without bound.
				myIdleWorkers.add(createWorker());
				idleNum++;
			}
		}
		else {
			// Max set so keep adding until we have enough OR
			// until we can't add anymore.
			while ((idleNum < ourLimitIdleWorkers) &&
			 (myWorkerCount < myMaxWorkers)) {
				// The worker count includes active workers, so a pool at its max gets no new idle
				// workers even if none are idle.
				myIdleWorkers.add(createWorker());
				idleNum++;
			}
		}
	} //END checkPoolLevel method.

	/**
	 * Creates a new worker thread.
	 * The worker thread might not actually become usable until the
	 * constructor finishes so the code can only do so much to ensure
	 * that the new worker actually is ready.
	 */
	private TaskPoolWorker createWorker()
	{
		// The thread is started before it is handed out; setTask on a worker that has not reached
		// its wait point relies on TaskPoolWorker handling that.
		TaskPoolWorker worker = new TaskPoolWorker(this, myLogger);
		worker.start();
		// Just increment the number of worker threads.
		// Don't check to see if the max has been reached.
		// Just rely on any methods calling this one to do that.
		myWorkerCount++;
		myLogger.debug("TaskPool: createWorker: new worker created: " +
		 worker.getName());
		return worker;
	}

	/**
	 * Destroys the first idle worker thread, if there is one.
	 */
	private void destroyWorker()
	{
		// Callers must hold the pool lock or otherwise prevent concurrent removal, since the empty
		// check and remove are separate steps.
		if (! myIdleWorkers.isEmpty()) {
			TaskPoolWorker worker =
			 (TaskPoolWorker) myIdleWorkers.remove(0);
			 myWorkerCount--;
			 worker.destroy();
			 myLogger.debug("TaskPool: destroyWorker: worker deleted: " +
			  worker.getName());
			 worker = null;
		 }
	}

	/**
	 * Provides a thread that monitors the status of tasks running
	 * within the task pool.
	 */
	private class TaskMonitor extends Thread
	{
		/**
		 * Just call the monitor method every 30 seconds.
		 */
		public void run()
		{
			// The loop exits only through myShutdownFlag; an interrupt merely ends the current
			// sleep early.
			while (! myShutdownFlag) {
				// Sleep for at most 30 seconds.
				long thirtySecs = 30000;
	
				// Check how long it has been since the last check.
				long now = System.currentTimeMillis();
				// myLastMonitorCheck starts at zero, so the first pass sees a huge difference and
				// checks immediately.
				long diff = now - myLastMonitorCheck;
	
				// If it has been too long, don't sleep at all.
				long sleepTime = 0;
				// Example: if the last check was 12 seconds ago, the monitor sleeps 18 seconds so
				// checks stay about 30 seconds apart.
				if (diff > thirtySecs)
					sleepTime = 0;
				else
					sleepTime = thirtySecs - diff;
	
				// Sleep for some amount of time.
				try { Thread.sleep(sleepTime); }
				catch (InterruptedException ie) { }
	
				// We are done sleeping, so record current time.
				myLastMonitorCheck = System.currentTimeMillis();
	
				// Runs on the monitor thread; mail is sent outside the pool lock so a slow mail
				// server does not block workers.
				monitorTasks();
			} //END while myShutdownFlag
		}
	} //END TaskMonitor class

	/**
	 * Checks the activity of all of the workers to ensure that
	 * they have not been running too long.
	 * If they have, appropriate email is sent to the system administrator.
	 * This method is called every 30 seconds or so.
	 */
	void monitorTasks()
	{
		myLogger.debug("TaskPool: monitorTasks: entering method.");
		
		// createEmail may remove dead workers while this enumeration is in progress; createEmail
		// re-checks membership for that reason.
		Enumeration keys = myActiveWorkers.keys();

		// Go through every worker thread.
		while (keys.hasMoreElements()) {
			// A fresh Email per worker so headers and recipients from one worker's message never
			// carry into the next.
			Email email = new Email(new AddrEmailValidator());
			email.setLogger(myLogger);
			
			TaskPoolWorker worker = (TaskPoolWorker) keys.nextElement();
			
			// Spawn the email and see if we need to send it.
			if (createEmail(worker, email) && (! myShutdownFlag)) {
					try {
						email.send();
					}
					catch (MessagingException me) {
						myLogger.warn("TaskPool: monitorTasks: error encountered" +
						 " while attempting to send email with info about task in" +
						 " error condition.", me);
					}				
			}
		}
	}

	/**
	 * Called by monitorTasks to make the Email object.
	 * This method then checks to see if we need to send the message.
	 * @param worker - the TaskPoolWorker object to check.
	 * @param email - the Email object to spawn.
	 * @return True if the email needs to be sent.
	 */
	private synchronized boolean createEmail(TaskPoolWorker worker, final Email email)
	{
		// Synchronized so the timestamp read and reset, and removal of a dead worker, cannot
		// interleave with acquireWorker or releaseWorker.
		boolean sendEmail = false;
		// Re-check to see if the worker is still active.
		if (! myActiveWorkers.containsKey(worker))
			return sendEmail;
			
		// Get the time that the worker has been running.
		long workTime = ((Long) myActiveWorkers.get(worker)).longValue();

		// Get current time in ms.
		long now = System.currentTimeMillis();
		// Get the amount of time that the worker has been running in milliseconds.
		long diff = now - workTime;

		// Example: a run limit of 10 minutes gives a check every 5 minutes, so an overrun is
		// reported at most 5 minutes late and then every 5 minutes after.
		long timeLimitMins = worker.getTaskRunTimeMins();

		// Check the worker again once half of the task's time limit
		// has passed since the last check.
		if (diff > (timeLimitMins * 60 * 1000 / 2)) {
			// Reset the re-check start time to now so the next check
			// happens after another half of the time limit.
			myActiveWorkers.put(worker, new Long(System.currentTimeMillis()));

			// Get the error email address for the task.
			String taskEmail = worker.getTaskErrorEmail();
			// The timestamp was reset just above, so each email covers one half-limit interval;
			// the elapsed time reported comes from the worker itself.
			String taskName = worker.getTaskName();
			String taskDetails = worker.getTaskDetails();

			myLogger.debug("TaskPool: createEmail: attempting to create email" +
			 " for task: " + taskName);

			// See if we can determine the local server where this task pool is
			// running -- for informational purposes.
			String hostname = "unknown machine";
			try {
				hostname = (InetAddress.getLocalHost()).getHostName();
			}
			catch (UnknownHostException uhe) {
				myLogger.info("TaskPool: createEmail: could not determine" +
				" local hostname.");
			}

			try {
				// Header failures are ignored so that the message is still sent with whatever
				// fields were set.
				email.setFrom("taskpool@mailhost.example", "taskpool on " + hostname);
			}
			catch (javax.mail.MessagingException me) { }

			try {
				email.setSentDate(Calendar.getInstance().getTime());
			}
			catch (javax.mail.MessagingException me) { }

			try {
				// sendEmail becomes true here even if the task turns out to be within its limit;
				// the final else clears it again.
				email.addTo(taskEmail, taskName);
				sendEmail = true;
			}
			catch (javax.mail.MessagingException me) {
				myLogger.warn("TaskPool: createEmail: bad email address (" +
				 taskEmail + ") encountered for task " + "named: " + taskName +
				 ".  Please investigate immediately!");

				// Since we couldn't send to the appropriate user, send it
				// to the default one for the task pool.
				try {
					// Fallback to the pool-wide address, which may be empty if none was ever set.
					email.addTo(myErrorEmail, taskName);
					sendEmail = true;
				}
				catch (javax.mail.MessagingException me2) {
					// Give up and leave it for the logs.
					myLogger.warn("TaskPool: createEmail: bad email address (" +
					 myErrorEmail + ")" + "  for task " + "pool.  Please investigate"
					 + " immediately!");
				}
			}

			// Check the run time only if the worker thread is actually
			// still running.  If it is not, this must be a dead worker
			// thread, which is removed from the list of active workers
			// below so it is not reported again.
			if (worker.isAlive()) {
				// Get number of seconds that thread has run.
				long taskSecs = worker.getCurrentRunTimeSecs();
				// Example: 754 seconds reports as 12 minutes and 34 seconds.
				long numMins = taskSecs / 60;
				long numSecs = taskSecs % 60;

				// If a task kill time was set, see if we are over that.
				long killTimeMins = worker.getTaskKillTimeMins();
				// The kill limit takes priority over the run limit, and a kill limit of zero or
				// less disables interruption.
				if ((killTimeMins > 0) && (taskSecs > (killTimeMins * 60))) {
					// Try to interrupt the worker thread so that the
					// task stops.
					try {
						// Interruption is a request only; a task that ignores it keeps running and
						// triggers this email again each half-interval.
						worker.interrupt();
					}
					catch (SecurityException se) {
						myLogger.warn("TaskPool: createEmail: could not" +
						 " interrupt task with name: " + taskName);
					}

					try {
						email.setSubject("Task: " + taskName + " is over 'kill'" +
						" time limit.");
					}
					catch (javax.mail.MessagingException me) {
						try {
							email.setSubject("Task is over 'kill' time limit.");
						}
						catch (javax.mail.MessagingException me2) { }
					}

					try {
						email.setText("You are receiving this email message" +
						 " becase the task named below has run over its 'kill'" +
						 " time interval.  The worker thread executing this" +
						 " task has been interrupted in an attempt to stop the" +
						 " task.  If you continue to receive similar copies of" +
						 " this email, it means the task could not be" +
						 " interrupted.  This might indicate a serious" +
						 " problem.  Therefore, please review the following" +
						 " information and take corrective action as needed." +
						 "\n\n" + "Log channel for task pool: " +
						 myLogger.getLogChannel() + "\n" +
						 "\n\nTask named: " + taskName + " is running " +
						 "over its 'kill' time limit of " +  killTimeMins +
						 " minutes.  " + "It has been running for " +
						 numMins + " minutes and " + numSecs + " seconds." +
						 "\n\n" + "Task details: " + taskDetails);
					}
					catch (javax.mail.MessagingException me) {
						try {
							email.setText("You are receiving this email message" +
							 " becase a task has run over its 'kill' time interval." +
							 "  The worker thread executing this task has been" +
							 " interrupted in an attempt to stop the task.  If you" +
							 " continue to receive similar copies of this email," +
							 " it means the task could not be interrupted.  This" +
							 " might indicate a serious problem.  Therefore, please" +
							 " review the logs and take corrective action as needed.\n\n" );
						}
						catch (javax.mail.MessagingException me2) { }
					}

					// Issue a warning in main log file too.
					myLogger.warn("TaskPool: createEmail: task named: " +
					 taskName + " is over 'kill' time limit of " +
					 killTimeMins + " minutes.  " +
					 "It has been running for " + numMins + " minutes and " +
					 numSecs + " seconds.");
				}
				//END if ((killTimeMins > 0) && (taskSecs > (killTimeMins * 60)))
				else if (taskSecs > (timeLimitMins * 60)) {
					try {
						email.setSubject("Task: " + taskName + " is over time" +
						" limit.");
					}
					catch (javax.mail.MessagingException me) {
						try {
							email.setSubject("Task is over time limit.");
						}
						catch (javax.mail.MessagingException me2) { }
					}

					try {
						email.setText("You are receiving this email message" +
						 " becase the task named below has run over its" +
						 " allotted time.  If you continue to receive similar" +
						 " copies of this email, it might indicate a serious" +
						 " problem.  Therefore, please review the following" +
						 " information and take corrective action as needed." +
						 "\n\n" + "Log channel for task pool: " +
						 myLogger.getLogChannel() + "\n" +
						 "\n\nTask named: " + taskName + " is running " +
						 "over its time limit of " +  timeLimitMins +
						 " minutes.  " + "It has been running for " +
						 numMins + " minutes and " + numSecs + " seconds." +
						 "\n\n" + "Task details: " + taskDetails);
					}
					catch (javax.mail.MessagingException me) {
						try {
							email.setText("You are receiving this email message" +
							 " becase a task has run over its allotted time." +
							 "  If you continue to receive similar copies of" +
							 " this email, it might indicate a serious problem." +
							 "  Therefore, please review the logs and take" +
							 " corrective action.\n\n" );
						}
						catch (javax.mail.MessagingException me2) { }
					}
					
					// Issue a warning in main log file too.
					myLogger.warn("TaskPool: createEmail: task named: " +
					 taskName + " is over time limit of " +
					 timeLimitMins + " minutes.  " +
					 "It has been running for " + numMins + " minutes and " +
					 numSecs + " seconds.");
				}
				else {
					// The task is still within its time limit, so no
					// email is sent.
					myLogger.debug("TaskPool: createEmail: task is ok: " +
					 worker.getTaskName());
					// No email for a worker that is alive and under both limits, even though a
					// recipient was added above.
					sendEmail = false;
				}
			}
			//END if (worker.isAlive())
			else {
				// Worker thread is not even alive.
				// Issue an error just as if it were over
				// a 'kill' time limit.
				try {
					email.setSubject("Task: " + taskName + " has died.");
				}
				catch (javax.mail.MessagingException me) {
					try {
						email.setSubject("Task has died.");
					}
					catch (javax.mail.MessagingException me2) { }
				}

				try {
					email.setText("You are receiving this email message" +
					 " becase a task has died unexpectedly.  This might" +
					 " indicate a serious problem.  Therefore, please review" +
					 " the following information and take corrective action" +
					 " as needed." + "\n\n" +
					 "Log channel for task pool: " +
					 myLogger.getLogChannel() + "\n" +
					 "\n\nTask named: " + taskName + " has somehow " +
					 "caused the associated worker thread to die.  " +
					 "Please investigate immediately to prevent " +
					 "future errors.\n\n" + "Task details: " + taskDetails);
				}
				catch (javax.mail.MessagingException me) {
					try {
						email.setText("You are receiving this email message" +
						 " becase a task has died unexpectedly." +
						 "  This might indicate a serious problem." +
						 "  Please investigate immediately to prevent future errors.\n\n" );
					}
					catch (javax.mail.MessagingException me2) { }
				}

				// Issue a warning in main log file too.
				myLogger.warn("TaskPool: createEmail: task named: " + taskName +
				 " has somehow" + " caused the associated worker thread to die.  " +
				 "Please investigate immediately to prevent future errors.");

				// Since this worker is now dead, we should get rid of it
				// and its reference.
				myActiveWorkers.remove(worker);
				// The dead worker is dropped from the counts and tables so it is reported only
				// once and its slot can be reused.
				myWorkerCount--;
				worker.destroy();
				worker = null;
			} // END else of if-alive check
		} // END if past time limit check

		return sendEmail;
	}

	/**
	 * Returns the email address of the error recipient for problems
	 * in the task pool itself.  Can also be retrieved for each
	 * individual task as well.
	 *
	 * @return email address of error recipient.
	 */
	public String getErrorEmail()
	{
		return myErrorEmail;
	}

	/**
	 * Allows the address of the error recipient for problems in the
	 * task pool to be reset.  It should be reset after creation
	 * if it was not specified then.
	 *
	 * @param email - new email address for task pool error recipient.
	 */
	public void setErrorEmail(final String email)
	{
		myErrorEmail = email;
	}

	/**
	 * Allows the log channel to change on the fly.
	 * New messages will be sent to this new channel while old
	 * messages might still be sent to the old channel.
	 * The method doesn't guarantee that.
	 *
	 * @param logChannel - name of the channel.
	 */
	public void setLogChannel(final String logChannel)
	{
		// Create new logger.
		myLogger = new Logger(logChannel);

		// Reset logger object within existing active workers.
		Enumeration keys = myActiveWorkers.keys();
		while (keys.hasMoreElements()) {
			TaskPoolWorker worker = (TaskPoolWorker) keys.nextElement();
			worker.setLogger(myLogger);
		}

		// Do the same for idle workers.
		Enumeration idles = myIdleWorkers.elements();
		while (idles.hasMoreElements()) {
			TaskPoolWorker worker = (TaskPoolWorker) idles.nextElement();
			worker.setLogger(myLogger);
		}
	}
	
	/**
	 * Called by the worker threads running tasks in order to report how long
	 * it took to complete the task.
	 *
	 * @param taskName - name of the task.
	 * @param execTimeMillis - number of milliseconds it took the task to run.
	 * @param wasSuccessful - true if the task did not fail
	 * and false if it was interrupted for exceeding the 'kill' time,
	 * or any other reason.
	 */
	synchronized void reportTaskTiming(final String taskName,
	 final long execTimeMillis, final boolean wasSuccessful)
	{
		// Convert timing from milliseconds to seconds.
		double execTimeSeconds = execTimeMillis / 1000.0;
		Long numTasks;

		if (wasSuccessful == true) {
			// Get the map entry for the total number of good tasks
			// for this task type.
			numTasks = (Long) myTaskTypeCountMap.get(taskName);
	
			// If this is the first run, it will be null.
			if (numTasks == null)
				numTasks = new Long(1);
			else
			// Create a new Long object to hold the incremented
			// count.
			// This preserves the original one for anyone else
			// who might be referencing it.
				numTasks = new Long(numTasks.longValue() + 1);
	
			// Get the map entry for the total time spent for this
			// task type.
			Double totTime = (Double) myTaskTypeTimeMap.get(taskName);
	
			// If this is the first run, it will be null too.
			if (totTime == null)
			totTime = new Double(execTimeSeconds);
			else
			// Create a new Double object since Double objects are
			// immutable.
			totTime = new Double(totTime.doubleValue() +
			 execTimeSeconds);
	
			// Update the maps with the new objects.
			myTaskTypeCountMap.put(taskName, numTasks);
			myTaskTypeTimeMap.put(taskName, totTime);
	
			// Increment total good task number of task pool.
			myNumGoodTasks++;
			// Add task time to the sum of all tasks for the pool.
			myTotalTaskTime += execTimeSeconds;
			// Add squared task time as part of the sum of squared task times
			// for the pool.
			mySumSqTaskTime += (execTimeSeconds * execTimeSeconds);
	
			// See if this is the longest task time so far
			if (execTimeSeconds > myMaxTaskTime)
				myMaxTaskTime = execTimeSeconds;
		}
		else {
			// This task was interrupted and will be ignored for statistics
			// purposes since its run time is not really any indication of
			// how long it could possibly have tried to run.
			myNumBadTasks++;
			
			// Get the map entry for the total number of bad tasks
			// for this task type.
			numTasks = (Long) myFailureTypeMap.get(taskName);
	
			// If this is the first run, it will be null.
			if (numTasks == null)
				numTasks = new Long(1);
			else
			// Create a new Long object to hold the incremented
			// count.
			// This preserves the original one for anyone else
			// who might be referencing it.
				numTasks = new Long(numTasks.longValue() + 1);
		
			// Update hash map.
			myFailureTypeMap.put(taskName, numTasks);
		}
	}

	/**
	 * Obtains the total number of tasks completed under the task pool
	 * since its start.
	 *
	 * @return the number of 'succesful' tasks run.
	 * 'Succesful' meaning that the task was not interrupted before it finished.
	 */
	public long getNumGoodTasks()
	{
		return myNumGoodTasks;
	}

	/**
	 * Number of 'failed' tasks found.
	 * Failed meaning that they were interrupted before finishing.
	 */
	public long getNumFailedTasks()
	{
		return myNumBadTasks;
	}

	/**
	 * Allows determination of the time since the TaskPool was created.
	 *
	 * @return the time the task pool has been in operation in seconds.
	 */
	public double getUptime()
	{
		// Get number of seconds since the epoch and subtract out the
		// start time.
		// Use fractional seconds.
		return (System.currentTimeMillis() / 1000.0) - myStartTime;
	}

	/**
	 * Allows determination of the average task execution time
	 * for the entire task pool.
	 *
	 * @return the average task execution time in seconds.
	 */
	public double getAvgTaskTime()
	{
		// Make sure that we have at least one task to avoid divide by zero.
		if (myNumGoodTasks != 0)
			return myTotalTaskTime / myNumGoodTasks;
		else
			return 0.0;
	}

	/**
	 * This allows determination of the standard deviation of the task
	 * execution time across all tasks on this task pool.
	 *
	 * @return the standard deviation of the task execution time.
	 */
	public double getStdDevTaskTime()
	{
		// Get the average time first.
		double avgTime = getAvgTaskTime();

		// Make sure there was at least one task completed to avoid
		// divide by zero.
		if (myNumGoodTasks != 0)
			// Standard deviation equation is just:
			// sqrt((sum of squared task times)/(number of tasks) -
			//			(average task time)^2)
			return Math.sqrt((mySumSqTaskTime / myNumGoodTasks) -
			 (avgTime * avgTime));
		else
			return 0.0;
	}

	/**
	 * Allows determination of the maximum task execution time.
	 *
	 * @return the maximum task execution time in seconds.
	 */
	public double getMaxTaskTime()
	{
		return myMaxTaskTime;
	}
	
	/**
	 * Obtain a map of the different task types run by the pool to
	 * the number of tasks of each type that have been executed.
	 *
	 * @return a hashtable whose keys are the task names and whose values
	 * are the number of completed tasks of each type.
	 */
	public Hashtable getTaskTypeCountMap()
	{
		return myTaskTypeCountMap;
	}
	
	/**
	 * Obtain a map of the different task types run by the pool to
	 * the total amount of time that the pool has spent executing each
	 * of those task types.  The sum of all of the times in this table
	 * is the same as the total time spent executing tasks.
	 *
	 * @return a hashtable whose keys are the task names and whose values
	 * are the amount of time the pool has spent executing each
	 * task type in seconds.
	 */
	public Hashtable getTaskTypeTimeMap()
	{
		return myTaskTypeTimeMap;
	}
	
	/**
	 * Obtain a map of the different task types run by the pool to
	 * the number that have failed in each case.
	 * "Failed" meaning that they were interrupted for going over the
	 * 'kill' time limit.
	 *
	 * @return a hashtable whose keys are the task types and the values are
	 * the number of times that task has failed.
	 */
	public Hashtable getTaskFailureCountMap()
	{
		return myFailureTypeMap;
	}
	
	/**
	 * Writes statistics on the operation of the task pool to the
	 * debug log.
	 */
	public void doStatsOutput()
	{
		myLogger.debug("*** *** *** Begin stats output. *** *** ***");
		
		// Output number of successful tasks.
		myLogger.debug("*** Number of successful tasks: " +
		 getNumGoodTasks());
		
		// Output number of failed tasks.
		myLogger.debug("*** Number of failed tasks: " +
		 getNumFailedTasks());
	
		// Output time since pool's creation.
		myLogger.debug("*** Number of seconds since task pool creation: " +
		 getUptime());
	
	
		// Output average task execution time.
		myLogger.debug("*** Average task execution time: " +
		 getAvgTaskTime());
	
		// Output standard deviation for task execution time.
		myLogger.debug("*** Standard Deviation of task" + " execution time: " +
		 getStdDevTaskTime());
	
		// Output maximum task execution time.
		myLogger.debug("*** Maximum task execution time: " +
		 getMaxTaskTime());
	
		// Ouput the number of runs with average time
		// for each task type.
		Hashtable tcmap = getTaskTypeCountMap();
		Hashtable ttmap = getTaskTypeTimeMap();
		Enumeration keys = tcmap.keys();
		while (keys.hasMoreElements()) {
			String name = (String) keys.nextElement();
			Long num = (Long) tcmap.get(name);
			Double time = (Double) ttmap.get(name);
			String avg = "";
			if ((time != null) && (num != null)) {
				double average = time.doubleValue() / num.longValue();
				avg = "" + average;
			}
			else
				avg = "UNKNOWN";
	
			myLogger.debug("*** Task with name '" + name +
			 "' has been run " + num + " times with an average " +
			 "execution time of: " + avg + " seconds");
		}
		
		// Output number of failed tasks for each type.
		Hashtable fcmap = getTaskFailureCountMap();
		Enumeration keys2 = fcmap.keys();
		while (keys2.hasMoreElements()) {
			String name = (String) keys2.nextElement();
			Long num = (Long) fcmap.get(name);
			long number = 0;
			if (num != null)
				number = num.longValue();

			myLogger.debug("*** Task with name '" + name +
			 "' has failed " + number + " time.");
		}
	
		myLogger.debug("*** *** *** End of stats output. *** *** ***");
	}
}
