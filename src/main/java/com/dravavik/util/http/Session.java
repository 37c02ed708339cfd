/*
 * Keeps a session's id, timestamps, flags and attributes in plain fields of one object. It adds
 * setters the servlet interface lacks, so callers can change the id, context, new flag and last
 * access time. reset restores the fresh state, so one instance can be reused as a new session.
 */
package com.dravavik.util.http;

import com.dravavik.util.auxil.ID;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * a simple in-memory HttpSession implementation.
 */
public class Session implements HttpSession {
	protected String id;
	protected ServletContext context;
	protected long created, lastAccess;
	protected boolean isnew = true;
	protected boolean isvalid = true;
	protected Map attributes = new HashMap();
	/**
	 * Only stored and returned; nothing in this class expires the session.
	 */
	protected int maxInactiveInterval = 0;

	public Session(ServletContext sc) {
		reset(sc);
	}

	public void reset(ServletContext sc) {
		context = sc;
		// A new id is drawn on each reset, so a reused object does not present the old session's
		// id.
		id = new ID(ID.Type.SESSION).toString();
		created = System.currentTimeMillis();
		lastAccess = System.currentTimeMillis();
		isnew = true;
		isvalid = true;
		maxInactiveInterval = 0;
		// Replaces the map, so no attribute survives a reset.
		attributes = new HashMap();
	}

	// implement HttpSession interface

	/* overrides */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/* overrides */
	public HttpSessionContext getSessionContext() {
		return null;
	}

	/* overrides */
	public ServletContext getServletContext() {
		return context;
	}

	public void setServletContext(ServletContext scxt) {
		context = scxt;
	}

	/* overrides */
	public long getCreationTime() {
		return created;
	}

	/* overrides */
	public long getLastAccessedTime() {
		return lastAccess;
	}

	public void updateLastAccessedTime() {
		lastAccess = System.currentTimeMillis();
	}

	/* overrides */
	public void invalidate() {
		// isvalid is only written in this class, never read; the other methods keep working on the
		// emptied map after this call.
		isvalid = false;
		attributes.clear();
	}

	/* overrides */
	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	/* overrides */
	public void setAttribute(String name, Object att) {
		attributes.put(name, att);
	}

	/* overrides */
	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	/* overrides */
	public Enumeration getAttributeNames() {
		// The key set is copied, so the enumeration does not reflect later changes to the
		// attributes.
		return new Vector<>(attributes.keySet()).elements();
	}

	/* overrides, deprecated */
	public void putValue(String name, Object obj) {
		// Every deprecated value method throws; callers must use the attribute methods instead.
		throw new UnsupportedOperationException();
	}

	/* overrides, deprecated */
	public Object getValue(String name) {
		throw new UnsupportedOperationException();
	}

	/* overrides, deprecated */
	public void removeValue(String name) {
		throw new UnsupportedOperationException();
	}

	/* overrides, deprecated */
	public String[] getValueNames() {
		throw new UnsupportedOperationException();
	}

	/* overrides */
	public boolean isNew() {
		return isnew;
	}

	/**
	 * The new flag stays true after construction or reset until a caller clears it here.
	 */
	public void setNew(boolean isnew) {
		this.isnew = isnew;
	}

	/* overrides */
	public int getMaxInactiveInterval() {
		return maxInactiveInterval;
	}

	public void setMaxInactiveInterval(int i) {
		maxInactiveInterval = i;
	}
}
