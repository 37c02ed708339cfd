package com.dravavik.util.log;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.PatternParser;

/**
 * LoggerPatternLayout is derived from the log4j PatternLayout class with
 * support for logging to a specified newline string, converting all embedded
 * newlines into the specified newline string.
 * <p>
 * Specifying the empty string for newline results in all embedded newlines being
 * removed.
 * <p>
 * The newline conversion is accomplished by using a LoggerPatternParser instead
 * of the default PatternParser. LoggerPatternParser handles all pattern string
 * parsing and message conversion.
 * 
 *
 */
public class LoggerPatternLayout extends PatternLayout {
	/* Member Vars */
	private String myNewline = null;

	/* Constructor(s) */
	public LoggerPatternLayout() {
		// This is the message followed by the platform line separator.
		this("%m%n");
	}

	public LoggerPatternLayout(String pattern) {
		// PatternLayout parses during this call, before myNewline is assigned. The first parser
		// therefore always sees a null newline.
		super(pattern);
	}

	/* Methods */
	/**
	 * Override of base implementation that returns a LoggerPatternParser
	 * instance. The LoggerPatternParser handles all the parsing. Also pass this
	 * layout's newline to the parser.
	 * 
	 * @param pattern the pattern to parse
	 * 
	 * @return a pattern parser for this layout and the specified pattern
	 */
	public PatternParser createPatternParser(String pattern) {
		PatternParser result;
		if (pattern == null) {
			// A null pattern gets the same default as the no-argument constructor.
			result = new LoggerPatternParser("%m%n", myNewline);
		} else {
			result = new LoggerPatternParser(pattern, myNewline);
		}
		return result;
	}

	/**
	 * @return the newline pattern
	 */
	protected String getNewline() {
		return myNewline;
	}

	/**
	 * Sets the newline conversion string.
	 * <p>
	 * This routine will cause all embedded newline strings (\n) in the message to be
	 * replaced by the specified string upon output. In order to specify the empty
	 * string as the newline, use &lt;param name=&quot;newline&quot;
	 * value=&quot;&quot; /&gt; in the config file.
	 * 
	 * @param nl is the newline you wish to convert \n to
	 */
	public void setNewline(String nl) {
		// The current conversion pattern is parsed again so the new value takes effect.
		myNewline = nl;
		setConversionPattern(getConversionPattern());
	}


}
