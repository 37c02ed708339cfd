package com.dravavik.util.log;

import java.io.Serializable;

import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

/**
 * LoggerLoggingEvent extends the standard LoggingEvent by adding additional
 * hostname, instance, and channel information.
 * 
 *
 */
public class LoggerLoggingEvent extends LoggingEvent implements Serializable {
	/* Member Vars */
	public String hostname;
	public String instance;
	public String channel;
	public String key;
	public Double value;

	/* Constructor(s) */
	public LoggerLoggingEvent(String fqnOfCategoryClass, LoggerCategory category, Priority priority, Object message,
			Throwable throwable, String hostname, String instance, String channel, String key, Double value) {
		super(fqnOfCategoryClass, category, priority, message, throwable);
		this.hostname = hostname;
		this.instance = instance;
		this.channel = channel;
		this.key = key;
		this.value = value;
	}
	
	/**
	 * Returning null keeps layouts and appenders from printing the stack a second time after
	 * toString().
	 */
	@Override
	public String[] getThrowableStrRep() {
		// The throwable is already included in toString(), so don't report it again.
		return null;
	}

	@Override
	public String toString() {
		String[] dump;
		// A null message throws NullPointerException here, so callers check for null before
		// calling toString().
		StringBuffer msg = new StringBuffer(getMessage().toString());
		dump = super.getThrowableStrRep();
		if (dump != null) {
			msg.append("\n");
			// The first line is the throwable's own toString().
			msg.append(dump[0] + "\n"); // Main message header

			for (int i = 1; i < dump.length; i++) {
				if (dump[i].length() > 0) {
					// A leading tab is dropped before the four-space indent.
					// For example "\tat A.b(A.java:3)" becomes "    at A.b(A.java:3)".
					msg.append("    " + (dump[i].startsWith("\t") ? dump[i].substring(1) : dump[i]) + "\n");
				}
			}
			
			
		}
		return msg.toString();
	}

}
