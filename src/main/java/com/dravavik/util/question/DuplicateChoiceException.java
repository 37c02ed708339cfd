package com.dravavik.util.question;

import java.io.Serializable;

/**
 * If you try to add a QuestionChoice to a ChoicedQuestion that has an ID that
 * is not unique, you get a DuplicateChoiceException.
 * 
 * @see ChoicedQuestion
 */
public class DuplicateChoiceException extends QuestionException 
    implements Serializable {
    /**
     * Thrown by ChoicedQuestion.addChoice; no owner changes happen before it is thrown.
     */
    public DuplicateChoiceException() {
        super();
    }
    public DuplicateChoiceException(String msg) {
        super(msg);
    }
}
