package com.dravavik.util.question;

import java.io.Serializable;

/**
 * To be used by completed to tell the caller that the object can't be completed because
 * a question is not valid
 */
public class InvalidAnswerException extends QuestionException implements Serializable {
    /**
     * Questionnaire.completed collects every invalid question into one message before throwing.
     */
    public InvalidAnswerException() {
        super();
    }
    public InvalidAnswerException(String msg) {
        super(msg);
    }
}
