/*
 * Pattern layout whose parser also understands the T conversion for transaction ids. A null
 * pattern falls back to DEFAULT_CONVERSION_PATTERN.
 */
package com.dravavik.util.log;

import org.apache.log4j.helpers.PatternParser;

public class TransactionPatternLayout extends ContextPatternLayout {

	public TransactionPatternLayout() {
		this(DEFAULT_CONVERSION_PATTERN);
	}
	
	public TransactionPatternLayout(String pattern) {
		super(pattern);
	}
	
	public PatternParser createPatternParser(String pattern) {
		PatternParser result;
		if (pattern == null) {
			result = new TransactionPatternParser(DEFAULT_CONVERSION_PATTERN, getNewline());
		} else {
			result = new TransactionPatternParser(pattern, getNewline());
		}
		return result;
	}

}
