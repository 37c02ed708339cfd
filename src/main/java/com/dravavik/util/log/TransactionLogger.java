/*
 * Binds a fixed transaction id to a context and channel, then forwards each level method to one
 * TransactionCategory looked up by CAT_NAME. Each call passes that id with the inherited channel
 * and context, so every event it writes carries the id. The level names map onto fewer log4j
 * priorities: note and warn both log WARN, and crit, alert and fatal all log FATAL.
 */
package com.dravavik.util.log;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.Environment;

public class TransactionLogger extends ContextLogger {

	/**
	 * log4j caches loggers by name, so every instance shares one logger. The cast in the
	 * constructors fails if that name was first created with another logger class.
	 */
	protected static String CAT_NAME = "com.dravavik.util.log.TransactionCategory";
	
	/**
	 * Set once at construction and attached unchanged to every event.
	 */
	protected String myTransId;

	public TransactionLogger(String transId) {
		// Builds a new Context on the default Environment for callers that have none.
		this(new Context(null, Environment.getDefaultEnvironment()), transId);
	}

	public TransactionLogger(Context cxt, String transId) {
		super(cxt);
		// Assigned after super(...), and the casts in every level method rely on it being a
		// TransactionCategory.
		myCategory = (TransactionCategory) TransactionCategory.getLogger(CAT_NAME);
		myTransId = transId;
	}

	public TransactionLogger(Context context, String transId, String channel) {
		super(context, channel);
		myCategory = (TransactionCategory) TransactionCategory.getLogger(CAT_NAME);
		myTransId = transId;
	}
	
	/**
	 * Logs with DEBUG level
	 * @param message The object to log.
	 */
	public void debug(Object message) {
		((TransactionCategory)myCategory).log(LoggerPriority.DEBUG, message, null, myChannel, myContext, myTransId);
	}

	/**
	 * Logs a message object with DEBUG level.
	 * @param message
	 * @param t
	 */
	public void debug(Object message, Throwable t) {
		((TransactionCategory)myCategory).log(LoggerPriority.DEBUG, message, t, myChannel, myContext, myTransId);
	}

	public void info(Object message) {
		((TransactionCategory)myCategory).log(LoggerPriority.INFO, message, null, myChannel, myContext, myTransId);
	}
	
	/**
	 * Only this INFO overload carries a key and value. For example, info("done", "ms", 42) gives
	 * the event key "ms" and value 42.0.
	 */
	public void info(Object message, String key, double value) {
		((TransactionCategory)myCategory).log(LoggerPriority.INFO, message, null, myChannel, myContext, myTransId, key, value);
	}
	
	public void info(Object message, Throwable t) {
		((TransactionCategory)myCategory).log(LoggerPriority.INFO, message, t, myChannel, myContext, myTransId);
	}

	/**
	 * note has no priority of its own and logs WARN, the same as warn.
	 */
	public void note(Object message) {
		((TransactionCategory)myCategory).log(LoggerPriority.WARN, message, null, myChannel, myContext, myTransId);
	}
	
	public void note(Object message, Throwable t) {
		((TransactionCategory)myCategory).log(LoggerPriority.WARN, message, t, myChannel, myContext, myTransId);
	}

	public void warn(Object message) {
		((TransactionCategory)myCategory).log(LoggerPriority.WARN, message, null, myChannel, myContext, myTransId);
	}
	
	public void warn(Object message, Throwable t) {
		((TransactionCategory)myCategory).log(LoggerPriority.WARN, message, t, myChannel, myContext, myTransId);
	}

	public void error(Object message) {
		((TransactionCategory)myCategory).log(LoggerPriority.ERROR, message, null, myChannel, myContext, myTransId);
	}
	
	public void error(Object message, Throwable t) {
		((TransactionCategory)myCategory).log(LoggerPriority.ERROR, message, t, myChannel, myContext, myTransId);
	}

	/**
	 * crit, alert and fatal all log FATAL, so their output cannot be told apart by level.
	 */
	public void crit(Object message) {
		((TransactionCategory)myCategory).log(LoggerPriority.FATAL, message, null, myChannel, myContext, myTransId);
	}
	
	public void crit(Object message, Throwable t) {
		((TransactionCategory)myCategory).log(LoggerPriority.FATAL, message, t, myChannel, myContext, myTransId);
	}

	public void alert(Object message) {
		((TransactionCategory)myCategory).log(LoggerPriority.FATAL, message, null, myChannel, myContext, myTransId);
	}

	public void alert(Object message, Throwable t) {
		((TransactionCategory)myCategory).log(LoggerPriority.FATAL, message, t, myChannel, myContext, myTransId);
	}

	public void fatal(Object message) {
		((TransactionCategory)myCategory).log(LoggerPriority.FATAL, message, null, myChannel, myContext, myTransId);
	}

	public void fatal(Object message, Throwable t) {
		((TransactionCategory)myCategory).log(LoggerPriority.FATAL, message, t, myChannel, myContext, myTransId);
	}
}
