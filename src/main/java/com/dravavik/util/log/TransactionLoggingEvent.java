/*
 * Logging event that adds a public transaction id and passes every other field, including the
 * optional key and value, to the superclass.
 */
package com.dravavik.util.log;

import com.dravavik.util.auxil.Context;

import java.io.Serializable;

import org.apache.log4j.Priority;

public class TransactionLoggingEvent extends ContextLoggingEvent implements Serializable {

	/**
	 * The constructor always overwrites this, so a null transId stays null.
	 */
	public String transId = "";
	
	public TransactionLoggingEvent(
		String fqnOfCategoryClass,
		TransactionCategory category,
		Priority priority,
		Object message,
		Throwable throwable,
		String hostname,
		String instance,
		String channel,
	 	Context context,
	 	String transId,
	 	String key,
	 	Double value) {
		super(fqnOfCategoryClass, category, priority, message, throwable, hostname, instance, channel, context, key, value);
		this.transId = transId;
	}
	
}
