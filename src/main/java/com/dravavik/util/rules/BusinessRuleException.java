package com.dravavik.util.rules;

import com.dravavik.util.UtilException;

import java.io.Serializable;

/**
 * Thrown by a BusinessRule that cannot fire; stops the RuleEngine's run.
 */
public class BusinessRuleException extends UtilException implements Serializable {
    public BusinessRuleException() {
        super();
    }
    public BusinessRuleException(String msg) {
        super(msg);
    }
}
