package com.dravavik.util.auxil;

/**
   Thrown on failure to locate appropriate Driver
   for a getDriver operation.
*/
public class ConnectionException extends Exception
{
  /**
     Constructs a ConnectionException with no detail message.
  */
  public ConnectionException() {
    super();
  }

  /**
     Constructs a ConnectionException with the specified detail
     message.

     @param s the detail message
     */
  public ConnectionException(String s) {
    super(s);
  }
}
