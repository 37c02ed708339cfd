package com.dravavik.util.taskpool.mailjndi.java;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.spi.ObjectFactory;

/**
 * Test-only "java:" URL context: java:comp/env/system answers the names in {@link #system}
 * (the mail settings of a test's SMTP server). Chosen by putting this package's parent first in
 * the system property java.naming.factory.url.pkgs.
 */
public class javaURLContextFactory implements ObjectFactory, InvocationHandler {

  public static Properties system = new Properties();

  public Object getObjectInstance(Object obj, Name name, Context ctx, Hashtable env) {
    return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Context.class}, this);
  }

  public Object invoke(Object proxy, Method m, Object[] args) throws NameNotFoundException {
    if (!m.getName().equals("lookup")) {
      return null;
    }
    String n = args[0].toString();
    if (n.equals("java:comp/env/system")) {
      return proxy;
    }
    if (system.getProperty(n) == null) {
      throw new NameNotFoundException(n);
    }
    return system.getProperty(n);
  }
}
