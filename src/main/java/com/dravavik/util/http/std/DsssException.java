/*
 * Checked exception with an optional message and no state beyond Exception.
 */
package com.dravavik.util.http.std;

public class DsssException extends Exception {
	public DsssException() {
		super();
	}
	public DsssException(String errMsg) {
		super(errMsg);
	}
}
