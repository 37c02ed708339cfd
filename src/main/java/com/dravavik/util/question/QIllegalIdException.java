package com.dravavik.util.question;

import java.io.Serializable;

/**
 * When you try to set the ID of a Questionnaire, Question or QuestionChoice to a 
 * String that contains the ID_SEPARATOR string, this exception gets thrown--
 * the ID is NOT set.
 * 
 * @see Question
 * @see QuestionChoice
 */
public class QIllegalIdException extends QuestionException implements Serializable {
    /**
     * Thrown before the id is changed, so the old id stays.
     */
    public QIllegalIdException() {
        super();
    }
    public QIllegalIdException(String msg) {
        super(msg);
    }
}
