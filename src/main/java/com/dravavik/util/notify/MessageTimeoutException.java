/*
 * MessagingException that keeps the allowed delivery time in milliseconds; Email.deliverMessage
 * throws it when sending takes longer.
 */
package com.dravavik.util.notify;

import javax.mail.MessagingException;

public class MessageTimeoutException extends MessagingException {
	long timeout;

	public MessageTimeoutException(long ms) {
		timeout = ms;
	}

	public MessageTimeoutException(long ms, String s) {
		super(s);
		timeout = ms;
	}
}
