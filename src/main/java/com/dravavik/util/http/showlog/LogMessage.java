/*
 * Holds one log event as plain serializable fields: the message object, logger name, level text,
 * caller class, method and line number, and an optional throwable. ShowLogAppender fills it from a
 * log4j event, and ShowLog passes it to each of its formatters.
 */
package com.dravavik.util.http.showlog;

import java.io.Serializable;

public class LogMessage implements Serializable
{
    /**
     * The message and throwable stay null when absent, while the string fields start as empty
     * text, so a caller detail that is never set reads as empty rather than null.
     */
    private Object myMessage = null;
    private String myLoggerName = "";
    private String myLevel = "";
    private String myCallerClass = "";
    private String myCallerMethod = "";
    /**
     * Kept as text because it is copied unchanged from log4j's location info, which supplies the
     * line number as a string.
     */
    private String myCallerLineNumber = "";
    private Throwable myThrowable = null;

    public LogMessage()
    {
    }

    public Object getMessage()
    {
        return myMessage;
    }

    public void setMessage(Object message)
    {
        myMessage = message;
    }

    public String getLoggerName()
    {
        return myLoggerName;
    }

    public void setLoggerName(String loggerName)
    {
        myLoggerName = loggerName;
    }

    public String getLevel()
    {
        return myLevel;
    }

    public void setLevel(String level)
    {
        myLevel = level;
    }

    public String getCallerClass()
    {
        return myCallerClass;
    }

    public void setCallerClass(String callerClass)
    {
        myCallerClass = callerClass;
    }

    public String getCallerMethod()
    {
        return myCallerMethod;
    }

    public void setCallerMethod(String callerMethod)
    {
        myCallerMethod = callerMethod;
    }

    public String getCallerLineNumber()
    {
        return myCallerLineNumber;
    }

    public void setCallerLineNumber(String callerLineNumber)
    {
        myCallerLineNumber = callerLineNumber;
    }

    public Throwable getThrowable()
    {
        return myThrowable;
    }

    public void setThrowable(Throwable throwable)
    {
        myThrowable = throwable;
    }
}
