/*
 * Signals a rejected password as a specific kind of LoginException.
 */
package com.dravavik.util.user;

public class InvalidPasswordException extends LoginException {

	public InvalidPasswordException() {
		super();
	}

	public InvalidPasswordException(String message) {
		super(message);
	}
}
