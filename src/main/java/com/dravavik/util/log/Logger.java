package com.dravavik.util.log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * This is our implementation of a logger which uses log4j (org.apache.log4j) as
 * infonow logging uses multiple log channels, instances, and a combination of
 * third party libraries output included.
 * 
 *
 */
public class Logger {
	/* Memeber Vars */
	protected static final String CAT_NAME = "com.dravavik.util.log.LoggerCategory";
	/**
	 * Every constructor replaces this default, so "OUT" is never what a constructed Logger
	 * reports.
	 */
	protected String myChannel = "OUT";
	protected LoggerCategory myCategory = null;

	/**
	 * This factory is separate from the one in LoggerCategory, and the category lookups here never
	 * pass it in.
	 */
	private static LoggerCategoryFactory ourFactory = new LoggerCategoryFactory();
	private static String configFile;
	/*
	 * fullConfigPath is "NA" until configuration is done, then either the
	 * config path string or "(using BasicConfigurator)"
	 */
	private static String fullConfigPath = "NA";

	/**
	 * Prioritize and locate the log4j file using the following strategy: 1. Try
	 * to find it in classpath, loaded as a resource. 2. Try to open the file in
	 * the default config directory "/opt/inow/etc/". 3. Set default to
	 * basicConfigurator if no other mechanism works.
	 */
	static {

		// Both properties are read only once, when the class loads, so setting them later has no
		// effect.
		final String configProperty = "com.dravavik.logger.config";
		final String quietProperty = "com.dravavik.logger.quiet";
		boolean quiet = false;
		final String defaultConfigName = "LoggerConfig.xml";
		final String defaultConfigPath = "/opt/inow/etc/";
		try {
			String quietVal = System.getProperty(quietProperty);
			// Any value, even "false", turns quiet mode on. Quiet is off only when the property is
			// absent.
			if (quietVal != null) {
				quiet = true;
			}
			configFile = System.getProperty(configProperty);
			if (configFile == null)
				configFile = defaultConfigName;
		} catch (SecurityException sex) {
			// If reading the first property threw, quiet is still false here, so this message is
			// printed.
			if (quiet) {
				; // output suppressed
			} else {
				System.err.println("Logger: could not get System properties: " + quietProperty + " or "
						+ configProperty);
			}
			configFile = defaultConfigName;
		}

		// try to find config in CLASSPATH
		URL config = Logger.class.getClassLoader().getResource(configFile);
		// getResource returns null when the name is not on the classpath. The default directory is
		// then tried.
		if (config != null) {
			String configFile = config.getFile(); // not useful from jar
			// configureAndWatch also starts a watchdog thread that rereads the file when it
			// changes.
			if ("file".equals(config.getProtocol())) {
				DOMConfigurator.configureAndWatch(configFile);
			} else {
				DOMConfigurator.configure(config);
			}
			fullConfigPath = config.toString();
		} else {
			// look in desired location
			if (quiet) {
				; // output suppressed
			} else {
				System.err.println("Logger: config file not found in classpath, looking in " + defaultConfigPath);
			}
			// With no property set this is "/opt/inow/etc/LoggerConfig.xml". A configured name is
			// always appended to this directory.
			String fullPath = defaultConfigPath + configFile;
			try {
				config = new URL("file:" + fullPath);
			} catch (MalformedURLException mex) {
				config = null;

				if (quiet) {
					; // output suppressed
				} else {
					System.err.println("Logger: bad URL to config file, using BasicConfigurator");
				}
			}
			// The file's existence is not checked here. If configuring leaves root without
			// appenders, the check below switches to BasicConfigurator.
			if (config != null) {
				String configFile = config.getFile();
				if (quiet) {
					; // output suppressed
				} else {
					System.err.println("Logger: attempting to configure from file: " + configFile);
				}
				DOMConfigurator.configureAndWatch(configFile);
				fullConfigPath = config.toString();
			} else {
				// give up and use basic configurator
				if (quiet) {
					; // output suppressed
				} else {
					System.err.println("Logger: could not find config file, using BasicConfigurator");
				}
				// BasicConfigurator is not called on this branch. The root appender check below
				// does that and sets the same text.
				fullConfigPath = "(using BasicConfigurator)";
			}
		}

		// check that root appender is configured
		Category root = Category.getRoot();
		// This runs whatever path was taken above. A root with no appenders gets
		// BasicConfigurator's console appender.
		Enumeration rootAppend = root.getAllAppenders();
		if (rootAppend == null || !rootAppend.hasMoreElements()) {
			// configure appender using basic configurator
			BasicConfigurator.configure();
			if (quiet) {
				; // output suppressed
			} else {
				System.err.println("Logger: root category appender not set, using BasicConfigurator");
			}
			fullConfigPath = "(using BasicConfigurator)";
		}
		if (quiet) {
			; // output suppressed
		} else {
			System.err.println("Logger: config file path: \"" + fullConfigPath + "\"");
		}
	}

	/*
	 * Methods
	 */

	/**
	 * Construct an instance of Logger with default log channel "OUT". Logger
	 * category is set using the hostname, channel, and instance info.
	 * 
	 * @throws ClassCastException
	 *             if the category found is not a LoggerCategory.
	 */
	public Logger() {
		// All Logger instances share the one category named CAT_NAME. The channel travels with
		// each event, not with the category.
		Object logger = LoggerCategory.getLogger(CAT_NAME);
		// log4j returns an already registered category without asking the factory, so a plain
		// Logger registered first under CAT_NAME fails this test.
		if (logger instanceof LoggerCategory) {
			myCategory = (LoggerCategory) logger;
		} else {
			ClassCastException nex = new ClassCastException(
					"Please check for duplicate Logger class files in your CLASSPATH. "
							+ "Unsuccessfully tried to cast to LoggerCategory with " + logger.getClass().getName());
			throw nex;
		}
		myChannel = "OUT";
	}

	/**
	 * Construct an instance of Logger with desired log channel. LoggerCategory
	 * is set using the hostname, channel, and instance info.
	 * 
	 * @param channel
	 *            the infonow log channel, used as an additional category to set
	 *            multiple channels for logging.
	 */
	public Logger(String channel) {
		// This cast has no explanatory message, unlike the no-argument constructor. A
		// non-LoggerCategory gives a plain ClassCastException.
		this.myCategory = (LoggerCategory)LoggerCategory.getLogger(CAT_NAME);
		// channel may be null, as from an unset LoggerFactory. It is passed unchanged into every
		// event.
		this.myChannel = channel;
	}

	/**
	 * Construct an instance of Logger using the class name as the channel name.
	 * 
	 * @param clz
	 *            the clz whose name will be used as the channel name
	 */
	public Logger(Class clz) {
		this(clz.getName());
	}

	/**
	 * Construct an instance of Logger using the object's class name as the
	 * channel name.
	 * 
	 * @param obj
	 *            the object whose class name will be used as the channel name
	 */
	public Logger(Object obj) {
		// A null obj throws NullPointerException.
		this(obj.getClass());
	}

	/**
	 * Write message to the designated log channel.
	 * 
	 * @param message
	 *            an object to be logged.
	 */
	public void debug(Object message) {
		myCategory.log(LoggerPriority.DEBUG, message, null, myChannel);
	}

	/**
	 * Write message and throwable to the designated log channel.
	 * 
	 * @param message
	 *            an object to be logged.
	 * @param t
	 *            the Throwable to be logged.
	 */
	public void debug(Object message, Throwable t) {
		myCategory.log(LoggerPriority.DEBUG, message, t, myChannel);
	}

	public void info(Object message) {
		myCategory.log(LoggerPriority.INFO, message, null, myChannel);
	}

	/**
	 * key and value show up in output only through the %k and %v pattern converters.
	 */
	public void info(Object message, String key, double value) {
		myCategory.log(LoggerPriority.INFO, message, null, myChannel, key, value);
	}

	public void info(Object message, Throwable t) {
		myCategory.log(LoggerPriority.INFO, message, t, myChannel);
	}

	/**
	 * note is the same as warn. Both log at WARN, so filters cannot tell them apart.
	 */
	public void note(Object message) {
		myCategory.log(LoggerPriority.WARN, message, null, myChannel);
	}

	public void note(Object message, Throwable t) {
		myCategory.log(LoggerPriority.WARN, message, t, myChannel);
	}

	public void warn(Object message) {
		myCategory.log(LoggerPriority.WARN, message, null, myChannel);
	}

	public void warn(Object message, Throwable t) {
		myCategory.log(LoggerPriority.WARN, message, t, myChannel);
	}

	public void error(Object message) {
		myCategory.log(LoggerPriority.ERROR, message, null, myChannel);
	}

	public void error(Object message, Throwable t) {
		myCategory.log(LoggerPriority.ERROR, message, t, myChannel);
	}

	/**
	 * crit, alert and fatal all log at FATAL. LoggerPriority's CRIT and ALERT levels are not used
	 * by this class.
	 */
	public void crit(Object message) {
		myCategory.log(LoggerPriority.FATAL, message, null, myChannel);
	}

	public void crit(Object message, Throwable t) {
		myCategory.log(LoggerPriority.FATAL, message, t, myChannel);
	}

	public void alert(Object message) {
		myCategory.log(LoggerPriority.FATAL, message, null, myChannel);
	}

	public void alert(Object message, Throwable t) {
		myCategory.log(LoggerPriority.FATAL, message, t, myChannel);
	}

	public void fatal(Object message) {
		myCategory.log(LoggerPriority.FATAL, message, null, myChannel);
	}

	public void fatal(Object message, Throwable t) {
		myCategory.log(LoggerPriority.FATAL, message, t, myChannel);
	}

	/**
	 * This is static state, so every instance returns the same path.
	 */
	public String getConfigPath() {
		return fullConfigPath;
	}

	public String getLogChannel() {
		return this.myChannel;
	}

	/**
	 * Check whether that the debug priority is enabled for this logger by
	 * consulting the effective Priority. After this call returns true, there is
	 * a good chance that the logging request will be fulfilled.
	 * 
	 * @return true if the Logger category is enabled for the DEBUG priority,
	 *         false otherwise.
	 */
	public boolean isDebugEnabled() {
		return myCategory.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return myCategory.isInfoEnabled();
	}

	/**
	 * Check whether the given priority is enabled for this logger.
	 * 
	 * @param level
	 *            the priority to check.
	 * @return true if the Logger category is enabled for the given priority,
	 *         false otherwise.
	 */
	public boolean isEnabledFor(LoggerPriority level) {
		return myCategory.isEnabledFor(level);
	}

	// In case someone wants to do something the Logger class does not
	// provide.
	public org.apache.log4j.Logger getLogger() {
		// This returns the shared category, so levels or appenders changed on it affect every
		// Logger.
		return this.myCategory;
	}

}
