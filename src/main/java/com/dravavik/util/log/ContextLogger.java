package com.dravavik.util.log;

import com.dravavik.util.auxil.Context;

/**
 * This is a Logger with two additional capabilities
 * beyond the default log4j Logger:
 *  (1) We allow a channel and a host and an instance to be
 *      added to a log event; this is simple values set at creation
 *      and attached to the logevent
 *  (2) We attach a Context to each log event.
 *
 * Also, unlike a traditional Logger, you may pass a key and a value
 * with a logging call.
 */
public class ContextLogger extends Logger
{
    /**
    * Name of the ContextCategory used by this logger
    */
    protected static String CAT_NAME = "com.dravavik.util.log.ContextCategory";
	
    /**
     * the context attached to each log record
     */
    protected Context myContext;
	
    /**
     * Creates a logger for the given context; the channel is taken
     * from the host in the context's URL, if there is one.
     */
    public ContextLogger(Context ctx) {
        // forcibly cast into a ContextCategory
        myCategory = (LoggerCategory)ContextCategory.getLogger(CAT_NAME);
		
        // The context is held by reference, so each event reads its values at logging time.
        myContext = ctx;

	// Called after myContext is set; a null ctx throws NullPointerException in getContextHost.
	String host = getContextHost(ctx);
	// Without a host the channel stays at whatever the no-argument Logger constructor set.
	if (host != null) {
	    myChannel = host;
	}
    }

	
    /**
     * Creates a logger for the given context on the given channel.
     */
    public ContextLogger(Context ctx, String channel) {
        // The explicit channel wins; the context URL is not consulted in this constructor.
        super(channel);
        // forcibly cast into a ContextCategory
        myCategory = (LoggerCategory)ContextCategory.getLogger(CAT_NAME);
		
        myContext = ctx;
    }
	
    /**
     * Log a data message if this logger has priority DEBUG or higher.
     * @param message The message object to deliver to the server.
     */
    public void debug(Object message) {
        ((ContextCategory)myCategory).log( 
          LoggerPriority.DEBUG, message, null, 
          myChannel, myContext);
    }
	
    /**
     * Log a data message if this logger has priority DEBUG or higher.
     * @param message The message object to deliver to the server.
     * @param t The Throwable associated with this message; an appropriate
     *        LoggingEvent is prepared and passed to the callable
     *        appenders.
     */
    public void debug(Object message, Throwable t) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.DEBUG, message, t, 
          myChannel, myContext);
    }
	
    /**
     * Log a data message if this logger has priority INFO or higher.
     * @param message The message object to deliver to the server.
     */
    public void info(Object message) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.INFO, message, null, 
          myChannel, myContext);
    }
	
    /**
     * Log a data message if this logger has priority INFO or higher.
     * @param message The message object to deliver to the server.
     * @param key The name of this log data
     * @param value A numeric value associated with this log event.
     */
    public void info(Object message, String key, double value) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.INFO, message, null, 
          myChannel, myContext, key, value);
    }


    /**
     * Log a data message if this logger has priority INFO or higher.
     * @param message The message object to deliver to the server.
     * @param t The Throwable associated with this message; an appropriate
     *        LoggingEvent is prepared and passed to the callable
     *        appenders.
     */
    public void info(Object message, Throwable t) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.INFO, message, t, 
          myChannel, myContext);
    }
	
    /**
     * Log a data message if this logger has priority WARN or higher.
     * @param message The message object to deliver to the server.
     */
    public void note(Object message) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.WARN, message, null, 
          myChannel, myContext);
    }
	
    /**
     * Log a data message if this logger has priority WARN or higher.
     * @param message The message object to deliver to the server.
     * @param t The Throwable associated with this message; an appropriate
     *        LoggingEvent is prepared and passed to the callable
     *        appenders.
     */
    public void note(Object message, Throwable t) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.WARN, message, t, 
          myChannel, myContext);
    }

    /**
     * Log a data message if this logger has priority WARN or higher.
     * @param message The message object to deliver to the server.
     */
    public void warn(Object message) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.WARN, message, null, 
          myChannel, myContext);
    }
	
    /**
     * Log a data message if this logger has priority WARN or higher.
     * @param message The message object to deliver to the server.
     * @param t The Throwable associated with this message; an appropriate
     *        LoggingEvent is prepared and passed to the callable
     *        appenders.
     */
    public void warn(Object message, Throwable t) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.WARN, message, t, 
          myChannel, myContext);
    }
	
    /**
     * Log a data message if this logger has priority ERROR or higher.
     * @param message The message object to deliver to the server.
     */
    public void error(Object message) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.ERROR, message, null, 
          myChannel, myContext);
    }
	
    /**
     * Log a data message if this logger has priority ERROR or higher.
     * @param message The message object to deliver to the server.
     * @param t The Throwable associated with this message; an appropriate
     *        LoggingEvent is prepared and passed to the callable
     *        appenders.
     */
    public void error(Object message, Throwable t) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.ERROR, message, t, 
          myChannel, myContext);
    }

    /**
     * Log a data message if this logger has priority FATAL or higher.
     * @param message The message object to deliver to the server.
     */
    public void crit(Object message) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.FATAL, message, null, 
          myChannel, myContext);
    }
	
    /**
     * Log a data message if this logger has priority FATAL or higher.
     * @param message The message object to deliver to the server.
     * @param t The Throwable associated with this message; an appropriate
     *        LoggingEvent is prepared and passed to the callable
     *        appenders.
     */
    public void crit(Object message, Throwable t) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.FATAL, message, t, 
          myChannel, myContext);
    }
	
    /**
     * Log a data message if this logger has priority FATAL or higher.
     * @param message The message object to deliver to the server.
     */
    public void alert(Object message) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.FATAL, message, null, 
          myChannel, myContext);
    }
	
    /**
     * Log a data message if this logger has priority FATAL or higher.
     * @param message The message object to deliver to the server.
     * @param t The Throwable associated with this message; an appropriate
     *        LoggingEvent is prepared and passed to the callable
     *        appenders.
     */
    public void alert(Object message, Throwable t) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.FATAL, message, t, 
          myChannel, myContext);
    }

    /**
     * Log a data message if this logger has priority FATAL or higher.
     * @param message The message object to deliver to the server.
     */
    public void fatal(Object message) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.FATAL, message, null, 
          myChannel, myContext);
    }
	
    /**
     * Log a data message if this logger has priority FATAL or higher.
     * @param message The message object to deliver to the server.
     * @param t The Throwable associated with this message; an appropriate
     *        LoggingEvent is prepared and passed to the callable
     *        appenders.
     */
    public void fatal(Object message, Throwable t) {
        ((ContextCategory)myCategory).log(
          LoggerPriority.FATAL, message, t, 
          myChannel, myContext);
    }


    /**
     * Given a Context, return the part of its URL between "://" and the
     * first dot. If not found, return null.  
     */
    private String getContextHost(Context ctx) {

	String url = ctx.getURL();

	try {
	    if (url == null) {
		return null;
	    }
	    // With no "://", indexOf gives -1 and there is no host to take.
	    int begin = url.indexOf("://") + 3;
	    if (begin < 3) {
		return null;
	    }
	    // The first dot anywhere counts, even one before "://"; that makes end below begin and
	    // substring throws.
	    int end   = url.indexOf(".");
	    return url.substring(begin, end);
	}
	catch (Exception ex) {
	    // Any parsing failure falls back to a null host and only a debug message on the OUT
	    // channel.
	    Log.out.debug("ContextLogger: Exception encountered while getting context hostname from " + url);
	    return null;
	}
    }

}
