package com.dravavik.util.http;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * a superclass for creating Filter's which want to wrap their requests.
 *
 */
public abstract class WrapFilter implements Filter {
	protected FilterConfig config = null;

	public void init(FilterConfig config) {
		this.config = config;
	}

	public void destroy() {
		config = null;
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		if (!safeToWrap(req, res)) {
			unsafeResponse(req, res);
			return;
		}
		ServletRequest reqWrap = null;
		ServletResponse resWrap = null;
		try {
			reqWrap = wrapRequest(req, res);
			if (reqWrap != null) {
				resWrap = wrapResponse(reqWrap, res);
			}
			if (resWrap != null) {
				chain.doFilter(reqWrap, resWrap);
			}
		} finally {
			try {
				if (reqWrap != null) {
					unwrapRequest(reqWrap);
				}
			} finally {
				if (resWrap != null) {
					unwrapResponse(resWrap);
				}
			}
		}
	}

	/**
	 * check to see if it's a good idea to wrap this request.
	 *
	 * @return true if it's safe to wrap, false otherwise.
	 */
	protected abstract boolean safeToWrap(ServletRequest req, ServletResponse res);

	/**
	 * callback for when we cannot wrap the given request. By default sends a
	 * 503 error to the response.
	 */
	protected void unsafeResponse(ServletRequest req, ServletResponse res) {
		try {
			((HttpServletResponse) res).sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE, "The maximum amount of user sessions "
					+ "have been reached on this server. Please try again later.");
		} catch (IOException e) {
		} catch (java.lang.ClassCastException e) {
		}
	}

	/**
	 * override this method to wrap the given Request before it is passed down
	 * the Filter chain.
	 */
	protected abstract ServletRequest wrapRequest(ServletRequest req, ServletResponse res) throws ServletException;

	/**
	 * override this method to wrap the given Response before it is passed down
	 * the Filter chain.
	 */
	protected abstract ServletResponse wrapResponse(ServletRequest req, ServletResponse res) throws ServletException;

	/**
	 * override this method to unwrap the given Request after the chain has
	 * completed.
	 */
	protected abstract ServletRequest unwrapRequest(ServletRequest req) throws ServletException;

	/**
	 * override this method to unwrap the given Response after the completion of
	 * the chain.
	 */
	protected abstract ServletResponse unwrapResponse(ServletResponse res) throws ServletException;
}
