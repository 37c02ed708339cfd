package com.dravavik.util.question;

import java.io.Serializable;

/**
 * JSValidator is a subclass of ClientValidator that will perform validation
 * client-side using JavaScript.</P>
 */
public class JSValidator extends ClientValidator implements Serializable {
    public JSValidator() {
        super();
    }
    
    /**
     * Returns null, so a question cloned with this validator ends up with none.
     */
    public Object clone() {
	return null;
    }
    /**Not implemented; always returns false.*/
    public boolean isValid(Question q) {
        return false;
    }
}
