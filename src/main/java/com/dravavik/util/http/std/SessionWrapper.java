package com.dravavik.util.http.std;

import com.dravavik.util.auxil.ObjectConverter;
import com.dravavik.util.http.Session;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * This extends the {@link Session} class to augment
 * it with resource consumption control and
 * the ability to store itself in DSSS.
 */
public class SessionWrapper extends Session {

	/**
	 * A fixed copy of the session fields, so only this object and its attribute map are serialized
	 * to DSSS.
	 */
	private static class SerialForm implements Serializable {
		private String id;
		private long created;
		private long lastAccess;
		private boolean isnew;
		private boolean isvalid;
		private Map attributes;
		private int maxInactiveInterval;
	}

	/**
	 * State controller by which
	 * sessions are retrieved from, and sent to, DSSS.
	 */
	StateConnection connection = null;

	/**
	 * Is this session currently in use by a
	 * request thread?
	 */
	boolean isInUse = false;

	/**
	 * The last time this session was used by a thread.
	 */
	private long lastUsed = System.currentTimeMillis();

	/**
	 * The last time this session was swapped
	 * out of a thread.
	 */
	private long lastSwapped = 0L;

	public SessionWrapper(ServletContext sc) {
		super(sc);
	}

	public synchronized boolean tryToGetLock() {
		if (isInUse) {
			return false;
		} else {
			isInUse = true;
			return true;
		}
	}

	public synchronized void waitToGetLock()
	throws InterruptedException {
		while (isInUse) {
			wait();
		}
		isInUse = true;
	}

	public synchronized void releaseLock() {
		isInUse = false;
		notify();
	}

	/**
	 * No method in these files calls this, so lastUsed stays at its creation time unless some
	 * other code updates it.
	 */
	public void updateLastUsedTime() { lastUsed = System.currentTimeMillis(); }
	public long getLastUsedTime() { return lastUsed; }

	public void updateLastSwappedTime() { lastSwapped = System.currentTimeMillis(); }
	public long getLastSwappedTime() { return lastSwapped; }

	/**
	 * Returns the DSSS key, which has the form "<code>-<server key>". Any failure is reported as a
	 * SessionDataException.
	 */
	protected String save()
	throws SessionDataException {
		SerialForm sf = new SerialForm();
		sf.id = id;
		sf.created = created;
		sf.lastAccess = lastAccess;
		sf.isnew = isnew;
		sf.isvalid = isvalid;
		sf.attributes = attributes;
		sf.maxInactiveInterval = maxInactiveInterval;

		try {
			StateConnection connection = getConnection();
			return connection.save(ObjectConverter.serialize(sf));
		} catch (Exception e) {
			throw new SessionDataException("cannot save session: " + e.toString());
		}
	}

	/**
	 * The loader lets the serialized attributes resolve application classes. The id is overwritten
	 * with the one that was saved.
	 */
	protected void load(String restoreKey, ClassLoader loader)
	throws SessionDataException {
		try {
			StateConnection connection = getConnection();
			String alldata = connection.restore(restoreKey);
			SerialForm sf = (SerialForm) ObjectConverter.unserialize(alldata, loader);
			id = sf.id;
			created = sf.created;
			lastAccess = sf.lastAccess;
			isnew = sf.isnew;
			isvalid = sf.isvalid;
			attributes = sf.attributes;
			maxInactiveInterval = sf.maxInactiveInterval;
		} catch (Exception e) {
			throw new SessionDataException("cannot restore session: " + e.toString());
		}
	}

	private StateConnection getConnection() throws IOException {
		return new StateConnection();
	}

	/**
	 * This sets the flag without synchronization and without notifying threads that are waiting.
	 */
	void setInUseFlag(boolean inuse) {
		isInUse = inuse;
	}

	public boolean isInUseFlag() {
		return isInUse;
	}
}
