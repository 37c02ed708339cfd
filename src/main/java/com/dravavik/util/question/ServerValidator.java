/*
 * Judges whether a question's recorded answer or chosen codes fit its type. isValid picks one
 * private check by the exact type string, and returns false for any other type. Every choice check
 * ends in validateChMultOpt, which requires each chosen code to be the unique id of one of the
 * question's choices. The single variants also allow at most one code, and the non-optional
 * variants require at least one code (multiple) or exactly one (single).
 */
package com.dravavik.util.question;

import java.util.StringTokenizer;

public  class ServerValidator extends AnswerValidator implements java.io.Serializable {

  public boolean isValid(Question q){
    String type=q.getType();
    
 if(type.equals("free form")){
 	return validateFreeForm(q);
 }
 if(type.equals("numeric")){
 	return validateNumeric(q);
 }
 if(type.equals("monetary")){
 	return validateMonetary(q);
 }
 if(type.equals("single choice")){
 	return validateChSingle(q);
 }
 if(type.equals("multiple choice")){
 	return validateChMultiple(q);
 }
 if(type.equals("optional single choice")){
 	return validateChSingOpt(q);
 }
 if(type.equals("optional multiple choice")){
 	return validateChMultOpt(q);
 }
 
    return false;
  }
  /**
   * Passes only when the answer holds at least one token under StringTokenizer's default
   * whitespace delimiters, so "" and "  \t" both fail.
   */
  private boolean validateFreeForm(Question q){

    String s=q.getAnswer().getAnswer();
    if(s==null){
        return false;
    }
    StringTokenizer t=new StringTokenizer(s);
    if(t.hasMoreTokens()){
        return true;
    }

    return false;
  }

  private boolean validateNumeric(Question q){
    String s=q.getAnswer().getAnswer();
     try{java.lang.Double.valueOf(s);
  }
  catch(NumberFormatException e){
      return false;
  }


    return true;

  }

  /**
   * Strips one leading dollar sign and requires the rest to parse as a double. If a decimal point
   * is present, exactly two characters must follow it: "$12.50" becomes "12.50", with the point at
   * 2 and length 5, and passes. "12.5" has the point at 2 and length 4, and fails.
   */
  private boolean validateMonetary(Question q){

    String s=q.getAnswer().getAnswer();
      if(s.length()>0 && s.substring(0,1).equals("$")){

        s=s.substring(1);
      }
    try{java.lang.Double.valueOf(s);
  }
  catch(NumberFormatException e){
      return false;
  }
    int dplace=s.indexOf(".");
    if(dplace!=-1 && dplace!=s.length()-3){

        return false;
    }

    return true;
  }

  private boolean validateChSingle(Question q){
    if(!validateChSingOpt(q)){
      return false;
    }
    if(q.getCodes().size()!=1){

      return false;
    }
    

    return true;
  }

  private boolean validateChMultiple(Question q){
    if(!validateChMultOpt(q)){
      return false;
    }
    if(q.getCodes().size()==0){
      return false;
    }
    return true;
  }

  private boolean validateChSingOpt(Question q){
    java.util.Vector codes=q.getCodes();
    if(codes.size()>1){
      return false;
    }
    if(!validateChMultOpt(q)){
      return false;
    }
    return true;
  }

  /**
   * An empty code list passes because the outer loop never runs; the inner loop stops at the first
   * choice whose id matches.
   */
  private boolean validateChMultOpt(Question q){
    java.util.Vector codes=q.getCodes();
    //match codes to choices
    java.util.Enumeration e=codes.elements();
    while(e.hasMoreElements()){
      String aCode=(String)e.nextElement();
      boolean isAChoice=false;
      java.util.Enumeration f=q.getChoices().elements();
      while(f.hasMoreElements() && !isAChoice){
        String chCode=((QuestionChoice)f.nextElement()).getUniqueId();
        if(chCode.equals(aCode)){
          isAChoice=true;
        }
      }
      if(!isAChoice){
        return false;
      }
    }
    return true;
  }

    public Object clone(){
      return new ServerValidator();
    }

}
