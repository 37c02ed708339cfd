/*
 * A Problem whose message, description and severity are looked up in a shared resource bundle
 * under its key plus a suffix. Optional arguments are formatted into the text, and an optional
 * cause is kept alongside.
 */
package com.dravavik.util.env.dom;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Holder for a problem in the environment data.
 * The problems of this class have keys in the environment problem text
 * resource bundle.
 */
public class KnownProblem extends Problem implements Serializable {
  /**
   * Loaded once at class initialization, so a missing bundle stops the class from initializing.
   */
  private static final ResourceBundle bundle = ResourceBundle
           .getBundle("com.dravavik.util.env.dom.problems");

  private String key;
  private Object[] args = null;
  private Throwable exception = null;

  public KnownProblem(String key) {this.key = key;}

  public KnownProblem(String key, Object[] args) {
    this(key);
    this.args = args;
  }

  public KnownProblem(String key, Throwable e) {
    this(key);
    this.exception = e;
  }

  public KnownProblem(String key, Object[] args, Throwable e) {
    this(key, args);
    this.exception = e;
  }

  /**
   * Reads key.ext, for example key.msg, and formats it with MessageFormat when arguments are
   * present. Any failure, including a missing entry, gives null.
   */
  private String getStringResource(String ext) {
    try {
      String msg = bundle.getString(key + "." + ext);
      if (args == null) return msg;
      return MessageFormat.format(msg, args);
    } catch (Exception e) {}
    return null;
  }

  /**
   * The key.level entry is parsed as an int, and a missing or non-numeric entry gives 0.
   */
  public int getSeverity() {
    try {
      return Integer.parseInt(bundle.getString(key + ".level"));
    } catch (Exception e) {
      return 0;
    }
  }

  public String getMessage() {
    String msg = getStringResource("msg");
    if (msg == null) return "no message for " + key;
    return msg;
  }

  public String getDescription() {
    String msg = getStringResource("desc");
    if (msg == null) return "no description for " + key;
    return msg;
  }

  public Throwable getException() {return exception;}
}
