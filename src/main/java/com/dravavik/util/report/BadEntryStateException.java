package com.dravavik.util.report;

/**
 * Unchecked; thrown when an entry is used in a state it does not allow.
 */
public class BadEntryStateException extends ReportRunException {
    
    /** Creates a new instance of BadEntryStateException */
    public BadEntryStateException() {
    }
    
    public BadEntryStateException(String s) {
        super(s);
    }
    
}
