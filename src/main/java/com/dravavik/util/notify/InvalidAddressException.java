/*
 * AddressException subtype that Email throws when its validator rejects an address.
 */
package com.dravavik.util.notify;

import javax.mail.internet.AddressException;

public class InvalidAddressException extends AddressException {

	public InvalidAddressException() {
	}

	public InvalidAddressException(String emsg) {
		super(emsg);
	}
}
