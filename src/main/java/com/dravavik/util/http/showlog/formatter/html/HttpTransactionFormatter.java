/*
 * Renders, for each log message whose payload is an HttpServletRequest, a series of HTML tables
 * for the request (parameters, attributes, details, headers, security, cookies), then its session,
 * then the servlet context reached through that session. The base class only passes such messages
 * to format(), because getLogClassTypes() switches its class filter on. Each call appends to the
 * base class buffer, and writeTo() later wraps the whole buffer in one getHeader()/getFooter()
 * pair. The instance keeps a running count of formatted requests, so the second and later requests
 * are shown as redirects in sections of their own.
 */
package com.dravavik.util.http.showlog.formatter.html;

import com.dravavik.util.http.showlog.LogMessage;
import com.dravavik.util.http.showlog.formatter.ShowLogFormatter;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The <code>HttpTransactionFormatter</code> prints out data that pertain
 * to a logged <code>HttpServletRequest</code>.  This
 * includes request, session, and servlet context areas.
 * This gives you a means to watch each request's parameters,
 * attributes, etc.
 */
public class HttpTransactionFormatter extends ShowLogFormatter {
  /**
   * Used by the base class through isAssignableFrom, so any implementation of HttpServletRequest
   * is accepted; a null message or one of any other type is rejected before format() is called.
   */
  private static final Class[] LOG_CLASS_TYPES =
  {HttpServletRequest.class};

  /**
   * Counts the requests this instance has formatted; it is only incremented, never reset, so it
   * covers the whole life of the formatter.
   */
  private int requestNum;

  public HttpTransactionFormatter() {
    super();
    requestNum = 0;
  }

  /**
   * Restricts this formatter to log messages that are
   * <code>HttpServletRequest</code>s.
   *
   * @return The accepted log message class types.
   */
  protected Class[] getLogClassTypes() {
    // Returning a non-null array turns class filtering on in the base class; returning null there
    // would let every message through to format().
    return LOG_CLASS_TYPES;
  }

    /**
   * The <code>getHeader()</code> method appends the header information
   * that is required for the logs to be formatted correctly.  In the HTML
   * <code>ShowLogFormatter</code> implementation, this information contains
   * the HTML tags that describe the start of the HTML-formatted data.
   *
   * @param out      The <code>StringBuilder</code> to append the output to.
   */
  protected void getHeader(StringBuilder out) {
    // Only a font tag is left open here; every section that format() writes opens and closes its
    // own table, so the footer only has to close this font tag.
    out.append("<font face='Times New Roman' size=3 color=000000>");
    out.append("<br><br><br>\n");
    out.append("<hr size=5>\n");
    out.append("<center><h2>HTTP Request Summary</h2></center>\n");
    out.append("<hr size=5>\n");
  }

    /**
   * The <code>getFooter()</code> method appends the closer information
   * that is required for the logs to be formatted correctly.  In the HTML
   * <code>ShowLogFormatter</code> implementation, this information contains
   * the HTML tags that describe the end of the HTML-formatted data.
   *
   * @param out      The <code>StringBuilder</code> to append the output to.
   */
  protected void getFooter(StringBuilder out) {
    // Closes the font tag opened by getHeader(); format() also calls it between requests to end
    // the previous request's block.
    out.append("</font>");
  }

  /**
   * The <code>format()</code> method formats the <code>LogMessage</code> parameter
   * into the custom <code>String</code> representation of the of the message.
   *
   * @param log The log message to apply the custom formatting to.
   *
   * @return A <code>String</code> representing the formatted log data.
   */
  protected String format(LogMessage log) {
    // Collects the whole section for one request and returns it as a string; the base class then
    // appends it to its buffer.
    StringBuilder sb = new StringBuilder();
    HttpServletRequest r;
    // Messages that arrive through log() have already passed the class filter; if the cast fails
    // anyway, the catch leaves the builder empty and an empty string is returned.
    try {
      // Should always be a request...
      r = (HttpServletRequest) log.getMessage();

      // Incremented before the test, so the first request counts as 1 and takes the else branch.
      requestNum++;

      // From the second request on, the footer closes the previous block and the header reopens
      // one. For two requests the output reads header, request 1, footer, header, request 2,
      // footer, where the last footer comes from writeTo().
      if (requestNum > 1) {
        getFooter(sb);
        getHeader(sb);
        sb.append("<center><h3>");
        sb.append("Redirected Request: <br>");
        sb.append(escapeHtml(r.getRequestURL()));
        sb.append("</h3></center>");
      } else {
        sb.append("<h3><center>");
        sb.append("Request: <br>");
        sb.append(escapeHtml(r.getRequestURL()));
        sb.append("</h3></center>");
      }

      // Sections always appear in the order request, session, context. Both later methods call
      // getSession(false) themselves, so this method keeps no session of its own.
      formatRequest(sb, r);
      formatSession(sb, r);
      formatContext(sb, r);

    } catch (ClassCastException cce) {
      // Not a request; nothing to format.
    }
    return sb.toString();
  }


  /**
   * Appends six tables in a fixed order, each opened with a header cell and closed with the pre,
   * row and table end tags that the later sections rely on.
   */
  private void formatRequest(StringBuilder out, HttpServletRequest request) {

    /***********************/
    /** Request Parameters */
    /***********************/
    out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
    out.append("<th align=left bgcolor=FFFFFF>");
    out.append("Request Parameters");
    out.append("</th>\n");
    out.append("<tr><td><pre>");

    // Collections.list copies the enumeration into a new list, and sort uses the natural order of
    // the names, which are Strings, so parameters appear in alphabetical order.
    List requestParamList = Collections.list(request.getParameterNames());
    Collections.sort(requestParamList);

    // When the request has no parameters, a placeholder line is written and the loop below runs
    // zero times.
    if (requestParamList.size() == 0)
      out.append("<br><center>No Parameters in Request.</center>\n");

    for (int i = 0; i < requestParamList.size(); i++) {
      String key = (String) requestParamList.get(i);
      out.append("<b>" + escapeHtml(key) + " = </b>");
      // getParameter gives only the first value of a parameter that has several. escapeHtml turns
      // a null into the text "null" through String.valueOf.
      out.append(escapeHtml(request.getParameter(key)) + "\n");
    }
    out.append("</pre></td></tr>\n");
    out.append("</table><br>\n");

    /***********************/
    /** Request Attributes */
    /***********************/
    out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
    out.append("<th align=left bgcolor=FFFFFF>");
    out.append("Request Attributes\n");
    out.append("</th>\n");
    out.append("<tr><td><pre>");

    List requestAttribList = Collections.list(request.getAttributeNames());
    Collections.sort(requestAttribList);

    // Attribute values can be any object, so they are shown through their toString() as called by
    // escapeHtml.
    if (requestAttribList.size() == 0)
      out.append("<br><center>No Attributes in Request.</center>\n");

    for (int i = 0; i < requestAttribList.size(); i++) {
      String key = (String) requestAttribList.get(i);
      out.append("<b>" + escapeHtml(key) + " = </b>");
      out.append(escapeHtml(request.getAttribute(key)) + "\n");
    }
    out.append("</pre></td></tr>\n");
    out.append("</table><br>\n");


    /*******************/
    /** Request Details */
    /*******************/
    out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
    out.append("<th align=left bgcolor=FFFFFF>");
    out.append("Request Details\n");
    out.append("</th>\n");
    out.append("<tr><td><pre>");

    out.append("<b>RequestURL = </b>");
    out.append(escapeHtml(request.getRequestURL()) + "\n");
    out.append("<b>RequestURI = </b>");
    out.append(escapeHtml(request.getRequestURI()) + "\n");
    out.append("<b>ContextPath = </b>");
    out.append(escapeHtml(request.getContextPath()) + "\n");
    out.append("<b>ServletPath = </b>");
    out.append(escapeHtml(request.getServletPath()) + "\n");
    out.append("<b>PathTranslated = </b>");
    out.append(escapeHtml(request.getPathTranslated()) + "\n");
    out.append("<b>PathInfo = </b>");
    out.append(escapeHtml(request.getPathInfo()) + "\n");
    out.append("<b>QueryString = </b>");
    out.append(escapeHtml(request.getQueryString()) + "\n");
    out.append("<b>Method = </b>");
    out.append(escapeHtml(request.getMethod()) + "\n");
    out.append("<b>Protocol = </b>");
    out.append(escapeHtml(request.getProtocol()) + "\n");
    out.append("<b>Scheme = </b>");
    out.append(escapeHtml(request.getScheme()) + "\n");
    out.append("<b>ServerName = </b>");
    out.append(escapeHtml(request.getServerName()) + "\n");
    out.append("<b>ServerPort = </b>");
    // The port is an int, so it is appended directly without escaping.
    out.append(request.getServerPort() + "\n");
    out.append("<b>RemoteAddr = </b>");
    out.append(escapeHtml(request.getRemoteAddr()) + "\n");
    out.append("<b>RemoteHost = </b>");
    out.append(escapeHtml(request.getRemoteHost()) + "\n");
    out.append("<b>CharacterEncoding = </b>");
    out.append(escapeHtml(request.getCharacterEncoding()) + "\n");
    out.append("<b>ContentLength = </b>");
    // The servlet API returns -1 here when the length is unknown, and that number is printed as it
    // is.
    out.append(request.getContentLength() + "\n");
    out.append("<b>ContentType = </b>");
    out.append(escapeHtml(request.getContentType()) + "\n");
    out.append("<b>Preferred Locale = </b>");
    out.append(escapeHtml(request.getLocale()) + "\n");
    // The label is written only when at least one locale exists; the do-while then prints every
    // locale followed by a space, with no newline after the last one.
    Enumeration locales = request.getLocales();
    if (locales != null && locales.hasMoreElements()) {
      out.append("<b>Accepted Locales = </b>");
      do {
        out.append(escapeHtml(locales.nextElement()) + " ");
      } while (locales.hasMoreElements());
    }

    out.append("</pre></td></tr>\n");
    out.append("</table><br>\n");

    /********************/
    /** Request Headers */
    /********************/
    out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
    out.append("<th align=left bgcolor=FFFFFF>");
    out.append("Request Headers\n");
    out.append("</th>\n");
    out.append("<tr><td><pre>");

    // Unlike parameters and attributes, an empty header list writes no placeholder, so the table
    // body stays empty.
    List headerNameList = Collections.list(request.getHeaderNames());
    Collections.sort(headerNameList);

    for (int i = 0; i < headerNameList.size(); i++) {
      String key = (String) headerNameList.get(i);
      out.append("<b>" + escapeHtml(key) + " = </b>");
      // getHeader returns only the first value of a header that is repeated.
      out.append(escapeHtml(request.getHeader(key)) + "\n");

    }

    out.append("</pre></td></tr>\n");
    out.append("</table><br>\n");

    /**************/
    /** Security */
    /**************/
    out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
    out.append("<th align=left bgcolor=FFFFFF>");
    out.append("Security\n");
    out.append("</th>\n");
    out.append("<tr><td><pre>");

    out.append("<b>Secure = </b>");
    // The Boolean wrapper prints as "true" or "false", which needs no escaping.
    out.append(new Boolean(request.isSecure()) + "\n");
    out.append("<b>RemoteUser = </b>");
    out.append(escapeHtml(request.getRemoteUser()) + "\n");
    out.append("<b>UserPrincipal = </b>");
    out.append(escapeHtml(request.getUserPrincipal()) + "\n");
    out.append("<b>AuthType = </b>");
    out.append(escapeHtml(request.getAuthType()) + "\n");


    out.append("</pre></td></tr>\n");
    out.append("</table><br>\n");


    /***********/
    /** Cookies */
    /***********/
    out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
    out.append("<th align=left bgcolor=FFFFFF>");
    out.append("Cookies\n");
    out.append("</th>\n");
    out.append("<tr><td><pre>");

    // The servlet API returns null rather than an empty array when the request carries no cookies,
    // so both cases are checked below.
    Cookie[] cookies = request.getCookies();

    if (cookies == null || cookies.length == 0)
      out.append("<br><center>No Cookies in Request.</center>\n");

    // The null check is repeated in the loop condition, so a missing cookie array ends the loop at
    // once instead of failing on length.
    for (int i = 0; cookies != null && i < cookies.length; i++) {
      out.append("<b>" + escapeHtml(cookies[i].getName()) + " = </b>");
      out.append(escapeHtml(cookies[i].getValue()) + "\n");
      out.append("    Version: " + cookies[i].getVersion() + "\n");
      out.append("     Domain: " + escapeHtml(cookies[i].getDomain()) + "\n");
      out.append("     MaxAge: " + cookies[i].getMaxAge() + "\n");
      out.append("       Path: " + escapeHtml(cookies[i].getPath()) + "\n");
      out.append("     Secure: " + new Boolean(cookies[i].getSecure()) + "\n");
      out.append("    Comment: " + escapeHtml(cookies[i].getComment()) + "\n");
    }

    out.append("</pre></td></tr>\n");
    out.append("</table><br>\n");

  }

  /**
   * Writes either a single placeholder table when there is no session, or an attribute table
   * followed by a details table.
   */
  private void formatSession(StringBuilder out, HttpServletRequest request) {

    // getSession(false) returns null when no session exists, so formatting a request never
    // creates one.
    HttpSession session = request.getSession(false);

    // With no session, the placeholder table is written and the method returns before any session
    // method is called.
    if (session == null) {
      out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
      out.append("<th align=left bgcolor=FFFFFF>");
      out.append("Session Attributes\n");
      out.append("</th>\n");
      out.append("<tr><td><pre>");
      out.append("<br><center>No Session for Request.</center>\n");
      out.append("</pre></td></tr>\n");
      out.append("</table><br>\n");
      return;
    }

    /******************/
    /** Session Attribs */
    /******************/
    out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
    out.append("<th align=left bgcolor=FFFFFF>");
    out.append("Session Attributes\n");
    out.append("</th>\n");
    out.append("<tr><td><pre>");

    // Session attribute names are sorted alphabetically, the same way as the request names above.
    List sessionAttribList = Collections.list(session.getAttributeNames());
    Collections.sort(sessionAttribList);

    if (sessionAttribList.size() == 0)
      out.append("<br><center>No Attributes in Session.</center>\n");

    for (int i = 0; i < sessionAttribList.size(); i++) {
      String key = (String) sessionAttribList.get(i);
      out.append("<b>" + escapeHtml(key) + " = </b>");
      out.append(escapeHtml(session.getAttribute(key)) + "\n");

    }
    out.append("</pre></td></tr>\n");
    out.append("</table><br>\n");


    /********************/
    /** Session Details */
    /********************/
    out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
    out.append("<th align=left bgcolor=FFFFFF>");
    out.append("Session Details");
    out.append("</th>\n");
    out.append("<tr><td><pre>");

    out.append("<b>Id = </b>");
    out.append(escapeHtml(session.getId()) + "\n");
    out.append("<b>RequestedSessionId = </b>");
    out.append(escapeHtml(request.getRequestedSessionId()) + "\n");

    out.append("<b>New = </b>");
    out.append(new Boolean(session.isNew()) + "\n");
    out.append("<b>CreationTime = </b>");
    // Creation and last-access times are printed as raw milliseconds, and the maximum inactive
    // interval below as raw seconds, without any formatting.
    out.append(session.getCreationTime() + "\n");
    out.append("<b>LastAccessedTime = </b>");
    out.append(session.getLastAccessedTime() + "\n");
    out.append("<b>MaxInactiveInterval = </b>");
    out.append(session.getMaxInactiveInterval() + "\n");

    // These three flags and the requested id above come from the request, not the session, so they
    // describe the session id the client sent.
    out.append("<b>isRequestedSessionIdValid = </b>");
    out.append(new Boolean(request.isRequestedSessionIdValid()) + "\n");
    out.append("<b>isRequestedSessionIdFromCookie = </b>");
    out.append(new Boolean(request.isRequestedSessionIdFromCookie()) + "\n");
    out.append("<b>isRequestedSessionIdFromURL = </b>");
    out.append(new Boolean(request.isRequestedSessionIdFromURL()) + "\n");

    out.append("</pre></td></tr>\n");
    out.append("</table><br>\n");
  }

  /**
   * Writes three tables about the servlet context: its attributes, its init parameters and its
   * server details.
   */
  private void formatContext(StringBuilder out, HttpServletRequest request) {

    // The context is reached through the session; a request without one shows no context.
    HttpSession session = request.getSession(false);
    // A request with no session writes nothing at all here, not even a placeholder table, unlike
    // formatSession().
    if (session == null) {
      return;
    }
    // The context is taken from the session rather than from the request, which is why the session
    // check above is needed.
    ServletContext context = session.getServletContext();

    /**********************/
    /** Servlet Attribute */
    /**********************/
    out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
    out.append("<th align=left bgcolor=FFFFFF>");
    out.append("Servlet Context Attributes\n");
    out.append("</th>\n");
    out.append("<tr><td><pre>");

    // Context attribute names are sorted the same way; an empty list writes no placeholder, so the
    // table body stays empty.
    List contextAttribList = Collections.list(context.getAttributeNames());
    Collections.sort(contextAttribList);

    for (int i = 0; i < contextAttribList.size(); i++) {
      String key = (String) contextAttribList.get(i);
      out.append("<b>" + escapeHtml(key) + " = </b>");
      out.append(escapeHtml(context.getAttribute(key)) + "\n");
    }
    out.append("</pre></td></tr>\n");
    out.append("</table><br>\n");


    /**********************/
    /** Servlet Init Params */
    /**********************/
    out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
    out.append("<th align=left bgcolor=FFFFFF>");
    out.append("Servlet Context Initialization Parameters\n");
    out.append("</th>\n");
    out.append("<tr><td><pre>");

    List initParamList = Collections.list(context.getInitParameterNames());
    Collections.sort(initParamList);

    for (int i = 0; i < initParamList.size(); i++) {
      String key = (String) initParamList.get(i);
      out.append("<b>" + escapeHtml(key) + " = </b>");
      out.append(escapeHtml(context.getInitParameter(key)) + "\n");
    }

    out.append("</pre></td></tr>\n");
    out.append("</table><br>\n");

    /* *********************/
    /** Servlet Details */
    /* *********************/
    out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
    out.append("<th align=left bgcolor=FFFFFF>");
    out.append("Servlet Context Details\n");
    out.append("</th>\n");
    out.append("<tr><td><pre>");

    out.append("<b>ServerInfo = </b>");
    out.append(escapeHtml(context.getServerInfo()) + "\n");
    out.append("<b>ServletContextName = </b>");
    out.append(escapeHtml(context.getServletContextName()) + "\n");
    // The version is built from two ints, so a major version of 3 and a minor version of 1 print
    // as "3.1".
    out.append("<b>Java Servlet API Version = </b>");
    out.append(context.getMajorVersion() + ".");
    out.append(context.getMinorVersion() + "\n");

    out.append("</pre></td></tr>\n");
    out.append("</table><br>\n");

  }

}
