package com.dravavik.util.env;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;

/**
   A JNDI context kept in memory: a tree of contexts, each a map
   from an atomic name to its object.  Names are composite names,
   so "system/bar" is "bar" in the subcontext "system".  A leading
   "java:" is taken off, and empty components are skipped, so
   "java:comp/env/" names the env context itself.
*/
public class ContextImpl
  implements Context, Serializable {

  /** The URL scheme taken off names. */
  private static final String SCHEME = "java:";

  /** The environment of this context. */
  private Hashtable env;

  /** The bindings of this context, keyed on atomic names. */
  private Map bindings = new HashMap();

  /**
     Creates an empty context.

     @param env The environment; may be null.
  */
  public ContextImpl(Hashtable env) {

    this.env = (env == null) ? new Hashtable() : (Hashtable) env.clone();
  }

  /**
     Binds obj under name.

     @param replace If false, a name already bound throws.
     @param mkdirs If true, missing intermediate contexts are created.
  */
  public void bind(Name name, Object obj, boolean replace, boolean mkdirs)
    throws NamingException {

    name = strip(name);
    ContextImpl c = parent(name, mkdirs);
    String last = name.get(name.size() - 1);

    if (!replace && c.bindings.containsKey(last))
      throw new NameAlreadyBoundException(name.toString());

    c.bindings.put(last, obj);
  }

  /**
     Returns the context holding the last component of name.
  */
  private ContextImpl parent(Name name, boolean mkdirs)
    throws NamingException {

    if (name.isEmpty())
      throw new InvalidNameException("empty name");

    ContextImpl c = this;

    for (int i = 0; i < name.size() - 1; i++) {

      String part = name.get(i);
      if (part.length() == 0) continue;

      Object next = c.bindings.get(part);

      if (next == null && mkdirs) {
        next = new ContextImpl(env);
        c.bindings.put(part, next);
      }

      if (next == null)
        throw new NameNotFoundException(name.getPrefix(i + 1).toString());
      if (!(next instanceof ContextImpl))
        throw new NotContextException(name.getPrefix(i + 1).toString());

      c = (ContextImpl) next;
    }

    return c;
  }

  /**
     Takes a leading "java:" off the first component.
  */
  private Name strip(Name name) throws NamingException {

    if (name.isEmpty() || !name.get(0).startsWith(SCHEME))
      return name;

    Name n = (Name) name.clone();
    n.remove(0);
    n.add(0, name.get(0).substring(SCHEME.length()));
    return n;
  }

  public Object lookup(Name name) throws NamingException {

    name = strip(name);
    Object obj = this;

    for (int i = 0; i < name.size(); i++) {

      String part = name.get(i);
      if (part.length() == 0) continue;

      if (!(obj instanceof ContextImpl))
        throw new NotContextException(name.getPrefix(i).toString());

      Map b = ((ContextImpl) obj).bindings;
      if (!b.containsKey(part))
        throw new NameNotFoundException(name.toString());

      obj = b.get(part);
    }

    return obj;
  }

  public Object lookup(String name) throws NamingException {
    return lookup(new CompositeName(name));
  }

  public void bind(Name name, Object obj) throws NamingException {
    bind(name, obj, false, false);
  }

  public void bind(String name, Object obj) throws NamingException {
    bind(new CompositeName(name), obj);
  }

  public void rebind(Name name, Object obj) throws NamingException {
    bind(name, obj, true, false);
  }

  public void rebind(String name, Object obj) throws NamingException {
    rebind(new CompositeName(name), obj);
  }

  public void unbind(Name name) throws NamingException {
    name = strip(name);
    parent(name, false).bindings.remove(name.get(name.size() - 1));
  }

  public void unbind(String name) throws NamingException {
    unbind(new CompositeName(name));
  }

  public void rename(Name oldName, Name newName) throws NamingException {
    bind(newName, lookup(oldName));
    unbind(oldName);
  }

  public void rename(String oldName, String newName) throws NamingException {
    rename(new CompositeName(oldName), new CompositeName(newName));
  }

  /**
     Returns the named context.
  */
  private ContextImpl context(Name name) throws NamingException {

    Object obj = lookup(name);
    if (!(obj instanceof ContextImpl))
      throw new NotContextException(name.toString());
    return (ContextImpl) obj;
  }

  /**
     Lists the named context as NameClassPairs (Bindings, whose class
     name is their object's).
  */
  public NamingEnumeration list(Name name) throws NamingException {
    return listBindings(name);
  }

  public NamingEnumeration list(String name) throws NamingException {
    return list(new CompositeName(name));
  }

  /**
     Lists the named context as Bindings.
  */
  public NamingEnumeration listBindings(Name name) throws NamingException {

    List l = new ArrayList();
    Iterator i = context(name).bindings.entrySet().iterator();

    while (i.hasNext()) {
      Map.Entry e = (Map.Entry) i.next();
      l.add(new Binding((String) e.getKey(), e.getValue()));
    }
    return new ListEnumeration(l);
  }

  public NamingEnumeration listBindings(String name) throws NamingException {
    return listBindings(new CompositeName(name));
  }

  public void destroySubcontext(Name name) throws NamingException {
    unbind(name);
  }

  public void destroySubcontext(String name) throws NamingException {
    unbind(name);
  }

  public Context createSubcontext(Name name) throws NamingException {
    ContextImpl c = new ContextImpl(env);
    bind(name, c);
    return c;
  }

  public Context createSubcontext(String name) throws NamingException {
    return createSubcontext(new CompositeName(name));
  }

  public Object lookupLink(Name name) throws NamingException {
    return lookup(name);
  }

  public Object lookupLink(String name) throws NamingException {
    return lookup(name);
  }

  public NameParser getNameParser(Name name) throws NamingException {
    return new NameParser() {
      public Name parse(String n) throws NamingException {
        return new CompositeName(n);
      }
    };
  }

  public NameParser getNameParser(String name) throws NamingException {
    return getNameParser(new CompositeName(name));
  }

  public Name composeName(Name name, Name prefix) throws NamingException {
    return ((Name) prefix.clone()).addAll(name);
  }

  public String composeName(String name, String prefix) throws NamingException {
    return composeName(new CompositeName(name), new CompositeName(prefix)).toString();
  }

  public Object addToEnvironment(String propName, Object propVal) {
    return env.put(propName, propVal);
  }

  public Object removeFromEnvironment(String propName) {
    return env.remove(propName);
  }

  public Hashtable getEnvironment() {
    return env;
  }

  /**
     Nothing to release: the bindings stay for other users of this context.
  */
  public void close() {}

  public String getNameInNamespace() throws NamingException {
    throw new OperationNotSupportedException("no full names in an in-memory context");
  }

  /**
     An enumeration over a list.
  */
  private static class ListEnumeration implements NamingEnumeration {

    private Iterator i;

    ListEnumeration(Collection c) { i = c.iterator(); }

    public boolean hasMore()         { return i.hasNext(); }
    public Object  next()            { return i.next(); }
    public boolean hasMoreElements() { return i.hasNext(); }
    public Object  nextElement()     { return i.next(); }
    public void    close()           {}
  }
}
