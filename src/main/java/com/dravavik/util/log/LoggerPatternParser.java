package com.dravavik.util.log;

import com.dravavik.util.auxil.Util;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.helpers.PatternParser;
import org.apache.log4j.spi.LoggingEvent;

/**
 * LoggerPatternParser is derived from the log4j PatternParser with support for
 * embedded newline conversion.
 * <p>
 * In addition to configured patterns, this parser supports specifying converter
 * characters for the logger hostname, instance, channel, key and value:
 * <UL>
 * <LI>"h" for HOSTNAME
 * <LI>"I" for INSTANCE
 * <LI>"H" for CHANNEL
 * <LI>"k" for KEY
 * <LI>"v" for VALUE
 * </UL>
 * The message converter ("m") converts all embedded newlines in the message,
 * replacing them with the specified string. Any other newlines (e.g. from the
 * format string) are unaffected.
 * <p>
 * The newline conversion is accomplished via
 * {@link PatternParser#finalizeConverter}
 * 
 *
 */
public class LoggerPatternParser extends PatternParser {
	/* Member Vars */
	protected static final char HOSTNAME_CHAR = 'h';
	/**
	 * Any letter handled in finalizeConverter is no longer passed to the base parser. These must
	 * stay distinct from each other and from letters the base parser is still needed for.
	 */
	protected static final char INSTANCE_CHAR = 'I';
	protected static final char CHANNEL_CHAR = 'H';
	protected static final char KEY_CHAR = 'k';
	protected static final char VALUE_CHAR = 'v';
	private String myNewline = null; // the newline pattern

	/* Constructor(s) */
	/**
	 * Constructs a PatternParser whose message converter replaces embedded
	 * newlines with the given string. A null newline leaves the message
	 * unchanged.
	 * 
	 * <p>
	 * Passing newline as the empty string removes all embedded newlines.
	 * 
	 * @param pattern a log4j pattern string
	 * @param newline the string that embedded newlines are replaced with
	 */
	public LoggerPatternParser(String pattern, String newline) {
		super(pattern);
		myNewline = newline;
	}

	/* Methods */

	/**
	 * In addition to the base class <code>finalizeConverter</code> this handles:
	 * <ul>
	 * <li>'m' gets a {@link MessagePatternConverter},</li>
	 * <li>{@link #HOSTNAME_CHAR}gets a {@link HostnamePatternConverter},</li>
	 * <li>{@link #INSTANCE_CHAR}gets an {@link InstancePatternConverter},</li>
	 * <li>{@link #CHANNEL_CHAR}gets a {@link ChannelPatternConverter},</li>
	 * <li>{@link #KEY_CHAR}gets a {@link KeyPatternConverter},</li>
	 * <li>{@link #VALUE_CHAR}gets a {@link ValuePatternConverter},</li>
	 * </ul>
	 */
	@Override
	public void finalizeConverter(char formatChar) {
		PatternConverter pc = null;
		switch (formatChar) {
		// this is the newline converter
		case 'm':
			// This replaces log4j's own %m. Output comes from the event's toString(), so the
			// throwable's stack is part of the message.
			pc = new MessagePatternConverter(this.formattingInfo, myNewline);
			// The collected conversion text is cleared, as the base class does after each
			// converter. Otherwise it would be emitted as a literal.
			this.currentLiteral.setLength(0);
			addConverter(pc);
			break;

		case HOSTNAME_CHAR:
			pc = new HostnamePatternConverter(this.formattingInfo);
			this.currentLiteral.setLength(0);
			addConverter(pc);
			break;

		case KEY_CHAR:
			pc = new KeyPatternConverter(this.formattingInfo);
			this.currentLiteral.setLength(0);
			addConverter(pc);
			break;

		case CHANNEL_CHAR:
			pc = new ChannelPatternConverter(this.formattingInfo);
			this.currentLiteral.setLength(0);
			addConverter(pc);
			break;

		case VALUE_CHAR:
			pc = new ValuePatternConverter(this.formattingInfo);
			this.currentLiteral.setLength(0);
			addConverter(pc);
			break;

		case INSTANCE_CHAR:
			pc = new InstancePatternConverter(this.formattingInfo);
			this.currentLiteral.setLength(0);
			addConverter(pc);
			break;

		// Every other letter, including 'n', is handled by log4j, so %n newlines are never
		// converted.
		default:
			// let parent handle it
			super.finalizeConverter(formatChar);
		}
	}

	/* Classes */
	/**
	 * This LoggerPatternCoverter can handle a LoggingEvent.
	 * 
	 */
	private abstract static class LoggerPatternConverter extends PatternConverter {
		/* Constructor(s) */
		LoggerPatternConverter(FormattingInfo formattingInfo) {
			super(formattingInfo);
		}

		/* Methods */
		/**
		 * Get a converted string from the specified <code>loggingEvent</code>,
		 * making sure that <code>event</code> is a <code>LoggerLoggingEvent</code>.
		 * <p>
		 * The {@link #convert(LoggerLoggingEvent)} is the real downcasted converter.
		 * 
		 * @param event a LoggingEvent
		 * 
		 * @return string
		 */
		@Override
		public String convert(LoggingEvent event) {
			String result = null;
			LoggerLoggingEvent appEvent = null;

			// Plain LoggingEvents, such as those from third-party loggers, get null. For them
			// %h, %I, %H, %k and %v print nothing except padding.
			if (event instanceof LoggerLoggingEvent) {
				appEvent = (LoggerLoggingEvent) event;
				result = this.convert(appEvent);
			}
			return result;
		}

		/**
		 * Downcasted converter.
		 * 
		 * @param event a LoggerLoggingEvent
		 * 
		 * @return string
		 */
		public abstract String convert(LoggerLoggingEvent event);
	}

	private static class HostnamePatternConverter extends LoggerPatternConverter {
		HostnamePatternConverter(FormattingInfo formatInfo) {
			super(formatInfo);
		}

		@Override
		public String convert(LoggerLoggingEvent event) {
			return event.hostname;
		}
	}

	private static class InstancePatternConverter extends LoggerPatternConverter {
		InstancePatternConverter(FormattingInfo formatInfo) {
			super(formatInfo);
		}

		@Override
		public String convert(LoggerLoggingEvent event) {
			return event.instance;
		}
	}

	private static class ChannelPatternConverter extends LoggerPatternConverter {
		private String myNl = null;

		ChannelPatternConverter(FormattingInfo formatInfo) {
			super(formatInfo);
		}

		@Override
		public String convert(LoggerLoggingEvent event) {
			return event.channel;
		}
	}

	private static class KeyPatternConverter extends LoggerPatternConverter {
		KeyPatternConverter(FormattingInfo formatInfo) {
			super(formatInfo);
		}

		@Override
		public String convert(LoggerLoggingEvent event) {
			return event.key;
		}
	}

	private static class ValuePatternConverter extends LoggerPatternConverter {
		ValuePatternConverter(FormattingInfo formatInfo) {
			super(formatInfo);
		}

		@Override
		public String convert(LoggerLoggingEvent event) {
			// Printed with Double.toString, so a value of 3 appears as "3.0".
			return event.value == null ? null : event.value.toString();
		}
	}

	private static class MessagePatternConverter extends LoggerPatternConverter {
		private String myNl = null;

		MessagePatternConverter(FormattingInfo formatInfo, String nl) {
			super(formatInfo);
			this.myNl = nl;
		}

		@Override
		public String convert(LoggingEvent event) {
			if (event instanceof LoggerLoggingEvent) {
				return super.convert(event);
			}
			String msg = event.getRenderedMessage();
			if (msg != null && myNl != null) {
				msg = Util.replace(msg, "\n", myNl);
			}
			return msg;
		}

		@Override
		public String convert(LoggerLoggingEvent event) {
			// A null message must be caught before toString(), which would throw on it.
			if (event.getMessage() == null) {
				return null;
			}
			String msg = event.toString();
			// A null newline leaves the message as is. An empty one joins all lines.
			if (myNl != null) { // replace embedded newlines with pattern string
				msg = Util.replace(msg, "\n", myNl);
			}
			return msg;
		}
	}
}
