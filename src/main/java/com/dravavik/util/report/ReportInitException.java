package com.dravavik.util.report;

/**
 * Thrown when the report manager cannot be set up.
 */
public class ReportInitException extends ReportException{
    
    /**
     * Creates a new instance of ReportInitException
     */
    public ReportInitException() {
    }
    
    public ReportInitException(String str){
        super(str);
    }
}
