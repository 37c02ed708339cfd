package com.dravavik.util.log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ResourceBundle;

/**
 * Infonow implementation of the {@link org.apache.log4j.spi.LoggerFactory} interface. The
 * factory supports configuring a {@link java.util.ResourceBundle ResourceBundle} for
 * use with localized messages.
 * 
 *
 */
public class LoggerCategoryFactory
		implements org.apache.log4j.spi.LoggerFactory {
	/* Member Vars */
	protected String hostname;
	protected String instance;
	protected ResourceBundle messageBundle;

	/* Constructor(s) */
	/**
	 * Construct an instance of this LoggerFactory. Uses System Property
	 * "com.dravavik.instance" to get the instance if available, "0" otherwise.
	 * Uses the system default way of determining hostname: java library
	 * InetAddress.getLocalHost.getHostName() method, which is implemented
	 * platform-dependently.
	 */
	public LoggerCategoryFactory() {
		// try to get the host name
		try {
			// If the lookup fails, hostname stays null for every logger this factory creates.
			hostname = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException uhe) {
			System.err.println("LoggerCategoryFactory: could not " + "determine local hostname.");
		}

		try {
			// Only an absent property yields "0". A SecurityException leaves instance null.
			instance = System.getProperty("com.dravavik.instance");
			if (instance == null)
				instance = "0";
		} catch (SecurityException sex) {
			System.err.println(
					"LoggerCategoryFactory: could not get System " + "property: Infonow.instance");
		}
	}

	/* Methods */
	public org.apache.log4j.Logger makeNewLoggerInstance(String name) {
		// All loggers from one factory share the hostname and instance captured in its
		// constructor.
		org.apache.log4j.Logger result = new LoggerCategory(name, hostname, instance);
		// A bundle set later applies only to loggers created after that call.
		if (messageBundle != null) {
			result.setResourceBundle(messageBundle);
		}
		return result;
	}

	/**
	 * Set the resource bundle given to newly created loggers.
	 * 
	 * @param bundle
	 *            the message bundle.
	 */
	public void setMessageBundle(ResourceBundle bundle) {
		messageBundle = bundle;
	}

}
