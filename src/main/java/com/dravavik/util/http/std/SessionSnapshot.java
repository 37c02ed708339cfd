/*
 * Builds a serializable picture of the live sessions: one Summary (ID and last access time) for
 * each SessionWrapper among the map's values, plus a count given by the caller, which
 * SessionManager.snapShot fills with its DSSS key count.
 */
package com.dravavik.util.http.std;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A minimal description of active sessions.
 */
public class SessionSnapshot implements Serializable {

	private int dsssCount;
	private List summaries;

	public SessionSnapshot(Map sessions, int dssscount) {
		this.dsssCount = dssscount;
		this.summaries = createSummaries(sessions);
	}

	/**
	 * Every value must be a SessionWrapper or the cast fails; an empty map gives an empty list.
	 */
	private static List createSummaries(Map sessions) {
		List summaries = new ArrayList();
		Iterator i = sessions.values().iterator();
		while (i.hasNext()) {
			SessionWrapper ses = (SessionWrapper) i.next();
			summaries.add(new Summary(ses));
		}
		return summaries;
	}

	public int getDsssCount() {
		return dsssCount;
	}

	public List getSummaries() {
		return summaries;
	}
} // end of SessionSnapshot class
