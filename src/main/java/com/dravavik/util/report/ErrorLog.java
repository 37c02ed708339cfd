package com.dravavik.util.report;

/**
 * An error log kept for one Class of throwable.
 */
class ErrorLog extends Log {
    Class type=null;
    
    /** Creates a new instance of ErrorLog */
    public ErrorLog(Class type) {
        this.type=type;
    }
    
    public Class getType(){
        return type;
    }
    
}
