package com.dravavik.util.log;

import org.apache.log4j.Level;

/**
 * Define additional priorities used by the Logger class. Each has an numeric
 * value, a string, and an equivalent (if available) syslog priority value.
 * <UL>
 * <LI>ALERT, 46000, 1
 * <LI>CRIT,  43000,  2
 * <LI>NOTE,  25000, 5
 * </UL>
 * <DL COMPACT><DT>Note</DT>
 * <DD>This class is provided as a convenience, but the additional levels it
 * provides have no significance in Log4J other than they can be created as
 * intended, converted to integers and string representations, and converted
 * from strings (see {@link #toLevel(String, org.apache.log4j.Level) toLevel(String, Level)}.
 * </DD>
 * </DL>
 * 
 *
 */
public class LoggerPriority extends Level {
	/*
	 * priority integer values.
	 */
	public static final int ALERT_INT = 46000;
	/**
	 * These values sit between log4j's built-in levels. NOTE (25000) falls between INFO (20000)
	 * and WARN (30000), and CRIT and ALERT fall between ERROR (40000) and FATAL (50000).
	 */
	public static final int CRIT_INT = 43000;
	public static final int NOTE_INT = 25000;

	/*
	 * priority string values. Uppercase as required for the level property
	 * strings in the DTD for log4j configuration files.
	 */
	private static String ALERT_STR = "ALERT";
	/**
	 * These must stay uppercase, because toLevel compares them against an uppercased argument.
	 */
	private static String CRIT_STR = "CRIT";
	private static String NOTE_STR = "NOTE";

	/*
	 * These priorities with predefined ints and strings for convenience.
	 */
	/**
	 * A very severe error event from which the application expects to recover.
	 */
	public static final Level ALERT = new LoggerPriority(ALERT_INT, ALERT_STR, 1);

	/**
	 * A severe error event that will presumably lead the application to abort.
	 */
	public static final Level CRIT = new LoggerPriority(CRIT_INT, CRIT_STR, 2);

	/** A special warning for operations -- minor but noteworthy events. */
	public static final Level NOTE = new LoggerPriority(NOTE_INT, NOTE_STR, 5);

	/*
	 * Constructor. Methods
	 */

	/**
	 * These priorities can be instantiated by calling any of the static methods of
	 * the supperclass with the respect integer and String values
	 * <p>
	 * priorityInt = priority.toInt() priorityString = priority.toString() This
	 * construcotr is for internal use and would normally be invoked from the super
	 * constructor through toLevel().
	 * </p>
	 * 
	 * @param level          an integer priority level.
	 * @param levelStr       its string representation
	 * @param syslogEquivOrd the equivalent syslog priority
	 */
	protected LoggerPriority(int level, String levelStr, int syslogEquivOrd) {
		// The third argument is the syslog equivalent that log4j's syslog appender reports.
		super(level, levelStr, syslogEquivOrd);
	}

	/**
	 * Infonow overrides the toLevel method so as to allow the conversion of
	 * non-default priorities to string and int
	 * 
	 * @param val          int to convert
	 * @param defaultLevel level to return in fallback case
	 * 
	 * @return level int represents
	 */
	public static Level toLevel(int val, Level defaultLevel) {
		switch (val) {
		case NOTE_INT:
			return NOTE;
		case CRIT_INT:
			return CRIT;
		case ALERT_INT:
			return ALERT;
		default:
			// Any other int goes to log4j, which returns defaultLevel for values it does not know.
			return Level.toLevel(val, defaultLevel);
		}
	}

	/**
	 * Infonow overrides the toLevel method so as to allow the conversion of
	 * non-default priority String to Level.
	 * 
	 * @param sArg         String to convert
	 * @param defaultLevel default to return
	 * 
	 * @return Level represented by String
	 */
	public static Level toLevel(String sArg, Level defaultLevel) {
		if (sArg == null) {
			return defaultLevel;
		}
		// Matching ignores case, so "note", "Note" and "NOTE" all give NOTE.
		String s = sArg.toUpperCase();
		if (s.equals(NOTE_STR)) {
			return NOTE;
		}
		if (s.equals(CRIT_STR)) {
			return CRIT;
		}
		if (s.equals(ALERT_STR)) {
			return ALERT;
		}
		// The original argument is passed on, since log4j does its own case folding.
		return Level.toLevel(sArg, defaultLevel);
	}
}
