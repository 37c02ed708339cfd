package com.dravavik.util.log;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A pattern parser for custom pattern support. An example conversion pattern is:
 *<br>   log4j.appender.A1.layout.ConversionPattern=%c %p %m%n
 * to print out the category name, priority
 * and message for each log request.
 * <p>
 * This class extends LoggerPatternParser to offer pattern 
 * characters N (client name), O (tool name), R (request id),
 * S (session id), and V(visibility).
 */
public class ContextPatternParser extends LoggerPatternParser {

    // the values are strings taken from a ContextLoggingEvent, or from
    // the mapped diagnostic context (MDC) for other events. Some are
    // null if the MDC doesn't have anything for the particular value.

    protected static final char CLIENT_CHAR  = 'N';
    /**
     * Letters must not collide with pattern characters the parent parsers handle, or the parent
     * meaning is lost.
     */
    protected static final char TOOL_CHAR    = 'O';
    protected static final char SESSION_CHAR = 'S';
    protected static final char REQUEST_CHAR = 'R';
    protected static final char VISIBIL_CHAR = 'V';

    public ContextPatternParser(String pattern, String newline) {
        super(pattern, newline);
    }

    public void finalizeConverter(char c) {

        PatternConverter pc = null;

        switch(c) {

            case CLIENT_CHAR:
                pc = new ClientNamePatternConverter(formattingInfo);
                // Clears the literal text collected before this converter, which otherwise would
                // be emitted again.
                currentLiteral.setLength(0);
                addConverter(pc);
                break;

            case TOOL_CHAR:
                pc = new ToolNamePatternConverter(formattingInfo);
                currentLiteral.setLength(0);
                addConverter(pc);
                break;

            case SESSION_CHAR:
                pc = new SessionIdPatternConverter(formattingInfo);
                currentLiteral.setLength(0);
                addConverter(pc);
                break;

            case REQUEST_CHAR:
                pc = new RequestIdPatternConverter(formattingInfo);
                currentLiteral.setLength(0);
                addConverter(pc);
                break;

            case VISIBIL_CHAR:
                pc = new VisibilityPatternConverter(formattingInfo);
                currentLiteral.setLength(0);
                addConverter(pc);
                break;

	    default:
		// Every other character, including the standard log4j ones, is handled by the parent
		// parser.
		super.finalizeConverter(c);
	    }
    }

    /**
     * Base class for converters that use a ContextLoggingEvent if the
     * event is one, or fall back to the MDC if not.
     */
    private static abstract class ContextPatternConverter
      extends PatternConverter 
    {

        ContextPatternConverter(FormattingInfo formattingInfo) {
            super(formattingInfo);
        }

        /**
         * If we are supplied a ContextLoggingEvent, we will be able to
         * use it to fulfill the conversion request.
         */
        public String convert(LoggingEvent event) {

            String result = null;
            ContextLoggingEvent contextEvent = null;

            if (event instanceof ContextLoggingEvent) {
                contextEvent = (ContextLoggingEvent)event;
                // A ContextLoggingEvent holding a null value falls through to the MDC below; an
                // empty string does not.
                result = convert(contextEvent);
            }

            // fallthru if we couldn't convert value with the
            // ContextLoggingEvent. Some logging statements use
            // regular old categories instead of our specialized guy.

            if (null == result) {
                // Plain events, or context events with a null field, are read from the MDC; a
                // missing key gives null.
                result = normalConvert(event);
            }

            return result;
        }

        /**
         * To be implemented by subclasses:
         * look up and return the value to insert into the output stream
         * from a ContextLoggingEvent.
         */
        public abstract String convert(ContextLoggingEvent event);

        /**
         * To be implemented by subclasses:
         * look up and return the value to insert into the output stream
         * from some other kind of LoggingEvent, or when the
         * ContextLoggingEvent had no value.
         */
        public abstract String normalConvert(LoggingEvent event);

        /**
         * Utility function to extract an object by name from the
         * MDC and convert it to a string.
         */
        protected String getMDCString(LoggingEvent event, String key) {
            // The MDC is read from the event, not from the current thread, so values stay tied to
            // the event.
            Object obj = event.getMDC(key);
            if (obj==null) return null;
            return obj.toString();
        }
    }

    /**
     * This PatternConverter uses the ContextLoggingEvent to retrieve
     * the name of the client that handled the incoming request. Note
     * we also check the MDC. If no one set the values, we will get null.
     */
    private static class ClientNamePatternConverter 
        extends ContextPatternConverter {

        ClientNamePatternConverter(FormattingInfo formattingInfo) {
            super(formattingInfo);
        }

        public String normalConvert(LoggingEvent event) {
            // MDC key "client" must match whatever code places it in the MDC.
            return getMDCString(event, "client");
        }

        public String convert(ContextLoggingEvent contextEvent) {
            return contextEvent.clientName;
        }
    }

    /**
     * This PatternConverter uses the ContextLoggingEvent to retrieve
     * the name of the tool that handled the incoming request. Note
     * we also check the MDC. If no one set the values, we will get null.
     */
    private static class ToolNamePatternConverter 
        extends ContextPatternConverter {

        ToolNamePatternConverter(FormattingInfo formattingInfo) {
            super(formattingInfo);
        }

        public String normalConvert(LoggingEvent event) {
            return getMDCString(event, "tool");
        }

        public String convert(ContextLoggingEvent contextEvent) {
            return contextEvent.toolName;
        }
    }

    /**
     * This PatternConverter uses the ContextLoggingEvent to retrieve
     * the session's id. Note
     * we also check the MDC. If no one set the values, we will get null.
     */
    private static class SessionIdPatternConverter 
        extends ContextPatternConverter {

        SessionIdPatternConverter(FormattingInfo formattingInfo) {
            super(formattingInfo);
        }

        public String normalConvert(LoggingEvent event) {
            // MDC keys are case-sensitive; "sessionID" and "requestID" use an upper-case ID.
            return getMDCString(event, "sessionID");
        }

        public String convert(ContextLoggingEvent contextEvent) {
            return contextEvent.sessionId;
        }
    }

    /**
     * This PatternConverter uses the ContextLoggingEvent to retrieve
     * the request's id. Note
     * we also check the MDC. If no one set the values, we will get null.
     */
    private static class RequestIdPatternConverter 
        extends ContextPatternConverter {

        RequestIdPatternConverter(FormattingInfo formattingInfo) {
            super(formattingInfo);
        }

        public String normalConvert(LoggingEvent event) {
            return getMDCString(event, "requestID");
        }

        public String convert(ContextLoggingEvent contextEvent) {
            return contextEvent.requestId;
        }
    }

    /**
     * This PatternConverter uses the ContextLoggingEvent to retrieve
     * the current event's visibility.
     * Note also that we check the MDC. If no one set the values, we will get null.
     */
    private static class VisibilityPatternConverter 
        extends ContextPatternConverter {

        VisibilityPatternConverter(FormattingInfo formattingInfo) {
            super(formattingInfo);
        }

        public String normalConvert(LoggingEvent event) {
            return getMDCString(event, "visibility");
        }

        public String convert(ContextLoggingEvent contextEvent) {
            return contextEvent.visibility;
        }
    }

}
