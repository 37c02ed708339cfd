/*
 * Wraps a multipart request so its session comes from a SessionWrapperFactory and is identified by
 * the SID request parameter. Both constructors pass the request to the superclass and then wrap
 * the container session (creating one if needed). Every getSession call returns that single
 * wrapped session.
 */
package com.dravavik.util.http.std;

import com.dravavik.util.http.MultipartRequest;
import com.dravavik.util.http.RequestWrapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class MultiRequestWrapper extends MultipartRequest implements RequestWrapper {
	protected SessionWrapper session;
	
	public MultiRequestWrapper(HttpServletRequest req, HttpServletResponse resp, SessionWrapperFactory factory) throws InterruptedException {
		super(req);
		session = factory.wrapSession(this, resp, req.getSession(true));
	}
	
	public MultiRequestWrapper(HttpServletRequest req, HttpServletResponse resp, SessionWrapperFactory factory, int maxSize) throws InterruptedException {
		super(req, maxSize);
		session = factory.wrapSession(this, resp, req.getSession(true));
	}
	
	// RequestWrapper
	public String getRequestedSessionId() {
		return getParameter("SID");
	}
	
	// RequestWrapper
	public HttpSession getSession(boolean create) {
		// With create false, returns null when the SID parameter is absent or differs from the
		// wrapped session's id; with create true, returns the wrapped session regardless.
		if (!create && !isRequestedSessionIdValid()) return null;
		return session;
	}
	
	// RequestWrapper
	public HttpSession getSession() {
		return getSession(true);
	}
	
	// RequestWrapper
	public boolean isRequestedSessionIdValid() {
		return session.getId().equals(getRequestedSessionId());
	}
	
	// RequestWrapper
	public HttpServletRequest unwrap() {
		return (HttpServletRequest)getRequest();
	}
}
