/*
 * Unchecked exception for thread context failures; ThreadContext throws it when copying a context
 * by serialization fails or when popping an empty context stack.
 */
package com.dravavik.util.env.thread;

/**
 * Exception thrown for thread context related problems.
 *
 */
public class ContextException extends RuntimeException {
    
    public ContextException() {
        super();
    }
    
    public ContextException(String msg) {
        super(msg);
    }
    
    public ContextException(Throwable cause) {
        super(cause);
    }
    
    public ContextException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
