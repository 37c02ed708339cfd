/*
 * Contract for validators: judge a question, and expose a public clone.
 */
package com.dravavik.util.question;

public interface ValidatorIF {
  public boolean isValid(Question q);
  public Object clone();
    
}
