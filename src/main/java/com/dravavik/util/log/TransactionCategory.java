/*
 * Logger subclass that turns each enabled call into a TransactionLoggingEvent carrying a
 * transaction id and, optionally, a key and value, then passes it to the attached appenders.
 * Loggers are obtained through getLogger from one shared static factory, and setFactory replaces
 * that factory for later lookups.
 */
package com.dravavik.util.log;

import com.dravavik.util.auxil.Context;

import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

public class TransactionCategory extends ContextCategory {

	/**
	 * Passed to each event as the caller boundary, so log4j location info points at the code
	 * calling TransactionLogger.
	 */
	private static final String FQCN = "com.dravavik.util.log.TransactionLogger";
    
	private static TransactionCategoryFactory tcfactory = new TransactionCategoryFactory();

	protected TransactionCategory(String categoryName, String hostname, String instance) {
		super(categoryName, hostname, instance);
	}

	public static org.apache.log4j.Logger getLogger(String name) {
		return org.apache.log4j.Logger.getLogger(name, tcfactory);
	}

	protected void log(Priority priority, Object message, Throwable t, String channel, Context context, String transId) {
		if (!isEnabledFor(priority)) {
			return;
		}

		// isEnabledFor is checked first, then the priority is compared with this logger's
		// effective level.
		if (priority.isGreaterOrEqual(this.getEffectiveLevel())) {
			LoggingEvent event =
				new TransactionLoggingEvent(FQCN, this, priority, message, t, hostname, instance, channel, context, transId, null, null);
			callAppenders(event);
		}
	}

	protected void log(Priority priority, Object message, Throwable t, String channel, Context context, String transId,
		String key, double value) {
		if (!isEnabledFor(priority)) {
			return;
		}

		if (priority.isGreaterOrEqual(this.getEffectiveLevel())) {
			LoggingEvent event =
				new TransactionLoggingEvent(FQCN, this, priority, message, t, hostname, instance, channel, context, transId, key, new Double(value));
			callAppenders(event);
		}
	}
	
	public static void setFactory(org.apache.log4j.spi.LoggerFactory factory) {
		// Throws ClassCastException unless the factory is a TransactionCategoryFactory.
		tcfactory = (TransactionCategoryFactory) factory;
	}

}
