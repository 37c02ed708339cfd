/*
 * Builds a per-request context, an environment and a host-tagged logger, and stores them as the
 * page attributes "context", "environment" and "logger" before the body runs. Visibility and
 * locale come from request parameters, then the session, then the context defaults. Both are
 * written back to the session, so they persist across requests.
 */
package com.dravavik.util.http.std.tag;

import com.dravavik.util.auxil.ID;
import com.dravavik.util.auxil.Util;
import com.dravavik.util.env.bc.ContextAdapter;
import com.dravavik.util.env.bc.EnvironmentAdapter;
import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.log.ContextLogger;

import java.net.MalformedURLException;
import java.util.Locale;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/** A vanilla HTTP JSP Tag that sets up the context, environment and
  * logger page attributes for the current request. */
public class StartupTag 
extends TagSupport 
implements HttpConstants
{
  //////   Public Instance Methods   //////
  
  public int doStartTag() throws JspException
  {
    HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();

    String host = getHostName(req);
    ContextAdapter cxt = new ContextAdapter();
    setContextInfo(cxt,req);
    // Must follow setContextInfo, because the environment is built from the URL and directory that
    // call sets on the context.
    EnvironmentAdapter env = new EnvironmentAdapter(cxt.getURL(),cxt.getDir());
    ContextLogger log = new ContextLogger(cxt,host);
    pageContext.setAttribute("context",cxt);
    pageContext.setAttribute("environment",env);
    pageContext.setAttribute("logger",log);

    // The body is written straight to the page output, not buffered.
    return EVAL_BODY_INCLUDE; 
  }
  
  public int doEndTag() throws JspException { return EVAL_PAGE; }

  //////   Private Instance Methods   //////
  
    private String getHostName(HttpServletRequest req)
    {
        // This default is kept when hostSegment rejects the request URL as malformed.
        String host = "defaultHost";
        try
        {
            host = req.getRequestURL().toString();
            host = Util.hostSegment(host);
        }
        catch (MalformedURLException e) {}
        return host;
    }

  private void setContextInfo(ContextAdapter cxt, HttpServletRequest req)
  {
    HttpSession session = req.getSession();

    String vis = req.getParameter("VIS");
    if (null == vis) vis = (String) session.getAttribute( "com.dravavik.visibility" );
    if (null == vis) vis = cxt.getVisibility();
    // Written back on every request, so a VIS value given once stays in effect for the rest of the
    // session.
    session.setAttribute( "com.dravavik.visibility", vis );
    
    Locale loc = null;
    String locstr = req.getParameter("LOC");
    // An LOC value that Util.parseLocale turns into null falls through to the session locale.
    if (null != locstr) loc = Util.parseLocale(locstr);
    if (null == loc) 
      loc = (Locale) session.getAttribute( "com.dravavik.locale" );
    if (null == loc)
      loc = cxt.getLocale();
    session.setAttribute( "com.dravavik.locale", loc );

    cxt.setDir( getRequestDir(req) );
    cxt.setURL( getRequestURL(req) );
    // A fresh REQUEST ID is made on every call, while the session ID stays the same across
    // requests.
    cxt.setRequestId( new ID(ID.Type.REQUEST).toString() );
    cxt.setSessionId( session.getId() );
    cxt.setVisibility(vis);
    cxt.setLocale(loc);
  }

  private String getRequestURL(HttpServletRequest req)
  {
    StringBuffer requrl = new StringBuffer();
    String scheme = req.getScheme();
    // Any scheme other than https is written as http.
    if (scheme.equalsIgnoreCase("https")) requrl.append("https://");
    else if (scheme.equalsIgnoreCase("http")) requrl.append("http://");
    else requrl.append("http://"); // this should log an error report
    requrl.append( req.getServerName() );
    int port = req.getServerPort();
    if (port != 80) requrl.append(":").append( String.valueOf(port) );
    requrl.append( req.getContextPath() ).append("/");
    return requrl.toString();
  }

  private String getRequestDir(HttpServletRequest req)
  {
    ServletConfig sc = ((Servlet)pageContext.getPage()).getServletConfig();
    // Real filesystem path of the web application root, reached through the JSP page's servlet
    // config.
    return sc.getServletContext().getRealPath("/");
  }

}
