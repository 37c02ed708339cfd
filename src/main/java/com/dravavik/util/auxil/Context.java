package com.dravavik.util.auxil;

import com.dravavik.mortar.Driver;
import com.dravavik.util.env.EnvUtil;
import com.dravavik.util.env.bc.ContextAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;
import java.util.Properties;

/**
 * A Context provides methods to look up resource properties
 * and locate appropriate services based on a context scheme.
 * <p>
 * The Context scheme has at least the following parameters:
 * <ul>
 * <li> <b>client name:</b> distinct identifier for a client . (key='com.dravavik.client.name')
 * <li> <b>tool name:</b> distinct identifier for a tool. (key='com.dravavik.tool.name')
 * <li> <b>session identifier:</b> unique identifier pertaining to a unique session. (key='com.dravavik.session.id')
 * <li> <b>request identifier:</b> unique identifier pertaining to a tool request for a given session id.
 * (key='com.dravavik.session.request')
 * <li> <b>version tag:</b> client/tool version identifier. (key='com.dravavik.version.tag')
 * <li> <b>runtime visibility:</b> software visibility identifier. (key='com.dravavik.runtime.visibility')
 * <li> <b>runtime mode:</b> software mode identifier. (key='com.dravavik.runtime.mode')
 * </ul>
 */
public class Context implements Serializable, Cloneable
{
  private Environment  environment;
  private Properties   properties;

  protected Context() {
  }

  /**
   * Constructor that provides (descriptive) Properties and context Environment.
   * If env is null, the default environment will be used.
   * If prop is null, the default properties will be used.
   * <pre>
   * default values for properties:
   *    { com.dravavik.session.id = "default_sessionid",
   *      com.dravavik.session.request = "default_requestid",
   *      com.dravavik.client.name = "default_clientname",
   *      com.dravavik.tool.name = "default_toolname",
   *      com.dravavik.runtime.visibility = "T",
   *      com.dravavik.version.tag = "default_tag",
   *      com.dravavik.runtime.mode = "default_mode"
   *      com.dravavik.locale.language = "en"
   *      com.dravavik.locale.country = "US"
   *      com.dravavik.locale.variant = ""}
   * </pre>
   */
  public Context(Properties prop, Environment env)
  {
    if(env == null) {
      environment = Environment.getDefaultEnvironment();
    } else {
      environment = env;
    }
    if(prop == null) {
      properties = defaultContextProperties(environment);
    } else {
      properties = prop;
    }
  }

  /**
   * Constructor that provides (descriptive) Properties and a file
   * from which the context Environment is loaded.
   * If prop is null, the default properties will be used.
   * <pre>
   * default values for properties:
   *    { com.dravavik.session.id = "default_sessionid",
   *      com.dravavik.session.request = "default_requestid",
   *      com.dravavik.client.name = "default_clientname",
   *      com.dravavik.tool.name = "default_toolname",
   *      com.dravavik.runtime.visibility = "T",
   *      com.dravavik.version.tag = "default_tag",
   *      com.dravavik.runtime.mode = "default_mode"
   *      com.dravavik.locale.language = "en"
   *      com.dravavik.locale.country = "US"
   *      com.dravavik.locale.variant = ""}
   * </pre>
   */
  public Context(Properties prop, File env) throws IOException
  {
    // The environment is loaded from the file and the stream is closed. If load throws, the stream
    // is still closed.
    environment = new Environment();
    FileInputStream envstr = new FileInputStream(env);
    try {
      environment.load(envstr);
    } finally {
      envstr.close();
    }
    if(prop == null) {
      properties = defaultContextProperties(environment);
    } else {
      properties = prop;
    }
  }

  /**
   * Returns a default context.
   */
  public static Context getDefaultContext(Environment env)
  {
    // When EnvUtil can find a default, a ContextAdapter is returned and the env argument is
    // ignored.
    if(EnvUtil.getInstance().canFindDefault()) {
      return new ContextAdapter();
    }
    return new Context(null, env);
  }

  /**
   * The parameter e is not read; these defaults are the same for every environment.
   */
  private static Properties defaultContextProperties(Environment e)
  {
    Properties p = new Properties();
    p.setProperty("com.dravavik.session.id", "default_sessionid");
    p.setProperty("com.dravavik.session.request", "default_requestid");
    p.setProperty("com.dravavik.client.name", "default_clientname");
    p.setProperty("com.dravavik.tool.name", "default_toolname");
    p.setProperty("com.dravavik.runtime.visibility", "T");
    p.setProperty("com.dravavik.version.tag", "default_tag");
    p.setProperty("com.dravavik.runtime.mode", "default_mode");
    p.setProperty("com.dravavik.locale.language", "en");
    p.setProperty("com.dravavik.locale.country", "US");
    p.setProperty("com.dravavik.locale.variant", "");
    return p;
  }

  /**
   * A default context.
   */
  public static Context getDefaultContext()
  {
    return getDefaultContext(Environment.getDefaultEnvironment());
  }

  /**
   * Returns a copy, so changes by the caller do not reach this context. The runtime url and dir
   * are added only when the environment resolves them.
   */
  public Properties contextProperties()
  {
    Properties props = (Properties)properties.clone();
    String url = getURL();
    String dir = getDir();
    if(url != null) {
      props.put("com.dravavik.runtime.url", url);
    }
    if(dir != null) {
      props.put("com.dravavik.runtime.dir", dir);
    }
    return props;
  }

  public String getSessionId()
  {
    return properties.getProperty("com.dravavik.session.id");
  }

  public void setSessionId(String v)
  {
    properties.setProperty("com.dravavik.session.id", v);
  }

  public String getRequestId()
  {
    return properties.getProperty("com.dravavik.session.request");
  }

  public void setRequestId(String v)
  {
    properties.setProperty("com.dravavik.session.request", v);
  }

  public String getClientName()
  {
    return properties.getProperty("com.dravavik.client.name");
  }

  public void setClientName(String v)
  {
    properties.setProperty("com.dravavik.client.name", v);
  }

  public String getToolName()
  {
    return properties.getProperty("com.dravavik.tool.name");
  }

  public void setToolName(String v)
  {
    properties.setProperty("com.dravavik.tool.name", v);
  }

  /**
   * Returns null unless both client and tool names are set; otherwise returns CLIENT.TOOL in upper
   * case.
   */
  public String getAppName()
  {
    String appName = new String();
    if((getClientName() != null) && (getToolName() != null)) {
      appName = getClientName()+".";
      appName += getToolName();
    } else {
      return null;
    }
    return appName.toUpperCase();
  }

  public String getVersionTag()
  {
    return properties.getProperty("com.dravavik.version.tag");
  }

  public void setVersionTag(String v)
  {
    properties.setProperty("com.dravavik.version.tag", v);
  }

  public String getMode()
  {
    return properties.getProperty("com.dravavik.runtime.mode");
  }

  public void setMode(String v)
  {
    properties.setProperty("com.dravavik.runtime.mode", v);
  }

  public String getVisibility()
  {
    return properties.getProperty("com.dravavik.runtime.visibility");
  }

  public void setVisibility(String v)
  {
    properties.setProperty("com.dravavik.runtime.visibility", v);
  }

  /**
   * The URL is resolved from the current property values on every call, so changes to client,
   * tool, tag or mode take effect immediately.
   */
  public String getURL()
  {
    return environment.findURL(getClientName(), getToolName(),
			       getVersionTag(), getMode());
  }

  public String getDir()
  {
    return environment.findDir(getClientName(), getToolName(),
			       getVersionTag());
  }

  public Locale getLocale()
  {
    return new Locale(properties.getProperty("com.dravavik.locale.language"),
          properties.getProperty("com.dravavik.locale.country"),
          properties.getProperty("com.dravavik.locale.variant"));
  }

  public void setLocale(Locale l)
  {
    properties.setProperty("com.dravavik.locale.country", l.getCountry());
    properties.setProperty("com.dravavik.locale.language", l.getLanguage());
    properties.setProperty("com.dravavik.locale.variant", l.getVariant());
  }

  public Environment getEnvironment()
  {
    return environment;
  }

  /**
   * Returns the value of the named property as a String,
   * looked up for the current context scheme.
   */
  public String getProperty(String name)
  {
    return environment.getProperty(name,
				   getClientName(), getToolName(), getVisibility());
  }

  /**
   * Returns the Driver for resource name.
   * The Driver is found based on the current context scheme.
   * Throws ConnectionException if driver not found.
   */
  public Driver getDriver(String name) throws ConnectionException
  {
    return environment.getDriver(name,
				 getClientName(), getToolName(), getVisibility());
  }

  /**
   * Two Contexts are equal if they have the same environment and the same properties.
   */
  public boolean equals(Object ob)
  {
    if (!(ob instanceof Context)) {
      return false;
    }
    // Environment equality depends on Environment.equals; hashCode combines the same two fields to
    // stay consistent with this.
    Context cxt = (Context) ob;
    return properties.equals(cxt.properties) && environment.equals(cxt.environment);
  }

  public int hashCode() {
    return properties.hashCode() + environment.hashCode();
  }

  public String toString() {
    return "context: " + environment.toString() + " / " + properties.toString();
  }

  /**
   * Properties are copied so setters on the clone do not affect the original. The environment is
   * shared between the two.
   */
  public Object clone()
  {
    Context cxt = null;
    try {
      cxt = (Context)super.clone();
    } catch(CloneNotSupportedException ce) {
      throw new RuntimeException("program error: Context must be clonable");
    }
    if(properties != null) cxt.properties = (Properties)properties.clone();
    cxt.environment = environment;
    return cxt;
  }
}
