package com.dravavik.util.question;

import java.io.Serializable;

/**
 * <p>A QuestionChoice is an option when answering ChoicedQuestion and 
 * any derivatives of ChoicedQuestion</p> 
 */
public class QuestionChoice implements Serializable {
    /**
     * Fields are public, so setId's separator check can be bypassed by direct assignment.
     */
    public String display = new String();
    public String id = "XXXX";
    public Question question;

    /**Creates a QuestionChoice with the default ID and with the displayed text equal
     * to an empty string*/
    public QuestionChoice() {
        super();
    }
    /**Creates a QuestionChoice with ID id and displayed text equal to text.*/
    public QuestionChoice(String id, String text) {
        if (id != null) this.id = id;
        if (text != null) this.display = text;
    }

	/** Returns the ID for the QuestionChoice */    
	public String getId() {
	    return this.id;
	}
		
	/**
	 * Sets the ID of the QuestionChoice if the ID doesn't have the ID_SEPARATOR in it,
	 * otherwise throws a QIllegalIdException.  This ID may be passed 			
	 * to the questionnaire or choice attributes to create a hierarchical ID structure.
	 */
	public void setId(String id) throws QIllegalIdException {
	    if (id == null) return;
	    // check and make sure that id doesn't have ID_SEPARATOR
	    if (id.indexOf(Questionnaire.ID_SEPARATOR) != -1)
	        throw new QIllegalIdException("the choice id " + id +
						      " contains the questionnaire separator " +
						      Questionnaire.ID_SEPARATOR);
	    this.id = id;
	}
	    
	/**
	 * Returns the unique id for this QuestionChoice: the unique ID of its question
	 * plus ID_SEPARATOR plus the choice ID.  If there is no question or the question
	 * has no unique ID, returns null.
	 */
	public String getUniqueId() { 
	    if (question == null) return null;
	    if (question.getUniqueId() == null) return null;
		    return  question.getUniqueId()+ Questionnaire.ID_SEPARATOR +
		        this.id;
	 }
		    
	/**
	 * ChoicedQuestion.clone restores the id afterwards; on its own a clone has "XXXX" and no
	 * question.
	 */
	public Object clone() {
	    // the clone gets the default ID
	    return new QuestionChoice(null, display);
	}

	/**Displays the message for the question choice*/
	public String toString() {
	    return display;
	}
	
	protected Question getQuestion() {return question;}	
	
	protected void setQuestion(Question question) {this.question = question;}

}
