/*
 * Extends the context pattern parser with a %T conversion that prints an event's transaction id.
 * finalizeConverter builds a converter for T and passes every other character to the superclass.
 * The converter reads transId only from a TransactionLoggingEvent and returns null for any other
 * event.
 */
package com.dravavik.util.log;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.spi.LoggingEvent;

public class TransactionPatternParser extends ContextPatternParser {

	protected static final char TRANSACTION_CHAR = 'T';

	public TransactionPatternParser(String pattern, String nl) {
		super(pattern, nl);
	}

	public void finalizeConverter(char formatChar) {
		PatternConverter pc = null;
		switch (formatChar) {
			case TRANSACTION_CHAR:
				pc = new TransactionIdPatternConverter(formattingInfo);
				// Clears the buffer holding the specifier text just parsed, as log4j's built-in
				// cases do.
				currentLiteral.setLength(0);
				addConverter(pc);
				break;
			default:
				super.finalizeConverter(formatChar);
		}
	}

	private static abstract class TransactionPatternConverter extends PatternConverter {

		TransactionPatternConverter(FormattingInfo formattingInfo) {
			super(formattingInfo);
		}

		/**
		 * Convert the pattern to the rendered message.
		 * 
		 * @param event
		 *            The logging event to be converted
		 * @return String The formatted logging context message.
		 */
		public String convert(LoggingEvent event) {
			String result = null;
			TransactionLoggingEvent contextEvent = null;
			if (event instanceof TransactionLoggingEvent) {
				contextEvent = (TransactionLoggingEvent) event;
				// Other event types skip this and return null, and log4j's format then writes
				// nothing except padding to any minimum width.
				result = convert(contextEvent);
			}
			return result;
		}

		public abstract String convert(TransactionLoggingEvent contextEvent);
	}

	private static class TransactionIdPatternConverter extends TransactionPatternConverter {

		TransactionIdPatternConverter(FormattingInfo formatInfo) {
			super(formatInfo);
		}

		public String convert(TransactionLoggingEvent event) {
			// With %T and transId "tx-7" this prints tx-7; the base class applies width and
			// alignment from formattingInfo.
			return event.transId;
		}

	}

}
