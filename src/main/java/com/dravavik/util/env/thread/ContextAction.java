package com.dravavik.util.env.thread;

/**
 * Interface implemented by objects desiring execution in a 
 * given context.
 */

public interface ContextAction {
    
   /**
    * Runs the action.  Returned objects are passed up the call stack,
    * while checked exceptions are wrapped with ContextActionExceptions and
    * then also passed up the call stack.
    */
    public Object run() throws Exception;
}
