/*
 * In-memory model of one environment: client, tool and profile names, profiles keyed by id, string
 * attributes, an ordered list of drivers identified by id, and bindings holding arbitrary objects.
 * The sorted maps and the list are returned live, so changes made through the getters alter the
 * model directly.
 */
package com.dravavik.util.env.dom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Object representation of an environment.
 */
public class Environment implements Serializable {
  private String client = null;
  private String tool = null;
  private String profile = null;

  private Map profiles = new TreeMap();
  private Map attributes = new TreeMap();
  private List drivers = new ArrayList();
  private Map bindings = new TreeMap();

  public String getClientName() {return client;}
  public void   setClientName(String c) {client = c;}

  public String getToolName() {return tool;}
  public void   setToolName(String v) {tool = v;}

  public String getProfileName() {return profile;}
  public void   setProfileName(String v) {profile = v;}

  public Map getProfiles() {return profiles;}

  public Profile getProfile(String id) {
    return (Profile) profiles.get(id);}

  /**
   * Keyed by the profile's own id, so an existing profile with that id is replaced and returned.
   */
  public Profile addProfile(Profile p) {
    return (Profile) profiles.put(p.getID(), p);}

  public Profile removeProfile(String id) {
    return (Profile) profiles.remove(id);}

  public Map getAttributes() {return attributes;}

  public String getAttribute(String name) {
    return (String) attributes.get(name);}

  public String setAttribute(String name, String value) {
    return (String) attributes.put(name, value);}

  public String removeAttribute(String name) {
    return (String) attributes.remove(name);}

  public List getDrivers() {return drivers;}

  /**
   * Searches linearly by id, so every stored driver must have a non-null id.
   */
  public Driver getDriver(String id) {
    Iterator i = drivers.iterator();
    while (i.hasNext()) {
      Driver d = (Driver) i.next();
      if (d.getID().equals(id)) return d;
    }
    return null;
  }

  /**
   * A driver with the same id is replaced at its old position, because ListIterator.add inserts
   * where the removed element stood. Adding a new b to [a, b, c] gives [a, b', c] and returns the
   * old b. A new id is appended and null is returned.
   */
  public Driver addDriver(Driver d) {
    ListIterator i = drivers.listIterator();
    while (i.hasNext()) {
      Driver drv = (Driver) i.next();
      if (drv.getID().equals(d.getID())) {
        i.remove();
        i.add(d);
        return drv;
      }
    }
    drivers.add(d);
    return null;
  }

  public Driver removeDriver(String id) {
    ListIterator i = drivers.listIterator();
    while (i.hasNext()) {
      Driver drv = (Driver) i.next();
      if (drv.getID().equals(id)) {
        i.remove();
        return drv;
      }
    }
    return null;
  }

  public Map getBindings() {return bindings;}

  public Object getBinding(String name) {
    return bindings.get(name);}

  public Object setBinding(String name, Object value) {
    return bindings.put(name, value);}

  public Object removeBinding(String name) {
    return bindings.remove(name);}
}
