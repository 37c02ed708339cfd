package com.dravavik.util.env;

/**
   Thrown by {@link EnvUtil} to warn users that the
   current environment is not useful for acquiring
   drivers.
*/
public class EnvironmentException
  extends Exception {

  public EnvironmentException() {}

  /**
   * The message describes why no usable environment could be built.
   */
  public EnvironmentException(String message) {
    super(message);
  }
}
