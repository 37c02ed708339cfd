/*
 * Question exception for an unrecognised question state, with or without a message.
 */
package com.dravavik.util.question;

public class UnknownQuestionStateException extends QuestionException implements java.io.Serializable {
  public UnknownQuestionStateException(){
    super();
  }
  public UnknownQuestionStateException(String msg){
    super(msg);
  }
}
