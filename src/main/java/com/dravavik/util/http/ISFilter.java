/*
 * Prepares each request before the rest of the filter chain runs, steered by init-params that all
 * default to on. When maintenance is enabled, a JNDI mode other than ACTIVE forwards the request
 * to a configured page and stops the chain. Otherwise multipart requests may be wrapped, and
 * visibility, locale and image-server path are resolved and stored in the session and servlet
 * context. A ThreadContext holding those values, the session ID and a fresh request ID is built,
 * and the chain runs inside ThreadContext.doAs with it. Servlet paths ending in auto.jsp skip all
 * session work and get a context whose only entry is a fixed session ID.
 */
package com.dravavik.util.http;

import com.dravavik.util.auxil.ID;
import com.dravavik.util.auxil.Util;
import com.dravavik.util.env.MDCUtil;
import com.dravavik.util.env.thread.ContextAction;
import com.dravavik.util.env.thread.ContextActionException;
import com.dravavik.util.env.thread.ThreadContext;
import com.dravavik.util.log.Logger;

import java.io.IOException;
import java.util.Locale;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.jstl.core.Config;

/**
 *	<BR>Used in conjunction with ThreadContext,
 *	ISFilter sets up some web application specific aspects of the 
 *	thread context.  Use of this filter is strictly optional.  
 */
public class ISFilter implements Filter, HttpConstants { 

	/**
	 * Set by init and cleared by destroy; findParam, wrapRequest, the timeout URL lookup,
	 * setVisibility, setLocale and doMaintenance all read init-params through it.
	 */
	protected FilterConfig config = null;

	// Logging
	protected static Logger log = new Logger("ISFilter");

	/**
	 * Compared with the request scheme and with the start of the stored image server path in
	 * setImageServer.
	 */
	private static final String SECURE_SCHEME = "https";

	public void init(FilterConfig config) { 
		this.config = config;
	}

	/**
	 * Hook that returns false here, so the timeout redirect in doFilter runs only if a subclass
	 * overrides this.
	 */
	protected boolean hasEndUsersSessionExpired(final HttpServletRequest request) {
	    return false;
	}
	
	private String getServerContextPathURL(final HttpServletRequest request) {
	    StringBuilder result = new StringBuilder(request.getScheme());
	    result.append("://").append(request.getServerName()).append(":")
		    .append(request.getServerPort()).append(request.getContextPath());
	    return result.toString();
	}
	
	private String getSessionTimeoutDetectedUrl(final HttpServletRequest request) {
            // The init-param sessionTimeoutDetectionUrl wins when present; otherwise the context
            // root URL is used.
            final String result = this.config.getInitParameter("sessionTimeoutDetectionUrl");
	    if (result != null) {
		return result;
	    } else {
		return getServerContextPathURL(request);
	    }
	}
	
	public void doFilter(final ServletRequest request, final ServletResponse response, 
		final FilterChain chain) throws IOException, ServletException {

	    // Each flag is true when its init-param is missing or exactly "true", so "false", "TRUE"
	    // or any other value turns that step off.
	    final boolean doingMaintenance = findParam("doMaintenance");
	    final boolean doingMDC = findParam("doMDC");
	    final boolean doingMultipart = findParam("doMultipart");

	    try {
		// A naming failure here or in any helper is logged and rethrown as a ServletException by
		// the outer catch.
		Context env = (Context)(new InitialContext()).lookup("java:comp/env");
		
		if (doingMaintenance) {
		    // False means the request has already been forwarded to a maintenance page, so the
		    // chain must not run as well.
		    if (! doMaintenance(env, request, response)) {
			return;
		    }
		}
		
		final ServletRequest req;
		if (doingMultipart) {
		    req = wrapRequest(request);
		} else {
		    // leave request alone
                    req = request;
		}
		
		final ThreadContext tctx;
		if ( ((HttpServletRequest) request).getServletPath().endsWith("auto.jsp") ) {
		    tctx = new ThreadContext();
		    tctx.put("sessionID", new ID("auto_jsp"));
		} else {
		    // Must come before makeThreadContext, which reads the visibility and locale attributes
		    // that this call writes into the session.
		    setSessionInfo(env, req, response);
		    tctx = makeThreadContext(env, request);
		}
		
                if (hasEndUsersSessionExpired((HttpServletRequest) request)) {
		    final String sessionTimeoutDetectedUrl = getSessionTimeoutDetectedUrl((HttpServletRequest) request);
	            ((HttpServletResponse) response).sendRedirect(sessionTimeoutDetectedUrl);
		    log.info("HttpSession timeout detected : Max inactive interval <"
			    + ((HttpServletRequest) request).getSession().getMaxInactiveInterval()
			    + "> seconds has been exceeded");
		    return;
		}

		try {
		    // The rest of the chain runs as the action handed to ThreadContext.doAs with tctx;
		    // checked exceptions thrown from run come back wrapped in ContextActionException.
		    ThreadContext.doAs(tctx, new ContextAction() {
			    public Object run() throws IOException, ServletException {
				if (doingMDC) {
				    MDCUtil.updateMDC();
				}
				chain.doFilter(req, response);
				return null;
			    }
			} );
		} catch (ContextActionException cae) {
		    // Unwrapping lets callers see the original IOException or ServletException; any other
		    // cause is wrapped in a RuntimeException.
		    final Throwable cause = cae.getCause();
		    // rethrow the wrapped cause with its own type
		    if (cause instanceof IOException) {
			throw (IOException)cause;
		    } else if (cause instanceof ServletException) {
			throw (ServletException)cause;
		    } else {
			throw new RuntimeException("unidentified cause in \"doAs(doFilter())\"", cause);
		    }
		}
	    } catch (NamingException ne) {
		log.warn("ISFilter: doFilter: error", ne);
		throw new ServletException("unable to perform standard actions", ne);
	    } catch (ClassCastException cce) {
		log.warn("ISFilter: doFilter: error", cce);
		throw new ServletException("unable to perform standard actions", cce);
	    }
	}

    private boolean findParam(String param) {
	String val = config.getInitParameter(param);
	return (val == null) || val.equals("true");
    }

    private ThreadContext makeThreadContext(Context env, ServletRequest req) {
	ThreadContext result = new ThreadContext();

	HttpSession session = ((HttpServletRequest)req).getSession();

	// A new ID per request, while the session ID is rebuilt from the container's session ID
	// string.
	ID reqID = new ID(ID.Type.REQUEST);

	result.put("visibility", session.getAttribute(SESSION_VIS));
	result.put("locale", session.getAttribute(SESSION_LOC));
	result.put("sessionID", new ID(session.getId()));
	result.put("requestID", reqID);

	return result;
    }

	private ServletRequest wrapRequest(ServletRequest origReq) throws NamingException {
	    // only http servlets can go into this chain
	    if (! (origReq instanceof HttpServletRequest)) {
		return origReq;
	    }
	    HttpServletRequest hreq = (HttpServletRequest)origReq;

	    // A missing or non-numeric init-param leaves this at 0, which is passed on unchanged.
	    int maxLength = 0;
	    try {
		maxLength = Integer.parseInt(config.getInitParameter("multipart-max-length"));
	    } catch (Exception e) {
		// ignore all errors
	    }

	    String type = hreq.getContentType();
	    // Lowercasing lets "Multipart/Form-Data; boundary=x" match; any other content type returns
	    // the request unwrapped.
	    if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
		return new MultipartRequest(hreq, maxLength);
	    }
		
	    return hreq;
	}

    

    private void setSessionInfo(Context env, ServletRequest req, ServletResponse res)
	throws NamingException, ServletException {

	// Order matters: setImageServer reads the visibility attribute that setVisibility stores, and
	// throws if it is absent.
	setVisibility(env, req, res);
	setLocale(env, req, res);
	setImageServer(req, res);
    }

	private void setImageServer(ServletRequest req, ServletResponse res) throws ServletException {
	    
	    HttpSession session = ((HttpServletRequest)req).getSession();
	    ServletContext context = session.getServletContext();	    
	    // Boolean.valueOf of a null attribute is false, so the path is always computed on the
	    // first request the context sees.
	    boolean isSessionInfoSet = Boolean.valueOf((String) context.getAttribute(CONTEXT_INFO));
	    String requestScheme = req.getScheme();
	    
	    // Once the context is marked, plain requests keep the stored path, and an https request
	    // recomputes it only when the stored path does not already start with https.
	    if (isSessionInfoSet && (requestScheme != null)) {
		if (!requestScheme.equals(SECURE_SCHEME)) {
		    return;
		}
		String secureImageServerPath = (String) context.getAttribute(CONTEXT_IMAGE);
		if (secureImageServerPath != null 
			&& secureImageServerPath.length() >= SECURE_SCHEME.length()
			&& secureImageServerPath.substring(0, 5).equals(SECURE_SCHEME)) {
		    return;
		}
	    }

	    final StringBuilder sb = new StringBuilder();
	    String vis = (String) session.getAttribute("com.dravavik.visibility");
	    if (vis == null) {
		throw new ServletException("unable to set image server path");
	    }

	    sb.append(requestScheme + "://shared");
	    if ("T".equals(vis))
		sb.append(".test");
	    sb.append(".via.imagehost");
	    // the port and server name decide the image server domain
	    if ((req.getServerPort() != 8080)
		    && (req.getServerName().indexOf(".qc") == -1)
		    && (req.getServerName().indexOf(".qa") == -1)
	    ) {
		sb.append(".example");
	    } else if (req.getServerName().indexOf(".qc") != -1) {
		sb.append(".qc.example");
	    } else {
		sb.append(".qa.example");
	    }
	    sb.append("/images/");

	    // Both attributes are written under the context's lock so writers from different requests
	    // do not interleave them.
	    synchronized (context) {
		context.setAttribute(CONTEXT_IMAGE, sb.toString());
		context.setAttribute(CONTEXT_INFO, "true");
	    }
	}
	
	private void setVisibility(Context env, ServletRequest req, ServletResponse res)
	throws NamingException, ServletException {

	HttpSession session = ((HttpServletRequest)req).getSession();

	// Precedence: request parameter, then session, then JNDI visibility overridden by the context
	// init-param, then JNDI system/visibility.default, then "T".
	String vis = req.getParameter(PARAM_VIS);
	if (vis == null) {
	    // check the session
	    vis = (String)session.getAttribute(SESSION_VIS);
	}
	if (vis == null) {
	    // look in the tool.xml file
	    try { 
		vis = (String)env.lookup("visibility");
	    } catch (NamingException ne) {
		vis = null;
	    }
	    // look in the server.xml file

	    String vis2 = config.getServletContext().getInitParameter("visibility");
	    // When both sources are set, the init-param wins and the clash is only logged, unlike
	    // setLocale, which fails in the same case.
	    if (vis2 != null) {
		if (vis != null) {
		    log.info("visibility set via JNDI (tool.xml or java:comp/env/visibility) AND in context init-param (server.xml or web.xml); using init-param = " + vis2);
		}
		vis = vis2;
	    }
	}

	if (vis == null) {
	    try { 
		vis = (String)env.lookup("system/visibility.default");
	    } catch (NamingException ne2) {
		vis = "T";
	    }
	}

	// Written on every request, so a value given once as a request parameter persists in the
	// session for later requests.
	session.setAttribute(SESSION_VIS, vis);
    }

    private void setLocale(Context env, ServletRequest req, ServletResponse res)
	throws NamingException, ServletException {

	HttpSession session = ((HttpServletRequest)req).getSession();
	Locale loc = null;

	// first must always be:
	String locstr = req.getParameter(PARAM_LOC);
	// The regex strips everything but whitespace, ASCII letters, digits, underscore, hyphen and
	// characters from U+00A1 up before parsing; a null parse result falls through to the session
	// value.
	if (locstr != null) {
	    // remove all errant characters and do the lookup
	    loc = Util.parseLocale(locstr.replaceAll("[^\\sA-Za-z_0-9\u00a1-\uffff- ]*", ""));
	}

	if (loc == null) {
	    // look in the session
	    loc = (Locale)session.getAttribute(SESSION_LOC);
	}
	if (loc == null) {
	    // look in tool.xml
	    try { 
		loc = (Locale)env.lookup("locale");
	    } catch (NamingException ne) {
		loc = null;
	    }

	    // look in server.xml
	    Locale loc2 = null;
	    String loc2str = config.getServletContext().getInitParameter("locale");
	    if (loc2str != null) {
		loc2 = Util.parseLocale(loc2str);
	    }

	    // A locale configured in both JNDI and the context init-param is a configuration error
	    // that stops the request.
	    if (loc != null) {
		if (loc2 != null) {
		    throw new ServletException("locale set via JNDI (tool.xml) AND in context init-param (server.xml or web.xml); please pick one");
		}
	    } else {
		loc = loc2;
	    }
	}

	if (loc == null) {
	    // just defer to the request; this creates an "implied
	    // locale" which is persistent.. just use for setting the
	    // thread-local value.
	    if (req instanceof HttpServletRequest) {
		HttpServletRequest hreq = (HttpServletRequest)req;
		String acceptLang = hreq.getHeader("accept-language");
		// getLocale is used only when the header is present, since without it
		// ServletRequest.getLocale returns the server's default locale.
		if (acceptLang != null && acceptLang.length() > 0) {
		    loc = hreq.getLocale();
		}
	    }
	}

	if (loc == null) {
	    // default locale
	    loc = Locale.US;
	}

	// The chosen locale is stored in the session, as the JSTL fmt locale for the session, and on
	// the response.
	session.setAttribute(SESSION_LOC, loc);
	/*
	 *  XXX : this arguably should be done on a request basis
	 * and not on a session basis.
	 */

	Config.set(session, "javax.servlet.jsp.jstl.fmt.locale", loc);

	res.setLocale(loc);
    }
    
    private boolean doMaintenance(Context env, ServletRequest req, ServletResponse res) 
	throws NamingException, ServletException, IOException {

	// A missing JNDI entry throws NamingException, which doFilter turns into a ServletException.
	String mode = (String)env.lookup("com.dravavik.mode");
	if (! "ACTIVE".equals(mode) ) {
	    // Example: mode MAINT looks up the JNDI entry MAINTPage, whose value must be a
	    // context-relative path for the dispatcher.
	    String pageEntry = mode + "Page";
	    String whereTo = (String)env.lookup(pageEntry);
	    log.debug("MaintFilter: doMaint: in maintenance mode " + mode + ": redirecting to " + whereTo);

	    RequestDispatcher disp = config.getServletContext().getRequestDispatcher(whereTo);
	    disp.forward(req, res);

	    return false;
	}
	return true;
    }



	/**
	 * Clears the config reference; init must run again before doFilter can read init-params.
	 */
	public void destroy() { 
		config = null;
	}
}
