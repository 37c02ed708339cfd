package com.dravavik.util.log;

/**
 * LoggerFactory encapsulates a logger channel and creates {@link Logger}
 * instances for that channel.
 */
public class LoggerFactory {
	/* Member Vars */
	private String logChannel;

	/* Constructor(s) */
	/**
	 * Construct a factory with no log channel set.
	 */
	public LoggerFactory() {
	}

	/* Methods */

	/** Get Logger Channel */
	public String getLogChannel() {
		return logChannel;
	}

	/** Set Logger Channel **/
	public void setLogChannel(String v) {
		logChannel = v;
	}

	/**
	 * Return an instance of Logger. Logger will be set to the log channel
	 * contained within this Factory.
	 * 
	 * @return a new Logger object.
	 */
	public Logger getLogger() {
		// Each call builds a new Logger. A channel that was never set gives null in every event.
		return new Logger(getLogChannel());
	}

}
