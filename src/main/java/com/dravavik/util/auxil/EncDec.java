package com.dravavik.util.auxil;

/**
 * Reads encrypted settings (passwords).  Encrypted values are the code's own hidden
 * secrets and can't be read in this build: configurations use the clear-text settings
 * (<code>clearPassword</code>, <code>keyStorePass</code>) instead.
 */
public class EncDec {

	/**
	 * @param value an encrypted value
	 * @return null for null
	 * @throws UnsupportedOperationException for any other value
	 */
	public static String dec(String value) {
		if (value == null)
			return null;
		throw new UnsupportedOperationException("encrypted values can't be read: use the clear-text setting");
	}
}
