package com.dravavik.util.log;

import com.dravavik.util.auxil.Context;

import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

/**
 * This is a Priority-capable Category aka Logger with two
 * differences from log4j's default logger:
 *  (1) We allow a channel and a host and an instance to be
 *      added to a log event; this is simple values set at creation
 *      and attached to the logevent
 *  (2) We allow a Context to be attached to each log event;
 *      its client, tool, session, request and visibility values
 *      are copied into the event.
 *
 * Also, unlike log4j, the logging calls may also pass a key and a
 * numeric value that travel with the event.
 */
public class ContextCategory extends LoggerCategory
{
   /**
    * The imputed class of the caller of the logging method, exposed
     * to callbacks. For this Category, it is ContextLogger.
    */
   private static final String FQCN = "com.dravavik.util.log.ContextLogger";

   /**
    * Shared by every getLogger call; setFactory replaces it for loggers created afterwards only.
    */
   private static ContextCategoryFactory ccfactory=new ContextCategoryFactory();


   /**
    * This constructor created a new instance of ContextCategory
    * with the specified name.
    */
   protected ContextCategory(String name, String hostname, String instance) { 
       super(name, hostname, instance);
   }

   /**
     * Retrieves the ContextCategory named <code>name</code>, creating
     * it if it didn't exist before.
     */
   public static org.apache.log4j.Logger getLogger(String name) {
       return org.apache.log4j.Logger.getLogger(name, ccfactory);
   }

   /**
    * Log a message if this category is enabled for the given priority.
    * @param priority The priority of the message.
    * @param message The message object to deliver to the server.
    * @param t The Throwable associated with this message; 
    *          an appropriate LoggingEvent is prepared and passed to the 
    *          callable appenders.
    * @param channel The output channel we are logging onto.
    * @param context The context in which this event was produced.
    */
   protected void log(Priority priority, Object message, Throwable t,
      String channel, Context context)
   {
      // Both checks must pass: the repository-wide threshold and this category's effective level.
      if (this.isEnabledFor(priority) &&
          priority.isGreaterOrEqual(this.getEffectiveLevel()))
      {
          // Key and value are null here, so appenders cannot tell this call from one with no data.
          LoggingEvent event = new ContextLoggingEvent(
               FQCN, this, priority, message, t, hostname, instance, 
               channel, context, null, null);

          callAppenders(event);
      }
   }

   /**
    * Log a message if this category is enabled for the given priority.
    * @param priority The priority of the message.
    * @param message The message object to deliver to the server.
    * @param t The Throwable associated with this message; 
    *          an appropriate LoggingEvent is prepared and passed to the 
    *          callable appenders.
    * @param channel The output channel we are logging onto.
    * @param context The context in which this event was produced.
    * @param key The name of this log data
    * @param value A numeric value associated with this log event.
    */
   protected void log(Priority priority, Object message, Throwable t,
      String channel, Context context, String key, double value)
   {
      if (this.isEnabledFor(priority) &&
          priority.isGreaterOrEqual(this.getEffectiveLevel()))
      {
          LoggingEvent event = new ContextLoggingEvent(
               FQCN, this, priority, message, t, hostname, instance, channel,
               context, key, new Double(value));

          callAppenders(event);
      }
   }

   /**
	* Replaces the factory; it must be a ContextCategoryFactory.
	*/
   public static void setFactory(org.apache.log4j.spi.LoggerFactory f) {
	 // A factory of another type throws ClassCastException here, leaving the old factory in place.
	 ccfactory=(ContextCategoryFactory)f;
   }

}
