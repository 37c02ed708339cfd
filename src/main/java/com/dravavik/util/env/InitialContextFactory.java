package com.dravavik.util.env;

import com.dravavik.util.log.Logger;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.NamingException;

/**
   This JNDI InitialContextFactory provides an adapter from tool.xml
   to the JNDI runtime API.  The content of the flat map produced by
   the configured environment is mapped to java:comp/env.
   <p>
   Add this factory to your application via the -D property
   java.naming.factory.initial.
*/
public class InitialContextFactory
  implements javax.naming.spi.InitialContextFactory {


  /** The log. */
  private static Logger log = new Logger("InitialContextFactory");

  /** An initial context cache.  Pattern: cache. */
  private static Map cache = new HashMap();
  
  /**
     Creates a new initial context factory.
  */
  public InitialContextFactory() {}

  /**
     Returns an InitialContext for the current client/tool/profile,
     specialized by env.  Contexts are cached per context class
     loader and env.

     @param env Environment specialization; compared with equals
      when looking up a cached context.
  */
  public Context getInitialContext(Hashtable env)
    throws NamingException {

    CompositeKey key = new CompositeKey(Thread.currentThread().getContextClassLoader(),
                                        env);
    
    // Lookup and insert are synchronized on the shared static HashMap, so concurrent first calls
    // build one context per key.
    synchronized (cache) {
    if (cache.containsKey(key))
      return (Context) cache.get(key);

    Context c;
    
    try {
      // This goes through the EnvUtil map cache, so contexts for the same loader and the same
      // tool.xml share one set of drivers.
      Map flat = EnvUtil.getInstance().getDefaultMap();
      c = createContext(flat, env);
    } catch (EnvironmentException ee) {
      log.warn("Could not create default map; using empty map", ee);
      // A missing tool.xml still yields a cached, empty comp/env. Later configuration changes are
      // not seen for this key.
      c = createContext(new HashMap(), env);
    }

    cache.put(key, c);
    
    return c;
    }
  }

  /**
     Builds a context with every entry of the flat map
     bound under comp/env.
  */
  private ContextImpl createContext(Map flat, Hashtable env)
    throws NamingException {
    
    ContextImpl init = new ContextImpl(env);
    ContextImpl comp = (ContextImpl) init.createSubcontext("comp");
    ContextImpl envc = (ContextImpl) comp.createSubcontext("env");

    Iterator i = flat.entrySet().iterator();

    while (i.hasNext()) {

      Map.Entry entry = (Map.Entry) i.next();
      String key   = (String) entry.getKey();
      Object val   = entry.getValue();

      // Keys are parsed as composite names, so "system/bar" lands in a "system" subcontext under
      // env.
      envc.bind(new CompositeName(key), val, false, true);
    }

    return init;
  }

  /**
     Wrapper class used for providing a functional
     uid for Map keys.
  */
  private class CompositeKey {
    
    private Object loader;
    private Object settings;

    CompositeKey(Object loader, Object settings) {
      this.loader   = loader;
      this.settings = settings;
    }
    
    public boolean equals(Object obj) {
      CompositeKey o = (CompositeKey) obj;
      // A null loader or null env makes equals throw. A non-CompositeKey argument throws
      // ClassCastException.
      return (loader.equals(o.loader) && settings.equals(o.settings));
    }

    public int hashCode() {
      // A constant hash keeps equals-consistent hashing for any env, but every key falls into one
      // bucket.
      return 1;
    }
  }
}
