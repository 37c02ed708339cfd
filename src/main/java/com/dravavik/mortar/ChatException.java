package com.dravavik.mortar;

/**
 *  Exceptions that can be thrown by encapsulated communications access,
 *  ie, in the <code>{@link KeyValueDriver#chat}</code> method.
 *  <br/>
 */
public class ChatException extends MortarException {
  
  /**
   * This carries no message; it is used where only the type of failure matters.
   */
  public ChatException()
  { super(); }
  
  /**
   * Keep this constructor; the drivers here always pass a message built from host, port and cause.
   */
  public ChatException( String msg )
  { super( msg ); }
  
}
