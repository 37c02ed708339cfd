/*
 * Names an email address category by a single string, with HOME and WORK predefined. equals and
 * hashCode use only that string, so valueOf("work") equals WORK and finds the same map entry.
 */
package com.dravavik.util.user;

import java.io.Serializable;

public class InternetAddressType implements Serializable {

	private String type;
	
	public InternetAddressType(String type) {
		this.type = type;
	}
	
	/**
	 * home email address
	 */
	public static final InternetAddressType HOME = new InternetAddressType("home");
	
	/**
	 * work or business email address
	 */
	public static final InternetAddressType WORK = new InternetAddressType("work");
	
	/**
	 * Get an <code>InternetAddressType</code> from its string rep.
	 */
	public static InternetAddressType valueOf(String s) {
		return new InternetAddressType(s);
	}
	
	public boolean equals(Object ob) {
		if(!(ob instanceof InternetAddressType))
			return false;
		InternetAddressType iat = (InternetAddressType)ob;
		return type.equals(iat.type);
	}

	public int hashCode() { return type.hashCode() + 1078601; }
	
	public String toString() {
		return type;
	}
}
