/*
 * Acts as a naming context that holds nothing but its own environment table and forwards every
 * lookup, bind, listing and rename to the initial context that InitialContextFactory returns for
 * that table. No call keeps a reference to that context: each one fetches it again through root().
 * So an environment changed with addToEnvironment, removeFromEnvironment or through getEnvironment
 * is what the next call hands to the factory. Closing this context does nothing.
 */
package com.dravavik.util.env.java;

import com.dravavik.util.env.InitialContextFactory;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
   The context for java: URLs ("java:comp/env/foo").  Every call
   is resolved against the initial context that
   {@link InitialContextFactory} builds (and caches) for the
   environment given here; that context takes off the "java:".
*/
public class javaURLContext implements Context {

  /** The environment of this context. */
  private Hashtable env;

  /**
   * A null environment becomes an empty table, so root() never passes null to the factory.
   */
  public javaURLContext(Hashtable env) {
    // Hashtable.clone is shallow: the table is copied, but its keys and values are shared with the
    // caller's table.
    this.env = (env == null) ? new Hashtable() : (Hashtable) env.clone();
  }

  /** The shared initial context the names resolve against. */
  private Context root() throws NamingException {
    // A fresh factory is built on every call, with the environment as it stands at that moment.
    // Whether repeated calls get the same context object is up to the factory.
    return new InitialContextFactory().getInitialContext(env);
  }

  /**
   * Names go on to the root unchanged in both their Name and String forms, with any "java:" prefix
   * still on them; no parsing is done here.
   */
  public Object lookup(Name name) throws NamingException { return root().lookup(name); }
  public Object lookup(String name) throws NamingException { return root().lookup(name); }
  public void bind(Name name, Object obj) throws NamingException { root().bind(name, obj); }
  public void bind(String name, Object obj) throws NamingException { root().bind(name, obj); }
  public void rebind(Name name, Object obj) throws NamingException { root().rebind(name, obj); }
  public void rebind(String name, Object obj) throws NamingException { root().rebind(name, obj); }
  public void unbind(Name name) throws NamingException { root().unbind(name); }
  public void unbind(String name) throws NamingException { root().unbind(name); }
  public void rename(Name o, Name n) throws NamingException { root().rename(o, n); }
  public void rename(String o, String n) throws NamingException { root().rename(o, n); }
  public NamingEnumeration list(Name name) throws NamingException { return root().list(name); }
  public NamingEnumeration list(String name) throws NamingException { return root().list(name); }
  public NamingEnumeration listBindings(Name name) throws NamingException { return root().listBindings(name); }
  public NamingEnumeration listBindings(String name) throws NamingException { return root().listBindings(name); }
  public void destroySubcontext(Name name) throws NamingException { root().destroySubcontext(name); }
  public void destroySubcontext(String name) throws NamingException { root().destroySubcontext(name); }
  public Context createSubcontext(Name name) throws NamingException { return root().createSubcontext(name); }
  public Context createSubcontext(String name) throws NamingException { return root().createSubcontext(name); }
  public Object lookupLink(Name name) throws NamingException { return root().lookupLink(name); }
  public Object lookupLink(String name) throws NamingException { return root().lookupLink(name); }
  public NameParser getNameParser(Name name) throws NamingException { return root().getNameParser(name); }
  public NameParser getNameParser(String name) throws NamingException { return root().getNameParser(name); }
  public Name composeName(Name name, Name prefix) throws NamingException { return root().composeName(name, prefix); }
  public String composeName(String name, String prefix) throws NamingException { return root().composeName(name, prefix); }
  /**
   * Only this context's own copy of the environment changes, and the next root() call passes it to
   * the factory.
   */
  public Object addToEnvironment(String n, Object v) throws NamingException { return env.put(n, v); }
  public Object removeFromEnvironment(String n) throws NamingException { return env.remove(n); }
  /**
   * Hands out the live table rather than a copy, so a caller's edits to it reach later root()
   * calls too.
   */
  public Hashtable getEnvironment() { return env; }
  /**
   * Any answer or exception from the root passes through unchanged.
   */
  public String getNameInNamespace() throws NamingException { return root().getNameInNamespace(); }

  /**
     Leaves the shared, cached initial context open for its other users.
  */
  public void close() {}
}
