/*
 * log4j factory that builds each new named logger as a TransactionCategory, with the inherited
 * hostname and instance and the message bundle when one is set.
 */
package com.dravavik.util.log;

public class TransactionCategoryFactory extends ContextCategoryFactory {

	public org.apache.log4j.Logger makeNewLoggerInstance(String name) {
		org.apache.log4j.Logger result;
		result = new TransactionCategory(name, hostname, instance);
		if (messageBundle != null) {
			result.setResourceBundle(messageBundle);
		}
		return result;
	}

}
