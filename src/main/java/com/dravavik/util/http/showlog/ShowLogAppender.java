/*
 * Connects log4j to a ShowLog. Once added to loggers, it turns each accepted log4j event into a
 * LogMessage and hands it to its ShowLog. When constructed, it takes a snapshot of the current
 * thread's MDC and NDC. Afterwards it accepts only events whose context matches that snapshot,
 * which ties the appender to the context of the thread that created it.
 */
package com.dravavik.util.http.showlog;

import java.io.Serializable;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.MDC;
import org.apache.log4j.NDC;
import org.apache.log4j.spi.LocationInfo;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

public class ShowLogAppender extends AppenderSkeleton implements Serializable
{
    private ShowLog myShowLog = null;
    private Object activeMdc = null;
    private Object activeNdc = null;

    public ShowLogAppender()
    {
        // Without a supplied ShowLog, the appender creates its own, which starts active.
        init(null);
    }

    public ShowLogAppender(ShowLog showLog)
    {
        init(showLog);
    }

    @SuppressWarnings("deprecation")
    public void init(ShowLog showLog)
    {
        if (showLog != null)
        {
            myShowLog = showLog;
        }
        else
        {
            myShowLog = new ShowLog();
        }
        if (MDC.getContext() != null)
        {
            // The MDC is cloned so that later changes on this thread do not alter the snapshot;
            // when there is no context, the field stays null, which disables the MDC check.
            activeMdc = MDC.getContext().clone();
        }
        // This is null when the thread has no nested context, and then any NDC is accepted.
        activeNdc = NDC.get();

    }

    protected void append(LoggingEvent loggingEvent)
    {
        // Each check passes when its snapshot is null or equal. The MDC is read from the logging
        // thread when the event is appended, while the NDC is taken from the event itself. For
        // example, a snapshot NDC of "a" rejects an event whose NDC is "b" or null.
        if (((activeMdc == null) || activeMdc.equals(MDC.getContext())) &&
            ((activeNdc == null) || activeNdc.equals(loggingEvent.getNDC())))
        {
            LogMessage logMessage = new LogMessage();

            logMessage.setMessage(loggingEvent.getMessage());
            // String concatenation turns a null level into the text "null" instead of throwing.
            logMessage.setLevel("" + loggingEvent.getLevel());
            logMessage.setLoggerName(loggingEvent.getLoggerName());
            LocationInfo locationInfo = loggingEvent.getLocationInformation();
            if (locationInfo != null)
            {
                logMessage.setCallerClass(locationInfo.getClassName());
                logMessage.setCallerMethod(locationInfo.getMethodName());
                logMessage.setCallerLineNumber(locationInfo.getLineNumber());
            }
            ThrowableInformation throwableInformation = loggingEvent.getThrowableInformation();
            if (throwableInformation != null)
            {
                logMessage.setThrowable(throwableInformation.getThrowable());
            }

            myShowLog.log(logMessage);
        }
    }

    public void close()
    {
    }

    /**
     * No layout is needed, because the formatters do all of the rendering.
     */
    public boolean requiresLayout()
    {
        return false;
    }

    public void setThreshold(String threshold)
    {
        // Takes a level name from the session; log4j's toLevel falls back to DEBUG for an unknown
        // or null name.
        super.setThreshold(Level.toLevel(threshold));
    }

    public ShowLog getShowLog()
    {
        return myShowLog;
    }
}
