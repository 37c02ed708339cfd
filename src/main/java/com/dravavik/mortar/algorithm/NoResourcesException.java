/*
 * Checked exception the algorithms throw once no active resource accepts the obtainer's test.
 */
package com.dravavik.mortar.algorithm;

public class NoResourcesException extends Exception {


   public NoResourcesException() { }

   public NoResourcesException(String message) {
      super(message);
   }


}
