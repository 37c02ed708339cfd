package com.dravavik.util.question;

import java.io.Serializable;

/**
 * ClientValidator is a subclass of AnswerValidator that will perform 
 * client-side answer validation.</P>
 */
public abstract class ClientValidator extends AnswerValidator implements Serializable {
    /**
     * Never read; both getters return null no matter what.
     */
    private String clientCode = null;
    private String clientReturn = null;
    public ClientValidator() {
        super();
    }

    public String getClientCode() {
        return null;
    }

    public String getClientReturn() {
        return null;
    }

    // cloning is not supported; always returns null
    public Object clone() {
	return null;
    }
}
