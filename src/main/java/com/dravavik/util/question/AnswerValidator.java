package com.dravavik.util.question;

import java.io.Serializable;

/**
 * AnswerValidator is the superclass for the various validation schemes 
 * used to ensure that an answer is reasonable.  Subclasses validate
 * either client side or server side.</P>
 */
public abstract class AnswerValidator implements ValidatorIF, Serializable {    
    /**
     * Declared for subclasses; the clone contract is left to each subclass.
     */
    public AnswerValidator() {
        super();
    }

    // every subclass has to provide its own clone
    public abstract Object clone();
}
