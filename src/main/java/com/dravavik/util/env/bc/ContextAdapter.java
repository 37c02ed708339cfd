/*
 * Supplies per-request context values: session id, request id, locale and visibility come from the
 * current ThreadContext at construction, and the rest come from JNDI entries under java:comp/env.
 * The visibility and locale getters prefer a value set on the object, then JNDI, then a fixed
 * default. contextProperties flattens everything into Properties, and getEnvironment passes the
 * URL and directory on to an EnvironmentAdapter.
 */
package com.dravavik.util.env.bc;

import com.dravavik.mortar.Driver;
import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.Environment;
import com.dravavik.util.auxil.ID;
import com.dravavik.util.env.thread.ThreadContext;

import java.util.Locale;
import java.util.Objects;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The concrete {@link Context context} on top of the BC JNDI
 * environment.
 */
public class ContextAdapter extends Context {

  private String sessionId = null;

  private String requestId = null;

  private String directory = null;

  private String url = null;

  private String visibility = null;

  private Locale locale = null;

  public ContextAdapter() {
    // Session and request ids are kept as strings from the thread's ID objects. Locale and
    // visibility are stored even when null, and a null field makes the getter consult JNDI later.
    ThreadContext tctx = ThreadContext.getContext();
    ID rid = (ID) tctx.get("requestID");
    ID sid = (ID) tctx.get("sessionID");
    if (rid != null) setRequestId(rid.toString());
    if (sid != null) setSessionId(sid.toString());
    setLocale((Locale)tctx.get("locale"));
    setVisibility((String)tctx.get("visibility"));
  }

  /**
   * Every listed key is present in the result, with missing values stored as empty strings. The
   * locale is split into three keys, so Locale.US yields language "en", country "US" and variant
   * "".
   */
  public Properties contextProperties() {
    Properties p = new Properties();
    notNullPut(p, "com.dravavik.session.id", getSessionId());
    notNullPut(p, "com.dravavik.session.request", getRequestId());
    notNullPut(p, "com.dravavik.client.name", getClientName());
    notNullPut(p, "com.dravavik.tool.name", getToolName());
    notNullPut(p, "com.dravavik.runtime.visibility", getVisibility());
    notNullPut(p, "com.dravavik.runtime.mode", getMode());
    notNullPut(p, "com.dravavik.runtime.url", getURL());
    notNullPut(p, "com.dravavik.runtime.dir", getDir());

    String ll = null, lc = null, lv = null;
    Locale l = getLocale();
    if (l != null) {
      ll = l.getLanguage();
      lc = l.getCountry();
      lv = l.getVariant();
    }
    notNullPut(p, "com.dravavik.locale.language", ll);
    notNullPut(p, "com.dravavik.locale.country",  lc);
    notNullPut(p, "com.dravavik.locale.variant",  lv);

    return p;
  }

  /**
   * Properties is a Hashtable and rejects null values, so a null value is stored as the empty
   * string. Only a null key is skipped.
   */
  private void notNullPut(Properties p, String key, String val) {
    if (key != null) {
      if (val != null) {
        p.put(key, val);
      } else {
        p.put(key, "");
      }
    }
  }

  public String  getSessionId() {return sessionId;}
  public void    setSessionId(String v) {sessionId = v;}

  public String  getRequestId() {return requestId;}
  public void    setRequestId(String v) {requestId = v;}

  /**
   * A new InitialContext is created on each call. When the entry is not bound, the fixed fallback
   * name is returned.
   */
  public String  getClientName() {
    try {
      return (String)new InitialContext().lookup("java:comp/env/com.dravavik.client");
    } catch (NamingException ne) {
      return "bc_clientname";
    }
  }

  /**
   * Ignored, because the client name is always read from JNDI.
   */
  public void    setClientName(String v) {}

  public String  getToolName() {
    try {
      return (String)new InitialContext().lookup("java:comp/env/com.dravavik.tool");
    } catch (NamingException ne) {
      return "bc_toolname";
    }
  }

  public void    setToolName(String v) {}

  /**
   * Version tag and mode are fixed constants, and their setters discard the value.
   */
  public String  getVersionTag() {return "HEAD";}
  public void    setVersionTag(String v) {}

  public String  getMode() {return "normal";}
  public void    setMode(String v) {}

  /**
   * Resolution order is the field, then the visibility entry, then the system default entry, then
   * "T". With nothing set or bound, the result is "T".
   */
  public String  getVisibility() {
    if (visibility != null) return visibility;
    try {
      return (String)new InitialContext().lookup("java:comp/env/visibility");
    } catch (NamingException ne) {
      try {
        return (String)new InitialContext().lookup("java:comp/env/system/visibility.default");
      } catch (NamingException ne2) {
        return "T";
      }
    }
  }

  public void    setVisibility(String v) {visibility = v;}

  public String  getURL() {return url;}
  public void    setURL(String url) {this.url = url;}

  public String  getDir() {return directory;}
  public void    setDir(String dir) {this.directory = dir;}

  public Locale  getLocale() {
    if (locale != null) return locale;
    try {
      return (Locale)new InitialContext().lookup("java:comp/env/locale");
    } catch (NamingException ne) {
      return Locale.US;
    }
  }

  public void    setLocale(Locale l) {locale = l;}

  /**
   * Each call builds a new adapter from the current URL and directory, so later setURL or setDir
   * calls do not reach environments already returned.
   */
  public Environment getEnvironment() {
    return new EnvironmentAdapter(getURL(), getDir());
  }

  public String getProperty(String name) {
    try {
      return new InitialContext().lookup("java:comp/env/" + name).toString();
    } catch (NamingException ne) {
      return null;
    }
  }

  /**
   * A trailing ".driver" (seven characters) is removed before lookup, so "db.driver" and "db" both
   * resolve java:comp/env/db. name must not be null.
   */
  public Driver getDriver(String name) {
    if (name.endsWith(".driver"))
      name = name.substring(0 ,name.length() - 7);
    try {
      return (Driver)new InitialContext().lookup("java:comp/env/" + name);
    } catch (NamingException ne) {
      return null;
    }
  }

  /**
   * Equality uses only session id, request id, directory and URL, ignoring locale and visibility.
   * hashCode sums the same four fields, so the two stay consistent.
   */
  public boolean equals(Object ob) {
    if (!(ob instanceof ContextAdapter))
      return false;
    ContextAdapter ca = (ContextAdapter) ob;
    return Objects.equals(sessionId, ca.sessionId) &&
           Objects.equals(requestId, ca.requestId) &&
           Objects.equals(directory, ca.directory) &&
           Objects.equals(url, ca.url);
  }

  public int hashCode() {
    return Objects.hashCode(sessionId) +
           Objects.hashCode(requestId) +
           Objects.hashCode(directory) +
           Objects.hashCode(url) -
           1987298;
  }

  public String toString() {
    return "JNDI context adapter (" + requestId + " : " +
           sessionId + " : " + directory + " : " + url + ")";
  }

  /**
   * The six fields are reassigned onto the object returned by super.clone, so the copy shares the
   * same immutable strings and Locale.
   */
  public Object clone() {
    ContextAdapter ca = (ContextAdapter) super.clone();
    ca.sessionId = sessionId;
    ca.requestId = requestId;
    ca.directory = directory;
    ca.url = url;
    ca.locale = locale;
    ca.visibility = visibility;
    return ca;
  }
}
