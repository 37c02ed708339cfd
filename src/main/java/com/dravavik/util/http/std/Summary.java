package com.dravavik.util.http.std;

import java.io.Serializable;

/**
 * All-important SID and last use.
 */
public class Summary implements Serializable {

	/**
	 * A serializable copy taken at snapshot time; it does not change when the session is later
	 * used.
	 */
	private String id;
	private long lastAccess;

	public Summary(SessionWrapper sw) {
		id = sw.getId();
		lastAccess = sw.getLastAccessedTime();
	}

	public long getLastAccessedTime() { return lastAccess; }

	public String getId() { return id; }
} // end of Summary class
