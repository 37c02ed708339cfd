/*
 * Question exception for an unrecognised question type, with or without a message.
 */
package com.dravavik.util.question;

public class UnknownQuestionTypeException extends QuestionException implements java.io.Serializable {
  public UnknownQuestionTypeException (){
    super();
  }

  public UnknownQuestionTypeException(String msg){
    super(msg);
  }
}
