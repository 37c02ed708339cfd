package com.dravavik.mortar;

/**
 *  Exceptions for non-communication errors that a back-end server reports,
 *  ie, in the <code>{@link KeyValueDriver#chat}</code> method.  The server
 *  answered, so trying another server will not help.
 *  <br/>
 */
public class DataException extends MortarException {

  private int code;

  /**
   * The message and the server's error code.
   */
  public DataException( String msg, int code )
  { super( msg ); this.code = code; }

  /**
   * @return the server's error code
   */
  public int getCode()
  { return code; }

}
