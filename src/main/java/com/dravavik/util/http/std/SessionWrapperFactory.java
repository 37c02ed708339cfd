/*
 * Binds one SessionManager to one ServletContext, so callers pass only the request, response and
 * existing session; each call goes straight to SessionManager.wrapSession, which returns the
 * session already locked for the calling thread.
 */
package com.dravavik.util.http.std;

import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.http.RequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class wraps session management for a given
 * servlet context.
 */
public class SessionWrapperFactory implements HttpConstants {

	private SessionManager manager;
	private ServletContext servletCxt;

	public SessionWrapperFactory(SessionManager manager,
							   ServletContext scxt) {
		this.manager = manager;
		this.servletCxt = scxt;
	}

	public SessionWrapper wrapSession(RequestWrapper request, HttpServletResponse response, HttpSession session)
	throws InterruptedException {
		return manager.wrapSession(request, response, session, servletCxt);
	}

}
