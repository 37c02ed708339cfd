/*
 * Builds each named logger as a ContextCategory stamped with this factory's hostname and instance.
 */
package com.dravavik.util.log;

public class ContextCategoryFactory extends LoggerCategoryFactory
{

	/**
	* @see org.apache.log4j.spi.LoggerFactory#makeNewLoggerInstance(String)
	*/
	public org.apache.log4j.Logger makeNewLoggerInstance(String name)
        {
	   org.apache.log4j.Logger result = new ContextCategory(name, hostname, instance);
	   // With no bundle configured, the new logger is given none.
	   if (messageBundle != null) {
	       result.setResourceBundle(messageBundle);
	   }
	   return result;
	}
}
