package com.dravavik.util.user;

/**
 * <p>Thrown when no login is found for a login string.</p>
 *  
 */
public class UnknownLoginException extends LoginException {
   /**
    * Default constructor.
    */
   public UnknownLoginException() {
   }

   /**
    * @param message the detail message
    */
   public UnknownLoginException(String message) {
      // The message is passed on unchanged to LoginException.
      super(message);
   }

}
