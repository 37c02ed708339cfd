package com.dravavik.util.http;

import java.io.Serializable;

/**
 * indicates that a given type couldn't be determined. Used internally.
 */
class UnknownTypeException extends Exception implements Serializable {
	public UnknownTypeException() {
		super();
	}

	public UnknownTypeException(String msg) {
		super(msg);
	}
}
