package com.dravavik.util.report;

import com.dravavik.util.UtilException;

/**
 * Root of the report exceptions.
 */
public class ReportException extends UtilException{
    
    /** Creates a new instance of ReportException */
    public ReportException() {
    }
    
    public ReportException(String s) {
        super(s);
    }
}
