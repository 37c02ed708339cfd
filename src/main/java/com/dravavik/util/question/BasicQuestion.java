package com.dravavik.util.question;

import java.io.Serializable;

/**Represents a basic question and answer.  Assures that questions and answers
 * are serializable and cloneable.*/
class BasicQuestion implements MutableQuestion, Serializable {
    private String question; // the question to ask
    protected Answer answer; // the answer to the question

    /**
     * Starts with an empty wording and no answers, so getQuestion() never returns null.
     */
    public BasicQuestion() {
        this.question = new String();
        this.answer = new Answer();
    }

    public BasicQuestion(String q) {
        this.answer = new Answer();
        setQuestion(q);
    }

    public String getQuestion() {
			return question;
		}
    /**
     * A null wording is stored as an empty string, so callers never see null.
     */
    public void setQuestion(String q) {
        if (q == null) {
            question = new String();
            return;
        } 
        question = q;
    }
    public Answer getAnswer() {
			return answer;
		}
    /**Add a valid answer*/
    public void addAnswer(String s) {
        if (s == null) return;
        answer.addAnswer(s);
    }
    /**Removes all the answers*/
    public void clearAnswers() { answer.clear();}
    
    /**
     * Deep copy: the clone gets its own Answer, so adding answers to it leaves this one alone.
     */
    public Object clone() {
	BasicQuestion newq = new BasicQuestion(this.question);
	newq.answer = (Answer)answer.clone();
	return newq;
    }

    public String toString() {
        return question;
    }

}
