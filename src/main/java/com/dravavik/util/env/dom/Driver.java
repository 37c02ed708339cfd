/*
 * Mutable holder for one driver: an id and class name fixed at construction, plus two sorted maps
 * of string attributes and references, where a reference value names another driver. The map
 * getters return the live maps. Each setter or remover returns the previous value or null, as
 * Map.put and Map.remove do.
 */
package com.dravavik.util.env.dom;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holder for a driver definition.
 */
public class Driver implements Serializable {
  private String id;
  private String className;
  private Map attributes = new TreeMap();
  private Map references = new TreeMap();

  public Driver(String id, String classname) {
    this.id = id;
    this.className = classname;
  }

  public String getID() {return id;}

  public String getClassName() {return className;}

  public Map getAttributes() {return attributes;}
  public String getAttribute(String name) {return (String) attributes.get(name);}
  public String setAttribute(String name, String value) {return (String) attributes.put(name, value);}
  public String removeAttribute(String name) {return (String) attributes.remove(name);}

  public Map getReferences() {return references;}
  public String getReference(String name) {return (String) references.get(name);}
  public String setReference(String name, String value) {return (String) references.put(name, value);}
  public String removeReference(String name) {return (String) references.remove(name);}
}
