package com.dravavik.util.http;

import java.io.Serializable;

/**
 * indicates that a connection could not be configured as its settings ask,
 * for example by {@link SecuritySetup}.
 */
public class ConfigurationException extends Exception implements Serializable {
	public ConfigurationException(String msg) {
		super(msg);
	}

	public ConfigurationException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
