package com.dravavik.util.question;

/**
 * <p>CompletedQuestion is the interface used by the completed method
 * of the Question class.  The whole purpose for this class is to 
 * be a collection of public methods, and nothing more.  They should
 * expose the Question in such a way that it can be used by a non-GUI
 * class to get the question and answers.</p>
 */
public interface CompletedQuestion {
    /**Returns the question that was asked.*/
    public String getQuestion();
    /**Returns the answer to the question*/
    public Answer getAnswer();
    /**Provides an implementation of clone*/
    public Object clone();
    /**Return string representation of CompletedQuestion*/
    public String toString();
}
