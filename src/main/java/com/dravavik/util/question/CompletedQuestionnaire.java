package com.dravavik.util.question;

import java.util.Vector;

/**
 * <p>CompletedQuestionnaire is the interface used by the completed method
 * of the Questionnaire class.  The whole purpose for this class is to 
 * be a collection of public methods, and nothing more.  They should
 * expose the Questionnaire in such a way that it can be used by a non-GUI
 * class to get the question and answers.</p>
 */
public interface CompletedQuestionnaire {
    /**Returns the set of completed questions for a complete questionnaire.*/
    public Vector getQuestions();
    /**Provide an implementation of clone*/
    public Object clone();
}
