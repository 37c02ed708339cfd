package com.dravavik.util.html.form;

import com.dravavik.util.UtilException;

/**
 * Thrown by a {@link Validator} when an element names a format that it
 * does not know.
 */
public class IllegalFormatException extends UtilException {
	public IllegalFormatException(String msg) {
		super(msg);
	}
}
