package com.dravavik.mortar;

/**
 *  A base exception for all Mortar exceptions.
 *  <br/>
 */
public class MortarException extends Exception {
  
  /**
   * No-message form.
   */
  public MortarException()
  { super(); }
  
  /**
   * The message is the only detail kept; causes in this package are folded into it as text.
   */
  public MortarException( String msg )
  { super( msg ); }
  
}
