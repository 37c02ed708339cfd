/*
 * Checked exception with an optional message and no state of its own.
 */
package com.dravavik.util.http.std;

public class SessionDataException extends Exception {
	public SessionDataException() {
		super();
	}
	public SessionDataException(String errmsg) {
		super(errmsg);
	}
}
