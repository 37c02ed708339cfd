package com.dravavik.util.log;

import com.dravavik.util.auxil.Context;

import java.io.Serializable;

import org.apache.log4j.Priority;

/**
 * So we can get this thing out to disk and over sockets and so on,
 * a repackaging of the LoggingEvent class that attaches
 * ContextCategory-related info to the event (as Strings).
 *
 */
public class ContextLoggingEvent extends LoggerLoggingEvent 
                                 implements Serializable
{
    /**
     * Start as empty strings so a null context still yields non-null fields.
     */
    public String clientName = "";
    public String toolName = "";
    public String sessionId = "";
    public String requestId = "";
    public String visibility = "";

    public ContextLoggingEvent(
    		String fqnOfCategoryClass,
    		ContextCategory category,
    		Priority priority,
    		Object message,
    		Throwable throwable,
    		String hostname,
    		String instance,
    		String channel,
    		Context context,
    		String key,
    		Double value)
    {
        super(fqnOfCategoryClass, category, priority, message, throwable,
              hostname, instance, channel, key, value);
        // With a context, fields take its values as is, which may be null.
        if (context!=null) {
            clientName = context.getClientName();
            toolName = context.getToolName();
            sessionId = context.getSessionId();
            requestId = context.getRequestId();
            visibility = context.getVisibility();
        }
    }
}
