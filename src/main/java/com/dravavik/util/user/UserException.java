package com.dravavik.util.user;

import com.dravavik.util.UtilException;

/**
 * <p>Exception related to users.</p>
 *  
 */
public class UserException extends UtilException {

   /**
    * Default constructor.
    */
   public UserException() {
   }

   /**
    * @param message the detail message
    */
   public UserException(String message) {
      // The message is passed on unchanged to UtilException.
      super(message);
   }
}
