package com.dravavik.util.log;

import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

/**
 * LoggerCategory provides hostname and intance values that are included on each
 * Logger event message.
 * 
 *
 */
public class LoggerCategory extends org.apache.log4j.Logger {
	/* Member Vars */
	private static final String FQCN = "com.dravavik.util.log.Logger";
	protected String hostname;
	protected String instance;
	/**
	 * Swapped through setFactory. Categories that already exist keep the hostname and instance
	 * they were built with.
	 */
	private static LoggerCategoryFactory factory = new LoggerCategoryFactory();

	/* Constructor(s) */
	/**
	 * Construct a Logger category instance.
	 * 
	 * @param categoryName
	 *            the category name that this instance will represent
	 * @param hostname
	 *            the hostname to include in log messages
	 * @param instance
	 *            the process instance to include in log messages
	 */
	protected LoggerCategory(String categoryName, String hostname, String instance) {
		super(categoryName);
		this.hostname = hostname;
		this.instance = instance;
	}

	/* Methods */
	/**
	 * Utility method used by multiple constructors to create new logger
	 * instances as appropriate.
	 * 
	 * @param name
	 *            the logger name
	 */
	public static org.apache.log4j.Logger getLogger(String name) {
		// log4j consults the factory only when the name is not yet registered. An existing logger
		// of any class is returned as is.
		return org.apache.log4j.Logger.getLogger(name, factory);
	}

	/**
	 * Log the specified message to the log channel. Should not be called from
	 * the application directly - should go through the Logger class.
	 * 
	 * @param priority
	 *            the priority of the message to write.
	 * @param message
	 *            the message to write.
	 * @param t
	 *            an exception (or null) to log.
	 * @param channel
	 *            the channel name or id (e.g. "INBOUND2").
	 */
	public void log(Priority priority, Object message, Throwable t, String channel) {
		// Passes null key and value, which the %k and %v converters print as nothing.
		log(priority, message, t, channel, null, null);
	}

	/**
	 * Log the specified message with a key and primitive value to the log
	 * channel.
	 * 
	 * @param priority
	 *            the priority of the message to write.
	 * @param message
	 *            the message to write.
	 * @param t
	 *            an exception (or null) to log.
	 * @param channel
	 *            the channel name or id.
	 * @param key
	 *            the key name for this log.
	 * @param value
	 *            the value to log.
	 */
	public void log(Priority priority, Object message, Throwable t, String channel, String key, double value) {
		// Boxed so the other overload can carry "no value" as null.
		log(priority, message, t, channel, key, new Double(value));
	}

	/**
	 * Log the specified message to the log channel. Should not be called from
	 * the application directly - should go through the Logger class.
	 * 
	 * @param priority
	 *            the priority of the message to write.
	 * @param message
	 *            the message to write.
	 * @param t
	 *            an exception (or null) to log.
	 * @param channel
	 *            the channel name or id (e.g. "INBOUND2").
	 * @param key
	 *            the key name for this log.
	 * @param value
	 *            the value to log.
	 */
	public void log(Priority priority, Object message, Throwable t, String channel, String key, Double value) {
		// The event is built only when the priority passes the repository threshold and this
		// category's effective level, so nothing is formatted otherwise.
		if (isEnabledFor(priority) && priority.isGreaterOrEqual(this.getEffectiveLevel())) {
			// FQCN is Logger's class name, so location patterns such as %C and %L name the code
			// that called Logger.
			LoggingEvent event = new LoggerLoggingEvent(FQCN, // fqn of
																// category
																// class
					this, priority, message, t, hostname, instance, channel, key, value);

			// callAppenders also walks parent categories, subject to their additivity flags.
			callAppenders(event);
		}
	}

	/**
	 * Set the category factory for this logger category.
	 * 
	 * @param factory
	 *            LoggerCategoryFactory to be set.
	 */
	public static void setFactory(LoggerCategoryFactory factory) {
		// Affects only category names not yet registered.
		LoggerCategory.factory = factory;
	}

}
