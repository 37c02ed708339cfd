/*
 * Decides whether an address string is accepted before Email puts it on a message.
 */
package com.dravavik.util.notify;

public interface EmailValidator {

	public boolean isValid(String email);
}
