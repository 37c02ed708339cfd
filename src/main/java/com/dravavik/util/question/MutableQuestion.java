package com.dravavik.util.question;

/**
 * <p>MutableQuestion is the interface used by the Question class to supply
 * a software object that is useable in a non-GUI context.  The idea is that
 * since Question is for user interface components, the question who's updating it
 * should have the right to change it.  But, of course, the question and answer is
 * still there for other people to use.</p>
 */
interface MutableQuestion extends CompletedQuestion {
    /**
     * Implementations in this package map a null wording to an empty string or ignore it.
     */
    public void setQuestion(String q);
    /**Add a valid answer*/
    public void addAnswer(String ans);
    /**Clears all the answers*/
    public void clearAnswers();
}
