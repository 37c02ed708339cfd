package com.dravavik.util.user;

/**
 * <p>Thrown when attempting to operate on the user from the wrong context.</p>
 *  
 */
public class WrongUserException extends LoginException {
   /**
    * Default constructor.
    */
   public WrongUserException() {
   }

   /**
    * @param message the detail message
    */
   public WrongUserException(String message) {
      // The message is passed on unchanged to LoginException.
      super(message);
   }
}
