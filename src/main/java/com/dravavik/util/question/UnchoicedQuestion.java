/*
 * Question with no choices, only free answers. The choice methods do nothing or return null.
 * getChoices, getCodes and getLocalCodes each return a fresh empty Vector on every call, so
 * changes to those vectors are not kept. Given to ServerValidator, such a question therefore fails
 * the single and multiple choice checks.
 */
package com.dravavik.util.question;

import java.util.Vector;

public class UnchoicedQuestion extends Question {

 protected UnchoicedQuestion(){
 }
  protected UnchoicedQuestion(String prompt){
    super(prompt);
  }
  public void addChoice(QuestionChoice c){
  }
  protected void removeChoice(QuestionChoice c){
  }
  public QuestionChoice getChoice(String chId){
    return null;
  }
  public Vector getChoices(){
      return new Vector();
  }

  /**
   * Copies the prompt, type, id and a cloned validator, but not any answers already given.
   */
  public Object clone(){
    UnchoicedQuestion newq=new UnchoicedQuestion(question.getQuestion());
    try{
      if(this.validator!=null){
        newq.setValidator((ValidatorIF)validator.clone());
      }
    newq.setType(this.type);
    newq.setId(getId());
    return newq;
  }
  catch(QuestionException e){
    throw new RuntimeException("program error!--problem with clone: "+e.getMessage());
  }
  }

  /**
   * Null answers are dropped; any other answer goes to the inherited question field.
   */
  public void addAnswer(String s){
    if(s==null){
        return;
    }
    question.addAnswer(s);
  }
    public boolean hasAnswered(String chId){
    return false;
  }
  public java.util.Vector getCodes(){
    return new java.util.Vector();
  }

  
    public java.util.Vector getLocalCodes(){
      return new java.util.Vector();
  }

}
