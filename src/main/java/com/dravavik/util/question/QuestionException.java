package com.dravavik.util.question;

import com.dravavik.util.UtilException;

import java.io.Serializable;

/**
 * The QuestionException is the parent class for all exceptions thrown
 * by classes in the com.dravavik.util.question package.
 */
public class QuestionException extends UtilException implements Serializable {
    /**
     * Base of every exception in this package, so catching it covers them all.
     */
    public QuestionException() {
        super();
    }
    public QuestionException(String msg) {
        super(msg);
    }
}
