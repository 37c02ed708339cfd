package com.dravavik.util.scheduler;

/**
* Thrown when an exception happens during a Scheduler manipulation.
*/
public class SchedulerException extends Exception {
    /**
     * Carries only a message; causes are folded into the message text by callers.
     */
    public SchedulerException(String errmsg) {
        super(errmsg);
	}
}
