package com.dravavik.util.scheduler;

import com.dravavik.util.log.Logger;

import java.io.File;
import java.util.Iterator;

/**
 * RunNow is a utility class which allows a task to be run independently
 * of the execution of other tasks, other applications, etc.  This allows
 * tasks to be "thrown" into a JVM for immediate execution.
 * <p>This allows, for instance, a database job to be run immediately while
 * there is an application already running in a separate JVM.  This gives 
 * you "1-off" scheduling that you normally don't get with an application
 * level scheduler!  You can run <b>any</b> task, <b>anywhere</b>.
 *
 */
public final class RunNow
implements Runnable {
	/**
	 * Runs one task, found by id in a task file, inside a fresh scheduler. Failures are stored
	 * rather than thrown.
	 */
	private String fileName = null;
	private String taskID = null;
	private Exception exception = null;

	public RunNow(	String fn,
			String tid) {
		this.fileName = fn;
		this.taskID = tid;
	}

	public Exception getException() {
		return this.exception;
	}

	public void setException(Exception v) {
		this.exception = v;
	}

	/**
	 * Finds the task in the task file and runs it once; any failure is
	 * stored as this runner's exception.
	 */
	public void run() {
		try {
			String schedChannel ="RUN_NOW";
			// Throws if a scheduler already exists in this JVM; that error is caught below and
			// stored.
			Scheduler scheduler = Scheduler.initialize(schedChannel);

			SchedulerReader reader = new SchedulerReader(
					scheduler,
					new File(this.fileName),
					new Logger(schedChannel));

			Iterator i = reader.getTasks().iterator();
			SchedulerTask task;
			while (i.hasNext()) {
				task = (SchedulerTask)i.next();
				// Only the first task with a matching id runs. An id that is never found produces
				// a descriptive exception.
				if (task.getId().equals(this.taskID)) {
					//run it!
					task.init();
                    task.schedule();
				    task.doTask();
					return;
				}

			}

			this.setException(
					new Exception(
							"unable to find task '"
							+ this.taskID
							+ "' in '"
							+ this.fileName
							+ "'"));
			return;



		} catch (Exception ex) {
			this.setException(ex);
		}

	}

	/**
	 * Exit code 0 on success and -1 on any failure. A wrong argument count prints usage and
	 * returns normally.
	 */
	public static void main(String[] argv)
	   throws Exception {

		//
		// must be exactly '2' args
		//
		if (argv.length != 2) {
			RunNow.usage();
			return;
		}

		try {

			//
			// run it
			//
			RunNow runner = new RunNow(
					argv[0],
					argv[1]);

			runner.run();

			//
			// check...
			//
			Exception e = runner.getException();
			if (e != null) {
				// Rethrown only so the catch below prints it and exits with -1.
				throw(e);
			} else {
				System.exit(0);
			}



		} catch (Exception ex) {
			ex.printStackTrace();
			System.err.flush();
			System.exit(-1);
		}


	}

	/**
	 * prints usage to the console
	 */
	public static void usage() {
		System.out.println();
		System.out.println("usage: java com.dravavik.util.scheduler.RunNow [taskXml] [taskID]");
		System.out.println();
		System.out.println("  \"RunNow\" runs a task defined in a task file immediately");
		System.out.println();
		System.out.println("    taskXml:   The task file that holds the task definition.");
		System.out.println("    taskID:    The ID of the task in the file.");
		System.out.println();
    }



}
