package com.dravavik.util.env;

import com.dravavik.mortar.DriverManager;
import com.dravavik.mortar.DriverSpec;
import com.dravavik.util.auxil.Util;
import com.dravavik.util.env.dom.Driver;
import com.dravavik.util.env.dom.Environment;
import com.dravavik.util.env.dom.EnvironmentDomException;
import com.dravavik.util.env.dom.Parser;
import com.dravavik.util.env.dom.Profile;
import com.dravavik.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.MDC;

/**
   This utility class provides utility methods for acquiring and
   constructing {@link Environment} instances as well as for
   constructing JNDI context images for the current configuration.
   The basics of the configuration infrastructure are described
   by the {@link Environment} class, its subclasses, and
   the {@link #createMap(Environment)} method.
   <p>
   To start with, the {@link Parser} class is used to translate
   the runtime configuration in to a series of {@link Environment}
   instances.  The configuration, as described by the system and
   profiles elements of tool.xml, is used to construct the
   JNDI context image with objects retrieved from the
   {@link com.dravavik.mortar.DriverManager}.  The context image
   primarily contains driver instances for use by the current tool.
   The attributes of system are also set into the context image
   as integers, floats or strings.
   <p>
   As an example, if your tool uses a driver with an ID of
   "foo", then you will look up java:comp/env/foo in order
   to acquire a live instance of that driver.  The system
   attribute with a key of "bar" will be accessible from
   java:comp/env/system/bar.
   <p>
   Each call to {@link #createDefaultEnvironment} generates a new
   {@link Environment} instance; if the configuration is changed
   between calls, different results will be returned.  For this
   reason, the default context image is cached in order to maintain
   a consistent set of live driver instances across multiple hits
   on an application.  The cache is keyed by the location of tool.xml
   and is rebuilt when the class loader that found it changes.
*/
public class EnvUtil
  implements Serializable {

  /** The log. */
  private static final Logger log = new Logger("EnvUtil");

  /** The client attribute key. */
  private static final String CLIENT_BIND  = "com.dravavik.client";

  /** The tool attribute key. */
  private static final String TOOL_BIND = "com.dravavik.tool";

  /** The profile attribute key. */
  private static final String PROFILE_BIND = "com.dravavik.profile";

  /** The mode attribute key. */
  private static final String MODE_BIND = "com.dravavik.mode";

  /** The state driver key. */
  private static final String STATE_BIND = "com.dravavik.state";

  /** The locale attribute key. */
  private static final String LOCALE_BIND = "locale";

  /** The name of the default configuration file. */
  public static String TOOL_RESOURCE = "com/dravavik/tool.xml";

  /** The default directory to use for the configuration file. */
  private static final String CFG_DIR = "/opt/inow/etc";

  /** The system property to override the configuration file path. */
  private static final String CFG_PROP = "com.dravavik.cfg.path";

  /** The instance of this class.  Pattern:singleton. */
  private static EnvUtil instance = null;

  /** The default map cache. */
  private Map cache;

  /** The default classloader cache. */
  private Map clCache;

  /**
     Returns the only instance of this class.
  */
  public static synchronized EnvUtil getInstance() {

    // The check and the assignment are synchronized, so only one instance, with one set of caches,
    // is ever built.
    if (instance == null)
      instance = new EnvUtil();

    return instance;
  }

  /**
     Initializes this instance of the {@code EnvUtil}
     utility.
  */
  private EnvUtil() {

    // Both caches have to exist before any lookup, since getDefaultMap reads them without a null
    // check.
    reloadAll();
  }

  /**
     Clears the default environment/map cache.
  */
  public synchronized void reloadAll() {

    cache   = new HashMap();
    clCache = new HashMap();
  }

  /**
     Removes the current default environment/map
     for the current classloader if one is already
     present.
  */
  public void reloadSingle() {

    ClassLoader ccl = Thread.currentThread().getContextClassLoader();
    // Throws NullPointerException if the thread has no context class loader. A null URL is passed
    // on unchanged when tool.xml is not visible.
    reloadSingle(ccl.getResource(TOOL_RESOURCE));
  }

  /**
     Removes the current default environment/map
     constructed from the specified configuration
     file if one is already present.

     @param toolxml The configuration file.
  */
  public synchronized void reloadSingle(URL toolxml) {

    // Only the map is dropped. The class loader entry stays, but it is never used without a map,
    // so the next getDefaultMap rebuilds both.
    cache.remove(toolxml);
  }

  /**
     Checks to see if an appropriate default environment/map
     file (tool.xml) can be found with the current context
     class loader.

     @return True if the default can be located.
  */
  public boolean canFindDefault() {

    ClassLoader ccl = Thread.currentThread().getContextClassLoader();
    return canFindDefault(ccl);
  }

  /**
     Checks to see if an appropriate default environment/map
     file (tool.xml) can be found with the specified 
     ClassLoader.

     @param cl The ClassLoader to test.

     @return True if the default can be located.
  */
  private boolean canFindDefault(ClassLoader cl) {

    URL tool;

    // Any failure of the lookup, including a null loader, counts as not found rather than
    // propagating.
    try   { tool = cl.getResource(TOOL_RESOURCE); }
    catch (Exception e) { tool = null;                }

    if (tool != null)
      return true;

    return false;
  }

  /**
     Returns (or creates) the default flat map for the
     current client/tool/no-profile.  In general, there
     isn't a lot of point in using this method directly;
     use the results of {@link #createDefaultEnvironment()}
     with {@link #createMap(Environment)} instead.

     @return The map for the default environment.
     @exception EnvironmentException If the environment could
                                     not be found.
  */
  public Map getDefaultMap()
    throws EnvironmentException {

    ClassLoader ccl = Thread.currentThread().getContextClassLoader();
    return getDefaultMap(ccl);
  }

  /**
     Returns (or creates) the default flat map for the
     current client/tool/no-profile.  In general, there
     isn't a lot of point in using this method directly;
     use the results of {@link #createDefaultEnvironment(ClassLoader)}
     with {@link #createMap(Environment, ClassLoader)} instead.

     @return The map for the default environment.
     @exception EnvironmentException If the environment could
                                     not be found.
  */
  private synchronized Map getDefaultMap(ClassLoader cl)
    throws EnvironmentException {

    URL toolxml = cl.getResource(TOOL_RESOURCE);

    if (toolxml == null)
      throw new EnvironmentException("cannot find tool.xml");

    // A cached map is reused only while the weakly held loader that built it is still reachable
    // and equal to the caller's loader. A different loader that resolves the same URL gets a fresh
    // map, which then replaces the cached one.
    Map         map      = (Map) cache.get(toolxml);
    WeakReference weakCl = (WeakReference) clCache.get(toolxml);

    ClassLoader cachedCl = null;
    if (weakCl!=null) {
      cachedCl = (ClassLoader) weakCl.get();
    }
    
    if (map != null &&
        cachedCl != null &&
        cachedCl.equals(cl)) {

      return map;
    }

    // Building the map instantiates every driver in the profile, so a hit here creates a new set
    // of live drivers.
    map = createDefaultMap(cl);

    cache.put(toolxml, map);
    // The loader is held weakly so the cache does not keep an undeployed application's loader, and
    // its classes, in memory.
    clCache.put(toolxml, new WeakReference(cl));

    return map;
  }

  /**
     Returns a default environment for the current
     client/tool/no-profile.  Having direct access
     to this method means that it may be useful
     for, say, extracting driver information without
     having to actually instantiate any driver
     instances.  For most applications, however,
     you should just use {@link #getDefaultMap()}.

     @return A default environment.
     @exception EnvironmentException If the environment could
                                     not be found.
  */
  public Environment createDefaultEnvironment()
    throws EnvironmentException {

    ClassLoader ccl = Thread.currentThread().getContextClassLoader();
    return createDefaultEnvironment(ccl);
  }
    
  /**
     Returns a default environment for the current
     client/tool/no-profile.  Having direct access
     to this method means that it may be useful
     for, say, extracting driver information without
     having to actually instantiate any driver
     instances.  For most applications, however,
     you should just use {@link #getDefaultMap(ClassLoader)}.

     @return A default environment.
     @exception EnvironmentException If the environment could
                                     not be found.
  */
  private Environment createDefaultEnvironment(ClassLoader cl)
    throws EnvironmentException {

    Parser      p        = new Parser();
    InputStream tool     = cl.getResourceAsStream(TOOL_RESOURCE);
    // system.xml and profiles.xml may be absent; the stream is then null and goes to the parser as
    // null. Only tool.xml is mandatory.
    InputStream system   = findStreamPriv("system.xml",   cl);
    InputStream profiles = findStreamPriv("profiles.xml", cl);

    // The two optional streams opened above are closed before failing on this path.
    if (tool == null) {
      closeQuietly(system);
      closeQuietly(profiles);
      throw new EnvironmentException("tool.xml could not be found");
    }

    Environment env;

    try { env = p.parse(tool, system, profiles); }

    catch (EnvironmentDomException ede)
      { throw new EnvironmentException("unable to build environment: " + ede); }

    finally {
      closeQuietly(tool);
      closeQuietly(system);
      closeQuietly(profiles);
    }

    // This runs after parsing, so a DEFAULT profile from profiles.xml is never replaced.
    maybeAddEmptyDefault(env);
    updateMDC(env, cl);

    return env;
  }

  /**
     Closes the stream if it is not null, ignoring any error.
  */
  private static void closeQuietly(InputStream in) {

    if (in == null)
      return;

    try { in.close(); }
    catch (IOException e) {}
  }

  /**
     Perform a call to MDC.put[...] only if the current thread's
     context class loader is the specified one.
  */
  private void updateMDC(Environment env, ClassLoader cl) {

    try {

      ClassLoader ccl = Thread.currentThread().getContextClassLoader();

      // The MDC is per thread, so it is only set when the environment was built for the loader
      // this thread runs under.
      if (ccl.equals(cl)) {
        MDC.put("client", env.getClientName());
        MDC.put("tool",   env.getToolName());
      }
    }

    catch (Throwable thr) {} // just in case we really don't care
  }

  /**
     Creates (and adds to {env} an "empty" default profile
     if no profile named default exists in env.
  */
  private void maybeAddEmptyDefault(Environment env) {

    // "DEFAULT" is hard coded as the name of the default profile

    Profile defaultProf = env.getProfile("DEFAULT");

    if (defaultProf == null) {
      // The empty DEFAULT profile has no bindings, so selecting it puts no drivers in the map.
      defaultProf = new Profile("DEFAULT", "ACTIVE");
      env.addProfile(defaultProf);
    }
  }

  /**
     Finds the named resource by first trying with the ClassLoader
     {@code cl}, then looking in System.getProperty(CFG_PROP), then
     in CFG_DIR.

     @param name The name of the resource to load.
     @param cl The ClassLoader to use for loading the resource.

     @return The InputStream of the named resource, or {@code null}
     if it was not found in any of the locations.
  */
  public InputStream findStream(String name, ClassLoader cl) {
    return findStream(name, cl, null);
  }
 
  /**
     Finds the named resource by first trying with the ClassLoader
     {@code cl}, then looking in System.getProperty(CFG_PROP), then
     in CFG_DIR.  Extra logging can be enabled by supplying a
     non-null PrintStream for writing debug messages.

     @param name The name of the resource to load.
     @param cl The ClassLoader to use for loading the resource.
     @param dbout A PrintStream for logging debug messages (optional;
     can be passed null).

     @return The InputStream of the named resource, or {@code null}
     if it was not found in any of the locations.
  */
  public InputStream findStream(String name, ClassLoader cl, PrintStream dbout) {

    if (dbout != null)
      dbout.println("looking for " + name + " with classloader in com/dravavik/");

    // Class loader resources are searched under the com/dravavik/ prefix, while the file fallbacks
    // use the bare name.
    InputStream is = cl.getResourceAsStream("com/dravavik/" + name);

    if (is != null) {
      if (dbout != null) 
        dbout.println("  found " + name + "with classloader.");

      return is;
    }

    String cfgName = getCfgName(name);

    // A property value that cannot be opened is not fatal; the search moves on to CFG_DIR.
    if (cfgName != null) {

      if (dbout != null)
        dbout.println("  property found: " + cfgName);

      try {
        is = new FileInputStream(cfgName);
      }
      catch (IOException e) {

        if (dbout != null) {
          dbout.println("  could not load " + cfgName +
                        "; trying "        + "default");
        }
      }
    }
    else if (dbout != null)
      dbout.println("  no property found; trying default");

    // Null is returned when all three places fail. Callers must check for it and must close the
    // stream.
    if (is == null) {
      try { 
        is = new FileInputStream(CFG_DIR + File.separator + name);

        if (dbout != null)
          dbout.println("  loaded default " + CFG_DIR + File.separator + name);
      }
      catch (IOException e) {

        if (dbout != null)
          dbout.println("  could not load default " + CFG_DIR + File.separator + name);
      }
    }

    return is;
  }

  /** 
      Privileged version of {@link #findStream(String, ClassLoader, PrintStream)}.
  */
  private InputStream findStreamPriv(final String name, ClassLoader cl) {

    // This follows the same search order as findStream, without debug output. File opens run
    // privileged so that callers with narrower permissions can still read the configuration.
    InputStream is = cl.getResourceAsStream("com/dravavik/" + name);

    if (is != null)
      return is;

    final String cfgName = getCfgName(name);
    
    if (cfgName != null) {
      
      try {
        is = (FileInputStream) AccessController.doPrivileged(
                                 new PrivilegedExceptionAction() {
                                  public Object run() throws FileNotFoundException {
                                    return new FileInputStream(cfgName);
                                  }
                                }
                               );
      }
      catch (PrivilegedActionException pae) { }
    }

    if (is == null) {
      try {
        is = (FileInputStream) AccessController.doPrivileged(
                                 new PrivilegedExceptionAction() {
                                  public Object run() throws FileNotFoundException {
                                    return new FileInputStream(CFG_DIR + File.separator + name);
                                  }
                                }
                               );
      }
      catch (PrivilegedActionException pae) {}
    }

    return is;
  }

  /**
     Returns the configured file path (or {@code null} if none)
     for the specified resource, taken from the system properties.
  */
  private final String getCfgName(final String name) {

    return (String) AccessController.doPrivileged(
                      new PrivilegedAction() {
                        public Object run() {

                          // A per-file property wins over the directory property. For example,
                          // com.dravavik.cfg.path.system.xml=/a/s.xml gives /a/s.xml, and
                          // com.dravavik.cfg.path=/a alone gives /a/system.xml.
                          String x = System.getProperty(CFG_PROP + "." + name);

                          if (x == null) {
                            x = System.getProperty(CFG_PROP);
                            if (x != null) x = x + File.separator + name;
                          }

                          return x;
                        }
                      }
                    );
  }

  /**
     Creates the map of context objects for the default
     environment of the current context class loader.
     A new set of driver instances is created on each call.

     @return A map of context objects for the current client, tool,
              and profile.
     @exception EnvironmentException If the environment could
                                     not be found.
  */
  public Map createDefaultMap()
    throws EnvironmentException {

    ClassLoader ccl = Thread.currentThread().getContextClassLoader();
    return createDefaultMap(ccl);
  }

  /**
     Creates the map of context objects for the default
     environment of the specified class loader.
     A new set of driver instances is created on each call.

     @param cl The ClassLoader to use for loading driver classes.

     @return A map of context objects for the current client, tool,
              and profile.
     @exception EnvironmentException If the environment could
                                     not be found.
  */
  private Map createDefaultMap(ClassLoader cl)
    throws EnvironmentException {

    return createMap(createDefaultEnvironment(cl), cl);
  }
  
  /**
     Turns a Environment instance in to the corresponding map
     of extended context objects for the current client/tool/profile.
     A live instance of every driver included in the profile is
     added to the map.  Unfortunately, this means that calling this
     method for every hit on a JSP or Servlet will, in general, make
     the resulting Map unusable when loading non-driver ccontext
     objects.  Since each caller of this method will construct a
     new set of driver instances for the resulting Map, making the
     Map unusable is necessary in order to preserve the semantics
     of the driver prototype mechanism in terms of having "just one"
     instance of a DataSource, say, active for the lifetime of the
     Map.

     @param e The configured environment with which to construct
               the extended context map.

     @return A map of context objects for the current client, tool,
              and profile.
  */
  public Map createMap(Environment e) {

    ClassLoader ccl = Thread.currentThread().getContextClassLoader();
    return createMap(e, ccl);
  }
  
  /**
     Turns a Environment instance in to the corresponding map
     of extended context objects for the current client/tool/profile.
     A live instance of every driver included in the profile is
     added to the map.  Unfortunately, this means that calling this
     method for every hit on a JSP or Servlet will, in general, make
     the resulting Map unusable when loading non-driver ccontext
     objects.  Since each caller of this method will construct a
     new set of driver instances for the resulting Map, making the
     Map unusable is necessary in order to preserve the semantics
     of the driver prototype mechanism in terms of having "just one"
     instance of a DataSource, say, active for the lifetime of the
     Map.

     @param e The configured environment with which to construct
               the extended context map.
     @param cl The ClassLoader to use for loading driver classes.

     @return A map of context objects for the current client, tool,
              and profile.
  */
  public Map createMap(Environment e, ClassLoader cl) {

    Map       finalMap  = new HashMap();
    Map       driverMap = new HashMap();
    Iterator i         = e.getDrivers().iterator();

    while (i.hasNext()) {

      Driver     d = (Driver) i.next();
      // Drivers are resolved in the order getDrivers returns them. A reference to an ID that has
      // not been resolved yet gets a null spec from the map.
      DriverSpec driver = resolveDriver(d, driverMap, cl);

      if (driver != null)
        driverMap.put(d.getID(), driver);
    }

    Profile prof = null;

    String pname = e.getProfileName();
    if (pname!=null) {
      prof = e.getProfile(pname);
    }

    // The manager is new for each map, so drivers obtained through it are not shared with other
    // maps.
    DriverManager dm = DriverManager.newInstance(cl);

    if (prof != null) {

      Iterator i1 = prof.getBindings().entrySet().iterator();
      while (i1.hasNext()) {

        Map.Entry          entry  = (Map.Entry) i1.next();
        String            dref   = (String) entry.getKey();
        String            dname  = (String) entry.getValue();
        DriverSpec driver = (DriverSpec) driverMap.get(dname);

        try {
          // A binding to an unknown driver ID is logged and skipped. It does not abort the map.
          if (driver==null) {
            log.warn("unable to find driver " + dname + " for profile " + pname);
            continue;
          } else {
            finalMap.put(dref, dm.getDriver(driver));
          }
        }
        catch (Exception ex) {
          log.warn("could not instantiate driver: " + dname + " for profile " + pname, ex);
        }
      }
    }
    else {
      // This branch also runs when no profile name is set, logging "null"; system attributes and
      // bindings are still added.
      log.warn("unable to find profile with name " + pname);
    }

    i = e.getAttributes().entrySet().iterator();

    while (i.hasNext()) {

      Map.Entry entry = (Map.Entry) i.next();
      String key   = (String) entry.getKey();
      String val   = (String) entry.getValue();

      // Integer is tried before Float, so "3" becomes Integer 3 and "3.5" becomes Float 3.5;
      // anything else stays a String.
      try { finalMap.put("system/" + key, Integer.valueOf(val)); }

      catch (NumberFormatException nfe) {
        try { finalMap.put("system/" + key, Float.valueOf(val)); }

        catch (NumberFormatException nfe2) {
          finalMap.put("system/" + key, val);
        }
      }
    }

    Iterator i2 = e.getBindings().entrySet().iterator();

    while (i2.hasNext()) {

      Map.Entry entry = (Map.Entry) i2.next();
      String key   = (String) entry.getKey();
      String val   = (String) entry.getValue();

      // the locale binding is parsed into a Locale instead of
      // being converted to a number like the other bindings

      if (LOCALE_BIND.equals(key)) {

        finalMap.put(key, Util.parseLocale(val));
        continue;
      }

      // Bindings use no "system/" prefix, so a binding can replace a driver bound under the same
      // name above.
      try { finalMap.put(key, Integer.valueOf(val)); }

      catch (NumberFormatException nfe) {
        try { finalMap.put(key, Float.valueOf(val)); }

        catch (NumberFormatException nfe2) {
          finalMap.put(key, val);
        }
      }
    }

    // force these bindings to the environment's values,
    // overriding any values set above

    finalMap.put(CLIENT_BIND,  e.getClientName());
    // These keys always hold the environment's values, even when a binding uses the same name.
    finalMap.put(TOOL_BIND,    e.getToolName());

    if (pname != null)
      finalMap.put(PROFILE_BIND, pname);

    if (prof != null && prof.getMode() != null)
      finalMap.put(MODE_BIND, prof.getMode());

    // If the attribute is missing, the key becomes "state/null". The lookup then usually finds
    // nothing and no state binding is added.
    Object     dkey = finalMap.get("system/dsss.key");
    String state_dref = "state/" + dkey;

    Object st_driver = finalMap.get(state_dref);

    if (st_driver != null)
      finalMap.put(STATE_BIND, st_driver);

    return finalMap;
  }

  /**
     Constructs a prototype driver with the specified
     name and attributes, using drivers defined in the
     specified driver map for all binary references to
     other drivers.

     @param d The specification of the driver to construct.
     @param specs A map of name->DriverSpec pairs describing
                  the total set of drivers that may support driver
                  d.
     @param cl The ClassLoader to use for loading the driver class.

     @return A prototype of the specified driver.
  */
  private DriverSpec resolveDriver(Driver d, Map specs, ClassLoader cl) {

    DriverSpec spec = new DriverSpec(d.getClassName(), true);

    Iterator i = d.getAttributes().entrySet().iterator();

    while (i.hasNext()) {

      Map.Entry attr  = (Map.Entry) i.next();
      String  key  = (String) attr.getKey();
      String  val  = (String) attr.getValue();

      spec.setProperty(key, val);
    }

    i = d.getReferences().entrySet().iterator();

    while (i.hasNext()) {

      Map.Entry ref  = (Map.Entry) i.next();
      String  key = (String) ref.getKey();
      String  val = (String) ref.getValue();

      int           total = 0;
      StringTokenizer t = new StringTokenizer(val);

      while (t.hasMoreTokens()) {

        String tok = t.nextToken();
        // Only a reference with exactly one token is a candidate for the unary setReference. Two
        // or more tokens always go through addReference.
        if (total == 0 && !t.hasMoreTokens()) {

          // might be a unary reference; peek at the class
          // and see if it has a single-argument setter for the key

          try {
            Class dclas = cl.loadClass(d.getClassName());
            // Fails on an empty key, but the exception is caught below and the reference falls
            // back to addReference.
            String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);

            try {
              // A setter taking Object is checked first, then one taking the mortar Driver type.
              // If neither exists, or the class cannot be loaded, the reference falls back to a
              // list reference.
              dclas.getMethod(setter, Object.class);
            }
            catch (NoSuchMethodException ex) {
              dclas.getMethod(setter, com.dravavik.mortar.Driver.class);
            }

            spec.setReference(key, (DriverSpec) specs.get(tok));
          } catch (Exception e) {
            spec.addReference(key, (DriverSpec) specs.get(tok));
          }
        } else {
          spec.addReference(key, (DriverSpec) specs.get(tok));
        }

        total++;
      }
    }

    return spec;
  }
}
