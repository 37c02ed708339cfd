/*
 * Answers environment queries from JNDI entries under java:comp/env and ignores the client, tool,
 * tag and mode arguments. The URL and directory stay fixed at the values given to the constructor.
 * Failed lookups give null or a fixed default rather than an exception.
 */
package com.dravavik.util.env.bc;

import com.dravavik.mortar.Driver;
import com.dravavik.util.auxil.Environment;

import java.io.InputStream;
import java.util.Locale;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class EnvironmentAdapter extends Environment {
  private String myUrl = null;
  private String myDir = null;

  public EnvironmentAdapter() {  }
  public EnvironmentAdapter(String url, String dir) {
    myUrl = url;
    myDir = dir;
  }

  /**
   * Nothing is read, since all data comes from JNDI.
   */
  public void load(InputStream is) {}

  public String getProperty(String name, String client, String tool, String vis) {
    try {
      return (String)new InitialContext().lookup("java:comp/env/" + name);
    } catch (NamingException ne) {
      return null;
    }
  }

  public Driver getDriver(String name, String client, String tool, String vis) {
    // Strips a trailing ".driver", so "db.driver" is looked up as java:comp/env/db.
    if (name.endsWith(".driver")) name = name.substring(0, name.length() - 7);
    try {
      return (Driver)new InitialContext().lookup("java:comp/env/" + name);
    } catch (NamingException ne) {
      return null;
    }
  }

  public Driver getDriver(String id) {
    throw new UnsupportedOperationException("cannot lookup driver by ID when using JNDI");
  }

  public String getLocalProperty(String name, String client, String tool, String vis) {
    return getProperty(name, client, tool, vis);
  }

  public String getGlobalProperty(String name) {
    return getProperty(name, null, null, null);
  }

  public String findDir(String client, String tool, String tag) {
    return myDir;
  }

  public String findDir() {
    return myDir;
  }

  public String findURL(String client, String tool, String tag, String mode) {
    return myUrl;
  }

  public String findURL() {
    return myUrl;
  }

  /**
   * Reads the mode entry from the java:comp/env context. A null mode or "ACTIVE" means no forced
   * URL; otherwise the entry named mode plus "Page" is returned, so mode "MAINT" reads
   * "MAINTPage". Any exception, including a wrong type, yields null.
   */
  public String findForceURL(String client, String tool, String tag, String mode) {
    try {
      Context ctx = (Context)
                       new InitialContext().lookup("java:comp/env/");

      String md = (String)ctx.lookup("com.dravavik.mode");
      if (md == null) return null;
      if (md.equals("ACTIVE")) return null;
      return (String)ctx.lookup(md + "Page");
    } catch (Exception e) {
      return null;
    }
  }

  public String findDefaultVis(String client, String tool, String tag, String mode) {
    try {
      return (String)new InitialContext().lookup("java:comp/env/visibility");
    } catch (Exception e) {
      return null;
    }
  }

  public String findDefaultLoc(String client, String tool, String tag, String mode) {
    try {
      // The bound Locale is returned in its toString form, so Locale.US gives "en_US".
      return ((Locale)new InitialContext().lookup("java:comp/env/locale")).toString();
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * The url argument is not used. The name comes from the same JNDI entry that ContextAdapter
   * reads, but with a different fallback.
   */
  public String clientNameFromURL(String url) {
    try {
      return (String)new InitialContext().lookup("java:comp/env/com.dravavik.client");
    } catch (NamingException ne) {
      return "default_clientname";
    }
  }

  public String toolNameFromURL(String url) {
    try {
      return (String)new InitialContext().lookup("java:comp/env/com.dravavik.tool");
    } catch (NamingException ne) {
      return "default_toolname";
    }
  }

  public String versionFromURL(String url) {
    return "HEAD";
  }

  public String modeFromURL(String url) {
    return "normal";
  }
}
