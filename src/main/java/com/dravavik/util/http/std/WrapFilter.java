/*
 * Wraps each HTTP request in a MultiRequestWrapper and each HTTP response in a ResponseWrapper,
 * then removes those wrappers on the way out. The request wrapper gets its sessions from a
 * SessionWrapperFactory built over one SessionManager. Before wrapping a response, the filter
 * reads the application mode from JNDI; unless the mode is ACTIVE, it redirects to that mode's
 * page and returns null. unwrapRequest hands the session back to the manager before returning the
 * inner request. Non-HTTP objects pass through every hook unchanged.
 */
package com.dravavik.util.http.std;

import com.dravavik.util.http.HttpConstants;

import java.io.IOException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/** A vanilla HTTP Servlet Filter that configures the request and response wrappers. */
public class WrapFilter extends com.dravavik.util.http.WrapFilter implements HttpConstants {

    /**
     * Static, so every filter instance and every request share one session store.
     */
    private static SessionManager manager = new SessionManager();

    /**
     * Set by wrapRequest when it builds a new wrapper and not cleared in this class. While it is
     * false, unwrapRequest returns its argument untouched.
     */
    private boolean didWrap = false;

    //////   Protected Instance Methods   //////

    protected boolean safeToWrap(ServletRequest req, ServletResponse res) {
        return true;
    }

    protected ServletRequest wrapRequest(ServletRequest req, ServletResponse res) throws ServletException {

        HttpServletRequest hreq;
        HttpServletResponse hres;
        try {
            // A failed cast on either object means the pair is not HTTP, so the request goes on
            // unwrapped.
            hreq = (HttpServletRequest) req;
            hres = (HttpServletResponse) res;
        }
        catch (ClassCastException cce) {
            return req;
        }
        ServletContext scxt = config.getServletContext();
        HttpServletRequestWrapper rw;

        try {
            // A request that is already a MultiRequestWrapper is reused as is, so no second layer
            // is added and didWrap is left unchanged.
            rw = (MultiRequestWrapper) hreq;
        }
        catch (ClassCastException cce) {
            try {
                rw = new MultiRequestWrapper(hreq,
                        hres,
                        new SessionWrapperFactory(manager, scxt));
                didWrap = true;
            }
            catch (InterruptedException e) {
                throw new ServletException("interrupted request", e);
            }
        }
        return rw;

    }

    protected ServletResponse wrapResponse(ServletRequest req, ServletResponse res) throws ServletException {
        HttpServletRequest hreq;
        HttpServletResponse hres;
        try {
            hreq = (HttpServletRequest) req;
            hres = (HttpServletResponse) res;
        }
        catch (ClassCastException cce) {
            return res;
        }

        // check if application is in
        // non-ACTIVE mode
        try {
            // A failed lookup, a missing mode entry (calling equals on null throws
            // NullPointerException) or a non-String entry lands in the empty catches below, and
            // the response is then wrapped as in ACTIVE mode.
            Context ctx = (Context) (new InitialContext()).lookup("java:comp");
            String mode = (String) ctx.lookup("env/com.dravavik.mode");
            if (!mode.equals("ACTIVE")) {
                StringBuffer newurl = new StringBuffer(hreq.getContextPath());
                // The page comes from the env entry named after the mode plus "Page". For example,
                // mode MAINT with MAINTPage "/maint.jsp" under context path "/app" gives
                // "/app/maint.jsp".
                newurl.append((String) ctx.lookup("env/" + mode + "Page"));

                if (!hreq.getRequestURL().toString().endsWith(newurl.toString())) {
                    try {
                        log.debug("redirecting URL '" + hreq.getRequestURL() + "' to "
                                + newurl);

                        hres.sendRedirect(newurl.toString());
                    }
                    catch (IOException ioe) {
                        log.warn("failed attempt to redirect URL '"
                                + hreq.getRequestURL() + "' to " + newurl, ioe);
                    }

                    // null replaces the wrapper whether or not the redirect was actually sent.
                    return null;
                }
            }
        }
        catch (NamingException ne) {
        }
        catch (NullPointerException npe) {
        }
        catch (ClassCastException cce) {
        }

        // wrap the response and pass on
        HttpServletResponseWrapper rw;
        try {
            // As with requests, an existing ResponseWrapper is passed on rather than wrapped
            // again.
            rw = (ResponseWrapper) hres;
        }
        catch (ClassCastException cce) {
            rw = new ResponseWrapper(hreq, hres);
        }
        return rw;
    }

    protected ServletRequest unwrapRequest(ServletRequest req) throws ServletException {
        if (!didWrap) return req;
        HttpServletRequestWrapper hreqw;
        try {
            hreqw = (HttpServletRequestWrapper) req;
        }
        catch (ClassCastException cce) {
            return req;
        }
        try {
            // Returns the session to the manager only when it is a SessionWrapper; any other
            // session type is left alone.
            SessionWrapper ses = (SessionWrapper) hreqw.getSession();
            manager.unwrapSession(ses);
        }
        catch (ClassCastException cce) {
        }
        // Only one wrapper layer is removed.
        return hreqw.getRequest();
    }

    protected ServletResponse unwrapResponse(ServletResponse res) throws ServletException {
        HttpServletResponseWrapper hresw;
        try {
            hresw = (HttpServletResponseWrapper) res;
        }
        catch (ClassCastException cce) {
            return res;
        }
        return hresw.getResponse();
    }
}
