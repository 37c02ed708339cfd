/*
 * Checked exception for failures inside a context action; ThreadContext.doAs wraps any non-runtime
 * exception thrown by the action in one, keeping it as the cause.
 */
package com.dravavik.util.env.thread;

/**
 * Exception thrown when a context action generates an exception.
 */
 
public class ContextActionException extends Exception {

    public ContextActionException() {
        super();
    }
    
    public ContextActionException(String msg) {
        super(msg);
    }
 
    public ContextActionException(Throwable cause) {
        super(cause);
    }
    
    public ContextActionException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
