package com.dravavik.util.env.dom;

/**
 * Base of the exceptions emanating from the Environment library.
 */
public class EnvironmentDomException extends Exception {
  /**
   * Checked base type, so callers must handle every failure of this library.
   */
  public EnvironmentDomException() {super();}
  public EnvironmentDomException(String message) {super(message);}
}
