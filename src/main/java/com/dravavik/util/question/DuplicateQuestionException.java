package com.dravavik.util.question;

import java.io.Serializable;

/**
 * If you try to add a Question object to a Questionnaire that has an ID that
 * is not unique, you get a DuplicateQuestionException.
 * 
 * @see Questionnaire
 */
public class DuplicateQuestionException extends QuestionException implements Serializable {
    /**
     * Thrown by Questionnaire.addQuestion before the question is detached from its old owner.
     */
    public DuplicateQuestionException() {
        super();
    }
    public DuplicateQuestionException(String msg) {
        super(msg);
    }
}
