/*
 * UtilException subtype for the notify package, built with or without a message.
 */
package com.dravavik.util.notify;

import com.dravavik.util.UtilException;

public class NotifyException extends UtilException {

	public NotifyException() {
	}

	public NotifyException(String emsg) {
		super(emsg);
	}
}
