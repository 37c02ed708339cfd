package com.dravavik.util.notify;

import java.io.Serializable;

/**
 * An EmailValidator that always return true on tests.
 * 
 */
public class NullEmailValidator implements Serializable, EmailValidator {

	public NullEmailValidator() {
	}

	/**
	 * Accepts every string, including null.
	 */
	public boolean isValid(String s) {
		return true;
	}
}
